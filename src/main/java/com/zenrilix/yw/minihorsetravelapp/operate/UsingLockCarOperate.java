/*
 * Locks a rented bike through two channels, network and Bluetooth, and falls back from one to the
 * other when the first fails. initUsingLockCarOperate picks the first channel from the TbitBle
 * connection state: below 3 it sends the network lock and starts a Bluetooth connection, otherwise
 * it locks over Bluetooth. Both channels report back as Messages to the one handler, which routes
 * on msg.arg1 and either tries the channel not yet used or shows the final result. The flags
 * isNetLock and isBleLock allow each channel at most one attempt per instance, and isToast allows
 * one result toast. After a Bluetooth lock succeeds, the handler posts the bike's reported state
 * to the server.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleConnect;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class UsingLockCarOperate{
    Context mContext;
    /**
     * Set the first time netLock runs and never reset, so the network lock is sent at most once
     * and a later failure can tell whether the network fallback was already used.
     */
    private boolean  isNetLock = false;
    /**
     * Set the first time bleLock runs and never reset, so the Bluetooth lock runs at most once and
     * a later network failure can tell whether that fallback is still open.
     */
    private boolean  isBleLock = false;

    public UsingLockCarOperate(Context context) {
        this.mContext = context;
    }


    /**
     * A state below 3 sends the network lock now and starts a connection, so Bluetooth can serve
     * as a fallback once it is up; otherwise Bluetooth is used first and the network lock runs
     * only if it fails.
     */
    public void initUsingLockCarOperate() {
        if (TbitBle.getBleConnectionState() < 3) {
            netLock();
            BleConnect.getInstance().connect();
        } else {
            bleLock();
        }
    }


    /**
     * 上锁结果提示
     */
    private void doResult(int i) {
        // Both progress dialogs are hidden on every call, including repeated ones. Only the first
        // call shows a toast, so a later result cannot replace one already shown. Any value other
        // than 0 counts as failure.
        Utils.hideUnLockProgressDialog();
        Utils.hideProgressDialog(mContext);
        if (i == 0) {
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils(mContext, "上锁成功！");
            }
        } else {
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils(mContext, "上锁失败！");
            }
        }
    }

    /**
     * Latches after the first toast for the life of this object, so a fresh instance is needed for
     * each lock attempt.
     */
    private boolean isToast = false;

    /**
     * 蓝牙上锁
     */
    private void bleLock() {
        if (!isBleLock) {
            isBleLock = true;
            // The Bluetooth result comes back to the handler as arg1 313, with arg2 set to this
            // operation type.
            new BleLockUtils().operate( Constant.BLE_OPERATE_TYPE_USING_LOCK,handler);
        }
    }

    /**
     * 网络上锁
     */
    private void netLock() {
        if (!isNetLock) {
            isNetLock = true;
            RequestParams params = new RequestParams(URLUtils.URL_BICYCLELOCK);
            // Coordinates come from UserLocationService and are turned into strings with an
            // empty-string prefix; the server's reply comes back with arg1
            // TYPE_URL_USING_NET_LOCK.
            Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT, "SessionKey", Utils.getSessionkeyFromSherf()
                    , "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(), "Lat", "" + UserLocationService.getInstance().getLat()
                    , "Lon", "" + UserLocationService.getInstance().getLon());
            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_NET_LOCK);
        }
    }

    /**
     * Keeps the last BikeState received with a Bluetooth result.
     */
    private BikeState bikeState;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so every
     * callback and its fallback run on that one thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Routing uses arg1. In the Bluetooth case, what carries the result code and arg2 the
            // operation type.
            switch (msg.arg1) {
                case Constant.HANDLER_BACK_NET_ERROR:
                    // A failed network lock falls back to Bluetooth only when the connection state
                    // is 3 or more and Bluetooth has not been tried yet. In every other case it
                    // reports failure.
                    if (TbitBle.getBleConnectionState() < 3) {
                        doResult(1);
                    } else {
                        if (!isBleLock) {
                            bleLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;

                // 蓝牙上锁反馈
                case 313:
                    W207State resolved = null;
                    int lockType = msg.arg2;
                    // The state object is optional. When it is present, the SDK's configured
                    // resolver turns it into a W207State whose fields fill the report below.
                    if (msg.obj != null) {
                        bikeState = (BikeState) msg.obj;
                        Utils.LogUtils("bikeState: " + (bikeState == null));
                        resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    }
                    // Results for other operation types that reach this handler are ignored.
                    if (lockType == Constant.BLE_OPERATE_TYPE_USING_LOCK) {
                        if (msg.what == 0) {
                            // Success is shown right away. The report that follows does not change
                            // what the user sees.
                            doResult(0);
                            RequestParams params = new RequestParams(URLUtils.URL_BLUETOOTHLOCK);
                            if (resolved != null) {
                                Utils.hideUnLockProgressDialog();
                                Utils.LogUtils("resolved: " + resolved.toString());
                                int[] errorCode = resolved.getErrorCode();
                                String errorCodeStr = "";
                                // Digits are joined with no separator, so the array {1, 0, 3}
                                // becomes "103".
                                for (int i = 0; i < errorCode.length; i++) {
                                    errorCodeStr += errorCode[i];
                                }
                                Utils.setUrlParams(
                                        params
                                        , "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
                                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", UserLocationService.getInstance().getLat() + "", "Lon", UserLocationService.getInstance().getLon() + "",
                                        "LatitudeDegree", resolved.getLatitudeDegree() + "",
                                        "LatitudeMinute", resolved.getLatitudeMinute() + "",
                                        "LongitudeDegree", resolved.getLongitudeDegree() + "",
                                        "LongitudeMinute", resolved.getLongitudeMinute() + "",
                                        "Battery", resolved.getBattery() + "",
                                        "TotalMileage", resolved.getTotalMileage() / 1000.0 + "",
                                        "Satellite", resolved.getSatellite() + "",
                                        "ChargeCount", resolved.getChargeCount() + "",
                                        "charging", resolved.isCharging() + "",
                                        "ErrorCode", errorCodeStr + "",
                                        "CtrlState", resolved.getCtrlState() + "",
                                        "Kickstand", resolved.isSustained() + "",
                                        "BatteryState", "0"
                                );
                            } else {
                                // Without a resolved state the report still goes out, with all
                                // state fields null.
                                Utils.setUrlParams(
                                        params
                                        , "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
                                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", UserLocationService.getInstance().getLat() + "", "Lon", UserLocationService.getInstance().getLon() + "",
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
                            // The switch has no case for this reply's type, so its answer is not
                            // acted on.
                            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_LOCK_AFTER);
                        } else {
                            // A Bluetooth failure falls back to the network lock if that has not
                            // been sent; otherwise it is final.
                            if (!isNetLock) {
                                netLock();
                            } else {
                                doResult(1);
                            }
                        }
                    }
                    break;

                case 311:
                    // Handled the same way as a network error: try Bluetooth once if it is
                    // connected, else fail.
                    if (TbitBle.getBleConnectionState() < 3) {
                        doResult(1);
                    } else {
                        if (!isBleLock) {
                            bleLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;

                case Constant.TYPE_URL_USING_NET_LOCK:
                    // msg.obj is taken to be the JSON response string, and a return code equal to
                    // RETURN_CODE_ZERO means the server locked the bike.
                    XEBean bean = JSON.parseObject((String) msg.obj, XEBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                        doResult(0);
                        MobclickAgent.onEvent(mContext, "lockSuccess2G");
                    } else {
                        if (TbitBle.getBleConnectionState() < 3) {
                            doResult(1);
                        } else {
                            if (!isBleLock) {
                                bleLock();
                            } else {
                                doResult(1);
                            }
                        }
                        // The failure event is logged even when a Bluetooth fallback is still in
                        // progress.
                        MobclickAgent.onEvent(mContext, "lockFailed2G");
                    }
                    break;
            }
        }
    };
    private UsingStatusManage usingStatusManage;
}
