/*
 * Cancels a bike booking, or a charging-station booking, in two requests: an X8 call fetches an
 * access key, the handler passes it to requestDependOnX8, and the cancel reply comes back to the
 * same handler. The bike-cancel result goes to an optional CancleBookResult listener and resets
 * the user status, while a successful station cancel exits the app. The number 17 means the
 * bike-cancel stage in requestDependOnX8 but the station-cancel reply in the handler.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.CancelGotoStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

public class BookOperate {
    /**
     * Optional; each call to it is null-checked, so results are dropped when none is set.
     */
    CancleBookResult cancleBookResult;

    //针对预约操作订单的返回结果
    public interface CancleBookResult {
        /**
         * result is the server return code, or null when handling the reply threw; msg is the
         * server message or the exception text.
         */
        void sendResult(String result,String msg);
    }

    public CancleBookResult getCancleBookResult() {
        return cancleBookResult;
    }

    public void setCancleBookResult(CancleBookResult cancleBookResult) {
        this.cancleBookResult = cancleBookResult;
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread constructing BookOperate;
     * exceptions are caught below and never escape handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    /**
                     * 1
                     * 调用x8
                     */
                    case 1:
                        // 判断
                        String json = (String) msg.obj;
                        // If the reply or its returnMsg is null, nothing else happens and the
                        // listener gets no result. The return code is not checked; returnMsg is
                        // used as the access key and msg.arg2 as the stage.
                        if (json != null) {
                            XEBean xeBean = JSON.parseObject(json,
                                    XEBean.class);
                            if (xeBean.getReturnMsg() !=null){
                                requestDependOnX8(xeBean.getReturnMsg(),msg.arg2);
                            }
                        }
                        break;
                    /**
                     * 11
                     * 取消预约
                     */
                    case 11:
                        // 判断
                        String cancelBook = (String) msg.obj;
                        XEBean xeBean = JSON.parseObject(cancelBook,
                                XEBean.class);
                        // The listener gets the raw return code, and the user status is reset to
                        // DEAFAULT whether or not the cancel succeeded.
                        if (cancleBookResult!=null){
                            cancleBookResult.sendResult(xeBean.getReturnCode(),xeBean.getReturnMsg());
                        }
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                            Utils.setUserStatus("DEAFAULT");
                        } else {
                            Utils.setUserStatus("DEAFAULT");
                        }
                        break;
                    /**
                     * 17
                     * 取消预约充电桩
                     */
                    case 17:
                        // Reply to the station cancel from requestDependOnX8's case 21: success
                        // exits the whole app, failure only shows a toast.
                        CancelGotoStationBean cancelGotoStationBean = JSON.parseObject(
                                (String) msg.obj, CancelGotoStationBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(cancelGotoStationBean.getReturnCode())  ) {
                            Utils.LogUtils("已取消预约充电桩");
                            ActivityManager.getActivityManager().AppExit(MyApp.appContext);
                        }else {
                            Utils.ToastUtils(MyApp.appContext, Constant.NOTICE_CANCLE_BOOK_STATION_FAIL);
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                Utils.LogUtils("CancleBookReciver handler "+e.toString());
                // Only a failing bike-cancel reply reports the exception to the listener, with a
                // null result code.
                if (msg.arg1 == 11 && cancleBookResult != null) {
                    cancleBookResult.sendResult(null, e.toString());
                }
            }
        }
    };

    /**
     * Errors while building or posting a request are only logged, so the caller hears nothing
     * back.
     */
    public void requestDependOnX8(String accessKey, int tag) {
        try {
            switch (tag) {
                /**
                 * 21 取消预约充电桩
                 */
                case 21:
                    // Falls back to Constant.DEAFAULT_MSG when no station number is stored.
                    String station_no = MyApp.getAppPreferences().getString("station_no", Constant.DEAFAULT_MSG);
                    RequestParams paramsCancleChargingBook = new RequestParams(
                            URLUtils.URL_CALCELGOTOCHARG);
                    Utils.setUrlParams(paramsCancleChargingBook,
                            Constant.STATION_INFO_SESSIONKEY, Utils.getSessionkeyFromSherf(),
                            Constant.STATION_INFO_ACCESSKEY, accessKey,
                            Constant.CANCEL_GOTO_STATION_STATIONID, station_no//充电桩编号
                    );
                    NetUtils.postRequest(handler, paramsCancleChargingBook, 17);
                    break;
                /**
                 * 17
                 * 取消单车预约
                 */
                case 17:
                    // An empty bicycle number is sent when no booking is stored.
                    String bicycle_no = MyApp.getAppPreferences().getString("BICYCLE_NO_BOOK", "");
                    // 判断
                    RequestParams paramsCancelBook = new RequestParams(
                            URLUtils.URL_CANCELBOOK);
                    Utils.setUrlParams(paramsCancelBook, "SessionKey",
                            Utils.getSessionkeyFromSherf(), "Accesskey", accessKey,
                            "BicycleNo", bicycle_no);
                    NetUtils.postRequest(handler, paramsCancelBook, 11);
                    break;
            }
        }catch (Exception e){
            Utils.LogUtils("CancleBookReciver requestDependOnX8 "+e.toString());
        }

    }

    /**
     * Asks X8 for a key with reply tag 1 and stage 17, so handler case 1 leads to the bike-cancel
     * request.
     */
    public void cancleBook(){
        //取消掉预约动态获取x8传回来的accsskey 然后进行操作--17
        NetUtils.postX8(handler,
                Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCESSKEY_CANCELBOOK_BATTERYCAR),
                1,
                17);//x8
    }
}
