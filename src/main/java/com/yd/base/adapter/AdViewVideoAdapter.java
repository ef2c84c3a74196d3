/*
 * Base for rewarded and full-screen video adapters. initAdapter fetches the video listener, and a
 * subclass checks isConfigDataReady, then loads. When the video is prepared it calls
 * onYdAdSuccess, which marks it ready and tells the listener. showRewardVideo then logs that state
 * before the subclass plays it.
 */
package com.yd.base.adapter;

import android.content.Context;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 * 激励视频/全屏视频广告适配器基类
 */
public abstract class AdViewVideoAdapter extends AdViewAdapter {

    public AdViewVideoListener listener;
    public AdPlace adPlace;
    public int adCount = 1;
    /**
     * True from a successful load until the video is shown.
     */
    public boolean isVideoReady;
    /**
     * Template (express) form of the network's video, where it has one.
     */
    public boolean isExpress;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // Keyed by this adapter's key and the "_video" suffix; the cast throws ClassCastException
        // for another listener type.
        this.listener = (AdViewVideoListener) manager.getAdInterface(this.key, "_video");
    }

    public boolean isConfigDataReady() {
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (ration == null || ration.adplaces == null || ration.adplaces.size() == 0) {
            listener.onAdFailed(new YdError("未能获取到广告主信息"));
            return false;
        }
        adPlace = ration.adplaces.get(0);
        return true;
    }

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess() {
        // isVideoReady and the result flag are set before the listener check, so both hold even
        // when no listener will hear onVideoPrepared.
        isVideoReady = true;
        onYdAdResultReturn();
        if (listener == null) {
            return;
        }
        listener.onVideoPrepared();
        onSuccess();
    }

    /**
     * Sets only the result flag, so a subclass can mark a result returned without marking a video
     * ready.
     */
    public void onYdAdResultReturn() {
        isResultReturn = true;
    }

    /**
     * 广告点击回调
     */
    public void onYdAdClick(String msg) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(msg);
    }

    /**
     * Subclasses show their loaded video after calling this.
     */
    public void showRewardVideo() {
        LogcatUtil.d("YdSDK-Video", "showRewardVideo, ready: " + isVideoReady);
    }

    public abstract void disposeError(YdError error);
}
