package com.yd.em.single;

/**
 * Told when the pull-up news pager scrolls its host so that the tab bar reaches the top.
 */
public interface EmNestedScrollListener {
    void scrollToTab();
}
