/*
 * Holds a request code, 1001, and an Intent extra key string as shared constants.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class IntentConstant {
    public static final int REQUEST_RETURN_EBIKE_DIALOG = 1001;

    public static final String INTENT_KEY_EBIKE_NO = "intent_key_ebike_no";
}
