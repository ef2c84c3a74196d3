/*
 * Ad request body filled entirely in the constructor. The caller supplies the slot id, the ad
 * count and the image size. The constructor reads device, system and network details from
 * DeviceUtils, OaidHelper and android.os.Build. Every value is captured once, so the request
 * reflects the device state at the moment it is built.
 */
package com.yd.sdk.core.model.ad.request;

import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.OaidHelper;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

@YsonReqKeep
public class AdRequest {

    @YsonReqKeep
    public static final class ImageSize {
        // 图片宽度
        private int width;
        // 图片高度
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private String mid;

    private String appid;// 应用ID
    private String vuid;
    private String version;// SDK版本
    private String imei;// imei
    private String imsi;// imsi
    private String androidid;// androidid
    private String oaid;// oaid
    private String ts;// 时间戳
    private String os;
    private String osv; // 系统版本
    private int width;// 屏宽
    private int height;// 屏高
    private String model;// 设备型号
    private String brand;// 品牌
    private int networktype;// 联网方式
    private int devicetype;// 设备类型
    private String make;// 设备制造商
    private String mac;// mac

    private ImageSize image;// 广告尺寸
    private int adCount;// 广告返回数量

    public AdRequest(String mid, int adCount, int width, int height) {
        this.version = "4.2";
        this.appid = DeviceUtils.getPackageName();
        this.imei = DeviceUtils.getImei();
        this.imsi = DeviceUtils.getImsi();
        this.androidid = DeviceUtils.getAndroidId();
        this.oaid = OaidHelper.getOaid();
        // Milliseconds since the epoch, kept as a decimal string and fixed when the object is
        // created.
        this.ts = String.valueOf(System.currentTimeMillis());
        this.os = "ANDROID";
        this.osv = android.os.Build.VERSION.RELEASE;
        // getScreenSize is called twice, with index 0 taken as the width and index 1 as the
        // height.
        this.width = DeviceUtils.getScreenSize()[0];
        this.height = DeviceUtils.getScreenSize()[1];
        this.model = android.os.Build.MODEL;
        this.brand = android.os.Build.BRAND;
        this.networktype = Integer.valueOf(DeviceUtils.getNetworkType());
        // Tablets are sent as device type 2 and all other devices as 1.
        this.devicetype = DeviceUtils.isTablet() ? 2 : 1;
        this.make = android.os.Build.MANUFACTURER;
        this.mac = DeviceUtils.getMacAddress();

        this.mid = mid;
        this.adCount = adCount;
        // The width and height arguments go into the nested ImageSize, separate from the screen
        // width and height above.
        this.image = new ImageSize(width, height);
    }
}
