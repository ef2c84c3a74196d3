/*
 * Interstitial ad callbacks: ready, displayed, clicked with a URL, closed.
 */
package com.yd.base.interfaces;

public interface AdViewInterstitialListener extends AdViewListener {
    void onAdReady();

    void onAdDisplay();

    void onAdClick(String url);

    void onAdClosed();
}
