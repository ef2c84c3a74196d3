/*
 * Unlocks a bike that is already in use, with a remote server unlock and a Bluetooth unlock as
 * fallbacks for each other. initUsingUnLockOperate picks the first path from the lock type and
 * whether a device is connected. Server replies and Tbit lock results are read in the shared
 * handler, keyed on msg.arg1, while Xa lock results come through XABleOperateResult. The
 * isHasNetUnlock and isHasBleUnlock flags let each path start at most once, so most failures move
 * to the other path and, once both are spent, end in doResult(1). After a Bluetooth unlock
 * succeeds, the lock's reported state is posted back to the server.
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
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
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
import app.ble.BleUnlockController;
import app.ble.LockState;
import app.ble.OperateCallback;
import app.ble.sdk.core.model.BleResponse;

import org.xutils.http.RequestParams;

/**
 * Implements OperateCallback so a BleUnlockController can report Xa lock results through
 * XABleOperateResult. One instance covers one unlock attempt, since none of its flags is ever
 * reset.
 */
public class UsingUnLockOperateNew implements OperateCallback {
    private Context mContext;//上下文
    private BleUnLockUtils bleUnLockUtils;
    private UsingCarDialog usingCarDialog;
    private UseEBikeFragmentConstruct.UseEBikeFragmentView useEBikeFragmentView;
    private BleUnlockController xaBleUnLockUtils;

    /**
     * The context is taken from getActivity() at construction, so build this while the fragment is
     * attached to an activity; the Bluetooth dialog and the enable intent both use it.
     */
    public UsingUnLockOperateNew(UseEBikeFragment useEBikeFragmentView) { // 使用中开锁操作封装
        this.mContext = useEBikeFragmentView.getActivity();
        this.useEBikeFragmentView = useEBikeFragmentView;
    }

    /**
     * Each flag is set as soon as its request is built, not when it succeeds, so every fallback
     * branch can tell whether that path is already spent.
     */
    private boolean isHasNetUnlock = false; // 是否进行了网络开锁的标识
    private boolean isHasBleUnlock = false; // 是否进行了蓝牙开锁的标识
    /**
     * Set when the server answers with RETURN_CODE_NEGATIVE_TWO; doResult then also notifies the
     * fragment on failure.
     */
    private boolean isHasCarReturn = false; // 是否已经进行了还车操作的标识
    /**
     * Holds the last BikeState delivered with a Tbit lock result in case 313.
     */
    private BikeState bikeState;

    /**
     * Entry point, called once per unlock. Tbit and Xa locks start with Bluetooth only when a
     * device is already connected; any other lock type always starts with the remote unlock.
     */
    public void initUsingUnLockOperate() {
        if (LockState.isTbitLock()) { // 使用 TbitBle 的锁
            if (TbitBle.getBleConnectionState() < 3) { // 判断有无连接设备
                netUnLock(); // 没有连接设备的情况下,进行网络开锁（远程开锁）
            } else { // 已连接设备
                bleUnLock(); // 进行蓝牙开锁（近距离开锁）
            }
        } else if (LockState.isXaLock()) {
            if (!BleConnectManager.getInstance().isConnected()) { // 没有连接设备的情况下,进行网络开锁（远程开锁）
                netUnLock(); // 没有连接设备的情况下,进行网络开锁（远程开锁）
            } else { // 已连接设备
                bleUnLock(); // 进行蓝牙开锁（近距离开锁）
            }
        } else { // 其他情况
            netUnLock();
        }

    }

    /**
     * Does not talk to the lock directly: it first asks the server through URL_BLUETOOTHOPEN with
     * the before-open flag. The reply comes back as message type 5 and decides whether the lock
     * command is sent. The state fields are empty because nothing has been read from the lock yet.
     */
    private void bleUnLock() {
        if (!isHasBleUnlock) {
            isHasBleUnlock = true;
            RequestParams requestParams = new RequestParams(URLUtils.URL_BLUETOOTHOPEN);
            Utils.setUrlParams(requestParams, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE, "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + "", "LatitudeDegree", "", "LatitudeMinute", "", "LongitudeDegree", "",
                    "LongitudeMinute", "", "Battery", "", "TotalMileage", "");
            NetUtils.postRequest(handler, requestParams, 5);
        }
    }

