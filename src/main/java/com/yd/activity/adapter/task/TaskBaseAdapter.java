/*
 * Base RecyclerView adapter for a list of reward tasks. Subclasses supply the item count, view
 * holders and binding through the abstract onMy methods, which the final RecyclerView overrides
 * call. Click listeners built here send a TaskPoJo, by its numeric type, to screens, third-party
 * modules, rewarded video, calendar reminders or app launches, and report the click and the
 * completion through HDHttpDataStorage. Successful network replies open an HDRewardDialogFragment,
 * and its result callback notifies whichever listener interfaces are registered. A per-adapter
 * Handler runs one-second countdowns keyed by id, and a static map blocks a second countdown for
 * the same id. The HDDataStorage singleton carries the current task from the click to the later
 * video report and task refresh, and onDestroy tears down the ad manager, animation, handler and
 * map.
 */
package com.yd.activity.adapter.task;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.btmsdk.sdk.tzsdklite.listener.TzShoppingUrlListener;
import com.btmsdk.sdk.tzsdklite.util.H5ShoppingUrlUtils;
import com.yd.activity.Navigator;
import com.yd.activity.activity.ApplicationActivity;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.activity.activity.DealActivity;
import com.yd.activity.activity.DealHistoryActivity;
import com.yd.activity.activity.GoldDetailActivity;
import com.yd.activity.activity.HDWebActivity;
import com.yd.activity.activity.IdiomActivity;
import com.yd.activity.activity.LuckDrawActivity;
import com.yd.activity.activity.MoneyHistoryActivity;
import com.yd.base.dialog.HDHintDialogFragment;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.AssetPoJo;
import com.yd.base.pojo.other.RemindPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TaskResponsePoJo;
import com.yd.base.pojo.other.WebBarStylePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.pojo.sign.SignInPoJo;
import com.yd.base.third.FullNewsActivity;
import com.yd.base.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.util.remind.CalendarReminderUtils;
import com.yd.config.exception.YdError;
import com.yd.em.video.EmVideoDetailActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Generic over the subclass's ViewHolder type. Shared state (adManager, lastTime, the countdown
 * handler, the listeners) lives per adapter instance, except timeIdMap, which is static.
 */
