/*
 * Integer codes for returning a vehicle; X8_TYPE_ACCESSKEY_BACK_END and TYPE_URL_BACK both equal
 * 3, so check each family separately.
 */
package com.zenrilix.yw.minihorsetravelapp.constant;

public class ReturnCarConstant {
    public static final int TYPE_URL_X8 = 1;
    public static final int X8_TYPE_ACCESSKEY_BACK_BATTERYCAR = 2;
    public static final int X8_TYPE_ACCESSKEY_BACK_END = 3;

    public static final int TYPE_URL_BACK = 3;
    public static final int TYPE_URL_BACK_END = 5;

    public static final int TYPE_URL_BLE_RETURN_AFTER = 4;
}
