package com.yd.base.interfaces;

import android.support.v4.app.Fragment;

import com.yd.config.exception.YdError;

/**
 * Callbacks of a content (video feed) page: the page's fragment, then its video states
 * (0 start, 1 pause, 2 resume, 3 end).
 */
public interface AdViewVideoContentListener {

    void onFragmentLoad(Fragment fragment);

    void onVideoStatus(int status);

    void onAdFailed(YdError error);
}
