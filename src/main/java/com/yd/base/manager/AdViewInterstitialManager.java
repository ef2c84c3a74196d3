package com.yd.base.manager;

/**
 * Settings of a interstitial ad request that its adapter copies at init.
 */
public class AdViewInterstitialManager extends AdViewManager {

    public int width;
    public int height;
}
