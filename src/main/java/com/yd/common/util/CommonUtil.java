package com.yd.common.util;

/**
 * Click debounce of the S2S ads: clicks closer than 1 s to the last one are not valid.
 */
public class CommonUtil {

    private static long lastClickTime;

    public static synchronized boolean isValidClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
