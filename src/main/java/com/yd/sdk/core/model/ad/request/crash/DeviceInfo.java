/*
 * Snapshot of device, network and app details, collected in the constructor from DeviceUtils and
 * android.os.Build. The nested AppInfo adds the package id, the version name and the app label.
 * CrashReport2 and CrashReportRequest each create a new one for every instance.
 */
package com.yd.sdk.core.model.ad.request.crash;

import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 设备信息
 */
@YsonReqKeep
public final class DeviceInfo {
    private int deviceType;
    private int osType;//系统类型，android填1
    private String osVersion;//操作系统版本，如：5.0.1/9.0.1
    private String vendor;//手机厂商
    private String model;//型号
    private String imei;
    private String androidId;
    private int connectionType;//联网方式
    private String ipv4;//ipv4地址
    private String operateType;//运营商类型
    private AppInfo app;

    public DeviceInfo() {
        // Tablets map to 2 and other devices to 1, the same coding the ad and log requests use.
        this.deviceType = DeviceUtils.isTablet() ? 2 : 1;
        this.osType = 1;// android
        this.osVersion = android.os.Build.VERSION.RELEASE;
        this.vendor = android.os.Build.MANUFACTURER;
        this.model = android.os.Build.MODEL;
        this.imei = DeviceUtils.getImei();
        this.androidId = DeviceUtils.getAndroidId();
        // Reads getNetworkLevel, whereas the ad and log requests read getNetworkType.
        this.connectionType = DeviceUtils.getNetworkLevel();
        this.ipv4 = DeviceUtils.getIpAddress();
        this.operateType = DeviceUtils.getOperatorType();
        this.app = new AppInfo();
    }

    /**
     * 应用信息
     */
    @YsonReqKeep
    public static final class AppInfo {
        private String applicationId;
        private String versionName;
        private String label;

        public AppInfo() {
            this.applicationId = DeviceUtils.getPackageName();
            this.versionName = DeviceUtils.getVersionName();
            this.label = DeviceUtils.getAppName();
        }
    }
}