public abstract class TaskBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Click-type codes for the onClickListener overloads. The AdPoJo overload switches on
     * DEAL_HISTORY, MONEY_HISTORY and GO_EXCHANGE, while the String/TextView overload acts only on
     * TOTAL_GOLD.
     */
    public static final int DEAL_HISTORY = 231;
    public static final int MONEY_HISTORY = 789;
    public static final int GO_EXCHANGE = 765;
    public static final int TOTAL_GOLD = 312;
    /**
     * goNews uses Class.forName on this name and opens the news screen only if the class loads.
     */
    private static final String NEWS_CLASS_NAME = "com.yd.em.FullNewsDelegate";
    /**
     * Read once, when the adapter is constructed. Nothing in this class reads it again from
     * storage.
     */
    public String currency = HDDataStorage.getInstance().getCurrency();
    /**
     * getRotateAnimation replaces this on every call, so notifyDataSetChanged1 and onDestroy can
     * cancel only the most recently built animation.
     */
    private Animation rotateAnimation;
    /**
     * Built in a field initializer, so the adapter must be constructed on a thread with a Looper,
     * because Handler's no-argument constructor binds to the current thread's Looper. After
     * onDestroy this is null, and sendMessage then posts nothing because its weak reference is
     * empty.
     */
    public TimeManagerHandler timeManagerHandler = new TimeManagerHandler();
    /**
     * Notified by requestSignVideoReport on its dialog result, and by the task showVideo when a
     * video closes with no id to report.
     */
    OnVideo onVideo;
    private OnSign onSign;
    /**
     * Set through putBzzzikAdPoJo and read through getBzzzikAdPoJo.
     */
    private AdPoJo bzzzikAdPoJo;
    private OnAsset onAsset;
    private OnHomeRefresh onHomeRefresh;
    /**
     * Throttle timestamp for the task showVideo's onAdClose. It starts at 0, so the first close
     * always passes.
     */
    long lastTime = 0;
    /**
     * Taken from the hosting BaseCustomActivity, or created, the first time a video is requested,
     * then reused. Both showVideo overloads call setOnVideoListener on this same instance, and
     * onDestroy destroys it.
     */
    HDADManager adManager;
    /**
     * Maps a countdown id to the starting milliseconds. sendMessage adds the entry and ignores an
     * id that is already present, and the handler removes it when that countdown ends. The map is
     * static, so it is shared by every adapter instance and readable from the static nested
     * handler.
     */
    private static Map<String, Long> timeIdMap = new HashMap<>();
    public long time = -1;

    private OnItemDataRefresh onItemDataRefresh;

    /**
     * Receives the freshly fetched task from requestTaskById, so the subclass can rebind that one
     * row.
     */
    public interface OnItemDataRefresh {
        void notifyItemChanged(TaskPoJo taskPoJo);
    }

    /**
     * 添加提醒
     * @param v
     * @param remindPoJo
     */
    private void addRemind(final View v, final RemindPoJo remindPoJo) {
        // The view stays disabled while calendar work runs. Every exit path, including both early
        // returns, enables it again.
        v.setEnabled(false);
        final WeakReference<Context> contextWeakReference = new WeakReference<>(v.getContext());
        // The view's context must be a FragmentActivity. The cast runs before any null check, so
        // any other context throws ClassCastException here.
        final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) v.getContext());
        // A null remindPoJo aborts the method before any calendar access.
        if(contextWeakReference.get() == null || remindPoJo == null) {
            v.setEnabled(true);
            return;
        }

        // 检查权限
        boolean permission = CalendarReminderUtils.checkoutPermission(fragmentActivityWeakReference.get());
        // Without calendar permission the method stops here, and no event is written or reported.
        if(!permission) {
            v.setEnabled(true);
            return;
        }

        // 添加日历信息
        String title = remindPoJo.title;
        String description = remindPoJo.desc;
        int needDays = remindPoJo.needDays;
        long startDate = remindPoJo.startDate;
        long endDate = remindPoJo.endDate;

        // 删除重复的
        CalendarReminderUtils.deleteCalendarEvent(fragmentActivityWeakReference.get(), title);

        // 取出起止时分秒和今天的日期
        Calendar calendar = Calendar.getInstance();
        // The server's start and end instants are read in GMT+8 only to pull out their time of
        // day, and their date parts are dropped. For example, an instant at 09:30:00 GMT+8 on any
        // day gives 9, 30 and 0.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(startDate);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);
        int startSecond = calendar.get(Calendar.SECOND);
        calendar.setTimeInMillis(endDate);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);
        int endSecond = calendar.get(Calendar.SECOND);
        // The calendar is still set to GMT+8, so "today" is the current date in that zone, and
        // MONTH is shifted from 0-based to 1-based for the string.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 时间校正
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Fields are not zero-padded, for example "...-3-5 9:30:0". The parse below still accepts
        // this, because every numeric field is separated by a delimiter.
        String startDateString = currentYear + "-" + currentMonth + "-" + currentDay + " " + startHour + ":" + startMinute + ":" + startSecond;
        String endDateString = currentYear + "-" + currentMonth + "-" + currentDay + " " + endHour + ":" + endMinute + ":" + endSecond;
        // If parsing throws, the exception is dropped, and startDate and endDate keep the raw
        // server values for the day offsets below.
        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            startDate = simpleDateFormat.parse(startDateString).getTime();
            endDate = simpleDateFormat.parse(endDateString).getTime();
        } catch (ParseException e) {
        }

        // 开始时间加一天，结束时间加needDays天
        startDate += 86400000L;
        endDate += ((long)needDays * 86400000L);

        // 操作日历
        boolean temp = CalendarReminderUtils.addCalendarEvent(fragmentActivityWeakReference.get(), title, description, startDate, endDate);

        // The reminder is reported to the server only when addCalendarEvent returned true. That
        // report then opens the reward dialog and refreshes the balance.
        if(temp) {
            requestReportRemind(fragmentActivityWeakReference.get());
        }
        v.setEnabled(true);
    }

    /**
     * Does nothing unless the context is a BaseCustomActivity, so hosts of other types show no
     * progress bar.
     */
    final void hideProgressBar(Context context) {
        if(context == null) {
            return;
        }

        if(context instanceof BaseCustomActivity) {
            BaseCustomActivity baseCustomActivity = (BaseCustomActivity) context;
            baseCustomActivity.hideProgressBar();
        }
    }

    /**
     * The counterpart of hideProgressBar, with the same BaseCustomActivity-only rule.
     */
    private void showProgressBar(Context context) {
        if(context == null) {
            return;
        }

        if(context instanceof BaseCustomActivity) {
            BaseCustomActivity baseCustomActivity = (BaseCustomActivity) context;
            baseCustomActivity.showProgressBar(true);
        }
    }

    /**
     * 检查权限
     * @param context
     * @param userKey
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission(Context context, String userKey) {
        // Collects whichever location permissions are not yet granted. If both are granted, TaoQu
        // starts at once. Otherwise the missing ones are requested with request code 1024, and the
        // result goes to the hosting activity's permission callback; this method does not call
        // goTaoQu on that branch.
        if(context == null) {
            return;
        }

        // The context must be a FragmentActivity, because it is cast without a type check.
        final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) context);
        if(fragmentActivityWeakReference.get() == null) {
            return;
        }

        List<String> strings = new ArrayList<>();
        if(fragmentActivityWeakReference.get().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            strings.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if(fragmentActivityWeakReference.get().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            strings.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if(strings.size() == 0) {
            goTaoQu(userKey);
        }else {
            String[] stringTemp = new String[strings.size()];
            strings.toArray(stringTemp);
            fragmentActivityWeakReference.get().requestPermissions(stringTemp, 1024);
        }
    }

    /**
     * 看广告视频
     * @param context
     * @param adPoJo
     * @param videoListener
     */
    public void showVideo(final Context context, AdPoJo adPoJo, HDADManager.OnVideoListener videoListener) {
        // Rewarded-video variant for callers with their own listener. Every ad callback is
        // forwarded to videoListener, so adPoJo and videoListener must both be non-null.
        if(context == null) {
            return;
        }

        // The activity's shared ad manager is preferred, and a standalone one is created only when
        // the host is not a BaseCustomActivity. Either way it is kept for later calls.
        if(adManager == null && context instanceof BaseCustomActivity) {
            BaseCustomActivity baseCustomActivity = (BaseCustomActivity) context;
            adManager = baseCustomActivity.getAdManager();
        }else if (adManager == null) {
            adManager = new HDADManager();
        }

        final HDADManager.OnVideoListener onVideoListenerTemp = videoListener;

        // Shown before the request, and hidden only on failure or after the video is shown.
        // onAdClose and onVideoReward leave it as it is.
        showProgressBar(context);

        adManager.requestVideo(context, adPoJo.videoMedia);
        adManager.setOnVideoListener(new HDADManager.OnVideoListener() {
            @Override
            public void onAdClose() {
                onVideoListenerTemp.onAdClose();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                hideProgressBar(context);
                onVideoListenerTemp.onAdFailed(ydError);
            }

            @Override
            public void onVideoReward() {
                onVideoListenerTemp.onVideoReward();
            }

            @Override
            public void onVideoPrepared() {
                // The caller hears about preparation first. Display happens about 100 ms later, on
                // the UI thread.
                onVideoListenerTemp.onVideoPrepared();

                // 稍等片刻再在主线程展示视频
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }

                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adManager.showVideo();
                                hideProgressBar(context);
                            }
                        });

                    }
                }).start();
            }
        });
    }

    /**
     * Builds a fresh wobble each call: a 0 to 6 degree rotation about the view's center, driven by
     * CycleInterpolator(3). That swings it about ±6 degrees three times in each 1000 ms pass,
     * repeating without end. The new instance replaces the field, so earlier ones are no longer
     * tracked for cancelling.
     */
    public Animation getRotateAnimation() {
        //设置动画
        rotateAnimation = new RotateAnimation(
                0,                 //起始角度
                6,                 //结束角度
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(3));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }

    /**
     * Starts a countdown of time milliseconds for id. An empty id is ignored, and so is an id
     * whose countdown is still running, because the id stays in timeIdMap until the handler ends
     * it.
     */
    public void sendMessage(long time, String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }

        // Rebuilds the map when onDestroy has set it to null.
        if(timeIdMap == null) {
            timeIdMap = new HashMap<>();
        }

        if(timeIdMap.containsKey(id)) {
            return;
        }

        timeIdMap.put(id, time);

        // If onDestroy has nulled the handler, get() returns null and no message is sent.
        final WeakReference<Handler> handlerWeakReference = new WeakReference<>(timeManagerHandler);
        Message message = new Message();
        message.what = TimeManagerHandler.WHAT_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putLong(TimeManagerHandler.BUNDLE_TIME, time);
        bundle.putString(TimeManagerHandler.BUNDLE_ID, id);
        message.setData(bundle);
        if(handlerWeakReference.get() != null) {
            handlerWeakReference.get().sendMessage(message);
        }
    }

    /**
     * A static nested class, so it holds no reference to the adapter. It can still read the static
     * timeIdMap. One handler can run several countdowns at once, told apart by the id in each
     * message.
     */
    public static class TimeManagerHandler extends Handler {

        // Handler参数
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        public static final String BUNDLE_ID = "79Qk)[7382194";
        public static final long TIME_SECOND = 1000L;
        /**
         * WHAT_MESSAGE starts a countdown, and WHAT_NEXT is each one-second tick.
         */
        public static final int WHAT_MESSAGE = 98231;
        public static final int WHAT_NEXT = 367812;

        // 监听器
        private List<OnTimeListener> onTimeListener = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle bundle = msg.getData();
            String id = bundle.getString(BUNDLE_ID);

            // The start message sends no tick to listeners. It only schedules the first WHAT_NEXT
            // one second later, carrying the same remaining time.
            if(msg.what == WHAT_MESSAGE) {
                long time = bundle.getLong(BUNDLE_TIME);
                // 执行下一次
                Message messageNext = new Message();
                messageNext.what = WHAT_NEXT;
                Bundle bundleNext = new Bundle();
                bundleNext.putLong(BUNDLE_TIME, time);
                bundleNext.putString(BUNDLE_ID, id);
                messageNext.setData(bundleNext);
                sendMessageDelayed(messageNext, TIME_SECOND);
            }else if(msg.what == WHAT_NEXT) {
                long time = bundle.getLong(BUNDLE_TIME);
                // 执行下一次
                if(time > TIME_SECOND) {
                    time -= TIME_SECOND;
                    Message messageNext = new Message();
                    messageNext.what = WHAT_NEXT;
                    Bundle bundleNext = new Bundle();
                    bundleNext.putLong(BUNDLE_TIME, time);
                    bundleNext.putString(BUNDLE_ID, id);
                    messageNext.setData(bundleNext);
                    sendMessageDelayed(messageNext, TIME_SECOND);

                    // Integer division truncates, so 2500 ms shows as 2 seconds.
                    Integer totalSecond = (int) (time / TIME_SECOND);
                    WeakReference<String> timeString = new WeakReference<>(formatTime(totalSecond));
                    sendNext(id, timeString.get(), time);
                }else {
                    // Removing the id lets sendMessage start the same id again. The null check
                    // covers a map already cleared by onDestroy.
                    if(timeIdMap != null) {
                        timeIdMap.remove(id);
                    }
                    sendEnd(id);
                }
            }
        }

        /**
         * Accepts an Integer or a numeric String. Any other type counts as 0, and a non-numeric
         * String throws NumberFormatException. For example, 3725 gives second 5, then 62 minutes
         * split into minute 2 and hour 1, so "01:02:05".
         */
        public String formatTime(Object time) {
            int totalSecond = 0;
            if(time instanceof Integer) {
                totalSecond = (Integer) time;
            }
            if(time instanceof String) {
                totalSecond = Integer.valueOf((String) time);
            }
            int second = totalSecond % 60;
            totalSecond = totalSecond / 60;

            // Each branch pads its fields to two digits. Hours are not wrapped into days, so 100
            // hours prints as "100:...".
            if(totalSecond > 0) {
                int minute = totalSecond % 60;
                totalSecond = totalSecond / 60;
                if(totalSecond > 0) {
                    int hour = totalSecond;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(hour > 9 ? (hour + "") : ("0" + hour)).append(":")
                            .append(minute > 9 ? (minute + "") : ("0" + minute)).append(":")
                            .append(second > 9 ? (second + "") : ("0" + second));
                    return stringBuilder.toString();
                }else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("00:")
                            .append(minute > 9 ? (minute + "") : ("0" + minute)).append(":")
                            .append(second > 9 ? (second + "") : ("0" + second));
                    return stringBuilder.toString();
                }
            }else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("00:00:")
                        .append(second > 9 ? (second + "") : ("0" + second));
                return stringBuilder.toString();
            }
        }


        /**
         * Listeners are called in the order they were registered.
         */
        private void sendNext(String id, String timeString, long time) {
            if(onTimeListener != null) {
                for(OnTimeListener onTimeListener : onTimeListener) {
                    onTimeListener.next(id, timeString, time);
                }
            }
        }

        private void sendEnd(String id) {
            if(onTimeListener != null) {
                for(OnTimeListener onTimeListener : onTimeListener) {
                    onTimeListener.end(id);
                }
            }
        }

        /**
         * Called by notifyDataSetChanged1. Running countdowns keep ticking, but nothing hears them
         * until listeners register again.
         */
        public void clearOnTimeListener() {
            if(onTimeListener != null) {
                onTimeListener.clear();
            }
        }

        /**
         * Appends without a duplicate check, so a listener added twice is called twice. A null is
         * ignored.
         */
        public void setOnTimeListener(OnTimeListener onTimeListener) {
            if(onTimeListener != null) {
                this.onTimeListener.add(onTimeListener);
            }
        }

        public interface OnTimeListener {

            void next(String id, String timeString, long time);

            void end(String id);
        }
    }

    /**
     * 获取广告PoJo
     */
    public AdPoJo getBzzzikAdPoJo() {
        return bzzzikAdPoJo;
    }

    public void putBzzzikAdPoJo(AdPoJo adPoJo) {
        bzzzikAdPoJo = adPoJo;
    }

    /**
     * The RecyclerView hooks are final and only delegate, so subclasses implement the onMy methods
     * instead.
     */
    @Override
    public final int getItemCount() {
        return getMyItemCount();
    }

    public abstract int getMyItemCount();

    @Override
    @NonNull
    public final T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onMyCreateViewHolder(parent, viewType);
    }

    public abstract T onMyCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(@NonNull T holder, int position) {
        onMyBindViewHolder(holder, position);
    }

    public abstract void onMyBindViewHolder(@NonNull T holder, int position);

    /**
     * Only TOTAL_GOLD does anything. For any other type the listener returns after the context
     * check and does nothing. A null or empty data value is sent as "***".
     */
    public View.OnClickListener onClickListener(int type, final String data, final TextView textView) {
        String temp = data;
        if(TextUtils.isEmpty(temp)) {
            temp = "***";
        }
        final String finalData = temp;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's context must be a FragmentActivity, because it is cast unchecked.
                final WeakReference<FragmentActivity> activityReference
                        = new WeakReference<>((FragmentActivity) v.getContext());

                if(activityReference.get() == null) {
                    return;
                }

                Intent intent = new Intent();

                if(type == TOTAL_GOLD) {
                    intent.setClass(activityReference.get(), GoldDetailActivity.class);
                    intent.putExtra("tH@bq7bEprt6)Z", finalData);
                    // Tries a shared-element transition from textView. If building or starting it
                    // throws, the plain startActivity call opens the same screen instead.
                    try {
                        ActivityOptionsCompat activityOptionsCompat =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(activityReference.get(), textView, "NcbB7L7*EMG;Xh");
                        ContextCompat.startActivity(activityReference.get(), intent, activityOptionsCompat.toBundle());
                    } catch (Exception e) {
                        activityReference.get().startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * The switch runs at click time, so an unknown type throws IllegalStateException on the click
     * itself, not when the listener is created.
     */
    public View.OnClickListener onClickListener(final int type, final AdPoJo adPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final WeakReference<FragmentActivity> activityReference
                        = new WeakReference<>((FragmentActivity) v.getContext());

                if(activityReference.get() == null) {
                    return;
                }

                Intent intent = new Intent();

                switch (type) {
                    case DEAL_HISTORY:
                        intent.setClass(activityReference.get(), DealHistoryActivity.class);
                        activityReference.get().startActivity(intent);
                        break;
                    case MONEY_HISTORY:
                        intent.setClass(activityReference.get(), MoneyHistoryActivity.class);
                        activityReference.get().startActivity(intent);
                        break;
                    case GO_EXCHANGE:
                        EventSuccessPoJo successPoJo = new EventSuccessPoJo();
                        // Mutates the caller's AdPoJo: the alternate native ad fields are copied
                        // over the primary ones before it goes into the dialog.
                        if(adPoJo != null) {
                            adPoJo.nativeMedia = adPoJo.nativeMedia1;
                            adPoJo.nativeTemplateMedia = adPoJo.nativeTemplateMedia1;
                        }
                        successPoJo.adPoJo = adPoJo;

                        Bundle bundle = new Bundle();
                        // Only the ad is set on this EventSuccessPoJo, and no reward fields are
                        // filled in here.
                        bundle.putSerializable("P)bemE}Z^.g3x};4", successPoJo);
                        HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                        rewardDialog.showDialog(((FragmentActivity)v.getContext()).getSupportFragmentManager(), bundle);
                        // When the dialog reports a result, the balance is fetched again and
                        // handed to onAsset.
                        rewardDialog.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                            @Override
                            public void result(EventSuccessPoJo reward) {
                                requestUserBalance();
                            }
                        });
                        break;
                    default:
                        //使用 IllegalStateException 报告意外情况
                        throw new IllegalStateException("Unexpected value: " + type);
                }
            }
        };
    }

    /**
     * 总资产
     * @param textView
     * @return
     */
    public View.OnClickListener onClickListener(TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are read at click time. For example, balance 12345 and rate 10000
                // give 1.2345, rounded HALF_UP to two places as "1.23". A rate of 0 gives "0.00",
                // which avoids BigDecimal's divide-by-zero ArithmeticException.
                int balance = HDDataStorage.getInstance().getBalance();
                int rate = HDDataStorage.getInstance().getRate();
                String currency;
                if(rate != 0) {
                    currency = new BigDecimal(balance).divide(new BigDecimal(rate), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
                }else {
                    currency = "0.00";
                }
                final WeakReference<FragmentActivity> activityReference
                        = new WeakReference<>((FragmentActivity) v.getContext());

                if(activityReference.get() == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(activityReference.get(), DealActivity.class);
                intent.putExtra("EhCp[ja]cCF78t", String.valueOf(balance));
                intent.putExtra("ARRmK6%B^Ae4Ho", currency);

                // Same shared-element attempt as the gold-detail listener, falling back to a plain
                // start if any exception is thrown.
                try {
                    ActivityOptionsCompat activityOptionsCompat =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(activityReference.get(), textView, "NcbB7L7*EMG;Xh");
                    ContextCompat.startActivity(activityReference.get(), intent, activityOptionsCompat.toBundle());
                } catch (Exception e) {
                    activityReference.get().startActivity(intent);
                }
            }
        };
    }

    /**
     * 提交签到
     * @param view
     * @param signInPoJo
     */
    public void requestSubmitSignIn(final View view, SignInPoJo signInPoJo) {
        // The view is enabled again only in error(). On success it stays disabled here.
        view.setEnabled(false);
        final SignInPoJo signInPoJoTemp = signInPoJo;
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestSubmitSignIn(new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {

                // onSign.success fires before the dialog is shown, not after the user closes it.
                if(onSign != null) {
                    onSign.success();
                }

                // The view's context must be a FragmentActivity that is still reachable when the
                // reply arrives, because get() is dereferenced without a check.
                final WeakReference<FragmentActivity> activityReference
                        = new WeakReference<>((FragmentActivity) view.getContext());

                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);

                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                rewardDialog.showDialog(activityReference.get().getSupportFragmentManager(), bundle);
                rewardDialog.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                    @Override
                    public void result(EventSuccessPoJo reward) {
                        // A null reward or an empty uuid leaves the sign-in object unchanged and
                        // notifies no one.
                        if(reward == null) {
                            return;
                        }

                        String uuid = reward.uuid;
                        if(TextUtils.isEmpty(uuid)) {
                            return;
                        }

                        if(signInPoJoTemp != null) {
                            // checkInMult becomes false when the reward reports isVideoSuccess,
                            // and true otherwise. The changed object then goes to onSign.
                            signInPoJoTemp.checkInMult = !reward.isVideoSuccess;
                            signInPoJoTemp.uuid = uuid;
                            if(onSign != null) {
                                onSign.notifyDataSetChanged(signInPoJoTemp);
                            }
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * 按钮点击监听
     * @param position
     * @param taskPoJo
     * @return
     */
    public View.OnClickListener onClickListener(final int position, final TaskPoJo taskPoJo) {
        // taskPoJo must be non-null. All of its fields are read at click time, so changes made to
        // it after binding are seen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 提醒
                final RemindPoJo remindPoJo = taskPoJo.remindPoJo;

                // 跳转链接
                final String taskId = taskPoJo.taskId;
                final String code = taskPoJo.sdkCode;
                final int type = taskPoJo.type;
                final String mediaId = taskPoJo.mediaId;
                final String appId = taskPoJo.appId;
                final String secret = taskPoJo.secret;
                final String url = taskPoJo.url;
                final String locationId = taskPoJo.locationId;

                // 第三方使用
                final String channel = HDDataStorage.getInstance().getChannel();
                final String virtualUserId = HDDataStorage.getInstance().getVirtualUserId();
                // Joins channel and virtual user id with an underscore, for example "abc" and "42"
                // give "abc_42". String concatenation turns a null part into "null".
                final String userKey = channel + "_" + virtualUserId;

                // Positions 1 and 2 keep the task in HDDataStorage, and every other position
                // clears it. The task showVideo, requestVideoReport and requestTaskById read that
                // stored task later.
                HDDataStorage.getInstance().setTaskPosition(position);

                if(position == 1 || position == 2) {
                    HDDataStorage.getInstance().setTaskPoJo(taskPoJo);
                }else {
                    HDDataStorage.getInstance().setTaskPoJo(null);
                }

                HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
                // Every click is reported with no listener attached, whatever its type, before the
                // type dispatch below.
                httpDataStorage.requestTaskClick(position, taskId, code, null);

                final WeakReference<Context> contextWeakReference = new WeakReference<>(v.getContext());
                // Types 8 and 19, and any value not listed, reach default and only keep the click
                // report above.
                switch (type) {
                    case 1:
                        // The raw virtualUserId is passed here as the userKey argument, not the
                        // channel-joined userKey.
                        goNews(contextWeakReference.get(), taskPoJo, virtualUserId, locationId, channel);
                        break;
                    case 2:
                        showVideo(position, contextWeakReference.get(), taskId, taskPoJo.adPoJo);
                        break;
                    case 3:
                        goGame(contextWeakReference.get(), appId, secret, userKey);
                        break;
                    case 4:
                        goWeChatFans(contextWeakReference.get(), appId, userKey, secret);
                        break;
                    case 5:
                        goWebView(v, taskPoJo);
                        break;
                    case 6:
                        // API 23 and later checks location permissions at runtime first. Older
                        // versions start TaoQu directly.
                        if(Build.VERSION.SDK_INT >= 23) {
                            checkAndRequestPermission(contextWeakReference.get(), userKey);
                        }else {
                            goTaoQu(userKey);
                        }
                        break;
                    case 7:
                        HDThirdManager.getInstance().startMiDongDown(contextWeakReference.get());
                        break;
                    case 9:
                        goLuckDraw(contextWeakReference.get());
                        break;
                    case 10:
                        goARouse(contextWeakReference.get());
                        break;
                    case 11:
                        goJZGame(contextWeakReference.get(), mediaId);
                        break;
                    case 12:

                        // There is no null check here, unlike the helper methods, so the view must
                        // still have a context.
                        Intent intent = new Intent(contextWeakReference.get(), IdiomActivity.class);
                        intent.putExtra("taskId", taskId);
                        contextWeakReference.get().startActivity(intent);
                        break;
                    case 13:
                        goNewsVideo(contextWeakReference.get(), taskId, virtualUserId, locationId, channel);
                        break;
                    case 14:
                        Navigator.getInstance().navigateToTopN(contextWeakReference.get());
                        break;
                    case 15:
                        Navigator.getInstance().navigateToDrink(contextWeakReference.get());
                        break;
                    case 16:
                        Navigator.getInstance().navigateToWalk(contextWeakReference.get());
                        break;
                    case 17:
                        addRemind(v, remindPoJo);
                        break;
                    case 18:
                        startApp(v, taskPoJo);
                        break;

                    case 20:
                        Navigator.getInstance().navigateToTzDownload(v.getContext());
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Reports a watched task video and, on success, shows the reward. Errors are dropped, and a
     * null reply shows nothing.
     */
    final void requestVideoReport(final int position, final Context context, String reportId, final AdPoJo adPoJo) {

         // The stored task is captured before the request and written back on success. After a
         // report, HDDataStorage therefore holds the task from call time, even if another click
         // replaced it while the request was in flight.
         final TaskPoJo taskPoJoTemp = HDDataStorage.getInstance().getTaskPoJo();

         HDHttpDataStorage dataStorage = new HDHttpDataStorage();
         dataStorage.requestVideoReport(position, reportId, "video", new HDHttpDataStorage.OnHttpDataListener<TaskResponsePoJo>() {
             @Override
             public void resort(TaskResponsePoJo taskResponsePoJo) {

                 if(taskResponsePoJo == null) {
                     return;
                 }

                 EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                 eventSuccessPoJo.reward = taskResponsePoJo.reward;
                 eventSuccessPoJo.adPoJo = adPoJo;

                 final HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                 // The dialog is shown only for a FragmentActivity context, but its result
                 // listener is attached either way.
                 if(context instanceof FragmentActivity) {
                     rewardDialog.showDialog(((FragmentActivity)context).getSupportFragmentManager(), bundle);
                 }

                 HDDataStorage.getInstance().setTaskPoJo(taskPoJoTemp);
                 rewardDialog.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                     @Override
                     public void result(EventSuccessPoJo reward) {
                         // Closing the reward dialog asks the home screen to reload its tasks,
                         // through onHomeRefresh.
                         sendTaskRefresh();
                     }
                 });
             }

             @Override
             public void error(Exception e) {

             }
         });
    }

    /**
     * fragmentActivity must still exist when the reply arrives, because its fragment manager is
     * used without a null check. Errors are ignored.
     */
    public void requestSignVideoReport(final FragmentActivity fragmentActivity, String reportId, String type) {
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestSignVideoReport(reportId, type, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo){
                final WeakReference<FragmentActivity> contextWeakReference = new WeakReference<>(fragmentActivity);

                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);

                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                rewardDialog.showDialog(contextWeakReference.get().getSupportFragmentManager(), bundle);
                rewardDialog.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                    @Override
                    public void result(EventSuccessPoJo reward) {
                        // Sign-in video rewards notify onVideo.onSuccess only after the dialog
                        // result.
                        if(onVideo != null) {
                            onVideo.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * Task-video variant: it reports completion to the server when the ad closes, instead of
     * forwarding callbacks. adPoJo must be non-null.
     */
    public void showVideo(int position, final Context context, final String taskId, final AdPoJo adPoJo) {
        if(context == null) {
            return;
        }

        if(adManager == null && context instanceof BaseCustomActivity) {
            BaseCustomActivity baseCustomActivity = (BaseCustomActivity) context;
            adManager = baseCustomActivity.getAdManager();
        }else if (adManager == null) {
            adManager = new HDADManager();
        }

        showProgressBar(context);

        adManager.requestVideo(context, adPoJo.videoMedia);
        adManager.setOnVideoListener(new HDADManager.OnVideoListener() {
            @Override
            public void onAdClose() {
                // Starts from the clicked task's id. The id of the task stored in HDDataStorage
                // replaces it when that id is non-empty.
                String reportId = taskId;

                // 节流阀
                long current = System.currentTimeMillis();
                // Closes within 1000 ms of the last accepted one are not reported. For example,
                // close callbacks at 0 ms and 400 ms give only one report. A throttled close keeps
                // the plain taskId for the check below.
                if((current - lastTime) > 1000) {

                    lastTime = current;

                    try {
                        TaskPoJo taskPoJo = HDDataStorage.getInstance().getTaskPoJo();

                        if(taskPoJo != null) {
                            String temp = taskPoJo.taskId;
                            if(!TextUtils.isEmpty(temp)) {
                                reportId = temp;
                            }
                        }

                    } catch (Exception e) {
                    }

                    if(!TextUtils.isEmpty(reportId)) {
                        requestVideoReport(position, context, reportId, adPoJo);
                    }
                }

                // With no id to report, the close goes to onVideo.onAdClose instead.
                if(TextUtils.isEmpty(reportId)) {
                    if(onVideo != null) {
                        onVideo.onAdClose();
                    }
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {

                // The context is cast to Activity, and the dialog is skipped if that activity is
                // finishing. Any failure while building or showing it is only logged.
                if(context != null && !((Activity) context).isFinishing()) {
                    try {
                        hideProgressBar(context);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(true);
                        String message = "正在准备视频，请稍后重试";
                        builder.setMessage(message);
                        builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    } catch (Throwable e) {
                        LogUtil.printE(e.getMessage());
                    }
                }
            }

            // Left empty: the reward comes from the server reply to requestVideoReport after the
            // ad closes.
            @Override
            public void onVideoReward() {

            }

            @Override
            public void onVideoPrepared() {
                // 稍等片刻再在主线程展示视频
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }

                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adManager.showVideo();
                                hideProgressBar(context);
                            }
                        });

                    }
                }).start();
            }
        });
    }

    /**
     * 新闻模块存在时才跳转
     * @param context
     */
    private void goNews(Context context, TaskPoJo taskPoJo, String userKey, String locationId, String channel) {
        // Does nothing unless the context, user key, location id and channel are all present and
        // the news class can be loaded. Any exception from the lookup or the launch is swallowed.
        if(context == null) {
            return;
        }

        if(TextUtils.isEmpty(userKey) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }

        try {
            Class clazz = Class.forName(NEWS_CLASS_NAME);
            if(clazz != null) {
                FullNewsActivity.launch(context, taskPoJo, userKey, locationId, channel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 视频
     * @param context
     */
    private void goNewsVideo(Context context, String taskId, String userKey, String locationId, String channel) {
        // Same guard and class-presence check as goNews, aimed at the video detail screen.
        if(context == null) {
            return;
        }

        if(TextUtils.isEmpty(userKey) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }

        try {
            Class clazz = Class.forName("com.yd.em.video.EmVideoDetailActivity");
            if(clazz != null) {
                EmVideoDetailActivity.launch(context, 0, taskId, userKey, locationId, channel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据任务ID刷新任务
     */
    private void requestTaskById() {

        // Works only when HDDataStorage holds a task with a non-empty id, which the task click
        // sets only for positions 1 and 2.
        TaskPoJo taskPoJo = HDDataStorage.getInstance().getTaskPoJo();
        if(taskPoJo == null) {
            return;
        }

        String id = taskPoJo.taskId;
        if(TextUtils.isEmpty(id)) {
            return;
        }

        final TaskPoJo oldTaskPoJo = taskPoJo;

        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestTaskById(id, new HDHttpDataStorage.OnHttpDataListener<TaskPoJo>() {
            @Override
            public void resort(TaskPoJo taskPoJo) {
                // Clears the stored task, then copies the old task's position, taskTeamPosition
                // and taskType onto the fresh server copy, so the refreshed object keeps the old
                // item's placement fields. The reply must be non-null.
                HDDataStorage.getInstance().setTaskPoJo(null);
                int taskPosition = oldTaskPoJo.taskTeamPosition;
                int position = oldTaskPoJo.position;
                int type = oldTaskPoJo.taskType;
                taskPoJo.position = position;
                taskPoJo.taskTeamPosition = taskPosition;
                taskPoJo.taskType = type;

                if(onItemDataRefresh != null) {
                    onItemDataRefresh.notifyItemChanged(taskPoJo);
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 上报提醒
     */
    private void requestReportRemind(FragmentActivity fragmentActivity) {
        // The activity must still be reachable when the reply arrives, because get() is
        // dereferenced unchecked.
        final WeakReference<FragmentActivity> activityReference = new WeakReference<>(fragmentActivity);
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestReportRemind(new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                rewardDialog.showDialog(activityReference.get().getSupportFragmentManager(), bundle);
                rewardDialog.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                    @Override
                    public void result(EventSuccessPoJo reward) {
                        // The task is refetched only after the dialog result, while the balance
                        // reload below starts as soon as the dialog is shown.
                        requestTaskById();
                    }
                });

                requestUserBalance();
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 余额请求
     */
    private void requestUserBalance() {
        // A successful reply goes to onAsset if one is registered. Failures are ignored.
        HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestUserBalance(new HDHttpDataStorage.OnHttpDataListener<AssetPoJo>() {
            @Override
            public void resort(AssetPoJo assetPoJo) {
                if(onAsset != null) {
                    onAsset.loadAssetData(assetPoJo);
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 网页打开
     * @param v
     * @param taskPoJo
     */
    private void goWebView(View v, TaskPoJo taskPoJo) {
        // An empty URL or a missing context ends the method with no action.
        String url = taskPoJo.url;
        Context context = v.getContext();
        if(TextUtils.isEmpty(url) || (context == null)) {
            return;
        }

        // If the task's package is installed, that app is launched instead of opening the web
        // page.
        if(isAvilible(v.getContext(), taskPoJo.packageName)) {
            startApp(v, taskPoJo);
        }else {
            WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
            // The bar uses the stored master color as its background with white icons.
            // onTzClickListener uses the same style.
            webBarStylePoJo.backgroundColor = HDDataStorage.getInstance().getMasterColor();
            webBarStylePoJo.iconColor = "#FFFFFF";
            HDWebActivity.launch(context, url, webBarStylePoJo);
        }
    }

    /**
     * Public, so hosts can also trigger it. It does nothing without an OnHomeRefresh.
     */
    public void sendTaskRefresh() {
        if(onHomeRefresh != null) {
            onHomeRefresh.onTaskRefresh();
        }
    }

    /**
     * The only caller of onAssetRefresh, so asset refreshes happen only when something calls this.
     */
    public void sendAssetRefresh() {
        if(onHomeRefresh != null) {
            onHomeRefresh.onAssetRefresh();
        }
    }

    /**
     * 跳转应用页
     * @param context
     */
    private void goARouse(Context context) {
        // The context must be non-null, because it is used without a check.
        Intent intent = new Intent(context, ApplicationActivity.class);
        context.startActivity(intent);
    }


    /**
     * 直接跳转
     * @param context
     */
    private void goLuckDraw(Context context) {
        // Like goARouse, this needs a non-null context.
        Intent intent = new Intent(context, LuckDrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动TaoQu
     * @param userKey
     */
    private void goTaoQu(String userKey) {
        // userKey is the channel and virtual user id joined by an underscore.
        HDThirdManager.getInstance().startTaoQu(userKey);
    }

    /**
     * 游戏
     * @param context
     */
    private void goGame(Context context, String appId, String secret, String userKey) {
        HDThirdManager.getInstance().startWXGame(context, appId, secret, userKey);
    }


    /**
     * jz游戏
     * @param context
     * @param mediaId
     */
    private void goJZGame(Context context, String mediaId) {
        // The third argument to startJZGame is always null from here.
        HDThirdManager.getInstance().startJZGame(context, mediaId, null);
    }

    /**
     * 粉丝
     * @param context
     */
    private void goWeChatFans(Context context, String appId, String userKey, String secret) {
        HDThirdManager.getInstance().startMiDongWeChat(context, appId, userKey, secret);
    }

    /**
     * Registered through setNextDayListener. success follows a successful sign-in submit, and
     * notifyDataSetChanged delivers the updated SignInPoJo after the reward dialog result.
     */
    public interface OnSign {

        void success();

        void notifyDataSetChanged(SignInPoJo signInPoJo);
    }

    /**
     *
     * <p>Description: 视频回调 </p>
     *
     */
    public interface OnVideo {

        void onSuccess();

        void onAdClose();
    }


    /**
     *
     * <p>Description: 余额刷新 </p>
     *
     */
    public interface OnAsset {

        void loadAssetData(AssetPoJo assetPoJo);
    }

    /**
     *
     * <p>Description: 首页刷新 </p>
     *
     */
    public interface OnHomeRefresh {

        void onTaskRefresh();

        void onAssetRefresh();
    }

    /**
     * Each setter holds a single listener, so a new one replaces the old and null unregisters it.
     */
    public void setNextDayListener(OnSign signListener) {
        onSign = signListener;
    }

    public void setVideoListener(OnVideo videoListener) {
        onVideo = videoListener;
    }

    public void setAssetListener(OnAsset assetListener) {
        onAsset = assetListener;
    }

    public void setHomeRefreshListener(OnHomeRefresh onHomeRefresh) {
        this.onHomeRefresh = onHomeRefresh;
    }

    public void setOnItemDataListener(OnItemDataRefresh onItemDataRefresh) {
        this.onItemDataRefresh = onItemDataRefresh;
    }

    /**
     * Drops every countdown listener and the current wobble animation before a full rebind.
     * Countdowns still running in the handler keep ticking, and rebound items must register their
     * listeners again.
     */
    public void notifyDataSetChanged1() {
        if(timeManagerHandler != null) {
            timeManagerHandler.clearOnTimeListener();
        }

        if(rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        notifyDataSetChanged();
    }

    /**
     * Rebinds one row without clearing countdown listeners or the animation.
     */
    public void notifyItemChanged1(int position) {
        this.notifyItemChanged(position);
    }

    /**
     * After this, the handler is gone, so queued ticks and end callbacks are dropped. The static
     * timeIdMap is also cleared, and that empties it for every adapter instance.
     */
    public void onDestroy() {

        if(adManager != null) {
            adManager.destroy();
        }

        if(rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        if(timeManagerHandler != null) {
            timeManagerHandler.removeCallbacksAndMessages(null);
            timeManagerHandler = null;
        }

        if(timeIdMap != null) {
            timeIdMap.clear();
            timeIdMap = null;
        }
    }

    /**
     * 直接跳转
     * @param v
     * @param taskPoJo
     */
    private void startApp(View v, TaskPoJo taskPoJo) {
        // Without a scheme, the package's launch intent is used, and a missing package or launch
        // error is silently dropped. With a scheme, a VIEW intent on that URI is started only if
        // some activity resolves it, and a failure to start shows a hint dialog. The view is
        // disabled for the duration.
        v.setEnabled(false);
        String scheme = taskPoJo.scheme;
        if(TextUtils.isEmpty(scheme)) {
            String packageName = taskPoJo.packageName;
            if(!TextUtils.isEmpty(packageName)) {
                try {
                    Intent intent = v.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                    if(intent != null) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        v.getContext().startActivity(intent);
                    }
                }catch (Exception e) {
                }
            }
        }else {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(scheme));

            if(v.getContext() != null) {
                try {
                    if(intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(intent);
                    }
                } catch (Exception e) {

                    EventSuccessPoJo eventSuccessPoJo1 = new EventSuccessPoJo();
                    eventSuccessPoJo1.title = "提醒";
                    eventSuccessPoJo1.tip = "唤起失败";

                    // The hint dialog needs the view's context to be a FragmentActivity.
                    final WeakReference<FragmentActivity> activityReference = new WeakReference<>((FragmentActivity) v.getContext());
                    HDHintDialogFragment hintDialog = new HDHintDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LJc&mJ$QKCJB89", eventSuccessPoJo1);
                    hintDialog.showDialog(activityReference.get().getSupportFragmentManager(), bundle);
                }
            }
        }
        v.setEnabled(true);
    }

    /**
     * 判断是否安装APP
     * @param context
     * @param packageName
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        // Lists every installed package and checks for an exact name match. Using 0 as flags keeps
        // each PackageInfo minimal.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 购物H5入口
     * @param vuid
     * @param loginKey
     * @return
     */
    public View.OnClickListener onTzClickListener(final String vuid, final String loginKey) {

        // Asks H5ShoppingUrlUtils for a shopping URL for vuid and loginKey, and opens it in
        // HDWebActivity with the same bar style as goWebView. Every error callback is ignored, so
        // a failure gives no feedback.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                H5ShoppingUrlUtils.getTMShoppingH5(vuid, loginKey, v.getContext(), new TzShoppingUrlListener() {

                    @Override
                    public void onShopUrlLoaded(String url) {
                        WebBarStylePoJo webBarStylePoJo = new WebBarStylePoJo();
                        webBarStylePoJo.backgroundColor = HDDataStorage.getInstance().getMasterColor();
                        webBarStylePoJo.iconColor = "#FFFFFF";
                        HDWebActivity.launch(v.getContext(), url, webBarStylePoJo);
                    }

                    @Override
                    public void onShopAppIdError(String error) {

                    }

                    @Override
                    public void onShopAccountIdError(String error) {

                    }

                    @Override
                    public void onShopAppLoginKeyError(String error) {

                    }

                    @Override
                    public void onShopAppSecretError(String error) {

                    }

                    @Override
                    public void onRuntimeError(String error) {

                    }
                });
            }
        };
    }
}
