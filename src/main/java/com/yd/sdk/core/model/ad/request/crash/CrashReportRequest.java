/*
 * Minimal crash request: the caller's channel plus a DeviceInfo snapshot taken when the object is
 * constructed.
 */
package com.yd.sdk.core.model.ad.request.crash;

import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 崩溃上报请求数据
 */
@YsonReqKeep
public final class CrashReportRequest {

    private String channel;
    private DeviceInfo device_info;

    public CrashReportRequest(String channel) {
        this.channel = channel;
        this.device_info = new DeviceInfo();
    }

}
