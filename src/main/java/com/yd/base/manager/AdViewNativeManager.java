package com.yd.base.manager;

/**
 * Settings of a native ad request that its adapter copies at init.
 */
public class AdViewNativeManager extends AdViewManager {

    public int adCount;
    public int width;
    public int height;
    public boolean isManualReport;
    public boolean showLogo;
}
