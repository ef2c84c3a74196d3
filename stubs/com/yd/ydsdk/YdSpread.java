// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" through the listener's
// onAdFailed with a YdError, on the main thread.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.config.exception.YdError;

public class YdSpread {

    private AdViewSpreadListener listener;
    private String key;
    private boolean destroyed;

    private YdSpread() {
    }

    public void requestSpread() {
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

        private final YdSpread ad = new YdSpread();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setSkipOnClickListener(View.OnClickListener value) {
            return this;
        }

        public Builder setContainer(ViewGroup value) {
            return this;
        }

        public YdSpread build() {
            return ad;
        }
    }
}
