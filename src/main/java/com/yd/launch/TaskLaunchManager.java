/*
 * Turns a host app's launch request into one task module's launch. The choice of module comes from
 * a server reply. launch() throttles repeated taps, builds YdTaskConfig and calls requestType().
 * requestType() shows a loading dialog, asks LanuchHttpHelper for the SDK type, sets up Baidu
 * statistics and maps the reply to a taskType code. switchLaunchTask() then routes that code to
 * one launchX method, which checks by reflection that its module class exists before building that
 * module's launcher. update() pushes a new channel, vuid and master colour into every store whose
 * module class is present.
 */
package com.yd.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.activity.HdLaunchManager;
import com.yd.answer.AnswerLaunchManager;
import com.yd.answer.helper.AnswerDataStorage;
import com.yd.base.dialog.LoadDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.bense.BsLaunchManager;
import com.yd.launch.http.LanuchHttpHelper;
import com.yd.task.lucky.LuckyLaunchManager;
import com.yd.task.lucky.helper.LuckyDataStorage;
import com.yd.task.lucky.newyear.LuckyNewYearLaunchManager;
import com.yd.task.lucky.newyear.helper.LuckyNewYearDataStorage;
import com.yd.task.sign_in.SignInLaunchManager;
import com.yd.task.sign_in.helper.SignInDataStorage;
import com.yd.task.simple.SimpleLaunchManager;
import com.yd.task.simple.luck.LuckLaunchManager;
import com.yd.task.simple.luck.helper.LuckDataStorage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskLaunchManager {
    /**
     * Time of the last launch() call, in milliseconds. It is static, so all TaskLaunchManager
     * instances share one throttle window. It starts at 0, so the first call always passes.
     */
    private static long lastTime;
    /**
     * Minimum gap in milliseconds between two accepted launch() calls.
     */
    private static final int CLICK_TIME = 2000;

    /**
     * These four values are fixed at build time; launch() hands marker, masterColor and isDebug to
     * YdTaskConfig, and nickName goes to the launchers and stores that take one.
     */
    private final String marker;
    private final String masterColor;
    private final boolean isDebug;
    private final String nickName;

    /**
     * Fully qualified names checked with Class.forName, so a module missing from the build is
     * skipped with an error log instead of being launched.
     */
    private static final String CLASS_PATH_TASK = "com.yd.activity.HdLaunchManager";
    private static final String CLASS_PATH_SIGN_IN = "com.yd.task.sign_in.SignInLaunchManager";
    private static final String CLASS_PATH_SIMPLE = "com.yd.task.simple.SimpleLaunchManager";
    private static final String CLASS_PATH_LUCK = "com.yd.task.simple.luck.LuckLaunchManager";
    private static final String CLASS_PATH_BS = "com.yd.bense.BsLaunchManager";
    private static final String CLASS_PATH_ANSWER = "com.yd.answer.AnswerLaunchManager";
    private static final String CLASS_PATH_LUCKY = "com.yd.task.lucky.LuckyLaunchManager";
    private static final String CLASS_PATH_NEW_YEAR_LUCKY = "com.yd.task.lucky.newyear.LuckyNewYearLaunchManager";

    public TaskLaunchManager(String marker, String masterColor, boolean isDebug, String nickName) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
        this.nickName = nickName;
    }

    /**
     * 初始化百度统计
     *
     * @param activity Activity
     * @param bdAppId  百度统计key
     * @param channel  渠道
     */
    private void initBaiduSdk(Activity activity, String bdAppId, String channel) {
        // An empty or null key records Baidu analytics as inactive and skips all StatService
        // setup.
        if (TextUtils.isEmpty(bdAppId)) {
            HDBaseDataStorage.getInstance().putActivateBaiDuAnalyse(false);
            LogUtil.printD("init3Sdk-baidu: appKey is null");
            return;
        }
        // A missing StatService class throws ClassNotFoundException, which the catch below logs.
        // In that case the active flag is left as it was before.
        try {
            Class.forName("com.baidu.mobstat.StatService");
            StatService.setAuthorizedState(activity.getApplicationContext(), true);
            StatService.setAppKey(bdAppId);
            StatService.setAppChannel(activity.getApplicationContext(), channel, true);
            StatService.setDebugOn(HDBaseDataStorage.getInstance().isDebug());
            StatService.setOn(activity.getApplicationContext(), 16);
            StatService.setAppVersionName(activity.getApplication(), HDBaseDataStorage.getInstance().getDomainVersion());
            StatService.start(activity);
            LogUtil.printD("init3Sdk-baidu: init");
            HDBaseDataStorage.getInstance().putActivateBaiDuAnalyse(true);
        } catch (Exception e) {
            LogUtil.printD("init3Sdk-baidu: error, " + e.getMessage());
        }
    }

    /**
     * Returns true when at least CLICK_TIME has passed since the previous call. lastTime is
     * updated even on a rejected call, so steady tapping keeps failing. For example, calls at
     * 10000, 11500 and 13000 ms give true, false, false, because each gap is 1500.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isOk = time - lastTime >= CLICK_TIME;
        lastTime = time;
        return isOk;
    }

    /**
     * Returns true when Class.forName cannot find the class; any other loading error is not caught
     * here.
     */
    private boolean isNotExist(String path) {
        boolean flag = true;
        try {
            Class.forName(path);
            flag = false;
        } catch (ClassNotFoundException e) {
        }
        return flag;
    }

    private void launchAnswer(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_ANSWER)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_ANSWER);
            return;
        }
        // Answer gets only nickname and debug; unlike several other launchers it is given no
        // marker or master colour.
        new AnswerLaunchManager.Builder()
                .setNickName(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchBsTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_BS)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_BS);
            return;
        }
        // These launchers read marker, colour and debug from the HDBaseDataStorage singleton, not
        // from this object's fields, while nickName comes from the field.
        new BsLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchLuckTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_LUCK)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_LUCK);
            return;
        }
        new LuckLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .setNickName(nickName)
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchLucky(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_LUCKY)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_LUCKY);
            return;
        }
        new LuckyLaunchManager.Builder()
                .setNickname(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchLuckyNewYear(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_NEW_YEAR_LUCKY)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_NEW_YEAR_LUCKY);
            return;
        }
        new LuckyNewYearLaunchManager.Builder()
                .setNickname(nickName)
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchSignInTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_SIGN_IN)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_SIGN_IN);
            return;
        }
        new SignInLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchSimpleTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_SIMPLE)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_SIMPLE);
            return;
        }
        new SimpleLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void launchTask(Activity activity, String channel, String vuid) {
        if (isNotExist(CLASS_PATH_TASK)) {
            LogUtil.printE("ClassNotFoundException: " + CLASS_PATH_TASK);
            return;
        }
        new HdLaunchManager.Builder()
                .setMarker(HDBaseDataStorage.getInstance().getMarker())
                .setMasterColor(HDBaseDataStorage.getInstance().getMasterColor())
                .setDebug(HDBaseDataStorage.getInstance().isDebug())
                .build()
                .launch(activity, channel, vuid);
    }

    private void requestType(final Activity activity) {
        // The dialog is shown only for a live activity; the callbacks below dismiss it through the
        // same reference before any task is launched.
        final WeakReference<LoadDialogFragment> reference = new WeakReference<LoadDialogFragment>(new LoadDialogFragment(activity));
        if (activity != null && !activity.isFinishing()) {
            reference.get().setCancelable(true);
            reference.get().show();
        }
        // Every outcome of this request ends in switchLaunchTask. A network error maps to 0, while
        // a reply without a "data" object or one that fails to parse maps to 3.
        LanuchHttpHelper.getInstance().requestSDKType(new HDHttpCallbackStringListener() {

            @Override
            public void onError(Exception e) {
                // A dismiss failure is swallowed so the fallback launch still runs.
                try {
                    if (reference.get() != null && !activity.isFinishing()) {
                        reference.get().dismiss();
                    }
                } catch (Exception e1) {

                }
                switchLaunchTask(activity, 0);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    if (reference.get() != null && !activity.isFinishing()) {
                        reference.get().dismiss();
                    }
                    // optInt returns 0 for a missing key, so a "data" object without "task_type"
                    // launches case 0. The same holds for error_num and timeout, which are stored
                    // as 0.
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                    if (null != jsonObject) {
                        int taskType = jsonObject.optInt("task_type");
                        int errorNum = jsonObject.optInt("error_num");
                        int timeOut = jsonObject.optInt("timeout");
                        String bdAppId = jsonObject.optString("bd_app_id");
                        String channel = jsonObject.optString("channel");
                        // Baidu setup runs before the ad settings are stored and before the task
                        // is launched, using the key and channel from the reply.
                        initBaiduSdk(activity, bdAppId, channel);
                        HDBaseDataStorage.getInstance().putAdVideoErrorNum(errorNum);
                        HDBaseDataStorage.getInstance().putAdVideoTimeout(timeOut);
                        switchLaunchTask(activity, taskType);
                    } else {
                        switchLaunchTask(activity, 3);
                    }
                } catch (JSONException e) {
                    switchLaunchTask(activity, 3);
                }
            }

        });
    }

    /**
     * 0：翻倍任务
     * 1：普通任务
     * 2：签到任务
     * 3：幸运大转盘（运气类）
     * 4：本色任务
     * 5：答题类
     * 10: 幸运抽奖
     * 12：幸运大转盘（新年版）
     *
     * @param taskType 任务类型
     */
    private void switchLaunchTask(Activity activity, int taskType) {
        // Codes with no case, such as 6 or 11, launch nothing; the loading dialog has already been
        // dismissed by then. Every launcher receives the channel and virtual user id read back
        // from HDBaseDataStorage, not the arguments passed to launch().
        switch (taskType) {
            case 0:
                launchTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 1:
                launchSimpleTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 2:
                launchSignInTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 3:
                launchLuckTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 4:
                launchBsTask(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 5:
                launchAnswer(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 10:
                launchLucky(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
            case 12:
                launchLuckyNewYear(activity, HDBaseDataStorage.getInstance().getChannel(), HDBaseDataStorage.getInstance().getVirtualUserId());
                break;
        }
    }

    /**
     * 任务启动
     *
     * @param activity 主域的Activity
     * @param channel  主域的渠道号
     * @param vuid     主域的用户ID
     */
    public void launch(Activity activity, String channel, String vuid) {
        // The throttle runs before the null check, so even a call with a null activity resets
        // lastTime.
        if (!isFastClick()) {
            return;
        }
        if (null == activity) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        // Config is built from the application context with the caller's channel and vuid before
        // the type request, which assumes a non-null activity; the status-bar colour is passed as
        // null.
        YdTaskConfig.getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, vuid);
        requestType(activity);
    }

    /**
     * Does not launch anything or contact the server; it only rewrites stored config and style.
     */
    public void update(String channel, String vuid) {
        // One config and one style object are shared by every store written below.
        HDConfigPoJo config = new HDConfigPoJo();
        config.channel = channel;
        config.vuid = vuid;
        // The base store is written unconditionally. When the task module exists, it is destroyed
        // and then written again with the same values.
        HDBaseDataStorage.getInstance().putConfig(config);
        HDStylePoJo stylePoJo = new HDStylePoJo();
        stylePoJo.setMasterColor(masterColor);
        HDBaseDataStorage.getInstance().putStyle(stylePoJo);
        if (!isNotExist(CLASS_PATH_TASK)) {
            HDBaseDataStorage.getInstance().destroy();
            HDBaseDataStorage.getInstance().putConfig(config);
            HDBaseDataStorage.getInstance().putStyle(stylePoJo);
        }
        // Each module store is touched only when its launcher class is present. It is destroyed
        // first and then given its nickname where it takes one, then the config and style. The
        // simple and Bs modules have no store here.
        if (!isNotExist(CLASS_PATH_SIGN_IN)) {
            SignInDataStorage.getInstance().destroy();
            SignInDataStorage.getInstance().putConfig(config);
            SignInDataStorage.getInstance().putStyle(stylePoJo);
        }
        if (!isNotExist(CLASS_PATH_LUCK)) {
            LuckDataStorage.getInstance().destroy();
            LuckDataStorage.getInstance().putNickName(nickName);
            LuckDataStorage.getInstance().putConfig(config);
            LuckDataStorage.getInstance().putStyle(stylePoJo);
        }
        if (!isNotExist(CLASS_PATH_ANSWER)) {
            AnswerDataStorage.getInstance().destroy();
            AnswerDataStorage.getInstance().putNickName(nickName);
            AnswerDataStorage.getInstance().putConfig(config);
            AnswerDataStorage.getInstance().putStyle(stylePoJo);
        }
        if (!isNotExist(CLASS_PATH_LUCKY)) {
            LuckyDataStorage.getInstance().destroy();
            LuckyDataStorage.getInstance().putNickName(nickName);
            LuckyDataStorage.getInstance().putConfig(config);
            LuckyDataStorage.getInstance().putStyle(stylePoJo);
        }
        if (!isNotExist(CLASS_PATH_NEW_YEAR_LUCKY)) {
            LuckyNewYearDataStorage.getInstance().destroy();
            LuckyNewYearDataStorage.getInstance().putNickName(nickName);
            LuckyNewYearDataStorage.getInstance().putConfig(config);
            LuckyNewYearDataStorage.getInstance().putStyle(stylePoJo);
        }
    }

    /**
     * Any setter left uncalled leaves its field null, or false for isDebug, and build() passes
     * these values through unchanged.
     */
    public static class Builder {
        private String marker;
        private String masterColor;
        private boolean isDebug;
        private String nickName;

        public Builder() {

        }

        public TaskLaunchManager build() {
            return new TaskLaunchManager(marker, masterColor, isDebug, nickName);
        }

        /**
         * 设置接口调试模式
         */
        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        /**
         * 设置渠道标识
         */
        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        /**
         * 设置主题色
         */
        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }

        /**
         * 设置昵称
         */
        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }
    }
}
