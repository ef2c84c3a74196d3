/*
 * Base AppCompat activity that can make the status bar translucent and forwards page and event
 * statistics to the Baidu mobstat library. Each reporting method first checks that the StatService
 * class can be loaded, that shared storage has analytics switched on, and that an app key is
 * configured. When a check fails it returns, in most cases after logging an error. onResume and
 * onPause report automatically, while page-level and event reporting are left to callers.
 */
package com.yd.base.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.util.StatusBarUtil;
import com.yd.base.util.log.LogUtil;

public class CustomActivity extends AppCompatActivity {

    /**
     * Class.forName probes the classpath, so reporting falls back to a log line when the stats
     * library is not bundled.
     */
    private boolean isNotExist(String name) {
        try {
            Class.forName(name);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    private void setTopBarTranslucent() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏使用深色文字图标风格
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态条都没有, 所以一般这种情况下用一个半透明的颜色
            StatusBarUtil.setStatusBarColor(this, "#80FFFFFF");
        }
    }

    /**
     * Ends the page tracking that baiDuAnalyseCustomResume started under the same name.
     */
    public void baiDuAnalyseCustomPause(String pageName) {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        // The app key is read from the library itself, so an app without a configured key skips
        // reporting even when the storage switch is on.
        String baiDuAppKey = StatService.getAppKey(this);
        if (TextUtils.isEmpty(baiDuAppKey)) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        // A null or empty page name is sent as an empty string rather than skipped.
        if (TextUtils.isEmpty(pageName)) {
            pageName = "";
        }
        StatService.onPageEnd(this, pageName);
    }

    public void baiDuAnalyseCustomResume(String pageName) {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String baiDuAppKey = StatService.getAppKey(this);
        if (TextUtils.isEmpty(baiDuAppKey)) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            pageName = "";
        }
        StatService.onPageStart(this, pageName);
    }

    public void baiDuAnalyseEvent(String eventId, String value) {
        // Unlike the other reporters, this one validates its arguments before the library checks;
        // both eventId and value must be non-empty.
        if (TextUtils.isEmpty(eventId)
                || TextUtils.isEmpty(value)) {
            LogUtil.printE("value: is null");
            return;
        }
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String baiDuAppKey = StatService.getAppKey(this);
        if (TextUtils.isEmpty(baiDuAppKey)) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onEvent(this, eventId, value, 1);
    }

    public void baiDuAnalysePause() {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String baiDuAppKey = StatService.getAppKey(this);
        if (TextUtils.isEmpty(baiDuAppKey)) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onPause(this);
    }

    public void baiDuAnalyseResume() {
        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String baiDuAppKey = StatService.getAppKey(this);
        if (TextUtils.isEmpty(baiDuAppKey)) {
            LogUtil.printE("NullException: app id is null");
            return;
        }
        StatService.onResume(this);
    }

    public void baiDuAnalyseStart() {

        if (isNotExist("com.baidu.mobstat.StatService")) {
            LogUtil.printE("ClassNotFoundException: com.baidu.mobstat.StatService");
            return;
        }
        HDBaseDataStorage dataStorage = HDBaseDataStorage.getInstance();
        if (!dataStorage.isActivateBaiDuAnalyse()) {
            LogUtil.printE("baidu analyse not activate");
            return;
        }
        String baiDuAppKey = StatService.getAppKey(this);
        // Here an empty app key skips the start silently, with no log line.
        if (!TextUtils.isEmpty(baiDuAppKey)) {
            StatService.start(this);
        }
    }

    /**
     * Subclasses override this to return true and get the translucent status-bar setup in
     * onCreate, which runs before super.onCreate.
     */
    public boolean isTopBarTranslucent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isTopBarTranslucent()) {
            setTopBarTranslucent();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Session reporting follows the lifecycle, so every activity built on this class sends pause
     * and resume, subject to the same library, switch and app-key checks.
     */
    @Override
    public void onPause() {
        super.onPause();
        baiDuAnalysePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        baiDuAnalyseResume();
    }

}
