/*
 * Requests a batch of template ads from the ad SDK, renders each one and hands their views to an
 * AdViewTemplateListener as one list. handle(listener) stores the listener, creates two new
 * parallel lists, initialises the SDK through the manager holder with the app id and builds an ad
 * slot from width, height and adCount. The load callback fills adList and viewList in the same
 * order, so index i in one list matches index i in the other. bindAdListener ties dislike, click,
 * show and download callbacks to that shared index. disposeError logs, reports and forwards
 * failures, and destroy releases the ads held in adList.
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
import com.yd.base.adapter.AdViewTemplateAdapter;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Tt模板广告
 */
public class TtTemplateAdapter extends AdViewTemplateAdapter {

    /**
     * Set to true the first time a download reports progress.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Express views in load order; onReceived gets this list and the dislike callback finds a view
     * here by its ad's index.
     */
    private List<View> viewList;
    /**
     * Ads kept so that destroy can release them; filled in the same order as viewList.
     */
    private List<TTNativeExpressAd> adList;

    /**
     * The adapter is registered only when the SDK class can be loaded, so a build without the SDK
     * skips registration and the exception is swallowed. The key is the fixed prefix followed by
     * networkType(), here 10. The varargs context argument is not read.
     */
    public static void load(AdViewAdRegistry registry, Context... activity) {
        LogcatUtil.d("YdSDK-TT-Template", "load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("头条_" + networkType(), TtTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Fixed number appended to the registry key.
     */
    private static int networkType() {
        return 10;
    }

    /**
     * Destroys each ad from the last load. Nothing happens if handle was never called, because
     * adList is then null. The lists are not cleared.
     */
    @Override
    public void destroy() {
        if (adList != null) {
            for (TTNativeExpressAd ad : adList) {
                ad.destroy();
            }
        }
    }

    /**
     * The log shows empty strings for app id and place id when adPlace is null. The reported code
     * is the error code prefixed by "202", so code 5 becomes "2025". The original error then goes
     * to the listener if one is set.
     */
    @Override
    public void disposeError(YdError error) {
        YdError baseError = new YdError(error.getCode(), error.getMsg());
        LogcatUtil.e("YdSDK-TT-Template", "disposeError，" + baseError + "{key: " + key + ", appid: " + (adPlace != null ? adPlace.appId : "") + ", placeId: " + (adPlace != null ? adPlace.adPlaceId : "") + "}");

        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());

        if (listener == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {
    }

    /**
     * Nothing happens unless the config data is ready. The request is reported before the SDK is
     * initialised, so a failed init still leaves a request report followed by an error report.
     */
    @Override
    public void handle(AdViewTemplateListener listener) {
        LogcatUtil.d("YdSDK-TT-Template", "handle");
        this.listener = listener;

        // New lists on each call, so views from an earlier load are not returned again.
        viewList = new ArrayList<>();
        adList = new ArrayList<>();

        if (isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);

            // activityRef must still hold an activity here, because its application context is
            // used for init.
            boolean result = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            if (!result) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }

            // A null manager after a successful init goes straight to the listener, skipping
            // disposeError's logging and error report.
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            if (ttAdManager == null) {
                LogcatUtil.d("YdSDK", "TT: ttAdManager is null");
                if (listener == null) {
                    return;
                }
                listener.onAdFailed(new YdError("no ad fill"));
                return;
            }

            // A width of zero or less falls back to 640 dp. A non-positive height becomes 0, which
            // the slot treats as adaptive, so a height of -1 ends up as 0.
            if (width <= 0) {
                width = 640;
            }
            if (height <= 0) {
                height = 0;//配置0自适应
            }

            TTAdNative ttAdNative = ttAdManager.createAdNative(activityRef.get());

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adPlace.adPlaceId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)//模板view尺寸，单位dp。  高设为0，信息流的高则由代码控制，根据高宽比返回的view会有所缩放；高设为非0，则固定该高度值
                    .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size  单位px
                    .setAdCount(adCount)
                    .build();

            // The callbacks run after this method returns. Each result reaches either disposeError
            // or onReceived.
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    disposeError(new YdError(code, message));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as no fill.
                    if (ads == null || ads.size() == 0) {
                        LogcatUtil.d("YdSDK-TT-Template", "onNativeExpressAdLoad'ads is null");
                        disposeError(new YdError("no ad fill"));
                        return;
                    }

                    LogcatUtil.d("YdSDK-TT-Template", "onNativeExpressAdLoad size is " + ads.size());

                    // Success and the display report are sent once per batch, before any ad is
                    // rendered.
                    onSuccess();

                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);

                    for (int i = 0; i < ads.size(); i++) {
                        TTNativeExpressAd ad = ads.get(i);

                        adList.add(ad);

                        View expressAdView = ad.getExpressAdView();
                        viewList.add(expressAdView);

                        // Index i ties this ad's callbacks to its slot in viewList; its view was
                        // added just above, so the lookup by index succeeds.
                        bindAdListener(i, ad);
                        ad.render();
                    }

                    // The listener gets the whole view list at once, after every ad has been asked
                    // to render. Render results are not awaited, because the render callbacks do
                    // nothing.
                    if (TtTemplateAdapter.this.listener != null) {
                        TtTemplateAdapter.this.listener.onReceived(viewList);
                    }
                }
            });
        }
    }

    /**
     * Each callback captures index and uses it to act on the matching entry of viewList.
     */
    private void bindAdListener(final int index, TTNativeExpressAd ad) {
        ad.setDislikeCallback(this.activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // position is the chosen dislike option; the ad's view is found by its own index
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                try {
                    // The view is detached from its parent if it has one. Any exception is
                    // ignored, so the close is still passed to the listener.
                    if (viewList.get(index).getParent() != null) {
                        ((ViewGroup) viewList.get(index).getParent()).removeView(viewList.get(index));
                    }
                } catch (Exception e) {
                }
                if (listener != null) {
                    listener.onClosed(viewList.get(index));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // With no listener, this early return also skips the click report.
                if (listener == null) {
                    return;
                }
                // The listener gets the ad's index within the batch, not the SDK's int argument.
                listener.onAdClick(index, "");

                ReportHelper.getInstance().reportClick(key, uuid, ration);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Exposure is reported even when no listener is set.
                ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
            }
        });

        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress event changes the flag; later ones leave it true.
                if (mHasShowDownloadActive == false) {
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
}
