/*
 * Provides static helpers that read device, network, package and screen facts through one
 * process-wide Context and return them as plain values. setContext must run first. Until it does,
 * every method that needs the context returns a fixed default such as "", 0, false, null or an
 * empty list instead of throwing. Most lookups also catch platform failures and fall back to the
 * same defaults, so callers cannot tell "not set" from "unavailable". getScreenPx keeps the only
 * cached result; everything else is queried afresh on each call.
 */
package com.yd.em.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class EmDeviceUtil {

    /**
     * Shared by every context-dependent method below; null until setContext receives a non-null
     * context.
     */
    private static Context sContext;
    /**
     * Filled on the first getScreenPx call made with a context, then reused, so it is never
     * recomputed after a rotation or display change.
     */
    private static int[] screenPx;

    /**
     * 设置Context全局变量
     */
    public static void setContext(Context context) {
        // Keeps the first non-null context; later calls leave it unchanged, even with a different
        // context.
        if (sContext == null) {
            sContext = context;
        }
    }

    public static boolean checkApkExist(String pkgName) {

        // A null or empty name answers false without asking the package manager.
        if (sContext == null || pkgName == null || "".equals(pkgName)) {
            return false;
        }

        try {
            PackageManager pm = sContext.getPackageManager();
            if (pm == null) {
                return false;
            }
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data, so those count as existing. Reaching the return means the lookup did not
            // throw.
            pm.getApplicationInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String decode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String strdecode = "";

        // Malformed escapes throw, and the exception is swallowed, so bad input yields "" just
        // like empty input. A "+" decodes to a space.
        try {
            strdecode = URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {

        }

        return strdecode;
    }

    /**
     * 将DP转换为PX值
     */
    public static int dip2px(float dip) {
        if (sContext == null) {
            return 0;
        }
        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. At density
        // 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dip * scale + 0.5f);
    }

    public static String encode(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {

                // Spaces become "+" and non-ASCII characters become UTF-8 percent escapes. Null,
                // empty input and failures all yield "".
                return URLEncoder.encode(str, "utf-8");

            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * 获取Android平台唯一ID
     */
    public static String getAndroidID() {
        if (sContext == null) {
            return "";
        }
        return Settings.Secure.getString(sContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取已安装应用列表
     */
    public static List<String> getAppList() {

        List<String> appList = new ArrayList<String>();

        if (sContext == null) {
            return appList;
        }

        PackageManager pm = sContext.getPackageManager();
        if (pm == null) {
            return appList;
        }

        List<PackageInfo> installPackage = pm.getInstalledPackages(0);

        if (installPackage != null) {
            for (PackageInfo app : installPackage) {
                // FLAG_SYSTEM is a single bit, so the masked value is either 0 or positive.
                // Packages carrying the system flag are left out; all others are added by package
                // name.
                if ((app.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    appList.add(app.packageName);
                }
            }
        }
        return appList;
    }

    public static Bundle getAppMetaDate() {
        if (sContext == null) {
            return null;
        }

        Bundle metaDate = null;

        try {
            PackageManager pm = sContext.getPackageManager();
            if (pm == null) {
                return null;
            }

            ApplicationInfo appInfo = pm.getApplicationInfo(
                    sContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return null;
            }

            // Null when the manifest declares no meta-data; getChannelName treats that like a
            // missing key.
            metaDate = appInfo.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaDate;
    }

    /**
     * 通过meta-data的信息获取渠道名
     */
    public static String getChannelName(String key) {

        if (sContext == null) {
            return "";
        }

        Bundle metaData = getAppMetaDate();

        if (metaData != null && metaData.get(key) != null) {

            // toString returns a numeric meta-data value as text, for example an integer 100
            // becomes "100".
            return metaData.get(key).toString();
        }
        return "";
    }

    /**
     * 获取手机型号
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        return model;
    }

    public static String getDeviceSystemVersion() {
        String systemVersion = android.os.Build.VERSION.RELEASE;
        return systemVersion;
    }

    public static String getDeviceBrand() {
        String deviceBrand = android.os.Build.BRAND;
        return deviceBrand;
    }

    public static String getDeviceMANUFACTURER() {
        String deviceMANUFACTURER = android.os.Build.MANUFACTURER;
        return deviceMANUFACTURER;
    }


    /**
     * 获取用户设备MAC地址
     */
    public static String getMacAddress() {
        if (sContext == null) {
            return "";
        }

        WifiManager wifiManager = (WifiManager) sContext
                .getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return "";
        }

        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (wifi == null) {
            return "";
        }

        return wifi.getMacAddress();
    }

    /**
     * 手机屏幕尺寸(像素点)
     */
    public static int getMobileHeight() {

        if (sContext == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display including system bars. getMobileWidth uses
        // getMetrics, which can exclude them, so the two values may describe different areas.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getMobileWidth() {
        if (sContext == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static String getModel() {
        String model = android.os.Build.MODEL;
        return model;
    }

    public static String getMyPackageName() {

        if (sContext == null) {
            return "";
        }

        String packageName = "";

        try {
            PackageManager pm = sContext.getPackageManager();
            if (pm == null) {
                return packageName;
            }
            PackageInfo pi = pm.getPackageInfo(sContext.getPackageName(), 0);

            // Read back from this package's own info, so on success it equals
            // sContext.getPackageName().
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType() {

        if (sContext == null) {
            return "";
        }

        // Result codes: "0" not connected or unknown, "1" Wi-Fi, "3" 2G, "4" 3G, "5" 4G. "2" is
        // never produced. A connected network that is neither Wi-Fi nor mobile stays "0". With no
        // context the result is "" rather than "0".
        String netType = "0";
        ConnectivityManager connectivityManager = (ConnectivityManager) sContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "1";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String netname = activeNetInfo.getSubtypeName();
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
                        netType = "3"; // 2G
                        break;

                    case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                        netType = "4"; // 3G
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                        netType = "5"; // 4G
                        break;

                    // Subtypes not listed above are matched by subtype name, so a 3G radio
                    // reported under an unlisted constant still maps to "4". Anything else,
                    // including generations newer than LTE, becomes "0".
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (netname.equalsIgnoreCase("TD-SCDMA")
                                || netname.equalsIgnoreCase("WCDMA")
                                || netname.equalsIgnoreCase("CDMA2000")) {
                            netType = "4";
                        } else {
                            netType = "0";
                        }
                        break;
                }
            }
        }

        return netType;
    }

    /**
     * 获取操作系统级别
     */
    public static String getOSLevel() {
        // The API level as a string, for example "28".
        return android.os.Build.VERSION.SDK;
    }

    /**
     * 获取网络运营商
     */
    public static String getOperators() {

        if (sContext == null) {
            return "0";
        }

        String ProvidersName = "0";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "0";
            }

            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI != null && !IMSI.equals("")) {
                // 中国：46000 ~02 中国移动 46001中国联通 46003中国电信
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    ProvidersName = "1";
                } else if (IMSI.startsWith("46001")) {
                    ProvidersName = "3";
                } else if (IMSI.startsWith("46003")) {
                    ProvidersName = "2";
                }
            }
        } catch (Exception e) {
            // Also covers a SecurityException thrown by getSubscriberId when the phone-state
            // permission is not granted.
            ProvidersName = "0";
        }
        return ProvidersName;
    }

    /**
     * 获取设备横竖屏状态 0 未知 1 竖 2 横
     */
    public static int getOrientation() {
        if (sContext == null) {
            return 0;
        }

        int orientation = sContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        } else {
            return 0;

        }
    }

    private static PackageInfo getPackageInfo() {
        if (sContext == null) {
            return null;
        }
        PackageInfo pi = null;
        try {
            PackageManager pm = sContext.getPackageManager();
            if (pm == null) {
                return null;
            }

            // versionCode and versionName come back regardless of the GET_CONFIGURATIONS flag.
            pi = pm.getPackageInfo(sContext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static int getResIdFromFileName(String resourceType, String fileName) {
        if (sContext == null) {
            return 0;
        }
        // getIdentifier returns 0 when this package has no resource with that type and name. So 0
        // means either "no context" or "not found".
        return sContext.getResources().getIdentifier(fileName, resourceType,
                getMyPackageName());
    }

    public static String getResolution() {

        if (sContext == null) {
            return "";
        }

        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();

        if (dm == null) {
            return "";
        }

        // Uses resource display metrics, giving for example "1080x1920". Width and height swap
        // with orientation.
        return (dm.widthPixels + "x" + dm.heightPixels);
    }

    /***
     * 获得屏幕像素值
     */
    public static int[] getScreenPx() {

        if (sContext == null) {
            return new int[]{0, 0};
        }

        // Computed only once. The cached array itself is returned, so a caller that writes into it
        // changes what later callers see.
        if (null == screenPx) {

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenPx = new int[]{dm.widthPixels, dm.heightPixels};
        }
        return screenPx;
    }

    @SuppressWarnings("deprecation")
    public static Rect getScreenRect() {

        if (sContext == null) {
            return new Rect(0, 0, 0, 0);
        }

        WindowManager windowManager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // These deprecated getters report the app-usable size in the current orientation.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        return new Rect(0, 0, screenWidth, screenHeight);
    }

    /**
     * 获得系统的语言和国家
     */
    public static String getSysLanguage() {
        if (sContext == null) {
            return "";
        }

        String language = "";

        Locale locale = null;

        // From API 24 the configuration holds a locale list, whose first entry is the primary
        // locale. Earlier versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = sContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = sContext.getResources().getConfiguration().locale;
        }
        // Joins language and country: "zh" and "CN" give "zh-CN". A locale without a country
        // gives, for example, "en-" with a trailing dash.
        language = locale.getLanguage() + "-" + locale.getCountry();
        return language;
    }

    /**
     * 获得app 版本号
     */
    public static int getVersionCode() {
        if (sContext != null && getPackageInfo() != null) {
            // getPackageInfo runs a fresh package-manager query each time it is called, so this
            // path queries twice; getVersionName does the same.
            return getPackageInfo().versionCode;
        } else {
            return 0;
        }
    }

    /**
     * 获得app 版本名称
     */
    public static String getVersionName() {
        if (sContext != null && getPackageInfo() != null) {
            return getPackageInfo().versionName;
        } else {
            return "";
        }
    }

    /**
     * 安卓手机 IMEI 国际移动设备身份码
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {

        if (sContext == null) {
            return "";
        }

        String imeiNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return imeiNumber;
            }

            imeiNumber = telephonyManager.getDeviceId();

            // A null device id becomes "", so callers always get a non-null string. A missing
            // permission or any other failure also yields "".
            if (imeiNumber == null) {
                imeiNumber = "";
            }
        } catch (Exception e) {
            imeiNumber = "";
        }
        return imeiNumber;
    }

    /**
     * 安卓手机 IMSI国际移动用户识别码
     */
    public static String getIMSI() {
        if (sContext == null) {
            return "";
        }

        String IMSI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) sContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return IMSI;
            }
            // Unlike getImei, a null from getSubscriberId is returned as is.
            IMSI = telephonyManager.getSubscriberId();

        } catch (Exception e) {
            IMSI = "";
        }
        return IMSI;
    }

    public static boolean isConnectInternet() {
        if (sContext == null) {
            return false;
        }

        boolean status = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) sContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // isAvailable reports whether a connection is possible, not whether one is
                // established, so this can be true before a network is fully connected.
                status = ni.isAvailable();
            }
        } catch (Exception ex) {

        }

        return status;
    }

    /**
     * 检测是否是pad设备
     */
    public static boolean isTablet() {

        if (sContext == null) {
            return false;
        }

        int large = Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Screen size buckets are ordered small < normal < large < xlarge, so ">= large" counts
        // both large and xlarge screens as tablets.
        boolean isPad = (sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= large;

        return isPad;
    }

    /**
     * 将PX值转换为DP值
     */
    public static int px2dip(float pxValue) {
        if (sContext == null) {
            return 0;
        }

        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Same rounding as dip2px in reverse: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which is
        // cast to 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showIMM(View view) {
        if (sContext == null || view == null) {
            return;
        }

        // The input method serves only the focused view, so focus is requested before
        // showSoftInput. SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager) sContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideIMM(View view) {
        if (sContext == null || view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) sContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        // A view not attached to a window has a null token, and then the call hides nothing.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getIpAddress() {

        if (sContext == null) {
            return "0.0.0.0";
        }


        // Also returned when Wi-Fi reports address 0 and no interface yields a qualifying address.
        // It is returned as well when interface enumeration throws SocketException.
        final String WIFI_DEFAULT = "0.0.0.0";

        WifiManager wim = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi connected, the address comes only from WifiInfo. Otherwise the first address
        // that is neither loopback nor link-local wins, and it may be IPv6.
        WifiInfo wifiInfo = wim.isWifiEnabled() ? wim.getConnectionInfo() : null;
        if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
            int ipAddress = wifiInfo.getIpAddress();
            String ip = intToIp(ipAddress);
            return ip;
        } else {

            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && !inetAddress.isLinkLocalAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {

            }

            return WIFI_DEFAULT;
        }
    }

    private static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }
}
