/*
 * Sends an ad item's display or click tracking URLs to ReportUtil. A null item is ignored.
 */
package com.yd.common.helper;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.sdk.utils.ReportUtil;

/**
 * Reports an S2S item's display and click to its tracker URLs.
 */
public class CommReportHelper {

    private static CommReportHelper instance;

    public static synchronized CommReportHelper getInstance() {
        if (instance == null) {
            instance = new CommReportHelper();
        }
        return instance;
    }

    public void reportDisplay(AdInfoPoJo adInfo) {
        if (adInfo != null) {
            ReportUtil.report(adInfo.impress_notice_urls);
        }
    }

    public void reportClick(AdInfoPoJo adInfo) {
        if (adInfo != null) {
            ReportUtil.report(adInfo.click_notice_urls);
        }
    }
}
