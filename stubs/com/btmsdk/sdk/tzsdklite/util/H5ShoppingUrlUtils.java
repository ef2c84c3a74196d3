// Stand-in for the Tencent tz task SDK lite (com.btmsdk.sdk.tzsdklite): the shopping page address; the stand-in has none and
// answers onRuntimeError on the main thread.
package com.btmsdk.sdk.tzsdklite.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.btmsdk.sdk.tzsdklite.listener.TzShoppingUrlListener;

public final class H5ShoppingUrlUtils {
    private H5ShoppingUrlUtils() {
    }

    public static void getTMShoppingH5(String userId, String loginKey, Context context, final TzShoppingUrlListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRuntimeError("no shopping page");
            }
        });
    }
}
