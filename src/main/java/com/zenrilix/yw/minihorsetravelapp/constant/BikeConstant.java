/*
 * String codes for cancel flags and Bluetooth take results; KEY_BLE_TAKE_SUC and KEY_NOT_CANCLE
 * share "0", so compare codes only within their own group.
 */
package com.zenrilix.yw.minihorsetravelapp.constant;

public class BikeConstant {
    public static final String KEY_CANCLE = "1";
    public static final String KEY_NOT_CANCLE = "0";
    public static final String KEY_BLE_TAKE_SUC = "0";
    public static final String KEY_BLE_TAKE_FAIL = "1";
    public static final String KEY_BLE_TAKE_AFTER_NET_FAIL = "2";


}
