/*
 * Base for interstitial ad adapters. initAdapter copies key, uuid, size and result state from the
 * owning AdViewInterstitialManager and looks up the interstitial listener. isConfigDataReady
 * checks that state and selects the ad place. keyDown and showInterstitialAd are no-op defaults,
 * and onYdAdSuccess marks the result as returned before notifying the listener.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

/**
 * 插屏广告适配器基类
 */
public abstract class AdViewInterstitialAdapter extends AdViewAdapter {
    public int width;

    public int height;
    public AdViewInterstitialListener listener;
    public ViewGroup viewGroup;
    public boolean isIntersReady;
    public AdPlace adPlace;


    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // The cast requires an Activity context; any other context throws ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewInterstitialManager) this.adViewManagerReference.get()).key;
        this.uuid = ((AdViewInterstitialManager) this.adViewManagerReference.get()).uuid;
        this.width = ((AdViewInterstitialManager) this.adViewManagerReference.get()).width;
        this.height = ((AdViewInterstitialManager) this.adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewInterstitialManager) this.adViewManagerReference.get()).isResultReturn;
        // Looked up by key plus the "_interstitial" suffix; a null result makes isConfigDataReady
        // log and return false.
        this.listener = (AdViewInterstitialListener) manager.getAdInterface(this.key, "_interstitial");
    }


    public boolean isIntersReady() {
        return this.isIntersReady;
    }

    public abstract void disposeError(YdError error);

    /**
     * 平台在厂商集成是，需要根据自己业务场景，选择合适的时机调用这个方法
     */
    public boolean isConfigDataReady() {

        // A missing listener is only logged, while a missing activity reference is reported
        // through onAdFailed.
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        }

        if (this.activityRef == null) {
            this.listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }

        // A null or empty ad place list returns false without notifying the listener.
        if (ration.adplaces == null || ration.adplaces.isEmpty()) {
            return false;
        }

        // Only the first ad place is used.
        adPlace = ration.adplaces.get(0);

        return true;
    }


    /**
     * Default returns false for every key, so no event is consumed unless a subclass overrides
     * this.
     */
    public boolean keyDown(int keyCode, KeyEvent event){
        return false;

    };

    /**
     * Empty by default; showing does nothing unless a subclass overrides it.
     */
    public void showInterstitialAd() {

    }

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess() {
        // isResultReturn is set even when there is no listener, so the result counts as returned
        // either way.
        this.isResultReturn = true;

        if (this.listener == null) {
            return;
        }

        // onAdReady reaches the listener before onSuccess runs.
        this.listener.onAdReady();

        onSuccess();
    }

    /**
     * 广告点击回调
     */
    public void onYdAdClick(String msg) {
        if (this.listener == null) return;

        this.listener.onAdClick(msg);
    }
}
