/*
 * Reports whether the device screen has a notch by running several vendor-specific probes in turn.
 * hasNotchScreen ORs the probes with short-circuit evaluation, so the first probe that answers
 * true ends the search. Most probes load a platform class by name through the context's class
 * loader and call a static method on it by reflection. On devices without that class the lookup
 * throws, the exception is swallowed and the probe reports false or 0, so any probe can be called
 * on any device.
 */
package com.yd.em.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class AlienUtil {

    private static final String XIAOMI = "Xiaomi";
    private static final String XIAOMI_CLASS = "android.os.SystemProperties";
    private static final String GET_INT = "getInt";
    private static final String MI_UI = "ro.miui.notch";

    private static final String VIVO_CLASS = "android.util.FtFeature";
    private static final String VIVO_METHOD = "isFeatureSupport";
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角

    private static final String OPPO_CLASS = "com.oppo.feature.screen.heteromorphism";

    private static final String HUAWEI_CLASS = "com.huawei.android.util.HwNotchSizeUtil";
    private static final String HUAWEI_METHOD = "hasNotchInScreen";

    public static boolean hasNotchScreen(Activity activity) {
        // A property value of exactly 1 counts as a notch. A 0 from getInt covers both "no notch"
        // and "could not read".
        if (getInt(MI_UI, activity.getApplicationContext()) == 1 ||
                hasNotchAtHuawei(activity) ||
                hasNotchAtOPPO(activity) ||
                hasNotchAtVivo(activity) ||
                isAndroidP(activity)
        ) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAndroidP(Activity activity) {return false;}


    public static boolean isXiaomi() {
        return XIAOMI.equals(Build.MANUFACTURER);
    }

    public static int getInt(String key, Context context) {
        // On devices whose manufacturer differs from the one isXiaomi checks, this returns 0
        // before any reflection.
        if (!isXiaomi()) return 0;

        int result = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass(XIAOMI_CLASS);
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;

            // Looks up the static getInt(String, int) overload. The second argument, 0 here, is
            // the default returned when the key is absent.
            Method getInt = SystemProperties.getMethod(
                    GET_INT, paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = new String(key);
            params[1] = new Integer(0);

            // The receiver argument is ignored for a static method. Any failure, such as a missing
            // class or method, leaves result at 0.
            result = (Integer) getInt.invoke(SystemProperties, params);
        } catch (Exception e) {
        }

        return result;
    }

    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass(HUAWEI_CLASS);
            Method get = HwNotchSizeUtil.getMethod(HUAWEI_METHOD);
            // The cast unboxes the returned Boolean. If the class or method is absent, ret stays
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // Checks a declared system feature name instead of using reflection, so it needs no
        // exception handling.
        return context.getApplicationContext().getPackageManager().hasSystemFeature(OPPO_CLASS);
    }

    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass(VIVO_CLASS);
            Method get = FtFeature.getMethod(VIVO_METHOD, int.class);
            // Passes the VIVO_NOTCH flag bit to the feature query. A missing class or method
            // leaves ret false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {
        }
        return ret;
    }
}
