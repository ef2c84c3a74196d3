/*
 * Re-exports four drawable resource IDs from the SDK's R class under this package, each copying
 * the matching SDK value.
 */
package com.ms.banner;

import com.yd.mob.sdk.R;

public final class R$drawable {
    public static final int ms_black_background = R.drawable.ms_black_background;

    public static final int ms_gray_radius = R.drawable.ms_gray_radius;

    public static final int ms_no_banner = R.drawable.ms_no_banner;

    public static final int ms_white_radius = R.drawable.ms_white_radius;
}
