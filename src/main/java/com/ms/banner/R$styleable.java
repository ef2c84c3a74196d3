/*
 * Re-exports the SDK's banner attribute set. msBanner is the attribute array handed to
 * obtainStyledAttributes, and each int field is an index into the TypedArray that call returns.
 * All values are copied from the SDK's R.styleable, so the indices line up with msBanner only
 * because both come from that same class.
 */
package com.ms.banner;

public final class R$styleable {
    /**
     * This is an index, not a resource ID. Pass it to a TypedArray getter, for example
     * getResourceId(index, fallback), which returns the fallback when the attribute is not set in
     * XML.
     */
    public static final int msBanner_ms_banner_banner_default_image = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_banner_default_image;

    public static final int msBanner_ms_banner_banner_layout = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_banner_layout;

    public static final int msBanner_ms_banner_delay_time = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_delay_time;

    public static final int msBanner_ms_banner_image_scale_type = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_image_scale_type;

    public static final int msBanner_ms_banner_indicator_drawable_selected = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_drawable_selected;

    public static final int msBanner_ms_banner_indicator_drawable_unselected = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_drawable_unselected;

    public static final int msBanner_ms_banner_indicator_height = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_height;

    public static final int msBanner_ms_banner_indicator_margin = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_margin;

    public static final int msBanner_ms_banner_indicator_selected_height = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_selected_height;

    public static final int msBanner_ms_banner_indicator_selected_width = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_selected_width;

    public static final int msBanner_ms_banner_indicator_width = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_indicator_width;

    /**
     * As with every index here, TypedArray getters return the caller's default when the layout
     * leaves this attribute unset.
     */
    public static final int msBanner_ms_banner_is_auto_play = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_is_auto_play;

    public static final int msBanner_ms_banner_scroll_time = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_scroll_time;

    public static final int msBanner_ms_banner_title_background = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_background;

    public static final int msBanner_ms_banner_title_height = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_height;

    public static final int msBanner_ms_banner_title_textcolor = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_textcolor;

    public static final int msBanner_ms_banner_title_textsize = com.yd.mob.sdk.R.styleable.msBanner_ms_banner_title_textsize;

    /**
     * This is the attribute array the index fields point into. An index value of 0, for example,
     * refers to msBanner[0], so the array and the indices must not come from different R classes.
     */
    public static final int[] msBanner = com.yd.mob.sdk.R.styleable.msBanner;
}
