/*
 * Points WebPageActivity at the coupon-help URL from Constant; the title here is a literal string
 * rather than a Constant field.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import com.zenrilix.yw.minihorsetravelapp.utils.Constant;

/**
 * 券兑换帮助 (coupon exchange help)
 */
public class ActivityCouponsUseHelp extends WebPageActivity {

    @Override
    public String getPageUrl() {
        return Constant.WEBVIEW_URL_COUPONS_USE_HELP;
    }

    @Override
    public String getPageTitle() {
        return "券兑换帮助";
    }
}
