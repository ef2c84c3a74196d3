/*
 * Loads one full-screen video ad, keeps it until showRewardVideo plays it, and forwards playback
 * events to the listener. handle() checks config, reports the request, initializes the SDK and
 * loads with a 1080x1920 slot. If isTimeout is set, the load callbacks return without acting.
 * Otherwise the ad is stored, onYdAdSuccess is called, and interaction and download listeners are
 * attached. showRewardVideo shows the stored ad once, then clears it and isVideoReady. destroy
 * only drops the reference, and load registers the class when the full-screen ad class is found.
 */
package com.yd.tt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

public class TtFullVideoAdapter extends AdViewVideoAdapter {

    private static final String TAG = "TtFullVideoAdapter";
    /**
     * Set by onFullScreenVideoAdLoad and cleared by showRewardVideo or destroy. A null value means
     * there is nothing to show.
     */
    private TTFullScreenVideoAd mTtFullVideoAd = null;
    //是否已经显示了下载
    private boolean mHasShowDownloadActive = false;

    private static int networkType() {
        // This constant forms the registry key "头条_13".
        return 13;
    }

    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-TT-FullVideo", "load");
        boolean flag = false;
        try {
            // check for network classes
            Class.forName("com.bytedance.sdk.openadsdk.TTFullScreenVideoAd");
            flag = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (flag) {
            registry.registerClass("头条_" + networkType(), TtFullVideoAdapter.class);
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped; no teardown call is made on the SDK ad object.
        mTtFullVideoAd = null;
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("full-video-error-tt == " + new YdError(error.getCode(), error.getMsg()));
        // The reported code is "202" followed by the error code, so code 3 becomes "2023".
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        onFailed();
    }

    @Override
    public void handle() {
        if (isConfigDataReady()) {
            // The request is reported with a count of 1.
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
            boolean isInit = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            if (!isInit) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            if (mTTAdManager == null) {
                disposeError(new YdError("tt_ad is not initialize"));
                return;
            }
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adPlace.adPlaceId)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Once isTimeout is set, a late error is ignored: no report is sent and
                    // onFailed is not called.
                    if (isTimeout) {
                        return;
                    }
                    disposeError(new YdError(code, message));
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    LogcatUtil.d(TAG, "onFullScreenVideoAdLoad");
                    // A late ad after a timeout is dropped entirely: nothing is reported or
                    // stored, and success is not signalled.
                    if (isTimeout) {
                        return;
                    }
                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                    // The ad is stored before onYdAdSuccess runs, so mTtFullVideoAd is already set
                    // when success is signalled.
                    mTtFullVideoAd = ttFullScreenVideoAd;
                    onYdAdSuccess();
                    mTtFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            LogcatUtil.d(TAG, "onAdShow");
                            // Because the return comes first, a missing listener also skips the
                            // valid-exposure report.
                            if (listener == null) {
                                return;
                            }
                            listener.onAdShow();
                            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogcatUtil.d(TAG, "onAdVideoBarClick");
                            // A click on the video bar is forwarded to onYdAdClick and then
                            // reported.
                            onYdAdClick("");
                            ReportHelper.getInstance().reportClick(key, uuid, ration);
                        }

                        @Override
                        public void onAdClose() {
                            LogcatUtil.d(TAG, "onAdClose");
                            if (listener == null) {
                                return;
                            }
                            listener.onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            LogcatUtil.d(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            LogcatUtil.d(TAG, "onSkippedVideo");
                            if (listener == null) {
                                return;
                            }
                            listener.onSkipVideo();
                        }
                    });
                    mTtFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            LogcatUtil.d(TAG, "onIdle");
                            // onIdle clears the flag and onDownloadActive sets it, so it tracks
                            // whether a download has become active since the last idle state.
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d(TAG, "onDownloadActive");
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d(TAG, "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            LogcatUtil.d(TAG, "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            LogcatUtil.d(TAG, "onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            LogcatUtil.d(TAG, "onInstalled");
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {

                }
            });
        }
    }

    @Override
    public void showRewardVideo() {
        // The base behaviour runs first. The SDK show happens only if an ad is stored, using the
        // activity held by activityRef.
        super.showRewardVideo();
        if (null != mTtFullVideoAd) {
            mTtFullVideoAd.showFullScreenVideoAd(activityRef.get());
            // Clearing the ad and isVideoReady makes each loaded ad single-use. A second call
            // shows nothing until handle() loads another ad.
            isVideoReady = false;
            mTtFullVideoAd = null;
        }
    }
}
