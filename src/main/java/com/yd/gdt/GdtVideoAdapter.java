/*
 * Loads and shows the ad SDK's rewarded video ads for AdViewVideoAdapter, acting as the SDK
 * listener itself. handle creates a RewardVideoAD and starts loading, and onADLoad signals success
 * unless the request has timed out. The host then calls showRewardVideo, which plays the ad only
 * if it exists, has not been shown and has more than a second left before expiry. Later SDK
 * callbacks are forwarded to listener, and onError feeds disposeError.
 */
package com.yd.gdt;

import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewVideoAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.util.Map;

/**
 * 广点通激励视频
 */
public class GdtVideoAdapter extends AdViewVideoAdapter implements RewardVideoADListener {
    private RewardVideoAD rewardVideoAD;

    /**
     * Registers under the key "广点通_5". A missing SDK class is logged, and the adapter stays
     * unregistered.
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class<?> aClass = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            if (aClass != null) {
                registry.registerClass("广点通_" + networkType(), GdtVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-GDT-Video", "注册失败：" + e.getMessage());
        }
    }

    private static int networkType() {
        return 5;
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-GDT-Video", "disposeError: " + new YdError(error.getCode(), error.getMsg()));
        ReportHelper.getInstance().reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
        // When the request has not timed out, every code, 5002 included, ends in onFailed; the
        // code only selects the log message.
        if (isTimeout) {
            LogcatUtil.d("YdSDK-GDT-Video", "disposeError 报错，已超时");
        } else {
            // 5002：视频素材下载错误
            if (5002 == error.getCode()) {
                LogcatUtil.d("YdSDK-GDT-Video", "disposeError 报错，视频素材下载错误，直接回调奖励");
                onFailed();
            }else {
                LogcatUtil.d("YdSDK-GDT-Video", "disposeError 报错，未超时，走打底");
                onFailed();
            }
        }
    }


    @Override
    public void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
        // Each call to handle replaces the previous SDK object, so showRewardVideo always acts on
        // the latest request.
        rewardVideoAD = new RewardVideoAD(activityRef.get(), adPlace.appId, adPlace.adPlaceId, this);
        rewardVideoAD.loadAD();
        LogcatUtil.d("YdSDK-GDT-Video", "load");
    }

    @Override
    public void onADLoad() {
        LogcatUtil.d("YdSDK-GDT-Video", "onADLoad");
        // A load that completes after the timeout produces no success callback and no display
        // report.
        if (isTimeout) return;
        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
        onYdAdSuccess();
    }

    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        LogcatUtil.d("YdSDK-GDT-Video", "showRewardVideo");
        // Reports failure through the listener when handle never created an ad object.
        if (null == rewardVideoAD) {
            if (null == listener) return;
            listener.onAdFailed(new YdError("成功加载广告后再进行广告展示！"));
        } else {
            if (!rewardVideoAD.hasShown()) {
                // Requires more than one second of validity left on the elapsedRealtime clock.
                // With an expiry of 100000, showing is allowed only while elapsedRealtime is below
                // 99000.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                    rewardVideoAD.showAD();
                } else {
                    if (null == listener) return;
                    listener.onAdFailed(new YdError("激励视频广告已过期，请再次请求广告后进行广告展示！"));
                }
            } else {
                if (null == listener) return;
                listener.onAdFailed(new YdError("此条广告已经展示过，请再次请求广告后进行广告展示！"));
            }
        }
    }

    @Override
    public void onVideoCached() {
        LogcatUtil.d("YdSDK-GDT-Video", "onVideoCached");
    }

    @Override
    public void onADShow() {
        if (listener != null) {
            listener.onAdShow();
        }
        LogcatUtil.d("YdSDK-GDT-Video", "onADShow");
    }

    @Override
    public void onADExpose() {
        LogcatUtil.d("YdSDK-GDT-Video", "onADExpose");
        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogcatUtil.d("YdSDK-GDT-Video", "onReward");
        if (null == listener) return;
        // Reward and completion are separate listener calls, and the reward map is not passed on.
        listener.onVideoReward();
    }

    @Override
    public void onADClick() {
        LogcatUtil.d("YdSDK-GDT-Video", "onADClick");
        onYdAdClick("");
        ReportHelper.getInstance().reportClick(key, uuid, ration);
    }

    @Override
    public void onVideoComplete() {
        LogcatUtil.d("YdSDK-GDT-Video", "onVideoComplete");
        if (null == listener) return;
        listener.onVideoCompleted();
    }

    @Override
    public void onADClose() {
        LogcatUtil.d("YdSDK-GDT-Video", "onADClose");
        if (null == listener) return;
        listener.onAdClose();
    }

    @Override
    public void onError(AdError error) {
        disposeError(new YdError(error.getErrorCode(), error.getErrorMsg()));
    }
}
