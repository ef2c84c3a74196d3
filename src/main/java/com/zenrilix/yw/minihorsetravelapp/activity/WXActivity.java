/*
 * Drives an in-app payment through a two-step server exchange. A reply tagged 2 carries an order
 * whose appid and prepay_id are posted to the call-up-payment URL with tag 4; the tag-4 reply is
 * parsed as WXParams and handed to pay, which fills a PayReq and sends it through api. api is
 * created and registered in onCreate, so pay depends on that having run. Tag 1 replies pass their
 * text and arg2 error code to handleResult.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.WXOrderBean;
import com.zenrilix.yw.minihorsetravelapp.bean.WXParams;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

public class WXActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by pay to send the request; null until then.
     */
    public IWXAPI api;


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 is the tag the request was posted with, as with the 4 used below.
            switch (msg.arg1){
                case 4:
                    String json1 = (String) msg.obj;
                    WXParams params = JSON.parseObject(json1, WXParams.class);
                    pay(params);
                    break;
                case 2:
                    String json = (String) msg.obj;
                    // A response without data is reported as a server error and not sent on.
                    WXOrderBean bean = JSON.parseObject(json, WXOrderBean.class);
                    if (bean == null || bean.getData() == null) {
                        Log.d("PAY_GET", "服务器请求错误");
                        Toast.makeText(WXActivity.this,"服务器请求错误",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The second request sends the order's appid and prepay_id with tradetype
                    // fixed to APP; its reply, tagged 4, is what pay receives.
                    RequestParams params2 = new RequestParams(URLUtils.URL_CALLUPPAYMENT);
                    Utils.setUrlParams(params2,
                            "appID",bean.getData().getAppid(),
                            "prepayId",bean.getData().getPrepay_id(),
                            "tradetype","APP");
                    NetUtils.postRequest(handler,params2,4);
                    break;
                case 1:
                    // Only this branch reads arg2, which carries the error code; the others read
                    // obj alone.
                    int errorCode = msg.arg2;
                    String result = (String) msg.obj;


                    handleResult(result,errorCode);
                    break;
            }
        }
    };

    public final void handleResult(String result, int errorCode) {

    }

    public void pay(WXParams params) {
        Toast.makeText(this,"获取订单中...",Toast.LENGTH_SHORT).show();
        try {
            // A null params logs and toasts a server error, while params whose getData() is null
            // throws inside the try and is reported through the catch.
            if(params!=null){
                PayReq req = new PayReq();
                req.appId = params.getData().getAppid();
                req.partnerId = params.getData().getPartnerid();
                req.prepayId = params.getData().getPrepayid();
                req.nonceStr = params.getData().getNoncestr();
                req.timeStamp = params.getData().getTimestamp();
                // packageValue and extData are fixed strings; every other PayReq field comes from
                // params.getData().
                req.packageValue = "Sign=WXPay";
                req.sign = params.getData().getSign();
                req.extData			= "app data";
                Toast.makeText(this,"正常调起支付",Toast.LENGTH_SHORT).show();
                api.sendReq(req);
            }else{
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(this,"服务器请求错误",Toast.LENGTH_SHORT).show();

            }
        }catch(Exception e){
            // Any exception while filling or sending the request is logged and its message shown
            // in a toast.
            Log.e("PAY_GET", "异常："+e.getMessage());
            Toast.makeText(this,"异常："+e.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }


    public void wxPay(View view) {
    }

    public void wxPay2(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        // The same app id creates and registers the api; pay needs both done first.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
