/*
 * Runs one bike-return attempt that pairs a server return request with a Bluetooth lock fallback.
 * initReturnCarOperate first asks the server for an access key, and the reply, arriving in the
 * handler, triggers the return request. A one-second timer runs at the same time and, if the flow
 * has not ended when it reaches zero, starts the BLE lock operation. Server replies, BLE results
 * and errors all arrive as messages on one Handler keyed by msg.arg1, and each outcome is counted
 * in a shared ReturnCarStateManage. Once that manager reports the flow finished, the result goes
 * to the registered callback, or to a failure toast when no bean or callback exists.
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
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.constant.ReturnCarConstant;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * Each instance owns its own timer and counters and can be started only once, so a new instance is
 * needed for each return attempt.
 */
public class ReturnCarOperate {

    private final BleLockUtils bleLockUtils;
    private Context mContext;
    private Timer timer = new Timer();  //计时结束时若还车仍未结束，执行蓝牙还车。
    /**
     * Countdown in timer ticks. The first tick runs with no delay and ticks are one second apart,
     * so the count reaches 0 on the fifth tick, about four seconds after start.
     */
    private int timeNum = 5;
    private boolean hasBleLock = false;
    private String bicycleNo;  //自行车编号
    /**
     * Sent as the isBack parameter in both the server return request and the post-Bluetooth
     * report.
     */
    private volatile String isBackIn;
    /**
     * Last lock state received from the BLE operation; it is read only to feed the SDK resolver.
     */
    private BikeState bikeState;
    private ReturnCarStateManage returnCarStateManage;


    /**
     * Receives the outcome only when a parsed response bean exists; see sendReturnCarResult.
     */
    ReturnCarResultCallBack returnCarResultCallBack;

    /**
     * Runs on the Timer's own background thread, not on the thread that owns the handler.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            timeNum--;
            if (timeNum == 0) {
                // After cancel the Timer runs no further ticks and cannot be scheduled again.
                timer.cancel();
                if (!returnCarStateManage.isReturnCarFinish()) {
                    // Records that the Bluetooth fallback has started before the lock is operated;
                    // the lock result is handled in case 313 below.
                    returnCarStateManage.setHasBleRequest(true);
                    bleLockUtils.operate(1, handler);

                }
            }
        }
    };
    /**
     * Single dispatch point for every reply: msg.arg1 selects the source, and each branch first
     * checks whether the flow has already ended so late replies change nothing.
     */
    Handler handler = new Handler() {
        // Most recent parsed return response, shared across cases so the later failure paths (308,
        // 311, 313) can still report it; null until a return or post-Bluetooth reply has been
        // parsed.
        private ReturnBicyBean returnBicyBean;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    case ReturnCarConstant.TYPE_URL_X8:  //x8
                        // msg.obj holds the raw JSON body; on a zero return code, returnMsg
                        // carries the access key and msg.arg2 the request type passed to
                        // requestDependOnX8.
                        XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            requestDependOnX8(xeBean.getReturnMsg(), msg.arg2);
                        } else {
                            Utils.LogUtils("x8失败");
                        }
                        break;
                    case ReturnCarConstant.TYPE_URL_BACK:  //还车接口
                        // Stops the countdown, so once a server answer is in, the timer can no
                        // longer start the BLE fallback itself.
                        timer.cancel();

                        returnBicyBean = JSON.parseObject((String) msg.obj, ReturnBicyBean.class);

                        if (!returnCarStateManage.isReturnCarFinish()) {
                            // Codes zero and negative-three count as success, negative-hundred
                            // ends the flow at once, and any other code counts one failure; for
                            // example, a first failure leaves failNum at 1, so the flow is not
                            // finished and continues over Bluetooth.
                            if (Constant.RETURN_CODE_ZERO.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarSucCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_SIX.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_FIVE.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_FOUR.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarSucCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_ELEVEN.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_EIGHTEEN.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.finishReturnCar();
                            } else {
                                returnCarStateManage.addReturnCarFailCount();
                            }
                            if (returnCarStateManage.isReturnCarFinish()) {
                                sendReturnCarResult(returnBicyBean);
                            } else {
                                // After one server failure the lock is operated over Bluetooth;
                                // one more failure from that path reaches the two-failure limit.
                                bleLockUtils.operate(1, handler);
                            }
                        }
                        break;
                    case ReturnCarConstant.TYPE_URL_BLE_RETURN_AFTER:
                        // Reply to the post-Bluetooth report. The codes are classified the same
                        // way as for the return reply, but no further fallback follows, so an
                        // unfinished flow simply waits for another message.
                        returnBicyBean = JSON.parseObject((String) msg.obj, ReturnBicyBean.class);

