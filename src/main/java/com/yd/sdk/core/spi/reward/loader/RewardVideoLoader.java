/*
 * Runs as an AdLifecycle. start checks the parm and fetches the media config, and the result is
 * posted to the main thread before the picker is built. next then walks the picker, skips items
 * AdRegistry cannot map to a RewardVideoAd, and sets up and loads the first one that maps. The
 * network callbacks and each adapter's error reach the loader's state only through Runnables
 * posted to mainHandler.
 */
package com.yd.sdk.core.spi.reward.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.api.YdAd;
import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.base.AdAdapter;
import com.yd.sdk.core.listener.BaseListener;
import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.WeightedRandomPicker;
import com.yd.sdk.core.model.ad2.AdResponse;
import com.yd.sdk.core.registry.AdRegistry;
import com.yd.sdk.core.spi.AdLifecycle;
import com.yd.sdk.core.spi.ad.reward.RewardVideoAd;
import com.yd.sdk.s2s.ad.request.AdRequest;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.task.response.Response2;

/**
 * Loads one rewarded video for the media id: fetches the media config, orders its items with
 * WeightedRandomPicker and tries each item's adapter in turn until one loads. Each error moves on
 * to the next item; when none is left the listener gets the last error. stop() releases the
 * current adapter and ends the chain.
 */
public final class RewardVideoLoader implements AdLifecycle {

    private static final String TAG = "YdSDK-LOADER";

    private final RewardVideoParm parm;
    private final YdAd.RewardVideoAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeightedRandomPicker picker;
    private AdAdapter current;
    /**
     * Once stop sets this, next returns at once and fail only logs, so no adapter is loaded and
     * the listener gets no further onError.
     */
    private boolean stopped;

    public RewardVideoLoader(RewardVideoParm parm, YdAd.RewardVideoAdListener listener) {
        this.parm = parm;
        this.listener = listener;
    }

    @Override
    public void start() {
        // A missing parm, context or media id fails synchronously with 2000, before any request is
        // made.
        if (parm == null || parm.getContext() == null || TextUtils.isEmpty(parm.getMediaId())) {
            fail(2000, "RewardVideoParm error");
            return;
        }
        ApiClient.fetchMediaConfig(new AdRequest(parm, parm.getVuid()), new ApiClient.Callback2<AdResponse>() {
            @Override
            public void onSuccess(Response2<AdResponse> response) {
                final AdResponse body = response == null ? null : response.getBody();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a ret of "0" counts as success. For example, ret "1" gives 2100
                        // "mediaconfig ret 1", and a null body gives "mediaconfig ret null".
                        if (body == null || !TextUtils.equals(body.getRet(), "0")) {
                            fail(2100, "mediaconfig ret " + (body == null ? "null" : body.getRet()));
                            return;
                        }
                        picker = new WeightedRandomPicker(body);
                        // 2101 "no ad" reaches the listener only if the picker yields no usable
                        // item at all.
                        next(2101, "no ad");
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(2102, "fetch mediaconfig failure");
                    }
                });
            }
        });
    }

    /**
     * Releases the previous adapter and loads the next item; code and msg are the error handed to
     * the listener when no item is left.
     */
    private void next(int code, String msg) {
        if (stopped) {
            return;
        }
        // The previous adapter is released before the next one loads, so at most one adapter is
        // held at a time.
        releaseCurrent();
        while (picker != null && picker.hasNext()) {
            AdItem item = picker.next();
            AdAdapter adapter = AdRegistry.getAdapterFor(item);
            // Items whose adapter is missing or is not a RewardVideoAd are skipped with a log.
            // They leave the pending error code and message unchanged.
            if (!(adapter instanceof RewardVideoAd)) {
                Logger.logError(TAG, "no adapter for " + item.getPlatform());
                continue;
            }
            current = adapter;
            // self is captured so the error callback can tell whether its adapter is still the
            // current one.
            final AdAdapter self = adapter;
            adapter.setup(parm, item, new BaseListener() {
                @Override
                public void onError(final int errCode, final String errMsg) {
                    // Posted, so the fall-through runs on the main thread after the adapter's own
                    // reportError has returned.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An error from an adapter that was already released or replaced is
                            // dropped. Without this check, one adapter failing twice would skip an
                            // extra item.
                            if (current == self) {
                                // The adapter's code and message replace the earlier ones. For
                                // example, if item A fails with 40020 and item B with 5004, the
                                // listener finally gets 5004.
                                next(errCode, errMsg);
                            }
                        }
                    });
                }
            });
            ((RewardVideoAd) adapter).setListener(listener);
            // load comes after setup and setListener, so the adapter has its request, item and
            // both listeners before it starts.
            adapter.load();
            return;
        }
        // Reached when the picker is used up or was never built.
        fail(code, msg);
    }

    private void fail(int code, String msg) {
        Logger.logError(TAG, code + " " + msg);
        // The error is always logged, but the listener hears it only before stop and only when one
        // was given.
        if (!stopped && listener != null) {
            listener.onError(code, msg);
        }
    }

    private void releaseCurrent() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    @Override
    public void stop() {
        // stopped is set before the release, so any error still posted is ignored by next. The
        // release also clears current, so a posted error no longer matches self.
        stopped = true;
        releaseCurrent();
    }
}
