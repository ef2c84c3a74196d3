/*
 * Reward video request parameters: everything from AdParm plus a screen orientation, which stays
 * ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED until setOrientation is called.
 */
package com.yd.api.parm;

import android.content.pm.ActivityInfo;

/**
 * 激励视频广告参数
 */
public final class RewardVideoParm extends AdParm<RewardVideoParm> {

    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public int getOrientation() {
        return orientation;
    }

    public RewardVideoParm setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }
}
