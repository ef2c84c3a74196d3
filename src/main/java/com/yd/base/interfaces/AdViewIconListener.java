/*
 * Icon ad callbacks: the view when displayed, and clicks with URL.
 */
package com.yd.base.interfaces;

import android.view.View;

public interface AdViewIconListener extends AdViewListener {
    void onAdDisplay(View view);

    void onAdClick(String url);
}
