/*
 * Locks a rented e-bike over Bluetooth or through the server, using the other path as a fallback
 * and trying each path at most once. initUsingLockCarOperate picks the first path from the lock
 * type and the connection state. bleLock first posts a pre-lock request, and its reply starts
 * either BleLockController, which answers through XABleOperateResult, or BleLockUtils, which posts
 * back to the handler; netLock posts one direct lock request. All replies reach the handler, which
 * dispatches on msg.arg1 and uses the isBleLock and isNetLock flags to choose the next step.
 * doResult ends the flow, and a successful Bluetooth lock is followed by an upload of the vehicle
 * status.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.bean.BleOpenBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XABleEBikeInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragmentConstruct;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ble.BleConnectManager;
import app.ble.BleLockController;
import app.ble.LockState;
import app.ble.OperateCallback;
import app.ble.sdk.core.model.BleResponse;

import org.xutils.http.RequestParams;

/**
 *  APP上锁方式
 */
public class UsingLockCarOperateNew implements OperateCallback {

    /**
     * The fragment's activity, used to build the Bluetooth prompt dialog and to start the
     * Bluetooth-enable activity.
     */
    public Context mContext;
    /**
     * Receives userHasReturnEBike when a server reply carries RETURN_CODE_NEGATIVE_TWO.
     */
    private UseEBikeFragmentConstruct.UseEBikeFragmentView useEBikeFragmentView;


    /**
     * The one fragment is both the view callback and the source of the context, so getActivity
     * must not return null when this object is created.
     */
    public UsingLockCarOperateNew(UseEBikeFragment view) {

        this.mContext = view.getActivity();
        this.useEBikeFragmentView = view;
    }

    /**
     * Set the first time netLock runs and never cleared, so one instance sends the network lock at
     * most once. The handler reads it to decide whether a fallback is still left.
     */
    private boolean isNetLock = false;
    /**
     * The Bluetooth counterpart, set by bleLock before the pre-lock request is posted; it is also
     * never cleared.
     */
    private boolean isBleLock = false;
    /**
     * Set when either server reply carries RETURN_CODE_NEGATIVE_TWO, so a later failure in
     * doResult also calls userHasReturnEBike.
     */
    private boolean isHasCarReturn =false;

    /**
     * Both controllers are created on the first allowed pre-lock reply and reused after that.
     */
    private BleLockUtils bleLockUtils;
    private BleLockController xaBleLockUtils;

    /**
     * Kept in a field so the dialog's button listeners can dismiss it.
     */
    private UsingCarDialog usingCarDialog;
    /**
     * Last Tbit status received in case 313.
     */
    private BikeState bikeState;

