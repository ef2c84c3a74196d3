/*
 * Callbacks that DrawVideoView makes for its player, its taps and its first display.
 */
package com.yd.s2s.sdk.ad.video.draw;

import com.yd.s2s.sdk.comm.S2SADError;

public interface S2SDrawVideoADListener {

    void onClick(String url);

    void onAdShow();

    void onLoad();

    void onError(S2SADError error);

    void onComplete();
}
