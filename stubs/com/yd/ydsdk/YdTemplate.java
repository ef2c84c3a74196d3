// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" through the listener's
// onAdFailed with a YdError, on the main thread.
package com.yd.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;

public class YdTemplate {

    private AdViewTemplateListener listener;
    private String key;
    private boolean destroyed;

    private YdTemplate() {
    }

    public void requestAD() {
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

        private final YdTemplate ad = new YdTemplate();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setTemplateListener(AdViewTemplateListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setAdCount(int value) {
            return this;
        }

        public Builder setWidth(int value) {
            return this;
        }

        public Builder setHeight(int value) {
            return this;
        }

        public Builder setLayoutType(int value) {
            return this;
        }

        public Builder setChannelId(String value) {
            return this;
        }

        public Builder setUserId(String value) {
            return this;
        }

        public YdTemplate build() {
            return ad;
        }
    }
}
