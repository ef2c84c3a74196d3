package com.yd.sdk.utils;

import android.util.Base64;

/**
 * Base64 of the SDK's request envelope (no line breaks).
 */
public final class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * Encodes the text XORed with key; an empty key gives plain Base64.
     */
    public static String encode(String text, String key) {
        return XorCodec.encodeWithKey(text, key);
    }
}
