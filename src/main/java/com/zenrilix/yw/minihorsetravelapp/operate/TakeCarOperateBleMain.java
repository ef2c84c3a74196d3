/*
 * Runs the take-a-bike flow for one bicycle number. It first asks the server for the bike's
 * Bluetooth number and key; the lock type in that reply then decides whether the bike is unlocked
 * over the 2G channel, over Bluetooth followed by a Bluetooth order, or by falling back from one
 * route to the other. Every server reply and the tbit Bluetooth connect result arrive as messages
 * on handler, keyed by arg1, and each reply chooses the next request, so the steps run as a chain
 * of callbacks. The XA Bluetooth controller answers through XABleOperateResult instead. Outcomes
 * go through sendTakeCarResult, which shows a toast or dialog on the main thread and reports one
 * result code to the registered callback, so setTakeCarResultCallBack must be called before
 * initTakeCarOperate.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.activity.WalletActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BleOpenBean;
import com.zenrilix.yw.minihorsetravelapp.bean.TakeCarBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XABleEBikeInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
import com.zenrilix.yw.minihorsetravelapp.bleutils.TbitUtils;
import com.zenrilix.yw.minihorsetravelapp.constant.TakeCarConstant;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.first_recharge.FirstRechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ble.LockState;
import app.ble.OperateCallback;
import app.ble.BleUnlockController;
import app.ble.BleClientProvider;
import app.ble.sdk.core.model.BleResponse;

import org.xutils.http.RequestParams;

/**
 * Implements OperateCallback so the XA controller can hand its unlock answer back through
 * XABleOperateResult when this object is passed as the callback.
 */
public class TakeCarOperateBleMain implements OperateCallback {
    private Context mContext;
    /**
     * Tbit Bluetooth unlock helper; when it is given handler, its connect result comes back as a
     * message tagged 313.
     */
    private final BleUnLockUtils bleUnLockUtils;
    /**
     * XA Bluetooth controller; it is passed this object for TAKE_UNLOCK, whose answer is handled,
     * and null for USING_UNLOCK, whose answer is not.
     */
    private final BleUnlockController xaBleUnLockUtils;
    private String bicycleNo;
    /**
     * Sent unchanged as the IsCancel parameter of the 2G take request.
     */
    private String isCancle;
    private TakeCarBean takeCarBean;
    private boolean hasBleOpen = false;
    private boolean isCanOpen = false;
    private boolean isBleOpenSuc = false;
    /**
     * Starts at -1001 and is replaced by msg.what of each 313 message; only 0 counts as a
     * successful connect.
     */
    private int bleFailCode = -1001;
    public TakeCarResultCallBack takeCarResultCallBack;

    /**
     * These values are what the callback receives: -1 no pledge, 6 success, 7 failure, -99 no
     * money, 8 and 9 the Bluetooth-related cases handled below.
     */
    private final int TAKE_CAR_NO_PLEDGE = -1;
    private  final int TAKE_CAR_RESULT_OK = 6;
    private  final int TAKE_CAR_RESULT_FAIL = 7;
    private  final int TAKE_CAR_RESULT_FAIL_NO_MONEY = -99;
    private  final int TAKE_CAR_RESULT_BLE_UNOPNE_FAIL = 8;
    private  final int TAKE_CAR_RESULT_BLE_PLEDGE_FAIL  = 9;
    private UsingCarDialog noPledgeDialog;
    private UsingCarDialog takeCarFialUsingCarDialog;
    private UsingCarDialog takeCarFialRetrunPledgeDialog;
    /**
     * Set from the obj of a 313 message; createBTBill reads the device state from it.
     */
    private BikeState bikeState;
    /**
     * Set true when the no-pledge dialog is shown and set false only in the constructor, so one
     * instance shows that dialog at most once, and later no-pledge results return before reaching
     * the callback.
     */
    private volatile boolean isShowNoPledgeNotice = false;
    /**
     * Last result passed to sendTakeCarResult; the dismiss listeners report this field as it
     * stands at dismissal, not the value they were created with.
     */
    private int resultCode;

