/*
 * Holds one integer code, 1001, the same value as IntentConstant.REQUEST_RETURN_EBIKE_DIALOG.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class HanlerCode {
    public static final int HANDLER_GET_EBIKE_DATA = 1001;
}
