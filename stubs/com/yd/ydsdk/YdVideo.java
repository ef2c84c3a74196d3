// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" through the listener's
// onAdFailed with a YdError, on the main thread.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;

public class YdVideo {

    private AdViewVideoListener listener;
    private String key;
    private boolean destroyed;

    /**
     * No video is ever loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    private YdVideo() {
    }

    public void requestRewardVideo() {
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

        private final YdVideo ad = new YdVideo();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setMaxTimeoutSeconds(int value) {
            return this;
        }

        public Builder setSkipEnabled(boolean value) {
            return this;
        }

        public Builder setSkipDelayMillisecond(int value) {
            return this;
        }

        public Builder setChannelId(String value) {
            return this;
        }

        public Builder setUserId(String value) {
            return this;
        }

        public YdVideo build() {
            return ad;
        }
    }
}
