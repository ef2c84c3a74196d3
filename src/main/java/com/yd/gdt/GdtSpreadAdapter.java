/*
 * Adapts the ad SDK's splash ad to the AdViewSpreadAdapter base. The static load call registers
 * the class under a network key when the SDK's SplashAD class is on the classpath. handle fetches
 * an ad without showing it, and the inner listener later shows it in the container given through
 * setAdView, reports display, exposure and click, and sends SDK errors to disposeError. When the
 * host supplies a skipView, its current click listener is saved by reflection before the SDK gets
 * the view, and set back once the ad is presented.
 */
package com.yd.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewSpreadAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.reflect.Field;

public class GdtSpreadAdapter extends AdViewSpreadAdapter {
    private SplashAD splashAD;
    private static final String TAG = "YdSDK-GDT-Spread";
    private View.OnClickListener onClickListener;

    /**
     * Registers only if the SDK class resolves. Class.forName throws instead of returning null, so
     * a missing SDK lands in the catch and the adapter stays unregistered. The key is the prefix
     * plus networkType(), giving "广点通_7".
     */
    public static void load(AdViewAdRegistry registry) {
        LogcatUtil.d(TAG, "load");
        try {
            Class<?> aClass = Class.forName("com.qq.e.ads.splash.SplashAD");
            if (aClass != null) {
                registry.registerClass("广点通_" + networkType(), GdtSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int networkType() {
        return 7;
    }

    @Override
    public void handle() {
        LogcatUtil.d(TAG, "handle");
        if (!isConfigDataReady()) {
            return;
        }
        // The request is reported before the context check, with a count of 1. A null context
        // therefore still leaves a request report but makes no SDK call.
        ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
        Context context = getContext();
        if (null == context) {
            return;
        }
        // With a skip view, the SDK receives that view. Its existing click listener is read first
        // so that onADPresent can put it back on the view.
        if (this.skipView != null) {
            getSkipViewClickListener(skipView);
            splashAD = new SplashAD(context, skipView, adPlace.appId, adPlace.adPlaceId, new GdtSplashADListener(), 0);
        } else {
            splashAD = new SplashAD(context, adPlace.appId, adPlace.adPlaceId, new GdtSplashADListener(), 0);
        }
        // fetchAdOnly loads without displaying. Display happens later, in onADLoaded, through
        // showAd once a container is provided.
        splashAD.fetchAdOnly();
    }


    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e(TAG, "disposeError: " + new YdError(error.getCode(), error.getMsg()));
        // The reported code is the string "201" followed by the error's code, so a code of 12 is
        // reported as "20112".
        ReportHelper.getInstance().reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
        // When isTimeout is already set, the failure is only logged and reported, and no fallback
        // through onFailed happens.
        if (!isTimeout) {
            LogcatUtil.d(TAG, "disposeError 报错，未超时，走打底");
            onFailed();
        }
    }

    /**
     * Receives the SDK's splash callbacks and shares the outer adapter's splashAD, skipView,
     * viewGroup and reporting fields.
     */
    public class GdtSplashADListener implements SplashADListener {

        @Override
        public void onADLoaded(final long l) {
            LogcatUtil.d(TAG, "onADLoaded:" + l);
            // The SDK passes l and it is compared with SystemClock.elapsedRealtime, so it is
            // treated as an expiry time on that clock. If the container arrives after that time,
            // showAd is skipped without any callback.
            setAdView(null, new AdViewLoadListener() {
                @Override
                public void AdViewLoad(ViewGroup adViewGroup) {
                    if (SystemClock.elapsedRealtime() < l) {
                        if (splashAD != null && adViewGroup != null) {
                            splashAD.showAd(adViewGroup);
                        }
                    }
                }
            });
        }

        @Override
        public void onADPresent() {
            LogcatUtil.d(TAG, "onADPresent");
            try {
                // Without a custom skip view, the first child of viewGroup is cast to ViewGroup
                // and its first ViewGroup child is hidden. Any cast, null or index failure is
                // swallowed by the catch, so the display callback and report below still run.
                if (null == skipView) {
                    if ((viewGroup.getChildCount() >= 0)) {
                        ViewGroup childAt = (ViewGroup) viewGroup.getChildAt(0);
                        for (int i = 0; i < childAt.getChildCount(); i++) {
                            if (childAt.getChildAt(i) instanceof ViewGroup) {
                                childAt.getChildAt(i).setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                } else {
                    // Restores the listener captured in getSkipViewClickListener. If reflection
                    // failed, the saved listener is null and the view keeps whatever listener it
                    // has now.
                    if (onClickListener != null) {
                        skipView.setOnClickListener(onClickListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onAdDisplay();
            }
            ReportHelper.getInstance().reportDisplay(key, uuid, ration);
        }

        @Override
        public void onADExposure() {
            LogcatUtil.d(TAG, "onADExposure");
            ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
        }

        @Override
        public void onADClicked() {
            LogcatUtil.d(TAG, "onADClicked");
            ReportHelper.getInstance().reportClick(key, uuid, ration);
            onYdAdClick("");
        }

        @Override
        public void onADDismissed() {
            LogcatUtil.d(TAG, "onADDismissed");
        }

        @Override
        public void onNoAD(AdError error) {
            LogcatUtil.d(TAG, "onNoAD");
            // Converts the SDK error into a YdError, keeping its code and message, so it follows
            // the same reporting and fallback path as other failures.
            disposeError(new YdError(error.getErrorCode(), error.getErrorMsg()));
        }

        @Override
        public void onADTick(long l) {
            LogcatUtil.d(TAG, "onADTick:" + l);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing both references means a late show callback finds splashAD null, and that
        // callback checks for null before calling showAd.
        onClickListener = null;
        if (splashAD != null) {
            splashAD = null;
        }
    }

    /**
     * 获取SkipView的点击事件，保存到onClickListener
     *
     * @param skipView 跳过按钮控件
     */
    private void getSkipViewClickListener(View skipView) {
        // View exposes no public getter for its click listener, so the private mListenerInfo
        // holder and its mOnClickListener field are read by reflection. If the view never had
        // listeners, the holder is null and the second get throws. The catch swallows that
        // exception and leaves onClickListener unchanged.
        try {
            //获取到mListenerInfo对象
            Field listenerInfoField = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(skipView);
            //获取到mOnClickListener
            Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field mOnClickListener = listenerInfoClass.getDeclaredField("mOnClickListener");
            mOnClickListener.setAccessible(true);
            onClickListener = (View.OnClickListener) mOnClickListener.get(listenerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestTimeout() {
        super.requestTimeout();
        // Sends the timeout through disposeError so it is logged and reported like an SDK error,
        // using a YdError built from a message only.
        disposeError(new YdError("拉取广告时间超时"));
    }
}
