/*
 * Collects request settings through Builder, then requestAd sends one AdParm with the key, count
 * and size to ApiClient.fetchMView. The outcome reaches the listener either as the item list
 * through onNativeAdReceived, or through onAdFailed for a lost activity, an empty answer or a
 * transport failure. Builder writes straight into a single YDSDK, so build returns that same
 * object and any later setter call still changes it.
 */
package com.yd.s2s.sdk.helper;

import android.app.Activity;

import com.yd.api.parm.AdParm;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdRation;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.sdk.s2s.ad.request.AdRequest;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.task.response.Response2;

import java.lang.ref.WeakReference;

/**
 * Asks the ad server's S2S service (ApiClient.fetchMView) for the items of a media key and hands
 * them to the listener on the main thread; none is reported as "no ad fill".
 */
public class YDSDK {

    /**
     * Held weakly; requestAd only checks that the activity is still alive before it sends the
     * request.
     */
    private WeakReference<Activity> activityRef;
    private String key;
    private String uuid;
    /**
     * One item unless setAdCount says otherwise; width and height stay 0 unless setSize is called.
     */
    private int adCount = 1;
    private int width;
    private int height;
    private OnYqAdListener listener;

    public void requestAd(final int adType) {
        // With no listener the request is skipped entirely, since no result could be delivered.
        if (listener == null) {
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            // An activity that was collected or never given fails at once, before any network
            // call.
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        AdParm parm = new AdParm().setMediaId(key).setCount(adCount).setWidth(width).setHeight(height);
        ApiClient.fetchMView(new AdRequest(parm, null), new ApiClient.Callback2<AdRation>() {
            @Override
            public void onSuccess(Response2<AdRation> response) {
                AdRation ration = response == null ? null : response.getBody();
                // A null response, a null body and a null or empty adInfos list are all reported
                // alike as no fill.
                if (ration == null || ration.adInfos == null || ration.adInfos.isEmpty()) {
                    LogcatUtil.d("YdSDK-S2S", "no ad, type " + adType);
                    listener.onAdFailed(new YdError("no ad fill"));
                } else {
                    listener.onNativeAdReceived(ration.adInfos);
                }
            }

            @Override
            public void onFailure() {
                // The transport failure carries no detail, so the listener sees only this fixed
                // message.
                listener.onAdFailed(new YdError("s2s request failure"));
            }
        });
    }

    public static class Builder {

        private final YDSDK sdk = new YDSDK();

        public Builder(Activity activity) {
            sdk.activityRef = new WeakReference<>(activity);
        }

        public Builder setKey(String key) {
            sdk.key = key;
            return this;
        }

        public Builder setUuid(String uuid) {
            sdk.uuid = uuid;
            return this;
        }

        public Builder setAdCount(int adCount) {
            sdk.adCount = adCount;
            return this;
        }

        public Builder setSize(int width, int height) {
            sdk.width = width;
            sdk.height = height;
            return this;
        }

        public Builder setOnAdListener(OnYqAdListener listener) {
            sdk.listener = listener;
            return this;
        }

        public YDSDK build() {
            return sdk;
        }
    }
}
