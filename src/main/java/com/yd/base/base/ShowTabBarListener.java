/*
 * Callback through which a page fills the left, center and right sections of its top bar.
 */
package com.yd.base.base;

import android.widget.LinearLayout;

public interface ShowTabBarListener {
    /**
     * 根据不同的页面，设置不同的布局
     */
    void setTopBarViewContent(LinearLayout topBarLeftView, LinearLayout topBarCenterView, LinearLayout topBarRightView);
}
