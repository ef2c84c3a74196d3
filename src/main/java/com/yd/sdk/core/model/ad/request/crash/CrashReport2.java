/*
 * Crash report body that combines the caller's channel and a CrashInfo with app name, version and
 * package from DeviceUtils, plus a fresh DeviceInfo snapshot.
 */
package com.yd.sdk.core.model.ad.request.crash;

import com.yd.sdk.core.model.CrashInfo;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 崩溃上报数据
 */
@YsonReqKeep
public final class CrashReport2 {

    private String channel;

    private String app_name;
    private String app_version;
    private String sdk_version;
    private String package_name;

    private String crash_time;
    private String message;

    private DeviceInfo device_info;

    public CrashReport2(String channel, CrashInfo crashInfo) {
        this.app_name = DeviceUtils.getAppName();
        // Version name and code joined by an underscore, e.g. name 2.1 and code 21 give 2.1_21.
        this.app_version = DeviceUtils.getVersionName()+"_"+ DeviceUtils.getVersionCode();
        this.sdk_version = "1.0.7";
        this.package_name = DeviceUtils.getPackageName();

        this.channel = channel;
        // crashInfo must be non-null because both getters are called directly.
        this.crash_time = crashInfo.getCrashTime();
        this.message = crashInfo.getCrashMsg();
        this.device_info = new DeviceInfo();
    }
}
