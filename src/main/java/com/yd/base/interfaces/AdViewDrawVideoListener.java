/*
 * Draw video callbacks: loaded views as a list, display, and clicks.
 */
package com.yd.base.interfaces;

import android.view.View;

import java.util.List;

public interface AdViewDrawVideoListener extends AdViewListener {
    void onAdViewLoaded(List<View> views);

    void onAdShow();

    void onAdClick(String url);
}
