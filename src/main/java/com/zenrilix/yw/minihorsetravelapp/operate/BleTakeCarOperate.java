/*
 * Runs the take-car flow for one bicycle unlocked over Bluetooth. takeCar fetches an access key
 * through an X8 request, and the server then returns the Bluetooth number and key. BleUnLockUtils
 * unlocks the bike, and the result and the bike's state are uploaded before the fragment shows the
 * in-use screen. Every network and Bluetooth reply returns through the one handler, which switches
 * on msg.arg1 and calls requestDependOnX8 to choose the next request. initData must run before
 * takeCar.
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
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
import com.zenrilix.yw.minihorsetravelapp.constant.TakeCarConstant;
import com.zenrilix.yw.minihorsetravelapp.fragment.UseCarFragment;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

//用于单个车的取车逻辑
public class BleTakeCarOperate {
    /**
     * Set only by initData; the progress dialog, every request's BicycleNo and the final UI switch
     * all read these, so initData has to run first.
     */
    private Context mContext;
    private String bicycleNo;
    private UseCarFragment useCarFragment;
    /**
     * Bike state from the last Bluetooth unlock reply that carried one; requestDependOnX8 reads it
     * later to add position, battery and mileage to the upload, and sends nulls while it is unset.
     */
    private BikeState bikeState;

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates this
     * object, which must have one. msg.arg1 tells which request or Bluetooth step replied.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case TakeCarConstant.TYPE_URL_X8:
                    String data= (String) msg.obj;
                    XEBean xeBean=JSON.parseObject(data,XEBean.class);
                    // A zero return code means returnMsg holds the access key for the next call;
                    // msg.arg2 is passed on as the stage, which picks the before-unlock,
                    // after-unlock or remove-lock request.
                    if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())){
                        requestDependOnX8(xeBean.getReturnMsg(),msg.arg2);
                    }else {
                        // Whichever stage this X8 call served, a failed key fetch reaches the user
                        // as an unlock failure.
                        Utils.LogUtils("x8失败");
                        sendResult("1");
                    }
                    break;
                case TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE:
                    //设备开锁
                    String bleOpenData= (String) msg.obj;
                    BleOpenBean bleOpenBean=JSON.parseObject(bleOpenData,BleOpenBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())){
                        // The Bluetooth number and key go into the shared BicycleInfoService
                        // before the unlock starts; the unlock helper gets only 0 and this
                        // handler, so its outcome can return through this same switch.
                        BicycleInfoService.getInstance().setMachineId(bleOpenBean.getData().getBluetoothNo());
                        BicycleInfoService.getInstance().setBleKey(bleOpenBean.getData().getGenKey());
                        BleUnLockUtils bleUnLockUtils=new BleUnLockUtils();
                        bleUnLockUtils.operate(0,handler);
                    }else {
                        sendResult("1");
                    }
                    break;
                // Reply to the after-unlock upload, posted with tag 7. The lock is already open
                // here, so a failed upload yields result 2, the free-ride notice, rather than a
                // failure.
                case 7:
                    //修改未完成订单状态为开锁成功并上传车辆信息
                    String doneXeData= (String) msg.obj;
                    BleOpenBean doneBleOpenBean=JSON.parseObject(doneXeData,BleOpenBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(doneBleOpenBean.getReturnCode())){
                        sendResult("0");
                    }else {
                        sendResult("2");
                    }
                break;
                // Codes 308 and 311 both end the flow as an unlock failure, with no lock-release
                // call.
                case 308:
                    sendResult("1");
                    break;
                case 311:
                    sendResult("1");
                break;
                case 313:
                    // The reply may come without a bike state; when present it is kept in
                    // bikeState for the upload after a successful unlock.
                    if (msg.obj!=null)
                    {
                        bikeState = (BikeState) msg.obj;
                        //解析定制状态对象
                        W207State bikeResolveState = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    }
                    // The unlock status travels in msg.what, not in the payload; 0 means the bike
                    // opened.
                    int status=msg.what;
                    Utils.LogUtils("单个车 蓝牙开锁结果返回 "+status);
                    if (status== 0)
                    {

                        //请求X8接口(开锁成功上传定位信息)
                        NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(
                                Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR),TakeCarConstant.TYPE_URL_X8,TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN);//x8
                    }else {//开锁失败时调取关锁接口
                        // The user sees the failure at once, then a remove-lock key is fetched and
                        // the lock release is posted in the background.
                        sendResult("1");
                        //请求X8接口(关锁)
                        NetUtils.postX8(handler,Utils.getAccesskeyFromSherf(
                                Constant.ACCESSKEY_REMOVELOCK_BATTERYCAR),TakeCarConstant.TYPE_URL_X8,TakeCarConstant.X8_TYPE_REMOVE_LOCK);//x8
                   }
                    break;
            }

        }
    };

    //向fragment发送是否成功取到车的结果
    private void sendResult(String result) {
        // The dialog from takeCar is hidden on every outcome. Result 0 records the bicycle number
        // as the one in use and switches the fragment to its in-use UI, 2 shows the free-ride
        // notice, and any other value shows the unlock-failed toast.
        Utils.hideProgressDialog();
        if ("0".equals(result)) {
            BicycleInfoService.getInstance().setBicycleNo(bicycleNo);
            //初始化正在使用中界面ui
            useCarFragment.initUsingCar();
        } else {
            if ("2".equals(result)) {
                Utils.ToastUtils(mContext, "此次免费用车，记得把车停到路边哦！");
            }else {
                //开锁失败
                Utils.ToastUtils(mContext, "取车开锁失败，请重试！");
            }
        }
    }

    public void initData(Context mContext, String bicycleNo,UseCarFragment useCarFragment) {
        this.mContext=mContext;
        this.bicycleNo=bicycleNo;
        this.useCarFragment=useCarFragment;
    }

    //根据X8返回的accessKey发送对应的第二次请求
    public void requestDependOnX8(String accessKey, int fromTag) {
        RequestParams params;
        // fromTag is the stage that came back with the X8 reply; each stage posts to its endpoint
        // with its own reply tag, which decides the next handler case.
        switch (fromTag) {
            case TakeCarConstant.X8_TYPE_AFTER_BLE_OPEN:
                //开锁成功后上传车辆状态
                params = new RequestParams(
                        URLUtils.URL_BLUETOOTH_OPEN);
                // With a bike state, it is resolved into a W207State to send the device's latitude
                // and longitude as degrees and minutes, its battery and its total mileage divided
                // by 1000 (12000 becomes 12); without one those fields go as null and only the
                // phone's location is sent.
                if (bikeState!=null){
                    W207State bikeResolveState = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    Utils.setUrlParams(params,
                            "Accesskey", accessKey,
                            "SessionKey", Utils.getSessionkeyFromSherf(),
                            "BicycleNo", bicycleNo,
                            "Latitude", UserLocationService.getInstance().getLat()+"",
                            "Longitude", UserLocationService.getInstance().getLon()+"",
                            Constant.PARAMA_BLE_OPEN_ISSUCCESS,Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                            "LatitudeDegree",""+bikeResolveState.getLatitudeDegree(),
                            "LatitudeMinute",""+bikeResolveState.getLatitudeMinute(),
                            "LongitudeDegree",""+bikeResolveState.getLongitudeDegree(),
                            "LongitudeMinute",""+bikeResolveState.getLongitudeMinute(),
                            "Battery", "" +bikeResolveState.getBattery(),
                            "TotalMileage","" + bikeResolveState.getTotalMileage()/1000,
                            Constant.TAKE_ISCANCLE,"0"
                    );
                }else {
                    Utils.setUrlParams(params,
                            "Accesskey", accessKey,
                            "SessionKey", Utils.getSessionkeyFromSherf(),
                            "BicycleNo", bicycleNo,
                            "Latitude", UserLocationService.getInstance().getLat()+"",
                            "Longitude", UserLocationService.getInstance().getLon()+"",
                            Constant.PARAMA_BLE_OPEN_ISSUCCESS,Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                            "LatitudeDegree",null,
                            "LatitudeMinute",null,
                            "LongitudeDegree",null,
                            "LongitudeMinute",null,
                            "Battery", null,
                            "TotalMileage",null,
                            Constant.TAKE_ISCANCLE,"0"
                    );
                }
                // Tag 7 routes the reply to the handler case that ends the flow.
                NetUtils.postRequest(handler,params,7);
                break;
            case TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN:
                //判断设备开锁
                params = new RequestParams(
                        URLUtils.URL_BLUETOOTH_OPEN);
                // Before the unlock, only the phone's location and the before flag are sent; the
                // reply must carry the Bluetooth number and key.
                Utils.setUrlParams(params,
                        "Accesskey", accessKey,
                        "SessionKey",Utils.getSessionkeyFromSherf(),
                        "BicycleNo", bicycleNo,
                        "Latitude", UserLocationService.getInstance().getLat()+"",
                        "Longitude", UserLocationService.getInstance().getLon()+"",
                        Constant.PARAMA_BLE_OPEN_ISSUCCESS,Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE,
                        "LatitudeDegree",null,
                        "LatitudeMinute",null,
                        "LongitudeDegree",null,
                        "LongitudeMinute",null,
                        "Battery", null,
                        "TotalMileage",null,
                        Constant.TAKE_ISCANCLE,"0"
                );
                NetUtils.postRequest(handler, params, TakeCarConstant.TYPE_URL_BLE_OPNE_BEFORE);//http
                break;
            case TakeCarConstant.X8_TYPE_REMOVE_LOCK:
                //关锁
                params = new RequestParams(
                        URLUtils.URL_REMOVELOCK);
                Utils.setUrlParams(params, "Accesskey", accessKey,
                        "SessionKey", Utils.getSessionkeyFromSherf(),
                        "BicycleNo", bicycleNo);
                // Tag 9999 matches no case in the handler, so the remove-lock reply is not
                // examined.
                NetUtils.postRequest(handler, params, 9999);//http
                break;
        }
    }

    //使用蓝牙sdk时 进行逻辑的前两步(判断x8-->开锁)
    public void takeCar() {
        // Shows the unlock dialog, which sendResult hides at the end, then fetches a key with the
        // before-unlock stage so the reply reaches the X8_TYPE_BEFORE_BLE_OPEN case.
        Utils.showUnLockProgressDialog(mContext,Constant.NOTICE_fRAME_LOADING_LOCK);
        //x8  开锁
        NetUtils.postX8(handler,
                Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR),
                TakeCarConstant.TYPE_URL_X8,
                TakeCarConstant.X8_TYPE_BEFORE_BLE_OPEN);
    }
}
