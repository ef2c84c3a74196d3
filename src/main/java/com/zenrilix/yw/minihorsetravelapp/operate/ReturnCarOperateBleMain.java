/*
 * Returns a bike and reports the outcome to a registered callback. Each call to
 * initReturnCarOperate stores the force-back flag and picks a path from the lock type. A tbit lock
 * reads its state over Bluetooth first. An XA lock tries the network first and drives the lock
 * only when the server answers -500 or -22. Every other state goes straight to the network. Server
 * replies come back as messages to the shared handler, switched on arg1. Each branch ends in
 * sendReturnCarResult, or in a further request whose reply re-enters the handler.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XABleEBikeInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.constant.ReturnCarConstant;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ble.BleClientProvider;
import app.ble.BleLockController;
import app.ble.LockState;
import app.ble.OperateCallback;
import app.ble.sdk.core.model.BleResponse;

import org.xutils.http.RequestParams;

//还车功能总入口
public class ReturnCarOperateBleMain implements OperateCallback {

    // 回调还车结果给调用者
    public interface ReturnCarResultCallBack {
        /**
         * Called on the main thread by sendReturnCarResult, and only when both the callback and
         * the bean are non-null. Otherwise the user sees a toast instead.
         */
        void sendResultCode(ReturnBicyBean returnBicyBean);
    }

    // 强制还车还是普通还车
    private volatile String isBack = "0";

    /**
     * Only case 313 of the handler writes this field, and every Bluetooth upload sends it as
     * btFailedResaon. An XA upload therefore sends -1001 unless a tbit read ran earlier on the
     * same instance.
     */
    private volatile int bleFailCode = -1001; // 蓝牙失败原因

    /**
     * Both fields are set only after a successful 313 message. backByBT reads resolved and falls
     * back to the network while it is still null.
     */
    private BikeState bikeState;
    private W207State resolved;

    private final BleLockUtils bleLockUtils;
    private final BleLockController xaBleLockUtils;
    private Context mContext;
    private String bicycleNo;
    /**
     * returnBicyBean holds the last parsed server reply. bicyBean is a single failure bean that is
     * created once and then reused.
     */
    private ReturnBicyBean returnBicyBean, bicyBean;// 还车结果Bean

    // 还车结果回调
    public ReturnCarResultCallBack returnCarResultCallBack;

    /**
     * The handler field initializer runs before this body. Because it uses the no-argument Handler
     * constructor, it binds to the Looper of the constructing thread, which must therefore have
     * one.
     */
    public ReturnCarOperateBleMain(Context context, String bicycleNo) {
        this.mContext = context;
        this.bicycleNo = bicycleNo;

        bleLockUtils = new BleLockUtils();
        xaBleLockUtils = new BleLockController();
    }

    /**
     * 还车失败 转换Bean
     */
    private ReturnBicyBean getFailBicycleReturnBean() {
        // The same bean is reused and overwritten with code -1 on each failure, so a callback
        // keeping an earlier failure bean sees the same object.
        if (null == bicyBean) {
            bicyBean = new ReturnBicyBean();
        }
        bicyBean.setReturnCode("-1");
        bicyBean.setReturnMsg("还车失败请重试(-1)");
        return bicyBean;
    }

    private void sendReturnCarResult(final ReturnBicyBean bicyBean) {
        // Posting to the main thread lets the dialogs be hidden and the callback run on the UI
        // thread, whatever thread the result came from.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Utils.hideProgressDialog();
                Utils.hideUnLockProgressDialog();
                if (ReturnCarOperateBleMain.this.returnCarResultCallBack != null && bicyBean != null) {
                    ReturnCarOperateBleMain.this.returnCarResultCallBack.sendResultCode(bicyBean);
                } else {
                    // 回调失败结果
                    Utils.ToastUtils("还车失败，请重试！");
                }
            }
        });
    }

    // 向校安车锁发送蓝牙还车数据结果
    @Override
    public void XABleOperateResult(int resultCode, BleResponse response) {
        Utils.LogUtils("ReturnCarOperateBleMain XABleOperateResult " + resultCode + " , " + response);
        // Only resultCode 0 with response code 0 counts as success. Anything else, including a null
        // response, reports failure.
        if (resultCode == 0 && null != response && response.code == 0) {
            // The upload is started before the disconnect. It only needs the data already held in
            // the response.
            backByXABT(1, response);// 成功 传1
            BleClientProvider.getInstance().disconnectClient(); // 校安锁发送数据后断开连接
        } else {
            // 回调失败结果
            sendReturnCarResult(getFailBicycleReturnBean());
        }
    }


    /*
    * 处理还车请求结果。
    * */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 carries the type given to NetUtils.postRequest, or 313 for a Bluetooth read
                // result.
                switch (msg.arg1) {
                    case ReturnCarConstant.TYPE_URL_BACK:// 网络返回结果
                        String returnValue = (String) msg.obj;
                        // If parsing yields null, the XA branch throws on getReturnCode and the
                        // catch reports the failure bean. The other branch passes null on, which
                        // ends in the toast.
                        returnBicyBean = JSON.parseObject(returnValue, ReturnBicyBean.class);
                        // Only the XA lock hands a -500 or -22 reply to the lock. Its answer comes
                        // back through XABleOperateResult.
                        if (LockState.isXaLock()) {
                            // 返回码为-500或-22时，向锁发送数据
                            if (Constant.RETURN_CODE_NEGATIVE_FIVE_HUNDRED.equals(returnBicyBean.getReturnCode()) ||
                                    Constant.RETURN_CODE_NEGATIVE_TWENTY_TWO.equals(returnBicyBean.getReturnCode())) {
                                // The handler stops here, and the lock's answer continues the flow
                                // in XABleOperateResult.
                                xaBleLockUtils.operate(1, ReturnCarOperateBleMain.this);
                            } else {
                                sendReturnCarResult(returnBicyBean);
                            }
                        } else {
                            sendReturnCarResult(returnBicyBean);
                        }
                        break;
                    case ReturnCarConstant.TYPE_URL_BLE_RETURN_AFTER:// 蓝牙还车结果返回
                            String bleValue = (String) msg.obj;
                            returnBicyBean = JSON.parseObject(bleValue, ReturnBicyBean.class);
                            // A -500 reply to a tbit Bluetooth upload is retried once over the
                            // network. That reply arrives as TYPE_URL_BACK and, for a non-XA lock,
                            // is always reported directly.
                            if (Constant.RETURN_CODE_NEGATIVE_FIVE_HUNDRED.equals(returnBicyBean.getReturnCode())) {
                                // With the XA lock the network was already tried first, so a -500
                                // here is reported instead of calling backByNet again. This stops
                                // the network, lock and Bluetooth steps from repeating in a cycle.
                                if (LockState.isXaLock()) {
                                    sendReturnCarResult(returnBicyBean);
                                } else {
                                    // 走网络请求
                                    backByNet();
                                }
                            } else {
                                sendReturnCarResult(returnBicyBean);
                            }
                        break;
                    case 313:
                        // 交互接口返回蓝牙数据
                        bleFailCode = msg.what;
                        if (bleFailCode == 0) {
                            if (msg.obj != null) {
                                bikeState = (BikeState) msg.obj;
                                // The cast assumes the configured resolver returns a W207State. A
                                // ClassCastException is caught below and reported as a failure.
                                resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                                // The state is uploaded before disconnecting. backByBT reads only
                                // the resolved fields, not the connection.
                                backByBT(1);// 成功 传1
                                TbitBle.disConnect();
                            } else {
                                // A successful read with no state object falls back to a plain
                                // network return.
                                backByNet();
                            }
                        } else {
                            backByNet();
                        }
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils("ReturnCarOperate handler " + e.toString());
                Utils.LogException(e);
                sendReturnCarResult(getFailBicycleReturnBean());
            }


        }
    };


    /**
     * 通过网络发送还车信息
     */
    public void backByNet() {
        //******************** 发送网络 ********************
        RequestParams params = new RequestParams(URLUtils.URL_BACKBY2G_NEW);
        // IsForceBack sends the flag stored by initReturnCarOperate. The user's phone location is
        // sent instead of any lock data.
        Utils.setBikeOperateUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                Constant.BACK_BICYCLENO, bicycleNo,
                "latitude", UserLocationService.getInstance().getLat() + "",
                "longitude", UserLocationService.getInstance().getLon() + "",
                "IsForceBack", isBack, "OperationType", "Api",
                "IsBTOpen", "Open");
        // The reply re-enters the handler as TYPE_URL_BACK, where an XA lock may go on to the
        // Bluetooth step.
        NetUtils.postRequest(handler, params, ReturnCarConstant.TYPE_URL_BACK);
    }

    // 上传蓝牙读取的车辆状态进行还车
    public void backByBT(int successed) {
        // Without a resolved state nothing can be uploaded, so the plain network return is used
        // instead.
        if (null == resolved) {
            backByNet();
            return;
        }
        //******************** 发送网络 ********************
        RequestParams params = new RequestParams(URLUtils.URL_BACKBIKEBYBT);

        int[] errcode = resolved.getErrorCode();
        String errors = "";
        // The digits are joined with no separator, so {1, 0, 3} becomes "103". An empty array
        // gives "".
        for (int i = 0; i < errcode.length; i++) {
            errors += errcode[i];
        }
        Utils.LogUtils("resolved: " + resolved.toString());
        // TotalMileage is divided by 1000.0, so a reading of 12500 is sent as "12.5". The phone
        // location is sent together with the lock's own degree and minute fields.
        Utils.setBikeOperateUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                "BicycleNo", bicycleNo,
                "IsForceBack", isBack,
                "latitude", UserLocationService.getInstance().getLat() + "",
                "longitude", UserLocationService.getInstance().getLon() + "",
                "LatitudeDegree", resolved.getLatitudeDegree() + "",
                "LatitudeMinute", resolved.getLatitudeMinute() + "",
                "LongitudeDegree", resolved.getLongitudeDegree() + "",
                "LongitudeMinute", resolved.getLongitudeMinute() + "",
                "Satellite", resolved.getSatellite() + "",
                "TotalMileage", (resolved.getTotalMileage() / 1000.0) + "",
                "Battery", resolved.getBattery() + "",
                "ChargeCount", resolved.getChargeCount() + "",
                "charging", resolved.isCharging() + "",
                "ErrorCode", errors,
                "CtrlState", resolved.getCtrlState() + "",
                "MessageType", "2",
                "gpstype", resolved.getGpsState() + "",
                "IsSuccess", successed + "",
                "btFailedResaon", bleFailCode + "",
                "Kickstand", resolved.isSustained() + "",
                "BatteryState", "0",
                "SourceType", "Api");
        // The reply comes back as TYPE_URL_BLE_RETURN_AFTER, where a -500 triggers one network
        // retry for non-XA locks.
        NetUtils.postRequest(handler, params, ReturnCarConstant.TYPE_URL_BLE_RETURN_AFTER);
    }


    /*
    * 蓝牙请求还车（校安车锁）
    * */
    public void backByXABT(int successed, BleResponse data) {
        //******************** 发送网络 ********************
        RequestParams params;
        XABleEBikeInfoBean xBike = null;
        String errorCode;
        try {
            params = new RequestParams(URLUtils.URL_BACKBIKEBYBT);
            // A null response or data, or text that fails to parse, throws inside this try. The
            // user then gets the failure bean and no request is sent.
            xBike = JSON.parseObject(data.data, XABleEBikeInfoBean.class);

            // 故障类型(二进制顺序是,霍尔位置置感,车把转向,制动,电机控制器,电机,电池)
            String faultFlags = ("" + (Boolean.parseBoolean(xBike.getIsHallFail()) ? 1 : 0)) + (Boolean.parseBoolean(xBike.getIsHandlebarFail()) ? 1 : 0)
                    + (Boolean.parseBoolean(xBike.getIsBrakeFail()) ? 1 : 0) + (Boolean.parseBoolean(xBike.getIsControllerFail()) ? 1 : 0)
                    + (Boolean.parseBoolean(xBike.getIsMotorFail()) ? 1 : 0) + (Boolean.parseBoolean(xBike.getIsBatteryFail()) ? 1 : 0);

            // Six flags in the commented order, each "1" only when the field parses as "true"
            // regardless of case. Hall and battery faults alone give "100001". A null field counts
            // as 0.
            errorCode = "" + faultFlags;

        } catch (Exception e) {
            Utils.LogException(e);
            sendReturnCarResult(getFailBicycleReturnBean());
            return;
        }
        //******************** 纬度 ********************
        String laToString;
        double latDouble;
        int latDD;
        double latMM;
        try {
            // A missing or non-numeric latitude ends the return with the failure bean before any
            // upload.
            latDouble = Double.parseDouble(xBike.getLatitude());
        } catch (Exception e) {
            Utils.LogException(e);
            sendReturnCarResult(getFailBicycleReturnBean());
            return;
        }
        // Decimal degrees are split into whole degrees and decimal minutes, so 30.5 gives degree
        // 30 and minute 30.0. The int cast truncates toward zero, so -30.5 gives -30 and -30.0.
        latDD = (int) latDouble;
        latMM = (latDouble - latDD) * 60;

        laToString = "" + latDD;
        //******************** 经度 ********************

        String lnToString;
        double lngDouble;
        int lngDD;
        double lngMM;
        try {
            lngDouble = Double.parseDouble(xBike.getLongitude());
        } catch (Exception e) {
            Utils.LogException(e);
            sendReturnCarResult(getFailBicycleReturnBean());
            return;
        }
        // Same split as latitude. For example, 120.25 gives degree 120 and minute 15.0.
        lngDD = (int) lngDouble;
        lngMM = (lngDouble - lngDD) * 60;
        lnToString = "" + lngDD;


        try {
            // TotalMileage is parsed inside this try, so a bad mileage string also ends in the
            // failure bean. CtrlState and Kickstand are always sent as "0" on this path.
            Utils.setBikeOperateUrlParams(params,
                    "Accesskey", Constant.ACCESSKEY_DEFAULT,
                    "BicycleNo", bicycleNo,
                    "IsForceBack", isBack,
                    "latitude", UserLocationService.getInstance().getLat() + "",
                    "longitude", UserLocationService.getInstance().getLon() + "",
                    "LatitudeDegree", laToString,
                    "LatitudeMinute", "" + latMM,
                    "LongitudeDegree", lnToString,
                    "LongitudeMinute", "" + lngMM,
                    "Satellite", xBike.getSatellite() + "",
                    "TotalMileage", (Double.parseDouble(xBike.getTotalMiles()) / 1000.0) + "",
                    "Battery", xBike.getSoc() + "",
                    "ChargeCount", xBike.getChargeCount() + "",
                    "ErrorCode", errorCode + "",
                    "CtrlState", "0",
                    "MessageType", "2",
                    "gpstype", xBike.getGpsState() + "",
                    "IsSuccess", "" + successed,
                    "btFailedResaon", bleFailCode + "",
                    "Kickstand", "0",
                    "BatteryState", "0",
                    "SourceType", "Api");

            // The server's answer re-enters the handler. There a -500 is reported directly for XA
            // locks, so the network call is not repeated.
            NetUtils.postRequest(handler, params, ReturnCarConstant.TYPE_URL_BLE_RETURN_AFTER);
        } catch (Exception e) {
            Utils.LogException(e);
            sendReturnCarResult(getFailBicycleReturnBean());
        }

    }



    /**
     * 还车方法
     */
    public void initReturnCarOperate(String isForceBack) {
        // isBack is set before each dispatch because every request path reads it. The tbit lock reads
        // the lock over Bluetooth first, while every other state starts with the network.
        if (LockState.isTbitLock()) {
            this.isBack = isForceBack;
            // The read result is expected back on the handler as arg1 313, with the status in
            // msg.what and the state in msg.obj.
            bleLockUtils.operate(1, handler);
        } else if (LockState.isXaLock()) {
            this.isBack = isForceBack;
            backByNet(); // 先走网络试试
        } else {
            this.isBack = isForceBack;
            backByNet();
        }
    }

    /**
     * If no callback is set, results are still delivered, but only as a failure toast.
     */
    public void setReturnCarResultCallBack(ReturnCarResultCallBack returnCarResultCallBack) {
        this.returnCarResultCallBack = returnCarResultCallBack;
    }
}
