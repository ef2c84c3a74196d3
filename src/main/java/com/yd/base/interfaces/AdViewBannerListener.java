/*
 * Banner ad callbacks: the received view, clicks with URL, closing.
 */
package com.yd.base.interfaces;

import android.view.View;

public interface AdViewBannerListener extends AdViewListener {
    void onReceived(View view);

    void onAdClick(String url);

    void onClosed();
}
