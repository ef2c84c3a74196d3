/*
 * Unlocks a rented bike by network or Bluetooth and falls back from one to the other when the
 * first fails, using the same pattern as the lock operation. initUsingUnLockOperate starts the
 * network unlock and a Bluetooth connection when the connection state is below 3; otherwise it
 * starts the Bluetooth unlock. The network path takes two requests: postX8 first asks for an
 * access key, and a successful reply then triggers the real open request to URL_BICYCLEOPEN. Flags
 * allow each channel one attempt and one toast per instance. After a Bluetooth unlock succeeds,
 * the bike's state is reported to the server.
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
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class UsingUnLockOperate{
    Context mContext;
    /**
     * Set the first time the network unlock starts and never reset, so the key request is sent at
     * most once.
     */
    private boolean  isHasNetUnlock = false;
    /**
     * Set the first time the Bluetooth unlock runs and never reset, so later failures can tell
     * whether that fallback is used up.
     */
    private boolean    isHasBleUnlock = false;

    public UsingUnLockOperate(Context context) {
        super();
        this.mContext = context;
        usingStatusManage = new UsingStatusManage();
    }

    private final UsingStatusManage usingStatusManage;


    public void initUsingUnLockOperate() {
        if (TbitBle.getBleConnectionState() < 3) {
            netUnLock();
            BleConnect.getInstance().connect();
        } else {
            bleUnLock();
        }
    }

    /**
     * 开锁结果提示
     */
    private void doResult(int i) {
        Utils.hideUnLockProgressDialog();
        Utils.hideProgressDialog(mContext);
        if (i == 0) {
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils(mContext, "开锁成功！");
            }
        } else {
            if (!isToast) {
                isToast = true;
                Utils.ToastUtils(mContext, "开锁失败！");
            }
        }
    }
    /**
     * Latches after the first toast, so each unlock attempt needs a new instance.
     */
    private boolean isToast = false;



    /**
     * 蓝牙开锁
     */
    private void bleUnLock() {
        if(!isHasBleUnlock){
            isHasBleUnlock = true;
            new BleUnLockUtils().operate( Constant.BLE_OPERATE_TYPE_USING_UNLOCK,handler);
        }
    }

    /**
     * 网络开锁
     */
    private void netUnLock() {
        if(!isHasNetUnlock){
            isHasNetUnlock = true;
            // This first request only obtains the access key. The actual open request is sent once
            // a successful reply reaches case 1 below.
            NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BICYCLEOPEN_BATTERYCAR), 1, 29);
        }
    }

    private BikeState bikeState;
    /**
     * Created with no Looper argument, so it runs callbacks on the creating thread's looper. Every
     * branch routes on arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Constant.HANDLER_BACK_NET_ERROR:
                    // Bluetooth is tried as a fallback only when it is connected (state 3 or more)
                    // and not yet attempted.
                    if (TbitBle.getBleConnectionState() < 3) {
                        doResult(1);
                    } else {
                        if (!isHasBleUnlock) {
                            bleUnLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;

                // 蓝牙开锁反馈
                case 313:
                    W207State resolved = null;
                    int unLockType = msg.arg2;
                    if (msg.obj != null) {
                        bikeState = (BikeState) msg.obj;
                        Utils.LogUtils("bikeState: " + (bikeState == null));
                        // 转换成自定义状态对象
                        resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    }
                    // Only results tagged with the unlock operation type are handled here; arg2
                    // carries that tag and what == 0 means success.
                    if (unLockType == Constant.BLE_OPERATE_TYPE_USING_UNLOCK) {
                        if (msg.what == 0) {
                            doResult(0);
                            RequestParams params = new RequestParams(URLUtils.URL_BLUETOOTHOPEN);
                            if (resolved == null) {
                                // Without a bike state the unlock is still reported, its state fields null.
                                Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT, "SessionKey", Utils.getSessionkeyFromSherf()
                                        , "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(), "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                                        , "Lat", UserLocationService.getInstance().getLat() + "", "Lon", UserLocationService.getInstance().getLon() + ""
                                        , "LatitudeDegree", null, "LatitudeMinute", null, "LongitudeDegree", null, "LongitudeMinute", null
                                        , "Battery", null, "TotalMileage", null);
                                NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_UNLOCK_AFTER);
                                // Leaves the switch so the full-state report below is not also
                                // sent.
                                break;
                            }
                            Utils.setUrlParams(params, "Accesskey", Constant.ACCESSKEY_DEFAULT, "SessionKey", Utils.getSessionkeyFromSherf()
                                    , "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(), "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                                    , "Lat", UserLocationService.getInstance().getLat() + "", "Lon", UserLocationService.getInstance().getLon() + ""
                                    , "LatitudeDegree", resolved.getLatitudeDegree() + "", "LatitudeMinute", resolved.getLatitudeMinute() + ""
                                    , "LongitudeDegree", resolved.getLongitudeDegree() + "", "LongitudeMinute", resolved.getLongitudeMinute() + ""
                                    , "Battery", resolved.getBattery() + "", "TotalMileage", resolved.getTotalMileage() / 1000 + "");
                            NetUtils.postRequest(handler, params, Constant.TYPE_URL_USING_UNLOCK_AFTER);
                        } else {
                            // A Bluetooth failure falls back to the network unlock once, then
                            // becomes final.
                            if (!isHasNetUnlock) {
                                netUnLock();
                            } else {
                                doResult(1);
                            }
                        }
                    }
                    break;

                case 311:
                    // Follows the network-error rule: a single Bluetooth attempt if connected,
                    // otherwise failure.
                    if (TbitBle.getBleConnectionState() < 3) {
                        doResult(1);
                    } else {
                        if (!isHasBleUnlock) {
                            bleUnLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;

                // 网络开锁反馈
                case Constant.TYPE_URL_RUNNING_OPEN_LOCK:
                    XEBean bean = JSON.parseObject((String) msg.obj, XEBean.class);
                    Utils.hideProgressDialog(mContext);
                    Utils.hideUnLockProgressDialog();
                    // A return code equal to RETURN_CODE_ZERO means the server opened the bike. On
                    // failure, Bluetooth is tried if connected and unused.
                    if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                        MobclickAgent.onEvent(mContext, "unlockSuccess2G");
                        doResult(0);
                    } else {
                        MobclickAgent.onEvent(mContext, "unlockFailed2G");
                        if (TbitBle.getBleConnectionState() < 3) {
                            doResult(1);
                        } else {
                            if (!isHasBleUnlock) {
                                bleUnLock();
                            } else {
                                doResult(1);
                            }
                        }
                    }
                    break;

                // 接口返回
                case 1:
                    // A successful reply carries in its message text the access key that the open
                    // request then uses as Accesskey, so the two requests must run in this order.
                    bean = JSON.parseObject((String) msg.obj, XEBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                        RequestParams params = new RequestParams(URLUtils.URL_BICYCLEOPEN);
                        Utils.setUrlParams(params, "Accesskey", bean.getReturnMsg(), "SessionKey", Utils.getSessionkeyFromSherf()
                                , "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(), Constant.TAKE_LAT, "" + UserLocationService.getInstance().getLat()
                                , Constant.TAKE_LON, "" + UserLocationService.getInstance().getLon());
                        NetUtils.postRequest(handler, params, Constant.TYPE_URL_RUNNING_OPEN_LOCK);
                    } else {
                        // A failed key request falls back to the Bluetooth unlock if that has not
                        // been tried; otherwise it reports failure.
                        if (!isHasBleUnlock) {
                            bleUnLock();
                        } else {
                            doResult(1);
                        }
                    }
                    break;
            }
        }
    };

}
