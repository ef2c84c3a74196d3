/*
 * Keeps the device's latest AMap location fix in a process-wide singleton. initLocation creates
 * the client, registers this object as its listener and starts high-accuracy updates every 2000
 * ms. Each result arrives in onLocationChanged, which updates lat, lon and the success flag and
 * forwards them to the one registered ActionCallback. stopLocation drops the client, so
 * initLocation must run again before new fixes arrive.
 */
package com.zenrilix.yw.minihorsetravelapp.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 定位相关
 */

public class UserLocationService implements AMapLocationListener {
    private static volatile UserLocationService userLocationService;
//声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    //标记定位是否成功
    private boolean isLocationSuc = false;
    public static String userGuid;


    /**
     * Last known coordinates; both start at 0 and keep their previous values when a fix fails.
     */
    private double lat;
    private double lon;
    private double anchorLat;
    private double anchorLon;

    private boolean isLocationSuccess;

    /**
     * Only one listener is held; a later setLocationCallBack call replaces the previous one.
     */
    private ActionCallback locationCallBack;

    /**
     * The older use-car tab registers here to be told of every fix.
     */
    public void setLocationCallBack(ActionCallback locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    public static UserLocationService getInstance() {
        if (userLocationService == null) {
            synchronized (UserLocationService.class) {
                if (userLocationService == null)
                    userLocationService = new UserLocationService();
            }
        }
        return userLocationService;
    }

    public double getAnchorLat() {
        return anchorLat;
    }

    public double getAnchorLon() {
        return anchorLon;
    }

    public boolean getIsLocationSuccess() {
        return isLocationSuccess;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        //声明AMapLocationClient类对象
        mlocationClient = new AMapLocationClient(MyApp.appContext);
        //声明AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 定位时间间隔，单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a usable fix; any other code leaves lat and lon at their last
            // values.
            if (amapLocation.getErrorCode() == 0) {
                isLocationSuc = true;
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                // The raw values are written straight to the fields here, so a fix with a zero
                // coordinate is still stored; the setLatLng call below then writes the same values
                // again.
                lat = amapLocation.getLatitude();//获取纬度
                lon = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                Utils.LogUtils("UserLocationService 定位成功:" + lat + " , " + lon);

                //定位的省，市，区
                Utils.LogUtils(amapLocation.getProvince() + " , " + amapLocation.getCity() + " , " + amapLocation.getDistrict());
                setLatLng(lat, lon);

            } else {//定位失败回调信息，设置相关消息
                isLocationSuc = false;
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因
                //，errInfo是错误信息，详见错误码表。
                Utils.LogUtils("location Error, ErrCode:"
                        + amapLocation.getErrorCode()
                        + ", errInfo:" + amapLocation.getErrorInfo());
            }
            // Runs for both outcomes, so the flag reflects the latest result; a null location
            // skips this and the callback entirely.
            setLocationSuccess(isLocationSuc);
            if (locationCallBack != null) {
                // On failure the callback still receives the previous coordinates, with
                // isLocationSuc false.
                locationCallBack.onUserLocationChanged(lat, lon, amapLocation, isLocationSuc);
            }
        }
    }

    public void setAnchorLat(double anchorLat) {
        this.anchorLat = anchorLat;
    }

    public void setAnchorLon(double anchorLon) {
        this.anchorLon = anchorLon;
    }

    public void setLatLng(double plat, double plon) {
        // A latitude or longitude of exactly zero counts as no position and is ignored, e.g.
        // setLatLng(0, 120.1) changes nothing.
        if (0 == plat || 0 == plon) {
            return;
        }
        lat = plat;
        lon = plon;
    }

    public void setLocationSuccess(boolean locationSuccess) {
        isLocationSuccess = locationSuccess;
    }

    /**
     * 停止定位
     *
     */
    public void stopLocation() {
         Utils.LogUtils("UserLocationService 停止定位");
        // Nulling the client lets a later initLocation build a fresh one and makes repeated stop
        // calls do nothing.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient = null;
        }
    }

}
