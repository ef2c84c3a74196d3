/*
 * A ViewPager adapter base that recycles page holders by view type, runs one-second countdowns
 * keyed by string ids, and turns task clicks into actions. A click records the position and task
 * in HDDataStorage and reports the click. It then switches on the task type to open an activity, a
 * third-party flow, a rewarded video, a calendar reminder or another app. The video and reminder
 * flows report to the server through HDHttpDataStorage and show a reward dialog when the call
 * succeeds. Countdowns begin with sendMessage, which registers the id in a static map.
 * TimeManagerHandler then ticks once a second and calls its listeners, and onDestroy cancels every
 * pending tick.
 */
package com.yd.activity.adapter.task;

import android.Manifest;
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.yd.activity.Navigator;
import com.yd.activity.R;
import com.yd.activity.activity.ApplicationActivity;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.activity.activity.HDWebActivity;
import com.yd.activity.activity.IdiomActivity;
import com.yd.activity.activity.LuckDrawActivity;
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
import com.yd.base.third.FullNewsActivity;
import com.yd.base.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.remind.CalendarReminderUtils;
import com.yd.config.exception.YdError;
import com.yd.em.video.EmVideoDetailActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subclasses supply onCreateViewHolder, onBindViewHolder and getItemCount, and may override
 * getItemViewType. instantiateItem and destroyItem do the recycling, so a subclass only builds and
 * binds holders.
 */
public abstract class BasePagerAdapter<VH extends BasePagerAdapter.Holder> extends PagerAdapter {
    /**
     * The countdown handler for this adapter; sendMessage posts to it and onDestroy clears its
     * queue.
     */
    public TimeManagerHandler timeManagerHandler;
    /**
     * Static, so every adapter instance shares it. Keys are the ids of running countdowns and
     * values their starting milliseconds. onDestroy sets it to null, sendMessage rebuilds it, and
     * the handler null-checks it.
     */
    private static Map<String, Long> timeIdMap;
    /**
     * goNews loads this class by name before it launches the news page; if the class cannot be
     * loaded the click does nothing.
     */
    private static final String NEWS_CLASS_NAME = "com.yd.em.FullNewsDelegate";//图聊新闻详情页
    private OnAsset onAsset;
    /**
     * The last accepted onAdClose time, used for the one-second debounce. It starts at 0, so the
     * first close always passes.
     */
    long lastTime = 0;
    public long time = -1;
    /**
     * Filled in lazily by the first showVideo call and reused by later calls; onDestroy destroys
     * it.
     */
    HDADManager adManager;
    static {
        timeIdMap = new HashMap<String, Long>();
    }
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper. The adapter must
     * therefore be built on a thread that has one, and countdown callbacks run on that thread.
     */
    public BasePagerAdapter() {
        timeManagerHandler = new TimeManagerHandler();
    }

    /**
     * A one-second countdown driver. Each message carries an id and the remaining milliseconds,
     * and each tick posts the next one until the time runs out. Listeners are called on the
     * handler's thread.
     */
    public static class TimeManagerHandler extends Handler {
        public static final long TIME_SECOND = 1000L;//每秒的速度
        /**
         * Bundle keys under which every countdown message carries its remaining milliseconds and
         * its id.
         */
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        public static final String BUNDLE_ID = "79Qk)[7382194";
        /**
         * WHAT_MESSAGE starts a countdown and WHAT_NEXT is each one-second tick.
         */
        public static final int WHAT_MESSAGE = 98231;//通知
        public static final int WHAT_NEXT = 367812;//下一步

        /**
         * Listeners are only appended. Every listener gets every id's callbacks, and a listener
         * added twice is called twice per tick.
         */
        private List<OnTimeListener> onTimeListener;

        public TimeManagerHandler() {
            onTimeListener = new ArrayList<OnTimeListener>();
        }

        /**
         * A null listener is ignored.
         */
        public void setOnTimeListener(OnTimeListener listener) {
            if (listener != null) {
                onTimeListener.add(listener);
            }
        }

