/*
 * Codes and prompt text for taking a vehicle: TYPE_URL_* and X8_TYPE_* integer families, cancel
 * flags, an intent extra key, unlock modes and Chinese dialog strings.
 */
package com.zenrilix.yw.minihorsetravelapp.constant;

public class TakeCarConstant {
    public static final int TYPE_URL_X8 = 1;
    public static final int TYPE_URL_TAKE = 4;
    public static final int TYPE_URL_BLE_OPNE_BEFORE = 5;
    public static final int TYPE_URL_BLE_OPNE_AFTER = 17;

    public static final int X8_TYPE_BEFORE_BLE_OPEN = 3;
    public static final int X8_TYPE_AFTER_BLE_OPEN = 6;
    public static final int X8_TYPE_REMOVE_LOCK = 8;
    public static final int X8_TYPE_TAKE_BATTERYCAR = 2;
    /**
     * These two equal the BikeConstant cancel flags, so values from either class compare equal.
     */
    public static final String KEY_CANCLE = "1";
    public static final String KEY_NOT_CANCLE = "0";
    public static final String INTENT_KEY_RESULT_CODE = "INTENT_KEY_RESULT_CODE";

    public static final int TAKE_UNLOCK = 0;
    public static final int USING_UNLOCK = 3;
    /**
     * Chinese prompt text kept as three numbered pieces, followed by positive and negative button
     * labels.
     */
    public static final String DIALOG_NOTICE_ISCANCLE_BOOK1 = "是否取消";
    public static final String DIALOG_NOTICE_ISCANCLE_BOOK2 = "已预约车辆，开锁";
    public static final String DIALOG_NOTICE_ISCANCLE_BOOK3 = "号车使用";
    public static final String DIALOG_BTN_POS = "确定";
    public static final String DIALOG_BTN_NEG = "取消";

}
