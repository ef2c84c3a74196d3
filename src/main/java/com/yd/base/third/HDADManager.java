/*
 * Wraps five SDK ad types (reward video, interstitial, native, native template and icon) behind
 * one object that holds the most recent instance of each, plus one optional caller listener per
 * type. Each request method builds the SDK object with its Builder and attaches an anonymous SDK
 * listener that forwards selected events to relay methods. Those relays pass an event on only when
 * the caller's listener and the payload are non-null, and otherwise usually log. The expected
 * order is: set listeners, request, check readiness, show, then destroy() to release everything
 * held.
 */
package com.yd.base.third;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdIcon;
import com.yd.ydsdk.YdInterstitial;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;
import com.yd.ydsdk.YdVideo;

import java.lang.ref.WeakReference;
import java.util.List;

public class HDADManager {
    /**
     * The relays read these listener fields when an event arrives, so a listener set after the
     * request still receives later events.
     */
    private OnVideoListener onVideoListener;
    private YdVideo ydVideo;

    private OnInterstitialListener onInterstitialListener;
    private YdInterstitial ydInterstitial;

    private OnNativeTemplateListener onNativeTemplateListener;
    private YdTemplate ydTemplate;
    private OnIconListener onIconListener;
    private YdNative ydNative;
    private YdIcon ydIcon;
    private OnNativeListener onNativeListener;

    /**
     * Holds the media id from the latest requestVideo(Context, String) call. It is written before
     * the UI-thread rebuild runs.
     */
    public String videoMedia;

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    public void setOnInterstitialListener(OnInterstitialListener onInterstitialListener) {
        this.onInterstitialListener = onInterstitialListener;
    }

    public void setOnNativeTemplateListener(OnNativeTemplateListener onNativeTemplateListener) {
        this.onNativeTemplateListener = onNativeTemplateListener;
    }

    public void setOnIconListener(OnIconListener onIconListener) {
        this.onIconListener = onIconListener;
    }

    public void setOnNativeListener(OnNativeListener onNativeListener) {
        this.onNativeListener = onNativeListener;
    }

    /**
     * Each relay below drops the event when no caller listener is set, so events are never queued
     * for a later listener.
     */
    private void onAdVideoPrepared() {
        if(onVideoListener == null){
            LogUtil.printE("onVideoPrepared: callback is null.");
            return;
        }
        onVideoListener.onVideoPrepared();
    }

    /**
     * Failure relays also drop a null error, so a caller's onAdFailed never receives null.
     */
    private void onAdVideoFailed(YdError ydError) {
        if(onVideoListener == null || ydError == null){
            LogUtil.printE("onAdVideoFailed: video error callback is null or data is null");
            return;
        }
        onVideoListener.onAdFailed(ydError);
    }

    private void onAdVideoReward() {
        if(onVideoListener == null){
            LogUtil.printE("onAdVideoReward: callback is null.");
            return;
        }
        onVideoListener.onVideoReward();
    }

    private void onAdVideoClose() {
        if(onVideoListener == null){
            LogUtil.printE("onAdVideoClose: callback is null.");
            return;
        }
        onVideoListener.onAdClose();
    }

    private void onAdNativeFailed(YdError ydError) {
        if(onNativeListener == null || ydError == null){
            LogUtil.printE("onAdNativeFailed: native error callback is null or data is null");
            return;
        }
        onNativeListener.onAdFailed(ydError);
    }

    private void onAdNativeDisplay(List<YdNativePojo> nativePojoList) {
        if(onNativeListener == null || nativePojoList == null){
            LogUtil.printE("onAdNativeDisplay: native error callback is null or data is null");
            return;
        }
        onNativeListener.onAdDisplay(nativePojoList);
    }

    /**
     * The icon relays are public, unlike the other relays, so code outside this class can also
     * trigger the icon listener.
     */
    public void onAdIconDisplay(View view) {
        if(onIconListener == null || view == null){
            LogUtil.printE("onAdIconDisplay: icon error callback is null or data is null");
            return;
        }
        onIconListener.onAdDisplay(view);
    }

    public void onAdIconFailed(YdError error) {
        if(onIconListener == null || error == null){
            LogUtil.printE("onAdIconFailed: icon error callback is null or data is null");
            return;
        }
        onIconListener.onAdFailed(error);
    }

    private void onAdNativeTemplateFailed(YdError ydError) {
        if(onNativeTemplateListener == null || ydError == null){
            LogUtil.printE("onAdNativeTemplateFailed: native error callback is null or data is null");
            return;
        }
        onNativeTemplateListener.onAdFailed(ydError);
    }

