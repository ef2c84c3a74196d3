/*
 * Kuaishou draw-video adapter. load registers the class only when KsDrawAd is on the classpath.
 * handle, once config is ready, initializes the SDK, reports the request and calls requestAd.
 * requestAd turns each loaded KsDrawAd into a view with its own interaction listener, passes all
 * views to listener, shows the first in container and calls onYdAdSuccess. Load errors, empty
 * results and playback errors all go through disposeError, which reports the error and calls
 * onFailed.
 */
package com.yd.ks;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewDrawVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.config.KSAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

public class KSDrawVideoAdapter extends AdViewDrawVideoAdapter {

    //注册
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-KS-DrawVideo", "load");
        try {
            // 检查sdk广告相关类（jar包）是否集成，防止导致意外闪退
            Class ksNativeAdClass = Class.forName("com.kwad.sdk.api.KsDrawAd");

            // 将该适配器（平台）注册到 AdViewAdRegistry 的广告列表中，key 为 "快手_" + 平台标识，value 为适配器类
            if (ksNativeAdClass != null) {
                // With networkType 12 the key is "快手_12". The native and splash adapters use 3 and
                // 7, so each ad type has its own key.
                registry.registerClass("快手_" + networkType(), KSDrawVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-KS-DrawVideo", e.getMessage());
        }
    }

    private void requestAd(long posId) {
        // adCount comes from the base adapter and sets how many draw ads are asked for.
        KsScene scene = new KsScene.Builder(posId).adNum(adCount).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogcatUtil.d("YdSDK-KS-DrawVideo", "code:" + code + "msg:" + msg);
                disposeError(new YdError(code, msg));
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAdList) {
                // A null or empty list is treated as a failure with code 110.
                if (ksDrawAdList != null && !ksDrawAdList.isEmpty()) {
                    List<View> adViews = new ArrayList<>();
                    for (int i = 0; i < ksDrawAdList.size(); i++) {
                        KsDrawAd ksDrawAd = ksDrawAdList.get(i);
                        //设置 DrawMediaPlayer 视频播放过程的状态监听器
                        ksDrawAd.setAdInteractionListener(new KSDrawVideoAdapter.KsAdInteractionListener());

                        // drawMediaView 为一个 View，接入方可以把 drawMediaView add 在任意 ViewGroup 中
                        View drawMediaView = ksDrawAd.getDrawView(activityRef.get());
                        adViews.add(drawMediaView);
                    }
                    if(listener!=null){
                        listener.onAdViewLoaded(adViews);
                    }
                    // Only the first view goes into container, after its old children are removed.
                    // The listener still receives every view.
                    if(container!=null){
                        container.removeAllViews();
                        container.addView(adViews.get(0),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    onYdAdSuccess();
                } else {
                    LogcatUtil.d("YdSDK-KS-DrawVideo", "广告数据为空");
                    disposeError(new YdError(110,"ad is null!"));
                }
            }
        });
    }

    /**
     * An inner class, so its callbacks read the enclosing adapter's key, uuid, ration and
     * listener. The private constructor limits creation to this adapter.
     */
    public class KsAdInteractionListener implements KsDrawAd.AdInteractionListener {
        private KsAdInteractionListener() {
        }

        @Override
        public void onAdClicked() {
            // 此处已经触发点击行为并打开落地页
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onAdClicked");
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
        }

        @Override
        public void onVideoPlayStart() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onVideoPlayStart");
            // A valid exposure is reported when playback starts, not when it ends.
            ReportHelper.getInstance().reportValidExposure(key,uuid,ration);
        }

        @Override
        public void onVideoPlayPause() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onVideoPlayPause");
        }

        @Override
        public void onVideoPlayError() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onVideoPlayError");
            // A playback error arrives after the load has already succeeded, yet it still reports
            // an error and calls onFailed through disposeError.
            disposeError(new YdError("onVideoPlayError"));
        }

        @Override
        public void onVideoPlayResume() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onVideoPlayResume");
        }

        @Override
        public void onVideoPlayEnd() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onVideoPlayEnd");
        }

        @Override
        public void onAdShow() {
            LogcatUtil.d("YdSDK-KS-DrawVideo", "onAdShow");
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
            if (null == listener) {
                return;
            }
            listener.onAdShow();
        }

    }

    /**
     * 开始广告投放
     * 广告位相关信息存放在 adPlace 中，从 adPlace 中拿出应用ID与广告位ID
     */
    @Override
    public void handle() {
        // 检查超时、配置、平台数据是否准备好，若未准备好（可能还在准备）则不会往下执行
        if (isConfigDataReady()) {
            // 初始化sdk
            KSAdManagerHolder.init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId);
            // 发送平台广告请求数上报
            ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
            // 请求广告
            requestAd(Long.parseLong(adPlace.adPlaceId));
        }
    }

    // 平台标识
    private static int networkType() {
        return 12;
    }

    /**
     * sdk回调当前平台错误
     *
     */
    @Override
    public void disposeError(YdError ydError) {
        // The copied YdError is built only for the log line.
        LogcatUtil.e("draw-video-error-ks == " + new YdError(ydError.getCode(), ydError.getMsg()));
        //上报错误
        ReportHelper.getInstance().reportError(key, uuid, ration, "211" + ydError.getCode(), ydError.getMsg());

        onFailed();
    }

}
