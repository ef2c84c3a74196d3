/*
 * Records which WeChat operation was started by storing one of the three type strings under a
 * single key; each setter overwrites the last, and WXEntryActivity reads it back to decide whether
 * a response is a login result.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class WXOperateType {

    public static final String WX_TYPE_LOGIN = "TypeLogin";
    public static final String WX_TYPE_PAY = "TypePay";
    public static final String WX_TYPE_SHARE = "TypeShare";

    public static void setWXOperateTypeLogin() {
        SherfUtils.setStringData("sherf_key_wx_operate_type", WX_TYPE_LOGIN);
    }

    public static void setWXOperateTypePay() {
        SherfUtils.setStringData("sherf_key_wx_operate_type", WX_TYPE_PAY);
    }

    public static void setWXOperateTypeShare() {
        SherfUtils.setStringData("sherf_key_wx_operate_type", WX_TYPE_SHARE);
    }

    public static String getWXOperateType() {
        return SherfUtils.getStringData("sherf_key_wx_operate_type");
    }


}
