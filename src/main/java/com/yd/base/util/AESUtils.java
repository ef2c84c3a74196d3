/*
 * Encrypts and decrypts strings with AES using a key, and optionally an IV, fixed at construction.
 * Each operation builds a fresh Cipher from the shared key and iv fields, runs doFinal once and
 * encodes the ciphertext for transport. The Base64 pair is encryptData and decryptData, the
 * URL-safe Base64 pair is encryptSafeUrlData and decryptSafeUrlData, and the lowercase hex pair is
 * encryptHex and decryptHex. Text must be decrypted with the partner of the method that encrypted
 * it, using an instance built with the same key and IV.
 */
package com.yd.base.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>AES加解密</p>
 * <p>Description: AES加解密</p>
 */
public class AESUtils {

    /**
     * Default transformation. The Base64 methods always use it; the hex methods use it only when
     * cipherStr is null or empty.
     */
    private static final String ALGORITHM_STR = "AES/CBC/PKCS5Padding";

    private static final String ALGORITHM = "AES";

    /**
     * Shared read-only by every operation once a constructor has set it.
     */
    private SecretKeySpec key;
    /**
     * Stays null unless the two-string constructor ran; only the hex methods check for null before
     * passing it to init.
     */
    private IvParameterSpec iv;

    /**
     * Turns each byte into two lowercase hex digits, so the result is twice the input length; for
     * example {10, -1} gives "0aff".
     */
    private String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        String tmp = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension: without it byte -1 would become "ffffffff"
            // instead of "ff".
            tmp = Integer.toHexString(b[i] & 0XFF);
            // Values below 16 give a single digit, so a leading zero keeps each byte at exactly
            // two characters.
            if (tmp.length() == 1) {
                sb.append("0");
            }

            sb.append(tmp);
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Reverses byte2hex by reading the input two characters at a time; uppercasing first lets
     * lowercase digits match the table in toByte.
     */
    private byte[] hex2byte(String strhex) {
        strhex = strhex.toUpperCase();
        int l = strhex.length();
        // Integer division drops a trailing odd character, so "0af" decodes to the single byte 10.
        l /= 2;
        byte[] ret = new byte[l];
        char[] tmp = strhex.toCharArray();
        for (int i = 0; i < l; i++) {
            // The first character is the high nibble and the second the low; "3C" gives 3 << 4 |
            // 12 = 60.
            ret[i] = (byte) (toByte(tmp[i * 2]) << 4 | toByte(tmp[(i * 2) + 1]));
        }
        return ret;
    }

