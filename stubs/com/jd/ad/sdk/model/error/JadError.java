// Stand-in for the JD ad SDK (JADYun, com.jd.ad.sdk and its obfuscated f.g.a.a classes): an ad error; the stand-in reports code 20001, "no ad".
package com.jd.ad.sdk.model.error;

public class JadError {
    public static final int NO_AD = 20001;
    private final int code;
    private final String message;

    public JadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
