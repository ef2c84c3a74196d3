package com.yd.config.utils;

import android.util.Log;

/**
 * Log of the ad modules. d and i print only with isDebug on; e always prints.
 */
public class LogcatUtil {
    private static final String TAG = "YdSDK";
    public static boolean isDebug;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
