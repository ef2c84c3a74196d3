/*
 * Ad event log body that extends BaseLogRequest with screen size, brand, IMEI, device type and a
 * fixed cType of "2". For Advertiser items it also records the first ad place's app id and the ad
 * type value.
 */
package com.yd.sdk.core.model.ad.request.log;

import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 广告日志Bean
 */
@YsonReqKeep
public final class AdLogRequest extends BaseLogRequest {

    private String uid;
    private String appId;           // 广告平台的APPID
    private int type;               // advtp

    private String brand;           // 品牌
    private int width;              // 屏宽
    private int height;             // 屏高
    private String imei;
    private int deviceType;         // 设备类型
    private String cType;
    private int adCount = 1;        // 广告返回数量

    public AdLogRequest(String mid, String pid, AdItem item, AdType adType) {
        super(mid, pid, item, adType);
        this.uid = pid;
        this.brand = android.os.Build.BRAND;
        this.width = DeviceUtils.getScreenWidth();
        this.height = DeviceUtils.getScreenHeight();
        this.imei = DeviceUtils.getImei();
        this.deviceType = DeviceUtils.isTablet() ? 2 : 1;
        this.cType = "2";

        // Any exception here, such as an empty ad place list, is printed and leaves appId null and
        // type 0.
        if (item != null) {
            try {
                if(item instanceof Advertiser){
                    this.appId = ((Advertiser) item).getAdPlaces().get(0).getAppId();
                    // type repeats the base class's advtp; adType is already non-null here because
                    // the superclass constructor has read it.
                    this.type = adType.value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
