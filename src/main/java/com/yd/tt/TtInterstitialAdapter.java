/*
 * Loads one interstitial express ad from the TT SDK, renders it and shows it on demand. load()
 * registers the class; handle() requests the ad and binds callbacks to it; the render callbacks
 * set isIntersReady and signal success or failure. showInterstitialAd() displays the pending ad
 * and moves it from mTTAd to mShownAd, and destroy() releases both. Every failure goes through
 * disposeError, which reports it and calls onFailed, except a missing TTAdManager, which notifies
 * the listener directly.
 */
package com.yd.tt;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewInterstitialAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

import java.util.List;

public class TtInterstitialAdapter extends AdViewInterstitialAdapter {

    /**
     * The loaded ad waiting to be shown. It is set in onNativeExpressAdLoad and cleared by
     * showInterstitialAd, so a non-null value means an ad is pending.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * The ad most recently handed to the SDK for display; each call to showInterstitialAd replaces
     * it.
     */
    private TTNativeExpressAd mShownAd;
    private boolean mHasShowDownloadActive = false;

    /**
     * Attaches the interaction callbacks, then the download listener for download-type ads only.
     * It binds nothing when mTTAd is null, which is why handle() assigns mTTAd before calling it.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        if (this.mTTAd == null) return;
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ReportHelper.getInstance().reportClick(key, uuid, ration);
                onYdAdClick("");
            }

            @Override
            public void onAdShow(View view, int type) {
                ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                if (listener == null) return;
                listener.onAdDisplay();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render marks the adapter as not ready and sends the failure through
                // disposeError, which reports it and calls onFailed.
                isIntersReady = false;
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Readiness and success are signalled only after a successful render, not when the
                // ad is loaded.
                isIntersReady = true;
                onYdAdSuccess();
            }

            @Override
            public void onAdDismiss() {
                if (listener == null) return;
                listener.onAdClosed();
            }
        });

        //只有下载类型(4)的广告才能添加
        if (ad.getInteractionType() != 4) {
            return;
        }

        //下载弹窗回调
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Registers this class under "头条_" + networkType(), which is "头条_2", only if the SDK class
     * TTAdNative can be loaded. If it cannot, the stack trace is printed and nothing is
     * registered.
     */
    public static void load(AdViewAdRegistry registry) {
       LogcatUtil.d("YdSDK-TT-Interstitial", "load");
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                registry.registerClass("头条_" + networkType(), TtInterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int networkType() {
        return 2;
    }

    @Override
    public void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mShownAd != null) {
            mShownAd.destroy();
        }
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("interstitial-error-tt ==== " + error.toString());
        // The SDK code is prefixed with "202" as a string, so code 40001 is reported as
        // "20240001".
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        onFailed();
    }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        if (mTTAd != null) {
            // The ad is shown once, then the reference is dropped. A second call does nothing
            // until handle() loads a new ad; destroy() still reaches this ad through mShownAd.
            mTTAd.showInteractionExpressAd(activityRef.get());
            isIntersReady = false;
            mShownAd = mTTAd;
            mTTAd = null;
        }
    }

    @Override
    public void handle() {
        // Without config data nothing is requested or reported.
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
        // The SDK must initialise with the place's appId before a TTAdManager can be fetched.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), this.adPlace.appId)) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // This branch tells the listener directly and does not report an error or call onFailed.
        if (ttAdManager == null) {
            if (this.listener == null) return;
            listener.onAdFailed(new YdError("no ad fill"));
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activityRef.get());
        // One ad is requested, and this.width is passed as both dimensions of the express view
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(this.adPlace.adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(this.width, this.width) //期望模板广告view的size
                .setImageAcceptedSize(this.width, this.height)
                .build();
        //加载广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                disposeError(new YdError(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Display is reported after the list is checked. An empty or null list is
                // reported as an error.
                if (ads == null || ads.size() == 0) {
                    disposeError(new YdError("no ad fill"));
                    return;
                }
                ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                // Only the first ad is kept. render() then answers through onRenderSuccess or
                // onRenderFail.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }
}
