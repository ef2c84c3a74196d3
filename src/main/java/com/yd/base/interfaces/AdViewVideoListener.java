/*
 * Adds video ad callbacks to AdViewListener: preparation, show, click, reward, completion, skip
 * and close.
 */
package com.yd.base.interfaces;

public interface AdViewVideoListener extends AdViewListener {
    void onVideoPrepared();

    void onAdShow();

    void onAdClick(String url);

    void onVideoReward();

    void onVideoCompleted();

    void onSkipVideo();

    void onAdClose();
}