    /**
     * Allows only one toast per instance; later doResult calls still hide the progress dialogs
     * and, on failure, still notify the view.
     */
    private boolean isToast = false;


    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this object.
     */
    public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Dispatch is on arg1; in case 313, what carries the success flag and arg2 carries the
            // operation code.
            switch (msg.arg1) {
                // Case 311 and the network-error case share one rule: try Bluetooth if it is
                // unused, else the network lock, else report failure. Example: bleLock ran first
                // and its pre-lock request hits a network error, so isBleLock is true and
                // isNetLock is false, which leads to netLock.
                case 311:
                    if (!isBleLock) {
                        bleLock();
                    } else if (!isNetLock) {
                        netLock();
                    } else {
                        doResult(1);
                    }
                    break;
                case Constant.HANDLER_BACK_NET_ERROR:
                    Utils.LogUtils(" usinglock HANDLER_BACK_NET_ERROR");
                    if (!isBleLock) {
                        bleLock();
                    } else if (!isNetLock) {
                        netLock();
                    } else {
                        doResult(1);
                    }
                    break;
                case Constant.TYPE_URL_USING_NET_LOCK:
                    // msg.obj is taken to be the JSON reply body; it is trimmed before parsing.
                    XEBean xeBean = JSON.parseObject(((String) msg.obj).trim(), XEBean.class);
                    String returnCode = xeBean.getReturnCode();
                    if (Constant.RETURN_CODE_ZERO.equals(returnCode)) {
                        doResult(0);
                    } else if(Constant.RETURN_CODE_NEGATIVE_TWO.equals(returnCode)){
                        isHasCarReturn = true;
                        if (!isBleLock) {
                            bleLock();
                        } else {
                            Utils.hideProgressDialog();
                            useEBikeFragmentView.userHasReturnEBike();
                        }
                    }else{
                        if (!isBleLock) {
                            bleLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;
                // Only a non-zero code acts here, using the same next-untried-path rule; a zero
                // code leaves the flow unchanged.
                case 1:
                    XEBean newXeBean = JSON.parseObject(((String) msg.obj).trim(), XEBean.class);
                    String newReturnCode = newXeBean.getReturnCode();
                    if (!Constant.RETURN_CODE_ZERO.equals(newReturnCode)) {
                        if (!isBleLock) {
                            bleLock();
                        } else if (!isNetLock) {
                            netLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;
                case 313:
                    // resolved stays null when no BikeState arrives, which selects the upload with
                    // null vehicle fields below.
                    W207State resolved = null;
                    int lockType = msg.arg2;
                    Object resultObj = msg.obj;
                    if (resultObj != null) {
                        bikeState = (BikeState) resultObj;
                        Utils.LogUtils("bikeState: " + (bikeState == null));
                        // The cast assumes the configured TbitBle resolver returns a W207State.
                        resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    }

                    // BLE_OPERATE_TYPE_USING_LOCK is the lock operation passed to
                    // bleLockUtils.operate, and what == 0 marks success. Results for any other
                    // operation code are ignored.
                    if (lockType == Constant.BLE_OPERATE_TYPE_USING_LOCK) {// 上锁
                        if (msg.what == 0) {//SUCCESS
                            // Success is reported before the upload. The upload answers with code
                            // TYPE_URL_USING_LOCK_AFTER, which has no case here, so its result
                            // never changes what the user sees.
                            doResult(0);
                            //蓝牙上锁成功 上传数据
                            RequestParams params = new RequestParams(URLUtils.URL_BLUETOOTHLOCK);
                            if (resolved != null) {
                                Utils.hideProgressDialog();
                                Utils.LogUtils("resolved: " + resolved.toString());
                                // The error codes are joined with no separator, so {0,1,0} gives
                                // "010", and an empty array gives "".
                                int[] puls = resolved.getErrorCode();
                                String sErrorCode = "";
                                for (int i = 0; i< puls.length; i++){
                                    sErrorCode += puls[i];
                                }
                                // TotalMileage is divided by 1000.0, so a reading of 12500 is sent
                                // as "12.5".
                                Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", UserLocationService.getInstance().getLat()+ "",
                                        "Lon", UserLocationService.getInstance().getLon() +"",
                                        "LatitudeDegree", resolved.getLatitudeDegree() + "",
                                        "LatitudeMinute", resolved.getLatitudeMinute() + "",
                                        "LongitudeDegree", resolved.getLongitudeDegree() + "",
                                        "LongitudeMinute", resolved.getLongitudeMinute() + "",
                                        "Battery", resolved.getBattery() + "",
                                        "TotalMileage", resolved.getTotalMileage()/ 1000.0 + "",
                                        "Satellite", resolved.getSatellite() + "",
                                        "ChargeCount", resolved.getChargeCount() + "",
                                        "charging", resolved.isCharging() + "",
                                        "ErrorCode", sErrorCode,
                                        "CtrlState", resolved.getCtrlState() + "",
                                        "Kickstand", resolved.isSustained() + "",
                                        "BatteryState", "0"
                                );
                            } else {
                                // Without a resolved status, only the access key, the bicycle
                                // number, the success flag, the phone position and BatteryState
                                // carry values.
                                Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", UserLocationService.getInstance().getLat() + "",
                                        "Lon", UserLocationService.getInstance().getLon() + "",
                                        "LatitudeDegree", null,
                                        "LatitudeMinute", null,
                                        "LongitudeDegree", null,
                                        "LongitudeMinute", null,
                                        "Battery", null,
                                        "TotalMileage", null,
                                        "Satellite", null,
                                        "ChargeCount", null,
                                        "charging", null,
                                        "ErrorCode", null,
                                        "CtrlState", null,
                                        "Kickstand", null,
                                        "BatteryState", "0"
                                );
                            }
                            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_LOCK_AFTER);
                        } else {//FAILED
                            // A failed Bluetooth lock falls back to the network lock once, and
                            // reports failure if the network lock was already tried.
                            if (!isNetLock) {
                                netLock();
                            } else {
                                doResult(1);
                            }
                        }
                    }
                    break;
                case Constant.TYPE_URL_USING_LOCK_BEFORE:
                    // Reply to the pre-lock request from bleLock; a zero code allows the Bluetooth
                    // command.
                    BleOpenBean lockBleBean = JSON.parseObject(((String) msg.obj).trim(), BleOpenBean.class);
                    String returnCodeAllow = lockBleBean.getReturnCode();
                    if (Constant.RETURN_CODE_ZERO.equals(returnCodeAllow)){
                        // XA locks report through XABleOperateResult on this object, while Tbit
                        // locks report to the handler as case 313.
                        if (LockState.isXaLock()) {
                            if (xaBleLockUtils == null) {
                                xaBleLockUtils = new BleLockController();
                            }
                            xaBleLockUtils.operate(Constant.BLE_OPERATE_TYPE_USING_LOCK, UsingLockCarOperateNew.this);
                        } else if (LockState.isTbitLock()){
                            if (bleLockUtils == null) {
                                bleLockUtils = new BleLockUtils();
                            }
                            bleLockUtils.operate(Constant.BLE_OPERATE_TYPE_USING_LOCK, handler);
                        } else if (!isNetLock) {
                            netLock();
                        } else {
                            doResult(1);
                        }
                    }else if(Constant.RETURN_CODE_NEGATIVE_TWO.equals(returnCodeAllow)){
                        // Same outcome as the network reply's RETURN_CODE_NEGATIVE_TWO case: the
                        // view is told and no toast is shown.
                        isHasCarReturn = true;
                        Utils.hideProgressDialog();
                        useEBikeFragmentView.userHasReturnEBike();
                    }else{
                        // Any other code falls back to the network lock once, and reports failure
                        // if it was already tried.
                        if (!isNetLock) {
                            netLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;
            }
        };
    };
    /**
     * 蓝牙上锁
     */
    private void bleLock(){

        // The flag is set before the request is posted, so a second call does nothing and any
        // reply already sees Bluetooth as tried.
        if (!isBleLock) {
            isBleLock = true;
            RequestParams params = new RequestParams(URLUtils.URL_BLUETOOTHLOCK);
            // The pre-lock request sends the BEFORE success flag with empty vehicle fields. The
            // lock command itself waits for the TYPE_URL_USING_LOCK_BEFORE reply.
            Utils.setUrlParams(params, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE,
                    "Lat", UserLocationService.getInstance().getLat()+ "",
                    "Lon", UserLocationService.getInstance().getLon() +"",
                    "LatitudeDegree", "",
                    "LatitudeMinute", "",
                    "LongitudeDegree", "",
                    "LongitudeMinute",  "",
                    "Battery", "",
                    "TotalMileage", "");
            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_LOCK_BEFORE);
        }
    };

