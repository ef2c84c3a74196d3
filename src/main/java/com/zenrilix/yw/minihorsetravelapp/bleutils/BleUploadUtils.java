/*
 * Periodically reads bike status over BLE and posts it to the server's bluetooth run-info
 * endpoint. A lazily created singleton owns a Timer that, unless paused, asks the Tbit path
 * (BleManager) or the XA path (EBikeInfoUploader) for fresh data on each tick. Replies are handled
 * by uploadData for a Tbit BikeState and by uploadXAData for an XA JSON response. Each handler
 * validates the reading, converts coordinates, mileage and fault flags to strings, and fires a
 * request whose response is ignored. Pause and resume only toggle a flag checked on each tick.
 * Each start builds a new Timer that only stopUploadBleData cancels, so a restart goes through
 * stop first.
 */
package com.zenrilix.yw.minihorsetravelapp.bleutils;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.bean.XABleEBikeInfoBean;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ble.sdk.core.model.BleResponse;
import app.ble.EBikeInfoUploader;
import app.ble.LockState;
import app.network2.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BleUploadUtils {
    /**
     * volatile makes the double-checked locking in getBleUploadUtils publish a fully constructed
     * instance to other threads.
     */
    private static volatile BleUploadUtils bleUploadUtils;
    /**
     * Written by callers and read on the Timer's background thread; while true, ticks only log and
     * skip the request.
     */
    private boolean isPauseUploadBleData = false;
    private Timer upLoadBleDataTimer;
    private TimerTask upLoadBleDataTimerTask;
    public String resolvedJson = "{\"latitudeDegree\":31.0, \"latitudeMinute\":14.2282, \"longitudeDegree\":120.0," +
            "\"longitudeMinute\":24.8044, \"satellite\":8, \"totalMileage\":225196, \"battery\":27, \"chargeCount\":7," +
            " \"charging\":false, \"errorCode\":[0, 0, 0, 0, 0, 0, 0, 0, 0], \"ctrlState\":2, \"sustained\":false, \"gpsState\":1}";

    public static BleUploadUtils getBleUploadUtils() {
        if (bleUploadUtils == null) {
            synchronized (BleUploadUtils.class) {
                if (bleUploadUtils == null) {
                    bleUploadUtils = new BleUploadUtils();
                }
            }
        }
        return bleUploadUtils;
    }

    public void onResumeUploadBleData() {
        isPauseUploadBleData = false;
    }

    public void pauseUploadBleData() {
        isPauseUploadBleData = true;
    }

    public void startUpLoadBleData() {
        isPauseUploadBleData = false;
        upLoadBleDataTimer = new Timer();
        upLoadBleDataTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The lock type is re-checked on every tick, so switching lock type between ticks
                // changes which path is polled.
                if (!isPauseUploadBleData) {
                    if (LockState.isTbitLock()) {
                        Utils.LogUtils(" 周期上报蓝牙信息 ");
                        BleManager.getInstance().isHasRequestConnect3 = false;
                        BleManager.getInstance().getBicycleInfo(2);
                    } else if (LockState.isXaLock()) {
                        EBikeInfoUploader.getInstance().requestEBikeInfo();
                    }
                } else {
                    Utils.LogUtils(" 暂停周期上报蓝牙信息 ");
                }
            }
        };
        // The first run is after 20 s, then every 180 s (3 min), with fixed-delay timing on the
        // Timer's own thread.
        upLoadBleDataTimer.schedule(upLoadBleDataTimerTask, 20000L, 180000L);
    }

    public void stopUploadBleData() {
        // Both references are nulled after cancelling, so calling stop repeatedly, or before any
        // start, does nothing further.
        if (upLoadBleDataTimer != null) {
            upLoadBleDataTimer.cancel();
            upLoadBleDataTimer = null;
        }
        if (upLoadBleDataTimerTask != null) {
            upLoadBleDataTimerTask.cancel();
            upLoadBleDataTimerTask = null;
        }
    }

    /**
     * Only type 2 uploads anything. The state is decoded by the SDK's configured resolver, and the
     * cast assumes that resolver yields a W207State.
     */
    public void uploadData(int type, BikeState bikeState) {
        W207State resolved = null;
        if (bikeState != null) {
            Utils.LogUtils("bikeState: " + (null == bikeState));
            resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
        }

        if (type == 2) {
            if (resolved != null) {
                Utils.LogUtils("resolved: " + resolved.toString());
                // A reading with zero latitude or longitude degrees, no mileage, no satellites or
                // ctrlState 3 is treated as invalid and not sent.
                if (resolved.getLatitudeDegree() == 0 || resolved.getLongitudeDegree() == 0 ||
                        resolved.getTotalMileage() <= 0 || resolved.getCtrlState() == 3 || resolved.getSatellite() <= 0) {
                    Utils.LogUtils("获取车辆信息失败，不进行数据上传 " + resolved.toString());
                    return;
                }
                // Codes are joined without separators, e.g. [0,0,0,0,0,0,0,0,0] gives "000000000",
                // while [1,12] would give "112".
                int[] errorList = resolved.getErrorCode();
                String mErrCode = "";
                for (int i = 0; i < errorList.length; i++) {
                    mErrCode = mErrCode + errorList[i];
                }
                // ctrlState 1 is reported as MessageType 2, ctrlState 2 as MessageType 1; other states are not uploaded
                String messageType;
                int ctrlState = resolved.getCtrlState();
                if (ctrlState == 1) {
                    messageType = "2";
                } else if (ctrlState == 2) {
                    messageType = "1";
                } else {
                    return;
                }
                // No-op observer: the server reply and any network error are discarded.
                Observer<String> observer = new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                };
                // Mileage is sent divided by 1000, e.g. 225196 becomes "225.196".
                double totalMileage = resolved.getTotalMileage();
                // latitude/longitude come from the phone's location service, while the
                // Degree/Minute fields come from the lock's own GPS.
                ApiClient.request(false, URLUtils.URL_BLUETOOTHRUNINFO, observer,
                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                        "latitude", UserLocationService.getInstance().getLat() + "",
                        "longitude", UserLocationService.getInstance().getLon() + "",
                        "ErrorCode", mErrCode,
                        "LatitudeDegree", resolved.getLatitudeDegree() + "",
                        "LatitudeMinute", resolved.getLatitudeMinute() + "",
                        "LongitudeDegree", resolved.getLongitudeDegree() + "",
                        "LongitudeMinute", resolved.getLongitudeMinute() + "",
                        "Satellite", resolved.getSatellite() + "",
                        "ChargeCount", resolved.getChargeCount() + "",
                        "charging", resolved.isCharging() + "",
                        "Battery", resolved.getBattery() + "",
                        "gpstype", resolved.getGpsState() + "",
                        "TotalMileage", (totalMileage / 1000) + "",
                        "CtrlState", resolved.getCtrlState() + "",
                        "MessageType", messageType
                );
            } else {
                Utils.LogUtils("resolved is null 不进行数据上传");
            }
        }
    }

    /**
     * Nothing is sent for a null response, a nonzero code or null data.
     */
    public void uploadXAData(BleResponse bleReturnValue) {
        if (bleReturnValue == null) {
            Utils.LogUtils("resolved is null 不进行数据上传");
            return;
        }
        if (bleReturnValue.code != 0) {
            Utils.LogUtils("XA获取信息失败 不进行数据上传 " + bleReturnValue.code);
            return;
        }
        String str = bleReturnValue.data;
        //是字符串
        if (str == null) {
            Utils.LogUtils("response.status is null 不进行数据上传");
            return;
        }
        double totalMileage = 0;
        XABleEBikeInfoBean xaBleEBikeInfoBean = null;
        String mErrCode = null;
        double altitudeMinute = 0;
        double longitudeMinute = 0;
        int longitudeDegrees = 0;
        int latitudeDegrees = 0;
        try {
            xaBleEBikeInfoBean = JSON.parseObject(str, XABleEBikeInfoBean.class);
            // Each flag contributes one digit in fixed order (hall, handlebar, brake, controller,
            // motor, battery). Only a "true" string (any case) counts as 1, so a brake-only fault
            // gives "001000".
            mErrCode = "" +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHallFail()) ? 1 : 0) +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHandlebarFail()) ? 1 : 0) +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBrakeFail()) ? 1 : 0) +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsControllerFail()) ? 1 : 0) +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsMotorFail()) ? 1 : 0) +
                    (Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBatteryFail()) ? 1 : 0);

            // split decimal degrees into whole degrees and minutes
            double latitude = Double.parseDouble(xaBleEBikeInfoBean.getLatitude());
            // The int cast truncates toward zero and the remainder times 60 gives minutes, e.g.
            // 31.2371 becomes 31 degrees and about 14.226 minutes. A null or non-numeric value
            // throws and ends the upload at the catch.
            latitudeDegrees = (int) latitude;
            double altitudeMinuteTem = latitude - latitudeDegrees;
            altitudeMinute = altitudeMinuteTem * 60;

            double longitude = Double.parseDouble(xaBleEBikeInfoBean.getLongitude());
            longitudeDegrees = (int) longitude;
            double longitudeMinuteTem = longitude - longitudeDegrees;
            longitudeMinute = longitudeMinuteTem * 60;
        } catch (Exception e) {
            Utils.LogException(e);
            return;
        }
        try {
            Utils.LogUtils(" uploadXAData " + bleReturnValue.data.toString());
            //要在判断位置信息无效的之前
            if (latitudeDegrees == 0 || longitudeDegrees == 0 ||
                    Double.parseDouble(xaBleEBikeInfoBean.getTotalMiles()) <= 0 || Double.parseDouble(xaBleEBikeInfoBean.getSatellite()) <= 0) {
                Utils.LogUtils("获取车辆信息失败，不进行数据上传 ");
                return;
            }
            totalMileage = Double.parseDouble(xaBleEBikeInfoBean.getTotalMiles());
            // acc true maps to CtrlState "2" and MessageType 1, and false to "1" and 2, matching
            // the Tbit ctrlState mapping in uploadData.
            boolean btye2Boolean = Boolean.parseBoolean(xaBleEBikeInfoBean.getAcc());
            String acc = null;
            if (btye2Boolean) {
                acc = "2";
            } else {
                acc = "1";
            }
            Observer<String> observer = new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            };
            int messageType;
            messageType = btye2Boolean ? 1 : 2;
            // Same endpoint and keys as uploadData except that no "charging" field is sent here.
            ApiClient.request(false, URLUtils.URL_BLUETOOTHRUNINFO, observer,
                    "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "latitude", UserLocationService.getInstance().getLat() + "",
                    "longitude", UserLocationService.getInstance().getLon() + "",
                    "ErrorCode", mErrCode,
                    "LatitudeDegree", latitudeDegrees + "",
                    "LatitudeMinute", altitudeMinute + "",
                    "LongitudeDegree", longitudeDegrees + "",
                    "LongitudeMinute", longitudeMinute + "",
                    "Satellite", xaBleEBikeInfoBean.getSatellite() + "",
                    "ChargeCount", xaBleEBikeInfoBean.getChargeCount() + "",
                    "Battery", xaBleEBikeInfoBean.getBattery() + "",
                    "gpstype", xaBleEBikeInfoBean.getGpsState() + "",
                    "TotalMileage", totalMileage / 1000 + "",
                    "CtrlState", acc,
                    "MessageType", messageType + ""
            );
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }
}
