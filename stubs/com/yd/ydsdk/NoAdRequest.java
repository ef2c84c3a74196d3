// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle: the part
// its ad requests share. Every request answers "no ad" through the listener's onAdFailed with a
// YdError, on the main thread.
package com.yd.ydsdk;

import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewListener;
import com.yd.config.exception.YdError;

abstract class NoAdRequest {

    /**
     * Error code of the "no ad" answer.
     */
    static final int NO_AD = 110;

    AdViewListener listener;
    String key;
    private boolean destroyed;

    final void answerNoAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(new YdError(NO_AD, "no ad: " + key));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
