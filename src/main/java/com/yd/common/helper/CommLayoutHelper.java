/*
 * Turns the first S2S ad item into a clickable ImageView and hands the item list and the view to
 * the listener. A missing context or an empty list ends in onAdFailed and no view. A tap that
 * passes the shared click debounce tells the listener, reports the click trackers and opens the
 * item's page.
 */
package com.yd.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.util.CommonUtil;
import com.yd.config.exception.YdError;
import com.yd.sdk.utils.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Builds the view of an S2S item from the config (the first item, shown as its image); a tap
 * reports the click and opens the item's page.
 */
public class CommLayoutHelper {

    public void viewManager(WeakReference<Context> contextRef, final String key, final List<AdInfoPoJo> adInfos,
                            int adType, int width, int height, final OnYqAdListener listener) {
        // A weak reference whose context has been collected counts the same as a missing one.
        final Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return;
        }
        if (adInfos == null || adInfos.isEmpty()) {
            listener.onAdFailed(new YdError("no ad fill"));
            return;
        }
        final AdInfoPoJo adInfo = adInfos.get(0);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A width or height of 0 or below means the image fills the parent in that direction.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().load(adInfo.img_url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The debounce is shared by every S2S view, so a tap less than 1 s after any
                // earlier valid tap is dropped.
                if (!CommonUtil.isValidClick()) {
                    return;
                }
                listener.onAdClick(adInfo.click_url);
                CommReportHelper.getInstance().reportClick(adInfo);
                // The page opens only from an Activity context. Other contexts still get the
                // listener call and the click report.
                if (context instanceof Activity) {
                    CommJumpHelper.getInstance().jump((Activity) context, adInfo, key);
                }
            }
        });
        // The raw list arrives before the view, and the view's image may still be loading.
        listener.onNativeAdReceived(adInfos);
        listener.onAdViewReceived(imageView);
    }
}
