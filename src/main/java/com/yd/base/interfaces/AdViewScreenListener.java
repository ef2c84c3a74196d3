package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

/**
 * Callbacks of a screen (splash or lock-screen) ad.
 */
public interface AdViewScreenListener {

    void onAdDisplay();

    void onAdClick(String url);

    void onAdSkipped();

    void onAdFailed(YdError error);
}
