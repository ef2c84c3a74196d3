package com.yd.ks.config;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.yd.config.utils.LogcatUtil;

/**
 * Initialises the Kuaishou SDK with the ad place's app id before each request.
 */
public class KSAdManagerHolder {

    public static void init(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(LogcatUtil.isDebug)
                .build());
        LogcatUtil.d("YdSDK-KS", "init finish, appId: " + appId);
    }
}
