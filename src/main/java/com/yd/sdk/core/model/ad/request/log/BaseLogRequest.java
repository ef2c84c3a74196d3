/*
 * Shared fields for ad log requests. The constructor copies device identifiers, OS details,
 * network type and OAID, then stores the slot ids. For Advertiser items it also stores the
 * advertiser id and the first ad place id. Subclasses call it first and then add their own fields.
 */
package com.yd.sdk.core.model.ad.request.log;

import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.OaidHelper;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

/**
 * 广告Log Base Bean类
 */
@YsonReqKeep
public class BaseLogRequest {

    //-----------------------OtherInfo
    private String device_id;
    private String androidid;
    private String os;          // Android
    private String osv;         // 系统版本号
    private String make;        // 厂商
    private String model;       // 型号
    private int ctype;       // 网络类型
    private String oaid;        // OAID

    /**
     * Returns the current time on each call; this class never assigns the ts field below.
     */
    @YsonReqKeep
    public String getTs() {
        return String.valueOf(System.currentTimeMillis());
    }

    private String ts;          // 上报时间戳
    /**
     * rf and is_dd keep their default of 0; nothing in this class changes them.
     */
    private int rf = 0;
    private int is_dd = 0;

    // -----------------------参数
    private String mid;
    private String pid;
    private int adKind;
    private int advtp;  // 广告类型

    // -----------------------广告主collections
    private String advertiserId;
    private String adPlaceId;

    public BaseLogRequest(String mid, String pid, AdItem adItem, AdType adType) {
        this.device_id = DeviceUtils.getImei();
        this.androidid = DeviceUtils.getAndroidId();
        this.os = "ANDROID";
        this.osv = android.os.Build.VERSION.RELEASE;
        this.make = android.os.Build.MANUFACTURER;
        this.model = android.os.Build.MODEL;
        this.ctype = Integer.valueOf(DeviceUtils.getNetworkType());
        this.oaid = OaidHelper.getOaid();

        this.mid = mid;
        this.pid = pid;
        // A null item, or one that is not an Advertiser, leaves both advertiser fields null;
        // exceptions are printed and swallowed.
        if (adItem != null) {
            try {
                if(adItem instanceof Advertiser){
                    this.advertiserId = String.valueOf(((Advertiser) adItem).getAdvertiserId());
                    this.adPlaceId = ((Advertiser) adItem).getAdPlaces().get(0).getAdPlaceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // adType must be non-null; advtp and adKind always end up with the same value.
        this.advtp = adType.value;
        this.adKind = this.advtp;
    }
}
