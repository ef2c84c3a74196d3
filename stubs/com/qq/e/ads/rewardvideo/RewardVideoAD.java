// Stand-in for the GDT (Tencent) ad SDK: rewarded video; a load answers onError with "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.NoAd;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, null, posId, listener);
    }

    public void loadAD() {
        NoAd.post(new NoAd.Answer() {
            @Override
            public void noAd(AdError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * These are fixed values (never shown, expiry 0), and showAD does nothing, while the SDK
     * reports and plays the loaded ad.
     */
    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }
}
