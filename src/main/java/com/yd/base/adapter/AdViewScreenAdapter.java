/*
 * Base for splash and lock-screen ad adapters. initAdapter takes the screen listener from the
 * manager, and a subclass calls isConfigDataReady before requesting, which also needs viewGroup
 * set. The subclass then reports through onYdAdSuccess, onYdAdClick, skipCallback and
 * disposeError.
 */
package com.yd.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewScreenListener;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

/**
 * 屏幕(开屏/锁屏)广告适配器基类: the ad is shown inside viewGroup; skipView is the skip button,
 * made by the adapter when the caller gives none.
 */
public abstract class AdViewScreenAdapter extends AdViewAdapter {

    public AdViewScreenListener listener;
    public ViewGroup viewGroup;
    public View skipView;
    public AdPlace adPlace;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // Keyed by this adapter's key and the "_screen" suffix; the cast throws ClassCastException
        // if the manager holds another listener type.
        this.listener = (AdViewScreenListener) manager.getAdInterface(this.key, "_screen");
    }

    public boolean isConfigDataReady() {
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        }
        // Unlike the other bases, a screen ad also fails here when no viewGroup has been given to
        // show it in.
        if (activityRef == null || viewGroup == null) {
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
        isResultReturn = true;
        // isResultReturn is already set, so without a listener the result still counts as
        // returned, but onAdDisplay and onSuccess are both skipped.
        if (listener == null) {
            return;
        }
        listener.onAdDisplay();
        onSuccess();
    }

    public void onYdAdClick(String msg) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(msg);
    }

    /**
     * The ad ended by itself (its countdown ran out): treated like a skip.
     */
    public void skipCallback() {
        if (listener == null) {
            return;
        }
        listener.onAdSkipped();
    }

    public abstract void disposeError(YdError error);
}