    /**
     * Only stores arguments and builds both unlock helpers; nothing is sent until
     * initTakeCarOperate is called.
     */
    public TakeCarOperateBleMain(Context context, String bicycleNo, String isCancle) {
        this.isCancle = isCancle;
        this.mContext = context;
        this.bicycleNo = bicycleNo;
        bleUnLockUtils = new BleUnLockUtils();
        xaBleUnLockUtils = new BleUnlockController();
        isShowNoPledgeNotice = false;
    }

    /**
     * Stops any Tbit scan and connection before the first request, so the flow starts with no Tbit
     * link left from earlier; the server's reply then drives every later step through handler.
     */
    public void initTakeCarOperate() {
        TbitUtils.checkTbitinitialize();
        TbitBle.stopScan();
        TbitBle.disConnect();
        request(TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN);
    }

    /**
     * Each case posts a request whose reply comes back to handler under its own tag, except
     * X8_TYPE_AFTER_BLE_OPEN, which builds its request in createBTBill; any other requestType does
     * nothing.
     */
    public void request(int requestType) {
        RequestParams requestParams;
        switch (requestType) {
            // fetch the Bluetooth number and key of the bike
            case TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN:
                requestParams = new RequestParams(URLUtils.URL_GETBT_NO_KEY);
                // Latitude and longitude are appended to an empty string, so the server receives
                // their default decimal text.
                Utils.setBikeOperateUrlParams(requestParams, "BicycleNo", bicycleNo,
                        "Latitude", UserLocationService.getInstance().getLat() + "",
                        "Longitude", UserLocationService.getInstance().getLon() + "");
                NetUtils.postRequest(handler, requestParams, TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE);
                break;
            // take the bike through the 2G channel
            case TakeCarConstant.X8_TYPE_TAKE_BATTERYCAR:
                requestParams = new RequestParams(URLUtils.URL_TAKEBY2G_NEW);
                // This request names the coordinates Lat and Lon rather than Latitude and
                // Longitude, and sends IsBTOpen as Open or Close according to Utils.isBleOpen().
                Utils.setBikeOperateUrlParams(requestParams, "BicycleNo", bicycleNo, "Lat", UserLocationService.getInstance().getLat() + "",
                        "Lon", UserLocationService.getInstance().getLon() + "", "IsCancel", isCancle,
                        "IsBTOpen", Utils.isBleOpen() ? "Open" : "Close");
                NetUtils.postRequest(handler, requestParams, TakeCarConstant.TYPE_URL_TAKE);
                break;
            // create the order after a Bluetooth unlock
            case TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN:
                createBTBill();
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so it
     * must be built on a thread with a Looper; arg1 carries the tag of each reply.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception thrown in a case, such as a parse failure or a reply with no data,
            // ends the flow as a failure with a generic message.
            try {
                switch (msg.arg1) {
                    // On return code zero this re-dispatches to the request type carried in arg2;
                    // any other code is only logged and reports no result.
                    case TakeCarConstant.TYPE_URL_X8:
                        XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            request(msg.arg2);
                        } else {
                            Utils.LogUtils("x8失败");
                        }
                        break;
                    case TakeCarConstant.TYPE_URL_TAKE:
                        String result = (String) msg.obj;
                        // Stored in a field, so the last 2G reply stays readable after this case.
                        takeCarBean = JSON.parseObject(result, TakeCarBean.class);
                        // With the XA lock a failed 2G take does not end the flow. It falls back to a
                        // Bluetooth unlock through the controller, whose answer arrives in
                        // XABleOperateResult. Other states map the server's return code to a
                        // result code and stop here.
                        if (LockState.isXaLock()) {
                            if (Constant.RETURN_CODE_ZERO.equals(takeCarBean.getReturnCode())) {
                                // On success the server's SnType becomes the lock state, and the
                                // bike number, Bluetooth number and key go to both
                                // BicycleInfoService and UsingCarCacheUtils before success is
                                // reported.
                                LockState.setState(takeCarBean.getData().getSnType());
                                BicycleInfoService.getInstance().setBicycleNo(takeCarBean.getData().getBicycleNo());
                                BicycleInfoService.getInstance().setMachineId(takeCarBean.getData().getBluetoothNo());
                                BicycleInfoService.getInstance().setBleKey(takeCarBean.getData().getGenKey());
                                UsingCarCacheUtils.setBicycleNo(takeCarBean.getData().getBicycleNo());
                                UsingCarCacheUtils.setBlenNo(takeCarBean.getData().getBluetoothNo());
                                UsingCarCacheUtils.setBleKey(takeCarBean.getData().getGenKey());
                                sendTakeCarResult(TAKE_CAR_RESULT_OK, takeCarBean.getReturnMsg());
                            } else {
                                // Passing this object makes the controller answer in
                                // XABleOperateResult, which either creates the Bluetooth order or
                                // reports failure.
                                xaBleUnLockUtils.operate(TakeCarConstant.TAKE_UNLOCK, TakeCarOperateBleMain.this);
                            }
                        } else {
                            if (Constant.RETURN_CODE_ZERO.equals(takeCarBean.getReturnCode())) {
                                LockState.setState(takeCarBean.getData().getSnType());
                                BicycleInfoService.getInstance().setBicycleNo(takeCarBean.getData().getBicycleNo());
                                BicycleInfoService.getInstance().setMachineId(takeCarBean.getData().getBluetoothNo());
                                BicycleInfoService.getInstance().setBleKey(takeCarBean.getData().getGenKey());
                                UsingCarCacheUtils.setBicycleNo(takeCarBean.getData().getBicycleNo());
                                UsingCarCacheUtils.setBlenNo(takeCarBean.getData().getBluetoothNo());
                                UsingCarCacheUtils.setBleKey(takeCarBean.getData().getGenKey());
                                sendTakeCarResult(TAKE_CAR_RESULT_OK, takeCarBean.getReturnMsg());
                            } else if (Constant.RETURN_CODE_NEGATIVE_EIGHTEEN.equals(takeCarBean.getReturnCode())) {
                                sendTakeCarResult(TAKE_CAR_NO_PLEDGE, takeCarBean.getReturnMsg());
                            } else if (Constant.RETURN_CODE_NEGATIVE_TWO.equals(takeCarBean.getReturnCode())) {
                                sendTakeCarResult(TAKE_CAR_RESULT_BLE_PLEDGE_FAIL, takeCarBean.getReturnMsg());
                            } else if (Constant.RETURN_CODE_NEGATIVE_TWENTY_ONE.equals(takeCarBean.getReturnCode())) {
                                sendTakeCarResult(TAKE_CAR_RESULT_FAIL, takeCarBean.getReturnMsg());
                            }else if (Constant.RETURN_CODE_NEGATIVE_NINETY_NINE.equals(takeCarBean.getReturnCode())) {
                                sendTakeCarResult(TAKE_CAR_RESULT_FAIL_NO_MONEY, takeCarBean.getReturnMsg());
                            }else {
                                sendTakeCarResult(TAKE_CAR_RESULT_FAIL, takeCarBean.getReturnMsg());
                            }
                        }
                        break;
                    case TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE:
                        BleOpenBean bleOpenBean = JSON.parseObject((String) msg.obj, BleOpenBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())) {
                            // These two flags are set here only; the routing below does not read
                            // them.
                            isCanOpen = true;
                            hasBleOpen = true;
                            // The key and Bluetooth number are stored before the lock type is set,
                            // so the unlock helpers started below can read them.
                            BicycleInfoService.getInstance().setMachineId(bleOpenBean.getData().getBluetoothNo());
                            BicycleInfoService.getInstance().setBleKey(bleOpenBean.getData().getGenKey());

                            UsingCarCacheUtils.setBlenNo(bleOpenBean.getData().getBluetoothNo());
                            UsingCarCacheUtils.setBleKey(bleOpenBean.getData().getGenKey());
                            LockState.setState(bleOpenBean.getData().getSnType());
                            Utils.LogUtils("BleSwitch.getCurrentBleType() " + LockState.getState());

                            // The lock type decides the route. The XA lock tries 2G first and uses
                            // Bluetooth only if that fails. The tbit lock unlocks by Bluetooth first,
                            // and its connect result comes back as tag 313. Any other type uses 2G
                            // only.
                            if (LockState.isXaLock()) {
                                takeBy2G();
                            } else if (LockState.isTbitLock()) {
                                bleUnLockUtils.operate(TakeCarConstant.TAKE_UNLOCK, handler);
                            } else {
                                takeBy2G();
                            }
                        } else if (Constant.RETURN_CODE_NEGATIVE_FIVE_HUNDRED.equals(bleOpenBean.getReturnCode())) {
                            takeBy2G();
                        } else if (Constant.RETURN_CODE_NEGATIVE_NINETY_NINE.equals(bleOpenBean.getReturnCode())) {
                            sendTakeCarResult(TAKE_CAR_RESULT_FAIL_NO_MONEY, bleOpenBean.getReturnMsg());
                        } else {
                            sendTakeCarResult(TAKE_CAR_RESULT_FAIL, bleOpenBean.getReturnMsg());
                        }
                        break;
                    case TakeCarConstant.TYPE_URL_BLE_OPNE_AFTER:
                        BaseBean createOrderBean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        // The OK result is sent first, then the controller matching the current
                        // lock type gets operate(USING_UNLOCK). Neither controller is called for
                        // other lock types.
                        if (Constant.RETURN_CODE_ZERO.equals(createOrderBean.getReturnCode())) {
                            // Success is reported before the USING_UNLOCK call, whose answer has a
                            // null callback, so the caller learns of success whatever that unlock
                            // then does.
                            sendTakeCarResult(TAKE_CAR_RESULT_OK, createOrderBean.getReturnMsg());
                            if (LockState.isXaLock()) {
                                xaBleUnLockUtils.operate(TakeCarConstant.USING_UNLOCK, null);
                            } else if (LockState.isTbitLock()) {
                                bleUnLockUtils.operate(TakeCarConstant.USING_UNLOCK, null);
                            }
                        } else {
                            // A failed order ends with code 777 with the XA lock; other lock types still
                            // try the 2G channel.
                            if (LockState.isXaLock()) {
                                sendTakeCarResult(TAKE_CAR_RESULT_FAIL, "取车失败，请重试(777)");
                            } else {
                                takeBy2G();
                            }
                        }
                        break;
                    // result of the Bluetooth connection
                    case 313:
                        // For tag 313, msg.what carries the connect result code and msg.obj the
                        // BikeState read from the lock.
                        bleFailCode = msg.what;
                        Utils.LogUtils("取车开锁 蓝牙连接结果 " + bleFailCode + "msg.obj is null " + (msg.obj != null));
                        // With no BikeState the order cannot carry device data, so 2G is tried
                        // whatever the code says.
                        if (msg.obj == null) {
                            takeBy2G();
                        } else {
                            bikeState = (BikeState) msg.obj;
                            if (bleFailCode == 0) {
                                // Connected with a state: createBTBill builds the Bluetooth order
                                // from bikeState, stored just above.
                                request(TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN);
                            } else {
                                takeBy2G();
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                Utils.LogUtils("TakeCarOperate handler " + e.toString());
                // Reached from any case above, so a broken reply still reports failure once
                // instead of leaving the caller waiting.
                sendTakeCarResult(TAKE_CAR_RESULT_FAIL, "取车失败，请重试！");
            }
        }
    };

    /**
     * Posts to the main thread because it builds dialogs and may be called from the controller
     * callback; every branch except the repeated no-pledge one ends by calling the callback once
     * and clearing it, so later results only log.
     */
    private void sendTakeCarResult(final int result, final String msg) {
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Stored before the callback check, so resultCode changes even when nobody is
                // listening.
                resultCode = result;
                Utils.LogUtils(" TakeCarOperate sendTakeCarResult " + (takeCarResultCallBack == null));
                if (takeCarResultCallBack != null) {
                    switch (result) {
                        case TAKE_CAR_RESULT_OK:
                            // Success shows only a toast and reports at once, with no dialog.
                            Utils.ToastUtils(msg);
                            takeCarResultCallBack.sendResultCode(result);
                            takeCarResultCallBack  = null;
                            break;
                        case TAKE_CAR_NO_PLEDGE:
                            // A second no-pledge result returns here without reporting, leaving
                            // the first dialog's dismissal to report.
                            if (isShowNoPledgeNotice) {
                                Utils.LogUtils("没押金弹窗 展示中 不再展示");
                                return;
                            }
                            isShowNoPledgeNotice = true;
                            // Built with mContext, so the context given to the constructor must be
                            // able to host a dialog.
                            UsingCarDialog.Builder builder = new UsingCarDialog.Builder(mContext);
                            noPledgeDialog = builder
                                    .setTitle("提示")
                                    .setContentView1("您需要交纳押金才能用车")
                                    .setPositiveButton("暂不用车", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            noPledgeDialog.dismiss();
                                        }
                                    })

                                    .setNegativeButton("交押金", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            noPledgeDialog.dismiss();
                                            Intent intent = new Intent(mContext, FirstRechargeActivity.class);
                                            ((Activity) mContext).startActivityForResult(intent, 1);
                                        }
                                    }).create();
                            noPledgeDialog.show();
                            // Both buttons dismiss the dialog, so the callback fires after either
                            // choice and after any other dismissal.
                            noPledgeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    takeCarResultCallBack.sendResultCode(resultCode);
                                    takeCarResultCallBack  = null;
                                }
                            });
                            break;
                        case TAKE_CAR_RESULT_BLE_PLEDGE_FAIL:
                            // Both the Tbit and the XA Bluetooth clients are disconnected before
                            // the refund-pending dialog appears.
                            TbitBle.disConnect();
                            BleClientProvider.getInstance().disconnectClient();
                            UsingCarDialog.Builder builder1 = new UsingCarDialog.Builder(mContext);
                            takeCarFialRetrunPledgeDialog = builder1
                                    .setTitle("提示")
                                    .setContentView1("您的押金退款正在处理中，暂时无法用车，取消退款即可恢复用车哦！")
                                    .setPositiveButton("暂不用车", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            takeCarFialRetrunPledgeDialog.dismiss();
                                        }
                                    })

                                    .setNegativeButton("立即用车", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            takeCarFialRetrunPledgeDialog.dismiss();
                                            // Opens WalletActivity with a plain startActivity, so
                                            // no result comes back here.
                                            Intent intent = new Intent(mContext, WalletActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    }).create();
                            takeCarFialRetrunPledgeDialog.show();
                            takeCarFialRetrunPledgeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    takeCarResultCallBack.sendResultCode(resultCode);
                                    takeCarResultCallBack  = null;
                                }
                            });
                            break;
                        case TAKE_CAR_RESULT_FAIL_NO_MONEY:
                        // No money and plain failure share one dialog that shows the server's
                        // message, or the local one such as the 777, 77 and 7 variants.
                        case TAKE_CAR_RESULT_FAIL:
                            TbitBle.disConnect();
                            BleClientProvider.getInstance().disconnectClient();
                            UsingCarDialog.Builder builder2 = new UsingCarDialog.Builder(mContext);
                            takeCarFialUsingCarDialog = builder2
                                    .setTitle("提示")
                                    .setContentView1(msg)
                                    .setPositiveButton(null, null)
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            takeCarFialUsingCarDialog.dismiss();
                                            // Only the no-money case leads on to WalletActivity;
                                            // plain failure just closes.
                                            if (result == TAKE_CAR_RESULT_FAIL_NO_MONEY) {
                                                Intent intent = new Intent(mContext, WalletActivity.class);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }).create();
                            takeCarFialUsingCarDialog.show();
                            takeCarFialUsingCarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    takeCarResultCallBack.sendResultCode(resultCode);
                                    takeCarResultCallBack  = null;
                                }
                            });
                            break;
                        case TAKE_CAR_RESULT_BLE_UNOPNE_FAIL:
                            TbitBle.disConnect();
                            BleClientProvider.getInstance().disconnectClient();
                            // Reports at once after disconnecting, with no dialog.
                            takeCarResultCallBack.sendResultCode(result);
                            takeCarResultCallBack  = null;
                            break;
                    }
                } else {
                    Utils.LogUtils("TakeCarOperate sendTakeCarResult takeCarResultCallBack == null");
                }
            }
        });
    }

    private void takeBy2G() {
        // Every fallback path goes through here, so the 2G take request and its reply handling in
        // TYPE_URL_TAKE are shared by all lock types.
        request(TakeCarConstant.X8_TYPE_TAKE_BATTERYCAR);
    }

    /**
     * Builds the Bluetooth order from the tbit device state; the reply comes back under
     * TYPE_URL_BLE_OPNE_AFTER.
     */
    private void createBTBill() {
        RequestParams requestParams = new RequestParams(URLUtils.URL_CREATEORDERBYBT);
        if (bikeState != null) {
            // The resolver's custom state is cast to W207State, so the configured resolver must
            // produce that type or the cast throws.
            W207State w207State = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
            int[] errorCode = w207State.getErrorCode();
            String ecode = "";
            // Error codes are joined with no separator, so {0, 1, 0} becomes "010".
            for (int i = 0; i < errorCode.length; i++) {
                ecode = ecode + errorCode[i];
            }

            int ctrlState = w207State.getCtrlState();

            Utils.setBikeOperateUrlParams(requestParams, "BicycleNo", bicycleNo, "latitude", UserLocationService.getInstance().getLat() + "",
                    "longitude", UserLocationService.getInstance().getLon() + "",
                    "LatitudeDegree", w207State.getLatitudeDegree() + "", "LatitudeMinute", w207State.getLatitudeMinute() + "",
                    "LongitudeDegree", w207State.getLongitudeDegree() + "", "LongitudeMinute", w207State.getLongitudeMinute() + "",
                    "Satellite", w207State.getSatellite() + "", "TotalMileage", w207State.getTotalMileage() / 1000.0 + "",
                    "Battery", w207State.getBattery() + "", "ChargeCount", w207State.getChargeCount() + "",
                    "charging", w207State.isCharging() + "", "ErrorCode", ecode,
                    "CtrlState", ctrlState + "", "MessageType", "2",
                    "gpstype", "" + w207State.getGpsState());
            NetUtils.postRequest(handler, requestParams, TakeCarConstant.TYPE_URL_BLE_OPNE_AFTER);
        } else {
            // Without a stored BikeState no order is built and the 2G channel is tried instead.
            takeBy2G();
        }
    }

    @Override
    public void XABleOperateResult(int state, BleResponse response) {
        Utils.LogUtils("TakeCarOperateBleMain XABleOperateResult " + state + " , " + response);
        // Only an answer with state 0, a response and response code 0 creates the order; a null
        // response or any non-zero code fails with code 7.
        if (state == 0 && response != null && response.code == 0) {
            createXABTBill(response);
        } else {
            sendTakeCarResult(TAKE_CAR_RESULT_FAIL, "取车失败，请重试(7)");
        }
    }

    /**
     * Builds the same order request as createBTBill from the XA lock's JSON data, posting under
     * the same tag so the same handler case answers it.
     */
    private void createXABTBill(BleResponse response) {
        RequestParams requestParams = new RequestParams(URLUtils.URL_CREATEORDERBYBT);
        XABleEBikeInfoBean xaBleEBikeInfoBean = JSON.parseObject(response.data, XABleEBikeInfoBean.class);

        int latitudeDegree = 0;
        double latitudeMinute = 0;
        int longitudeDegree = 0;
        double longitudeMinute = 0;

        // split decimal degrees into whole degrees and minutes
        try {
            // Decimal degrees are split: 30.5 gives degree 30 and minute 30.0. The int cast
            // truncates toward zero, so -30.5 gives -30 and -30.0.
            double latitude = Double.parseDouble(xaBleEBikeInfoBean.getLatitude());
            latitudeDegree = (int) latitude;
            latitudeMinute = (latitude - latitudeDegree) * 60;

            double longitude = Double.parseDouble(xaBleEBikeInfoBean.getLongitude());
            longitudeDegree = (int) longitude;
            longitudeMinute = (longitude - longitudeDegree) * 60;
        } catch (Exception e) {
            // On a parse failure the coordinates stay 0 and the order is still sent.
            Utils.LogException(e);
        }

        String errorCode = "";
        double totalMileage = 0;
        try {
            // parseBoolean gives false for null or for anything but "true" in any case, so a
            // missing flag counts as no fault. This catch is reached only if reading the flags
            // throws, for example on a null bean, or if the total mileage is not a number.
            totalMileage = Double.parseDouble(xaBleEBikeInfoBean.getTotalMiles());
            boolean isHallFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHallFail());
            boolean isHandlebarFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsHandlebarFail());
            boolean isBrakeFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBrakeFail());
            boolean isControllerFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsControllerFail());
            boolean isMotorFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsMotorFail());
            boolean isBatteryFail = Boolean.parseBoolean(xaBleEBikeInfoBean.getIsBatteryFail());

            // One digit per flag in this fixed order, so only a brake fault gives "001000".
            errorCode = errorCode + (isHallFail ? 1 : 0) + (isHandlebarFail ? 1 : 0)
                    + (isBrakeFail ? 1 : 0) + (isControllerFail ? 1 : 0)
                    + (isMotorFail ? 1 : 0) + (isBatteryFail ? 1 : 0);
        } catch (Exception e) {
            Utils.LogException(e);
            sendTakeCarResult(TAKE_CAR_RESULT_FAIL, "取车失败，请重试(77)");
            return;
        }

        // CtrlState is always 0 here, as the XA data supplies none.
        Utils.setBikeOperateUrlParams(requestParams, "BicycleNo", bicycleNo, "latitude", UserLocationService.getInstance().getLat() + "",
                "longitude", UserLocationService.getInstance().getLon() + "",
                "LatitudeDegree", latitudeDegree + "", "LatitudeMinute", latitudeMinute + "",
                "LongitudeDegree", longitudeDegree + "", "LongitudeMinute", longitudeMinute + "",
                "Satellite", xaBleEBikeInfoBean.getSatellite() + "", "TotalMileage", totalMileage / 1000.0 + "",
                "Battery", xaBleEBikeInfoBean.getBattery() + "", "ChargeCount", xaBleEBikeInfoBean.getChargeCount() + "",
                "ErrorCode", errorCode,
                "CtrlState", 0 + "", "MessageType", "2",
                "gpstype", "" + xaBleEBikeInfoBean.getGpsState());
        NetUtils.postRequest(handler, requestParams, TakeCarConstant.TYPE_URL_BLE_OPNE_AFTER);
    }

    /**
     * Receives the result code once per flow, with the values of the TAKE_CAR_ constants above.
     */
    public interface TakeCarResultCallBack {
        void sendResultCode(int resultCode);
    }

    /**
     * Must be set before results arrive: with no callback, sendTakeCarResult only logs and shows
     * no toast or dialog.
     */
    public void setTakeCarResultCallBack(TakeCarResultCallBack takeCarResultCallBack) {
        this.takeCarResultCallBack = takeCarResultCallBack;
    }
}
