/*
 * Runs the wallet recharge screen: the user taps one of four fixed amounts, picks Alipay or WeChat
 * Pay with two checkboxes that clear each other, then confirms. The amount taps write
 * selectedAmount, and the confirm listener reads it and passes it to PayUtils. When the account
 * status is "4", confirming opens the login screen instead of paying. After either path, a Handler
 * message closes the screen a second later. onCreate must bind the views before initView attaches
 * listeners to them.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值界面
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

    @ViewInject(R.id.tv_recharge_5)
    private TextView amount5View;
    @ViewInject(R.id.tv_recharge_10)
    private TextView amount10View;
    @ViewInject(R.id.tv_recharge_50)
    private TextView amount50View;
    @ViewInject(R.id.tv_recharge_100)
    private TextView amount100View;
    @ViewInject(R.id.tv_recharge_agreenment)
    private TextView agreementView;
    @ViewInject(R.id.tv_recharge_ok)
    private TextView rechargeButton;

    @ViewInject(R.id.cb_recharge_alipay)
    private CheckBox alipayCheckBox;
    @ViewInject(R.id.cb_recharge_wxpay)
    private CheckBox wxpayCheckBox;
    @ViewInject(R.id.ll_recharge_wxpay)
    private LinearLayout wxpayLayout;
    @ViewInject(R.id.ll_recharge_alipay)
    private LinearLayout alipayLayout;

    /**
     * Holds the amount views in the order 5, 10, 50, 100, so list index 0 to 3 matches the
     * positions tvClick passes to highlightAmount.
     */
    private ArrayList<TextView> amountViews;
    //充值的金额
    private volatile int selectedAmount = 5;

    private PayUtils payUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and wires the @Event method; initView dereferences those
        // fields, so it must run after this line.
        x.view().inject(this);
        ActivityManager.getActivityManager().addActivity(this);
        initView();
        Utils.initTitleBarOne(this, Constant.WALLET_RECHARGE);
    }


    /***
     * 设置选中和未选中的样式
     *
     * @param pos 选中的位置
     */
    private void highlightAmount(int pos) {
        // Disables only the view at pos and re-enables every other one. For example, pos 2
        // disables the 50 view and enables the 5, 10 and 100 views. A pos outside 0 to 3 leaves
        // all four enabled. No view is disabled until the first tap, yet selectedAmount already
        // starts at 5.
        for (int i = 0; i < amountViews.size(); i++) {
            if (i != pos) {
                amountViews.get(i).setEnabled(true);
            } else {
                amountViews.get(i).setEnabled(false);
            }
        }
    }


    private void initView() {

        amountViews = new ArrayList<>();
        amountViews.add(amount5View);//5元
        amountViews.add(amount10View);//10元
        amountViews.add(amount50View);//50元
        amountViews.add(amount100View);//100元


        // Creates the payment helper only once, so later calls reuse the same instance.
        if (payUtils == null) {
            payUtils = new PayUtils();
        }

        //选项中进行互斥
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a newly checked box clears the other one; unchecking does not re-check
                // anything. Both boxes can end up unchecked, and confirming then does nothing.
                if (isChecked) {
                    wxpayCheckBox.setChecked(false);
                }
            }
        });
        wxpayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayCheckBox.setChecked(false);
                }
            }
        });

        //阅读协议
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, ActivityRechargeAgreement.class);
                startActivity(intent);
            }
        });

        //确认充值
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果账号状态为未登录的情况
                if("4".equals(Utils.getAccoountStatus(MyApp.getAppPreferences()))){
                    //跳转到注册登陆界面
                    Utils.startRegisterActivity(RechargeActivity.this, Constant.ACCOUNT_NOLOGIN);
                }else {
                    //支付宝充值
                    if (alipayCheckBox.isChecked()) {
                        // Passes the current selectedAmount, which is 5 unless an amount view was
                        // tapped.
                        payUtils.ALiPayReCharge(RechargeActivity.this, selectedAmount);
                    } else if (wxpayCheckBox.isChecked()) {
                        // The last two arguments are passed as null.
                        payUtils.WXPayRecharge(RechargeActivity.this,selectedAmount,null,null);
                    } else {
                        return;
                    }
                }

                // Runs after a payment starts or the login screen opens, so the screen closes
                // one second later; with no payment method checked it stays open.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });

        //支付宝区域
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置checkbox选中
                alipayCheckBox.setChecked(true);
            }
        });

        //微信 区域
        wxpayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxpayCheckBox.setChecked(true);
            }
        });
    }


    @Event(type = View.OnClickListener.class, value = {R.id.tv_recharge_5, R.id.tv_recharge_10, R.id.tv_recharge_50, R.id.tv_recharge_100})
    private void tvClick(View view) {
        // Each case stores the amount and disables the matching view. A tap on the 10 view sets
        // selectedAmount to 10 and calls highlightAmount(1). A disabled view ignores clicks, so
        // the current choice cannot be tapped again until another amount is picked.
        switch (view.getId()) {
            case R.id.tv_recharge_5://5元
                selectedAmount = 5;
                highlightAmount(0);//设置不可点击
                break;
            case R.id.tv_recharge_10:
                selectedAmount = 10;
                highlightAmount(1);
                break;
            case R.id.tv_recharge_50:
                selectedAmount = 50;
                highlightAmount(2);
                break;
            case R.id.tv_recharge_100:
                selectedAmount = 100;
                highlightAmount(3);
                break;
        }
    }

    /*通过Handler延时关闭当前界面*/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //关闭当前窗口
            finish();
        }
    };
}