                        if (!returnCarStateManage.isReturnCarFinish()) {
                            if (Constant.RETURN_CODE_ZERO.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarSucCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_SIX.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_FIVE.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_FOUR.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarSucCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_ELEVEN.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_EIGHTEEN.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.addReturnCarFailCount();
                            } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnBicyBean.getReturnCode())) {
                                returnCarStateManage.finishReturnCar();
                            } else {
                                returnCarStateManage.addReturnCarFailCount();
                            }

                            if (returnCarStateManage.isReturnCarFinish()) {
                                sendReturnCarResult(returnBicyBean);
                            }
                        }
                        break;

                    // Codes 308 and 311 each count one failure; if that reaches the limit, the
                    // last parsed response is reported, and a null one leads to the failure toast.
                    case 308:

                        if (!returnCarStateManage.isReturnCarFinish()) {
                            returnCarStateManage.addReturnCarFailCount();
                            if (returnCarStateManage.isReturnCarFinish()) {
                                if (returnBicyBean != null) {
                                    sendReturnCarResult(returnBicyBean);
                                } else {
                                    sendReturnCarResult(null);
                                }
                            }
                        }
                        break;

                    case 311:
                        if (!returnCarStateManage.isReturnCarFinish()) {
                            returnCarStateManage.addReturnCarFailCount();
                            if (returnCarStateManage.isReturnCarFinish()) {
                                if (returnBicyBean != null) {
                                    sendReturnCarResult(returnBicyBean);
                                } else {
                                    sendReturnCarResult(null);
                                }
                            }
                        }
                        break;

                    case 313:  //操作蓝牙返回来解析数据
                        // A what of -1 or 1 counts one failure; for example, a server failure
                        // followed by a BLE failure gives failNum 2, and the bean from the server
                        // reply is reported.
                        if (msg.what == -1 || msg.what == 1) {  //连接失败
                            returnCarStateManage.addReturnCarFailCount();
                            if (returnCarStateManage.isReturnCarFinish()) {
                                sendReturnCarResult(returnBicyBean);
                            }
                        } else {
                            // Without a state object, resolved stays null and the report is sent
                            // with null telemetry fields.
                            W207State resolved = null;
                            if (msg.obj != null) {
                                bikeState = (BikeState) msg.obj;
                                resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                            }

                            RequestParams params = new RequestParams(URLUtils.URL_AFTERBLUETOOTHBACK);
                            if (resolved != null) {

                                // Error codes are joined with no separator, so {1, 12} becomes
                                // "112".
                                int[] errorCodes = resolved.getErrorCode();
                                String err = "";
                                for (int i = 0; i < errorCodes.length; i++) {
                                    int temp = errorCodes[i];
                                    err = err + temp;
                                }
                                Utils.LogUtils("resolved: " + resolved.toString());
                                // The mileage is divided by 1000.0 before sending, so a raw 12345
                                // is sent as "12.345".
                                Utils.setUrlParams(params,
                                        "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
                                        "BicycleNo", bicycleNo,
                                        Constant.PARAMA_ISBACK, isBackIn,
                                        "latitude", "" + UserLocationService.getInstance().getLat(),
                                        "longitude", "" + UserLocationService.getInstance().getLon(),
                                        Constant.PARAMA_BLE_OPEN_ISSUCCESS, 1 + "",
                                        "LatitudeDegree", "" + resolved.getLatitudeDegree(),
                                        "LatitudeMinute", "" + resolved.getLatitudeMinute(),
                                        "LongitudeDegree", "" + resolved.getLongitudeDegree(),
                                        "LongitudeMinute", "" + resolved.getLongitudeMinute(),
                                        "Battery", "" + resolved.getBattery(),
                                        "TotalMileage", "" + (resolved.getTotalMileage() / 1000.0),
                                        "Satellite", "" + resolved.getSatellite(),
                                        "ChargeCount", "" + resolved.getChargeCount(),
                                        "charging", "" + resolved.isCharging(),
                                        "ErrorCode", err,
                                        "CtrlState", "" + resolved.getCtrlState(),
                                        "Kickstand", "" + resolved.isSustained(),
                                        "BatteryState", "" + 0
                                );
                            } else {
                                Utils.setUrlParams(params,
                                        "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
                                        "BicycleNo", bicycleNo,
                                        Constant.PARAMA_ISBACK, isBackIn,
                                        "latitude", "" + UserLocationService.getInstance().getLat(),
                                        "longitude", "" + UserLocationService.getInstance().getLon(),
                                        Constant.PARAMA_BLE_OPEN_ISSUCCESS, 1 + "",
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
                                        "BatteryState", "" + 0
                                );
                            }
                            // The server reply to this report comes back as
                            // TYPE_URL_BLE_RETURN_AFTER.
                            NetUtils.postRequest(handler, params, ReturnCarConstant.TYPE_URL_BLE_RETURN_AFTER);
                        }
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils("ReturnCarOperate handler " + e.toString());
                // Any exception, such as unparsable JSON or an unexpected msg.obj type, ends the
                // flow and reports null, which shows the failure toast; this is skipped when arg1
                // is 1 or the flow has already ended.
                if (msg.arg1 != 1 && !returnCarStateManage.isReturnCarFinish()) {
                    returnCarStateManage.finishReturnCar();
                    sendReturnCarResult(null);
                }
            }
        }
    };

    // 通知还车结果，无回调时提示还车失败
    private void sendReturnCarResult(ReturnBicyBean returnBicyBean) {
        // The callback is used only when both it and the bean are present, so a null bean always
        // ends in the failure toast even if a callback is set.
        if (returnCarResultCallBack != null && returnBicyBean != null) {
            returnCarResultCallBack.sendResultCode(returnBicyBean);
        } else {
            Utils.hideProgressDialog(mContext);
            Utils.hideUnLockProgressDialog();
            Utils.ToastUtils(mContext, "还车失败，请重试！");
        }
    }

    public ReturnCarOperate(Context context, String bicycleNo, String isBackIn) {
        this.mContext = context;
        this.bicycleNo = bicycleNo;
        this.isBackIn = isBackIn;
        // A fresh state manager per instance means the success and failure counts start at zero
        // for each attempt.
        returnCarStateManage = new ReturnCarStateManage();
        bleLockUtils = new BleLockUtils();
    }

    /**
     * Call once per instance: scheduling the same TimerTask a second time, or on a cancelled
     * Timer, throws IllegalStateException.
     */
    public void initReturnCarOperate() {
        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCESSKEY_BACK_BATTERYCAR), ReturnCarConstant.TYPE_URL_X8, ReturnCarConstant.X8_TYPE_ACCESSKEY_BACK_BATTERYCAR);
        // First tick runs immediately, then one tick every second until timeNum reaches zero or a
        // return reply cancels the timer.
        timer.schedule(timerTask, 0, 1 * 1000);
    }


    /**
     * Only X8_TYPE_ACCESSKEY_BACK_BATTERYCAR starts a request; any other type does nothing. The
     * location is read at the moment of the call.
     */
    public void requestDependOnX8(String accesskey, int requestType) {
        switch (requestType) {
            case ReturnCarConstant.X8_TYPE_ACCESSKEY_BACK_BATTERYCAR:  //还车请求
                RequestParams params = new RequestParams(URLUtils.URL_BACK);
                Utils.setUrlParams(params,
                        Constant.BACK_ACCESSKEY, accesskey,
                        Constant.BACK_SESSIONKEY, Utils.getSessionkeyFromSherf(),
                        Constant.BACK_BICYCLENO, bicycleNo,
                        Constant.BACK_ISBACK, isBackIn,
                        "latitude", "" + UserLocationService.getInstance().getLat(),
                        "longitude", "" + UserLocationService.getInstance().getLon()
                );
                NetUtils.postRequest(handler, params, ReturnCarConstant.TYPE_URL_BACK);
                break;
        }
    }

    /**
     * Should be set before replies arrive; until then any finished result falls through to the
     * failure toast.
     */
    public void setReturnCarResultCallBack(ReturnCarResultCallBack returnCarResultCallBack) {
        this.returnCarResultCallBack = returnCarResultCallBack;
    }

    public interface ReturnCarResultCallBack {
        void sendResultCode(ReturnBicyBean returnBicyBean);
    }

}
