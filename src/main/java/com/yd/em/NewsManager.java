/*
 * Gathers news page settings through a Builder, keeps them in final fields, and applies them to a
 * FullNewsDelegate created with each manager. apply copies sdkType into the global EmConfig, hands
 * the styles, tab visibility and dialog flag to the delegate, then starts it with initTask.
 * destroy, pause and resume forward to that same delegate, while isComplete reads global EmConfig
 * state.
 */
package com.yd.em;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.yd.config.utils.LogcatUtil;

/**
 * 新闻页面的管理类，通过 Builder 构建
 */
public class NewsManager  {

    private final int sdkType;
    private final String taskId;
    private final String userId;
    private final String channel;
    private final int costTime;
    private final boolean isComplete;
    private final FullNewsDelegate fullNewsDelegate;
    private final EmTabStyle emTabStyle;
    private final EmTextStyle emTextStyle;
    private final EmH5BarStyle emH5BarStyle;
    private final EmImageLoader emImageLoader;
    /**
     * 是否强制消失积分框
     */
    public boolean forceDismissDlg ;
    /**
     * Tab栏的可见性，Visible 或 GONE
     */
    private final int tabLayoutVisibility;

    /**
     * Each manager creates and drives its own delegate, though sdkType and the completion state it
     * uses are global in EmConfig.
     */
    public NewsManager(int sdkType, boolean isComplete,
                       String taskId, int costTime, String channel, String userId,
                       EmTabStyle emTabStyle, EmTextStyle emTextStyle,
                       EmH5BarStyle emH5BarStyle,
                       int tabLayoutVisibility,
                       boolean forceDismissDlg,
                       EmImageLoader emImageLoader
    ) {
        this.sdkType = sdkType;
        this.isComplete = isComplete;
        this.taskId = taskId;
        this.costTime = costTime;
        this.channel = channel;
        this.userId = userId;
        fullNewsDelegate = new FullNewsDelegate();
        this.emTabStyle = emTabStyle;
        this.emTextStyle = emTextStyle;
        this.emH5BarStyle = emH5BarStyle;
        this.tabLayoutVisibility = tabLayoutVisibility;
        this.forceDismissDlg = forceDismissDlg;
        this.emImageLoader = emImageLoader;
    }

    /**
     * The style and flag setters run before initTask, which receives the rest of the task and user
     * settings together with the given container and location.
     */
    public void apply(FragmentActivity activity, ViewGroup container, String locationId) {
        if(fullNewsDelegate == null){
            LogcatUtil.e( "NotStartNewsException: FullNewsDelegate is null");
            return;
        }
        // This global value is overwritten by each call to apply, so the manager that applied last
        // decides it.
        EmConfig.sdkType = sdkType;
        fullNewsDelegate.setEmH5BarStyle(emH5BarStyle);
        fullNewsDelegate.setEmTabStyle(emTabStyle);
        fullNewsDelegate.setEmTextStyle(emTextStyle);
        fullNewsDelegate.setTabLayoutVisibility(tabLayoutVisibility);
        // forceDismissDlg is public and may change, but its value is read only at this point.
        fullNewsDelegate.setForceHiddenDlg(forceDismissDlg);
        fullNewsDelegate.initTask(activity, 2,  isComplete,
                taskId, costTime ,container, userId, locationId, channel, emImageLoader);
    }


    public void destroy() {
        if(fullNewsDelegate == null){
            LogcatUtil.e( "NotStartNewsException: FullNewsDelegate is null");
            return;
        }
        fullNewsDelegate.destroy();
    }

    /**
     * Returns true when the global completion flag is set or the global progress is 358 or more,
     * so every manager in the process gets the same answer.
     */
    public boolean isComplete() {
        if(fullNewsDelegate == null){
            LogcatUtil.e( "NotStartNewsException: FullNewsDelegate is null");
            return  false;
        }
        return EmConfig.isComplete || EmConfig.progress >= 358;
    }

    public void pause() {
        if(fullNewsDelegate == null){
            LogcatUtil.e( "NotStartNewsException: FullNewsDelegate is null");
            return;
        }
        fullNewsDelegate.pause();
    }
    public void resume() {
        if(fullNewsDelegate == null){
            LogcatUtil.e( "NotStartNewsException: FullNewsDelegate is null");
            return;
        }
        fullNewsDelegate.resume();
    }

    /**
     * Fields that are never set keep Java defaults: null styles and strings, false flags, and 0
     * for sdkType, costTime and tabLayoutVisibility, where 0 equals View.VISIBLE.
     */
    public  static class  Builder {
        private EmImageLoader emImageLoader;
        private EmH5BarStyle emH5BarStyle;
        private EmTabStyle emTabStyle;
        private EmTextStyle emTextStyle;
        private int tabLayoutVisibility;
        public boolean forceDismissDlg;
        private String userId;
        private String channel;
        private String taskId;
        private boolean isComplete;
        private int costTime;
        private int sdkType;

        /**
         * It can be called more than once, and each call returns a new manager with a new delegate
         * built from the current builder values.
         */
        public NewsManager build(){
            return new NewsManager(sdkType, isComplete,
                    taskId,  costTime, channel,userId,
                    emTabStyle,emTextStyle,emH5BarStyle,
                    tabLayoutVisibility, forceDismissDlg,
                    emImageLoader
            );
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setComplete(boolean complete) {
            isComplete = complete;
            return this;
        }

        public Builder setCostTime(int costTime) {
            this.costTime = costTime;
            return this;
        }

        public Builder setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
            this.emH5BarStyle = emH5BarStyle;
            return this;
        }

        public Builder setEmImageLoader(EmImageLoader emImageLoader) {
            this.emImageLoader = emImageLoader;
            return this;
        }

        public Builder setEmTabStyle(EmTabStyle emTabStyle) {
            this.emTabStyle = emTabStyle;
            return this;
        }

        public Builder setEmTextStyle(EmTextStyle emTextStyle) {
            this.emTextStyle = emTextStyle;
            return this;
        }

        public Builder setForceDismissDlg(boolean forceDismissDlg) {
            this.forceDismissDlg = forceDismissDlg;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder setTabLayoutVisibility(int tabLayoutVisibility) {
            this.tabLayoutVisibility = tabLayoutVisibility;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

}
