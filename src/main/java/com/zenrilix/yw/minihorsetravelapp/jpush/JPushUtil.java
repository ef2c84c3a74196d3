package com.zenrilix.yw.minihorsetravelapp.jpush;

/**
 * Helpers for the push messages.
 */
public class JPushUtil {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