    /**
     * A result of 0 means success, and any other value means failure; both hide the two progress
     * dialogs first.
     */
    private void doResult(int result) {
        Utils.hideProgressDialog();
        Utils.hideUnLockProgressDialog();
        if (result == 0) {
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils("上锁成功！");
            }
        } else {
            // This runs even after the toast has already been shown.
            if(isHasCarReturn){
                useEBikeFragmentView.userHasReturnEBike();
            }
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils("上锁失败！");
                // The Bluetooth prompt only comes with the first failure toast, and only while
                // Bluetooth is off.
                if (!Utils.isBleOpen()) {
                    usingCarDialog = new UsingCarDialog
                            .Builder(mContext)
                            .setTitle("提示")
                            .setContentView1("车辆信号不稳定，请打开蓝牙即可上锁/开锁成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    usingCarDialog.dismiss();
                                    //开蓝牙
                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    mContext.startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    usingCarDialog.dismiss();
                                }
                            }).create();
                    usingCarDialog.show();
                }
            }
        }
    }

    /**
     * 网络上锁
     */
    private void netLock(){
        // The guard keeps this to one request per instance; the reply returns as
        // TYPE_URL_USING_NET_LOCK.
        if (!isNetLock) {
            isNetLock = true;
            RequestParams params = new RequestParams(URLUtils.URL_BICYCLELOCK);
            Utils.setUrlParams(params, 120000,
                    "Accesskey", Constant.ACCESSKEY_DEFAULT,
                    "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + ""
            );
            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_NET_LOCK);
        }
    }

    /**
     * 上传XA蓝牙上锁后的车辆信息
     */
    private void usingXABleLockUpload(BleResponse info) {
        RequestParams params = new RequestParams(URLUtils.URL_BLUETOOTHLOCK);
        // A missing, non-zero or unreadable response still uploads the lock, with every vehicle
        // field set to null.
        XABleEBikeInfoBean xaInfo = (info != null && info.code == 0) ? parseXAInfo(info) : null;
        if(xaInfo != null) {
            // Six digits in a fixed order (hall, handlebar, brake, controller, motor, battery),
            // with "1" only for a case-insensitive "true". Example: only the brake flag true gives
            // "001000".
            String sErrorCode = (Boolean.parseBoolean(xaInfo.getIsHallFail())? "1": "0")
                    +(Boolean.parseBoolean(xaInfo.getIsHandlebarFail())? "1": "0")
                    +(Boolean.parseBoolean(xaInfo.getIsBrakeFail())? "1": "0")
                    +(Boolean.parseBoolean(xaInfo.getIsControllerFail())? "1": "0")
                    +(Boolean.parseBoolean(xaInfo.getIsMotorFail())? "1": "0")
                    +(Boolean.parseBoolean(xaInfo.getIsBatteryFail())? "1": "0");
            // parseXAInfo has already checked that latitude, longitude and mileage are numeric.
            double latitude = Double.parseDouble(xaInfo.getLatitude());
            // The degree is the integer part, truncated toward zero, and the minutes are the
            // fraction times 60. Example: 30.75 gives 30 and 45.0, and -30.75 gives -30 and -45.0.
            int latitudeDegree = (int) latitude;
            double latitudeMinute = latitude - latitudeDegree;
            latitudeMinute = latitudeMinute * 60;
            double longitude = Double.parseDouble(xaInfo.getLongitude());
            int longitudeDegree = (int) longitude;
            double longitudeMinute = longitude - longitudeDegree;
            longitudeMinute = longitudeMinute * 60;
            Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                    "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                    "Lat", UserLocationService.getInstance().getLat()+ "",
                    "Lon", UserLocationService.getInstance().getLon() +"",
                    "LatitudeDegree", latitudeDegree + "",
                    "LatitudeMinute", latitudeMinute + "",
                    "LongitudeDegree", longitudeDegree + "",
                    "LongitudeMinute", longitudeMinute + "",
                    "Battery", xaInfo.getBattery() + "",
                    "TotalMileage", Double.parseDouble(xaInfo.getTotalMiles()) / 1000 + "",
                    "Satellite", xaInfo.getSatellite() + "",
                    "ChargeCount", xaInfo.getChargeCount() + "",
                    "ErrorCode", sErrorCode,
                    "CtrlState", "0",
                    "Kickstand", "0",
                    "BatteryState", "0"
            );
        } else {
            Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                    "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                    "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + "",
                    "LatitudeDegree", null,
                    "LatitudeMinute", null,
                    "LongitudeDegree", null,
                    "LongitudeMinute", null,
                    "Battery", null,
                    "TotalMileage", null,
                    "Satellite", null,
                    "ChargeCount", null,
                    "charging", null,
                    "ErrorCode", null,
                    "CtrlState", null,
                    "Kickstand", null,
                    "BatteryState", null
            );
        }
        // The reply returns as TYPE_URL_USING_LOCK_AFTER, which has no handler case, so the
        // upload's outcome changes nothing the user sees.
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_LOCK_AFTER);
    }

    /**
     * The lock's status, or null when it is unreadable or its latitude, longitude or mileage is
     * not a number. UsingUnLockOperateNew reads the unlock status through this too.
     */
    static XABleEBikeInfoBean parseXAInfo(BleResponse info) {
        try {
            XABleEBikeInfoBean xaInfo = JSON.parseObject(info.data, XABleEBikeInfoBean.class);
            // The parsed numbers are discarded; the calls are only there to throw. A non-numeric
            // string throws NumberFormatException, and a null string or a null parse result throws
            // NullPointerException. Both are RuntimeExceptions, so both end in a null return.
            Double.parseDouble(xaInfo.getLatitude());
            Double.parseDouble(xaInfo.getLongitude());
            Double.parseDouble(xaInfo.getTotalMiles());
            return xaInfo;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void XABleOperateResult(int result, BleResponse info) {
        Utils.LogUtils("UsingLockCarOperateBleMain XABleOperateResult " + result + " , " + info);
        // A zero result reports success and starts the upload. Any other result falls back to the
        // network lock, or reports failure if that was already tried.
        if (result == 0) {
            doResult(0);
            // Success is shown before the upload is posted, using the status carried in info.
            usingXABleLockUpload(info);
        } else {
            if (!isNetLock) {
                netLock();
            } else {
                doResult(1);
            }
        }
    }

    /**
     * 根据锁类型和蓝牙连接状态选择蓝牙上锁或网络上锁
     */
    public void initUsingLockCarOperate() {
        if (LockState.isTbitLock()) {
            // Tbit connection states below 3 use the network lock, and states of 3 or more use
            // Bluetooth.
            if (TbitBle.getBleConnectionState() < 3) {
                netLock();
            } else {
                bleLock();
            }
        } else if (LockState.isXaLock()) {
            // XA locks use the connection state reported by BleConnectManager instead.
            if (!BleConnectManager.getInstance().isConnected()) {
                netLock();
            } else {
                bleLock();
            }
        } else {
            // Lock types that are neither Tbit nor XA start with the network lock, but a non-zero
            // network reply can still lead to bleLock.
            netLock();
        }
    }

}
