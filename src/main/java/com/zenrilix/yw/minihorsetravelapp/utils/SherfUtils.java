/*
 * Static helpers over the app-wide preferences from MyApp.getAppPreferences(), where every setter
 * writes with a synchronous commit and every getter supplies a fixed default for a missing key.
 * Arbitrary objects are stored by serializing them with Java serialization and saving the bytes as
 * an uppercase hex string (saveObject with bytesToHexString), then restored by parsing the hex
 * back into bytes and deserializing (readObject with StringToBytes). The user guid is looked up in
 * a set order: first the in-memory value on UserLocationService, then the key written by
 * setUserGuid, then the "UseGuid" key.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences
 */
public class SherfUtils {

    /**
     * Parses two hex digits per byte after upper-casing and trimming, and returns null on odd
     * length or any non-hex character. Example: "0a1F" becomes "0A1F", then i=0,1 gives 0*16+10=10
     * and i=2,3 gives 1*16+15=31, so the result is {0x0A, 0x1F}. An empty string yields an empty
     * array, and a null argument throws.
     */
    public static byte[] StringToBytes(String str) {
        String r = str.toUpperCase().trim();
        if (r.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[r.length() / 2];
        for (int i = 0; i < r.length(); i++) {
            int temp = 0;
            char ch = r.charAt(i);
            if (ch >= 0x30 && ch <= 0x39) {
                // 0x30..0x39 are the ASCII digits '0'..'9' and 0x41..0x46 are 'A'..'F'; lowercase
                // is already ruled out by toUpperCase.
                temp += 16 * (ch - 0x30);
            } else if (ch >= 0x41 && ch <= 0x46) {
                temp += 16 * (ch - 0x41 + 0x0a);
            } else {
                return null;
            }
            // The loop consumes a pair per pass by advancing i here too, so i is odd at the store
            // and i / 2 is the pair index, e.g. i=3 gives 1.
            i++;
            ch = r.charAt(i);
            if (ch >= 0x30 && ch <= 0x39) {
                temp += (ch - 0x30);
            } else if (ch >= 0x41 && ch <= 0x46) {
                temp += (ch - 0x41 + 0x0a);
            } else {
                return null;
            }
            // temp ranges 0..255 and the cast wraps values above 127, so "FF" stores -1.
            bytes[i / 2] = (byte) temp;
        }

        return bytes;
    }

    /**
     * Inverse of StringToBytes: null gives null and an empty array gives "". Each byte is masked
     * with 0xFF so negatives print as two digits, e.g. -1 gives "FF", and single digits are
     * padded, e.g. 5 gives "05".
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(src.length);
        String sTemp;
        for (int i = 0; i < src.length; i++) {
            sTemp = Integer.toHexString(0xFF & src[i]);
            if (sTemp.length() < 2) {
                // Appending the int 0 adds the character '0'.
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    public static void clearSherfByKey(String key) {
        MyApp.getAppPreferences().edit().remove(key).commit();
    }

    public static boolean getBooleanData(String key) {
        return getBooleanData(key, false);
    }

    public static int getIntData(String key) {
        return MyApp.getAppPreferences().getInt(key, 0);
    }

    public static long getLongData(String key) {
        return MyApp.getAppPreferences().getLong(key, 0L);
    }

    public static String getPayTag() {
        return MyApp.getAppPreferences().getString("sherf_key_only_pay_tag", Constant.PAY_TAG_DEFAULT);
    }

    public static String getStringData(String key) {
        // A missing key returns the literal "ERROR" rather than null or an empty string.
        return getStringData(key, "ERROR");
    }

    public static int getStudentAuthenStatus() {
        // Returns -999 when no status has ever been stored.
        return MyApp.getAppPreferences().getInt(Constant.ACCOUNT_IS_STUDENT_AUTHEN, -999);
    }

    /**
     * 直接获取userguid，先从内存中获取如果失败再从本地获取
     *
     * @return
     */
    public static String getUserGuid() {
        // Utils.isStringNull decides whether a tier counts as unset before the next one is tried;
        // the final tier returns "" when nothing is found.
        if (!Utils.isStringNull(UserLocationService.getInstance().userGuid)) {
            return UserLocationService.getInstance().userGuid;
        }

        if (!Utils.isStringNull(MyApp.getAppPreferences().getString("sherf_key_only_user_guid", ""))) {
            return MyApp.getAppPreferences().getString("sherf_key_only_user_guid", "");
        }

        return MyApp.getAppPreferences().getString("UseGuid", "");
    }

    public static long getUsingCarStartTime() {
        return MyApp.getAppPreferences().getLong("USINGCAR_START_TIME", 0L);
    }

    /**
     * Reads a value written by saveObject into the same SharedPreferences. It returns null for a
     * missing key, an empty value, or a caught stream, I/O or class-not-found failure, so null
     * also results when null was the saved object.
     */
    public static Object readObject(String key, SharedPreferences mySharedPreferences) {
        try {
            if (mySharedPreferences.contains(key)) {
                String string = mySharedPreferences.getString(key, "");
                if (TextUtils.isEmpty(string)) {
                    return null;
                } else {
                    byte[] stringToBytes = StringToBytes(string);
                    ByteArrayInputStream bis = new ByteArrayInputStream(
                            stringToBytes);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    // 返回反序列化得到的对象
                    Object readObject = ois.readObject();
                    return readObject;
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // 所有异常返回null
        return null;

    }

    /**
     * The object must be serializable, otherwise writeObject throws an IOException that is logged
     * here and nothing is stored; a null object is written as a null reference.
     */
    public static void saveObject(String key, Object object, SharedPreferences mySharedPreferences) {
        try {
            // 保存对象
            SharedPreferences.Editor sharedata = mySharedPreferences.edit();
            // 先将序列化结果写到byte缓存中，其实就分配一个内存空间
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The constructor writes the stream header at once, and the ObjectInputStream in
            // readObject expects to read that header first.
            ObjectOutputStream os = new ObjectOutputStream(bos);
            // 将对象序列化写入byte缓存
            os.writeObject(object);
            // 将序列化的数据转为16进制保存
            String bytesToHexString = bytesToHexString(bos.toByteArray());
            // 保存该16进制数组
            sharedata.putString(key, bytesToHexString);
            sharedata.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Utils.LogUtils("保存obj失败");
        }
    }

    public static void setBooleanData(String key, boolean value) {
        MyApp.getAppPreferences().edit().putBoolean(key, value).commit();
    }

    public static void setIntData(String key, int value) {
        MyApp.getAppPreferences().edit().putInt(key, value).commit();
    }

    public static void setLongData(String key, long value) {
        MyApp.getAppPreferences().edit().putLong(key, value).commit();
    }

    public static void setPayTag(String payTag) {
        SharedPreferences.Editor sherf = MyApp.getAppPreferences().edit();
        // Same key that getPayTag reads, with Constant.PAY_TAG_DEFAULT as its fallback.
        sherf.putString("sherf_key_only_pay_tag", payTag);
        sherf.commit();
    }

    public static void setStringData(String key, String value) {
        MyApp.getAppPreferences().edit().putString(key, value).commit();
    }

    public static void setStudentAuthenStatus(int status) {
        MyApp.getAppPreferences().edit().putInt(Constant.ACCOUNT_IS_STUDENT_AUTHEN, status).commit();
    }

    /**
     * 在获取uesrGuid之前先初始化
     *
     * @param user_guid
     */
    public static void setUserGuid(String user_guid) {
        SharedPreferences.Editor sherf = MyApp.getAppPreferences().edit();
        // Only the stored copy changes, so a non-empty UserLocationService.userGuid still takes
        // precedence in getUserGuid.
        sherf.putString("sherf_key_only_user_guid", user_guid);
        sherf.commit();
    }

    public static void setUsingCarStartTime(long val) {
        MyApp.getAppPreferences().edit().putLong("USINGCAR_START_TIME", val).commit();
    }

    /**
     * The lock's total mileage when the ride started.
     */
    public static void setUsingCarStartTotalKM(long val) {
        MyApp.getAppPreferences().edit().putLong("USINGCAR_START_TOTAL_KM", val).commit();
    }

    /**
     * The one-argument getBooleanData delegates here with false as the default.
     */
    public static boolean getBooleanData(String key, boolean defaultValue) {
        return MyApp.getAppPreferences().getBoolean(key, defaultValue);
    }

    public static int getIntData(String key, int defaultValue) {
        return MyApp.getAppPreferences().getInt(key, defaultValue);
    }

    public static String getStringData(String key, String defaultValue) {
        return MyApp.getAppPreferences().getString(key, defaultValue);
    }

}
