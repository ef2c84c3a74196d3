/*
 * Adapter contract for reward video ads, adding the app listener that adapters notify.
 */
package com.yd.sdk.core.spi.ad.reward;

import com.yd.api.YdAd;
import com.yd.sdk.core.base.AdAdapter;

/**
 * APIs to be exposed
 *
 */
public interface RewardVideoAd extends AdAdapter {
    void setListener(YdAd.RewardVideoAdListener rewardVideoAdListener);
}
