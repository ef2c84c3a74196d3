/*
 * Wraps six kinds of ad objects from the com.yd.ydsdk library: native, template, reward video,
 * interstitial, banner and icon. Each request method checks its context and key, then builds the
 * ad with an anonymous library listener. That listener forwards events to relay methods, which
 * pass them to a caller-registered callback or log and drop them when the callback or payload is
 * null. The fields keep only the latest instance of each kind, so later reload, show, ready and
 * destroy calls act on that instance. Interstitial and video are loaded first and shown later:
 * request, wait for the ready or prepared callback, then call the show method.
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
import com.yd.base.interfaces.AdViewBannerListener;
import com.yd.base.interfaces.AdViewIconListener;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.log.LogUtil;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdBanner;
import com.yd.ydsdk.YdIcon;
import com.yd.ydsdk.YdInterstitial;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;
import com.yd.ydsdk.YdVideo;

import java.lang.ref.WeakReference;
import java.util.List;

public class YdAdManager{
    /**
     * Each of these six fields is overwritten by the next request of its kind. Only setVideo
     * destroys the instance it replaces; the other request methods just drop the old reference.
     */
    private YdNative ydNative;
    private YdTemplate ydTemplate;
    private YdVideo ydVideo;
    private YdInterstitial ydInterstitial;
    private YdBanner ydBanner;
    private YdIcon ydIcon;
    /**
     * Set by requestVideo(Context, String) before the video is built on the UI thread, so it
     * changes even if the build never runs.
     */
    public String videoMedia;
    /**
     * The listener fields stay null until their setters are called. They are read when an event
     * arrives, not when the request is made, so a listener registered after a request still
     * receives that request's later events.
     */
    private OnNativeListener onNativeListener;
    private OnNativeTemplateListener onNativeTemplateListener;
    private OnNativeTemplateClickListener onNativeTemplateClickListener;
    private OnVideoListener onVideoListener;
    private OnInterstitialListener onInterstitialListener;
    private OnBannerListener onBannerListener;
    private OnIconListener onIconListener;

    /**
     * The video relays below log and return when no OnVideoListener is set, so an event that
     * arrives before registration is lost, not queued.
     */
    private void onAdVideoClose() {
        if (onVideoListener == null) {
            LogUtil.printE("onAdVideoClose: callback is null.");
            return;
        }

        onVideoListener.onAdClose();
    }

    private void onAdVideoPrepared() {
        if (onVideoListener == null) {
            LogUtil.printE("onVideoPrepared: callback is null.");
            return;
        }
        onVideoListener.onVideoPrepared();
    }

    private void onAdVideoReward() {
        if (onVideoListener == null) {
            LogUtil.printE("onAdVideoReward: callback is null.");
            return;
        }
        onVideoListener.onVideoReward();
    }

    /**
     * A null error is dropped as well as a missing listener, so OnVideoListener.onAdFailed never
     * receives null from here.
     */
    private void onAdVideoFailed(YdError e) {
        if (onVideoListener == null || e == null) {
            LogUtil.printE("onAdVideoFailed: video error callback is null or data is null");
            return;
        }
        onVideoListener.onAdFailed(e);
    }

    /**
     * A null list is dropped, but an empty list still reaches onAdDisplay, so callers must handle
     * zero ads.
     */
    private void onAdNativeDisplay(List<YdNativePojo> ads) {
        if (onNativeListener == null || ads == null) {
            LogUtil.printE("onAdNativeDisplay: native error callback is null or data is null");
            return;
        }

        onNativeListener.onAdDisplay(ads);
    }

    private void onAdNativeFailed(YdError e) {
        if (onNativeListener == null || e == null) {
            LogUtil.printE("onAdNativeFailed: native error callback is null or data is null");
            return;
        }

        onNativeListener.onAdFailed(e);
    }

    /**
     * Unlike the other relays, a missing listener here returns without logging.
     */
    private void onAdInterstitialReady() {
        if (onInterstitialListener == null) {
            return;
        }
        onInterstitialListener.onAdReady();
    }

    private void onAdInterstitialClose() {
        if (onInterstitialListener == null) {
            LogUtil.printE("onAdInterstitialClose: callback is null.");
            return;
        }

        onInterstitialListener.onAdClose();
    }

    private void onAdInterstitialFailed(YdError e) {
        if (onInterstitialListener == null || e == null) {
            LogUtil.printE("onAdInterstitialFailed: interstitial error callback is null or data is null");
            return;
        }
        onInterstitialListener.onAdFailed(e);
    }


    private void onAdNativeTemplateReceived(List<View> views) {
        if (onNativeTemplateListener == null || views == null) {
            LogUtil.printE("onAdNativeTemplateReceived: native error callback is null or data is null");
            return;
        }

        onNativeTemplateListener.onAdDisplay(views);
    }


    private void onAdNativeTemplateFailed(YdError e) {
        if (onNativeTemplateListener == null || e == null) {
            LogUtil.printE("onAdNativeTemplateFailed: native error callback is null or data is null");
            return;
        }

        onNativeTemplateListener.onAdFailed(e);
    }

    /**
     * The banner and icon relays are public, so other code can push a view, close or error
     * straight to the registered listener. They apply the same null checks as the library path.
     */
    public void onAdBannerReceived(View ad) {
        if (onBannerListener == null || ad == null) {
            LogUtil.printE("onAdBannerReceived: icon error callback is null or data is null");
            return;
        }
        onBannerListener.onReceived(ad);
    }

    public void onAdBannerClose() {
        if (onBannerListener == null) {
            LogUtil.printE("onAdBannerReceived: icon error callback is null");
            return;
        }
        onBannerListener.onClose();
    }

    public void onAdBannerFailed(YdError e) {
        if (onBannerListener == null || e == null) {
            LogUtil.printE("onAdBannerFailed: icon error callback is null or data is null");
            return;
        }
        onBannerListener.onAdFailed(e);
    }

    public void onAdIconDisplay(View ad) {
        if (onIconListener == null || ad == null) {
            LogUtil.printE("onAdIconDisplay: icon error callback is null or data is null");
            return;
        }
        onIconListener.onAdDisplay(ad);
    }

    public void onAdIconFailed(YdError e) {
        if (onIconListener == null || e == null) {
            LogUtil.printE("onAdIconFailed: icon error callback is null or data is null");
            return;
        }
        onIconListener.onAdFailed(e);
    }

    public void setOnIconListener(OnIconListener onIconListener) {
        this.onIconListener = onIconListener;
    }

    public interface OnIconListener {
        void onAdDisplay(View view);

        void onAdFailed(YdError e);

        void onAdClick(String from);
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        this.onBannerListener = onBannerListener;
    }

    public interface OnBannerListener {
        void onReceived(View viewBanner);

        void onAdFailed(YdError e);

        void onClose();
    }

    public void setOnInterstitialListener(OnInterstitialListener onInterstitialListener) {
        this.onInterstitialListener = onInterstitialListener;
    }

    public interface OnInterstitialListener {
        void onAdReady();

        void onAdClose();

        void onAdFailed(YdError e);
    }

    /**
     * Returns null and leaves ydNative unchanged when the context is null or the key is empty.
     * Otherwise it builds a one-ad native request, stores it, and starts loading at once. Clicks
     * are received but not forwarded, and results arrive through OnNativeListener. The stored
     * instance is what requestNative() reloads and destroyNative() destroys.
     */
    public YdNative requestNative(Context context, String media) {
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestNative: context is null or media is null");
            return null;
        }
        ydNative = new YdNative.Builder(context)
                .setKey(media)
                .setAdCount(1)
                .setNativeListener(new AdViewNativeListener() {

                    @Override
                    public void onAdFailed(YdError error) {
                        onAdNativeFailed(error);
                    }

                    @Override
                    public void onAdDisplay(List<YdNativePojo> ads) {
                        onAdNativeDisplay(ads);
                    }

                    @Override
                    public void onAdClick(int position, String url) {

                    }
                })
                .build();
        ydNative.requestNative();
        return ydNative;
    }

    /**
     * The container's context must be a FragmentActivity, or the cast throws ClassCastException.
     * Unlike the four-argument overload, this one does not clear the container. The width is the
     * stored screen width in pixels converted to dp. If the read throws, widthDp stays 0 and
     * becomes 330. If only the conversion throws, the raw pixel count is used as the dp width.
     */
    public void requestNativeTemplate(final ViewGroup container, String media) {

        WeakReference<Activity> mActivity = new WeakReference<Activity>((FragmentActivity) container.getContext());
        int widthDp = 0;
        try {
            widthDp = HDBaseDataStorage.getInstance().getWidthPixel();
            widthDp = DensityUtils.px2dip(widthDp);
        } catch (Exception e) {
            // keep whatever width was obtained before the failure
        }
        if (widthDp <= 0) {
            widthDp = 330;
        }
        // The container still holds its context strongly, so get() returns the activity here. The
        // request asks for one ad, height 0 and layout type 2.
        requestNativeTemplate(mActivity.get(), media, 1, widthDp, 0, 2);
    }

    /**
     * Returns null on a null context or empty key. Otherwise the user id and channel id come from
     * HDBaseDataStorage, and the built template is stored in ydTemplate and loaded immediately.
     * Received and failed events go to both template listeners. Click and close events reach only
     * OnNativeTemplateClickListener.
     */
    public YdTemplate requestNativeTemplate(Context context, String media, int adCount, int width, int height, int type) {
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestNativeTemplate: context is null or media is null");
            return null;
        }
        ydTemplate = new YdTemplate.Builder(context)
                .setWidth(width)
                .setHeight(height)
                .setAdCount(adCount)
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setLayoutType(type)
                .setKey(media)
                .setTemplateListener(new AdViewTemplateListener() {

                    @Override
                    public void onReceived(List<View> viewList) {
                        // The click listener is notified before OnNativeTemplateListener, so code
                        // in both sees the same views in that order.
                        if (onNativeTemplateClickListener != null) {
                            onNativeTemplateClickListener.onAdDisplay(viewList);
                        }
                        onAdNativeTemplateReceived(viewList);
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        if (onNativeTemplateClickListener != null) {
                            onNativeTemplateClickListener.onAdFailed(error);
                        }
                        onAdNativeTemplateFailed(error);
                    }

                    @Override
                    public void onAdClick(int position, String url) {
                        if (onNativeTemplateClickListener != null) {
                            onNativeTemplateClickListener.onAdClick(position, url);
                        }
                    }

                    @Override
                    public void onClosed(View view) {
                        if (onNativeTemplateClickListener != null) {
                            onNativeTemplateClickListener.onAdClose(view);
                        }
                    }
                })
                .build();
        ydTemplate.requestAD();
        return ydTemplate;
    }

    /**
     * Width is taken from the stored screen width in pixels and height is passed as 0f. The key,
     * user id and channel id are set as in the other builders. Returns null without touching
     * ydBanner when the context is null or the key is empty.
     */
    public YdBanner requestBanner(Context context, String media, int width, int height) {
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestBanner: context is null or media is null");
            return null;
        }
        // Received, closed and failed events are relayed to OnBannerListener; clicks stop in the
        // empty onAdClick.
        ydBanner = new YdBanner.Builder(context)
                .setKey(media)
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setWidth(HDBaseDataStorage.getInstance().getWidthPixel())
                .setHeight(0f)
                .setBannerListener(new AdViewBannerListener() {
                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onClosed() {
                        onAdBannerClose();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        onAdBannerFailed(error);
                    }

                    @Override
                    public void onReceived(View view) {
                        onAdBannerReceived(view);
                    }
                })
                .build();
        ydBanner.requestBanner();
        return ydBanner;
    }

    /**
     * Width and height are passed to the builder unchanged. Clicks are dropped and only display
     * and failure reach OnIconListener.
     */
    public YdIcon requestIcon(Context context, String media, int width, int height) {
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestNative: context is null or media is null");
            return null;
        }

        ydIcon = new YdIcon.Builder(context)
                .setKey(media)
                .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                .setWidth(width)
                .setHeight(height)
                .setIconListener(new AdViewIconListener() {

                    @Override
                    public void onAdFailed(YdError error) {
                        onAdIconFailed(error);
                    }

                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onAdDisplay(View view) {
                        onAdIconDisplay(view);
                    }
                })
                .build();
        ydIcon.requestIcon();
        return ydIcon;
    }

    /**
     * The ready check comes before argument validation, so an interstitial that is already loaded
     * is kept and nothing is rebuilt, even for a null activity or empty key. Otherwise a new
     * instance replaces the field and is loaded through the no-argument overload.
     */
    public void requestInterstitial(Activity context, int width, int height, String media) {
        if (ydInterstitial != null && ydInterstitial.isReady()) {
            return;
        }
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestInterstitial: context null " + (context == null) + "mediaId is null");
            return;
        }
        ydInterstitial = new YdInterstitial.Builder(context)
                .setKey(media)
                .setWidth(width)
                .setHeight(height)
                .setInterstitialListener(new AdViewInterstitialListener() {
                    @Override
                    public void onAdReady() {
                        onAdInterstitialReady();
                    }

                    @Override
                    public void onAdFailed(YdError errorCode) {
                        onAdInterstitialFailed(errorCode);
                    }

                    @Override
                    public void onAdDisplay() {

                    }

                    @Override
                    public void onAdClosed() {
                        onAdInterstitialClose();
                    }

                    @Override
                    public void onAdClick(String url) {

                    }

                })
                .build();
        // Loading goes through the no-argument method, which requests only while the instance
        // reports not ready.
        requestInterstitial();
    }


    /**
     * Reloads the stored interstitial without rebuilding it. It logs and does nothing when none
     * exists or the current one is already ready.
     */
    public void requestInterstitial() {
        if (ydInterstitial != null && !ydInterstitial.isReady()) {
            ydInterstitial.requestInterstitial();
        } else {
            LogUtil.printE("requestInterstitial: ydInterstitial null " + (ydInterstitial == null) + " or is ready");
        }
    }

    /**
     * Showing requires isReady(), so the usual order is request, wait for
     * OnInterstitialListener.onAdReady, then call this.
     */
    public void showInterstitial() {
        if (ydInterstitial != null && ydInterstitial.isReady()) {
            ydInterstitial.show();
        } else {
            LogUtil.printE("showInterstitial: ydInterstitial null " + (ydInterstitial == null) + " or no ready");
        }
    }

    /**
     * The field is not cleared, so getInterstitial() and isInterstitialReady() still see the
     * destroyed instance afterwards.
     */
    public void destroyInterstitial() {
        if (ydInterstitial != null) {
            ydInterstitial.destroy();
        }
    }

    public YdInterstitial getInterstitial() {
        return ydInterstitial;
    }

    /**
     * Re-requests the native ad built by requestNative(Context, String) with its original key and
     * listener. It returns null when none was built.
     */
    public YdNative requestNative() {
        if (ydNative != null) {
            ydNative.requestNative();
        } else {
            LogUtil.printE("requestNative: ydNative null " + (ydNative == null) + " or is ready");
        }
        return ydNative;
    }

    public void setOnNativeListener(OnNativeListener onNativeListener) {
        this.onNativeListener = onNativeListener;
    }

    public void setOnNativeTemplateListener(OnNativeTemplateListener onNativeListener) {
        this.onNativeTemplateListener = onNativeListener;
    }

    public void setOnNativeTemplateClickListener(OnNativeTemplateClickListener onNativeListener) {
        this.onNativeTemplateClickListener = onNativeListener;
    }

    /**
     * Synchronized, but the lock only covers validation, storing the key and posting the Runnable.
     * Building and loading run later on the UI thread, or right away if runOnUiThread is called
     * from that thread. The context must be a FragmentActivity for the cast.
     */
    public synchronized void requestVideo(final Context context, final String media) {
        if (context == null || TextUtils.isEmpty(media)) {
            LogUtil.printE("requestVideo: context is null or media is null");
            return;
        }
        videoMedia = media;
        ((FragmentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setVideo destroys any earlier video before this one takes its place. Timeout,
                // skip permission and skip delay all come from HDBaseDataStorage.
                setVideo(new YdVideo.Builder(context)
                        .setMaxTimeoutSeconds(HDBaseDataStorage.getInstance().getAdVideoTimeout())
                        .setKey(media)
                        .setChannelId(HDBaseDataStorage.getInstance().getChannel())
                        .setUserId(HDBaseDataStorage.getInstance().getVirtualUserId())
                        .setSkipEnabled(HDBaseDataStorage.getInstance().isEnabledClose())
                        .setSkipDelayMillisecond(HDBaseDataStorage.getInstance().getVideoCloseTime())
                        .setVideoListener(new AdViewVideoListener() {
                            @Override
                            public void onAdFailed(YdError e) {
                                // Each failure bumps a stored counter. Once the counter exceeds
                                // the allowed error number, the failure is hidden and
                                // YdRewardVideoActivity is launched instead. For example, with an
                                // allowed number of 2, failures one and two reach onAdFailed, and
                                // the third (3 > 2) launches the activity.
                                HDBaseDataStorage.getInstance().addAdVideoCurrentErrorNum();
                                if (HDBaseDataStorage.getInstance().getAdVideoCurrentErrorNum() > HDBaseDataStorage.getInstance().getAdVideoErrorNum()) {
                                    // The caller is told the video is prepared before the fallback
                                    // activity opens, so it gets the same prepared, reward and
                                    // close sequence as a real video.
                                    onAdVideoPrepared();
                                    // The activity's close maps to onAdClose and its completion to
                                    // onVideoReward, so callers use one OnVideoListener for both
                                    // paths.
                                    YdRewardVideoActivity.launch(context, new YdRewardVideoActivity.OnVideoListener() {
                                        @Override
                                        public void onAdClose() {
                                            onAdVideoClose();
                                        }

                                        @Override
                                        public void onAdCompleted() {
                                            onAdVideoReward();
                                        }
                                    });
                                } else {
                                    onAdVideoFailed(e);
                                }
                            }


                            @Override
                            public void onAdShow() {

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
                            public void onVideoCompleted() {

                            }

                            @Override
                            public void onAdClick(String url) {

                            }

                            @Override
                            public void onAdClose() {
                                // Both a normal close and a skip go to onAdClose, so the caller
                                // cannot tell them apart. A reward is reported only through
                                // onVideoReward.
                                onAdVideoClose();
                            }

                            @Override
                            public void onSkipVideo() {
                                onAdVideoClose();
                            }

                        }).build());
                // Runs after setVideo so it loads the new instance. Java monitors are reentrant,
                // so this synchronized call does not block when the Runnable runs inside
                // requestVideo(Context, String) on the UI thread.
                requestVideo();
            }
        });
    }

    public void setOnVideoListener(OnVideoListener onVideoListener) {
        this.onVideoListener = onVideoListener;
    }

    /**
     * A video that is already ready is left alone; only a stored, not-ready instance is asked to
     * load.
     */
    public synchronized void requestVideo() {
        if (ydVideo != null && !ydVideo.isReady()) {
            ydVideo.requestRewardVideo();
        } else {
            LogUtil.printE("requestVideo: ydVideo null " + (ydVideo == null) + " or is ready");
        }
    }

    /**
     * Show only after OnVideoListener.onVideoPrepared; otherwise this just logs.
     */
    public void showVideo() {
        if (ydVideo != null && ydVideo.isReady()) {
            ydVideo.show();
        } else {
            LogUtil.printE("showVideo: ydVideo null " + (ydVideo == null) + " or no ready");
        }
    }

    public YdVideo getVideo() {
        return ydVideo;
    }

    /**
     * Calls every per-type destroy in turn. Each one skips a null field and none clears its field,
     * so the getters still return the destroyed objects.
     */
    public void destroy() {
        destroyVideo();
        destroyBanner();
        destroyNative();
        destroyNativeTemplate();
        destroyInterstitial();
        destroyIcon();
    }

    public void destroyBanner() {
        if (ydBanner != null) {
            ydBanner.destroy();
        }
    }

    public void destroyIcon() {
        if (ydIcon != null) {
            ydIcon.destroy();
        }
    }

    public void destroyVideo() {
        if (ydVideo != null) {
            ydVideo.destroy();
        }
    }

    /**
     * Destroys the held video before storing the new one. Passing the instance already held
     * destroys it and then keeps it, and passing null destroys the current one and empties the
     * field.
     */
    public void setVideo(YdVideo ydVideo) {
        if (this.ydVideo != null) {
            this.ydVideo.destroy();
        }
        this.ydVideo = ydVideo;
    }

    /**
     * Returns false whenever no OnInterstitialListener is registered, even if an interstitial
     * exists, so key events reach the ad only after setOnInterstitialListener.
     */
    public boolean interstitialKeyDown(int keyCode, KeyEvent event) {
        if (onInterstitialListener == null || ydInterstitial == null) {
            return false;
        }
        return ydInterstitial.keyDown(keyCode, event);
    }

    /**
     * Reports false without a registered listener even when an ad is loaded. This is stricter than
     * the check showInterstitial uses.
     */
    public boolean isInterstitialReady() {
        if (onInterstitialListener == null || ydInterstitial == null) {
            return false;
        }
        return ydInterstitial.isReady();
    }

    /**
     * Unlike the interstitial check, no listener is required.
     */
    public boolean isVideoReady() {
        if (ydVideo == null) {
            return false;
        }
        return ydVideo.isReady();
    }

    public void destroyNative() {
        if (ydNative != null) {
            ydNative.destroy();
        }
    }

    public YdNative getNative() {
        return ydNative;
    }

    public void destroyNativeTemplate() {
        if (ydTemplate != null) {
            ydTemplate.destroy();
        }
    }

    /**
     * 请求模板广告，宽度为屏幕宽度减去 margin
     *
     * @param container 容器，会被清空
     * @param media     字符串
     * @param margin      间距调整
     * @param aspectRatio      宽高比，决定布局类型
     */
    public void requestNativeTemplate(final ViewGroup container, String media, int margin, float aspectRatio) {
        // The container's context must be a FragmentActivity. The container is emptied first,
        // inside the try, so if clearing throws, widthDp stays 0 and becomes 330. The margin is
        // subtracted in pixels before conversion. For example, a 1080 px screen with a 60 px
        // margin converts 1020 px to dp.
        WeakReference<Activity> mActivity = new WeakReference<Activity>((FragmentActivity) container.getContext());
        int widthDp = 0;
        try {
            container.removeAllViews();
            widthDp = HDBaseDataStorage.getInstance().getWidthPixel() - margin;
            widthDp = DensityUtils.px2dip(widthDp);
        } catch (Exception e) {
            // keep whatever width was obtained before the failure
        }
        // Zero or negative widths, such as when margin is at least the screen width, fall back to
        // 330 dp.
        if (widthDp <= 0) {
            widthDp = 330;
        }
        // Exact float equality: 3f gives type 0, 1.32f gives 1, 1.78f gives 2, and any other
        // ratio, such as 1.777f, gives 404.
        int layoutType = aspectRatio == 3f ? 0 : aspectRatio == 1.32f ? 1 : aspectRatio == 1.78f ? 2 : 404;
        requestNativeTemplate(mActivity.get(), media, 1, widthDp, 0, layoutType);
    }

    /**
     * onVideoPrepared and onVideoReward can also come from the fallback activity after repeated
     * failures, not only from the library video.
     */
    public interface OnVideoListener {
        void onVideoPrepared();

        void onVideoReward();


        void onAdFailed(YdError e);

        void onAdClose();
    }

    public interface OnNativeListener {
        void onAdDisplay(List<YdNativePojo> ads);

        void onAdFailed(YdError e);
    }

    /**
     * Receives only received and failed events. Clicks and closes go to
     * OnNativeTemplateClickListener alone.
     */
    public interface OnNativeTemplateListener {
        void onAdDisplay(List<View> ads);

        void onAdFailed(YdError e);
    }

    /**
     * Gets every template event, and for received and failed it is called before
     * OnNativeTemplateListener. The message argument of onAdClick carries the url from the library
     * callback.
     */
    public interface OnNativeTemplateClickListener {
        void onAdDisplay(List<View> ads);

        void onAdFailed(YdError e);

        void onAdClick(int position, String message);

        void onAdClose(View view);
    }

}
