/*
 * Loads and shows a reward video ad through the Kwad SDK for the base video adapter. handle()
 * starts an asynchronous load, and showRewardVideo() plays the stored ad later, so handle must run
 * first. The SDK load callback writes mRewardVideoAd, and showRewardVideo reads it. Load and
 * playback failures go through disposeError, which reports them and calls onFailed only while
 * isTimeout is false. Playback events are forwarded to the base class's listener and to
 * ReportHelper.
 */
package com.yd.ks;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.config.KSAdManagerHolder;

import java.util.List;

public class KSVideoAdapter extends AdViewVideoAdapter {
    /**
     * Log tag used by every log call in this adapter.
     */
    private static final String UNIQUE = "YdSDK-KS-Video";

    /**
     * Holds the first ad from the latest successful load. It is cleared at the start of each
     * handle(), so a show before the new load completes falls through to the code 400 error.
     */
    private KsRewardVideoAd mRewardVideoAd;

    /**
     * Registers the adapter only when the SDK's reward video class can be found on the classpath.
     * If it is missing, the failure is logged and nothing is thrown to the registry.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.kwad.sdk.api.KsRewardVideoAd");
            // The registry key is the fixed prefix followed by networkType(), so it ends in "_5".
            registry.registerClass("快手_" + networkType(), KSVideoAdapter.class);
        } catch (ClassNotFoundException e) {
            LogcatUtil.d(UNIQUE, "注册失败：" + e.getMessage());
        }
    }

    private static int networkType() {
        return 5;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e(UNIQUE, "disposeError: " + new YdError(error.getCode(), error.getMsg()));

        // 错误码为 "211" 前缀拼接原始错误码
        ReportHelper.getInstance().reportError(key, uuid, ration, "211" + error.getCode(), error.getMsg());

        // After a timeout the failure is only logged, so the base class is not notified a second
        // time.
        if (isTimeout) {
            LogcatUtil.d(UNIQUE, "disposeError 报错，已超时");
        } else {
            LogcatUtil.d(UNIQUE, "disposeError 报错，未超时，走打底");
            onFailed();
        }
    }

    @Override
    public void handle() {
        // No request is made until the configuration data is ready.
        if (!isConfigDataReady()) {

        } else {
            Activity activity = activityRef.get();
            // Uses the application context rather than the activity. If the activity is gone, the
            // load is replaced by a code -1 error.
            Context context = activity != null ? activity.getApplicationContext() : null;
            if (context == null) {
                disposeError(new YdError(-1, "KsRewardVideoAd context is null"));
                return;
            }
            // The SDK must be initialised with the app id before getLoadManager is used below.
            KSAdManagerHolder.init(context, adPlace.appId);
            mRewardVideoAd = null;

            // 激励视频广告位id
            long posId = 0;
            try {
                // The ad place id string becomes the numeric position id, for example "7001" gives
                // 7001.
                posId = Long.parseLong(adPlace.adPlaceId);
            } catch (NumberFormatException e) {
                LogcatUtil.e(UNIQUE, "广告位ID解析异常：" + adPlace.adPlaceId);
            }
            // The request is reported before the asynchronous load starts.
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

            KsScene scene = new KsScene.Builder(posId).build(); // 基于 posId 创建 KsScene 对象
            KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
            mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK load errors take the same path as local errors, so they are reported
                    // with the prefixed code.
                    disposeError(new YdError(code, "loadRewardVideoAd，onError，" + msg));
                }

                @Override
                public void onRequestResult(int i) {
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                    LogcatUtil.d(UNIQUE, "loadRewardVideoAd，onRewardVideoAdLoad，adList.size: " + (adList == null ? 0 : adList.size()));
                    if (adList != null && adList.size() > 0) {
                        // Only the first ad of the list is kept, and it is stored even when the
                        // load arrives after the timeout.
                        mRewardVideoAd = adList.get(0);

                        if (isTimeout) {
                            LogcatUtil.d(UNIQUE, "onRewardVideoAdLoad 已超时");
                            return;
                        } else {
                            LogcatUtil.d(UNIQUE, "onRewardVideoAdLoad");
                            // On time, the base class is told that a result returned and
                            // succeeded, and then the display is reported, in that order.
                            onYdAdResultReturn();
                            onYdAdSuccess();
                            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                        }
                    }
                }
            });
            LogcatUtil.d(UNIQUE, "load");
        }
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        // Once timed out, nothing is shown and no error is raised.
        if (isTimeout) {
            return;
        }

        // The ad must exist and report isAdEnable(). Otherwise the code 400 error tells the caller
        // to wait for loading or to refresh.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            // The interaction listener is set before showRewardVideoAd so that the play and click
            // callbacks reach it.
            mRewardVideoAd.setRewardAdInteractionListener(
                    new KsRewardVideoAd.RewardAdInteractionListener() {


                        @Override
                        public void onPageDismiss() {
                            LogcatUtil.d(UNIQUE, "onPageDismiss");
                            // Without a registered listener, close, completion, show and reward
                            // events are dropped. Reporting in the start and click callbacks still
                            // happens.
                            if (listener == null) {
                                return;
                            }
                            listener.onAdClose();
                        }

                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            LogcatUtil.d(UNIQUE, "onVideoPlayError: " + what + ", extra: " + extra);
                            // Playback errors after a timeout are ignored. Otherwise they are
                            // reported and passed to onFailed through disposeError.
                            if (isTimeout) {
                                return;
                            }
                            disposeError(new YdError(what, "extra: " + extra));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogcatUtil.d(UNIQUE, "onVideoPlayEnd");
                            if (listener == null) {
                                return;
                            }
                            listener.onVideoCompleted();
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogcatUtil.d(UNIQUE, "onVideoPlayStart");

                            // Valid exposure is reported at play start even when no listener is
                            // set.
                            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);

                            if (listener == null) {
                                return;
                            }
                            listener.onAdShow();
                        }

                        @Override
                        public void onAdClicked() {
                            LogcatUtil.d(UNIQUE, "onAdClicked");

                            ReportHelper.getInstance().reportClick(key, uuid, ration);
                            // The click is reported first, then passed to the base class with an
                            // empty string argument.
                            onYdAdClick("");
                        }

                        @Override
                        public void onRewardVerify() {
                            LogcatUtil.d(UNIQUE, "onRewardVerify");
                            if (listener == null) {
                                return;
                            }
                            listener.onVideoReward();
                        }
                    });
            mRewardVideoAd.showRewardVideoAd(activityRef.get(), null); //显示激励视频广告
            // The flag is cleared after showing, so the same ad is not treated as ready again.
            isVideoReady = false;
        } else {
            this.disposeError(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }
}
