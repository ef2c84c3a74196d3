/*
 * Base for content video stream adapters. initAdapter fetches the video-content listener and, when
 * the ration has ad places, keeps the first; onYdAdSuccess sets the result flag and calls
 * onSuccess.
 */
package com.yd.base.adapter;

import android.content.Context;

import com.yd.base.interfaces.AdViewVideoContentListener;
import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;

/**
 * 内容视频流适配器基类. contentType 0 is the content page, 1 the feed page.
 */
public abstract class VideoContentAdapter extends AdViewAdapter {

    public AdViewVideoContentListener listener;
    public AdPlace adPlace;
    public int contentType;

    @Override
    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        super.initAdapter(context, manager, ration);
        this.listener = (AdViewVideoContentListener) manager.getAdInterface(this.key, "_video_content");
        // There is no isConfigDataReady here: a missing ration or an empty place list just leaves
        // adPlace null.
        if (ration != null && ration.adplaces != null && ration.adplaces.size() > 0) {
            adPlace = ration.adplaces.get(0);
        }
    }

    /**
     * 厂商广告成功调用该函数
     */
    public void onYdAdSuccess() {
        isResultReturn = true;
        onSuccess();
    }

    public abstract void disposeError(YdError error);
}
