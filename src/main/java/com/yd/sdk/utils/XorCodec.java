/*
 * Turns strings into Base64 text after XOR-ing their UTF-8 bytes with a key, and turns that text
 * back into strings. Both directions use the same loop, which XORs each data byte with every key
 * byte in turn. Running it twice with the same key therefore restores the bytes, so encode and
 * decode match only when they use the same key. Failures are printed and mapped to a fallback
 * value instead of being thrown.
 */
package com.yd.sdk.utils;

import java.nio.charset.Charset;

public class XorCodec {
	private static final Charset charset = Charset.forName("UTF-8");
    private static volatile XorCodec instance = null;

    private static byte[] emptyKey;

    /**
     * Creates one shared instance lazily with double-checked locking, and the volatile field stops
     * other threads from seeing a half-built object. All the codec methods are static, so the
     * instance holds no state of its own.
     */
    public static XorCodec getInstance() {
        if (instance == null) {
            synchronized (XorCodec.class) {
                if (instance == null) {
                    instance = new XorCodec();
                }
            }
        }
        return instance;
    }

    static {
    	emptyKey = "".getBytes(charset);
    }

    public static String decode(String str) {
        return decodeBytes(str, emptyKey);
    }

    public static String decodeWithKey(String str, String key) {
        // A null key throws NullPointerException here, outside the try, rather than returning
        // null.
        return decodeBytes(str, key.getBytes(charset));
    }

    private static String decodeBytes(String str, byte[] key) {
        try {
            byte[] bytes = Base64Codec.decode(str);
            int i = 0;
            int len = bytes.length;
            while (i < len) {
                int j = 0;
                int keyLength = key.length;
                while (j < keyLength) {
                    // Worked example: key bytes 0x01 and 0x03 give byte ^ 0x01 ^ 0x03, which is
                    // the same as XOR with 0x02, so only the XOR of all key bytes affects the
                    // result.
                    bytes[i] = (byte) (key[j] ^ bytes[i]);
                    j++;
                }
                i++;
            }
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encode(String str) {
        return encodeBytes(str, emptyKey);
    }

    public static String encodeWithKey(String str, String key) {
        return encodeBytes(str, key.getBytes(charset));
    }

    private static String encodeBytes(String str, byte[] key) {
        try {
            byte[] bytes = str.getBytes(charset);
            int i = 0;
            int len = bytes.length;
            while (i < len) {
                int j = 0;
                int keyLength = key.length;
                while (j < keyLength) {
                    bytes[i] = (byte) (key[j] ^ bytes[i]);
                    j++;
                }
                i++;
            }
            return Base64Codec.encode(bytes);
        } catch (Exception e) {
            // Unlike decoding, a failure here returns an empty string, which NetRequest.get takes
            // to mean that there is no query.
            e.printStackTrace();
            return "";
        }
    }
}
