/*
 * Kuaishou native adapter, registered as "快手_3" when KsNativeAd is on the classpath. The
 * no-argument handle does nothing; the work is in handle(listener). That method stores the
 * listener, initializes the SDK, issues loadNativeAd and reports the request. A successful load
 * converts each KsNativeAd through KSPojoTransfer.ksToYd, stamps uuid, hands the list to
 * listener.onAdDisplay and calls onSuccess. Failures go through disposeError.
 */
package com.yd.ks;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.rest.ReportHelper;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.ks.config.KSAdManagerHolder;
import com.yd.ks.config.KSPojoTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手原生广告
 */
public class KSNativeAdapter extends AdViewNativeAdapter {

    public static void load(AdViewAdRegistry registry) {
        try {
            // 检查sdk广告相关类是否集成
            Class.forName("com.kwad.sdk.api.KsNativeAd");
            registry.registerClass("快手_" + networkType(), KSNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-KS-Native", "注册失败：" + e.getMessage());
        }
    }

    private static int networkType() {
        return 3;
    }

    @Override
    public void handle() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void disposeError(YdError ydError) {
        LogcatUtil.e("YdSDK-KS-Native", "disposeError: " + new YdError(ydError.getCode(), ydError.getMsg()));

        ReportHelper.getInstance().reportError(key, uuid, ration, "211" + ydError.getCode(), ydError.getMsg());

        // After a timeout the error is only reported; the listener is not told.
        if (isTimeout) {
            LogcatUtil.d("YdSDK-KS-Native", "disposeError 报错，已超时");
        } else {
            LogcatUtil.d("YdSDK-KS-Native", "disposeError 报错，未超时，走打底");
            if (null == listener) {
                return;
            }

            listener.onAdFailed(ydError);
        }
    }

    @Override
    public void handle(AdViewNativeListener adViewNativeListener) {
        // The listener is stored before the readiness check, so disposeError can reach it even if
        // the check fails.
        listener = adViewNativeListener;

        if (isConfigDataReady()) {
            // 初始化sdk
            KSAdManagerHolder.init(activityRef.get(), adPlace.appId);
            // If adPlaceId does not parse, posId stays 0 and the request is still sent with 0.
            long posId = 0;
            try {
                posId = Long.parseLong(adPlace.adPlaceId);
            } catch (NumberFormatException e) {
                LogcatUtil.e("YdSDK-KS-Native", "广告位ID解析异常：" + adPlace.adPlaceId);
            }
            KsScene scene = new KsScene.Builder(posId).adNum(adCount).build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i, "loadNativeAd，onError，code: " + i + ", msg: " + s));
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                    LogcatUtil.d("YdSDK-KS-Native", "onNativeAdLoad: " + (null != list ? list.size() : "null"));

                    // The timeout check comes first, so late results are dropped silently, even an
                    // empty list.
                    if (isTimeout) {
                        return;
                    }
                    if (null == list || list.isEmpty()) {
                        disposeError(new YdError(110, "未能获取到广告信息"));
                        return;
                    }

                    List<YdNativePojo> pojoList = new ArrayList<>();
                    for (KsNativeAd ad : list) {
                        int index = list.indexOf(ad);
                        // The adapter itself is passed to ksToYd, and the public reportClick and
                        // reportDisplay below are reachable from there.
                        YdNativePojo pojo = new KSPojoTransfer().ksToYd(ad, KSNativeAdapter.this);
                        pojo.uuid = uuid;

                        pojoList.add(pojo);
                    }
                    if (null != listener) {
                        listener.onAdDisplay(pojoList);
                    }

                    onSuccess();
                }
            });

            // The request is reported with adCount after loadNativeAd has been called, not before.
            ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
            LogcatUtil.d("YdSDK-KS-Native", "load");
        }

    }

    public void reportClick() {
        ReportHelper.getInstance().reportClick(key, uuid, ration);
    }

    public void reportDisplay() {
        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
    }

}
