package com.yd.sdk.core.listener;

import android.support.annotation.Keep;

/**
 * Error callback shared by every public listener of the SDK.
 */
@Keep
public interface BaseListener {

    @Keep
    void onError(int code, String message);
}
