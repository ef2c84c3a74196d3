// Stand-in for the GDT (Tencent) ad SDK: splash ad; a fetch answers onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Context context, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, appId, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        NoAd.post(new NoAd.Answer() {
            @Override
            public void noAd(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    /**
     * The container is ignored: this only posts onNoAD, and showAd below does nothing, while the
     * SDK shows the ad in the container.
     */
    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
    }
}
