/*
 * Loads a TT splash ad and hands its view to the base spread adapter. handle() validates config,
 * context, SDK init, listener and viewGroup, then picks the ad size and calls requestAd. The size
 * comes from acceptedSize when a spreadLoadListener is set, and from the laid-out viewGroup
 * otherwise. requestAd loads the ad with a timeout and binds callbacks that report clicks and
 * exposures and close the ad on skip or time-over. Failures and both timeouts go through
 * disposeError, which reports them and calls onFailed.
 */
package com.yd.tt;

import android.content.Context;
import android.support.annotation.MainThread;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

public class TtSpreadAdapter extends AdViewSpreadAdapter {


    /**
     * Registers as "头条_7" when TTAdNative can be loaded, and prints the stack trace otherwise.
     */
    public static void load(AdViewAdRegistry registry, Context... context) {
        LogcatUtil.d("YdSDK-TT-Spread", "load");
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                registry.registerClass("头条_" + networkType(), TtSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int networkType() {
        return 7;
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-TT-Spread", "disposeError, " + error.toString());
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        // The code is prefixed with "202" before reporting, so 7423 becomes "2027423".
        onFailed();
    }

    /**
     * Passed as the timeout argument of loadSplashAd; when the SDK gives up it calls onTimeout.
     */
    private static final int AD_TIME_OUT = 2000;

    /**
     * Builds a slot with the given pixel size. It fails through disposeError if the holder has no
     * manager, even though handle() has already initialised the SDK.
     */
    private void requestAd(Context context, int width, int height) {
        String sdkAdPlaceId = adPlace.adPlaceId;
        LogcatUtil.d("YdSDK", "TtSpreadAdapter requestAd adPlaceId:" + sdkAdPlaceId);
        AdSlot mAdSlot = new AdSlot.Builder().setCodeId(sdkAdPlaceId).setSupportDeepLink(true)
                .setImageAcceptedSize(width, height).build();
        TTAdManager mTTAdManager = TTAdManagerHolder.get();
        if (mTTAdManager == null) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        TTAdNative mTTAdNative = mTTAdManager.createAdNative(context);
        mTTAdNative.loadSplashAd(mAdSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                disposeError(new YdError(code, message));
            }

            @MainThread
            @Override
            @SuppressWarnings("NullableProblems")
            public void onSplashAdLoad(TTSplashAd ad) {
                LogcatUtil.d("YdSDK-TT-Spread", "onSplashAdLoad");
                if (ad == null) {
                    // A null ad is sent to the listener directly, so it is neither reported nor
                    // passed to onFailed.
                    listener.onAdFailed(new YdError("tt ad is null"));
                    return;
                }
                // 展示广告，并且将广告需要依赖的广告View传入进去
                ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                View splashView = ad.getSplashView();
                // The splash view goes to the base adapter through setAdView before the
                // interaction listener is attached.
                setAdView(splashView);
                // The SDK countdown is disabled. Both onAdTimeOver and onAdSkip close the ad.
                ad.setNotAllowSdkCountdown();
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogcatUtil.d("YdSDK-TT-Spread", "onAdClicked");
                        ReportHelper.getInstance().reportClick(key, uuid, ration);
                        onYdAdClick("");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogcatUtil.d("YdSDK-TT-Spread", "onAdShow");
                        if (listener != null) {
                            // The listener is notified before the valid exposure is reported.
                            listener.onAdDisplay();
                        }
                        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                    }

                    @Override
                    public void onAdSkip() {
                        LogcatUtil.d("YdSDK-TT-Spread", "onAdSkip");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogcatUtil.d("YdSDK-TT-Spread", "onAdTimeOver");
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                LogcatUtil.d("YdSDK-TT-Spread", "onTimeout");
                // The SDK timeout uses the same code and message as requestTimeout, so both kinds
                // of timeout look the same in reports.
                disposeError(new YdError(7423, "ttspread超时"));
            }
        }, AD_TIME_OUT);
    }

    @Override
    public void handle() {
        LogcatUtil.d("YdSDK-TT-Spread", "handle");
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
        // The request has already been reported when a null context stops the flow.
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!TTAdManagerHolder.newInstance().init(context, this.adPlace.appId, this.adPlace.ext1)) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        // Without a listener the request stops silently, and no error is reported.
        if (listener == null) {
            return;
        }
        if (viewGroup == null) {
            listener.onAdFailed(new YdError("viewGroup is null"));
            return;
        }
        // This path needs acceptedSize to hold exactly two values, width then height. Any value of
        // zero or less falls back to the device size, so {0, 1920} becomes the device width by
        // 1920.
        if (spreadLoadListener != null) {
            //    如果使用SpreadLoadListener，需要确保设定了宽高。
            if (acceptedSize == null || acceptedSize.length != 2) {
                disposeError(new YdError("acceptedSize is error"));
                return;
            }
            LogcatUtil.d("YdSDK-JD-Spread", "Width:" + acceptedSize[0] + ", Height:" + acceptedSize[1]);
            int width = acceptedSize[0];
            int height = acceptedSize[1];
            width = width <= 0 ? DeviceUtil.getMobileWidth() : width;
            height = height <= 0 ? DeviceUtil.getMobileHeight() : height;
            requestAd(context, width, height);
            return;
        }
        // The size is read inside a post, so it runs after the view's pending layout. If the width
        // or height is still 0, the device size is used instead.
        viewGroup.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int width = viewGroup.getWidth();
                            int height = viewGroup.getHeight();
                            width = width <= 0 ? DeviceUtil.getMobileWidth() : width;
                            height = height <= 0 ? DeviceUtil.getMobileHeight() : height;
                            requestAd(context, width, height);
                        } catch (IllegalArgumentException e) {
                            disposeError(new YdError(e.getMessage()));
                        }
                    }
                });
    }


    @Override
    public void requestTimeout() {
        // The base timeout handling runs first, then the timeout is reported and onFailed is
        // called.
        super.requestTimeout();
        disposeError(new YdError(7423, "ttspread超时"));
    }

}
