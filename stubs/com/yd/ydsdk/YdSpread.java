// Stand-in for the YD aggregated ad SDK (com.yd.ydsdk), which the tree does not bundle.
// Written from the callers only: every request answers "no ad" (NoAdRequest).
package com.yd.ydsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.interfaces.AdViewSpreadListener;

public class YdSpread extends NoAdRequest {

    private YdSpread() {
    }

    public void requestSpread() {
        answerNoAd();
    }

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
