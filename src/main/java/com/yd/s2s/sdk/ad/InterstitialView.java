/*
 * Starts an S2S request of type 2 through YDSDK and passes clicks, received views and failures to
 * the caller's listener unchanged. Native items are instead given, with the activity, key and
 * caller's listener, to CommLayoutHelper.viewManager with the arguments 2, 0, 0.
 */
package com.yd.s2s.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Requests an S2S interstitial as soon as it is made and hands its view to onAdViewReceived.
 */
public class InterstitialView {

    /**
     * All work starts in the constructor and the object keeps no state. listener is called without
     * a null check, so it has to be given.
     */
    public InterstitialView(final Activity activity, final String key, String uuid, final OnYqAdListener listener) {
        new YDSDK.Builder(activity).setKey(key).setUuid(uuid).setOnAdListener(new OnYqAdListener() {
            @Override
            public void onAdClick(String url) {
                listener.onAdClick(url);
            }

            @Override
            public void onAdViewReceived(View view) {
                listener.onAdViewReceived(view);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
                // Native items are laid out by CommLayoutHelper, which reports through the
                // caller's listener, not through this wrapper.
                new CommLayoutHelper().viewManager(new WeakReference<>(activity), key, adInfos, 2, 0, 0, listener);
            }

            @Override
            public void onAdFailed(YdError error) {
                listener.onAdFailed(error);
            }
        }).build().requestAd(2);
    }
}
