/*
 * Holds string key constants that other classes share.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class IntentKeyUtils {
    public static final String A = "";
    public static final String COUPONS_ID = "COUPONS_ID";
    public static final String CREDIT_NUM_STR = "CREDITSTR";
}
