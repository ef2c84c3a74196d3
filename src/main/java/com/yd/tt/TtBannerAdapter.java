/*
 * Requests one banner express ad from the third-party ad SDK and hands its view to the base
 * adapter. handle() checks config, reports the request, initializes the SDK through
 * TTAdManagerHolder and loads an ad sized to the adapter's width and height. On load it stores the
 * ad in mTTAd, passes its view to onYdAdSuccess, wires listeners in bindAdListener and only then
 * calls render. Load and init errors go through disposeError, which logs, reports and calls
 * onFailed. The static load registers the class when the SDK class is found, and destroy releases
 * the stored ad.
 */
package com.yd.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewBannerAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

import java.util.List;

public class TtBannerAdapter extends AdViewBannerAdapter {

    //是否已经显示了下载
    private boolean mHasShowDownloadActive = false;

    /**
     * Null until onNativeExpressAdLoad stores the first ad of the result; bindAdListener and
     * destroy both check it before use.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Only works once mTTAd has been assigned, and returns early otherwise. The dislike callback
     * detaches the ad view and closes the banner. Express callbacks report clicks and exposures. A
     * download listener that only logs is added just for the interaction type checked below.
     */
    private void bindAdListener() {
        if (mTTAd == null) {
            return;
        }

        mTTAd.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any exception while detaching the view is swallowed, and the finally block still
                // calls listener.onClosed.
                try {
                    View expressAdView = mTTAd.getExpressAdView();
                    if (expressAdView != null && expressAdView.getParent() != null) {
                        ViewGroup parent = ((ViewGroup) expressAdView.getParent());
                        parent.removeView(expressAdView);
                    }
                } catch (Exception e) {

                } finally {
                    listener.onClosed();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogcatUtil.d("YdSDK-TT-Banner", "onAdClicked:type:" + type);
                // Each click is reported first and then forwarded to onYdAdClick with an empty
                // argument.
                ReportHelper.getInstance().reportClick(key, uuid, ration);
                onYdAdClick("");
            }

            @Override
            public void onAdShow(View view, int type) {
                // The valid-exposure report is tied to the SDK's show callback, not to the load
                // callback, where the display report is sent.
                ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                LogcatUtil.d("YdSDK-TT-Banner", "onAdShow:type:" + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged. It does not reach disposeError, so onFailed is
                // not called after onYdAdSuccess has already fired.
                LogcatUtil.d("YdSDK-TT-Banner", "onRenderFail:code:" + code + "msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogcatUtil.d("YdSDK-TT-Banner", "onRenderSuccess");
            }
        });

        // only download-type ads get a download listener
        if (mTTAd.getInteractionType() != 4) {
            return;
        }
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogcatUtil.i("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is never reset in this class, so the in-progress message is logged at
                // most once per adapter instance.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogcatUtil.i("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogcatUtil.i("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogcatUtil.i("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogcatUtil.i("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogcatUtil.i("安装完成，点击图片打开");
            }
        });
    }

    @Override
    public void handle() {
        // When config isn't ready nothing happens: no request is reported and no callback fires.
        if (isConfigDataReady()) {
            // The reported request count of 1 matches the single ad asked for by setAdCount(1)
            // below.
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
            boolean isInit = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            if (!isInit) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            // A null manager bypasses disposeError: listener.onAdFailed is called directly, so no
            // error report is sent and onFailed is not called. With no listener the request ends
            // silently.
            if (mTTAdManager == null) {
                if (listener == null) {
                    return;
                }
                listener.onAdFailed(new YdError("no ad fill"));
                return;
            }
            TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adPlace.adPlaceId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i, s));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogcatUtil.d("YdSDK-TT-Banner", "onNativeExpressAdLoad");
                    // An empty result is reported as a failure.
                    if (list == null || list.size() == 0) {
                        disposeError(new YdError("no ad fill"));
                        return;
                    }
                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                    mTTAd = list.get(0);
                    // The view is handed over before render(). bindAdListener runs before render()
                    // so that the render success or failure callbacks reach the logging listener.
                    onYdAdSuccess(mTTAd.getExpressAdView());
                    bindAdListener();
                    mTTAd.render();
                }
            });
        }
    }

    @Override
    public void destroy() {
        if (null != mTTAd) {
            // Only the SDK object is destroyed. mTTAd keeps its reference, so a later destroy
            // calls it again.
            mTTAd.destroy();
        }
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-TT-Banner", new YdError(error.getCode(), error.getMsg()).toString());
        // The reported code is the text "202" followed by the error code, so code 5 becomes
        // "2025".
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        onFailed();
    }

    private static int networkType() {
        // This constant forms the registry key, giving "头条_1".
        return 1;
    }

    public static void load(AdViewAdRegistry registry, Context... contexts) {
        LogcatUtil.d("YdSDK-TT-Banner", "load");
        boolean flag = false;
        // Class.forName either returns a class or throws, so flag ends up true exactly when the
        // SDK class can be loaded. When it can't, the exception is ignored and nothing is
        // registered.
        try {
            // check for network classes
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                flag = true;
            }
        } catch (ClassNotFoundException e) {
        }

        if (flag) {
            registry.registerClass("头条_" + networkType(), TtBannerAdapter.class);
        }

    }
}
