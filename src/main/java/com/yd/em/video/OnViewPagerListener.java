package com.yd.em.video;

/**
 * Page events of MyLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been laid out.
     */
    void onInitComplete();

    /**
     * A page left the screen; isNext tells whether the pager was moving forward.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The pager settled on a page; isBottom is set when it is the last one.
     */
    void onPageSelected(boolean isNext, int position, boolean isBottom);
}
