/*
 * Base for template ad adapters, which hand back ready-made views. After initAdapter fetches the
 * template listener, a subclass checks isConfigDataReady and does its work in handle. It then
 * passes the views to onYdAdSuccess and clicks to onYdAdClick, and failures go to its
 * disposeError.
 */
package com.yd.base.adapter;

import android.content.Context;
import android.view.View;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.util.List;

/**
 * 模板广告适配器基类
 */
public abstract class AdViewTemplateAdapter extends AdViewAdapter {

    public AdViewTemplateListener listener;
    public int width;
    public int height;
    public int adCount = 1;
    public AdPlace adPlace;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // Keyed by this adapter's key and the "_template" suffix; another listener type makes the
        // cast throw ClassCastException.
        this.listener = (AdViewTemplateListener) manager.getAdInterface(this.key, "_template");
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
     * Receives the template listener; each subclass loads and delivers its views through it.
     */
    public abstract void handle(AdViewTemplateListener listener);

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess(List<View> views) {
        isResultReturn = true;
        // The flag is set first, so with no listener the result still counts as returned while
        // onReceived and onSuccess are skipped.
        if (listener == null) {
            return;
        }
        listener.onReceived(views);
        onSuccess();
    }

    /**
     * 广告点击回调; clickUrl is whatever the network gives (it may be null).
     */
    public void onYdAdClick(int index, Object clickUrl) {
        if (listener == null) {
            return;
        }
        // A null clickUrl becomes the empty string; anything else becomes text through
        // String.valueOf, so a URL object arrives as its toString form.
        listener.onAdClick(index, clickUrl == null ? "" : String.valueOf(clickUrl));
    }

    public abstract void disposeError(YdError error);
}
