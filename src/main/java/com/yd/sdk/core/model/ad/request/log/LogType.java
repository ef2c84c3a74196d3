/*
 * Maps each log kind to its endpoint's relative path, exposed through the public path field.
 */
package com.yd.sdk.core.model.ad.request.log;

/**
 * 日志URL
 */
public enum LogType {
    ERROR("log/newErrorLog/v3"),    // 错误日志
    REQUEST("yd3/log/v/3"),        // 请求
    EXPOSED("log/newMimpr/v3"),     // 展示
    EFFECTIVE("log/newImprEffect/v/3"),    // 有效展示
    CLICK("log/newMclick/v3");       // 点击

    public final String path;

    LogType(String path) {
        this.path = path;
    }

}
