/*
 * Loads the ad SDK's native express template ads for AdViewTemplateAdapter. handle(listener)
 * builds a NativeExpressAD sized from width and height and requests adCount ads, with this object
 * as the SDK listener. onADLoaded wraps each returned view in its own FrameLayout and keeps two
 * parallel lists, SDK views and wrappers, at matching indexes. Click and close callbacks use those
 * indexes to map an SDK view back to the wrapper the host holds. Views from an earlier batch are
 * destroyed when a new batch arrives, and empty results and SDK errors go to disposeError, which
 * forwards them to listener.onAdFailed.
 */
package com.yd.gdt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewTemplateAdapter;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优量汇广告加载器--模板
 */
public class GdtTemplateAdapter extends AdViewTemplateAdapter implements NativeExpressAD.NativeExpressADListener {

    /**
     * Holds the SDK views in load order. Index i matches index i of resultViewList, and
     * onADClicked and onADClosed depend on that match.
     */
    private List<NativeExpressADView> nativeExpressADViewList;

    public static final String TAG = "GdtTemplateAdapter";
    /**
     * Holds the FrameLayout wrappers handed to the host through onYdAdSuccess. The list is rebuilt
     * on every load.
     */
    private List<View> resultViewList;

    /**
     * Uses the same registration pattern as the other adapters, with the key "广点通_10". A missing
     * SDK class is ignored without logging.
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d("YdSDK-GDT-Template", "load");
        try {
            Class<?> aClass = Class.forName("com.qq.e.ads.nativ.NativeExpressADView");
            if (aClass != null) {
                registry.registerClass("广点通_" + networkType(), GdtTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    private static int networkType() {
        return 10;
    }

    @Override
    public void handle(AdViewTemplateListener listener) {
        LogcatUtil.d("YdSDK-GDT-Template", "handle");
        // The listener is stored before the readiness check, so it is set even when handle returns
        // early.
        this.listener = listener;
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);
        // Non-positive sizes are replaced with the SDK's full-width and auto-height constants.
        // Because the fields themselves are overwritten, the width <= 0 and height <= 0 tests in
        // onADLoaded see these constants rather than the caller's values.
        if (width <= 0) {
            width = ADSize.FULL_WIDTH;
        }
        if (height <= 0) {
            height = ADSize.AUTO_HEIGHT;
        }
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activityRef.get(), new ADSize(width, height), adPlace.appId, adPlace.adPlaceId, this);
        // Video ads autoplay only on Wi-Fi and start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        // An adCount of 0 or less still requests one ad, while reportRequest above records the raw
        // adCount.
        nativeExpressAD.loadAD(adCount > 0 ? adCount : 1);
    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-GDT-Template", "disposeError: " + new YdError(error.getCode(), error.getMsg()));
        ReportHelper.getInstance().reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
        // Without a listener, the error is only logged and reported.
        if (null == listener) return;
        listener.onAdFailed(error);
    }

    @Override
    public void handle() {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADLoaded");
        // Results that arrive after a timeout are dropped before any reporting or list changes.
        if (isTimeout) return;
        if (adList == null || adList.size() == 0) {
            disposeError(new YdError(0, "无模板广告"));
            return;
        }
        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
        resultViewList = new ArrayList<>();
        if (nativeExpressADViewList == null) {
            nativeExpressADViewList = new ArrayList<>();
        }
        //加载前，释放所有广告资源
        for (NativeExpressADView adView : nativeExpressADViewList) {
            if (adView != null) {
                adView.destroy();
            }
        }
        // Clearing the list after destroying its views stops indexOf from matching views from an
        // earlier batch.
        nativeExpressADViewList.clear();

        for (NativeExpressADView nativeExpressADView : adList) {
            // Only video-pattern ads get the media listener, whose callbacks only log.
            if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                nativeExpressADView.setMediaListener(mediaListener);
            }
            // Rendering is requested here, but onRenderSuccess and onRenderFail only log. Wrappers
            // are therefore handed to the host whatever the render outcome.
            nativeExpressADView.render();
            // Positive sizes are converted from dp to pixels, so a width of 300 becomes
            // DeviceUtil.dip2px(300). Otherwise the wrapper matches its parent's width or wraps
            // its content's height.
            int layoutWidth = width <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DeviceUtil.dip2px(width);
            int layoutHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DeviceUtil.dip2px(height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            FrameLayout frameLayout = new FrameLayout(activityRef.get());
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.addView(nativeExpressADView);
            resultViewList.add(frameLayout);
            // Adding to both lists in the same iteration keeps their indexes aligned.
            nativeExpressADViewList.add(nativeExpressADView);
        }
        onYdAdSuccess(resultViewList);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the SDK views are destroyed and that list is kept, while the wrapper list is
        // emptied.
        if (nativeExpressADViewList != null) {
            for (NativeExpressADView adView : nativeExpressADViewList) {
                adView.destroy();
            }
        }
        if (resultViewList != null) {
            resultViewList.clear();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADExposure");
        ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADClicked");
        ReportHelper.getInstance().reportClick(key, uuid, ration);
        // The index is the ad's position in the current batch, or -1 if the view is not in it. The
        // click URL is read from the view's ext map under "click_url".
        onYdAdClick(nativeExpressADViewList.indexOf(adView), adView.ext.get("click_url"));
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        if (listener != null) {
            // Looks up the wrapper at the same index, so the host receives the FrameLayout it was
            // given rather than the SDK view.
            int index = nativeExpressADViewList.indexOf(adView);
            listener.onClosed(resultViewList.get(index));
        }
        LogcatUtil.d("YdSDK-GDT-Template", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogcatUtil.d("YdSDK-GDT-Template", "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError adError) {
        disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Holds video callbacks that only log. It is attached only to video-pattern ads in onADLoaded.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause:");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete:");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };
}
