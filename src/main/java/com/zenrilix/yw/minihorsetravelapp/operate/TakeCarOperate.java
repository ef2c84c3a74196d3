/*
 * Runs one bike take-out by racing a server take request against a Bluetooth unlock, and reports a
 * single result code to a callback. initTakeCarOperate posts two X8 requests, and the handler
 * passes each returned access key to requestDependOnX8, which sends the take request or the
 * pre-unlock check; a one-second countdown runs in parallel. Replies, Bluetooth results and the
 * countdown all update shared flags and the TakeCarStateManage counters under a lock on this
 * object, and the chain ends at one success or two failures, when sendTakeCarResult hands over
 * code 6, 7 or 8 once.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.bean.BleOpenBean;
import com.zenrilix.yw.minihorsetravelapp.bean.TakeCarBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
import com.zenrilix.yw.minihorsetravelapp.constant.TakeCarConstant;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

/**
 * desc:取车流程
 *
 */
public class TakeCarOperate {
    /**
     * Last parsed take response; its message is reused as the failure text when the Bluetooth
     * unlock fails or the countdown ends.
     */
    TakeCarBean takeCarBean;
    /**
     * Passed through unchanged as the cancel flag of every request this class builds.
     */
    private String isCancle;
    private String bicycleNo;
    private Context mContext;
    /**
     * One shared Timer, cancelled when the countdown ends, when a take response arrives and when
     * the pre-unlock check succeeds; a cancelled Timer cannot be scheduled again, so
     * initTakeCarOperate must run only once per instance.
     */
    private Timer timer = new Timer();
    /**
     * Ticks left in the countdown; the timer task takes one off per second.
     */
    private int timeNum = 5;
    /**
     * The countdown and the take failure path start the unlock only while this is false, and they
     * set it first.
     */
    private boolean hasBleOpen = false;
    /**
     * Set only when the pre-unlock check returns code zero; cleared when it returns an
     * unrecognised code.
     */
    private boolean isCanOpen = false;
    private TakeCarStateManage takeCarStateManage;
    /**
     * Bike state that came with the Bluetooth unlock result, resolved later for the post-unlock
     * report; it stays null if the result carried none.
     */
    private BikeState bikeState;

    /**
     * Only stores the arguments and builds the counters and the unlock helper; nothing is sent
     * until initTakeCarOperate.
     */
    public TakeCarOperate(Context mContext, String bicycleNo, String isCancle) {
        this.isCancle = isCancle;
        this.mContext = mContext;
        this.bicycleNo = bicycleNo;
        takeCarStateManage = new TakeCarStateManage();
        bleUnLockUtils = new BleUnLockUtils();
    }

    /**
     * @param resultCode 取车结果码
     * @param message    提示信息，结果码为8时不提示
     */
    private void sendTakeCarResult(int resultCode, String message) {
        Utils.LogUtils(" TakeCarOperate sendTakeCarResult " + (takeCarResultCallBack == null));
        // Delivers at most once: the callback is cleared after use, so later results are only
        // logged. Code 8 skips the toast, while other codes show the message before the callback
        // runs.
        if (null != takeCarResultCallBack) {
            if (8 != resultCode) {
                Utils.ToastUtils(mContext, message);
            }
            takeCarResultCallBack.sendResultCode(resultCode);
            takeCarResultCallBack = null;
        } else {
            Utils.LogUtils("TakeCarOperate sendTakeCarResult takeCarResultCallBack == null");
        }
    }

