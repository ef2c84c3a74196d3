package com.yd.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceUtils {

    /**
     * Shared by all getters; set through setContext and never cleared here.
     */
    private static Context appContext = null;
    /**
     * Filled on the first getScreenSize call that has a context, then returned as is.
     */
    private static int[] screenSize = null;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static String getVersionName() {
        String versionName = "";
        // getPackageInfo runs twice, once as the null check and once for the value; a missing
        // package leaves "".
        if (appContext == null || getPackageInfo() == null) {
        } else {
            versionName = getPackageInfo().versionName;
        }
        return versionName;
    }

    public static String getAppName() {
        String appName = "";
        if (appContext == null) {
            return appName;
        }
        PackageInfo info = getPackageInfo();
        if (info == null) {
        } else {
            // The label is the package manager's application label for this app's own package,
            // converted to a string.
            appName = appContext.getPackageManager().getApplicationLabel(info.applicationInfo).toString();
        }
        return appName;
    }

    public static String getNetworkType() {
        if (appContext == null) {
            return "";
        }
        ConnectivityManager connectMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        // Codes: "0" for no connected network, a connected type other than Wi-Fi or mobile, or an
        // unrecognised mobile subtype; "1" for Wi-Fi; "3" to "6" for the mobile subtype groups
        // below.
        String typeString = "0";
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                typeString = "1";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subTypeName = mNetworkInfo.getSubtypeName();
                switch (mNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        typeString = "3";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        typeString = "4";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        typeString = "5";
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        typeString = "6";
                        break;
                    // Subtype numbers not listed above fall back to the subtype name: the four
                    // names below give "4", "NR" gives "6", anything else "0"; a name of "LTE"
                    // here yields "4", whereas the LTE constant above yields "5".
                    default:
                        // 中国移动 联通 电信 三种3G制式
                    {
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")
                                || subTypeName.equalsIgnoreCase("LTE")) {
                            typeString = "4";
                        } else if (subTypeName.equalsIgnoreCase("NR")) {
                            typeString = "6";
                        } else {
                            typeString = "0";
                        }
                    }
                    break;
                }
            }
        }

        return typeString;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        String imei = "";
        if (appContext == null) {
            return imei;
        }
        // Any exception, including a refused permission, is swallowed and "" is returned.
        try {
            TelephonyManager tm = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String deviceId = tm.getDeviceId();
                if (deviceId != null) {
                    imei = deviceId;
                }
            }
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getImsi() {
        String imsi = "";
        if (appContext == null) {
            return imsi;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return imsi;
            }
            // Whatever getSubscriberId returns is passed back unchanged, null included; exceptions
            // keep "".
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }

        return imsi;
    }

    public static String getAndroidId() {
        String androidId = "";
        if (appContext == null) {
            return androidId;
        }
        // Returns the secure-settings ANDROID_ID value as read, without a null check.
        androidId = android.provider.Settings.Secure.getString(
                appContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        return androidId;
    }

    public static String getMacAddress() {
        String mac = "";
        if (appContext == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);  //获取WifiManager

        if (wifi == null) {
            return mac;
        }

        WifiInfo info = wifi.getConnectionInfo();
        if (info == null) {
            return mac;
        }

        mac = info.getMacAddress();

        return mac;
    }

    public static String getOperatorType() {
        String operatorType = "0";
        if (appContext == null) {
            return operatorType;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return operatorType;
            }
            String imsi = telephonyManager.getSubscriberId();
            // An absent or empty IMSI keeps "0".
            if (imsi == null || imsi.equals("") || imsi.length() <= 0) {
                return operatorType;
            }

            // The IMSI prefix picks the code: 46000 or 46002 give "1", 46001 gives "3", 46003
            // gives "2", any other non-empty IMSI "4"; exceptions keep the last value.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                operatorType = "1";
            } else if (imsi.startsWith("46001")) {
                operatorType = "3";
            } else if (imsi.startsWith("46003")) {
                operatorType = "2";
            } else {
                operatorType = "4";
            }
        } catch (Exception e) {

        }
        return operatorType;
    }

    public static String getIpAddress() {
        String ipAddressString = "0.0.0.0";
        if (appContext == null) {
            return ipAddressString;
        }
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi counts as connected only when it is enabled and getNetworkType reports "1".
        boolean wiFiIsConnected = wifiManager.isWifiEnabled() && "1".equals(getNetworkType());
        if (wiFiIsConnected) {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            if (wifiinfo != null) {
                int ipAddress = wifiinfo.getIpAddress();
                ipAddressString = ((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "."
                        + ((ipAddress >> 16) & 0xff) + "." + ((ipAddress >> 24) & 0xff));
            }
        } else {
            try {
                for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                        .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                    NetworkInterface netI = enNetI.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr
                            .hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (SocketException ex) {
                ex.printStackTrace();
            }
        }
        return ipAddressString;
    }

    public static String getUserAgent() {
        String userAgent = "";
        try {
            if (appContext != null) {
                // A throwaway WebView supplies the default user agent and is destroyed straight
                // after; any exception leaves "".
                WebView webView = new WebView(appContext);
                WebSettings webSettings = webView.getSettings();
                userAgent = webSettings.getUserAgentString();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    public static String getPackageName() {
        String packageName = "";
        if (appContext == null) {
            return packageName;
        }
        try {
            PackageManager manager = appContext.getPackageManager();
            if (manager == null) {
                return packageName;
            }
            // Flags 0 request no extra package data; a NameNotFoundException leaves "".
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    public static int getDensityDpi() {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth() {
        if (appContext == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Measures on every call, unlike the cached getScreenSize.
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        if (appContext == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getNetworkLevel() {
        String networkType = getNetworkType();
        int level = 0;
        // "1" maps to 100 and "2" to "6" map to one less than their value, so "5" gives 4; "0", ""
        // and anything else give 0.
        switch (networkType) {
            case "1":
                // wifi
                level = 100;
                break;
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
                level = Integer.valueOf(networkType) - 1;
                break;
            default:
                level = 0;
                break;
        }

        return level;
    }

    public static int getVersionCode() {
        int versionCode = 0;
        if (appContext == null || getPackageInfo() == null) {
        } else {
            versionCode = getPackageInfo().versionCode;
        }
        return versionCode;
    }

    private static PackageInfo getPackageInfo() {
        if (appContext == null) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager manager = appContext.getPackageManager();
            if (manager == null) {
                return packageInfo;
            }
            // GET_CONFIGURATIONS asks for configuration data as well; a NameNotFoundException
            // yields null, which callers read as no package info.
            packageInfo = manager.getPackageInfo(appContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public static boolean isTablet() {
        if (appContext == null) {
            return false;
        }
        // The masked size bits are ordered values, so both large and xlarge layouts count as
        // tablets.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenOrientation() {
        if (appContext == null) {
            return 0;
        }
        int orientation = appContext.getResources().getConfiguration().orientation;

        // Landscape maps to 2, portrait to 1, any other value such as undefined to 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }
        return 0;
    }

    public static int dpToPx(float dpVal) {
        if (appContext == null) {
            return 0;
        }
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dpVal * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int[] getScreenSize() {
        if (appContext == null) {
            return new int[]{0, 0};
        }
        // Only the first measurement is kept, so later rotation is not reflected; the same array
        // goes to every caller, so changing it changes the cache.
        if (screenSize == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenSize = new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        return screenSize;
    }
}
