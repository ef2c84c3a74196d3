/*
 * Static helpers that read locale, orientation, screen, network, carrier, package and build facts
 * from Android, plus dp/px conversion, soft-keyboard control and URL encoding. Most methods read
 * one shared static Context and return a neutral default ("", 0, "0", false, null, a zero Rect or
 * {0,0}) while it is unset, so setContext must run before results mean anything. Several helpers
 * build on each other: getOperators reads getIMSI, the version and name getters go through
 * getPackageInfo, getChannelName reads getAppMetaDate, dip2px and px2dip use dpi, and
 * getInstallListStr joins getAppList. getScreenPx caches its first result in a static array.
 */
package com.yd.base.util;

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

@SuppressWarnings("deprecation")
public class HDDeviceUtil {

    /**
     * Shared by every context-dependent method; written only by setContext and only while still
     * null, so the first context stored is kept for the rest of the process.
     */
    private static Context sContext;

    /**
     * Filled once by getScreenPx when a context is present and never reset, so later display or
     * rotation changes are not picked up there.
     */
    private static int[] screenPx = null;

    /**
     * 获取手机当前使用的语言
     *
     */
    public static String getSysLanguage() {
        Locale locale = null;
        if (null == sContext) {
            return "";
        }
        // LocaleList exists from API 24; its first entry is the primary user locale, while older
        // versions expose only the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = sContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = sContext.getResources().getConfiguration().locale;
        }
        // For example Chinese in China gives "zh-CN"; a locale with no country gives a trailing
        // dash such as "en-".
        return locale.getLanguage() + '-' + locale.getCountry();
    }

    /**
     * 获取屏幕方向
     *
     * @return 2 横屏，1 竖屏，0 未知
     */
    public static int getOrientation() {
        if (sContext == null) {
            return 0;
        }

        // Any value other than landscape or portrait, such as ORIENTATION_UNDEFINED, falls through
        // to 0.
        int orientation = sContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }

        return 0;
    }

    public static String getAppName() {
        if (null == sContext) {
            return "";
        }
        PackageInfo info = getPackageInfo();
        if (null == info) {
            return "";
        }
        return sContext.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
    }

    public static String getIpAddress() {
        if (sContext == null) {
            return "0.0.0.0";
        }
        WifiManager wifiManager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address is preferred; WifiInfo reports 0 when there is no address, which sends
        // control on to the interface scan below.
        if (wifiManager.isWifiEnabled()) {
            int wifiIp = wifiManager.getConnectionInfo().getIpAddress();
            if (wifiIp != 0) {
                return intToIp(wifiIp);
            }
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((inetAddress != null) && (!inetAddress.isLoopbackAddress()) && (!inetAddress.isLinkLocalAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    private static String intToIp(int i) {
        // WifiInfo stores the first octet in the low byte, and >> binds tighter than &, so
        // 0x0101A8C0 yields 192.168.1.1.
        return (i & 0xFF) + "." + (0xFF & i >> 8) + "." + (0xFF & i >> 16) + "." + (0xFF & i >> 24);
    }

    /**
     * 获取手机当前使用的网络类型
     *
     *
     * @return 1 wifi，3 为 2g，4 为 3g，5 为 4g，0 为未连接或未知
     */
    public static String getNetworkType() {
        if (sContext == null) {
            return "";
        }
        ConnectivityManager connMgr = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();

        if ((info != null) && (info.isConnected())) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "1";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subname = info.getSubtypeName();
                // Subtype codes map to generation: 2G-era radios give "3", 3G-era give "4" and LTE
                // gives "5"; any other code leaves the switch without returning.
                switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "3";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "4";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "5";
                // UNKNOWN and GSM, like every unlisted subtype, fall out of the switch and are
                // judged by the subtype name below.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                }

                // Name matching is case-insensitive, so a subtype reported as "wcdma" still counts
                // as "4"; anything else ends as "0".
                if ((subname.equalsIgnoreCase("TD-SCDMA")) || (subname.equalsIgnoreCase("WCDMA"))
                    || (subname.equalsIgnoreCase("CDMA2000"))) {
                    return "4";
                }

            }
        } else {
            return "0";
        }
        // Reached by a connected network that is neither Wi-Fi nor mobile, such as Ethernet, or a
        // mobile subtype with no matching name.
        return "0";
    }

    /**
     * 获取移动设备使用的运营商
     *
     * @return 1表示移动 2表示电信 3表示联通 0表示未知
     */
    public static String getOperators() {
        if (sContext == null) {
            return "0";
        }
        TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "0";
        }
        String IMSI = null;
        try {
            // getIMSI catches its own failures, but any exception here is also folded into the
            // unknown result.
            IMSI = getIMSI();
        } catch (Exception ex) {
            IMSI = null;
        }

        if ((IMSI != null) && (!IMSI.equals(""))) {
            // The IMSI starts with country and network codes; only prefixes 46000 to 46003 are
            // recognised, so "460011234567890" gives "3" and any other prefix gives "0".
            if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002"))) {
                return "1";
            }
            if (IMSI.startsWith("46001")) {
                return "3";
            }
            if (IMSI.startsWith("46003")) {
                return "2";
            }
        }
        return "0";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getMobileWidth() {
        if (sContext == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read fresh on every call, unlike the cached pair in getScreenPx.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getMobileHeight() {
        if (sContext == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getOSLevel() {
        // Deprecated string form of the API level, for example "28".
        return Build.VERSION.SDK;
    }

    public static int getVersionCode() {
        // getPackageInfo runs twice here, once for the null check and once for the value, each a
        // PackageManager lookup.
        if ((sContext == null) || (getPackageInfo() == null)) {
            return 0;
        }
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        if ((sContext == null) || (getPackageInfo() == null)) {
            return "";
        }
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        if (sContext == null) {
            return null;
        }
        try {
            // Looks up only this app's own package; a NameNotFoundException is logged and turns
            // into null for the callers.
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber() {
        String serial = null;

        // There is no context check; a null context throws inside the try and is caught, so this
        // returns null rather than "" like its siblings.
        try {
            serial = ((TelephonyManager) sContext.getApplicationContext().getSystemService(
                                            Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            serial = null;
        }
        return serial;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        if (sContext == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            // Needs the phone-state permission; a SecurityException or any other failure is caught
            // and yields "", and a null ID is also mapped to "".
            String imei = manager.getDeviceId();// 获取IMEI号
            if (null != imei) {
                return imei;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMyPackageName() {
        if (null == sContext) {
            return "";
        }
        try {
            // Supplies the package name used by getResIdFromFileName; lookup failure is logged and
            // gives "".
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0)
                                            .packageName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static void showIMM(View v) {
        if (sContext == null || v == null) {
            return;
        }
        // Focus is requested first so the keyboard attaches to this view; SHOW_FORCED keeps it
        // open until it is explicitly hidden.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static void hideIMM(View v) {
        if (sContext == null || v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || v == null) {
            return;
        }
        // Hides by the view's window token, so a view not attached to a window has no token to
        // hide with.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static Rect getScreenRect() {
        if (null == sContext) {
            return new Rect(0, 0, 0, 0);
        }
        WindowManager manager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        Display disp = manager.getDefaultDisplay();
        // Uses the deprecated Display size getters; the rectangle is always anchored at the
        // origin.
        int width = disp.getWidth();
        int height = disp.getHeight();

        return new Rect(0, 0, width, height);
    }

    public static boolean isTablet() {
        if (null == sContext) {
            return false;
        }
        // Masks out the size bits; LARGE (3) and XLARGE (4) count as tablet, while NORMAL (2) does
        // not.
        return (sContext.getResources().getConfiguration().screenLayout
                                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float dpi() {
        // No context check here; dip2px and px2dip check before calling, but a direct call with no
        // context throws. The value is the density scale, such as 2.0, not dots per inch.
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        return dm.density;
    }

    public static int dip2px(float dpValue) {
        if (null == sContext) {
            return 0;
        }
        final float scale = dpi();
        // Adding 0.5 before truncating rounds positive values to nearest: 10.3dp at scale 2.0 is
        // 20.6, plus 0.5 is 21.1, giving 21px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        if (null == sContext) {
            return 0;
        }
        final float scale = dpi();
        // For example 45px at scale 3.0 is 15.0, plus 0.5 truncates to 15dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean checkApkExist(String packageName) {
        if (null == sContext || null == packageName || "".equals(packageName)) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            // GET_UNINSTALLED_PACKAGES also finds packages removed while their data was kept.
            sContext.getPackageManager().getApplicationInfo(packageName,
                                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
    * 判断是否连接网络
    */
    public static boolean isConnectInternet() {
        if (null == sContext) {
            return false;
        }
        boolean isConnected = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) sContext
                                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Uses isAvailable, not isConnected, so this can be true where getNetworkType,
                // which requires a connection, reports "0".
                isConnected = networkInfo.isAvailable();
            }
        } catch (Exception ex) {
            isConnected = false;
        }
        return isConnected;
    }

    public static Bundle getAppMetaDate() {
        if (null == sContext) {
            return null;
        }
        try {
            // metaData is null when the manifest declares no meta-data, which callers must handle.
            return sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                                            PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getChannelName(String channelName) {
        if (null == sContext) {
            return "";
        }
        Bundle bundle = getAppMetaDate();
        if (null != bundle) {
            // Values of any type are turned into text, so an integer meta-data 1001 becomes
            // "1001"; a missing key gives "".
            Object value = bundle.get(channelName);
            return value == null ? "" : value.toString();
        }
        return "";
    }

    /**
     * The same cached array instance goes to every caller, so writing into it changes what later
     * callers see; without a context a new {0,0} is returned and nothing is cached.
     */
    public static int getScreenPx()[] {
        if (null == sContext) {
            return new int[] { 0, 0 };
        }
        if (null == screenPx) {
            WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenPx = new int[] { dm.widthPixels, dm.heightPixels };
        }
        return screenPx;
    }

    /**
     * 解码操作
     *
     * @param dataName
     */
    public static String decode(String dataName) {
        String afterIString = "";
        if (TextUtils.isEmpty(dataName)) {
            return "";
        }

        try {
            // '+' decodes to a space and %XX escapes as UTF-8, so "a%20b+c" becomes "a b c"; a
            // malformed escape is swallowed and gives "".
            afterIString = URLDecoder.decode(dataName, "utf-8");
        } catch (Exception e) {
        }
        return afterIString;
    }

    /**
     * 编码操作
     *
     * @param dataName
     */
    public static String encode(String dataName) {
        String afterIString = "";
        try {
            if (!TextUtils.isEmpty(dataName)) {
                // Spaces become '+' and reserved characters are percent-escaped, so "a b&c"
                // becomes "a+b%26c"; null or empty input gives "".
                afterIString = URLEncoder.encode(dataName, "utf-8");
            }
        } catch (Exception e) {
        }
        return afterIString;
    }

    public static String getAndroidID() {
        String androidId = null;
        if (null == sContext) {
            return "";
        }
        // The setting is returned as-is, with no conversion of a null result to "".
        androidId = Settings.Secure.getString(sContext.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * 获取设备品牌
     *
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备制造商
     *
     */
    public static String getDeviceMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     *
     */
    public static String getDeviceModel() {
        // Same value as getModel.
        return android.os.Build.MODEL;
    }

    /**
     * 获取当前手机系统版本号
     *
     */
    public static String getDeviceSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getMacAddress() {
        if (sContext == null) {
            return "";
        }
        WifiManager wm = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) {
            return "";
        }
        // Returns whatever WifiInfo reports, which on recent Android versions can be a fixed
        // placeholder rather than the hardware address.
        return wi.getMacAddress();
    }

    public static String getIMSI() {
        if (null == sContext) {
            return "";
        }
        String strIMSI;
        strIMSI = "";
        try {
            TelephonyManager telManager = (TelephonyManager) sContext
                                            .getSystemService(Context.TELEPHONY_SERVICE);
            if (null == telManager) {
                return "";
            }
            // Needs the phone-state permission; a failure becomes "", but a null subscriber ID is
            // passed through, which getOperators handles.
            strIMSI = telManager.getSubscriberId();
        } catch (Exception ex) {
            strIMSI = "";
        }
        return strIMSI;
    }

    public static String getInstallListStr() {
        List<String> arrCache = getAppList();
        // An empty list, including the no-context case, gives "".
        if (arrCache.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String strItem : arrCache) {
            if (!TextUtils.isEmpty(strItem)) {
                sb.append(strItem);
                sb.append(",");
            }
        }
        // Requires more than two characters, so a single one-character name like "a" (built as
        // "a,") returns ""; otherwise only the final comma is cut, e.g. "com.x,com.y," becomes
        // "com.x,com.y".
        if (sb.length() > 2) {
            // 去掉末尾的逗号
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    // 获取所有已安装的非系统应用
    public static List<String> getAppList() {
        List<String> arrCache = new ArrayList<>();
        if (null == sContext) {
            return arrCache;
        }
        PackageManager pm = sContext.getPackageManager();
        // Flags 0 fetch basic info only; on newer Android versions the list is limited by
        // package-visibility rules.
        List<PackageInfo> packSys = pm.getInstalledPackages(0);
        for (PackageInfo p : packSys) {
            // Keeps only packages whose FLAG_SYSTEM bit is clear.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                arrCache.add(p.packageName);
            }
        }
        return arrCache;
    }

    // 获得屏幕分辨率
    public static String getResolution() {
        if (null == sContext) {
            return "";
        }
        DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
        if (dm == null) {
            return "";
        }
        // Reads resource display metrics rather than WindowManager, for example "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * 依据文件名 资源类型去获取id
     *
     * @param fileName 文件名
     * @param fileType 文件类型 如果是图片类型，使用drawable layout类型，如果xml布局，则可以用layout
     * @return 资源ID
     */
    public static int getResIdFromFileName(String fileType, String fileName) {
        if (sContext == null) {
            return 0;
        }
        // Argument order is type then name, so ("drawable", "icon") looks up drawable/icon in this
        // app's package; 0 when no such resource exists.
        return sContext.getResources().getIdentifier(fileName, fileType, getMyPackageName());
    }

    public static void setContext(Context context) {
        // Only the first assignment sticks; later calls, even with a different context, are
        // ignored.
        if (null == sContext) {
            sContext = context;
        }
    }

}
