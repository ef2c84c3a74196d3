package com.yd.s2s.sdk.ad;

import android.app.Activity;

import com.yd.common.listener.OnYqAdListener;
import com.yd.s2s.sdk.helper.YDSDK;

/**
 * Requests S2S native items as soon as it is made; they arrive in onNativeAdReceived.
 */
public class NativeReq {

    public NativeReq(Activity activity, String key, String uuid, int adCount, int width, int height, OnYqAdListener listener) {
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setAdCount(adCount).setSize(width, height)
                .setOnAdListener(listener).build().requestAd(3);
    }
}
