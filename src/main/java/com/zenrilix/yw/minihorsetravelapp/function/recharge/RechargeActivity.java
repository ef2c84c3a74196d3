/*
 * Lets a logged-in user pick a recharge amount from four buttons and pay it through Alipay or
 * WeChat Pay. On creation it registers a pay-result broadcast receiver and a WeChat auth callback,
 * sets default amounts of 5, 10, 50 and 100, and asks the presenter for server-configured amounts
 * using the user's location. showRechargeNum then replaces the button labels and priceList. The
 * Alipay path pays at once, while the WeChat path first requests authorization, uploads the
 * returned code through the presenter, and starts the payment only when that upload returns the
 * zero code. The receiver, presenter view and auth callback set up in initData are released in
 * onDestroy.
 */
package com.zenrilix.yw.minihorsetravelapp.function.recharge;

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
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityRechargeAgreement;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRechargeBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.UploadWXOpenIdBean;
import com.zenrilix.yw.minihorsetravelapp.function.first_recharge.FirstRechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.wechat.WxAuthManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值界面
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements RechargeConstract.RechargeView, WxAuthManager.WxAuthCallback {

    /**
     * The four amount buttons below are addressed by position through tvList, so their order in
     * initData must match the order of priceList.
     */
    @ViewInject(R.id.tv_recharge_5)
    private TextView tv_recharge_5;
    @ViewInject(R.id.tv_recharge_10)
    private TextView tv_recharge_10;
    @ViewInject(R.id.tv_recharge_50)
    private TextView tv_recharge_50;
    @ViewInject(R.id.tv_recharge_100)
    private TextView tv_recharge_100;
    @ViewInject(R.id.tv_recharge_ok)
    private TextView tv_recharge_ok;
    @ViewInject(R.id.tv_recharge_agreenment)
    private TextView tv_recharge_agreenment;
    @ViewInject(R.id.tv_recharge_activity)
    private TextView tv_recharge_activity;
    @ViewInject(R.id.ll_recharge_alipay)
    private LinearLayout ll_recharge_alipay;
    @ViewInject(R.id.ll_recharge_wxpay)
    private LinearLayout ll_recharge_wxpay;
    /**
     * The two checkboxes act as a radio pair: listeners set in initData uncheck the other box
     * whenever one becomes checked.
     */
    @ViewInject(R.id.cb_recharge_wxpay)
    private CheckBox cb_recharge_wxpay;
    @ViewInject(R.id.cb_recharge_alipay)
    private CheckBox cb_recharge_alipay;
    @ViewInject(R.id.ll_first_recharge)
    private LinearLayout ll_first_recharge;


    private GetRechargeBean rechargeBean;
    private RechargePresenterImp rechargePresenterImp;
    /**
     * Amount handed to both payment calls; it starts at 5 to match the first default price and is
     * replaced on each amount click and on a successful server reply.
     */
    private volatile double moneyNum = 5;//充值金额

    private ArrayList<TextView> tvList;
    /**
     * Index i holds the amount for tvList index i; it starts with four defaults and is refilled
     * with the server's list, which may be shorter.
     */
    private ArrayList<Double> priceList;

    private PayUtils payUtils;
    private PayResultReceiver payResultReceiver;
    /**
     * Stays null until a successful server reply, so setActivityTitle does nothing before then.
     */
    private List<GetRechargeBean.DataBean.LisRechMoneryBean> lisRechMonery;

    /**
     * Taken from the launching intent and passed to both payment calls; it stays null when the
     * extra is absent or the cast fails.
     */
    private ReturnBicyBean returnBicycleBean;//临时订单数据


    /**
     * Uses the injected views, so it must run after x.view().inject in onCreate.
     */
    private void initData() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter mFilter = new IntentFilter(Constant.BC_ACTION_PAYRESULT);
        // Registered here and unregistered in onDestroy; only broadcasts with
        // Constant.BC_ACTION_PAYRESULT reach PayResultReceiver.
        registerReceiver(payResultReceiver, mFilter);
        WxAuthManager.getInstance().register(this);//添加微信授权监听
        // A failed cast is only logged, leaving returnBicycleBean null so the payment still
        // proceeds without order data.
        try {
            returnBicycleBean = (ReturnBicyBean) getIntent().getSerializableExtra(Constant.INTENT_KEY_RETURN_BICYCLE_BEAN);//临时订单数据
        } catch (Exception e) {
            Utils.LogException(e);
        }
        rechargePresenterImp = new RechargePresenterImp(this);//初始化P层
        tvList = new ArrayList<>();
        tvList.add(tv_recharge_5);
        tvList.add(tv_recharge_10);
        tvList.add(tv_recharge_50);
        tvList.add(tv_recharge_100);
        priceList = new ArrayList<>();
        priceList.add(5d);
        priceList.add(10d);
        priceList.add(50d);
        priceList.add(100d);

        if (payUtils == null) {
            payUtils = new PayUtils();
        }

        // Unchecking one box does not recheck the other, so both can end up unchecked.
        cb_recharge_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_recharge_wxpay.setChecked(false);
                }
            }
        });
        cb_recharge_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_recharge_alipay.setChecked(false);
                }
            }
        });


        tv_recharge_agreenment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, ActivityRechargeAgreement.class);
                startActivity(intent);
            }
        });

        // Both payment paths start here, but WeChat Pay is reached only later through
        // wxAuthenResult and showUploadWXOpenIdResult.
        tv_recharge_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // A user who is not logged in is sent to registration, and no payment path runs.
                if (!UserManager.AccountStatus.getIsAccountLogin()) {
                    Utils.startRegisterActivity(RechargeActivity.this, Constant.ACCOUNT_NOLOGIN);
                } else {
                    // If neither box is checked, the click falls through both branches and does
                    // nothing.
                    if (cb_recharge_alipay.isChecked()) {
                        //设置充值标示
                        Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
                        // The pay tag is set just before the Alipay payment starts.
                        SherfUtils.setPayTag(Constant.PAY_TAG_RECHARGE);
                        payUtils.ALiPayReCharge(RechargeActivity.this, moneyNum, returnBicycleBean, "");
                    } else if (cb_recharge_wxpay.isChecked()) {

                        if (Utils.isWXAppInstalledAndSupported()) {
                            // Does not pay yet; the outcome comes back through wxAuthenResult,
                            // which this activity registered for in initData.
                            WxAuthManager.getInstance().requestAuth();
                        } else {
                            Utils.ToastUtils("您未安装微信");
                        }
                    }
                }
            }
        });

        // Tapping the whole row checks its box, and that box's listener then unchecks the other
        // one.
        ll_recharge_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_recharge_alipay.setChecked(true);
            }
        });

        ll_recharge_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_recharge_wxpay.setChecked(true);
            }
        });

        //点击事件
        ll_first_recharge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, FirstRechargeActivity.class);
                startActivity(intent);
            }
        });


        //执行请求
        rechargePresenterImp.getRechargeNum(
                URLUtils.URL_RECHCONFIG,
                GetRechargeBean.class,
                "Latitude", UserLocationService.getInstance().getLat() + "",
                "Longitude", UserLocationService.getInstance().getLon() + ""
        );
    }

    /**
     * Shows the text from getTemp1 for the chosen server amount under the buttons, or hides the
     * label when that text is empty.
     */
    private void setActivityTitle(int position) {
        if (lisRechMonery != null) {
            if (!Utils.isStringNull(lisRechMonery.get(position).getTemp1())) {
                tv_recharge_activity.setVisibility(View.VISIBLE);
                tv_recharge_activity.setText(lisRechMonery.get(position).getTemp1());
            } else {
                tv_recharge_activity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Button order maps to index 0-3. After a server reply, priceList has the server's length, so
     * with fewer than four amounts the higher buttons do nothing.
     */
    @Event(value = {R.id.tv_recharge_5, R.id.tv_recharge_10, R.id.tv_recharge_50, R.id.tv_recharge_100},
            type = View.OnClickListener.class)
    private void tvClick(View view) {
        // tvList.indexOf gives the button's position; for example, with three server amounts,
        // tapping the 100 button gives index 3, which is at least 3, so it returns and moneyNum
        // keeps its value.
        if (tvList.indexOf(view) >= priceList.size()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_recharge_5:
                moneyNum = priceList.get(0);
                setEnable(0);
                setActivityTitle(0);
                break;
            case R.id.tv_recharge_10:
                moneyNum = priceList.get(1);
                setEnable(1);
                setActivityTitle(1);
                break;
            case R.id.tv_recharge_50:
                moneyNum = priceList.get(2);
                setEnable(2);
                setActivityTitle(2);
                break;

            case R.id.tv_recharge_100:
                moneyNum = priceList.get(3);
                setEnable(3);
                setActivityTitle(3);
                break;
        }
    }





    //设置触碰后的不同状态
    private void setEnable(int number) {
        // Disables the selected button so it shows as chosen and enables every other one; with
        // number 2 the four buttons become enabled, enabled, disabled, enabled.
        for (int i = 0; i < tvList.size(); i++) {
            if (i != number) {
                tvList.get(i).setEnabled(true);
            } else {
                tvList.get(i).setEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, which must happen before initData touches them.
        x.view().inject(this);
        ActivityManager.getActivityManager().addActivity(this);
        //初始化UI设置
        initData();
        //设置标题栏
        Utils.initTitleBarOne(this, Constant.WALLET_RECHARGE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(payResultReceiver);
        ActivityManager.getActivityManager().removeActivity(this);
        // The presenter's callbacks check its view for null, so responses that arrive after this
        // are dropped.
        PresenterUtils.destroyView(rechargePresenterImp);
        WxAuthManager.getInstance().unregister(this);
    }


    /*** 收到充值的金额并更新UI* @param result */
    @Override
    public void showRechargeNum(Object result) {
        // On a non-zero return code nothing changes, and the default amounts and selection stay in
        // place.
        rechargeBean = (GetRechargeBean) result;
        if (Constant.RETURN_CODE_ZERO.equals(rechargeBean.getReturnCode())) {
            lisRechMonery = rechargeBean.getData().getLisRechMonery();
            priceList.clear();
            // The selection is reset to the first server amount, and the first button is shown
            // as selected.
            moneyNum = lisRechMonery.get(0).getRechargeMoney();
            setEnable(0);
            // Relabels one button per server amount; buttons past the server's count keep their
            // old labels, and tvClick ignores them.
            for (int i = 0; i < lisRechMonery.size(); i++) {
                Utils.LogUtils("价格列表 " + i + " ："
                        + Utils.numFormat(lisRechMonery.get(i).getRechargeMoney()) + " --> " + lisRechMonery.get(i).getRechargeMoney());
                // The label is the formatted amount followed by the yuan sign.
                tvList.get(i).setText(Utils.numFormat(lisRechMonery.get(i).getRechargeMoney()) + "元");
                priceList.add(lisRechMonery.get(i).getRechargeMoney());
            }
            if (!Utils.isStringNull(lisRechMonery.get(0).getTemp1())) {
                tv_recharge_activity.setVisibility(View.VISIBLE);
                tv_recharge_activity.setText(lisRechMonery.get(0).getTemp1());
            } else {
                tv_recharge_activity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The presenter's doCostCharge results are not used on this screen.
     */
    @Override
    public void showCostChargeResult(Object result) {
    }


    //上传微信openid结果回调
    @Override
    public void showUploadWXOpenIdResult(Object response) {
        // Last step of the WeChat flow; moneyNum is read at this moment, so a different amount
        // picked during authorization is the one paid.
        UploadWXOpenIdBean bean = (UploadWXOpenIdBean) response;
        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
            Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
            SherfUtils.setPayTag(Constant.PAY_TAG_RECHARGE);
            // The two null arguments and the empty string are passed as-is to PayUtils for the
            // recharge case.
            payUtils.WXPayRecharge(RechargeActivity.this, moneyNum, null, null, returnBicycleBean, "");//调用微信充值
        } else {
            Utils.ToastUtils("微信上传失败");
        }


    }

    //微信授权回调，0 表示授权成功
    @Override
    public void wxAuthenResult(int response, String wxCode) {

        // On success, the authorization code is uploaded as js_code with appType Android, and the
        // reply arrives in showUploadWXOpenIdResult.
        if (response == 0)
            rechargePresenterImp.uploadWXOpenId(
                    URLUtils.URL_APPOPENIDMESSAGE, UploadWXOpenIdBean.class,
                    "appType", "Android",
                    "js_code", wxCode
            );
        else {
            Utils.ToastUtils("请您授权微信登录");
        }

    }


    //自定义广播监听
    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is read from the extra BC_KEY_WXPAYRESULT and defaults to -1 when
            // absent; only 4 closes the screen, and every other code is just logged.
            try {
                //接收微信支付回调
                int code = intent.getIntExtra("BC_KEY_WXPAYRESULT", -1);
                Utils.LogUtils("resultCode: " + code);
                switch (code) {
                    //结果码为 4 时结束界面
                    case 4:
                        finish();

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Utils.LogException(e);
            }
        }
    }
}
