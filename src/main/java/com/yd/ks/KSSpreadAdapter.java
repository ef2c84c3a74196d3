/*
 * Kuaishou splash adapter, registered as "快手_7" when KsLoadManager is on the classpath. handle
 * checks config and context, initializes the SDK, reports one request and loads a splash ad. The
 * loaded ad's view is sized to MATCH_PARENT and handed to setAdView. Its interaction listener maps
 * click, show start, show end, skip and show error onto reports and listener calls. Load errors go
 * through disposeError, which calls onFailed only before a timeout.
 */
package com.yd.ks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.config.KSAdManagerHolder;

/**
 * 快手开屏广告
 */
public class KSSpreadAdapter extends AdViewSpreadAdapter {

    //注册
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-KS-Spread", "load");
        try {
            // 检查sdk广告相关类（jar包）是否集成，防止导致意外闪退
            Class ksLoadManagerClass = Class.forName("com.kwad.sdk.api.KsLoadManager");

            // 将该适配器（平台）注册到 AdViewAdRegistry 的广告列表中，key 为 "快手_" + 平台标识，value 为适配器类
            if (ksLoadManagerClass != null) {
                registry.registerClass("快手_" + networkType(), com.yd.ks.KSSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-KS-Spread", "注册失败：" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 处理当前错误
     * 上报错误，未超时则调 onFailed()
     *
     */
    @Override
    public void disposeError(YdError ydError) {
        LogcatUtil.e("YdSDK-KS-Spread", "disposeError: " + new YdError(ydError.getCode(), ydError.getMsg()));

        ReportHelper.getInstance().reportError(key, uuid, ration, "211" + ydError.getCode(), ydError.getMsg());

        // 未超时则走打底
        if (isTimeout) {
            LogcatUtil.d("YdSDK-KS-Spread", "disposeError 报错，已超时");
        } else {
            LogcatUtil.d("YdSDK-KS-Spread", "disposeError 报错，未超时，走打底");
            onFailed();
        }
    }

    private static int networkType() {
        return 7;
    }

    /**
     * 开始开屏广告
     * 广告位相关信息存放在 adPlace 中，从 adPlace 中拿出应用ID与广告位ID
     */
    @Override
    public void handle() {
        LogcatUtil.d("YdSDK-KS-Spread", "handle");
        // 检查超时、配置、平台数据是否准备好，若未准备好（可能还在准备）则不会往下执行
        if (!isConfigDataReady()) {
            return;
        }

        Context context = getContext();
        // With no context, handle returns without reporting a request or a failure.
        if (context == null) return;

        // 初始化sdk
        KSAdManagerHolder.init(context, adPlace.appId);

        // The count is fixed at 1 because the scene is built without adNum and a splash shows a
        // single ad.
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

        // adPlace.adPlaceId must be numeric; unlike the native adapter, nothing here catches
        // NumberFormatException.
        long posId = Long.parseLong(adPlace.adPlaceId);

        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogcatUtil.e("YdSDK-KS-Spread", "loadSplashError: " + new YdError(code, msg));
                disposeError(new YdError(code, "loadSplashError:" + msg));
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                LogcatUtil.d("YdSDK-KS-Spread", "onSplashScreenAdLoad");
                // The context is read again inside the callback instead of reusing the one from
                // handle.
                Context context = getContext();
                if (context == null) return;
                View view = ksSplashScreenAd.getView(context, new KSSplashScreenAdInteractionListener());
                // If getView returns null, no view is set and no error is reported.
                if (view != null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // 在开屏中设置自身开屏的view
                    setAdView(view);
                }
            }
        });
    }

    public class KSSplashScreenAdInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
        @Override
        public void onAdClicked() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
        }

        @Override
        public void onAdShowError(int code, String extra) {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowError:"+"code:"+code+",msg:"+extra);
            // A show error reports itself and calls onFailed directly, skipping disposeError and
            // its timeout check.
            ReportHelper.getInstance().reportError(key, uuid, ration, "211" + code, extra);
            onFailed();
        }

        @Override
        public void onAdShowStart() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowStart" );
            if(listener!=null) {
                // listener.onAdDisplay fires before the display report is sent.
                listener.onAdDisplay();
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
        }

        @Override
        public void onAdShowEnd() {
            LogcatUtil.d("YdSDK-KS-Spread", "onAdShowEnd");
            // A valid exposure is reported only when the splash ends, not when it starts.
            ReportHelper.getInstance().reportValidExposure(key,uuid,ration);
        }

        @Override
        public void onSkippedAd() {
            LogcatUtil.d("YdSDK-KS-Spread", "onSkippedAd");
            if(listener!=null){
                // A skip closes through listener.onAdClose; onAdShowEnd does not call it.
                listener.onAdClose();
            }
        }
    }



}