    /**
     * A digit's value is its index in the uppercase table, so 'B' maps to 11.
     */
    private byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf((int) c);
        return b;
    }

    
    /**
     * Uses the raw bytes as the key with no IV.
     */
    public AESUtils(byte[] key) {
        this.key = new SecretKeySpec(key, ALGORITHM);
    }


    /**
     *
     * @param key 内容加密秘钥,长度须为16、24或32字节
     * @param iv  加密初始向量,长度必须是16
     */
    public AESUtils(String key, String iv) {
        try {
            // The key length is counted in UTF-8 bytes, not characters: 16 ASCII characters give a
            // 16-byte key, but 16 Chinese characters give 48 bytes. AES rejects that length with
            // InvalidKeyException at init, not here.
            this.key = new SecretKeySpec(key.getBytes("utf-8"), ALGORITHM);
            // AES/CBC needs a 16-byte IV; any other length fails at cipher.init with
            // InvalidAlgorithmParameterException.
            this.iv = new IvParameterSpec(iv.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the exception is only printed, and key and iv stay null.
            e.printStackTrace();
        }
    }

    /**
     *
     * @param key 内容加密秘钥,长度须为16、24或32字节
     */
    public AESUtils(String key) {
        // Leaves iv null, so this instance suits the hex methods with a transformation that takes
        // no IV, such as ECB.
        try {
            this.key = new SecretKeySpec(key.getBytes("utf-8"), ALGORITHM);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加密
     *
     * @param data 进行加密的数据
     * @return 加密后的字符串
     * @throws UnsupportedEncodingException        加密过程可能出现的异常
     * @throws NoSuchAlgorithmException            加密过程可能出现的异常
     * @throws NoSuchPaddingException              加密过程可能出现的异常
     * @throws InvalidKeyException                 加密过程可能出现的异常
     * @throws InvalidAlgorithmParameterException  加密过程可能出现的异常
     * @throws IllegalBlockSizeException           加密过程可能出现的异常
     * @throws BadPaddingException                 加密过程可能出现的异常
     */
    public String encryptData(String data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A new Cipher for each call keeps calls from sharing cipher state; only key and iv are
        // shared.
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        // The iv field is passed as is, even when this instance was built without one.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        return HDBase64Utils.encode(encryptedData);
    }

    /**
     * 加密并转为十六进制字符串
     *
     * @param cipherStr 密钥算法类型,例如AES/ECB/PKCS5Padding
     */
    public String encryptHex(String data , String cipherStr) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        // TextUtils.isEmpty treats null and "" alike, so both select the default CBC
        // transformation.
        if (!TextUtils.isEmpty(cipherStr)){
            cipher =  Cipher.getInstance(cipherStr);
        }else {
            cipher =  Cipher.getInstance(ALGORITHM_STR);
        }

        // Choosing the init overload by whether an IV exists lets key-only instances run IV-free
        // modes.
        if(iv != null){
            cipher.init(Cipher.ENCRYPT_MODE, key,iv);
        }else {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        }
        // PKCS5 padding always adds 1 to 16 bytes: 5 input bytes become 16 ciphertext bytes (32
        // hex characters), and 16 input bytes become 32 (64 hex characters).
        byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        return byte2hex(encryptedData);
    }

    /**
     * Uses the default CBC transformation with whatever IV this instance has.
     */
    public String encryptHex(String data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return encryptHex(data,null);
    }

    /**
     * 安全的url下加密
     *
     * @param data 进行加密的数据
     * @return 加密后的字符串
     * @throws UnsupportedEncodingException        加密过程可能出现的异常
     * @throws NoSuchAlgorithmException            加密过程可能出现的异常
     * @throws NoSuchPaddingException              加密过程可能出现的异常
     * @throws InvalidKeyException                 加密过程可能出现的异常
     * @throws InvalidAlgorithmParameterException  加密过程可能出现的异常
     * @throws IllegalBlockSizeException           加密过程可能出现的异常
     * @throws BadPaddingException                 加密过程可能出现的异常
     */
    public String encryptSafeUrlData(String data)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Same steps as encryptData; only the final text encoding differs, so output must go to
        // decryptSafeUrlData.
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        return HDBase64Utils.safeUrlBase64Encode(encryptedData);
    }

    /**
     * 解密
     *
     * @param base64Data 进行解密的数据
     * @return 解密后的字符串
     * @throws UnsupportedEncodingException        解密过程可能出现的异常
     * @throws NoSuchAlgorithmException            解密过程可能出现的异常
     * @throws NoSuchPaddingException              解密过程可能出现的异常
     * @throws InvalidKeyException                 解密过程可能出现的异常
     * @throws InvalidAlgorithmParameterException  解密过程可能出现的异常
     * @throws IllegalBlockSizeException           解密过程可能出现的异常
     * @throws BadPaddingException                 解密过程可能出现的异常
     */
    public String decryptData(String base64Data) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // The text is decoded back to ciphertext bytes before doFinal; doFinal throws
        // BadPaddingException when the key or IV does not match.
        byte[] decodedData = HDBase64Utils.decode(base64Data);
        byte[] decryptedData = cipher.doFinal(decodedData);
        // Uses the platform default charset; on Android that is UTF-8, which matches how the
        // encrypt methods encode input.
        return new String(decryptedData);
    }

    public String decryptHex(String hexData , String cipherStr)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher;
        byte[] decodedData,decryptedData;
        // The hex is decoded before the cipher is chosen, so an uneven length is cut short here,
        // not rejected.
        decodedData = hex2byte(hexData);
        if (!TextUtils.isEmpty(cipherStr)){
            cipher =  Cipher.getInstance(cipherStr);
        }else {
            cipher =  Cipher.getInstance(ALGORITHM_STR);
        }
        // Must match the choice encryptHex made for the same instance, or decryption fails or
        // returns wrong bytes.
        if(iv != null){
            cipher.init(Cipher.DECRYPT_MODE, key,iv);
        }else {
            cipher.init(Cipher.DECRYPT_MODE, key);
        }
        decryptedData = cipher.doFinal(decodedData);
        return new String(decryptedData);
    }

    /**
     * Partner of the one-argument encryptHex; both use the default transformation.
     */
    public String decryptHex(String hexData)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return decryptHex(hexData,null);
    }

    /**
     * 安全的url下解密
     *
     * @param base64Data 进行解密的数据
     * @return 解密后的字符串
     * @throws UnsupportedEncodingException        解密过程可能出现的异常
     * @throws NoSuchAlgorithmException            解密过程可能出现的异常
     * @throws NoSuchPaddingException              解密过程可能出现的异常
     * @throws InvalidKeyException                 解密过程可能出现的异常
     * @throws InvalidAlgorithmParameterException  解密过程可能出现的异常
     * @throws IllegalBlockSizeException           解密过程可能出现的异常
     * @throws BadPaddingException                 解密过程可能出现的异常
     */
    public String decryptSafeUrlData(String base64Data)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // URL-safe decoding must pair with encryptSafeUrlData; plain Base64 from encryptData may
        // not decode here.
        byte[] decodedBase64Data = HDBase64Utils.safeUrlBase64Decode(base64Data);
        byte[] decodedData = cipher.doFinal(decodedBase64Data);
        return new String(decodedData);
    }
}
