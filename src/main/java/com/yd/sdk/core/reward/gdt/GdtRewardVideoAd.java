/*
 * Loads a reward video through the SDK's RewardVideoAD class and adapts its callbacks to
 * YdAd.RewardVideoAdListener. loadAd reads the app id and slot id from the first ad place and
 * initializes GDTADManager with the app id. It then builds a RewardVideoAD with a listener, stores
 * it in gdtAd, and calls loadAD. The load counts as finished in onVideoCached, which reports
 * loaded and gives the caller a Rewardvideo handle that plays the stored gdtAd. release() runs
 * BaseAd's release and then clears gdtAd and the listener.
 */
package com.yd.sdk.core.reward.gdt;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.yd.api.YdAd;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.core.spi.ad.reward.RewardVideoAd;
import com.yd.sdk.utils.Logger;

import java.util.Map;

public class GdtRewardVideoAd extends GdtRewardVideoBase implements RewardVideoAd {
    private YdAd.RewardVideoAdListener listener;
    private String tag = "YdSDK_" + PlatformType.GDT.name() + "_" + AdType.REWARD_VIDEO.name();
    /**
     * Set in loadAd before loading starts, and read later by the show handle.
     */
    private RewardVideoAD gdtAd;


    @Override
    public void setListener(YdAd.RewardVideoAdListener listener) {
        this.listener = listener;
    }
    @Override
    public String getAdTag() {
        return tag;
    }

    @Override
    public void loadAd() {
        Advertiser item = getAdvertiser();
        Context context = getAdContext().getContext();
        // Only the first ad place is read. An Advertiser with at least one ad place and a Context
        // are required; otherwise 2500 is reported.
        if (item == null || context == null || item.getAdPlaces().isEmpty()) {
            reportError(2500, tag + ": Operating environment error");
            return;
        }
        // Both ids are passed on as read, with no empty or "null" filtering.
        String appId = item.getAdPlaces().get(0).getAppId();
        String slotId = item.getAdPlaces().get(0).getAdPlaceId();
        Logger.logLong(getAdTag(), "KSInit");
        // The SDK manager is initialized with the app id before the RewardVideoAD is created.
        GDTADManager.getInstance().initWith(context, appId);
        Logger.logLong(tag, "loadAd");
        reportLoadStart();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(context, slotId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.logLong(getAdTag(), "onADLoad");
            }

            @Override
            public void onVideoCached() {
                Logger.logLong(getAdTag(), "onVideoCached");
                reportLoaded();
                if (listener != null) {
                    listener.onVideoPrepared(new YdAd.Rewardvideo() {
                        @Override
                        public void show() {
                            // gdtAd is read when show() runs, so a show after release() reports
                            // 2501.
                            if (gdtAd != null) {
                                gdtAd.showAD();
                            } else {
                                GdtRewardVideoAd.this.reportError(2501, "show rewardvideoAD is null");
                            }
                        }
                    });
                }
            }

            // The SDK's show event only goes to the caller's listener. The exposure event below is
            // what reports the show through BaseAd.
            @Override
            public void onADShow() {
                Logger.logLong(getAdTag(), "onADShow");
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                Logger.logLong(getAdTag(), "onADExpose");
                reportShow();
            }

            // The reward map from the SDK is not read; only the reward event is reported and
            // forwarded.
            @Override
            public void onReward(Map<String, Object> map) {
                Logger.logLong(getAdTag(), "onReward");
                reportReward();
                if (listener != null) {
                    listener.onVideoReward();
                }
            }

            @Override
            public void onADClick() {
                Logger.logLong(getAdTag(), "onADClick");
                reportClick();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.logLong(getAdTag(), "onVideoComplete");
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onADClose() {
                Logger.logLong(getAdTag(), "onADClose");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            // Reports the SDK's code with a tag-prefixed message through BaseAd; the caller's
            // listener gets no onError here.
            @Override
            public void onError(AdError adError) {
                reportError(adError.getErrorCode(), getAdTag() + ": " + adError.getErrorMsg());
            }
        });
        // Stored before loadAD so that the handle created in onVideoCached can reach the ad.
        this.gdtAd = rewardVideoAD;
        rewardVideoAD.loadAD();

    }

    @Override
    public void release() {
        // BaseAd's release runs first, then this class's own references are dropped.
        super.release();
        gdtAd = null;
        listener = null;
    }
}
