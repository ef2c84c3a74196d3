// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewTemplateListener;

/**
 * Keeps only the key and listener, ignoring the other builder settings; unlike the real SDK,
 * requestAD fetches nothing and only calls answerNoAd.
 */
public class YdTemplate extends NoAdRequest {

    private YdTemplate() {
    }

    public void requestAD() {
        answerNoAd();
    }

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
