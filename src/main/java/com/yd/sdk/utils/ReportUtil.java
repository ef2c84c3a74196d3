package com.yd.sdk.utils;

import java.util.List;

/**
 * Fire-and-forget GETs of an ad's tracker URLs.
 */
public final class ReportUtil {

    private static volatile ReportUtil instance;

    public static ReportUtil getInstance() {
        if (instance == null) {
            synchronized (ReportUtil.class) {
                if (instance == null) {
                    instance = new ReportUtil();
                }
            }
        }
        return instance;
    }

    public static void report(List<String> urls) {
        ApiClient.reportUrls(urls);
    }

    /**
     * Replaces the {deepType} macro with deepType before reporting.
     */
    public static void reportDeeplink(List<String> urls, int deepType) {
        ApiClient.reportUrlsWithDeepType(urls, deepType);
    }
}
