// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" through the listener's
// onAdFailed with a YdError, on the main thread.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.config.exception.YdError;

public class YdDrawVideo {

    private AdViewDrawVideoListener listener;
    private String key;
    private boolean destroyed;

    private YdDrawVideo() {
    }

    public void requestDrawVideo() {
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

    /**
     * Error code of the "no ad" answer.
     */
    public static final int NO_AD = 110;

    public static class Builder {

        private final YdDrawVideo ad = new YdDrawVideo();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setDrawVideoListener(AdViewDrawVideoListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int value) {
            return this;
        }

        public Builder setContainer(ViewGroup value) {
            return this;
        }

        public YdDrawVideo build() {
            return ad;
        }
    }
}
