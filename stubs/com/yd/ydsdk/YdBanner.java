// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewBannerListener;

public class YdBanner extends NoAdRequest {

    private YdBanner() {
    }

    public void requestBanner() {
        answerNoAd();
    }

    public static class Builder {

        private final YdBanner ad = new YdBanner();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setWidth(int value) {
            return this;
        }

        public Builder setHeight(float value) {
            return this;
        }

        public Builder setChannelId(String value) {
            return this;
        }

        public Builder setUserId(String value) {
            return this;
        }

        public YdBanner build() {
            return ad;
        }
    }
}
