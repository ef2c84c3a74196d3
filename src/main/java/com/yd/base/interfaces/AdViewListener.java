package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

/**
 * What every ad listener answers: the ad could not be had.
 */
public interface AdViewListener {
    void onAdFailed(YdError error);
}
