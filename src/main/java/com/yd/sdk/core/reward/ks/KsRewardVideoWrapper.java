/*
 * Loads a reward video through KsAdSDK and adapts it to YdAd.RewardVideoAdListener. loadAd checks
 * the environment and reports load start. It then initializes KsAdSDK with the first ad place's
 * app id and requests reward videos for a KsScene built from the slot id. When the first returned
 * KsRewardVideoAd is enabled, it gets an interaction listener that reports and forwards playback
 * events. The caller's listener then receives a Rewardvideo handle that plays ksAd on the ad
 * context's Activity. An empty result or a disabled ad reports 2201, and release() clears ksAd and
 * the listener.
 */
package com.yd.sdk.core.reward.ks;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.yd.api.YdAd;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.core.spi.ad.reward.RewardVideoAd;
import com.yd.sdk.utils.Logger;

import java.util.List;

public class KsRewardVideoWrapper extends KsRewardVideoBase implements RewardVideoAd {
    private YdAd.RewardVideoAdListener listener;
    private String tag = "YdSDK_" + PlatformType.KS.name() + "_" + AdType.REWARD_VIDEO.name();
    /**
     * Assigned from the load callback and read by the show handle when show() runs.
     */
    private KsRewardVideoAd ksAd;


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
        // An Advertiser with at least one ad place and a Context are required; otherwise 2200 is
        // reported.
        if (item == null || context == null || item.getAdPlaces().isEmpty()) {
            reportError(2200, tag + "Operating environment error");
            return;
        }
        Logger.logLong(tag, "loadAd");
        // Load start is reported before the SDK is initialized and before the slot id is parsed.
        reportLoadStart();
        String appId = item.getAdPlaces().get(0).getAppId();
        String slotId = item.getAdPlaces().get(0).getAdPlaceId();
        Logger.logLong(getAdTag(), "KSInit");
        // SDK notifications are turned on, and SDK debug output follows Logger.enabled.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(Logger.enabled)
                .build());
        // slotId must be a decimal long. A null or non-numeric value makes Long.parseLong throw
        // NumberFormatException out of loadAd after load start was already reported.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Load failures are reported with the tag-prefixed message and are not forwarded
                // to the caller's listener.
                reportError(code, getAdTag() + ":" + msg);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                Logger.logLong(tag, "onRewardVideoAdLoad");
                // Only the first ad in the list is considered.
                if (list != null && list.size() > 0) {
                    ksAd = list.get(0);
                    // Loaded is reported only for a non-null ad that says it is enabled; any other
                    // case falls through to 2201.
                    if (ksAd != null && ksAd.isAdEnable()) {
                        reportLoaded();
                        // The interaction listener is attached before the handle is offered, so
                        // events from the first show are already mapped.
                        ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                Logger.logLong(tag, "onAdClicked");
                                reportClick();
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                Logger.logLong(tag, "onPageDismiss");
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {
                                Logger.logLong(tag, "onVideoPlayError:i:" + i + ",i1:" + i1);
                                if (listener != null) {
                                    listener.onError(i, String.valueOf(i1));
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                Logger.logLong(tag, "onVideoPlayEnd");
                                if (listener != null) {
                                    listener.onVideoCompleted();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                Logger.logLong(tag, "onVideoPlayStart");
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                            }

                            @Override
                            public void onRewardVerify() {
                                Logger.logLong(tag, "onRewardVerify");
                                reportReward();
                                if (listener != null) {
                                    listener.onVideoReward();
                                }
                            }
                        });
                        if (listener != null) {
                            listener.onVideoPrepared(new YdAd.Rewardvideo() {
                                @Override
                                public void show() {
                                    // The show is reported when the handle is used, ahead of the
                                    // Activity and ksAd check that can end in 2202.
                                    reportShow();
                                    Logger.logLong(tag, "onVideoPrepared");
                                    Activity activity = getAdContext().getActivity();
                                    if (ksAd != null && activity != null) {
                                        ksAd.showRewardVideoAd(activity, null);
                                    } else {
                                        reportError(2202, getAdTag() + "activity is null");
                                    }
                                }
                            });
                        }
                        // Returning here skips the 2201 report below, which is reached only when
                        // no usable ad was found.
                        return;
                    }
                }
                reportError(2201, getAdTag() + "RewardVideo is null");

            }
        });
    }

    @Override
    public void release() {
        // BaseAd's release runs first, then the listener and ad references are dropped, so a later
        // show() reports 2202.
        super.release();
        this.listener = null;
        this.ksAd = null;
    }
}
