// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewIconListener;

public class YdIcon extends NoAdRequest {

    private YdIcon() {
    }

    public void requestIcon() {
        answerNoAd();
    }

    public static class Builder {

        private final YdIcon ad = new YdIcon();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setIconListener(AdViewIconListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setWidth(int value) {
            return this;
        }

        public Builder setHeight(int value) {
            return this;
        }

        public Builder setChannelId(String value) {
            return this;
        }

        public Builder setUserId(String value) {
            return this;
        }

        public YdIcon build() {
            return ad;
        }
    }
}
