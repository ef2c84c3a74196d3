/*
 * Spread ad callbacks: displayed, clicked with a URL, and closed.
 */
package com.yd.base.interfaces;

public interface AdViewSpreadListener extends AdViewListener {
    void onAdDisplay();

    void onAdClick(String url);

    void onAdClose();
}
