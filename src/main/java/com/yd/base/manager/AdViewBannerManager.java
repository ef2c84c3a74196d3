package com.yd.base.manager;

/**
 * Settings of a banner ad request that its adapter copies at init.
 */
public class AdViewBannerManager extends AdViewManager {

    public float width;
    public float height;
}
