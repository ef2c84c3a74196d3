// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewNativeListener;

public class YdNative extends NoAdRequest {

    public void resume() {
    }

    private YdNative() {
    }

    public void requestNative() {
        answerNoAd();
    }

    public static class Builder {

        private final YdNative ad = new YdNative();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setNativeListener(AdViewNativeListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setAdCount(int value) {
            return this;
        }

        public Builder setMaxTimeoutSeconds(int value) {
            return this;
        }

        public Builder setChannelId(String value) {
            return this;
        }

        public Builder setUserId(String value) {
            return this;
        }

        public YdNative build() {
            return ad;
        }
    }
}
