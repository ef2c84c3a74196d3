// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the loader the stand-in hands out; every ad load answers onError(40003, "no ad") on the main thread, and
// content pages come empty.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

class NoAdLoadManager implements KsLoadManager {
    static final int NO_AD = 40003;

    private static void noAd(final ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD, "no ad");
            }
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        noAd(listener);
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        noAd(listener);
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        noAd(listener);
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        noAd(listener);
    }

    @Override
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(new Fragment());
    }

    @Override
    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(new Fragment());
    }
}
