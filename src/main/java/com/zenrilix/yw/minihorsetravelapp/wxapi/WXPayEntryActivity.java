/*
 * Receives WeChat Pay results through IWXAPI.handleIntent and turns a successful payment into an
 * in-app broadcast chosen by the pay tag read from SherfUtils. The tag picks the action and result
 * value: car cost sends 3, pledge 2 and either recharge tag 4, all on BC_ACTION_PAYRESULT, while a
 * card purchase sends 0 on BC_ACTION_CARD_BUY. A general error or a cancel only shows a toast.
 */
package com.zenrilix.yw.minihorsetravelapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike WXEntryActivity, registerApp is not called here; the launching intent goes
        // straight to handleIntent.
        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        String payTag = SherfUtils.getPayTag();
        // finish only schedules the activity to close, so the switch below still runs and its
        // broadcasts are still sent.
        finish();
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (Constant.PAY_TAG_CAR_COST.equals(payTag)) {
                    // Car cost is the only tag that also sets MyApp.wxPaySuccess.
                    MyApp.wxPaySuccess = true;
                    Intent intent_user_pay = new Intent(Constant.BC_ACTION_PAYRESULT);
                    intent_user_pay.putExtra("BC_KEY_WXPAYRESULT", 3);
                    // setPackage limits delivery to receivers in this app's own package.
                    intent_user_pay.setPackage(getPackageName());
                    sendBroadcast(intent_user_pay);
                } else if (Constant.PAY_TAG_PLEDGE.equals(payTag)) {
                    Utils.LogUtils(" WXpayEntry  PAY_TAG_PLEDGE");
                    Intent intent = new Intent(Constant.BC_ACTION_PAYRESULT);
                    intent.putExtra("BC_KEY_WXPAYRESULT", 2);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else if (Constant.PAY_TAG_RECHARGE.equals(payTag) || Constant.PAY_TAG_RECHARGE_FOR_BILL.equals(payTag)) {
                    Intent intent = new Intent(Constant.BC_ACTION_PAYRESULT);
                    intent.putExtra("BC_KEY_WXPAYRESULT", 4);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                } else if (Constant.PAY_TAG_CARD_BUY.equals(payTag)) {
                    Intent intent = new Intent(Constant.BC_ACTION_CARD_BUY);
                    intent.putExtra("bc_key_card_buy_result", 0);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                // The tag is reset only after a successful payment, even when it matched none of
                // the branches; after an error or a cancel it stays, so a retry is dispatched
                // under the same tag.
                SherfUtils.setPayTag(Constant.PAY_TAG_DEFAULT);
                break;
            // Other error codes, such as an auth denial, match no case and produce neither a toast
            // nor a broadcast.
            case BaseResp.ErrCode.ERR_COMM:
                Utils.ToastUtils(" 支付遇到问题");
                Utils.LogUtils(" errCode " + errCode);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Utils.ToastUtils(" 支付已取消 ！");
                Utils.LogUtils(" errCode " + errCode);
                break;
        }
    }

}
