/*
 * Loads one rewarded video through the ad SDK and shows it on demand. handle() reports the
 * request, initialises the SDK holder and builds a portrait slot, sized to the screen in dp when
 * isExpress is set, then starts the load. The load callback stores the ad and wires its
 * interaction and download listeners, but success is announced only once the video is cached. The
 * inherited isTimeout flag decides whether a late load or cache is ignored and whether errors fall
 * back through onFailed(). showRewardVideo() plays the stored ad once and then drops it.
 */
package com.yd.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

public class TtVideoAdapter extends AdViewVideoAdapter {
    /**
     * Ad waiting to be shown. It is set on load and cleared by showRewardVideo and destroy, so a
     * second show does nothing.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Reset to false by onIdle and set on the first download progress.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Registration depends on the rewarded-video class being loadable; when it is not, the failure
     * is only logged.
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-TT-Video", "load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd");
            if (clazz != null) {
                registry.registerClass("头条_" + networkType(), TtVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-TT-Video", "注册失败：" + e.getMessage());
        }
    }

    /**
     * Fixed number appended to the registry key, giving the prefix followed by 5.
     */
    private static int networkType() {
        return 5;
    }

    @Override
    public void destroy() {
        // Only drops the reference; no SDK destroy call is made for this ad type.
        mttRewardVideoAd = null;
    }

    @Override
    public void disposeError(YdError error) {
        // Every error is logged and reported with its code prefixed by "202". onFailed() is called
        // only when isTimeout is false, so an error after the timeout is reported but starts no
        // fallback.
        LogcatUtil.e("YdSDK-TT-Video", "disposeError: " + new YdError(error.getCode(), error.getMsg()));

        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        if (isTimeout) {
            LogcatUtil.d("YdSDK-TT-Video", "disposeError 报错，已超时");
        } else {
            LogcatUtil.d("YdSDK-TT-Video", "disposeError 报错，未超时，走打底");
            onFailed();
        }
    }

    @Override
    public void handle() {
        // Nothing happens when the config data is not ready. The request is reported with a count
        // of 1.
        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

            boolean result = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            if (!result) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }

            TTAdManager ttAdManager = TTAdManagerHolder.get();
            // A null manager goes through disposeError, so it is logged, reported and may trigger
            // the fallback.
            if (ttAdManager == null) {
                disposeError(new YdError("tt_ad is not initialize"));
                return;
            }

            TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());

            AdSlot adSlot;
            if (isExpress) {//模板
                // Screen size in pixels is converted to dp, because the express view size is given
                // in dp.
                int widthDp = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
                int heightDp = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
                LogcatUtil.d("YdSDK-TT-Video", "widthDp: " + widthDp + ", heightDp: " + heightDp);

                adSlot = new AdSlot.Builder()
                        .setCodeId(adPlace.adPlaceId)
                        .setSupportDeepLink(true)
                        .setAdCount(adCount)
                        .setExpressViewAcceptedSize(widthDp, heightDp)//宽高单位dp
                        .setOrientation(1)//必填参数，期望视频的播放方向：竖屏
                        .build();
            } else {
                // A non-express slot carries no view size.
                adSlot = new AdSlot.Builder()
                        .setCodeId(adPlace.adPlaceId)
                        .setSupportDeepLink(true)
                        .setAdCount(adCount)
                        .setOrientation(1)//必填参数，期望视频的播放方向：竖屏
                        .build();
            }

            // Results arrive asynchronously, and a load error goes through disposeError.
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    disposeError(new YdError(code, message));
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LogcatUtil.d("YdSDK-TT-Video", "onRewardVideoAdLoad");
                    // A load that arrives after the timeout is dropped: the ad is not stored, no
                    // display is reported and no listeners are bound.
                    if (isTimeout) {
                        return;
                    }

                    // Display is reported on load, before the video is cached or shown.
                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);

                    mttRewardVideoAd = ad;

                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            LogcatUtil.d("YdSDK-TT-Video", "onAdShow");

                            // With no listener, this early return also skips the exposure report.
                            if (listener == null) {
                                return;
                            }
                            listener.onAdShow();

                            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogcatUtil.d("YdSDK-TT-Video", "onAdVideoBarClick");

                            // The click is forwarded through onYdAdClick and reported whether or
                            // not a listener is set.
                            onYdAdClick("");

                            ReportHelper.getInstance().reportClick(key, uuid, ration);
                        }

                        @Override
                        public void onAdClose() {
                            LogcatUtil.d("YdSDK-TT-Video", "onAdClose");

                            if (listener == null) {
                                return;
                            }
                            listener.onAdClose();
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogcatUtil.d("YdSDK-TT-Video", "onSkippedVideo");

                        }

                        @Override
                        public void onVideoComplete() {
                            LogcatUtil.d("YdSDK-TT-Video", "onVideoComplete");
                            if (listener == null) {
                                return;
                            }
                            listener.onVideoCompleted();
                        }

                        @Override
                        public void onVideoError() {
                            LogcatUtil.d("YdSDK-TT-Video", "onVideoError");
                            // A playback error also goes through disposeError, so it is reported
                            // and calls onFailed() when isTimeout is false.
                            disposeError(new YdError("获取广告失败-TT"));
                        }

                        // 奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称, errorCode:错误码, errorMsg:错误信息
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            LogcatUtil.d("YdSDK-TT-Video", "onRewardVerify");

                            // The reward reaches the listener only when verification passed. The
                            // amount, name and error fields are not passed on.
                            if (!rewardVerify) {
                                return;
                            }
                            if (listener == null) {
                                return;
                            }
                            listener.onVideoReward();
                        }
                    });

                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogcatUtil.d("YdSDK-TT-Video", "onIdle");
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d("YdSDK-TT-Video", "onDownloadActive");
                            // Only the first progress event after idle changes the flag.
                            if (mHasShowDownloadActive == false) {
                                mHasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d("YdSDK-TT-Video", "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d("YdSDK-TT-Video", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogcatUtil.d("YdSDK-TT-Video", "onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogcatUtil.d("YdSDK-TT-Video", "onInstalled");
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                    LogcatUtil.d("YdSDK-TT-Video", "onRewardVideoCached");
                    // Success is signalled here, when the video is cached, not in the load
                    // callback. A cache after the timeout is ignored.
                    if (isTimeout) {
                        return;
                    }
                    onYdAdSuccess();
                }
            });
            // Logged right after the request starts, before any callback has run.
            LogcatUtil.d("YdSDK-TT-Video", "load");
        }
    }

    @Override
    public void showRewardVideo() {
        // The superclass step runs first. Then the stored ad, if any, is shown on the current
        // activity, isVideoReady is cleared and the reference is dropped, so each loaded ad plays
        // at most once.
        super.showRewardVideo();

        LogcatUtil.d("YdSDK-TT-Video", "showRewardVideo");

        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activityRef.get());
            isVideoReady = false;
            mttRewardVideoAd = null;
        }
    }
}
