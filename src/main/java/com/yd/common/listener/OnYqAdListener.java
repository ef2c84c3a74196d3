package com.yd.common.listener;

import android.view.View;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;

import java.util.List;

/**
 * Results of an S2S request: a ready view, or the raw items, a click, or a failure.
 */
public interface OnYqAdListener {

    void onAdClick(String url);

    void onAdViewReceived(View view);

    void onNativeAdReceived(List<AdInfoPoJo> adInfos);

    void onAdFailed(YdError error);
}