    public void initTakeCarOperate() {
        // The last argument tags each X8 request and comes back as msg.arg2 in the TYPE_URL_X8
        // reply, where it picks the request to send.
        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), TakeCarConstant.TYPE_URL_X8, TakeCarConstant.X8_TYPE_TAKE_BATTERYCAR);
        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR), TakeCarConstant.TYPE_URL_X8, TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN);
        // Delay 0 and period 1000 ms: the first tick runs at once and moves 5 to 4, so timeNum
        // reaches 0 on the fifth tick, about four seconds after start.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread, so it takes the same lock as the handler before it touches the
     * flags and counters.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (TakeCarOperate.this) {
            timeNum--;
            if (timeNum == 0) {
                // Cancelling here stops further ticks; the task acts only on this last one.
                timer.cancel();
                Utils.LogUtils("*********5s倒计时**********A");
                if (!takeCarStateManage.isTakeCarFinish()) {
                    // If the chain is still open when the countdown ends, a granted unlock is
                    // started if it has not begun; otherwise one failure is counted.
                    if (isCanOpen) {
                        if (!hasBleOpen) {
                            hasBleOpen = true;
                            bleUnLockUtils.operate(0, handler);
                        }
                    } else {
                        takeCarStateManage.addTakeCarFailCount();
                        if (takeCarStateManage.isTakeCarFinish()) {
                            // The result goes to the handler as arg1 99 instead of being sent from
                            // the Timer thread, so the toast and callback run on the handler's
                            // thread.
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 99;
                            handler.sendMessage(msg);
                        }
                    }
                }
                Utils.LogUtils("*********5s倒计时**********B");
            }
            }
        }
    };

    /**
     * Builds and posts the request named by request, with the access key from the X8 reply; any
     * value other than the three known types sends nothing.
     */
    public void requestDependOnX8(String accesskey, int request) {
        switch (request) {
            case TakeCarConstant.X8_TYPE_TAKE_BATTERYCAR:
                RequestParams params2 = new RequestParams(URLUtils.URL_TAKE);
                Utils.setUrlParams(params2, Constant.TAKE_SESSIONKEY, Utils.getSessionkeyFromSherf()
                        , Constant.TAKE_ACCESSKEY, accesskey
                        , Constant.TAKE_BICYCLENO, bicycleNo
                        , Constant.TAKE_LAT, UserLocationService.getInstance().getLat() + ""
                        , Constant.TAKE_LON, UserLocationService.getInstance().getLon() + ""
                        , Constant.TAKE_ISCANCLE, isCancle);
                NetUtils.postRequest(handler, params2, TakeCarConstant.TYPE_URL_TAKE);
                break;
            case TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN:
                RequestParams paramsBle = new RequestParams(URLUtils.URL_BLUETOOTH_OPEN);
                // The pre-unlock check sends the before flag and nulls for every bike field, since
                // no Bluetooth state exists yet.
                Utils.setUrlParams(paramsBle, "Accesskey", accesskey
                        , "SessionKey", Utils.getSessionkeyFromSherf()
                        , "BicycleNo", bicycleNo
                        , "Latitude", UserLocationService.getInstance().getLat() + ""
                        , "Longitude", UserLocationService.getInstance().getLon() + ""
                        , Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE
                        , "LatitudeDegree", null
                        , "LatitudeMinute", null
                        , "LongitudeDegree", null
                        , "LongitudeMinute", null
                        , "Battery", null
                        , "TotalMileage", null
                        , Constant.TAKE_ISCANCLE, isCancle);

                NetUtils.postRequest(handler, paramsBle, TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE);
                break;
            case TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN:
                RequestParams paramsBle2 = new RequestParams(URLUtils.URL_BLUETOOTH_OPEN);
                // Bike fields are filled only when the unlock result carried a BikeState;
                // otherwise the report also leaves out the phone location.
                if (null != bikeState) {
                    W207State status = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    Utils.setUrlParams(paramsBle2, "Accesskey", accesskey
                            , "SessionKey", Utils.getSessionkeyFromSherf()
                            , "BicycleNo", bicycleNo
                            , "Latitude", UserLocationService.getInstance().getLat() + ""
                            , "Longitude", UserLocationService.getInstance().getLon() + ""
                            , Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                            , "LatitudeDegree", status.getLatitudeDegree() + ""
                            , "LatitudeMinute", status.getLatitudeMinute() + ""
                            , "LongitudeDegree", status.getLongitudeDegree() + ""
                            , "LongitudeMinute", status.getLongitudeMinute() + ""
                            , "Battery", status.getBattery() + ""
                            , "TotalMileage", (status.getTotalMileage() / 1000.0) + ""
                            , Constant.TAKE_ISCANCLE, isCancle);
                } else {
                    Utils.setUrlParams(paramsBle2, "Accesskey", accesskey
                            , "SessionKey", Utils.getSessionkeyFromSherf()
                            , "BicycleNo", bicycleNo
                            , Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                            , "LatitudeDegree", null
                            , "LatitudeMinute", null
                            , "LongitudeDegree", null
                            , "LongitudeMinute", null
                            , "Battery", null
                            , "TotalMileage", null
                            , Constant.TAKE_ISCANCLE, isCancle);
                }

                // Posted with type 7 so the reply lands in handler case 7.
                NetUtils.postRequest(handler, paramsBle2, 7);
                break;
        }
    }

    private final BleUnLockUtils bleUnLockUtils;
    /**
     * A Handler made without a Looper argument binds to the Looper of the thread that creates it,
     * so network replies, unlock results and the countdown's 99 message are handled in order on
     * that thread; arg1 picks the case.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (TakeCarOperate.this) {
            try {
                switch (msg.arg1) {
                    case TakeCarConstant.TYPE_URL_X8://x8系统时间
                        XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                        // Only code zero goes on: the reply's message is the access key and arg2
                        // is the request type set in postX8. Any other code is only logged and
                        // counts no failure.
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            requestDependOnX8(xeBean.getReturnMsg(), msg.arg2);
                        } else {
                            Utils.LogUtils("x8失败");
                        }
                        break;

                    case TakeCarConstant.TYPE_URL_TAKE://取车
                        String result = (String) msg.obj;
                        // Parsed and stored before the finish check, so later failure paths can
                        // use its message.
                        takeCarBean = JSON.parseObject(result, TakeCarBean.class);
                        // Any take response stops the countdown, so the timer can no longer start
                        // Bluetooth or count a failure.
                        timer.cancel();
                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;//已结束链路 不再往下走;
                        }
                        // Code zero stores the bike number, Bluetooth number and key, counts the
                        // success and reports 6; the negative-three code counts one failure and
                        // reports 8 with no toast once finished; any other code counts a failure
                        // and may fall back to Bluetooth.
                        if (Constant.RETURN_CODE_ZERO.equals(takeCarBean.getReturnCode())) {
                            //取车成功
                            MobclickAgent.onEvent(mContext, "unlockSuccess2G");
                            //存储业务信息
                            BicycleInfoService.getInstance().setBicycleNo(takeCarBean.getData().getBicycleNo());
                            BicycleInfoService.getInstance().setMachineId(takeCarBean.getData().getBluetoothNo());
                            BicycleInfoService.getInstance().setBleKey(takeCarBean.getData().getGenKey());
                            // One success finishes the chain, so later replies return early.
                            takeCarStateManage.addTakeCarSucCount();
                            sendTakeCarResult(6, takeCarBean.getReturnMsg());
                        } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(takeCarBean.getReturnCode())) {
                            takeCarStateManage.addTakeCarFailCount();
                            if (takeCarStateManage.isTakeCarFinish()) {
                                sendTakeCarResult(8, takeCarBean.getReturnMsg());
                            }
                        } else {
                            //其他情况，接着走
                            MobclickAgent.onEvent(mContext, "unlockFailed2G");
                            takeCarStateManage.addTakeCarFailCount();
                            if (takeCarStateManage.isTakeCarFinish()) {
                                sendTakeCarResult(7, takeCarBean.getReturnMsg());
                            } else {
                                // Example without Bluetooth permission: failures go from 0 to 1
                                // above, then from 1 to 2 here, so the chain finishes and reports
                                // 7 at once.
                                if (isCanOpen) {
                                    if (!hasBleOpen) {
                                        hasBleOpen = true;
                                        bleUnLockUtils.operate(0, handler);
                                    }
                                } else {
                                    takeCarStateManage.addTakeCarFailCount();
                                    if (takeCarStateManage.isTakeCarFinish()) {
                                        sendTakeCarResult(7, takeCarBean.getReturnMsg());
                                    }
                                }

                            }

                        }
                        break;


                    case TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE://蓝牙开关锁前接口

                        String result5 = (String) msg.obj;
                        BleOpenBean bleOpenBean = JSON.parseObject(result5, BleOpenBean.class);
                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;//已结束链路 不再往下走;
                        }
                        // Code zero grants the unlock: the countdown stops, both flags are set so
                        // no other path starts a second unlock, and the Bluetooth number and key
                        // are stored before the unlock starts.
                        if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())) {
                            timer.cancel();
                            isCanOpen = true;
                            hasBleOpen = true;
                            BicycleInfoService.getInstance().setMachineId(bleOpenBean.getData().getBluetoothNo());
                            BicycleInfoService.getInstance().setBleKey(bleOpenBean.getData().getGenKey());
                            bleUnLockUtils.operate(0, handler);
                        } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(bleOpenBean.getReturnCode())) {
                            takeCarStateManage.addTakeCarFailCount();
                            if (takeCarStateManage.isTakeCarFinish()) {
                                sendTakeCarResult(8, bleOpenBean.getReturnMsg());
                            }
                        } else {

                            // An unrecognised code only withholds Bluetooth and counts no failure.
                            isCanOpen = false;

                        }
                        break;
                    // Reply to the post-unlock report: code zero counts the success and reports 6,
                    // and any other code counts one failure and uses a fixed message.
                    case 7://蓝牙开关锁后接口 开锁成功后才调该接口
                        String result7 = (String) msg.obj;
                        BleOpenBean bleOpenBean7 = JSON.parseObject(result7, BleOpenBean.class);

                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;//已结束链路 不再往下走;
                        }
                        if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean7.getReturnCode())) {
                            //成功

                            takeCarStateManage.addTakeCarSucCount();
                            sendTakeCarResult(6, bleOpenBean7.getReturnMsg());
                        } else {
                            //失败

                            MobclickAgent.onEvent(mContext, "BTErrorUseBike");
                            takeCarStateManage.addTakeCarFailCount();
                            if (takeCarStateManage.isTakeCarFinish()) {
                                sendTakeCarResult(7, "此次免费用车，记得把车停到路边哦！");
                            }
                        }
                        break;
                    // Messages 311 and 308 each count one failure, and their text reports a
                    // network request error.
                    case 311:
                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;//已结束链路 不再往下走;
                        }
                        takeCarStateManage.addTakeCarFailCount();
                        if (takeCarStateManage.isTakeCarFinish()) {
                            sendTakeCarResult(7, "网络请求出错，开锁失败");
                        }
                        break;

                    case 313://蓝牙开锁结果
                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;//已结束链路 不再往下走;
                        }

                        // The state is kept for the post-unlock report that requestDependOnX8
                        // builds.
                        if (msg.obj != null) {
                            bikeState = (BikeState) msg.obj;
                            W207State status = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                        }

                        // msg.what carries the unlock outcome: zero asks X8 for a key to send the
                        // post-unlock report, and any other value counts a failure.
                        int resultCode = msg.what;
                        Utils.LogUtils("蓝牙开锁结果 " + resultCode);
                        if (0 == resultCode) {
                            NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR), TakeCarConstant.TYPE_URL_X8, TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN);
                        } else {
                            takeCarStateManage.addTakeCarFailCount();
                            if (takeCarStateManage.isTakeCarFinish()) {
                                // takeCarBean is null if no take response has arrived, so a fixed
                                // message is used then.
                                if (null != takeCarBean) {
                                    sendTakeCarResult(7, takeCarBean.getReturnMsg());
                                } else {
                                    sendTakeCarResult(7, "取车失败，请重试！");
                                }
                            }
                        }
                        break;
                    case 308:
                        if (takeCarStateManage.isTakeCarFinish()) {
                            return;
                        }
                        takeCarStateManage.addTakeCarFailCount();
                        if (takeCarStateManage.isTakeCarFinish()) {
                            sendTakeCarResult(7, "网络请求出错，开锁失败");
                        }
                        break;

                    // Only the timer sends this, right after its own failure finished the chain,
                    // so it reports 7 without checking the counters again.
                    case 99:
                        //倒计时结束仍未取车成功
                        if (null != takeCarBean) {
                            sendTakeCarResult(7, takeCarBean.getReturnMsg());
                        } else {
                            sendTakeCarResult(7, "开锁失败");
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while handling, such as a failed parse or a null data field, ends
                // with code 7 if the callback is still set.
                Utils.LogUtils("TakeCarOperate handler " + e.toString());
                sendTakeCarResult(7, "取车失败，请重试！");
            }
            }

        }
    };

    /*
   取车结果回调
     */
    TakeCarResultCallBack takeCarResultCallBack;

    /**
     * Set this before results arrive; a result that comes while no callback is set is only logged.
     */
    public void setTakeCarResultCallBack(TakeCarResultCallBack takeCarResultCallBack) {
        this.takeCarResultCallBack = takeCarResultCallBack;
    }

    public interface TakeCarResultCallBack {
        void sendResultCode(int resultCode);
    }
}