    /**
     * One flag guards both branches of doResult, so only the first outcome is announced; a success
     * after a shown failure, or the reverse, stays silent.
     */
    private boolean isToast = false; // 判断提示框是否已经弹出过了,为了防止多次弹出Toast

    /**
     * A result of 0 means success and any other value means failure; callers pass 1. Both progress
     * dialogs are hidden first, so the UI is released whichever path ended the attempt.
     */
    private void doResult(int result) { // 提示用户开锁成功还是开锁失败
        Utils.hideProgressDialog();
        Utils.hideUnLockProgressDialog();
        if (result == 0) { // 开锁成功
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils("开锁成功！");
            }
        } else { // 开锁失败
            // Runs on every failure, not only the first, once the server has reported an
            // unreturned bike.
            if (isHasCarReturn) {
                useEBikeFragmentView.userHasReturnEBike();
            }
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils("开锁失败！");
                // The Bluetooth prompt comes only with the first failure toast and only while
                // Bluetooth is off, so the user can turn it on for a later try.
                boolean isOPen = Utils.isBleOpen();
                if (!isOPen) {
                    usingCarDialog = new UsingCarDialog.Builder(mContext)
                            .setTitle("提示")
                            .setContentView1("车辆信号不稳定，请打开蓝牙即可上锁/开锁成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    usingCarDialog.dismiss();
                                    // ACTION_REQUEST_ENABLE shows the system's own
                                    // Bluetooth-enable prompt; its result is not awaited here.
                                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    mContext.startActivity(enabler);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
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
     * Asks the server to open the lock remotely; the reply comes back as message type
     * TYPE_URL_RUNNING_OPEN_LOCK.
     */
    private void netUnLock() { // 直接网络开锁
        if (!isHasNetUnlock) {
            isHasNetUnlock = true;
            RequestParams requestParams = new RequestParams(URLUtils.URL_BICYCLEOPEN);
            Utils.setUrlParams(requestParams, 120000, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(), "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + "");
            NetUtils.postRequest(handler, requestParams, Constant.TYPE_URL_RUNNING_OPEN_LOCK);
        }
    }

    private boolean isHasNoticeBle = false;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object, and all flag changes and fallbacks happen there one message at a time.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 313: // 从蓝牙锁获取到数据的Handler消息
                    // Stays null when no BikeState comes with the message; otherwise the SDK
                    // resolver turns the state into a W207State.
                    W207State w207State = null;
                    if (msg.obj != null) {
                        UsingUnLockOperateNew.this.bikeState = (BikeState) msg.obj;
                        Utils.LogUtils("bikeState: " + (UsingUnLockOperateNew.this.bikeState == null));
                        w207State = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(UsingUnLockOperateNew.this.bikeState);
                    }
                    // arg2 matches the operation passed to operate(), and what == 0 means the lock
                    // opened.
                    if (msg.arg2 == Constant.BLE_OPERATE_TYPE_USING_UNLOCK) {
                        if (msg.what == 0) {
                            doResult(0);
                            // 上报蓝牙开锁成功后的车辆状态
                            RequestParams requestParams = new RequestParams(URLUtils.URL_BLUETOOTHOPEN);
                            if (w207State == null) {
                                // Without a bike state the unlock is still reported, its state fields null.
                                Utils.setUrlParams(requestParams, "Accesskey", Constant.ACCESSKEY_DEFAULT, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER, "Lat", UserLocationService.getInstance().getLat() + "",
                                        "Lon", UserLocationService.getInstance().getLon() + "",
                                        "LatitudeDegree", null, "LatitudeMinute", null, "LongitudeDegree", null, "LongitudeMinute", null,
                                        "Battery", null, "Satellite", null, "TotalMileage", null);
                                NetUtils.postRequest(handler, requestParams, Constant.TYPE_URL_USING_UNLOCK_AFTER);
                                // Leaves the switch so the full-state report below is not also
                                // sent.
                                break;
                            }
                            // TotalMileage is divided by 1000 as a double. Example: 2500 from the
                            // lock is sent as 2.5.
                            Utils.setUrlParams(requestParams, "Accesskey", Constant.ACCESSKEY_DEFAULT, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER, "Lat", UserLocationService.getInstance().getLat() + "",
                                    "Lon", UserLocationService.getInstance().getLon() + "",
                                    "LatitudeDegree", w207State.getLatitudeDegree() + "", "LatitudeMinute", w207State.getLatitudeMinute() + "",
                                    "LongitudeDegree", w207State.getLongitudeDegree() + "", "LongitudeMinute", w207State.getLongitudeMinute() + "",
                                    "Battery", w207State.getBattery() + "", "Satellite", w207State.getSatellite() + "",
                                    "TotalMileage", (w207State.getTotalMileage() * 1.0 / 1000) + "");
                            NetUtils.postRequest(handler, requestParams, Constant.TYPE_URL_USING_UNLOCK_AFTER);
                        } else { // 开锁失败，马上调用网络开锁
                            // A failed lock command falls back to the remote unlock once; if that
                            // was already tried, the attempt ends as failed.
                            if (!isHasNetUnlock) {
                                netUnLock();
                            } else {
                                doResult(1);
                            }

                        }
                    }
                    break;
                case Constant.TYPE_URL_RUNNING_OPEN_LOCK: // 网络开锁返回的消息
                    // The remote unlock reply is parsed as XEBean, and a zero return code means
                    // the lock opened.
                    XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                        Utils.hideProgressDialog();
                        doResult(0);
                    } else if (Constant.RETURN_CODE_NEGATIVE_TWO.equals(xeBean.getReturnCode())) {//已经有车尚未归还
                        // No Bluetooth fallback is tried here; the flag makes any later failure
                        // notify the fragment as well.
                        isHasCarReturn = true;
                        Utils.hideProgressDialog();
                        useEBikeFragmentView.userHasReturnEBike();
                    } else {
                        // Any other code falls back to Bluetooth once. Example: an unconnected
                        // Tbit lock starts here, fails remotely, goes through bleUnLock and case
                        // 5, and a failed lock command in case 313 then finds the net path spent
                        // and reports failure.
                        if (!isHasBleUnlock) {
                            bleUnLock();
                        } else {
                            doResult(1);
                        }

                    }
                    break;
                case 5: // 蓝牙开锁请求返回的消息
                    // Reply to the permission request from bleUnLock. Only a zero code lets the
                    // real lock command go out, and the lock type chooses which controller sends
                    // it.
                    BleOpenBean bleOpenBean = JSON.parseObject((String) msg.obj, BleOpenBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())) {
                        if (LockState.isTbitLock()) {
                            // Controllers are created on first use and reused for later messages
                            // on this instance.
                            if (bleUnLockUtils == null) {
                                bleUnLockUtils = new BleUnLockUtils();
                            }
                            // The handler is passed as the target for the lock result, and case
                            // 313 checks arg2 against this same operation type.
                            bleUnLockUtils.operate(Constant.BLE_OPERATE_TYPE_USING_UNLOCK, handler);
                        } else if (LockState.isXaLock()) {
                            if (xaBleUnLockUtils == null) {
                                xaBleUnLockUtils = new BleUnlockController();
                            }
                            // The Xa controller reports to XABleOperateResult on this object
                            // instead of the handler.
                            xaBleUnLockUtils.operate(Constant.BLE_OPERATE_TYPE_USING_UNLOCK, UsingUnLockOperateNew.this);
                        } else {
                            // A lock type that neither controller handles falls back to the remote
                            // unlock.
                            if (!isHasNetUnlock) {
                                netUnLock();
                            } else {
                                doResult(1);
                            }

                        }
                    } else if (Constant.RETURN_CODE_NEGATIVE_TWO.equals(bleOpenBean.getReturnCode())) {//已经有车尚未归还
                        // Unlike the remote reply, this code still allows one remote unlock try
                        // before the fragment is told.
                        isHasCarReturn = true;
                        if (!isHasNetUnlock) {
                            netUnLock();
                        } else {
                            Utils.hideProgressDialog();
                            useEBikeFragmentView.userHasReturnEBike();
                        }

                    } else {
                        if (!isHasNetUnlock) {
                            netUnLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;
                case Constant.HANDLER_BACK_NET_ERROR: // 网络请求出错
                    Utils.LogUtils(" usingUNlock HANDLER_BACK_NET_ERROR");
                    // Tries Bluetooth first, then the remote unlock, then gives up; since each
                    // path starts only once, this chain cannot loop.
                    if (!isHasBleUnlock) {
                        bleUnLock();
                    } else {
                        if (!isHasNetUnlock) {
                            netUnLock();
                        } else {
                            doResult(1);
                        }

                    }
                    break;
                // Message type 311 follows the same fallback chain as a network error.
                case 311:
                    if (!isHasBleUnlock) {
                        bleUnLock();
                    } else {
                        if (!isHasNetUnlock) {
                            netUnLock();
                        } else {
                            doResult(1);
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Builds the after-open report for an Xa lock. Full state is sent only when bleResponse is
     * present with code 0 and parseXAInfo returns a bean; otherwise the same fields are sent as
     * null.
     */
    private void usingBleUnLockUpload(BleResponse bleResponse) {
        RequestParams requestParams = new RequestParams(URLUtils.URL_BLUETOOTHOPEN);
        XABleEBikeInfoBean xaBleEBikeInfoBean = (bleResponse!=null&&bleResponse.code==0) ? UsingLockCarOperateNew.parseXAInfo(bleResponse) : null;
        if (xaBleEBikeInfoBean != null){
            String errorCode = "";
            // ErrorCode is six characters, one per fault in the order hall, handlebar, brake,
            // controller, motor, battery. A flag counts only when its text parses as true ignoring
            // case, so null gives 0. Example: only the brake failing gives 001000.
            errorCode=errorCode
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHallFail())?"1":"0")
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHandlebarFail())?"1":"0")
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBrakeFail())?"1":"0")
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsControllerFail())?"1":"0")
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsMotorFail())?"1":"0")
                    +(Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBatteryFail())?"1":"0");
            // parseXAInfo has already checked that latitude, longitude and mileage are numeric.
            double latitude = Double.parseDouble(xaBleEBikeInfoBean.getLatitude());
            double longitude = Double.parseDouble(xaBleEBikeInfoBean.getLongitude());
            // Decimal degrees are split into whole degrees by a cast and minutes as the remaining
            // fraction times 60. Example: 30.75 gives degree 30 and minute 45.0; -30.75 gives -30
            // and -45.0, because the cast truncates toward zero.
            int latitudeDegree = (int)latitude;
            int longitudeDegree = (int)longitude;
            // TotalMileage is divided by 1000. Example: 12345 is sent as 12.345.
            Utils.setUrlParams(requestParams, "Accesskey", Constant.ACCESSKEY_DEFAULT, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER, "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + "",
                    "LatitudeDegree", latitudeDegree + "","ErrorCode",errorCode,
                    "LatitudeMinute", (latitude-latitudeDegree)*60 + "",
                    "LongitudeDegree", longitudeDegree + "", "LongitudeMinute", (longitude-longitudeDegree)*60 + "",
                    "Battery", xaBleEBikeInfoBean.getBattery() + "", "Satellite", xaBleEBikeInfoBean.getSatellite() + "",
                    "TotalMileage", Double.parseDouble(xaBleEBikeInfoBean.getTotalMiles())/1000 + "");
        }else {
            Utils.setUrlParams(requestParams, "Accesskey", Constant.ACCESSKEY_DEFAULT, "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER, "Lat", UserLocationService.getInstance().getLat() + "",
                    "Lon", UserLocationService.getInstance().getLon() + "",
                    "LatitudeDegree", null,
                    "LatitudeMinute", null,
                    "LongitudeDegree", null, "LongitudeMinute", null,
                    "Battery", null, "Satellite", null,
                    "TotalMileage", null);

        }
        // Posted for both branches with the same message type as the Tbit report.
        NetUtils.postRequest(handler, requestParams, Constant.TYPE_URL_USING_UNLOCK_AFTER);
    }

    /**
     * Called by BleUnlockController on the Xa path. Code 0 shows success first and then reports
     * the lock state; any other code falls back to the remote unlock once before failing.
     */
    @Override
    public void XABleOperateResult(int resultCode, BleResponse bleResponse) { // 蓝牙操作结果回调
        if (resultCode == 0){
            doResult(0);
            usingBleUnLockUpload(bleResponse);
        }else {
            if (!isHasNetUnlock) {
                netUnLock();
            } else {
                doResult(1);
            }
        }
    }
}
