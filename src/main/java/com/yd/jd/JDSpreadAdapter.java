/*
 * Loads a splash ad for the shared spread-adapter framework. handle checks configuration, reports
 * the request, initialises the SDK once and calls loadTemplate. loadTemplate settles a width and
 * height and passes them to loadTemplateAd, which builds placement parameters, creates a SplashAd
 * and shows it at once. JDSplashJadListener turns SDK events into reports, listener calls and
 * setAdView, and both load and render failures go to disposeError. destroy releases splashAd and
 * jdSpreadNative so that a later call does nothing more.
 */
package com.yd.jd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.jd.config.JDAdManagerHolder;

import ad.splash.SplashAd;

public class JDSpreadAdapter extends AdViewSpreadAdapter {

    /**
     * Held so destroy can release it; it is replaced on each loadTemplateAd call.
     */
    private SplashAd splashAd;
    private JDSpreadNative jdSpreadNative;

    public static void load(AdViewAdRegistry registry){
        LogcatUtil.d("YdSDK-JD-Spread", "load");
        try {
            // Registration depends on this class being loadable; otherwise the exception is logged
            // and nothing is registered. The registry key ends in networkType(), here 7.
            Class<?> c = Class.forName("ad.splash.SplashAd");
            if (c != null)
                registry.registerClass("京准通_" + networkType(), JDSpreadAdapter.class);
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-JD-Spread", "注册失败："+e.getMessage());
            e.printStackTrace();
        }
    }

    private void loadTemplate(){
        LogcatUtil.d("YdSDK-JD-Spread", "loadTemplate");
        // When spreadLoadListener is set, the size comes from acceptedSize, which must hold
        // exactly two entries. Each non-positive entry falls back to the device size, so {0, 1920}
        // gives the mobile width and 1920. Any other length fails through disposeError.
        if (spreadLoadListener != null) {
            //开屏单独处理
            if (acceptedSize != null && acceptedSize.length == 2) {
                LogcatUtil.d("YdSDK-JD-Spread", "Width:"+acceptedSize[0]+", Height:"+acceptedSize[1]);
                int width = acceptedSize[0] > 0 ? acceptedSize[0] : DeviceUtil.getMobileWidth();
                int height = acceptedSize[1] > 0 ? acceptedSize[1] : DeviceUtil.getMobileHeight();
                loadTemplateAd(width, height);
            } else {
                disposeError(new YdError("acceptedSize is error"));
            }
        } else {
            //通过容器宽高得到广告尺寸，取不到时使用屏幕宽高
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    int width = DeviceUtil.px2dip(viewGroup.getWidth());
                    int height = DeviceUtil.px2dip(viewGroup.getHeight());
                    if (width <= 0) {
                        width = DeviceUtil.getMobileWidth();
                    }
                    if (height <= 0) {
                        height = DeviceUtil.getMobileHeight();
                    }
                    LogcatUtil.d("YdSDK-JD-Spread", "Width:"+width+", Height:"+height);
                    loadTemplateAd(width, height);
                }
            });
        }
    }

    private void loadTemplateAd(final int width, final int height){
        //构建开屏广告位参数
        JadPlacementParams.b_2 builder = new JadPlacementParams.b_2();
        // Only the placement id and the computed size vary between requests; the other builder
        // values are fixed constants.
        builder.b(adPlace.adPlaceId);
        builder.c(width, height);
        builder.e(true);
        builder.f(3.5f);
        builder.d(5);

        JadPlacementParams params = builder.a();
        Activity activity = getActivity();
        // A missing activity is reported through disposeError before any SplashAd is created.
        if (activity == null){
            disposeError(new YdError("activity is null"));
            return;
        }
        // showAd is called straight after construction, and results arrive only through
        // JDSplashJadListener.
        splashAd = new SplashAd(activity, params, new JDSplashJadListener());
        splashAd.showAd();
    }

    public class JDSplashJadListener implements ad.listener.AdListener {
        @Override
        public void onAdClicked() {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdClicked");
            // The click is reported before the framework's onYdAdClick, which receives an empty
            // string.
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
        }

        @Override
        public void onAdDismissed() {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdDismissed");
        }

        @Override
        public void onAdExposure() {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdExposure");
            // Exposure notifies the listener first, then reports both a display and a valid
            // exposure.
            if (listener != null) {
                listener.onAdDisplay();
            }
            //展示上报
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
        }

        @Override
        public void onAdLoadFailed(int i, String s) {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdLoadFailed");
            disposeError(new YdError(i, "JD Spread onAdLoadFailed: "+s));
        }

        @Override
        public void onAdLoadSuccess() {
            // Load success alone hands nothing on; the ad view reaches the framework only in
            // onAdRenderSuccess.
            LogcatUtil.d("YdSDK-JD-Spread", "onAdLoadSuccess");
        }

        @Override
        public void onAdRenderFailed(int i, String s) {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdRenderFailed");
            // Render failures reuse the load-failure message text but keep the SDK code.
            disposeError(new YdError(i, "JD Spread onAdLoadFailed: "+s));
        }

        @Override
        public void onAdRenderSuccess(View view) {
            LogcatUtil.d("YdSDK-JD-Spread", "onAdRenderSuccess");
            try {
                //黑科技 隐藏JD自带的跳过按钮
                ViewGroup view_0 = (ViewGroup) view;
                ViewGroup view_1 = (ViewGroup) view_0.getChildAt(0);
                for (int i = 0; i < view_1.getChildCount(); i++) {
                    View view_2 = view_1.getChildAt(i);
                    if (view_2 instanceof JadRectangleSkipView) {
                        view_2.setVisibility(View.GONE);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setAdView(view);
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first. Each field is nulled after release, so a second
        // destroy skips it.
        super.destroy();
        if (splashAd != null){
            splashAd.destroyAd();
            splashAd = null;
        }
        if (jdSpreadNative != null){
            jdSpreadNative.destroy();
            jdSpreadNative = null;
        }
    }

    @Override
    public void handle() {
        LogcatUtil.d("YdSDK-JD-Spread", "handle");
        if (!isConfigDataReady()){
            return;
        }

        // The request is reported with a count of 1 before the context check, so a null context
        // leaves a reported request with no load attempt.
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

        Context context = getContext();
        if (context == null){
            return;
        }

        if(!JDAdManagerHolder.sInit){
            JDAdManagerHolder.init(adPlace.appId);
        }
        // ext1 is lower-cased in place on the shared adPlace before loading starts.
        adPlace.ext1 = adPlace.ext1.toLowerCase();
        loadTemplate();
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-JD-Spread", "disposeError: "+new YdError(error.getCode(), error.getMsg()));
        // Codes are prefixed with "213", so code 40 becomes "21340".
        ReportHelper.getInstance().reportError(key, uuid, ration, "213" + error.getCode(),
                error.getMsg());
        // After a timeout only logging and reporting happen; otherwise onFailed hands control back
        // to the framework.
        if (isTimeout) {//已超时，等待超时返回
            LogcatUtil.d("YdSDK-JD-Spread", "disposeError 报错，已超时");
        } else {
            //未超时，走打底
            LogcatUtil.d("YdSDK-JD-Spread", "disposeError 报错，未超时，走打底");
            onFailed();
        }
    }

    private static int networkType() {
        return 7;
    }
}
