/*
 * Declares the public reward video contract: load with request parameters and a listener, release
 * with destroy, and the callbacks the load reports back, including the ready-to-show handle.
 */
package com.yd.api;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.listener.BaseListener;

@Keep
public interface YdAd {

    /**
     * 加载广告
     */
    @Keep
    void loadRewardVideoAd(@NonNull RewardVideoParm parm, @NonNull RewardVideoAdListener listener);
    /**
     * 摧毁sdk释放对象
     */
    @Keep
    void destroy();

    /**
     * 广告回调监听
     */
    @Keep
    interface RewardVideoAdListener extends BaseListener {

        /**
         * ad is ready tobe showed.
         */
        @Keep
        void onVideoPrepared(Rewardvideo rewardvideo);

        @Keep
        void onVideoCompleted();

        @Keep
        void onVideoReward();
        /**
         * ad has been   skip.
         */
        @Keep
        void onSkipVideo();

        @Keep
        void onAdShow();

        @Keep
        void onAdClick();

        @Keep
        void onAdClose();
    }

    /**
     * Handle passed to onVideoPrepared; the caller holds it and calls show once it decides to
     * display the prepared ad.
     */
    @Keep
    interface Rewardvideo{
        @Keep
        void show();
    }
}
