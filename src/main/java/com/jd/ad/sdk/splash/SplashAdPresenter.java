/*
 * Takes a splash ad from a bound view through to clicks: bindView sizes the view, wires the skip
 * button's countdown and tap, registers an AttachStateListener, sets up the click area and loads
 * the creative image. The view must be stored with setSplashView before bindView, or error 20023
 * is reported. splashView, cachedDrawable and listener are shared by these steps: preloadImage can
 * fill cachedDrawable early so loadImage shows the ad without a second request. Every listener
 * callback is skipped while no listener is set.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jd.ad.sdk.R;
import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;
import com.jd.ad.sdk.report.AdInfo;

import ad.sdk.base.core.data.AdImageData;
import ad.sdk.base.core.data.AdItemData;
import ad.sdk.base.core.data.AdResultData;
import ad.sdk.base.core.data.Config;
import ad.sdk.base.core.exposure.AdExposureHelper;
import ad.sdk.base.core.listener.AdListener;
import ad.sdk.base.core.loader.Loader;
import ad.sdk.base.core.model.AdData;
import ad.loader.AdResponseHelper;
import ad.sdk.base.core.util.AdLog;
import ad.sdk.base.core.util.DisplayUtil;
import ad.sdk.base.core.util.LinkOpener;
import ad.sdk.base.core.util.ThreadUtil;

import f.g.a.a.d1.q_2;
import f.g.a.a.q0.c_2;
import f.g.a.a.r0.a;
import f.g.a.a.t0.b_2;

import java.util.List;

public class SplashAdPresenter extends AdResponseHelper {

    /**
     * Receives shown, click, skip, exposure, countdown and error events; while it is null these
     * events are dropped.
     */
    public AdListener listener;
    public AdData adData;
    /**
     * Root of the bound splash layout; set back to null when it detaches from its window.
     */
    public View splashView;
    /**
     * Drawable fetched by preloadImage; when present, loadImage uses it instead of requesting the
     * image.
     */
    public Drawable cachedDrawable;

    /**
     * Tracks exposure of the attached view and records clicks from both the ad and the skip
     * button.
     */
    public AdExposureHelper exposureHelper = new AdExposureHelper();

    public SplashAdPresenter(AdResultData adResponse, AdData adDataResponse) {
        super(adResponse);
        this.adData = adDataResponse;
    }

    /**
     * Maps the configured click area type to an AreaType: 1, 2 and 3 give AREA_SHOW_ONLY,
     * AREA_SHOW_WITH_CLICK and AREA_NOT_SHOW. Any other value, e.g. 0, or a missing config gives
     * DEFAULT.
     */
    @NonNull
    public final AreaType getAreaType() {
        Config config = Loader.config;
        if (config == null) {
            String message = "areaType==== config=" + config;
            AdLog.error("no config for splash ad");
            return AreaType.DEFAULT;
        }
        int clickAreaType = config.getClickAreaType();
        String message = "areaType==== ssp=" + clickAreaType;
        switch (clickAreaType) {
            case 1:
                return AreaType.AREA_SHOW_ONLY;
            case 2:
                return AreaType.AREA_SHOW_WITH_CLICK;
            case 3:
                return AreaType.AREA_NOT_SHOW;
            default:
                return AreaType.DEFAULT;
        }
    }

    public View getSplashView() {
        return splashView;
    }

    /**
     * Needs adResponse and splashView; a missing one is reported as error 20024 or 20023
     * respectively, and nothing is bound.
     */
    public void bindView(Context context) {
        if (adResponse == null) {
            notifyError(20024, "ad result data is null");
            return;
        }
        View adView = splashView;
        if (adView == null) {
            notifyError(20023, "ad view is null");
            return;
        }

        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        // The ad's width and height pass through dpToPx before being applied as layout sizes.
        final int width = DisplayUtil.dpToPx(context, adData.getWidth());
        final int height = DisplayUtil.dpToPx(context, adData.getHeight());
        // A view without layout params gets new FrameLayout params; existing params keep their
        // type and only their size changes.
        if (layoutParams == null) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else if (adData != null) {
            layoutParams.height = height;
            layoutParams.width = width;
            adView.setLayoutParams(layoutParams);
        }

        final JadRectangleSkipView skipBtn = adView.findViewById(R.id.jad_splash_skip_btn);
        // The skip button counts down adData's skip time. Both the end of the countdown and a tap
        // on the button report to the listener and then call removeCallbacks on the button.
        skipBtn.bind(adData.getSkipTime(), new JadRectangleSkipView.OnSkipListener() {

            @Override
            public void onCountdownEnd(View view) {
                notifyCountdownFinished();
                skipBtn.removeCallbacks(null);
            }

            @Override
            public void onClick(View view) {
                onSkipClick(view);
                skipBtn.removeCallbacks(null);
            }
        });
        ImageView imageView = adView.findViewById(R.id.jad_splash_image);
        // Countdown and exposure tracking wait until the view is attached to a window; see
        // AttachStateListener.
        adView.addOnAttachStateChangeListener(new AttachStateListener(this, adView, skipBtn));
        setupClickArea(context, adView, skipBtn);
        loadImage(context, imageView, adView);
    }

    // Adds the click area that matches the configured area type and wires the click handler
    public final void setupClickArea(Context context, View adView, View skipView) {
        FrameLayout clickAreaContainer = adView.findViewById(R.id.jad_splash_click_area_container);

        LayoutInflater inflater = LayoutInflater.from(context);
        AreaType areaType = getAreaType();
        String message = "areaType=======" + areaType;

        // DEFAULT shares the AREA_SHOW_WITH_CLICK branch. Both add the second click-area layout
        // and make only that inflated child clickable, while AREA_SHOW_ONLY and AREA_NOT_SHOW make
        // the whole ad view clickable.
        switch (areaType) {
            case AREA_SHOW_ONLY:
                clickAreaContainer.addView(inflater.inflate(R.layout.jad_splash_click_area_type1, null),
                        createFullWidthLayoutParams());
                clickAreaContainer.setVisibility(View.VISIBLE);
                setClickListener(context, adView, skipView);
                break;
            case AREA_SHOW_WITH_CLICK:
            default:
                View childView = inflater.inflate(R.layout.jad_splash_click_area_type2, null);
                clickAreaContainer.addView(childView,
                        createFullWidthLayoutParams());
                clickAreaContainer.setVisibility(View.VISIBLE);
                setClickListener(context, childView, skipView);
                break;
            case AREA_NOT_SHOW:
                // The container is hidden, but tapping the ad view itself still runs the click
                // handler.
                clickAreaContainer.setVisibility(View.GONE);
                setClickListener(context, adView, skipView);
                break;
        }
    }

    /**
     * Shows the ad image and reports the ad shown. A drawable cached by preloadImage is used at
     * once; otherwise the first image item of the first ad is requested. A missing first ad
     * reports 20025, a null or empty item list reports 20026 and a failed load reports 20027.
     */
    public final void loadImage(Context context, final ImageView imageView, final View adView) {
        if (cachedDrawable != null) {
            imageView.setImageDrawable(cachedDrawable);
            notifyAdShow(adView);
            return;
        }

        if (getFirstAd(adResponse) != null) {
            List<AdImageData> adItems = buildDefaultItems(getFirstAd(adResponse));
            if (adItems != null && !adItems.isEmpty()) {
                AdImageData item = adItems.get(0);
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    // Only the g override shows the ad, by setting the drawable and calling
                    // notifyAdShow; the placeholder callback a does nothing.
                    c_2.s(context.getApplicationContext())
                            .x(item.getUrl())
                            .r(q_2.d)
                            .d0(new a<Drawable>() {

                                @Override
                                public void a(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void f(@Nullable Drawable errorDrawable) {
                                    AdLog.error("[load] AnExpressSplashAd Resource onLoadFailed");
                                    notifyError(20027, "ad image load failed");
                                }

                                @Override
                                public void g(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                    imageView.setImageDrawable(resource);
                                    notifyAdShow(adView);
                                }
                            });
                }
            } else {
                notifyError(20026, "ad image is null");
            }
        } else {
            notifyError(20025, "ad adm is null");
        }
    }

    public void setSplashView(View splashView) {
        this.splashView = splashView;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public final FrameLayout.LayoutParams createFullWidthLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * visibleDuration receives the visible ratio from ExposureCallback, or 0 when the view was not
     * exposed.
     */
    public void notifyExposure(View adView, boolean isVisible, AdInfo report, int visibleDuration) {
        if (listener != null) {
            listener.onExposure(adView, 1, isVisible, report, visibleDuration);
        }
    }

    public void notifyAdShow(final View adView) {
        if (listener != null) {
            listener.onAdShown(adView);
        }
    }

    /**
     * The click is recorded on exposureHelper before the listener is told, and it is attributed to
     * the stored splashView rather than to the tapped view.
     */
    public void notifyAdClick() {
        exposureHelper.recordClick();
        if (listener != null) {
            listener.onAdClicked(getSplashView(), 1);
        }
    }

    /**
     * Skip taps are also recorded as clicks on exposureHelper, then passed to the listener along
     * with the skip button view.
     */
    public void onSkipClick(View view) {
        exposureHelper.recordClick();
        if (listener != null) {
            listener.onSkipClicked(view);
        }
    }

    public void notifyCountdownFinished() {
        if (listener != null) {
            listener.onCountdownFinished();
        }
    }

    public void notifyError(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    /**
     * Inflates the splash layout with no parent; pass the result to setSplashView before calling
     * bindView.
     */
    public View inflateSplashView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.jad_splash_layout, null);
    }

    public final void setClickListener(Context context, View adView, View skipView) {
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdItemData item = getFirstAd(adResponse);
                skipView.removeCallbacks(null);
                // The deep link path needs all of these: adData with deep links enabled, a first
                // ad with click type "1" and a non-empty deep link. The click URL is passed along
                // too. Otherwise the click is still reported, but the click URL opens only for
                // click type "1" with a non-empty URL; e.g. click type "2" reports the click and
                // opens nothing.
                if (adData != null && adData.isDeepLinkEnabled() && item != null && "1".equals(item.getClickType()) && !TextUtils.isEmpty(item.getDeepLink())) {
                    notifyAdClick();
                    // Macros in both links are replaced before either is opened.
                    String deeplink = replaceMacros(item.getDeepLink());
                    String clickUrl = replaceMacros(item.getClickUrl());
                    LinkOpener.openDeepLink(context, deeplink, clickUrl);
                } else {
                    notifyAdClick();
                    if (item != null && "1".equals(item.getClickType()) && !TextUtils.isEmpty(item.getClickUrl())) {
                        String clickUrl = replaceMacros(item.getClickUrl());
                        LinkOpener.openUrl(context, clickUrl);
                    }
                }
            }
        });
    }

    /**
     * Reached from a TaskExecutor task through StartCountdownRunnable. It returns if the view has
     * already detached; otherwise it starts the skip countdown on the main thread, because it
     * touches a view.
     */
    public void startCountdown() {
        if (splashView == null) {
            return;
        }
        JadRectangleSkipView skipView = splashView.findViewById(R.id.jad_splash_skip_btn);
        if (skipView != null) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    skipView.start();
                }
            });
        }
    }

    /**
     * Fetches the first ad image ahead of binding so loadImage can reuse it. The old cache is
     * cleared first so an earlier ad's image is not reused for this one. Missing data and load
     * failures are ignored here and left to loadImage, which requests the image again and reports
     * errors.
     */
    public void preloadImage(final Context context) {
        if (cachedDrawable != null) {
            cachedDrawable = null;
        }

        if (context == null) {
            return;
        }

        if (getFirstAd(adResponse) != null) {
            List<AdImageData> adItems = buildDefaultItems(getFirstAd(adResponse));
            if (adItems != null && !adItems.isEmpty()) {
                AdImageData item = adItems.get(0);
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    c_2.s(context.getApplicationContext())
                            .x(item.getUrl())
                            .r(q_2.a)
                            .d0(new a<Drawable>() {

                                @Override
                                public void f(@Nullable Drawable errorDrawable) {
                                }

                                @Override
                                public void g(@NonNull Drawable resource, @Nullable b_2<? super Drawable> transition) {
                                    cachedDrawable = resource;
                                }

                                @Override
                                public void a(@Nullable Drawable placeholder) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Click-area layouts chosen by getAreaType; setupClickArea handles DEFAULT the same way as
     * AREA_SHOW_WITH_CLICK.
     */
    public enum AreaType {
        DEFAULT,
        AREA_SHOW_ONLY,
        AREA_SHOW_WITH_CLICK,
        AREA_NOT_SHOW;
    }
}
