package com.yd.sdk.s2s.util;

/**
 * Click debounce of the S2S player: a second click within 1 s is refused.
 */
public final class ClickUtil {

    private static final long INTERVAL = 1000L;
    private static long lastClickTime;

    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
