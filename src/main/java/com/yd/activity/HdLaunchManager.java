/*
 * Holds a marker, a theme colour and a log switch. Each entry method copies them, with a channel
 * and a virtual user id, into the YdTaskConfig singleton and then opens a screen through the
 * Navigator singleton. Every entry method keeps the same order: reject a null host, build the
 * shared config from the application context, clear HDDataStorage, then hand off to Navigator. The
 * three fields are final, so an instance can serve many launches with the same settings. The
 * nested Builder is the form Navigator uses when it reacts to a broadcast.
 */
package com.yd.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.activity.fragment.HDTaskFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;

/**
 * @描述: 用于启动任务中心
 */
public class HdLaunchManager {

    /**
     * Copied into YdTaskConfig on every launch call, so each launch overwrites whatever another
     * manager configured before.
     */
    private final String masterColor;
    private final String marker;
    private final boolean isDebug;

    /**
     * @param marker      第三方的标识，用于区分不同的第三方
     * @param masterColor 主题色：#FFFFFF
     * @param isDebug     是否开启LOG输出，建议线上关闭
     */
    public HdLaunchManager(String marker, String masterColor, boolean isDebug) {
        this.marker = marker;
        this.masterColor = masterColor;
        this.isDebug = isDebug;
    }

    /**
     * 新建的一个Fragment，用于业务处理
     *
     * @param activity        当前Activity ，绑定生命周期
     * @param channel         渠道号
     * @param virtualUserId md5 32位的密文
     * @return TaskFragment
     */
    public HDTaskFragment getTaskFragment(Activity activity, String channel, String virtualUserId) {
        // A null activity or an empty channel is logged and yields null instead of a fragment, so
        // callers must handle a null return; virtualUserId is not checked here.
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return null;
        }
        if (TextUtils.isEmpty(channel)) {
            LogUtil.e("请传入正确的 ID");
            return null;
        }
        // The config is built from the application context rather than from the activity passed
        // in.
        YdTaskConfig
                .getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, virtualUserId);
        // Storage is cleared on every launch, after the config is rebuilt and before Navigator is
        // reached.
        HDDataStorage.getInstance().destroy();
        // Navigator caches one HDTaskFragment, so repeated calls return the same fragment
        // instance.
        return Navigator.getInstance().getTaskFragment();
    }

    /**
     * 启动一个任务页面
     *
     * @param context         当前界面上下文，建议使用 AppContext
     * @param channel         渠道号
     * @param virtualUserId md5 32位的密文
     */
    public void launch(Context context, String channel, String virtualUserId) {
        // Only the context is checked here; channel and virtualUserId go into the config as given,
        // even when empty or null.
        if (context == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        YdTaskConfig
                .getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(context.getApplicationContext(), channel, virtualUserId);
        HDDataStorage.getInstance().destroy();
        // Navigator sets FLAG_ACTIVITY_NEW_TASK on this intent, so an application context can be
        // passed, as the parameter doc suggests.
        Navigator.getInstance().navigateToTaskActivity(context);
    }

    /**
     * 启动一个公交车界面
     *
     * @param activity        当前界面
     * @param channel         渠道号
     * @param virtualUserId md5 32位的密文
     */
    public void launchBus(Activity activity, String channel, String virtualUserId) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        YdTaskConfig
                .getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, virtualUserId);
        HDDataStorage.getInstance().destroy();
        // Navigator starts HDTaskActivity from this activity with no extras; the screen gets its
        // settings only through the config built just above.
        Navigator.getInstance().navigateToBusActivity(activity);
    }

    /**
     * 启动一个钱包任务界面
     *
     * @param activity        当前界面
     * @param channel         渠道号
     * @param virtualUserId md5 32位的密文
     */
    public void launchMoney(Activity activity, String channel, String virtualUserId) {
        if (activity == null) {
            LogUtil.e("请传入正确的 Activity");
            return;
        }
        // launchMoney is the only entry here that requires both channel and virtualUserId to be
        // non-empty; if either is missing it logs and opens nothing.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(virtualUserId)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }
        YdTaskConfig
                .getInstance()
                .setMasterColor(masterColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setDebug(isDebug)
                .setMarker(marker)
                .build(activity.getApplication().getApplicationContext(), channel, virtualUserId);
        HDDataStorage.getInstance().destroy();
        // navigateToMoneyActivity starts HDTaskActivity without extras, the same screen launchBus
        // opens.
        Navigator.getInstance().navigateToMoneyActivity(activity);
    }

    /**
     * Collects the three constructor arguments. A setter that is never called leaves its field at
     * null or false, and build passes that value on unchanged.
     */
    public static class Builder {
        private boolean isDebug;
        private String marker;
        private String masterColor;

        public HdLaunchManager build() {
            return new HdLaunchManager(marker, masterColor, isDebug);
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setMarker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMasterColor(String masterColor) {
            this.masterColor = masterColor;
            return this;
        }
    }
}
