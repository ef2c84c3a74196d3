/*
 * Holds one crash's time and error message as strings, built either empty or through the
 * two-argument constructor; CrashReport2 reads both.
 */
package com.yd.sdk.core.model;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

@YsonRespKeep
public class CrashInfo {
    private String crashTime;  // 崩溃时间
    private String crashMsg;   // 崩溃的错误信息

    public CrashInfo() {
    }

    public final String getCrashTime() {
        return crashTime;
    }

    public final String getCrashMsg() {
        return crashMsg;
    }

    public CrashInfo(String crashTime, String crashMsg) {
        this.crashTime = crashTime;
        this.crashMsg = crashMsg;
    }
}
