/*
 * Loads and shows one CSJ reward video for the first ad place of the request's advertiser, using
 * the static setup from CsjBaseAd. load checks the environment, calls checkInit, reports the
 * request and starts loadRewardVideoAd. onRewardVideoAdLoad keeps the loaded ad and attaches the
 * interaction callbacks. onRewardVideoCached gives the app a Rewardvideo handle whose show runs on
 * the main thread. SDK events go both to the base report methods and to the app listener, and
 * setListener must be called before caching or the load ends with 2304.
 */
package com.yd.sdk.core.registry.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.api.YdAd;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * CSJ reward video ad
 *
 */
public class CsjRewardVideoAd extends CsjBaseAd implements com.yd.sdk.core.spi.ad.reward.RewardVideoAd {
    /**
     * Built from enum names, giving "YdSDK_CSJ_REWARD_VIDEO"; used as log tag and error-message
     * prefix.
     */
    private String tag = "YdSDK_" + PlatformType.CSJ.name() + "_" + AdType.REWARD_VIDEO.name();
    /**
     * Holds the loaded ad between the load callback and show; show and release set it back to
     * null.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    private YdAd.RewardVideoAdListener listener;

    @Override
    public final void load() {
        Logger.logLong(tag, "loadAd");
        Advertiser bean = getAdvertiser();
        Context context = getRequest().getContext();
        // A missing advertiser, ad place or context ends the load with 2300 before any SDK call.
        if (bean == null || context == null || bean.getAdPlaces().isEmpty()) {
            reportError(2300, tag + "Operating environment error");
            return;
        }

        // Only the first ad place is used: its id becomes the code id, and
        // its ext1 is the download-network setting passed to checkInit.
        Advertiser.AdPlace2 code = bean.getAdPlaces().get(0);
        String adPlaceId = bean.getAdPlaces().get(0).getAdPlaceId();
        boolean initAdChannel = checkInit(context, bean.getAdPlaces().get(0).getExt1());
        // checkInit returns false when no app id is known, when a different id was stored earlier,
        // or when init fails.
        if (!initAdChannel) {
            reportError(2301, tag + " not init.");
            return;
        }
        //Create TTAdNative object of TTAdManager and the AdSlot it loads
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)//code Id of the ad placement
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1, 1)//The display size of the advertising view
                .setOrientation(1)//Reward video orientation
                .build();

        // Only reached after the environment and init checks pass, so 2300 and 2301 failures are
        // reported without a preceding request report.
        reportRequest();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.logLong(getTag(), "onError");
                // Passes the SDK's own error code through, unlike the 23xx codes this class
                // reports itself.
                reportError(code, getTag() + ":" + message);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.logLong(tag, "onRewardVideoCached");
                // Without a listener the app could never call show, so this reports 2304 and skips
                // reportLoaded.
                if (listener == null) {
                    reportError(2304, getTag() + ": StatusListener error");
                    return;
                }
                reportLoaded();
                listener.onVideoPrepared(new YdAd.Rewardvideo() {
                    @Override
                    public void show() {
                        // Runs show directly when already on the main thread and otherwise posts
                        // it to the main looper, so the handle can be called from any thread.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            CsjRewardVideoAd.this.show();
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    CsjRewardVideoAd.this.show();
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                Logger.logLong(tag, "onRewardVideoAdLoad");
                ttRewardVideoAd = ad;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.logLong(tag, "onAdShow");
                        // Reporting comes before the listener check, so show and click counts do
                        // not depend on the app setting a listener.
                        reportShow();
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.logLong(tag, "onAdVideoBarClick");
                        reportClick();
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Close is only forwarded to the listener; nothing is reported for it.
                        Logger.logLong(tag, "onAdClose");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    /**
                     *
                     * @param rewardVerify Reward is valid
                     * @param rewardAmount Amount of rewards
                     * @param rewardName Name of the reward
                     * @param code Error code
                     * @param msg Message
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        Logger.logLong(tag, "onRewardVerify");
                        // Reported before the listener check and only when rewardVerify is true, so
                        // only verified callbacks count as a reward.
                        if (!rewardVerify) {
                            return;
                        }
                        reportReward();
                        if (listener != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("rewardVerify", rewardVerify);
                            map.put("rewardAmount", rewardAmount);
                            map.put("rewardName", rewardName);
                            map.put("code", code);
                            map.put("msg", msg);
                            listener.onVideoReward();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.logLong(tag, "onVideoComplete");
                        if (listener != null) {
                            listener.onVideoCompleted();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        Logger.logLong(tag, "onVideoError");
                        if (listener != null) {
                            // Playback errors reach only the listener, as 2302; reportError is not
                            // called here.
                            listener.onError(2302, "onVideoError");
                        }
                    }

                    /**
                     * Called when the video is skipped
                     */
                    @Override
                    public void onSkippedVideo() {
                        Logger.logLong(tag, "onSkippedVideo");
                        if (listener != null) {
                            listener.onSkipVideo();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the stored ad once and then drops it, so a second call reports 2302. A missing ad and
     * a missing activity produce the same 2302 message, and an exception from the SDK is reported
     * as 2303.
     */
    public final void show() {
        Logger.logLong(tag, "showAd");
        Activity activity = getRequest().getActivity();
        if (ttRewardVideoAd != null && activity != null) {
            try {
                ttRewardVideoAd.showRewardVideoAd(activity);
                ttRewardVideoAd = null;
            } catch (Exception e) {
                Logger.logDebug(e.toString());
                reportError(2303, tag + e.getMessage());
            }
        } else {
            reportError(2302, tag + "activity is null");
        }
    }

    @Override
    public final void release() {
        // Clearing the listener makes later SDK callbacks skip the app, while their report calls
        // still run.
        super.release();
        listener = null;
        ttRewardVideoAd = null;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    @Override
    public final void setListener(YdAd.RewardVideoAdListener rewardVideoAdListener) {
        listener = rewardVideoAdListener;
    }
}
