package com.yd.sdk.core.listener.manager;

import com.yd.api.YdAd;
import com.yd.sdk.core.reward.RewardVideoAd;

/**
 * Hands the S2S player the listener of the rewarded video that started it.
 */
public final class ListenerManager {

    public static YdAd.RewardVideoAdListener getRewardVideoListener() {
        return RewardVideoAd.getAdListener();
    }
}
