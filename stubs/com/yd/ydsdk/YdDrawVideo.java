// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewDrawVideoListener;

public class YdDrawVideo extends NoAdRequest {

    private YdDrawVideo() {
    }

    public void requestDrawVideo() {
        answerNoAd();
    }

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
