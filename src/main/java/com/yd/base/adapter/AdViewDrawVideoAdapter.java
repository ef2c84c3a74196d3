/*
 * Base for draw (short video feed) ad adapters. initAdapter fetches the draw-video listener from
 * the manager, and a subclass checks isConfigDataReady before it requests. It then reports back
 * through onYdAdSuccess, onYdAdClick and its own disposeError. adCount starts at 1.
 */
package com.yd.base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.util.List;

/**
 * 短视频(Draw)广告适配器基类
 */
public abstract class AdViewDrawVideoAdapter extends AdViewAdapter {

    public AdViewDrawVideoListener listener;
    public ViewGroup container;
    public int width;
    public int height;
    public int adCount = 1;
    public AdPlace adPlace;
    /**
     * S2S items already at hand; the S2S adapter builds its views from them without a request.
     */
    public List<AdInfoPoJo> mAdInfoPoJoList;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        // The listener is looked up by this adapter's key plus the "_draw_video" suffix; a
        // listener of any other type makes this cast throw ClassCastException.
        this.listener = (AdViewDrawVideoListener) manager.getAdInterface(this.key, "_draw_video");
    }

    public boolean isConfigDataReady() {
        // With no listener there is nowhere to report, so this case only logs; the later checks
        // report through onAdFailed.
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
        // Only the first ad place is used, even when the ration lists more.
        adPlace = ration.adplaces.get(0);
        return true;
    }

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess() {
        // Unlike the screen, template and video bases, no listener callback is made here: only the
        // result flag and onSuccess.
        isResultReturn = true;
        onSuccess();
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

    public abstract void disposeError(YdError error);
}
