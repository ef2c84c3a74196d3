package com.yd.s2s.sdk.comm;

/**
 * Error of an S2S ad view (e.g. the video failed to play).
 */
public class S2SADError {

    private final int code;
    private final String msg;

    public S2SADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
