/*
 * Bridges the com.qq.e unified native ad SDK into the YdSDK adapter framework. The static load
 * registers the class with the registry when the SDK is on the classpath. The framework then calls
 * handle(listener), which reports the request and starts a NativeUnifiedAD load; the results come
 * back to onADLoaded or onNoAD because this class is the SDK listener. Loaded ads are kept in
 * adDataList so that resume and destroy can forward to each of them. Each ad is converted by its
 * own GdtPojoTransfer, which calls back into reportClick and reportExposure when the user
 * interacts.
 */
package com.yd.gdt;

import android.content.Intent;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.rest.ReportHelper;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdapter extends AdViewNativeAdapter implements NativeADUnifiedListener {

    private NativeUnifiedAD mAdManager;
    /**
     * Holds the ads of the latest load. It is created empty in handle, so resume and destroy
     * iterate nothing until onADLoaded fills it.
     */
    private List<NativeUnifiedADData> adDataList;

    /**
     * Registration depends only on whether Class.forName throws: a missing SDK lands in the empty
     * catch and the adapter is never registered. The registry key is the prefix followed by "_3"
     * from networkType().
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-GDT-Native", "load");
        try {
            if (Class.forName("com.qq.e.ads.nativ.NativeUnifiedAD") != null){
                registry.registerClass("广点通_"+networkType(), GdtNativeAdapter.class);
            }

        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void handle() {

    }

    /**
     * Keys of Activity intent extras read by getVideoOption; NONE_OPTION set to true makes it
     * return no options at all.
     */
    private static final String ENABLE_USER_CONTROL = "enable_user_control";
    private static final String ENABLE_DETAIL_PAGE = "enable_detail_page";
    private static final String NEED_PROGRESS = "need_progress";
    private static final String NEED_COVER = "need_cover";
    private static final String PLAY_MUTE = "mute";
    private static final String PLAY_NETWORK = "network";
    private static final String NONE_OPTION = "none_option";

    @Override
    public void destroy() {
        super.destroy();
        if (adDataList != null) {
            for (NativeUnifiedADData nativeADData : adDataList) {
                nativeADData.destroy();
            }
        }
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-GDT-Native", "disposeError，" + new YdError(error.getCode(), error.getMsg()));
        // The SDK error code is prefixed with "201" as a string, so code 5004 is reported as
        // "2015004".
        ReportHelper.getInstance().reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
        if (null != listener) {
            listener.onAdFailed(error);
        }
    }

    /**
     * Builds video options from the current Activity's intent extras and returns null when there
     * is no intent or NONE_OPTION is true. Absent extras fall back to the defaults given here:
     * autoplay policy 1, not muted, cover image, progress bar and detail page on, user control
     * off.
     */
    public VideoOption getVideoOption() {
        Intent intent = activityRef.get().getIntent();
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra(NONE_OPTION, false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder()
                .setAutoPlayPolicy(intent.getIntExtra(PLAY_NETWORK, 1))
                .setAutoPlayMuted(intent.getBooleanExtra(PLAY_MUTE, false))
                .setNeedCoverImage(intent.getBooleanExtra(NEED_COVER, true))
                .setNeedProgressBar(intent.getBooleanExtra(NEED_PROGRESS, true))
                .setEnableDetailPage(intent.getBooleanExtra(ENABLE_DETAIL_PAGE, true))
                .setEnableUserControl(intent.getBooleanExtra(ENABLE_USER_CONTROL, false));
        return builder.build();
    }

    @Override
    public void handle(AdViewNativeListener listener) {
        LogcatUtil.d("YdSDK-GDT-Native", "handle");
        // The listener is stored before the config check, so later error callbacks can still reach
        // it.
        this.listener = listener;
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
        // The list exists before the adPlace check, so even an early return leaves resume and
        // destroy with an empty list rather than null.
        adDataList = new ArrayList<NativeUnifiedADData>();
        if (adPlace == null) {
            return;
        }
        // This adapter is passed as the SDK listener, so the outcome of loadData(adCount) arrives
        // in onADLoaded or onNoAD.
        mAdManager = new NativeUnifiedAD(activityRef.get(), adPlace.appId, adPlace.adPlaceId, this);
        mAdManager.setMaxVideoDuration(15);
        mAdManager.setVideoADContainerRender(1);
        mAdManager.setVideoPlayPolicy(2);
        mAdManager.loadData(adCount);
        mAdManager.setBrowserType(BrowserType.Inner);
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        LogcatUtil.d("YdSDK-GDT-Native", "onADLoaded");
        // Results that arrive after the timeout flag is set are dropped without reporting a
        // display or calling the listener.
        if (isTimeout) {
            return;
        }
        // An empty or null result is treated as a failure with local code 110, which disposeError
        // reports as "201110".
        if (list == null || list.size() == 0) {
            disposeError(new YdError(110, "未能获取到广告信息"));
            return;
        }

        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
        // Clearing before adding keeps only the current load's ads under the control of resume and
        // destroy.
        if (adDataList != null) {
            adDataList.clear();
            adDataList.addAll(list);
        }
        List<YdNativePojo> ydNativePojos = new ArrayList<>();
        for (NativeUnifiedADData ad : list) {
            // indexOf gives the ad's position in the list, which is passed on as the position
            // reported with clicks.
            int index = list.indexOf(ad);
            // Each ad gets a fresh transfer because a transfer stores that ad's container, click
            // views and pojo.
            GdtPojoTransfer gdtPojoTransfer = new GdtPojoTransfer();
            ad.setVideoMute(false);
            YdNativePojo ydNativePojo = gdtPojoTransfer.gdtToYd(index, ad, showLogo,this);
            ydNativePojo.uuid = uuid;
            ydNativePojos.add(ydNativePojo);
        }

        if (null != listener) {
            listener.onAdDisplay(ydNativePojos);
        }
        onSuccess();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogcatUtil.d("YdSDK-GDT-Native", "onNoAD");
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Called from GdtPojoTransfer on a click. Nothing is reported when no listener is set, and the
     * listener is told before the click is reported.
     */
    public void reportClick(int pisition, String uuid, String clickUrl) {
        if (null == listener) {
            return;
        }
        listener.onAdClick(pisition, clickUrl);
        ReportHelper.getInstance().reportClick(key, uuid, ration);
    }

    public void reportExposure(String uuid) {
        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
    }

    @Override
    public void requestTimeout() {
        LogcatUtil.d("YdSDK-GDT-Native", "requestTimeout");
        // Only reports the timeout with a fixed code; no listener callback is made here.
        if (ration != null) {
            ReportHelper.getInstance().reportError(key, uuid, ration, "2017423", "拉取广告时间超时");
        }
    }

    @Override
    public void resume() {
        if (adDataList != null) {
            for (NativeUnifiedADData nativeADData : adDataList) {
                nativeADData.resume();
            }
        }

    }

    private static int networkType() {
        return 3;
    }

}
