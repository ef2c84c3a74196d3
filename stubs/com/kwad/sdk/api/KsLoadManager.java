// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): ad loader and its load listeners.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);
    void loadNativeAd(KsScene scene, NativeAdListener listener);
    void loadDrawAd(KsScene scene, DrawAdListener listener);
    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);
    KsContentPage loadContentPage(KsScene scene);
    KsFeedPage loadFeedPage(KsScene scene);

    interface ErrorListener {
        void onError(int code, String msg);
    }

    interface RewardVideoAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
