/*
 * Template ad callbacks: received views, clicks by position with URL, and per-view closing.
 */
package com.yd.base.interfaces;

import android.view.View;

import java.util.List;

public interface AdViewTemplateListener extends AdViewListener {
    void onReceived(List<View> views);

    void onAdClick(int position, String url);

    void onClosed(View view);
}
