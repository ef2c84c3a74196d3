/*
 * Loads feed ads from the TT SDK, converts each one into a YdNativePojo through TtPojoTransfer,
 * and passes the list to the listener that was given to handle(listener). The converted ads call
 * back into reportClick and reportDisplay, so clicks and valid exposures are reported with the
 * request's key and ration. Errors go straight to the listener after being logged and reported.
 */
package com.yd.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.rest.ReportHelper;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;
import com.yd.tt.config.TtPojoTransfer;

import java.util.ArrayList;
import java.util.List;

public class TtNativeAdapter extends AdViewNativeAdapter  {

    /**
     * Registers as "头条_3" only when TTAdNative can be loaded. A missing SDK is ignored without any
     * output.
     */
    public static void load(AdViewAdRegistry registry, Context... context) {
        LogcatUtil.d("YdSDK-TT-Native", "load");
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                registry.registerClass("头条_" + networkType(), TtNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            ;
        }
    }

    private static int networkType() {
        return 3;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void disposeError(YdError error) {
        // Logs a fresh YdError built from the same code and message.
        LogcatUtil.d("YdSDK-TT-Native", "disposeError，" + new YdError(error.getCode(), error.getMsg()));
        // The code is prefixed with "202", so SDK code 40001 becomes "20240001". Unlike the
        // interstitial adapter, onFailed is not called here.
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + error.getCode(), error.getMsg());
        if (this.listener == null) {
            return;
        }
        this.listener.onAdFailed(error);
    }

    @Override
    public void handle(AdViewNativeListener listener) {
        LogcatUtil.d("YdSDK-TT-Native", "handle");
        // The listener is stored before the config check, so every later failure path can reach
        // it.
        this.listener = listener;
        if (isConfigDataReady() == false) {
            return;
        }

        ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
        // Initialisation here also passes adPlace.ext1 along with appId.
        if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), this.adPlace.appId, this.adPlace.ext1)) {
            disposeError(new YdError("TT Spread not init."));
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            if (this.listener == null) return;
            this.listener.onAdFailed(new YdError("no ad fill"));
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activityRef.get());
        // The image size is fixed at 690x388, and adCount ads are requested.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(this.adPlace.adPlaceId).setSupportDeepLink(true)
                .setImageAcceptedSize(690,388)
                .setAdCount(this.adCount)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                disposeError(new  YdError(i, s));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    TtNativeAdapter.this.disposeError(new YdError(0, "没有广告返回"));
                    return;
                }else{
                    LogcatUtil.d("YdSDK-TT-Native", "onFeedAdLoad，" + list.size());
                }
                ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                // Display is reported even when no listener is set, but conversion and
                // notification are then skipped.
                if (TtNativeAdapter.this.listener == null) return;
                List<YdNativePojo> ydPojoList = new ArrayList<YdNativePojo>();
                for (TTFeedAd o : list) {
                    // Each pojo gets its list position, a reference to this adapter for click and
                    // exposure callbacks, and the request's uuid.
                    YdNativePojo pojo = new TtPojoTransfer().ttToYd(list.indexOf(o), o, TtNativeAdapter.this);
                    pojo.uuid = uuid;
                    ydPojoList.add(pojo);
                }
                // The listener receives all converted ads before onSuccess is signalled.
                TtNativeAdapter.this.listener.onAdDisplay(ydPojoList);
                TtNativeAdapter.this.onSuccess();
            }
        });
    }

    /**
     * The no-argument handle() does nothing; requests go through handle(listener).
     */
    @Override
    public void handle() {

    }

    /**
     * A click is reported only when a listener is set, and the listener is notified first.
     */
    public void reportClick(final int index, final String uuid, final String adid) {
        if (TtNativeAdapter.this.listener == null) return;
        TtNativeAdapter.this.listener.onAdClick(index, adid);
        ReportHelper.getInstance().reportClick(key, uuid, ration);
    }

    public void reportDisplay(final String uuid) {
        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
    }
}
