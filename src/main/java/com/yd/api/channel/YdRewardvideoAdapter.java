/*
 * Contract for a custom reward video source registered through YdSDK.addRewardvideoCustomAdapter:
 * load receives the activity, an ad parameter string and a status listener, show plays what was
 * loaded, and destory releases it, with progress reported through RewardVideoStatusListener.
 */
package com.yd.api.channel;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.yd.sdk.core.listener.BaseListener;

/**
 * 自定义二方
 */
@Keep
public interface YdRewardvideoAdapter {

    @Keep
    void load(@NonNull Activity activity, @NonNull String adParm, @NonNull RewardVideoStatusListener listener);

    @Keep
    void show();

    @Keep
    void destory();

    @Keep
    interface RewardVideoStatusListener extends BaseListener {

        @Keep
        void onVideoPrepared();

        @Keep
        void onVideoCompleted();

        @Keep
        void onAdReward();

        @Keep
        void onSkipVideo();

        @Keep
        void onAdShow();

        @Keep
        void onAdClick();

        @Keep
        void onAdClose();
    }

}
