/*
 * Reads screen metrics, package and app names, the system locale and device ids, all through one
 * application context. The context comes from android.app.ActivityThread.currentApplication by
 * reflection and is cached once found. Each public method asks context() first and returns 0 or ""
 * when none is available.
 */
package com.yd.config.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device facts for the ad and news modules. Needs no set-up: the application is read from
 * ActivityThread when first needed; without it the answers are 0 or "".
 */
public class DeviceUtil {
    private static Context sContext;

    private static Context context() {
        // The context is cached only when one is found. A null application or a failed reflective
        // call leaves it null, so the next call tries again.
        if (sContext == null) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Application application = (Application) activityThreadClass.getMethod("currentApplication").invoke(null);
                if (application != null) {
                    sContext = application.getApplicationContext();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return sContext;
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        DisplayMetrics metrics = metrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return metrics == null ? 0 : (int) (dpValue * metrics.density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        DisplayMetrics metrics = metrics();
        // Rounds the same way. Example: 100 px at density 3.0 gives 33.33 + 0.5, which becomes 33.
        return metrics == null ? 0 : (int) (pxValue / metrics.density + 0.5f);
    }

    public static int getMobileWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getMobileHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public static String getMyPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppName() {
        Context context = context();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getSysLanguage() {
        Context context = context();
        if (context == null) {
            return "";
        }
        // From API 24 the first entry of the configuration's locale list is used. Older versions
        // use the single locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        // The result looks like "en-US". A locale with no country gives "en-".
        return locale.getLanguage() + '-' + locale.getCountry();
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw a SecurityException when the phone-state permission is
            // missing. The catch below turns that, like any other failure, into "".
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null value from Settings.Secure becomes "".
        return androidId == null ? "" : androidId;
    }
}
