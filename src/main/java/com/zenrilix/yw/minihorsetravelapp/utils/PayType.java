/*
 * Int codes for the chosen payment method, with -1 meaning none selected.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class PayType {
    public static final int PAY_TYPE_BALANCE = 0;
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;
    public static final int PAY_TYPE_UN_SELECT = -1;
}
