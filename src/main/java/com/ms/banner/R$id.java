/*
 * Re-exports view ID resources from the SDK's R class so code in this package can look up banner
 * views by ID. Every field copies the SDK value of the same name, so the IDs here always equal the
 * SDK's own.
 */
package com.ms.banner;

public final class R$id {
    public static final int bannerArcView = com.yd.mob.sdk.R.id.bannerArcView;

    public static final int bannerContainer = com.yd.mob.sdk.R.id.bannerContainer;

    public static final int bannerDefaultImage = com.yd.mob.sdk.R.id.bannerDefaultImage;

    public static final int bannerTitle = com.yd.mob.sdk.R.id.bannerTitle;

    public static final int bannerViewPager = com.yd.mob.sdk.R.id.bannerViewPager;

    /**
     * These IDs, center through matrix, are plain integers here, and nothing in this class maps
     * them to any other value.
     */
    public static final int center = com.yd.mob.sdk.R.id.center;

    public static final int center_crop = com.yd.mob.sdk.R.id.center_crop;

    public static final int center_inside = com.yd.mob.sdk.R.id.center_inside;

    public static final int circleIndicator = com.yd.mob.sdk.R.id.circleIndicator;

    public static final int fit_center = com.yd.mob.sdk.R.id.fit_center;

    public static final int fit_end = com.yd.mob.sdk.R.id.fit_end;

    public static final int fit_start = com.yd.mob.sdk.R.id.fit_start;

    public static final int fit_xy = com.yd.mob.sdk.R.id.fit_xy;

    /**
     * indicatorInside and numIndicatorInside are IDs separate from circleIndicator and
     * numIndicator, so each lookup has to use the exact variant.
     */
    public static final int indicatorInside = com.yd.mob.sdk.R.id.indicatorInside;

    public static final int matrix = com.yd.mob.sdk.R.id.matrix;

    public static final int numIndicator = com.yd.mob.sdk.R.id.numIndicator;

    public static final int numIndicatorInside = com.yd.mob.sdk.R.id.numIndicatorInside;

    public static final int titleView = com.yd.mob.sdk.R.id.titleView;
}
