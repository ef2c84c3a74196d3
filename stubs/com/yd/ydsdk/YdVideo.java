// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;

import com.yd.base.interfaces.AdViewVideoListener;

public class YdVideo extends NoAdRequest {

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
        answerNoAd();
    }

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