    private void onAdNativeTemplateReceived(List<View> views) {
        if(onNativeTemplateListener == null || views == null){
            LogUtil.printE("onAdNativeTemplateReceived: native error callback is null or data is null");
            return;
        }
        onNativeTemplateListener.onAdDisplay(views);
    }

    private void onAdInterstitialClose() {
        if(onInterstitialListener == null){
            LogUtil.printE("onAdInterstitialClose: callback is null.");
            return;
        }
        onInterstitialListener.onAdClose();
    }

    /**
     * This is the only relay that returns silently without logging when the listener is missing.
     */
    private void onAdInterstitialReady() {
        if(onInterstitialListener == null){
            return;
        }
        onInterstitialListener.onAdReady();
    }

    private void onAdInterstitialFailed(YdError ydError) {
        if(onInterstitialListener == null || ydError == null){
            LogUtil.printE("onAdInterstitialFailed: interstitial error callback is null or data is null");
            return;
        }
        onInterstitialListener.onAdFailed(ydError);
    }

    /**
     * Returns null for a null context or an empty media id. Otherwise it builds a one-ad native
     * request tagged with the stored channel and virtual user id, keeps it in ydNative and starts
     * loading it at once. Native click events are not forwarded.
     */
    public YdNative requestNative(Context context, String mediaId) {
        if(context == null || TextUtils.isEmpty(mediaId)){
            LogUtil.printE("requestNative: context is null or media is null");
            return null;
        }
        ydNative = new YdNative.Builder(context)
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setKey(mediaId)
                .setAdCount(1)
                .setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdDisplay(List<YdNativePojo> list) {
                        onAdNativeDisplay(list);
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        onAdNativeFailed(ydError);
                    }

                    @Override
                    public void onAdClick(int vIndex, String url) {

                    }
                })
                .build();
        ydNative.requestNative();
        return ydNative;
    }

    /**
     * Reloads the instance from the last requestNative(Context, String), and returns it as is,
     * which may be null when nothing was built yet.
     */
    public YdNative requestNative() {
        if(ydNative == null){
            LogUtil.printE("requestNative: ydNative null " + (ydNative == null) + " or is ready");
        }else{
            ydNative.requestNative();
        }
        return ydNative;
    }

    public YdNative getNative() {
        return ydNative;
    }

    public YdVideo getVideo() {
        return ydVideo;
    }

    public YdInterstitial getInterstitial() {
        return ydInterstitial;
    }

    /**
     * The lock only covers storing the media id and posting the Runnable; the rebuild itself runs
     * later on the UI thread. The context must be a FragmentActivity, or the cast throws
     * ClassCastException.
     */
    public synchronized void requestVideo(final Context context, final String mediaId) {
        if(context == null || TextUtils.isEmpty(mediaId)){
            LogUtil.printE("requestVideo: context is null or media is null");
            return;
        }
        this.videoMedia = mediaId;
        ((FragmentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous video is destroyed before a new one replaces the field, so only one
                // video instance is alive at a time.
                destroyVideo();
                // The skip-enabled flag and the skip delay come from HDDataStorage at build time,
                // so later changes to them affect only the next rebuild.
                ydVideo = new YdVideo.Builder(context)
                        .setKey(mediaId)
                        .setSkipEnabled(HDDataStorage.getInstance().isEnabledClose())
                        .setSkipDelayMillisecond(HDDataStorage.getInstance().getVideoCloseTime())
                        .setVideoListener(new AdViewVideoListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                                onAdVideoFailed(ydError);
                            }

                            @Override
                            public void onAdClose() {
                                onAdVideoClose();
                            }

                            @Override
                            public void onSkipVideo() {

                            }

                            @Override
                            public void onVideoCompleted() {

                            }

                            @Override
                            public void onVideoPrepared() {
                                onAdVideoPrepared();
                            }

                            @Override
                            public void onVideoReward() {
                                onAdVideoReward();
                            }

                            @Override
                            public void onAdClick(String url) {

                            }
                        })
                        .build();
                // This calls the synchronized no-argument overload, which takes the lock again on
                // the UI thread, separately from the outer call.
                requestVideo();
            }
        });
    }

    public synchronized void requestVideo() {
        // Loading is skipped when there is no instance or an ad is already loaded, so a ready
        // video is never reloaded over.
        if(ydVideo == null || ydVideo.isReady()){
            LogUtil.printE("requestVideo: ydVideo null " + (ydVideo == null) + " or is ready");
            return;
        }
        ydVideo.requestRewardVideo();
    }

    /**
     * Returns false when no video has been built, and otherwise the SDK's own readiness.
     */
    public boolean isVideoReady() {
        if(ydVideo == null){
            return false;
        }
        return ydVideo.isReady();
    }

    public void showVideo() {
        if(ydVideo != null && ydVideo.isReady()) {
            ydVideo.show();
        }else{
            LogUtil.printE("showVideo: ydVideo null " + (ydVideo == null) + " or no ready");
        }
    }

    public void requestInterstitial(Activity context, int width, int height, String mediaId) {
        // An already-loaded interstitial short-circuits the call before the arguments are checked.
        // A not-yet-ready one is replaced by a freshly built instance.
        if(ydInterstitial != null && ydInterstitial.isReady()) return;
        if(context == null || TextUtils.isEmpty(mediaId)){
            LogUtil.printE("requestInterstitial: context null " + (context == null) +  "mediaId is null");
            return;
        }
        ydInterstitial = new YdInterstitial.Builder(context)
                .setKey(mediaId)
                .setWidth(width)
                .setHeight(height)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdDisplay() {

                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        onAdInterstitialFailed(ydError);
                    }

                    @Override
                    public void onAdClosed() {
                        onAdInterstitialClose();
                    }

                    @Override
                    public void onAdClick(String url) {

                    }

                    @Override
                    public void onAdReady() {
                        onAdInterstitialReady();
                    }
                })
                .build();
        requestInterstitial();
    }

    public void requestInterstitial(){
        // Loading is skipped when no instance exists or one is already loaded; the same readiness
        // rule applies as for video.
        if(ydInterstitial == null || ydInterstitial.isReady()){
            LogUtil.printE("requestInterstitial: ydInterstitial null " + (ydInterstitial == null) +  " or is ready");
            return;
        }
        ydInterstitial.requestInterstitial();
    }

    public void showInterstitial(){
        if(ydInterstitial == null || !ydInterstitial.isReady()){
            LogUtil.printE("showInterstitial: ydInterstitial null " + (ydInterstitial == null) +  " or no ready");
            return;
        }
        ydInterstitial.show();
    }

    public boolean isInterstitialReady(){
        // Both this check and interstitialKeyDown also require a caller listener, so they return
        // false even for a loaded ad when no listener is set.
        if(onInterstitialListener == null || ydInterstitial == null){
            return false;
        }
        return ydInterstitial.isReady();
    }

    public boolean interstitialKeyDown(int keyCode, KeyEvent event){
        if(onInterstitialListener == null || ydInterstitial == null){
            return false;
        }
        return ydInterstitial.keyDown(keyCode,event);
    }

    /**
     * Returns null for a null context or an empty media id. Otherwise it builds a template request
     * with the given count, size and layout type, stores it in ydTemplate and starts loading.
     * Click and close events are not forwarded.
     */
    public YdTemplate requestNativeTemplate(Context context, String mediaId, int adCount, int width, int height, int layoutType) {
        if(context == null || TextUtils.isEmpty(mediaId)){
            LogUtil.printE("requestNativeTemplate: context is null or media is null");
            return null;
        }
        ydTemplate = new YdTemplate.Builder(context)
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setKey(mediaId)
                .setAdCount(adCount)
                .setWidth(width)
                .setLayoutType(layoutType)
                .setHeight(height)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onAdFailed(YdError ydError) {
                        onAdNativeTemplateFailed(ydError);
                    }

                    @Override
                    public void onReceived(List<View> list) {
                        onAdNativeTemplateReceived(list);
                    }

                    @Override
                    public void onAdClick(int vIndex, String url) {

                    }

                    @Override
                    public void onClosed(View view) {

                    }
                })
                .build();

        ydTemplate.requestAD();

        return ydTemplate;
    }

    public void requestNativeTemplate(ViewGroup viewGroup, String mediaId, int margin, float aspectRatio){
        // The weak reference is dereferenced immediately while the view still holds its context. A
        // view whose context is not a FragmentActivity makes the cast throw.
        WeakReference<FragmentActivity> contextWeakReference = new WeakReference<>((FragmentActivity)viewGroup.getContext());
        int width = 0;
        try{
            // The container's old views are cleared before the request. An exception here or in
            // the width lookup leaves width at 0, which falls back to 330.
            viewGroup.removeAllViews();
            // The margin is subtracted in pixels before the conversion to dp. A margin as wide as
            // the screen gives width 0 or less, which also becomes 330.
            width = HDBaseDataStorage.getInstance().getWidthPixel() - margin;
            width = DensityUtils.px2dip(width);
        }catch (Exception e){
        }
        if(width <= 0){
            width = 330;
        }
        // layout type picked by the template's aspect ratio
        int ydLayoutType = 404;
        // Exact float equality picks the type: 3.0f gives 0, 1.32f gives 1, 1.78f gives 2, and any
        // other ratio, such as 1.5f, keeps 404.
        if(aspectRatio == 3.0f){
            ydLayoutType = 0;
        }else if(aspectRatio == 1.32f){
            ydLayoutType = 1;
        }else if(aspectRatio == 1.78f){
            ydLayoutType = 2;
        }
        // Height is passed as 0, and only one ad is requested.
        requestNativeTemplate(contextWeakReference.get(), mediaId, 1, width, 0, ydLayoutType);
    }

    /**
     * This full-width variant subtracts no margin, leaves the container's existing views in place
     * and always uses layout type 2.
     */
    public void requestNativeTemplate(ViewGroup viewGroup, String mediaId){
        WeakReference<FragmentActivity> contextWeakReference = new WeakReference<>((FragmentActivity)viewGroup.getContext());
        int width = 0;
        try{
            width = HDBaseDataStorage.getInstance().getWidthPixel();
            width = DensityUtils.px2dip(width);
        }catch (Exception e){
        }
        if(width <= 0){
            width = 330;
        }
        requestNativeTemplate(contextWeakReference.get(), mediaId, 1, width, 0, 2);
    }

    /**
     * Destroys every held instance but leaves the fields set, so the getters still return the
     * destroyed objects afterwards.
     */
    public void destroy() {
        destroyVideo();
        destroyNative();
        destroyNativeTemplate();
        destroyInterstitial();
        destroyIcon();
    }

    public void destroyInterstitial() {
        if(ydInterstitial != null){
            ydInterstitial.destroy();
        }
    }

    public void destroyIcon() {
        if(ydIcon != null){
            ydIcon.destroy();
        }
    }

    /**
     * Uses the same pattern as requestNative: null for bad arguments, otherwise a stored icon
     * request tagged with the user and channel that starts loading at once. Click events are not
     * forwarded.
     */
    public YdIcon requestIcon(Context context, String mediaId, int width, int height) {
        if(context == null || TextUtils.isEmpty(mediaId)){
            LogUtil.printE("requestNative: context is null or media is null");
            return null;
        }
        ydIcon = new YdIcon.Builder(context)
                .setKey(mediaId)
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setWidth(width)
                .setHeight(height)
                .setIconListener(new AdViewIconListener() {
                    @Override
                    public void onAdDisplay(View view) {
                        onAdIconDisplay(view);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        onAdIconFailed(error);
                    }

                    @Override
                    public void onAdClick(String url) {

                    }
                })
                .build();
        ydIcon.requestIcon();
        return ydIcon;
    }

    public void destroyNativeTemplate() {
        if(ydTemplate != null){
            ydTemplate.destroy();
        }
    }

    public void destroyVideo() {
        if(ydVideo != null){
            ydVideo.destroy();
        }
    }

    public void destroyNative() {
        if(ydNative != null){
            ydNative.destroy();
        }
    }

    /**
     * Destroys the current video before adopting the one supplied. The relay listener is attached
     * only to videos built by requestVideo(Context, String).
     */
    public void setVideo(YdVideo ydVideo) {
        if(this.ydVideo != null){
            this.ydVideo.destroy();
        }
        this.ydVideo = ydVideo;
    }

    public interface OnVideoListener{
        void onVideoPrepared();
        void onVideoReward();
        void onAdFailed(YdError ydError);
        void onAdClose();
    }

    public interface OnInterstitialListener{
        void onAdReady();
        void onAdFailed(YdError ydError);
        void onAdClose();
    }

    public interface OnNativeTemplateListener{
        void onAdFailed(YdError ydError);
        void onAdDisplay(List<View> list);
    }

    /**
     * onAdClick in this interface is never called by this class, because the icon SDK listener's
     * click handler is empty.
     */
    public interface OnIconListener{
        void onAdFailed(YdError ydError);
        void onAdDisplay(View view);
        void onAdClick(String source);
    }

    public interface OnNativeListener{
        void onAdFailed(YdError ydError);
        void onAdDisplay(List<YdNativePojo> ydNativePojoList);
    }
}
