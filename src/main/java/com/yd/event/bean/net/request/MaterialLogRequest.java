/*
 * Builds a material log request from the base identifiers, a log type and a material id, plus
 * device details captured when the request is constructed.
 */
package com.yd.event.bean.net.request;

import android.os.Build;

import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.OaidHelper;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

@YsonReqKeep
public final class MaterialLogRequest extends EventBaseRequest {

  private String logs_type;
  private String material_id;
  private DeviceInfo device;

  public MaterialLogRequest(String channel, String vuid, String placeId, String logs_type,
      String materialId) {
    // The base constructor takes place id before vuid, so the order is swapped here.
    super(channel, placeId, vuid);
    this.logs_type = logs_type;
    material_id = materialId;
    device = new DeviceInfo();
  }

  @YsonReqKeep
  public static final class DeviceInfo {

    /**
     * Each field is read once at construction; device_type is 2 on a tablet, otherwise 1.
     */
    private int device_type = DeviceUtils.isTablet() ? 2 : 1;
    private int os_type = 1;
    private String os_version = Build.VERSION.RELEASE;
    private String vendor = Build.MANUFACTURER;
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String imei = DeviceUtils.getImei();
    private String android_id = DeviceUtils.getAndroidId();
    private String oaid = OaidHelper.getOaid();
    private int connection_type = DeviceUtils.getNetworkLevel();
    private String operate_type = DeviceUtils.getOperatorType();
    private String mac = DeviceUtils.getMacAddress();
  }
}
