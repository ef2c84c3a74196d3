/*
 * Requests a batch of draw-feed express video ads, renders every one and delivers their views
 * together. handle() checks config, reports a request for adCount ads, initializes the SDK, fills
 * in an unset width or height from the screen size and calls loadExpressDrawFeedAd. Each returned
 * ad gets a video listener that logs and sends playback errors to disposeError, plus an
 * interaction listener that reports clicks and exposures. Render successes collect views in a list
 * shared by the batch. When the last one arrives, the list goes to listener, the first ad's view
 * fills container and onYdAdSuccess fires. The static load registers the adapter when the SDK's
 * reward-video class is present.
 */
package com.yd.tt;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewDrawVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class TtDrawVideoAdapter extends AdViewDrawVideoAdapter {

    private static final String TAG = "TtDrawVideoAdapter";

    private static int networkType() {
        // This constant forms the registry key "头条_12".
        return 12;
    }

    /**
     * Registration depends on the reward-video class being loadable, not the draw-feed class. A
     * ClassNotFoundException is swallowed and leaves the adapter unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-TT-DrawVideo", "load");
        boolean flag = false;
        try {
            // check for network classes
            if (Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd") != null) {
                flag = true;
            }
        } catch (ClassNotFoundException e) {
        }

        if (flag) {
            registry.registerClass("头条_" + networkType(), TtDrawVideoAdapter.class);
        }
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("draw-video-error-tt == " + new YdError(error.getCode(), error.getMsg()));
        // The reported code is "202" followed by the error code. The empty-result error below,
        // code 110, is reported as "202110".
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        onFailed();
    }

    @Override
    public void handle() {
        if (isConfigDataReady()) {
            // The request count is adCount, the same value passed to setAdCount, so the report
            // matches the batch size asked for.
            ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
            boolean isInit = TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            if (!isInit) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }
            TTAdManager mTTAdManager = TTAdManagerHolder.get();
            // A missing manager is routed through disposeError, so it is reported and onFailed is
            // called.
            if (mTTAdManager == null) {
                disposeError(new YdError("tt_ad is not initialize"));
                return;
            }


            // A width or height of zero or less counts as unset and is replaced by the screen size
            // passed through DeviceUtil.px2dip. Because the fields are overwritten, later handle()
            // calls reuse the filled-in values.
            if (width <= 0) {
                width = DeviceUtil.px2dip(DeviceUtil.getMobileWidth());
            }
            if (height <= 0) {
                height = DeviceUtil.px2dip(DeviceUtil.getMobileHeight());
            }

            TTAdNative mTTAdNative = mTTAdManager.createAdNative(activityRef.get());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adPlace.adPlaceId)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(width, height)
                    .build();
            LogcatUtil.d("ydsdk", "开始请求广告，codeId：" + adPlace.adPlaceId + ", count: " + adCount + ", height: " + height);
            mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    LogcatUtil.d("ydsdk", "onError：" + s);
                    disposeError(new YdError(i, s));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list fails with code 110 before any display report or
                    // rendering.
                    if (ads == null || ads.isEmpty()) {
                        LogcatUtil.d("ydsdk", "onNativeExpressAdLoad：ads为空");
                        disposeError(new YdError(110, "ad is null!"));
                        return;
                    }
                    LogcatUtil.d("ydsdk", "onNativeExpressAdLoad：" + ads.size());
                    // The display is reported once per batch, before any ad has rendered.
                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                    // Views are appended in the order their render callbacks arrive, which can
                    // differ from the order of ads.
                    final List<View> viewList = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        TTNativeExpressAd ad = ads.get(i);
                        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad：onVideoLoad");
                            }

                            @Override
                            public void onVideoError(int i, int i1) {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad：onVideoError: " + i + ", " + i1);
                                // The first playback code becomes the error code and the second
                                // becomes the message text. Each failing ad calls disposeError on
                                // its own, so one batch can call onFailed more than once.
                                disposeError(new YdError(i, String.valueOf(i1)));
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onVideoAdStartPlay");
                            }

                            @Override
                            public void onVideoAdPaused() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onVideoAdPaused");
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onVideoAdContinuePlay");
                            }

                            @Override
                            public void onProgressUpdate(long total, long current) {

                            }

                            @Override
                            public void onVideoAdComplete() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onVideoAdComplete");
                            }

                            @Override
                            public void onClickRetry() {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onClickRetry");
                            }
                        });
                        ad.setCanInterruptVideoPlay(true);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onClickRetry");
                                onYdAdClick("");
                                ReportHelper.getInstance().reportClick(key, uuid, ration);
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onAdShow");
                                ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                                // The exposure is reported even when there is no listener to tell.
                                if (listener == null) {
                                    return;
                                }
                                listener.onAdShow();
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onRenderFail");
                                // A failed render is reported as an error. Its view is never
                                // added, so viewList can't reach ads.size(), and that batch never
                                // delivers views or calls onYdAdSuccess.
                                disposeError(new YdError(code, msg));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: onRenderSuccess");
                                viewList.add(view);
                                // Delivery waits for every ad. With 3 ads, the first two successes
                                // only add views and the third triggers delivery.
                                if (viewList.size() == ads.size()) {
                                    if (listener != null) {
                                        listener.onAdViewLoaded(viewList);
                                        LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: 返回视图成功");
                                    }
                                    if (null != container) {
                                        // Earlier content is cleared first. The container always
                                        // shows ads.get(0)'s view, whichever ad finished rendering
                                        // first.
                                        container.removeAllViews();
                                        container.addView(ads.get(0).getExpressAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    }
                                    // Success is signalled only after the whole batch has
                                    // rendered, not at load time.
                                    onYdAdSuccess();
                                }
                            }
                        });
                        // render() is called after both listeners are attached, so every render
                        // callback for this ad is received.
                        ad.render();
                        LogcatUtil.d("ydsdk", "onNativeExpressAdLoad: 调用渲染");

                    }
                }
            });
        }
    }
}
