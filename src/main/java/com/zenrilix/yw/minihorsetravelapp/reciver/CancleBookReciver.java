/*
 * Cancels a booked battery car or a charging-station booking through two network requests.
 * onReceive asks for an access key with NetUtils.postX8, and the handler's case 1 takes that key
 * and calls requestDependOnX8, which posts the real cancel request with session key, access key
 * and car or station number. The cancel reply comes back to the same handler. On a zero return
 * code the whole app is closed through ActivityManager; otherwise a failure toast is shown.
 */
package com.zenrilix.yw.minihorsetravelapp.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CancelGotoStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.fragment.UseCarFragment;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

public class CancleBookReciver extends BroadcastReceiver{

    /**
     * Every network reply for this receiver lands here, and msg.arg1 tells which stage it belongs
     * to: 1 for the access-key reply, 11 for the car-cancel reply, 17 for the station-cancel
     * reply.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String access_key = null;
                String result = null;//后台返回的json字符串
                XEBean xEBean = null;
                CancelGotoStationBean xec = null;
                // The number 17 means two things: as msg.arg2 of an arg1 == 1 reply it selects the
                // car branch in requestDependOnX8, but as msg.arg1 it marks the station-cancel
                // reply. For example, the car path runs arg1 1 with arg2 17, then arg1 11.
                switch (msg.arg1) {
                    case 1://参数X8请求
                        String json = (String) msg.obj;
                        if(json!=null){
                            //解析json成javabean,并提取accesskey
                            xEBean = JSON.parseObject(json, XEBean.class);
                            // ReturnMsg carries the access key. When it is null the cancel request
                            // is never sent and no toast appears.
                            access_key = xEBean.getReturnMsg();
                            if (access_key != null)
                                requestDependOnX8(access_key, msg.arg2);
                        }
                        break;
                    case 11://取消预约
                        result = (String) msg.obj;
                        xEBean = JSON.parseObject(result, XEBean.class);
                        // Only a return code equal to RETURN_CODE_ZERO counts as a cancelled
                        // booking, and success ends the app instead of returning to a screen.
                        if (Constant.RETURN_CODE_ZERO.equals(xEBean.getReturnCode())) {
                            Utils.LogUtils("已取消预约车辆。");
                            ActivityManager.getActivityManager().AppExit(MyApp.appContext);
                        } else {
                            Utils.ToastUtils(MyApp.appContext,Constant.NOTICE_CANCLE_BOOK_BICY_FAIL);
                        }
                        break;
                    case 17:
                        result = (String) msg.obj;
                        xec = JSON.parseObject(result, CancelGotoStationBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(xec.getReturnCode())) {
                            Utils.LogUtils("已取消预约充电桩");
                            ActivityManager.getActivityManager().AppExit(MyApp.appContext);
                        } else {
                            Utils.ToastUtils(MyApp.appContext,Constant.NOTICE_CANCLE_BOOK_STATION_FAIL);
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                Utils.LogUtils("CancleBookReciver handler "+e.toString());
                if (msg.arg1 == 11) {
                    Utils.ToastUtils(MyApp.appContext,Constant.NOTICE_CANCLE_BOOK_BICY_FAIL);
                } else if (msg.arg1 == 17) {
                    Utils.ToastUtils(MyApp.appContext,Constant.NOTICE_CANCLE_BOOK_STATION_FAIL);
                }
            }

        }
    };
    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the two below are ignored.
        switch (intent.getAction()){
            case "BC_CANCLE_BOOK_BICYCLKE"://取消预约车辆
                Utils.LogUtils("取消预约电瓶车");
                Utils.ToastUtils(MyApp.appContext,"取消预约电瓶车");
                // The last argument picks the branch in requestDependOnX8: 17 for the car, 21 for
                // the station.
                NetUtils.postX8(handler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCESSKEY_CANCELBOOK_BATTERYCAR),1, 17);
                break;
            case "BC_CANCLE_BOOK_STATION"://取消预约充电桩
                Utils.LogUtils("取消预约充电桩");
                Utils.ToastUtils(MyApp.appContext, "取消预约充电桩");
                NetUtils.postX8(handler,Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_CAMCELGOTOCHARG),1,21);
                break;
        }

    }

    /**
     * Sends the cancel request once the access key is known. requestCode 17 cancels the car
     * booking and routes its reply to handler case 11, and 21 cancels the station booking with its
     * reply going to case 17. Other codes send nothing.
     */
    public void requestDependOnX8(String access_key, int requestCode) {
        RequestParams params = null;
        try {
            switch (requestCode) {
                case 17:
                    // Read from the fragment's static field when the key reply arrives, so it is
                    // whatever car is selected at that moment.
                    String bicycleNo = UseCarFragment.selectedBicycleNo ;
                    params = new RequestParams(URLUtils.URL_CANCELBOOK);
                    Utils.setUrlParams(params, "SessionKey", Utils.getSessionkeyFromSherf(),
                            "Accesskey",access_key, "BicycleNo", bicycleNo);
                    NetUtils.postRequest(handler, params, 11);
                    break;
                case 21:
                    // The station number comes from app preferences and falls back to DEAFAULT_MSG
                    // when none was saved.
                    String stationNo = MyApp.getAppPreferences().getString("station_no",Constant.DEAFAULT_MSG);
                    params = new RequestParams(URLUtils.URL_CALCELGOTOCHARG);
                    Utils.setUrlParams(params,Constant.STATION_INFO_SESSIONKEY,Utils.getSessionkeyFromSherf(),Constant.STATION_INFO_ACCESSKEY,access_key,Constant.CANCEL_GOTO_STATION_STATIONID,stationNo);
                    NetUtils.postRequest(handler, params, 17);
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Utils.LogUtils("CancleBookReciver requestDependOnX8 "+e.toString());
        }

    }
}
