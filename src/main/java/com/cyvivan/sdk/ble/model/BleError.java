/*
 * Maps numeric result codes from a BLE exchange to constants carrying Chinese messages.
 * fromErrCode looks codes up in a table built once at class load, while buildStatus hands out one
 * shared constant with a message supplied by the caller.
 */
package com.cyvivan.sdk.ble.model;

import android.support.v4.util.SparseArrayCompat;

public enum BleError {

    ERR_OK(0,"成功"),
    ERR_STATUS(0,""),

    ERR_TOKEN(1,"token错误"),
    ERR_CONTENT(2, "请求内容错误"),
    ERR_CMD(3, "请求命令错误"),
    ERR_OPERATION(4, "操作失败"),
    ERR_NOT_SUPPORT(5, "命令不支持"),
    ERR_MOVING(6, "车辆骑行中"),

    ERR_TIMEOUT(7, "响应超时"),
    ERR_RSP_CHECK_FAILED(8, "响应内容错误"),
    ERR_UNKNOWN(9, "未知错误");

    private static final SparseArrayCompat<BleError> errorsByCode = new SparseArrayCompat<>();

    static {
        for (BleError error : BleError.values()) {
            // ERR_OK and ERR_STATUS both use code 0; the ternary stores ERR_OK for that code, so
            // fromErrCode(0) returns ERR_OK, not ERR_STATUS.
            errorsByCode.append(error.getErrCode(), error.getErrCode() == 0?ERR_OK:error);
        }
    }

    private String errMsg;
    private int errCode;


    BleError(int code, String msg) {
        this.errCode = code;
        this.errMsg = msg;
    }

    public String getErrorMsg() {
        return this.errMsg;
    }

    public int getErrCode() {
        return this.errCode;
    }

    /**
     * Overwrites the message on the single ERR_STATUS instance and returns it, so every holder of
     * ERR_STATUS sees the latest message.
     */
    public static BleError buildStatus(int status, String msg) {
        ERR_STATUS.errMsg = msg;
        return ERR_STATUS;
    }

    public static BleError fromErrCode(final int errCode) {
        // Codes absent from the table, such as 42, fall back to ERR_UNKNOWN.
        return errorsByCode.get(errCode, ERR_UNKNOWN);
    }

}
