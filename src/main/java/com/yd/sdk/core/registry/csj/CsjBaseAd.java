/*
 * Base for CSJ ads that keeps the SDK's one-time setup in static state shared by all instances.
 * checkInit is the entry point. It stores the download-network setting under "tDNType" and
 * resolves the app id from the "tId" preference and the built-in id. It then calls initSdk, which
 * builds the TTAdSdk configuration once per process. Because initialized never resets after
 * success, later changes to either preference only take effect in a new process.
 */
package com.yd.sdk.core.registry.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yd.sdk.core.base.BaseAd;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.SharedPrefsUtil;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CsjBaseAd extends BaseAd {
    /**
     * Cached copy of the "tDNType" preference; null means it has not been read yet in this
     * process.
     */
    private static String downloadNetworkType;
    /**
     * When ext1 equals this value, checkInit leaves the stored network setting untouched.
     */
    private final String noDownloadNetworkType = "NODOWNLOADNETWORKTYPE";
    private static String appId = "";
    /**
     * initialized turns true once TTAdSdk.init returns. appChanged is set when a different,
     * non-empty id was stored before, and it keeps checkInit returning false for the rest of the
     * process.
     */
    private static boolean initialized, appChanged;

    /**
     * Takes each single digit directly followed by ';'. For example, "4;5;" gives {4, 5}, in
     * HashSet order. "4;5" gives only {4} because 5 has no ';' after it, and "12;" gives {2}.
     * Duplicates collapse in the set. A 0 digit makes the method return null. An empty setting, or
     * one with no match, gives {4, 5}.
     */
    private static int[] getDirectDownloadNetworkTypes() {
        if (downloadNetworkType == null) {
            downloadNetworkType = SharedPrefsUtil.getInstance().getString("tDNType", "");
        }

        HashSet<String> networkTypes = new HashSet<>();

        if (!TextUtils.isEmpty(downloadNetworkType)) {
            // Collect each digit that is followed by ';'
            final Pattern compile = Pattern.compile("\\d(?=;)");
            final Matcher matcher = compile.matcher(downloadNetworkType);
            while (matcher.find()) {
                final String group = matcher.group();
                networkTypes.add(group);
            }

            if (!networkTypes.isEmpty()) {
                int[] result = new int[networkTypes.size()];
                int count = 0;
                for (String digit : networkTypes) {
                    int value = Integer.parseInt(digit);
                    if (value == 0) {
                        result = null;
                        break;
                    }
                    if (count < networkTypes.size()) {
                        result[count] = value;
                    }
                    count++;
                }
                return result;
            }
        }

        return new int[]{4, 5};
    }

    /**
     * Empty here; subclasses supply the loading logic.
     */
    @Override
    public void load() {

    }

    /**
     * The return in finally decides the result, so the method returns the flag's value after the
     * attempt. A failed init leaves it false, so the next call tries again.
     */
    private boolean initSdk(Context context, String appID) {
        try {
            if (!initialized) {
                TTAdConfig.Builder builder = new TTAdConfig.Builder()
                        .appId(appID)
                        .useTextureView(true)
                        //APP name
                        .appName(DeviceUtils.getAppName())
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(Logger.enabled)
                        .directDownloadNetworkType(getDirectDownloadNetworkTypes())
                        .supportMultiProcess(false)
                        .asyncInit(false);

                TTAdSdk.init(context, builder.build());
                Logger.logLong(getTag(), "init finish");
                // Stores the id that succeeded so checkInit can recover it in later processes.
                SharedPrefsUtil.getInstance().putString("tId", appID);
                initialized = true;
            }
        } catch (Exception e) {
            initialized = false;
            e.printStackTrace();
            return initialized;
        } finally {
            return initialized;
        }
    }

    /**
     * A null ext1 becomes "", which counts as a real setting. For example, a stored "4;" is then
     * overwritten with "", and the parser falls back to {4, 5} at the next init.
     */
    public final boolean checkInit(Context context, String tNetworks) {
        if (tNetworks == null) tNetworks = "";
        if (!TextUtils.equals(noDownloadNetworkType, tNetworks)) {
            if (downloadNetworkType == null) {
                downloadNetworkType = SharedPrefsUtil.getInstance().getString("tDNType", "");
            }
            if (!TextUtils.equals(tNetworks, downloadNetworkType)) {
                downloadNetworkType = tNetworks;
                SharedPrefsUtil.getInstance().putString("tDNType", downloadNetworkType);
            }
        }
        // Loaded from preferences only while the in-memory id is empty, so a value set during this
        // process wins.
        if (TextUtils.isEmpty(appId)) {
            appId = SharedPrefsUtil.getInstance().getString("tId", "");
        }
        // Runs when the stored id already equals the built-in id: init proceeds unless appChanged
        // was set earlier in this process, and returns at once if it has already succeeded.
        if (TextUtils.isEmpty("YOUR_CSJ_APP_ID") || TextUtils.equals("YOUR_CSJ_APP_ID", appId)) {
            if (appChanged || TextUtils.isEmpty(appId)) {
                return false;
            }
            if (initialized) return true;
            return initSdk(context, appId);
        }
        // Otherwise the constant is stored. On a first run this call initializes. If a different
        // id was stored, this call returns false and appChanged blocks init until a new process.
        SharedPrefsUtil.getInstance().putString("tId", "YOUR_CSJ_APP_ID");
        appChanged = !TextUtils.isEmpty(appId);
        appId = "YOUR_CSJ_APP_ID";
        if (appChanged) return false;
        return initSdk(context, appId);
    }

}
