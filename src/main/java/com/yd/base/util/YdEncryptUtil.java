/*
 * Reversibly scrambles strings. encode takes the UTF-8 bytes of the text, XORs each byte with
 * every byte of a fixed key and passes the result to the URL-safe Base64 helper. decode runs the
 * Base64 decoder and then the same XOR loop. XOR undoes itself, so one loop serves both
 * directions.
 */
package com.yd.base.util;

import com.yd.base.util.HDBase64Utils;

import java.nio.charset.Charset;

public class YdEncryptUtil {
    private static final String key0 = "FI()*&<";
    private static final Charset charset = Charset.forName("UTF-8");
    private static byte[] keyBytes = key0.getBytes(charset);

    private static YdEncryptUtil instance = null;

    public static YdEncryptUtil getInstance(){
        if(instance == null){
            synchronized (YdEncryptUtil.class){
                if(instance == null){
                    instance = new YdEncryptUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 解码
     *
     * @param base64String
     * @return String
     */
    public String decode(String base64String) {
        try {
            byte[] bytes = HDBase64Utils.safeUrlBase64Decode(base64String);
            // Applying each key byte in turn to the same data byte equals one XOR with the XOR of
            // all key bytes, so the order of the key bytes does not matter.
            for (int j = 0, len = bytes.length; j < len; j++) {
                for (byte key : keyBytes) {
                    bytes[j] = (byte) (key ^ bytes[j]);
                }
            }
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a Base64 decode error, is printed and gives null, whereas
            // encode gives an empty string when it fails.
            return null;
        }
    }


    /**
     * 加密
     *
     * @param data
     * @return String
     */
    public String encode(String data) {
        try {
            byte[] bytes = data.getBytes(charset);
            for (int j = 0, len = bytes.length; j < len; j++) {
                for (byte key : keyBytes) {
                    bytes[j] = (byte) (key ^ bytes[j]);
                }
            }
            return HDBase64Utils.safeUrlBase64Encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }



}
