// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;
import android.view.KeyEvent;

import com.yd.base.interfaces.AdViewInterstitialListener;

public class YdInterstitial extends NoAdRequest {

    /**
     * No interstitial is ever loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private YdInterstitial() {
    }

    public void requestInterstitial() {
        answerNoAd();
    }

    public static class Builder {

        private final YdInterstitial ad = new YdInterstitial();

        public Builder(Context context) {
        }

        public Builder setKey(String key) {
            ad.key = key;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            ad.listener = listener;
            return this;
        }

        public Builder setWidth(int value) {
            return this;
        }

        public Builder setHeight(int value) {
            return this;
        }

        public YdInterstitial build() {
            return ad;
        }
    }
}