        /**
         * Accepts an Integer or a numeric String and treats any other type as 0. A non-numeric
         * String makes Integer.valueOf throw NumberFormatException. Examples: 3725 gives
         * "01:02:05", 125 gives "00:02:05" and 45 gives "00:00:45".
         */
        public String formatTime(Object obj) {
            int second = 0;
            if (obj instanceof Integer) {
                second = (int) obj;
            }
            if (obj instanceof String) {
                second = Integer.valueOf((String) obj);
            }
            // The seconds part is taken first, then minutes are split into hours and leftover
            // minutes only when at least one minute exists.
            int timeSecond = second % 60;
            int timeMinute = second / 60;
            int timeHour = 0;
            // Each part below 10 gets a leading zero. Hours above 99 print in full, so 360000
            // seconds gives "100:00:00".
            if (timeMinute > 0) {
                timeHour = timeMinute / 60;
                timeMinute = timeMinute % 60;
                if (timeHour > 0) {
                    return new StringBuilder().append(timeHour > 9 ? timeHour + "" : "0" + timeHour)
                            .append(":")
                            .append(timeMinute > 9 ? timeMinute + "" : "0" + timeMinute)
                            .append(":")
                            .append(timeSecond > 9 ? timeSecond + "" : "0" + timeSecond).toString();
                }
                return new StringBuilder().append("00:")
                        .append(timeMinute > 9 ? timeMinute + "" : "0" + timeMinute)
                        .append(":")
                        .append(timeSecond > 9 ? timeSecond + "" : "0" + timeSecond).toString();
            }
            // Under a minute, the hours and minutes are fixed at "00:00:".
            return new StringBuilder().append("00:00:")
                    .append(timeSecond > 9 ? timeSecond + "" : "0" + timeSecond).toString();
        }

        /**
         * Calls every registered listener in the order they were added.
         */
        private void sendNext(String id, String value, long remainTime) {
            if (onTimeListener != null) {
                for (OnTimeListener listener : onTimeListener) {
                    listener.next(id, value, remainTime);
                }
            }
        }

        private void sendEnd(String id) {
            if (onTimeListener != null) {
                for (OnTimeListener listener : onTimeListener) {
                    listener.end(id);
                }
            }
        }

        /**
         * A start message only schedules the first tick, one second later, and notifies nobody.
         * Each tick subtracts a second and reports, or ends the countdown once a second or less
         * remains.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String id = bundle.getString(BUNDLE_ID);
            switch (msg.what) {
                // The start message passes its full time to the first WHAT_NEXT, so the first next
                // callback arrives one second after sendMessage, already reduced by 1000 ms.
                case WHAT_MESSAGE:
                    //开始倒计时
                    long time = bundle.getLong(BUNDLE_TIME);
                    Message message = new Message();
                    message.what = WHAT_NEXT;
                    Bundle b2 = new Bundle();
                    b2.putLong(BUNDLE_TIME, time);
                    b2.putString(BUNDLE_ID, id);
                    message.setData(b2);
                    // Delayed messages keep going after the adapter is gone, until onDestroy
                    // removes them.
                    sendMessageDelayed(message, TIME_SECOND);
                    break;
                // A trace for a 3000 ms start: the tick at 3000 reports "00:00:02", the tick at
                // 2000 reports "00:00:01", and the tick at 1000 calls end. The whole countdown
                // takes about three seconds.
                case WHAT_NEXT:
                    //倒计时
                    long remainTime = bundle.getLong(BUNDLE_TIME);
                    // Only values above one second go on ticking, so a tick carrying 1000 ms or
                    // less ends the countdown at once without a final next call.
                    if (remainTime > TIME_SECOND) {
                        remainTime = remainTime - TIME_SECOND;
                        Message timeMessage = new Message();
                        timeMessage.what = WHAT_NEXT;
                        Bundle bu = new Bundle();
                        bu.putLong(BUNDLE_TIME, remainTime);
                        bu.putString(BUNDLE_ID, id);
                        timeMessage.setData(bu);
                        sendMessageDelayed(timeMessage, TIME_SECOND);

                        // Integer division drops partial seconds. 2500 ms becomes 1500, shown as
                        // "00:00:01", and then 500, shown as "00:00:00", before the countdown
                        // ends.
                        int second = (int) (remainTime / 1000);
                        WeakReference<String> result = new WeakReference<>(formatTime(second));
                        sendNext(id, result.get(), remainTime);
                    } else {
                        // Removing the id lets sendMessage start a new countdown with the same id.
                        // The null check covers the map having been set to null by onDestroy.
                        if (timeIdMap != null) {
                            timeIdMap.remove(id);
                        }
                        sendEnd(id);
                    }
                    break;

            }
        }

        /**
         * next gets the formatted remaining time and raw milliseconds on each tick; end is called
         * once when the countdown finishes.
         */
        public static interface OnTimeListener {
            public void next(String id, String value, long remainTime);

            public void end(String id);
        }
    }

