/*
 * Gates optional third-party SDK calls behind reflection checks, so callers can invoke them
 * whether or not those libraries are bundled. bigDataInit hands an HDPoJo to a new background
 * thread. That thread posts initSDK onto the supplied Activity's UI thread once per task group,
 * then once for the icon tasks, and starts step counting in the icon branch. initSDK routes each
 * task by its sdk code to a per-SDK method that checks class presence and required values. The
 * Baidu analytics methods also need HDBaseDataStorage's activation flag, and the step count
 * reported by StepCounter is cached in a field for getStepCount.
 */
package com.yd.base.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TaskTeamPoJo;
import com.yd.base.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HDThirdManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HDThirdManager instance;

    /**
     * The unlocked read skips synchronization once the instance exists. The second check under the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static HDThirdManager getInstance() {
        if (instance == null) {
            synchronized (HDThirdManager.class) {
                if (instance == null) {
                    instance = new HDThirdManager();
                }
            }
        }
        return instance;
    }


    /**
     * Runs on the worker thread started by bigDataInit. The context must be an Activity, because
     * the casts below throw ClassCastException otherwise.
     */
    private void init(final Context context, HDPoJo poJo) {
        final List<TaskTeamPoJo> taskTeamPoJos = poJo.taskTeamPoJos;
        // The icon tasks and the step counter sit inside this check, so a null or empty team list
        // skips them too.
        if (taskTeamPoJos != null && taskTeamPoJos.size() != 0) {
            for (int i = 0; i < taskTeamPoJos.size(); i++) {
                final TaskTeamPoJo teamPoJo = taskTeamPoJos.get(i);
                // A null group stops the loop for all later groups, but processing still continues
                // with the icon tasks after the loop.
                if (teamPoJo == null) {
                    break;
                }
                final List<TaskPoJo> taskPoJos = teamPoJo.tasks;
                WeakReference<Activity> activityWeakReference = new WeakReference<>((Activity) context);
                // The context parameter holds a strong reference, so get() is null only when
                // context itself is null. In that case init returns entirely, skipping the icon
                // tasks and the step counter as well.
                if (activityWeakReference.get() == null) {
                    return;
                }
                // Each group becomes its own posted runnable, run on the UI thread in posting
                // order.
                activityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSDK(context, taskPoJos);
                    }
                });
            }
            final List<TaskPoJo> iconTaskPoJos = poJo.iconTaskPoJos;
            if (iconTaskPoJos != null && iconTaskPoJos.size() != 0) {
                WeakReference<Activity> activityWeakReference = new WeakReference<>((Activity) context);
                if (activityWeakReference.get() == null) {
                    return;
                }
                activityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSDK(context, iconTaskPoJos);
                    }
                });
                // Called on the worker thread right after posting, so it may run before the posted
                // icon initSDK does.
                initStepCounter(context);
            }
        }
    }

    /**
     * Logs and returns when the SDK class is missing or when any of id, cuid or key is empty.
     */
    private void initMiDong(Context context, String id, String cuid, String key) {
        boolean notExist = isNotExist("com.mdad.sdk.mduisdk.AdManager");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.mdad.sdk.mduisdk.AdManager");
            return;
        }
        if (TextUtils.isEmpty(id)
                || TextUtils.isEmpty(cuid)
                || TextUtils.isEmpty(key)) {
            LogUtil.printE("null");
            return;
        }
    }

    /**
     * A null context or list returns at once. Null tasks and empty codes are skipped, and codes
     * with no case, as well as "juzhang", cause no call.
     */
    private void initSDK(Context context, List<TaskPoJo> taskPoJos) {
        if (context == null || taskPoJos == null) {
            return;
        }
        // One user id is built for all tasks and passed to the midong and taoqu entries. For
        // example, channel "abc" and virtual user id "42" give "abc_42".
        String midongUserId = HDDataStorage.getInstance().getChannel() + "_" + HDDataStorage.getInstance().getVirtualUserId();
        for (int i = 0; i < taskPoJos.size(); i++) {
            TaskPoJo taskPoJo = taskPoJos.get(i);
            if (taskPoJo == null) {
                continue;
            }
            String sdk = taskPoJo.sdkCode;
            String appId = taskPoJo.appId;
            String appSecret = taskPoJo.secret;
            if (TextUtils.isEmpty(sdk)) {
                continue;
            }
            switch (sdk) {
                case "midong-cpa":
                    initMiDong(context, appId, midongUserId, appSecret);
                    break;
                case "taoqu":
                case "taoqu-cpa":
                    // Needs an Activity context to reach its Application. "taoqu" and "taoqu-cpa"
                    // share this branch.
                    initTaoQu(((Activity) context).getApplication(), appId, midongUserId);
                    break;
                case "juzhang":
                    break;
                case "xianwan":
                    initXianWan(context, appId, appSecret);
                    break;
            }
        }
    }

    /**
     * Same two checks as initMiDong: class presence first, then a non-null Application and a
     * non-empty id and user id.
     */
    private void initTaoQu(Application context, String channelAppId, String userId) {
        boolean notExist = isNotExist("com.yd.game.YdGameConfig");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.yd.game.YdGameConfig");
            return;
        }
        if (context == null || TextUtils.isEmpty(channelAppId) || TextUtils.isEmpty(userId)) {
            LogUtil.printE("null");
            return;
        }
    }

    /**
     * Checks class presence, then a non-null context and a non-empty id and secret, logging on
     * either failure.
     */
    private void initXianWan(Context context, String appId, String appSecret) {
        boolean notExist = isNotExist("com.xianwan.sdklibrary.helper.XWAdSdk");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.xianwan.sdklibrary.helper.XWAdSdk");
            return;
        }
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            LogUtil.printE("null");
            return;
        }
    }

    /**
     * Calls StatService only when its class loads and Baidu analytics is activated; otherwise it
     * logs and returns. baiDuAnalyseResume and setDebug use the same two gates.
     */
    public void baiDuAnalysePause(Activity activity) {
        boolean notExist = isNotExist("com.baidu.mobstat.StatService");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        StatService.onPause(activity);
    }

    public void baiDuAnalyseResume(Activity activity) {
        boolean notExist = isNotExist("com.baidu.mobstat.StatService");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        StatService.onResume(activity);
    }

    /**
     * After the same gates, it just starts if StatService already reports an app key. Otherwise,
     * with a stored analyse key, it picks the analyse channel, falling back to the general channel
     * when that is empty. It passes both to initBaiDuAnalyse with debug on, then starts. With
     * neither key, nothing starts.
     */
    public void baiDuAnalyseStart(Context context) {
        boolean notExist = isNotExist("com.baidu.mobstat.StatService");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String appKeyInfo = StatService.getAppKey(context);
        if (!TextUtils.isEmpty(appKeyInfo)) {
            StatService.start(context);
        } else if (!TextUtils.isEmpty(HDDataStorage.getInstance().getAnalyseAppKey())) {
            String channel = HDDataStorage.getInstance().getAnalyseChannel();
            if (TextUtils.isEmpty(channel)) {
                channel = HDDataStorage.getInstance().getChannel();
            }
            initBaiDuAnalyse(context, HDDataStorage.getInstance().getAnalyseAppKey(), channel, true);
            StatService.start(context);
        }
    }

    /**
     * Every call starts a new thread; nothing stops two runs over the same data.
     */
    public void bigDataInit(final Context context, final HDPoJo poJo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                init(context, poJo);
            }
        }).start();
    }

    public void initBaiDuAnalyse(Context context, String appKey, String channel, boolean debug) {
    }

    public void setDebug(boolean flag) {
        boolean notExist = isNotExist("com.baidu.mobstat.StatService");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.baidu.mobstat.StatService");
            return;
        }
        if (!HDBaseDataStorage.getInstance().isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        StatService.setDebugOn(flag);
    }

    /**
     * Class.forName loads and initialises the class. The result is false whenever that succeeds
     * and true only on ClassNotFoundException; other errors propagate to the caller.
     */
    private boolean isNotExist(String path) {
        boolean notExist = true;
        try {
            Class<?> clazz = Class.forName(path);
            if (clazz != null) {
                notExist = false;
            }
        } catch (ClassNotFoundException e) {
        }
        return notExist;
    }

    public void startJZGame(Context context, String channelUserId, Object poJo) {
        boolean notExist = isNotExist("com.yd.game.sdw.YdSdwGamePage");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.yd.game.sdw.YdSdwGamePage");
            return;
        }
    }

    /**
     * Unlike the other entry points, empty arguments return here without logging. On success the
     * three values go to MiniListActivity as intent extras.
     */
    public void startMiDongWeChat(Context context, String appId, String cuid, String key) {
        boolean notExist = isNotExist("com.mdad.sdk.mduisdk.AdManager");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.mdad.sdk.mduisdk.AdManager");
            return;
        }
        if (context == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(cuid)
                || TextUtils.isEmpty(key)) {
            return;
        }
        MiniListActivity.launch(context, appId, cuid, key);
    }

    public void startMiDongDown(Context context) {
    }

    public void startTaoQu(String channelUserId) {
        boolean notExist = isNotExist("com.yd.game.YdGameConfig");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.yd.game.YdGameConfig");
            return;
        }
        if (TextUtils.isEmpty(channelUserId)) {
            LogUtil.printE("null");
            return;
        }
    }

    public void startWXGame(Context context, String appId, String appSecret, String key) {
        boolean notExist = isNotExist("com.xianwan.sdklibrary.helper.XWAdSdk");
        if (notExist) {
            LogUtil.printE("ClassNotFoundException: " + "com.xianwan.sdklibrary.helper.XWAdSdk");
            return;
        }
        if (context == null
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(appSecret)
                || TextUtils.isEmpty(key)) {
            LogUtil.printE("null");
            return;
        }
        HDDataStorage.getInstance().getMasterColor();
    }

    /**
     * Stops the shared StepCounter, which also clears its listener and resets its count to
     * unknown.
     */
    public void unregister() {
        StepCounter.getInstance().unregister();
    }

    /**
     * The last total delivered by StepCounter's listener; it is 0 until the first callback.
     */
    private int step;

    public long getStepCount() {
        return step;
    }

    /**
     * StepCounter holds a single listener, so each call replaces the one set by any earlier call.
     * Every later change is copied into step.
     */
    public void initStepCounter(Context context) {
        if (context == null) {
            LogUtil.printE("null");
            return;
        }
        StepCounter.getInstance().register(context, new StepCounter.OnTodayStepChangeListener() {
            @Override
            public void onChange(int stepCount) {
                step = stepCount;
            }
        });
    }

}
