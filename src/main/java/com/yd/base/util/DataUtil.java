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
        int time = 0;
        if (timeObj != null) {
            if (timeObj instanceof Integer) {
                time = (int) timeObj;
            } else if (timeObj instanceof String) {
                time = Integer.valueOf(TextUtils.isEmpty((String) timeObj) ? "0" : (String) timeObj);
            } else if ((timeObj instanceof Long)){
                time = ((Long) timeObj).intValue();
            }
        }
        int s = time%60;
        int m = time/60;
        if(m>0) {
            int h = m%60;
            int d = m/60;
            if(d>0) {
                return (new StringBuilder().append((d > 9 ? d + "" : "0" + d )).append(":").append(h > 9 ? h + "" : "0" + h ).append(":").append(s > 9 ? s + "" : "0" + s )).toString();
            }
            return (new StringBuilder().append("00:").append((h > 9 ? h + "" : "0" + h )).append(":").append((s > 9 ? s + "" : "0" + s))).toString();
        }
        return (new StringBuilder().append("00:00:").append((s > 9 ? s + "" : "0" + s))).toString();
    }

    private static Map<String,Long> timeIdMap;

    private static TimeManagerHandler timeManagerHandler = new TimeManagerHandler();

    public static TimeManagerHandler getTimeManagerHandler(){
        return timeManagerHandler;
    }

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

    public static class TimeManagerHandler extends Handler{

        public static final int WHAT_MESSAGE = 98231;
        public static final int WHAT_NEXT = 367812;
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        public static final String BUNDLE_ID = "79Qk)[7382194";
        public static final long TIME_SECOND = 1000;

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
                    long time2 = b.getLong(BUNDLE_TIME);
                    long time3 = time2 - TIME_SECOND;
                    if (time2 > TIME_SECOND){
                        Message message2 = new Message();
                        message2.what = WHAT_NEXT;
                        Bundle bundle2 = new Bundle();
                        bundle2.putLong(BUNDLE_TIME, time3);
                        bundle2.putString(BUNDLE_ID, id);
                        message2.setData(bundle2);
                        sendMessageDelayed(message2,TIME_SECOND);
                        sendNext(id, new WeakReference<String>(formatTime((int)(time3 / 1000))).get(),time3);
                    }else{
                        if(timeIdMap != null){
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

        public void setOnTimeListener(OnTimeListener listener){
            if (listener != null){
                this.onTimeListener.add(listener);
            }
        }

        public interface OnTimeListener{
            void next(String id, String time, long beforeTime);
            void end(String id);
        }
    }
}
