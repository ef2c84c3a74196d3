/*
 * Base for banner ad adapters. initAdapter copies key, uuid, size and result state from the owning
 * AdViewBannerManager and looks up the banner listener. isConfigDataReady then validates that
 * state and picks the ad place. Subclasses report results through onYdAdSuccess and onYdAdClick.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.manager.AdViewBannerManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

/**
 * Banner广告适配器基类
 */
public abstract class AdViewBannerAdapter extends AdViewAdapter {

    public AdViewBannerListener listener;
    public float width;
    public float height;
    public AdPlace adPlace;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);

        // The cast requires context to be an Activity; any other context throws
        // ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;

        // These reads cast the manager behind adViewManagerReference to AdViewBannerManager, so
        // the manager passed in must be of that type.
        this.key = ((AdViewBannerManager) this.adViewManagerReference.get()).key;
        this.uuid = ((AdViewBannerManager) this.adViewManagerReference.get()).uuid;
        this.width = ((AdViewBannerManager) this.adViewManagerReference.get()).width;
        this.height = ((AdViewBannerManager) this.adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewBannerManager) this.adViewManagerReference.get()).isResultReturn;
        // The listener is looked up by key plus the "_banner" suffix; a null result makes
        // isConfigDataReady return false.
        this.listener = (AdViewBannerListener) manager.getAdInterface(this.key, "_banner");
    }

    /**
     * 平台在厂商集成是，需要根据自己业务场景，选择合适的时机调用这个方法
     */
    public boolean isConfigDataReady() {
        // Checks run in order: a missing listener is only logged, a missing activity reference is
        // reported through onAdFailed, and a null or empty ad place list fails silently.
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        }

        if (this.activityRef == null) {
            this.listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }


        if (ration == null ||ration.adplaces == null ) {

            return false;
        }
        if (ration.adplaces.size() == 0  ) {

            return false;
        }


        // Only the first ad place is used, even when the ration carries several.
        this.adPlace = this.ration.adplaces.get(0);
        return true;
    }


    /**
     * 处理错误
     *
     * @param error
     */
    public abstract void disposeError(YdError error);

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess(View adView) {
        if (listener == null) return;
        // The listener receives the view before onSuccess runs.
        listener.onReceived(adView);
        onSuccess();

    }

    /**
     * 广告点击回调
     */
    public void onYdAdClick(String msg) {
        if (listener == null) return;
        listener.onAdClick(msg);
    }


}
