/*
 * Shows a deposit-type recharge screen. It fetches the amount for the user's position, displays
 * it, and lets the user pay by Alipay or WeChat. On create, the presenter is built, the pay-result
 * receiver and the WeChat auth callback are registered, and the amount is requested. Alipay pays
 * at once with pledgeNum. WeChat goes through three steps: auth, then uploading the returned code,
 * then payment only if that upload returns code zero. A broadcast with result 2 closes the screen,
 * and onDestroy undoes each registration made in initData.
 */
package com.zenrilix.yw.minihorsetravelapp.function.first_recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.GetPledgeBean;
import com.zenrilix.yw.minihorsetravelapp.bean.UploadWXOpenIdBean;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.wechat.WxAuthManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Both checkboxes feed one choice: the pay button reads whichever is checked and then follows the
 * Alipay path or the WeChat auth path.
 */
@ContentView(R.layout.activity_first_recharge)
public class FirstRechargeActivity extends BaseActivity implements FirstRechargeConstract.FirstRechargeView, WxAuthManager.WxAuthCallback {

    @ViewInject(R.id.ll_first_recharge_aliPay)
    private LinearLayout ll_first_recharge_aliPay;//支付宝选项
    @ViewInject(R.id.cb_aliPay)
    private CheckBox cb_aliPay;//支付宝选项的checkBox

    @ViewInject(R.id.ll_first_recharge_wxPay)
    private LinearLayout ll_first_recharge_wxPay;//微信选项
    @ViewInject(R.id.cb_wxPay)
    private CheckBox cb_wxPay;//微信选项的checkBox

    @ViewInject(R.id.tv_first_recharge_num)
    private TextView tv_first_recharge_num;//充值金额

    @ViewInject(R.id.tv_first_recharge)
    private TextView tv_first_recharge;//支付按钮

    @ViewInject(R.id.tv_new_pledge_notice_two)
    private TextView tv_new_pledge_notice_two;

    /**
     * Created in initData before any request is made; wxAuthenResult also relies on it, so it must
     * exist before the WeChat auth callback is registered.
     */
    private FirstRechargeConstractImp newPledgeConstractImp;
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired.
     */
    private WxPayResultReceiver wxPayResultReceiver;
    private GetPledgeBean getPledgeBean;
    /**
     * Passed to the amount lookup and to both payment calls, so the fetched amount and the charged
     * type match.
     */
    private final String TYPE_FIRST_RECHARGE = "16";//押金类型

    /**
     * Used as-is if the server reply has no data; otherwise updataPlege replaces it with the
     * server's deposit.
     */
    private double pledgeNum = 18;//默认金额

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initTitleBarOne(this, Constant.TITLE_FIRST_RECHARGE);

