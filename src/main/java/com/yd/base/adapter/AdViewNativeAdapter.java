/*
 * Base for native ad adapters. initAdapter copies key, uuid, ad count, size, manual-report and
 * logo flags from the owning AdViewNativeManager. isConfigDataReady validates the listener,
 * activity and ad places and selects the first ad place. Subclasses implement handle and
 * disposeError.
 */
package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.manager.AdViewManager;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

/**
 * Native广告适配器基类
 */
public abstract class AdViewNativeAdapter extends AdViewAdapter {
    public boolean showLogo;
    public int adCount;
    public int width;
    public int height;

    public boolean isManualReport;
    public AdPlace adPlace;
    public AdViewNativeListener listener;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // The cast requires an Activity context; any other context throws ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.key = ((AdViewNativeManager) this.adViewManagerReference.get()).key;
        this.uuid = ((AdViewNativeManager) this.adViewManagerReference.get()).uuid;
        this.adCount = ((AdViewNativeManager) this.adViewManagerReference.get()).adCount;
        this.width = ((AdViewNativeManager) this.adViewManagerReference.get()).width;
        this.height = ((AdViewNativeManager) this.adViewManagerReference.get()).height;
        this.isManualReport = ((AdViewNativeManager) this.adViewManagerReference.get()).isManualReport;
        // initAdapter leaves listener unassigned, so it must be set before isConfigDataReady,
        // which otherwise logs and returns false.
        this.showLogo = ((AdViewNativeManager) this.adViewManagerReference.get()).showLogo;
    }


    /**
     * 平台在厂商集成是，需要根据自己业务场景，选择合适的时机调用这个方法
     */
    public boolean isConfigDataReady() {
        if (this.listener == null) {
            LogcatUtil.i("回调监听未初始化");

            return false;
        } else if (this.activityRef == null) {
            // A missing activity reference is reported through onAdFailed and stops the remaining
            // checks.
            this.listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;

        }
        // Here a missing ration or an empty ad place list is also reported through onAdFailed
        // rather than just returning false; with several places, only index 0 is used.
        if (ration == null || ration.adplaces == null || ration.adplaces.size() == 0) {
            this.listener.onAdFailed(new YdError("未能获取到广告主信息"));
            return false;
        } else {
            this.adPlace = this.ration.adplaces.get(0);
            return true;
        }
    }


    /**
     * 广告点击回调
     */
    public void onYdAdClick() {
        if (this.listener == null) return;

    }

    public abstract void handle(AdViewNativeListener adViewNativeListener);

    public abstract void disposeError(YdError error);


}
