// Stand-in for the GDT (Tencent) ad SDK: banner ad view; a load answers onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Does nothing here; the GDT banner refreshes at this interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        NoAd.post(new NoAd.Answer() {
            @Override
            public void noAd(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
