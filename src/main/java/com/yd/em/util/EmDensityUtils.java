/*
 * setAppContext copies the screen size and density into static fields, and both conversions read
 * those. Before it is called, the density is 1 and both sizes are 0.
 */
package com.yd.em.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversion, read from the context given to setAppContext.
 */
public class EmDensityUtils {
    public static int mScreenWidth;
    public static int mScreenHeight;
    private static float mDensity = 1f;

    public static void setAppContext(Context context) {
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mDensity = metrics.density;
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5, which is
     * 28.
     */
    public static int dip2px(float dip) {
        return (int) (dip * mDensity + 0.5f);
    }

    public static int px2dip(int px) {
        return (int) (px / mDensity + 0.5f);
    }
}
