/*
 * Collects app-wide style and debug settings through chained setters. build then copies them, with
 * the channel and vuid passed in, into the HDBaseDataStorage singleton, and sets the application
 * context on global helpers. The setters only store fields, so they must be called before build
 * for their values to reach storage. Each build first calls destroy() on the storage and ends by
 * clearing the ad video config.
 */
package com.yd.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.HDResponseCall;
import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.log.LogUtil;

public class YdTaskConfig {

    private static YdTaskConfig instance;
    private String masterColor; // 主色调
    private boolean isDebug;
    private boolean isImmersion;
    private HDStylePoJo hdStylePoJo = new HDStylePoJo();
    private String marker;
    private String statusBarColor;
    private String nickname;
    private final HDConfigPoJo hdConfigPoJo = new HDConfigPoJo();

    public static YdTaskConfig getInstance(){
        if(instance == null){
            synchronized (YdTaskConfig.class){
                if(instance == null){
                    instance = new YdTaskConfig();
                }
            }
        }
        return instance;
    }

    public void build(Context context, String channel, String vuid) {
        HDBaseDataStorage.getInstance().destroy();
        // An empty or unparseable master colour falls back to #2887FF: Color.parseColor throws for
        // a string such as "blue-ish", and the catch replaces it with the default.
        if(TextUtils.isEmpty(masterColor)){
            masterColor = "#2887FF";
        }
        try {
            Color.parseColor(masterColor);
        } catch (Exception e) {
            masterColor = "#2887FF";
        }
        HDDeviceUtil.setContext(context.getApplicationContext());// 全局设备数据
        HDResponseCall.setContext(context.getApplicationContext());// 全局网络请求上下文
        HDSPUtil.getInstance().init(context.getApplicationContext());// 全局sharedPreferences文件
        DensityUtils.setAppContext(context);
        // 全局屏幕宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        HDBaseDataStorage.getInstance().putWidthPixel(screenWidth);
        // Debug mode stores Log.VERBOSE as the level, otherwise Log.DEBUG.
        HDBaseDataStorage.getInstance().setDebug(isDebug ? Log.VERBOSE : Log.DEBUG);
        LogUtil.setDebug(isDebug);
        // These lines overwrite the matching fields of whatever style object setStyle supplied, so
        // the colour, immersion and status bar values held here win; a status bar colour that was
        // never set is written as null.
        hdStylePoJo.setMasterColor(masterColor);
        hdStylePoJo.setImmersion(isImmersion);
        hdStylePoJo.setStatusBarColor(statusBarColor);
        // The config object is final and reused, so each build overwrites channel and vuid in
        // place.
        hdConfigPoJo.channel = channel;
        hdConfigPoJo.vuid = vuid;
        LogUtil.printD(hdConfigPoJo.toString());
        HDBaseDataStorage.getInstance().putNickName(nickname);
        HDBaseDataStorage.getInstance().putStyle(hdStylePoJo);
        HDBaseDataStorage.getInstance().putConfig(hdConfigPoJo);
        HDBaseDataStorage.getInstance().putMarker(marker);
        HDBaseDataStorage.getInstance().clearAdVideoConfig();
    }

    public YdTaskConfig setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /**
     * Only switches immersion on; once set it stays true for every later build.
     */
    public YdTaskConfig setImmersion() {
        isImmersion = true;
        return this;
    }

    public YdTaskConfig setMarker(String marker) {
        this.marker = marker;
        return this;
    }

    public YdTaskConfig setMasterColor(String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    public YdTaskConfig setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public YdTaskConfig setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
        return this;
    }

    public YdTaskConfig setStyle(HDStylePoJo hdStylePoJo) {
        this.hdStylePoJo = hdStylePoJo;
        return this;
    }
}
