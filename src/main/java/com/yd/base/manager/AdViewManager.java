/*
 * requestAd looks up an adapter class under the ration's name plus a number for the ad type, and
 * startAdapter creates it, hands it this manager and the ration, and starts it with handle. The
 * running adapter is kept in adViewAdapter. Its failures come back through onAdapterFailed, which
 * sends a network's failure on to doS2sMode and turns an S2S failure into onAdFailed on the
 * listener stored under key and suffix. suffix and s2sMode are set anew by each requestAd or
 * doS2sMode call. key and the listener must be in place before requestAd, or a failure reaches no
 * one.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewAdapter;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Base of the ad managers: keeps the caller's listeners by key and suffix ("_spread",
 * "_interstitial", ...), picks a ration (network) by weight, runs that network's adapter and falls
 * back to the S2S adapter when it fails.
 */
public class AdViewManager {

    public WeakReference<Context> contextRef;
    public String key;
    public String uuid;
    public boolean isResultReturn;
    public long maxTimeoutMs = 5000;
    public Handler mainHandler;
    public Runnable mainScreenRunnable;
    public CommLayoutHelper commLayoutHelper;
    public AdViewAdapter adViewAdapter;

    /**
     * Entries are keyed by key and suffix joined together, so setting a listener again for the
     * same pair replaces the old one.
     */
    private final Map<String, Object> adInterfaces = new HashMap<>();
    private String suffix;
    /**
     * True while the S2S adapter is the one running, so that its failure ends the request instead
     * of falling back again.
     */
    private boolean s2sMode;

    public void setAdListener(String key, String suffix, Object listener) {
        adInterfaces.put(key + suffix, listener);
    }

    public Object getAdInterface(String key, String suffix) {
        return adInterfaces.get(key + suffix);
    }

    /**
     * Draws one ration with a probability proportional to its weight; with no positive weight the
     * first one is taken.
     */
    public Ration selectRation(List<Ration> rations) {
        if (rations == null || rations.isEmpty()) {
            return null;
        }
        // Weights below zero count as zero. Example: weights 3, 1 and 0 give a total of 4. A draw
        // of 3.5 becomes 0.5 after the first ration and -0.5 after the second, so the second is
        // returned. A ration of weight 0 is never returned while the total is positive.
        double total = 0;
        for (Ration ration : rations) {
            total += Math.max(ration.weight, 0);
        }
        if (total > 0) {
            double r = new Random().nextDouble() * total;
            for (Ration ration : rations) {
                r -= Math.max(ration.weight, 0);
                if (r < 0) {
                    return ration;
                }
            }
        }
        return rations.get(0);
    }

    public void requestAd(Ration ration, String suffix) {
        this.suffix = suffix;
        s2sMode = false;
        // The registry key is the ration name, "_" and the type number: a ration named "abc" with
        // "_banner" looks up "abc_1". A null ration or an empty name goes straight to S2S.
        Class<? extends AdViewAdapter> adapterClass = ration == null || TextUtils.isEmpty(ration.name) ? null
                : AdViewAdRegistry.getInstance().getAdapterClass(ration.name + "_" + adType(suffix));
        if (adapterClass == null) {
            doS2sMode(suffix);
            return;
        }
        startAdapter(adapterClass, ration);
    }

    public void doS2sMode(String suffix) {
        this.suffix = suffix;
        s2sMode = true;
        // An unknown suffix maps to 99, so it looks up "s2s_99".
        Class<? extends AdViewAdapter> adapterClass = AdViewAdRegistry.getInstance().getAdapterClass("s2s_" + adType(suffix));
        if (adapterClass == null) {
            notifyFailed(new YdError("no ad fill"));
            return;
        }
        Ration ration = new Ration();
        ration.name = "s2s";
        startAdapter(adapterClass, ration);
    }

    /**
     * Called by an adapter's onFailed: a network falls back to S2S, S2S itself reports no ad.
     */
    public void onAdapterFailed(AdViewAdapter adapter) {
        // Failures from an adapter that is no longer the current one, or that come after a result
        // was returned, are ignored, so a late callback cannot start a second fallback or a second
        // failure report.
        if (adapter != adViewAdapter || isResultReturn) {
            return;
        }
        if (s2sMode) {
            notifyFailed(new YdError("no ad fill"));
        } else {
            // The failed adapter is destroyed before doS2sMode puts the S2S adapter in its place.
            adapter.destroy();
            doS2sMode(suffix);
        }
    }

    private void startAdapter(Class<? extends AdViewAdapter> adapterClass, Ration ration) {
        try {
            AdViewAdapter adapter = adapterClass.newInstance();
            // Set before initAdapter and handle, so a failure that the adapter reports while still
            // inside handle passes the identity check in onAdapterFailed.
            adViewAdapter = adapter;
            adapter.initAdapter(contextRef == null ? null : contextRef.get(), this, ration);
            adapter.handle();
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-Manager", "adapter " + adapterClass.getName() + ": " + e);
            // An exception from creating or starting the adapter goes straight to the listener,
            // with no S2S fallback.
            notifyFailed(new YdError(e.toString()));
        }
    }

    /**
     * Every listener kind has onAdFailed(YdError); it is found by name.
     */
    private void notifyFailed(YdError error) {
        Object listener = getAdInterface(key, suffix);
        if (listener == null) {
            return;
        }
        try {
            // getMethod also finds a public inherited onAdFailed. A listener without one only
            // causes a log line.
            listener.getClass().getMethod("onAdFailed", YdError.class).invoke(listener, error);
        } catch (Exception e) {
            LogcatUtil.e("YdSDK-Manager", "onAdFailed: " + e);
        }
    }

    private static int adType(String suffix) {
        switch (suffix == null ? "" : suffix) {
            case "_banner":
                return 1;
            case "_interstitial":
                return 2;
            case "_native":
                return 3;
            case "_video":
                return 5;
            case "_spread":
                return 7;
            case "_icon":
                return 8;
            case "_template":
                return 10;
            case "_draw_video":
                return 12;
            case "_full_video":
                return 13;
            case "_video_content":
                return 14;
            default:
                return 99;
        }
    }

    /**
     * After destroy no listeners remain, so a later failure notification reaches no one.
     */
    public void destroy() {
        if (mainHandler != null && mainScreenRunnable != null) {
            mainHandler.removeCallbacks(mainScreenRunnable);
        }
        if (adViewAdapter != null) {
            adViewAdapter.destroy();
            adViewAdapter = null;
        }
        adInterfaces.clear();
    }
}
