package com.yd.em.util;

import java.security.MessageDigest;

/**
 * Signing helper of the news module.
 */
public class EmBase64Utils {

    /**
     * Lower-case hex MD5 (32 characters) of input followed by salt. A null input gives "".
     */
    public static String md5(String input, String salt) {
        if (input == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((input + (salt == null ? "" : salt)).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
