package com.yd.config.exception;

/**
 * Error handed to the ad listeners' onAdFailed: a code (0 when none is given) and a message.
 */
public class YdError {

    private int code;
    private String msg;

    public YdError(String msg) {
        this.msg = msg;
    }

    public YdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "YdError{code=" + code + ", msg='" + msg + "'}";
    }
}
