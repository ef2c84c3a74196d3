/*
 * Shows a native splash ad as a single full-size image inside a caller-supplied container. A
 * Builder gathers the activity (held weakly), container, listener, placement code and timeout.
 * request waits for the container's layout, and init sends the request with the container's dip
 * size. A successful response goes to setAdInfo, which loads the first string of the first item
 * into an ImageView, swaps it into the container and hands it over as the click view. Failures
 * reach the listener through onFail, and destroy clears the container and listener so later
 * callbacks find nothing to notify.
 */
package com.yd.jd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.ad.sdk.model.error.JadError;
import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.common.util.ImageLoadManager;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.jd.widget.SkipView;

import f.g.a.a.f.a.b_2;
import f.g.a.a.f.a.c_2;
import f.g.a.a.f.a.f_2;
import f.g.a.a.g1.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JDSpreadNative {

    /**
     * JDSpreadNative keeps this builder and reads its fields through getters that apply defaults
     * or side effects, so values set after build still take effect.
     */
    public static class Builder{
        private ViewGroup viewGroup;
        private JDSpreadNativeListener listener;
        private String codeID;
        /**
         * Held weakly so the request does not keep the activity alive; reads may therefore find it
         * already collected.
         */
        private WeakReference<Activity> weakReference;
        private int overTime;

        public Builder(Activity activity){
            this.weakReference = new WeakReference<>(activity);
        }

        public Builder setViewGroup(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public Builder setListener(JDSpreadNativeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCodeID(String codeID) {
            this.codeID = codeID;
            return this;
        }

        public Builder setOverTime(int overTime) {
            this.overTime = overTime;
            return this;
        }

        public WeakReference<Activity> getWeakReference() {
            return weakReference;
        }

        public ViewGroup getViewGroup() {
            // Every call that finds no container reports onAdFailed with code 1000 as a side
            // effect, as long as a listener is set.
            if (viewGroup == null && listener != null){
                listener.onAdFailed(new YdError(1000, "JDSpreadNative viewGroup is null"));
            }
            return viewGroup;
        }

        public String getCodeID() {
            // An empty code is only logged; the value is still returned and used for the request.
            if (TextUtils.isEmpty(codeID)){
                LogcatUtil.e("YdSDK-error", "JD code id is null");
            }
            return codeID;
        }

        public JDSpreadNativeListener getListener() {
            return listener;
        }

        public int getOverTime() {
            // A zero or negative timeout is replaced by 5, and the default is stored, so later
            // calls return 5 directly.
            if (overTime <= 0) {
                overTime = 5;
            }
            return overTime;
        }

        public JDSpreadNative build(){
            return new JDSpreadNative(this);
        }

        /**
         * After this the container getter returns null and no listener is reachable, so pending
         * SDK or image callbacks end without notifying anyone.
         */
        public void destroy(){
            viewGroup = null;
            listener = null;
        }
    }

    private Builder builder;

    public JDSpreadNative(Builder builder){
        this.builder = builder;
    }

    private void init(float adWidth, float adHeight){
        a.a_2 builder1 = new a.a_2();
        //广告位id
        builder1.c(builder.getCodeID());
        //设置开机广告宽高
        builder1.b(adWidth, adHeight);
        builder1.e(true);
        //设置开机广告超时
        builder1.d(builder.getOverTime());
        a params = builder1.a();

        // The activity is checked after the parameters are built; a collected activity fails with
        // code 1001 and no request is sent.
        Activity activity = builder.getWeakReference().get();
        if (activity == null){
            onFail(new YdError(1001, "JDSpreadNative activity is null"));
            return;
        }
        f.g.a.a.c_2.a().b(activity, params, new c_2() {
            @Override
            public void nativeAdDidFail(b_2 nativeResponse, JadError jadError) {
                onFail(new YdError(jadError.getCode(), jadError.getMessage()));
            }

            @Override
            public void nativeAdDidLoad(b_2 nativeResponse) {
                // The response is accepted only if its first item exists and that item's first
                // string is non-empty; anything else fails with code 1002. setAdInfo reads the
                // same chain again and relies on this check having passed.
                if (nativeResponse == null || nativeResponse.a() == null ||
                        nativeResponse.a().isEmpty() || nativeResponse.a().get(0) == null
                        || ((f.g.a.a.f.a.a) nativeResponse.a().get(0)).a() == null
                        || ((f.g.a.a.f.a.a) nativeResponse.a().get(0)).a().isEmpty()
                        || TextUtils.isEmpty((String) ((f.g.a.a.f.a.a) nativeResponse.a().get(0)).a().get(0))){
                    onFail(new YdError(1002, "JDSpreadNative JD return value is null"));
                    return;
                }
                setAdInfo(nativeResponse);
            }
        });
    }

    public void destroy(){
        if (builder != null){
            builder.destroy();
        }
    }

    private void onFail(YdError error){
        // With no listener set, the error is dropped.
        if (builder.getListener() != null) {
            builder.getListener().onAdFailed(error);
        }
    }

    public void request(){
        final ViewGroup viewGroup = builder.getViewGroup();
        if (viewGroup == null){
            return;
        }

        // Measuring is deferred with post so the container has its laid-out size. The container is
        // read again inside the Runnable because destroy may have cleared it meanwhile. No
        // fallback is applied for a zero-sized container.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup group = builder.getViewGroup();
                if (group != null) {
                    float width = DeviceUtil.px2dip(group.getWidth());
                    float height = DeviceUtil.px2dip(group.getHeight());
                    init(width, height);
                }
            }
        });
    }

    private void setAdInfo(b_2 nativeResponse){
        // Activity and container are both re-checked because the response arrives asynchronously.
        // A missing container returns here with no further callback beyond the builder getter's
        // own onAdFailed.
        final Activity activity = builder.getWeakReference().get();
        if (activity == null){
            onFail(new YdError(1001, "JDSpreadNative activity is null"));
            return;
        }

        final ViewGroup adContainer = builder.getViewGroup();
        if (adContainer == null){
            return;
        }

        //获取自定义布局的跳过按钮
        Context context = activity.getApplicationContext();
        // Views are created on the application context rather than the activity. The skip view is
        // only passed in the skip-view list below.
        final SkipView skipView = new SkipView(context);
        List<View> skipViews = new ArrayList<>();
        skipViews.add(skipView);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView imgAd = new ImageView(context);
        imgAd.setScaleType(ImageView.ScaleType.FIT_XY);
        imgAd.setLayoutParams(layoutParams);

        String url = (String) ((f.g.a.a.f.a.a) nativeResponse.a().get(0)).a().get(0);

        // onLoad replaces whatever the container holds with the image and reports display, but
        // only while a listener is still set. Image load errors go through onFail.
        ImageLoadManager.getInstance().setImageLoadListener(new ImageLoadManager.ImageLoadListener() {
            @Override
            public void onLoad() {
                if (builder.getListener() != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(imgAd);
                    builder.getListener().onAdDisplay();
                }
            }

            @Override
            public void onFail(YdError error) {
                JDSpreadNative.this.onFail(error);
            }
        }).loadImage(url, imgAd);

        // The image view is the only click view, and skipView is the only skip view, handed over
        // together with the container.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imgAd);
        //广告点击热区
        nativeResponse.h(activity, adContainer, clickViews, skipViews, new f_2() {
            @Override
            public void nativeAdDidClick(b_2 s, View view) {
                LogcatUtil.d("YdSDK-JDSpreadNative", "nativeAdDidClick");
                if (builder.getListener() != null) {
                    builder.getListener().onAdClick("");
                }
            }

            @Override
            public void nativeAdDidClose(b_2 s, View view) {
                LogcatUtil.d("YdSDK-JDSpreadNative", "nativeAdDidClose");
            }

            @Override
            public void nativeAdForSplashCountdown(b_2 s, int seconds) {
                // Countdown seconds are only logged and never forwarded to the listener.
                LogcatUtil.d("YdSDK-JDSpreadNative", String.valueOf(seconds));
            }

            // Becoming visible is reported as onAdExposure, which is separate from onAdDisplay;
            // onAdDisplay fires when the image finishes loading.
            @Override
            public void nativeAdBecomeVisible(b_2 s) {
                LogcatUtil.d("YdSDK-JDSpreadNative", "nativeAdBecomeVisible");
                if (builder.getListener() != null) {
                    builder.getListener().onAdExposure();
                }
            }
        });
    }

    /**
     * Adds an exposure callback to the spread listener, invoked when the SDK reports the ad
     * visible.
     */
    public interface JDSpreadNativeListener extends AdViewSpreadListener{
        void onAdExposure();
    }
}
