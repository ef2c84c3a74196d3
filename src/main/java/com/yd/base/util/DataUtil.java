/*
 * Formats second counts as HH:MM:SS and runs per-id countdown timers on one shared Handler.
 * sendMessage records an id in timeIdMap and posts a start message. The handler then re-posts
 * itself once a second, subtracting 1000 ms each time, and tells every registered listener the
 * formatted remaining time until the count runs out. At the end it calls each listener's end and
 * drops the id from the map, so the same id can be started again.
 */
package com.yd.base.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {
    /**
     * 传入秒
     */
    public static String formatTime(Object timeObj) {
        // Unsupported types and null leave time at 0, which formats as "00:00:00".
        int time = 0;
        if (timeObj != null) {
            if (timeObj instanceof Integer) {
                time = (int) timeObj;
            } else if (timeObj instanceof String) {
                // A non-numeric string throws NumberFormatException; an empty one counts as 0.
                time = Integer.valueOf(TextUtils.isEmpty((String) timeObj) ? "0" : (String) timeObj);
            } else if ((timeObj instanceof Long)){
                // intValue keeps only the low 32 bits of the long.
                time = ((Long) timeObj).intValue();
            }
        }
        // Example: 3725 seconds gives seconds 5, totalMinutes 62, minutes 2, hours 1, so the
        // result is "01:02:05".
        int seconds = time%60;
        int totalMinutes = time/60;
        if(totalMinutes>0) {
            int minutes = totalMinutes%60;
            int hours = totalMinutes/60;
            if(hours>0) {
                // Hours are not capped, so 100 hours or more prints three or more hour digits.
                return (new StringBuilder().append((hours > 9 ? hours + "" : "0" + hours )).append(":").append(minutes > 9 ? minutes + "" : "0" + minutes ).append(":").append(seconds > 9 ? seconds + "" : "0" + seconds )).toString();
            }
            return (new StringBuilder().append("00:").append((minutes > 9 ? minutes + "" : "0" + minutes )).append(":").append((seconds > 9 ? seconds + "" : "0" + seconds))).toString();
        }
        return (new StringBuilder().append("00:00:").append((seconds > 9 ? seconds + "" : "0" + seconds))).toString();
    }

    /**
     * Ids whose countdown is running; created lazily and touched only from sendMessage and the
     * handler.
     */
    private static Map<String,Long> timeIdMap;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first initializes
     * DataUtil.
     */
    private static TimeManagerHandler timeManagerHandler = new TimeManagerHandler();

    public static TimeManagerHandler getTimeManagerHandler(){
        return timeManagerHandler;
    }

    /**
     * time is in milliseconds. An empty id is ignored, and an id already counting down is ignored
     * until its countdown ends.
     */
    public static void sendMessage(long time, String id){
        if (TextUtils.isEmpty(id)){
            return;
        }
        if(timeIdMap == null) {
            timeIdMap = new HashMap<>();
        }
        TimeManagerHandler tmh;
        if (timeIdMap.containsKey(id)){
            return;
        }
        timeIdMap.put(id,time);
        tmh = timeManagerHandler;
        WeakReference<TimeManagerHandler> wf = new WeakReference<>(tmh);
        Message msg = new Message();
        msg.what = TimeManagerHandler.WHAT_MESSAGE;
        Bundle b = new Bundle();
        b.putLong(TimeManagerHandler.BUNDLE_TIME, time);
        b.putString(TimeManagerHandler.BUNDLE_ID, id);
        msg.setData(b);
        if (wf.get() != null)
            wf.get().sendMessage(msg);
    }

    /**
     * WHAT_MESSAGE waits one second, then starts the WHAT_NEXT chain. Example with time 3000: at
     * about 1 s, next reports "00:00:02" and 2000; at 2 s it reports "00:00:01" and 1000; at 3 s
     * remaining is no longer above 1000, so end fires.
     */
    public static class TimeManagerHandler extends Handler{

        public static final int WHAT_MESSAGE = 98231;
        public static final int WHAT_NEXT = 367812;
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        public static final String BUNDLE_ID = "79Qk)[7382194";
        public static final long TIME_SECOND = 1000;

        /**
         * Listeners are only ever added or cleared together, never removed one at a time.
         */
        private List<OnTimeListener> onTimeListener;

        public TimeManagerHandler(){
            this.onTimeListener = new ArrayList<>();
        }

        public void clearOnTimeListener(){
            if (this.onTimeListener != null){
                this.onTimeListener.clear();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String id = b.getString(BUNDLE_ID);
            switch (msg.what){
                case WHAT_MESSAGE:
                    long time = b.getLong(BUNDLE_TIME);
                    Message message = new Message();
                    message.what = WHAT_NEXT;
                    Bundle bundle = new Bundle();
                    bundle.putLong(BUNDLE_TIME, time);
                    bundle.putString(BUNDLE_ID, id);
                    message.setData(bundle);
                    sendMessageDelayed(message,TIME_SECOND);
                    break;
                case WHAT_NEXT:
                    long remaining = b.getLong(BUNDLE_TIME);
                    long nextRemaining = remaining - TIME_SECOND;
                    // Strictly greater than one second, so a start value of 1000 or less ends on
                    // the first tick without any next call.
                    if (remaining > TIME_SECOND){
                        Message message2 = new Message();
                        message2.what = WHAT_NEXT;
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong(BUNDLE_TIME, nextRemaining);
                        bundle2.putString(BUNDLE_ID, id);
                        message2.setData(bundle2);
                        sendMessageDelayed(message2,TIME_SECOND);
                        // Converts the remaining milliseconds to whole seconds for formatting,
                        // while beforeTime passes the raw milliseconds.
                        sendNext(id, new WeakReference<String>(formatTime((int)(nextRemaining / 1000))).get(),nextRemaining);
                    }else{
                        if(timeIdMap != null){
                            // Removing the id lets a later sendMessage with the same id start a
                            // new countdown.
                            timeIdMap.remove(id);
                        }
                        sendEnd(id);
                    }
                    break;
            }
        }

        private void sendNext(String id, String value, long beforeTime){
            if (this.onTimeListener != null){
                for (OnTimeListener l : this.onTimeListener){
                    l.next(id,value, beforeTime);
                }
            }
        }

        private void sendEnd(String id){
            if (this.onTimeListener != null){
                for (OnTimeListener l : this.onTimeListener){
                    l.end(id);
                }
            }
        }

        /**
         * Adds the listener without replacing earlier ones; null is ignored, and adding the same
         * listener twice makes it fire twice.
         */
        public void setOnTimeListener(OnTimeListener listener){
            if (listener != null){
                this.onTimeListener.add(listener);
            }
        }

        /**
         * next gets the id, the formatted remaining time and the remaining milliseconds; end gets
         * only the id.
         */
        public interface OnTimeListener{
            void next(String id, String time, long beforeTime);
            void end(String id);
        }
    }
}
