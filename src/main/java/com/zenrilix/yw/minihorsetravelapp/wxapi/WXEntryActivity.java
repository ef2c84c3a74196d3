/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the launching intent to
 * IWXAPI.handleIntent, which calls back onResp. onResp checks the operate type stored through
 * WXOperateType; for a login it forwards the result code and, on success, the auth code to
 * WxAuthManager, and it finishes the activity after every response.
 */
package com.zenrilix.yw.minihorsetravelapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WXOperateType;

import app.wechat.WxAuthManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID, false);
        wxApi.registerApp(Constant.WX_APPID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the existing activity is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        Utils.LogUtils(" baseResp.getType() " + baseResp.getType());
        Utils.LogUtils(" WXEntryActivity" + " WXOperateType " + WXOperateType.getWXOperateType() +
                " , errCode: " + errCode);
        // Only denied, cancelled and successful responses are forwarded; any other error code
        // during a login matches no case, so WxAuthManager is not notified.
        if (WXOperateType.getWXOperateType().equals(WXOperateType.WX_TYPE_LOGIN)) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED: //权限被拒绝
                    Utils.ToastUtils("未授权");
                    deliverLoginResult(errCode, null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                    Utils.ToastUtils("已取消");
                    deliverLoginResult(errCode, null);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // On success the login response is read as a SendAuth.Resp to get the
                    // authorization code, which is passed on as the second argument.
                    String code = ((SendAuth.Resp) baseResp).code;
                    Utils.LogUtils(" code: " + code);
                    deliverLoginResult(errCode, code);
                    break;
            }
        }
        // 19: response to launching a WeChat mini program
        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProgramResp.extMsg;
            Utils.LogUtils("extraData ");
        }
        // Reached for every response type, so the activity closes once the callback has been
        // handled.
        finish();
    }

    /**
     * Called with a null code for denied and cancelled logins, and with the auth code on success.
     */
    public final void deliverLoginResult(int errCode, String code) {
        WxAuthManager.getInstance().notifyLoginResult(errCode, code);
    }
}