        // initView must run first so the listeners are attached; initData then starts the network
        // request that fills the amount.
        initView();
        initData();
    }

    private void initData() {
        newPledgeConstractImp = new FirstRechargeConstractImp(this);
        wxPayResultReceiver = new WxPayResultReceiver();

        IntentFilter filter = new IntentFilter(Constant.BC_ACTION_PAYRESULT);
        registerReceiver(wxPayResultReceiver, filter);
        // Registers this activity so WxAuthManager calls wxAuthenResult once the user answers the
        // login request.
        WxAuthManager.getInstance().register(this);
        getPledgeData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Checking one option unchecks the other, but unchecking does nothing, so tapping a
        // checked box can leave neither option selected.
        cb_aliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cb_wxPay.setChecked(false);
                }
            }
        });

        cb_wxPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cb_aliPay.setChecked(false);
                }
            }
        });

        // A row tap only ever checks its box, never unchecks it.
        ll_first_recharge_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_aliPay.setChecked(true);
            }
        });

        ll_first_recharge_wxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_wxPay.setChecked(true);
            }
        });

        // Checkbox state decides the path. Alipay starts payment here with the current pledgeNum.
        // WeChat only requests auth here, and payment starts later in showUploadWXOpenIdResult.
        // With neither box checked, a toast is shown.
        tv_first_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (cb_aliPay.isChecked()){//支付宝充值
                    Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
                    SherfUtils.setPayTag(Constant.PAY_TAG_PLEDGE);
                    PayUtils payUtils = new PayUtils();
                    payUtils.ALiPayPledge(FirstRechargeActivity.this, pledgeNum, TYPE_FIRST_RECHARGE);
                } else if (cb_wxPay.isChecked()){
                    if (Utils.isWXAppInstalledAndSupported()){//判断是否安装微信
                        WxAuthManager.getInstance().requestAuth();//请求微信登录
                    }else {
                        Utils.ToastUtils("您未安装微信");
                    }
                }else {
                    Utils.ToastUtils("请选择一种支付方式");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // FirstRechargeConstractImp.destroy() clears its view reference, after which its onNext
        // handlers stop calling back into this activity.
        PresenterUtils.destroyView(newPledgeConstractImp);
        super.onDestroy();
        unregisterReceiver(wxPayResultReceiver);
        WxAuthManager.getInstance().unregister(this);
    }

    @Override
    public void showPledgeData(Object t) {
        // Closes the progress dialog opened in getPledgeData.
        Utils.hideProgressDialog();
        // The presenter parsed the reply with GetPledgeBean.class, which is what makes this cast
        // valid.
        getPledgeBean = (GetPledgeBean) t;
        updataPlege();
    }

    @Override
    public void showUploadWXOpenIdResult(Object t) {
        UploadWXOpenIdBean uploadWXOpenIdBean = (UploadWXOpenIdBean) t;
        // Only a return code equal to RETURN_CODE_ZERO starts WeChat payment; any other code just
        // shows a toast.
        if (Constant.RETURN_CODE_ZERO.equals(uploadWXOpenIdBean.getReturnCode())){
            Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
            SherfUtils.setPayTag(Constant.PAY_TAG_PLEDGE);
            PayUtils payUtils = new PayUtils();
            payUtils.WXPayPledge(this, pledgeNum, TYPE_FIRST_RECHARGE);
        }else {
            Utils.ToastUtils("微信上传失败");
        }
    }

    /**
     * 微信登录授权的结果
     * @param result
     * @param wxCode
     */
    @Override
    public void wxAuthenResult(int result, String wxCode) {
        // The code from WeChat is sent as js_code together with appType=Android; any non-zero
        // result asks the user to grant auth again.
        if (result == 0){//登录成功开始，微信上传openId等参数
            newPledgeConstractImp.uploadWXOpenId(URLUtils.URL_APPOPENIDMESSAGE, UploadWXOpenIdBean.class, "appType", "Android", "js_code", wxCode);
        }else {
            Utils.ToastUtils("请您授权微信登录");
        }
    }

    /**
     * 微信支付结果的广播接收者
     */
    public class WxPayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra yields -1. Only 2 counts as success, so -1 or any other value
                // shows the failure toast.
                int payResult = intent.getIntExtra("BC_KEY_WXPAYRESULT", -1);
                if (payResult == 2){
                    Utils.ToastUtils(Constant.PAY_PLEDGE_SUCCESS);
                    // Closes this screen only after a successful payment; on failure the user
                    // stays and can retry.
                    finish();
                } else {
                    Utils.ToastUtils(Constant.PAY_PLEDGE_FAIL);
                }
            } catch (Exception e) {
                Utils.LogUtils("psotAlipayResult e: " + e.toString());
            }
        }
    }

    /**
     * 获取押金费数据
     */
    private void getPledgeData() {
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_LOADING);
        // Parameters go as alternating name/value strings: UserGuid, DepositType "16", Latitude
        // and Longitude, with the coordinates turned into text by string concatenation.
        newPledgeConstractImp.getPledgeData(URLUtils.URL_GETDEPOSITBYLATANDLON, GetPledgeBean.class, "UserGuid",SherfUtils.getUserGuid(), "DepositType", TYPE_FIRST_RECHARGE, "Latitude", UserLocationService.getInstance().getLat() + "", "Longitude", UserLocationService.getInstance().getLon() + "");
    }

    /**
     * 有押金数据时，更新显示的金额
     */
    private void updataPlege() {
        // If the reply or its data is null, pledgeNum and the shown text keep their previous
        // values, at first 18.
        if (getPledgeBean != null && getPledgeBean.getData() != null){
            pledgeNum = getPledgeBean.getData().getDeposit();
            // Displays the same value that was stored in pledgeNum, so the shown amount is the one
            // that will be charged.
            tv_first_recharge_num.setText(getPledgeBean.getData().getDeposit() + "");
        }
    }
}