    /**
     * instantiateItem writes position and viewType before each bind, and destroyItem reads
     * viewType to choose the recycle pool.
     */
    public static abstract class Holder {
        public int position;
        public int viewType;
        public View itemView;

        /**
         * itemView is added to the ViewPager and serves as the page key, so a null view is
         * rejected at construction.
         */
        public Holder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * 缓存详情
     */
    private SparseArray<LinkedList<VH>> holders = new SparseArray<LinkedList<VH>>(1);

    /**
     * 刷新列表.
     */
    public void notifyDataSetChanged1() {
        this.notifyDataSetChanged();
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    /**
     * By default every page is type 0, so all holders share one recycle pool. Override this to
     * keep holders with different layouts apart.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * instantiateItem returns the holder's itemView itself as the page key, so comparing by
     * identity is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The page count comes straight from the subclass.
     */
    @Override
    public int getCount() {
        return getItemCount();
    }

    /**
     * The view is removed from the pager before its holder goes back into the pool for reuse.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        container.removeView(view);

        // The holder is found through the tag that instantiateItem set on itemView, so the object
        // here must be a view created by this adapter.
        Holder holder = (Holder) view.getTag(R.id.hd_holder_id);
        final int viewType = holder.viewType;
        LinkedList<VH> ll = holders.get(viewType);
        // A pool is created for a view type the first time a holder of that type is recycled.
        if (ll == null) {
            ll = new LinkedList<VH>();
            holders.append(viewType, ll);
        }
        // push adds at the head while instantiateItem takes from the tail with pollLast, so pooled
        // holders are reused oldest first.
        ll.push((VH) holder);
    }

    /**
     * The holder comes from the pool for this page's view type, or is newly created if the pool is
     * missing or empty.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        LinkedList<VH> ll = holders.get(viewType);
        VH holder = null;
        if (ll == null) {
            // A newly created holder is tagged onto its view so destroyItem can find it later;
            // reused holders already carry the tag.
            holder = onCreateViewHolder(container, viewType);

            holder.itemView.setTag(R.id.hd_holder_id, holder);
        } else {
            holder = ll.pollLast();
            if (holder == null) {
                holder = onCreateViewHolder(container, viewType);

                holder.itemView.setTag(R.id.hd_holder_id, holder);
            }
        }
        // position and viewType are refreshed before binding, because a reused holder still
        // carries the values from its last page.
        holder.position = position;
        holder.viewType = viewType;
        onBindViewHolder(holder, position);

        // The view is attached before it is returned, as ViewPager expects from instantiateItem.
        container.addView(holder.itemView);
        return holder.itemView;
    }

    /**
     * 点击.
     *
     * @param position 位置.
     * @return 返回一个监听
     */
    public View.OnClickListener onClickListener(final int position, final TaskPoJo taskPoJo) {

        // Each click reads the task's fields, records the position and task in HDDataStorage,
        // reports the click, and then dispatches on the type.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final RemindPoJo remindPoJo = taskPoJo.remindPoJo;
                //任务id
                final String taskId = taskPoJo.taskId;
                final String sdkCode = taskPoJo.sdkCode;
                final int type = taskPoJo.type;
                final String mediaId = taskPoJo.mediaId;
                final String appId = taskPoJo.appId;
                final String secret = taskPoJo.secret;
                final String url = taskPoJo.url;
                final String locationId = taskPoJo.locationId;
                final String channel = HDDataStorage.getInstance().getChannel();
                final String virtualUserId = HDDataStorage.getInstance().getVirtualUserId();
                final String userKey = channel + "_" + virtualUserId;
                // Only positions 1 and 2 keep the task in storage; any other position clears it.
                // For those other positions, onAdClose then uses the task id passed in and
                // requestTaskById() returns early.
                HDDataStorage.getInstance().setTaskPosition(position);//第几个类型

                if(position !=1 && position!=2){
                    HDDataStorage.getInstance().setTaskPoJo(null);
                }else{
                    HDDataStorage.getInstance().setTaskPoJo(taskPoJo);

                }


                // The click is reported before the action and no matter which type it is; no
                // callback is passed, so the result is not used here.
                HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
                hdHttpDataStorage.requestTaskClick(position,taskId, sdkCode, null);
                // Each branch gets the view's context through this reference.
                WeakReference<Context> weakReference = new WeakReference<>(v.getContext());
                switch (type) {
                    case 1://新闻
                        goNews(weakReference.get(), taskPoJo, virtualUserId, locationId, channel);
                        break;
                    case 2://视频
                        showVideo(position,weakReference.get(), taskId, taskPoJo.adPoJo);
                        break;
                    case 3://微游戏
                        goGame(weakReference.get(), appId, secret, userKey);
                        break;
                    case 4://微信公众号
                        goWeChatFans(weakReference.get(), appId, userKey, secret);
                        break;
                    case 5://H5
                        goWebView(v, taskPoJo);
                        break;
                    case 6://掏趣
                        // From API 23 on, location permissions are checked first, and the launch
                        // happens only if both are already granted. Older versions launch
                        // directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkAndRequestPermission(weakReference.get(), userKey);
                        } else {
                            goTaoQu(userKey);
                        }
                        break;
                    case 7://米动
                        HDThirdManager.getInstance().startMiDongDown(weakReference.get());
                        break;
                    case 9://抽奖
                        goLuckDraw(weakReference.get());
                        break;
                    case 10://肆仟
                        goARouse(weakReference.get());
                        break;

                    case 11://吉宗
                        goJZGame(weakReference.get(), mediaId);
                        break;
                    case 12://冰果成语
                        // This type opens its activity directly from the click context without a
                        // helper method.
                        Intent intent = new Intent(weakReference.get(), IdiomActivity.class);
                        weakReference.get().startActivity(intent);
                        break;
                    case 13://视频新闻(图聊)
                        goNewsVideo(weakReference.get(), taskId, virtualUserId, locationId, channel);
                        break;
                    case 14://挑名
                        Navigator.getInstance().navigateToTopN(weakReference.get());
                        break;
                    case 15://泡红酒
                        Navigator.getInstance().navigateToDrink(weakReference.get());
                        break;
                    case 16://走萌步
                        Navigator.getInstance().navigateToWalk(weakReference.get());
                        break;
                    case 17://添加提醒
                        addRemind(v, remindPoJo);
                        break;
                    case 18://启动第三方应用
                        startApp(v,taskPoJo);
                        break;
                    case 20:
                        // This branch uses the view's context directly rather than the weak
                        // reference.
                        Navigator.getInstance().navigateToTzDownload(v.getContext());
                        break;

                    // Any type not listed does nothing beyond the click report and the storage
                    // updates above.
                    default:
                        break;
                }
            }
        };
    }


    /**
     * --去资讯中心--
     *
     * @param context       上下文
     * @param taskPoJo      任务的宝贝
     * @param virtualUserId 平台虚拟用户id
     * @param locationId    位置id
     * @param channel       用户渠道
     */
    private void goNews(Context context, TaskPoJo taskPoJo, String virtualUserId, String locationId, String channel) {
        // Returns without doing anything if there is no context or if any of the user id, location
        // id or channel is empty.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(virtualUserId) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }
        // Class.forName throws when the class is missing. The catch then turns the click into a
        // no-op, and the launch also stays inside this catch.
        try {
            final Class<?> pluginClass = Class.forName(NEWS_CLASS_NAME);
            if (pluginClass != null) {
                FullNewsActivity.launch(context, taskPoJo, virtualUserId, locationId, channel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * --去新闻视频--
     *
     * @param context       上下文
     * @param taskId        任务id
     * @param virtualUserId 平台虚拟用户id
     * @param locationId    位置id
     * @param channel       用户渠道
     */
    private void goNewsVideo(Context context, String taskId, String virtualUserId, String locationId, String channel) {
        // Uses the same guards as goNews: no context or any empty id ends the call silently.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(virtualUserId) || TextUtils.isEmpty(locationId) || TextUtils.isEmpty(channel)) {
            return;
        }
        // The video page opens only if its class can be loaded; any exception is caught and
        // nothing is launched.
        try {
            final Class<?> pluginClass = Class.forName("com.yd.em.video.EmVideoDetailActivity");
            if (pluginClass != null) {
                EmVideoDetailActivity.launch(context, 0, taskId,virtualUserId, locationId, channel);
            }
        } catch (Exception e) {
        }
    }

    /**
     * --去掏趣--.
     *
     * @param userKey 用户渠道
     */
    private void goTaoQu(String userKey) {
        // Called directly on devices below API 23, and from checkAndRequestPermission when no
        // permission is missing.
        HDThirdManager.getInstance().startTaoQu(userKey);
    }

    /**
     * --去微信粉丝任务--.
     *
     * @param context 上下文
     * @param appId   应用id
     * @param userKey 用户渠道
     * @param secret  密钥
     */
    private void goWeChatFans(Context context, String appId, String userKey, String secret) {
        HDThirdManager.getInstance().startMiDongWeChat(context, appId, userKey, secret);
    }

    /**
     * --去微游戏--.
     */
    private void goGame(Context context, String appId, String secret, String userKey) {
        HDThirdManager.getInstance().startWXGame(context, appId, secret, userKey);
    }

    /**
     * --抽奖--.
     *
     * @param context 上下文
     */
    private void goLuckDraw(Context context) {
        // Opens the lucky-draw activity from the click context.
        Intent intent = new Intent(context, LuckDrawActivity.class);
        context.startActivity(intent);
    }

    /**
     * --跳转吉宗游戏--.
     */
    private void goJZGame(Context context, String mediaId) {
        HDThirdManager.getInstance().startJZGame(context, mediaId, null);
    }

    /**
     * --肆仟--.
     */
    private void goARouse(Context context) {
        // Opens ApplicationActivity from the click context.
        Intent intent = new Intent(context, ApplicationActivity.class);
        context.startActivity(intent);
    }

    /**
     * --WebView--.
     *
     * @param v     控件
     * @param taskPoJo 任务宝贝
     */
    private void goWebView(View v, TaskPoJo taskPoJo) {
        String url = taskPoJo.url;
        Context context = v.getContext();
        // Nothing happens when the url is empty or the view has no context.
        if (!TextUtils.isEmpty(url) && context != null) {

            //已安装则直接启动app
            if (isAvilible(context, taskPoJo.packageName)) {
                // If the task's package is installed, the app opens through startApp and the web
                // page is skipped.
                startApp(v,taskPoJo);
                return;
            }

            // The web page's bar uses the app's master colour as background with white icons.
            WebBarStylePoJo pojo = new WebBarStylePoJo();
            pojo.backgroundColor = HDDataStorage.getInstance().getMasterColor();
            pojo.iconColor = "#FFFFFF";
            HDWebActivity.launch(context, url, pojo);
        }
    }




    /**
     * 检测包名安装.
     *
     * @param context  上下文
     * @param packageName  包名
     * @return 是否安装第三应用
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        PackageManager packageManager = context.getPackageManager();

        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();

        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Collects the package names of all installed packages, then checks whether the target
            // name is among them.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    /**
     * --权限申请--.
     *
     * @param context 上下文
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission(final Context context, final String userKey) {
        // A null context returns at once. The cast below throws ClassCastException if the context
        // is not a FragmentActivity.
        if (context == null) {
            return;
        }
        // The reference is read right after it is made and the context is still held strongly, so
        // these get() calls return the activity.
        WeakReference<FragmentActivity> weakReference = new WeakReference<>((FragmentActivity) context);
        if (weakReference.get() == null) {
            return;
        }
        //权限列表
        List<String> permissionList = new ArrayList<>();
        //粗略定位
        if (weakReference.get().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        //精确定位
        if (weakReference.get().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // With both location permissions already granted, the launch happens right away.
        if (permissionList.size() == 0) {
            HDThirdManager.getInstance().startTaoQu(userKey);
            return;
        }
        //申请权限
        String[] strings = new String[permissionList.size()];
        permissionList.toArray(strings);
        // The request is made with request code 1024. This method does not launch anything
        // afterwards; the result goes to the activity's permission callback.
        weakReference.get().requestPermissions(strings, 1024);

    }

    /**
     * --隐藏加载.
     *
     * @param context 上下文
     */
    final void hideProgressBar(Context context) {
        // Only a BaseCustomActivity context has a progress bar to hide; any other context is
        // ignored.
        if (context == null) {
            return;
        }
        if (context instanceof BaseCustomActivity) {
            ((BaseCustomActivity) context).hideProgressBar();
        }
    }

    /**
     * --显示加载.
     *
     * @param context 上下文
     */
    private void showProgressBar(Context context) {
        // Like hideProgressBar, this only acts on a BaseCustomActivity context.
        if (context == null) {
            return;
        }
        if (context instanceof BaseCustomActivity) {
            ((BaseCustomActivity) context).showProgressBar(true);
        }
    }

    /**
     * --获得余额.
     */
    private void requestUserBalance() {
        // Fetches the user's balance and hands it to the one OnAsset listener; errors are ignored.
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestUserBalance(new HDHttpDataStorage.OnHttpDataListener<AssetPoJo>() {
            @Override
            public void resort(AssetPoJo data) {
                // With no listener set, the balance is discarded.
                if (onAsset != null) {
                    onAsset.loadAssetData(data);
                }
            }

            @Override
            public void error(Exception ex) {

            }
        });
    }

    /**
     * @param taskId 任务Id
     */
    private void requestTaskById(String taskId) {
        // Fetches a task by id and does nothing with the result or the error.
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestTaskById(taskId, new HDHttpDataStorage.OnHttpDataListener<TaskPoJo>() {

            @Override
            public void resort(TaskPoJo data) {
            }

            @Override
            public void error(Exception ex) {
            }
        });
    }

    /**
     * 上报提醒并展示奖励
     */
    private void requestReportRemind(final FragmentActivity fragmentActivity) {
        // Reports that a reminder was added. On success it shows a reward dialog with the server's
        // data and refreshes the balance.
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestReportRemind(new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {

            @Override
            public void resort(EventSuccessPoJo data) {
                WeakReference<FragmentActivity> weakReference1 = new WeakReference<>(fragmentActivity);
                WeakReference<HDRewardDialogFragment> weakReference = new WeakReference<>
                        (new HDRewardDialogFragment());
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", data);
                weakReference.get().showDialog(weakReference1.get().getSupportFragmentManager(), bundle);
                // When the reward dialog returns its result, the stored task is fetched again
                // through requestTaskById().
                weakReference.get().setDataListener(new HDRewardDialogFragment.OnDataResult() {
                    @Override
                    public void result(EventSuccessPoJo eventSuccessPoJo) {
                        requestTaskById();
                    }
                });
                // The balance refresh starts right after the dialog is shown, without waiting for
                // the dialog result.
                requestUserBalance();
            }

            @Override
            public void error(Exception ex) {

            }
        });
    }

    /**
     * 重新获取当前保存的任务
     */
    private void requestTaskById() {
        // Runs only when onClickListener stored a task (positions 1 and 2) and that task has a
        // non-empty id.
        final TaskPoJo oldTaskPoJo = HDDataStorage.getInstance().getTaskPoJo();
        if (oldTaskPoJo == null)return;
        String taskId = oldTaskPoJo.taskId;
        if (TextUtils.isEmpty(taskId))return;
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestTaskById(taskId, new HDHttpDataStorage.OnHttpDataListener<TaskPoJo>() {

            @Override
            public void resort(TaskPoJo data) {
                // The stored task is cleared first. Then the old task's position, taskTeamPosition
                // and taskType are copied onto the fresh data.
                HDDataStorage.getInstance().setTaskPoJo(null);
                final int taskTeamPosition = oldTaskPoJo.taskTeamPosition;
                int position = oldTaskPoJo.position;
                int type = oldTaskPoJo.taskType;
                data.position = position;
                data.taskTeamPosition = taskTeamPosition;
                data.taskType = type;
            }

            @Override
            public void error(Exception ex) {
            }
        });
    }



    /**
     * --提醒添加.
     *
     * @param v 控件
     * @param pojo 提醒宝贝
     */
    private void addRemind(View v, RemindPoJo pojo) {
        // The view stays disabled until an early return or the add attempt finishes. The cast throws
        // ClassCastException if the view's context is not a FragmentActivity.
        v.setEnabled(false);//防点击
        // The view stays disabled from here until each exit.
        WeakReference<FragmentActivity> weakReference = new WeakReference<>((FragmentActivity) v.getContext());
        if (v.getContext() == null || pojo == null) {
            v.setEnabled(true);
            return;
        }
        // Without calendar permission, as judged by CalendarReminderUtils, the button is enabled
        // again and nothing is added.
        if (!CalendarReminderUtils.checkoutPermission(weakReference.get())) {
            v.setEnabled(true);
            return;
        }

        String title = pojo.title;
        String des = pojo.desc;
        int keepDays = pojo.needDays;
        long startTime = pojo.startDate;
        long endTime = pojo.endDate;
        //如果已经有了就先删除
        CalendarReminderUtils.deleteCalendarEvent(weakReference.get(), title);

        // Only the time of day of startDate and endDate is kept, read in GMT+8.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(startTime);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMIN = calendar.get(Calendar.MINUTE);
        int startSec = calendar.get(Calendar.SECOND);
        calendar.setTimeInMillis(endTime);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMIN = calendar.get(Calendar.MINUTE);
        int endSec = calendar.get(Calendar.SECOND);
        // The date part comes from the current time, also in GMT+8, so both times become today at
        // their clock times.
        calendar.setTimeInMillis((System.currentTimeMillis()));
        int year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so 1 is added for the text date.
        Month = Month + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The pattern still parses unpadded numbers because every field is separated by a
        // delimiter. For example, 9:5:0 is read as 09:05:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(Month).append("-").append(day).append(" ").append(startHour)
                .append(":").append(startMIN).append(":").append(startSec);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(year).append("-").append(Month).append("-").append(day).append(" ").append(endHour)
                .append(":").append(endMIN).append(":").append(endSec);


        // If parsing fails, startTime and endTime keep the raw startDate and endDate values, and
        // the shifts below still apply.
        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date start = simpleDateFormat.parse(sb.toString());
            startTime = start.getTime();
            Date end = simpleDateFormat.parse(sb2.toString());
            endTime = end.getTime();
        } catch (ParseException e) {
        }

        // The start moves one day ahead and the end moves needDays ahead. For example, clock times
        // 09:30:00 and 10:00:00 with needDays 7 give tomorrow at 09:30 and today plus seven days
        // at 10:00. The 24L keeps the multiplication in long.
        startTime = startTime + 60 * 60 * 24 * 1000;
        endTime = endTime + keepDays * 24L * 60 * 60 * 1000;

        //添加新的
        boolean boo = CalendarReminderUtils.addCalendarEvent(weakReference.get(), title, des, startTime, endTime);
        // Only a successful calendar insert is reported and rewarded.
        if (boo) {
            requestReportRemind(weakReference.get());
        }
        // The button is enabled again whether or not the event was added.
        v.setEnabled(true);
    }


    /**
     * --启动第三方应用.
     *
     * @param taskPoJo   *各种*数据.
     */
    private void startApp(View v,TaskPoJo taskPoJo) {
        // The view is disabled while the app is being opened and enabled again on both exit paths.
        v.setEnabled(false);
        String scheme = taskPoJo.scheme;
        // Without a scheme, the app opens by package name through its launch intent. If the
        // package has no launch intent, nothing happens.
        if(TextUtils.isEmpty(scheme)){
            //拿包名
            String packageName = taskPoJo.packageName;
            if(!TextUtils.isEmpty(packageName)){
                try {
                    PackageManager packageManager = v.getContext().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (null != intent) {
                        intent.setAction(Intent.ACTION_VIEW);
                        // NEW_TASK allows the start even when the view's context is not an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        v.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
            v.setEnabled(true);
            return;
        }
        // With a scheme, an ACTION_VIEW intent on that URI opens whatever app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri uri = Uri.parse(scheme);
        intent.setData(uri);
        try {
            if(v.getContext()!= null){
                // resolveActivity returning null means no app handles the URI; then nothing is
                // shown and no dialog appears.
                if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                    v.getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            // The hint dialog appears only when startActivity throws; it needs the view's context
            // to be a FragmentActivity.
            EventSuccessPoJo hintPoJo = new EventSuccessPoJo();
            hintPoJo.title = "提醒";
            hintPoJo.tip = "唤起失败";
            WeakReference<FragmentActivity> weakReference1 = new WeakReference<>((FragmentActivity) v.getContext());
            HDHintDialogFragment hintDialog = new HDHintDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LJc&mJ$QKCJB89", hintPoJo);
            hintDialog.showDialog(weakReference1.get().getSupportFragmentManager(), bundle);
        }
        v.setEnabled(true);
    }

    /**
     * --视频播放.
     * @param position 当前位置.
     * @param context 上下文
     * @param id      奖励的id
     * @param ad     广告参数
     */
    public void showVideo(final int position,final Context context,final String id, final AdPoJo ad) {
        // A null context returns before any ad work or progress bar.
        if (context == null) {
            return;
        }
        // The first call picks the activity's own ad manager when the context is a
        // BaseCustomActivity, otherwise a new HDADManager. Later calls keep that instance even if
        // the context is different.
        if (adManager == null && context instanceof BaseCustomActivity) {
            adManager = ((BaseCustomActivity) context).getAdManager();
        } else if (adManager == null) {
            adManager = new HDADManager();
        }
        // The progress bar stays up until the video is prepared or the ad fails.
        showProgressBar(context);
        adManager.requestVideo(context, ad.videoMedia);
        // The listener holds this call's position, id and ad, and replaces any listener set by an
        // earlier call.
        adManager.setOnVideoListener(new HDADManager.OnVideoListener() {

            @Override
            public void onVideoPrepared() {
                // A background thread waits 100 ms, then shows the video and hides the progress
                // bar on the UI thread, which requires a FragmentActivity context.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        WeakReference<Context> weakReference = new WeakReference<>(context);
                        ((FragmentActivity) weakReference.get()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adManager.showVideo();
                                hideProgressBar(context);
                            }
                        });
                    }
                });
                thread.start();
            }

            @Override
            public void onVideoReward() {

            }

            @Override
            public void onAdFailed(YdError ydError) {
                // On failure the progress bar is hidden and a cancellable dialog asks the user to
                // try again later.
                hideProgressBar(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setMessage("正在准备视频，请稍后重试");
                builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void onAdClose() {
                // Closes less than a second apart are dropped. A close at t and another at t+800
                // ms report once; one at t+1200 ms reports again.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastTime > TimeManagerHandler.TIME_SECOND) {
                    lastTime = currentTime;
                    String tId = id;
                    try {
                        // A task stored by a click at position 1 or 2 overrides the id passed in;
                        // any exception while reading it falls back to that id.
                        TaskPoJo taskPoJo = HDDataStorage.getInstance().getTaskPoJo();
                        if(taskPoJo!=null){
                            final String taskId = taskPoJo.taskId;
                            if(!TextUtils.isEmpty(taskId)){
                                tId = taskId;
                            }
                        }
                    }catch (Exception e){

                    }
                    // The video is reported only when some task id is available.
                    if(!TextUtils.isEmpty(tId)){
                        requestVideoReport(position,context, tId, ad);
                    }
                }

            }
        });
    }

    /**
     * 请求视频上报
     *
     * @param id 任务id
     */
    final void requestVideoReport(int position,final Context context, String id, final AdPoJo ad) {
        // Reports a watched video for the task at this position. A non-null response shows a
        // reward dialog with the reward and the ad.
        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestVideoReport(position,id,"video",new HDHttpDataStorage.OnHttpDataListener<TaskResponsePoJo>() {

            @Override
            public void resort(TaskResponsePoJo data) {
                // A null response shows nothing.
                if (data == null) {
                    return;
                }
                WeakReference<Context> weakReference = new WeakReference<>(context);
                EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                eventSuccessPoJo.reward = data.reward;
                eventSuccessPoJo.adPoJo = ad;
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
                // The dialog is shown only when the context is a FragmentActivity, since it needs
                // that activity's fragment manager.
                if (weakReference.get() instanceof FragmentActivity) {
                    rewardDialog.showDialog(((FragmentActivity) weakReference.get()).getSupportFragmentManager(), bundle);
                }
            }

            @Override
            public void error(Exception ex) {

            }
        });
    }

    /**
     * Call when the host is destroyed. It releases the ad manager and stops every countdown.
     */
    public void onDestroy() {
        if (adManager != null) {
            adManager.destroy();
        }
        // A null token removes every pending start and tick, so no further next or end callbacks
        // come.
        timeManagerHandler.removeCallbacksAndMessages(null);
        // The map is static, so this also drops ids registered by other adapter instances; the
        // next sendMessage builds a new map.
        if (timeIdMap != null) {
            timeIdMap.clear();
            timeIdMap = null;
        }
    }

    //id 唯一id，让其他用户方便觉得是哪个view的消息回调
    public void sendMessage(long time, String id) {
        // Starts a countdown of time milliseconds for this id; an empty id is ignored.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Rebuilds the map if onDestroy has set it to null.
        if (timeIdMap == null) {
            timeIdMap = new HashMap<String, Long>();
        }
        // An id that is still counting down is ignored until its end callback removes it, so
        // repeat calls cannot start parallel countdowns for the same id.
        if (timeIdMap.containsKey(id)) {
            return;
        }
        // Registration happens before posting. For example, sendMessage(60000, "a") gives the
        // first tick one second later, showing "00:00:59".
        timeIdMap.put(id, time);
        WeakReference<TimeManagerHandler> weakReference = new WeakReference<>(timeManagerHandler);
        Message message = new Message();
        message.what = TimeManagerHandler.WHAT_MESSAGE;
        Bundle bundle = new Bundle();
        bundle.putLong(TimeManagerHandler.BUNDLE_TIME, time);
        bundle.putString(TimeManagerHandler.BUNDLE_ID, id);
        message.setData(bundle);
        if (weakReference.get() != null) {
            weakReference.get().sendMessage(message);
        }
    }


    /**
     * Only one asset listener is kept; a new call replaces the previous one.
     */
    public void setAssetListener(OnAsset listener) {
        this.onAsset = listener;
    }

    /**
     * Receives the balance fetched after a reminder or a reward dialog.
     */
    public interface OnAsset {
        public void loadAssetData(AssetPoJo assetPoJo);
    }


}
