/*
 * Shows the bill for a finished ride when the wallet balance may not cover it, and lets the user
 * pay the rest by Alipay or WeChat Pay. onCreate binds the views, attaches listeners and reads the
 * ride's UseGuid and UseDate from the ReturnBicyBean in the intent. It then sends a postX8
 * request, answered on the handler with tag 1. That reply's ReturnMsg goes with useGuid to the
 * ride pay URL, answered with tag 27. A tag-27 reply either opens ChargeActivity or fills the bill
 * through showBill, which also sets the payNum that the pay button charges. The fields useGuid,
 * useDate, payNum and isBalanceEnough are shared between these steps, and onResume closes the
 * screen once the shared MyApp.wxPaySuccess flag is true.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.ChargePWUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import org.xutils.http.RequestParams;

/** 费用清单，金额不足 */
public class ChargeNotEnoughActivity extends BaseActivity implements OnClickListener {
  /** 根布局容器 */
  private RelativeLayout rl_layout;
  /** 合计金额 */
  private TextView total_money_tv;
  private TextView in_label_tv;
  /** 起步费金额 */
  private TextView in_num_tv;
  /**
   * Label of the extra-mileage row; showBill rewrites it to include the distance.
   */
  private TextView out_label_tv;
  /** 超出里程的费用 */
  private TextView out_num_tv;
  /** 支付按钮 */
  private TextView pay_ok_tv;
  /** 需支付金额 */
  private TextView pay_num_tv;
  /** 钱包余额 */
  private TextView wallet_remain_tv;
  /** 违章罚款金额 */
  private TextView cost_punish_tv;
  /** 骑行时长 */
  private TextView time_long;

  /** 账单编号 */
  private TextView bill_no_tv;
  /** 骑行公里数 */
  private TextView km_num_tv;
  /** 超时费用 */
  private TextView time_out_num_tv;
  /**
   * Label of the time-out row; showBill rewrites it to include the minutes.
   */
  private TextView time_out_label_tv;
  /** 起步费说明图标 */
  private ImageView in_img;
  /** 标题栏文本 */
  private TextView two_title;
  /** 标题栏右边文本 */
  private TextView two_rights;
  /** 标题栏返回按钮 */
  private ImageView two_back;


  private LinearLayout item2;//起步布局
  private LinearLayout item3;//超出里程布局
  private LinearLayout item4;//违章罚款布局
  private LinearLayout item5;//超时布局

  /**
   * Tapping one of these rows checks its box, and the check listeners in initData keep the two
   * boxes from both being checked.
   */
  private LinearLayout item7;//支付宝布局
  private LinearLayout item8;//微信布局
  private CheckBox item7_check;//支付宝
  private CheckBox item8_check;//微信


  /** 余额是否充足 */
  private String isBalanceEnough;
  /** 接收的车费结果实体 */
  private ReturnBicyBean feeResult;
  /**
   * Taken from the intent bean in initData and passed to the WeChat pay call; null if the bean
   * holds neither data nor obj.
   */
  private String useDate;
  private String useGuid;
  /**
   * Set only by showBill, so it stays 0.0 until a tag-27 reply with return code one arrives.
   */
  private double payNum;

  /**
   * Receives network replies: msg.arg1 is the tag given to NetUtils (1 for postX8, 27 for the pay
   * request), and msg.obj is the JSON body as a String.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String data = (String) msg.obj;
      switch (msg.arg1) {
        case 1: {
          XEBean x8 = JSON.parseObject(data, XEBean.class);
          // Only return code zero goes on to the pay request; any other code ends here with no
          // message to the user.
          if (Constant.RETURN_CODE_ZERO.equals(x8.getReturnCode())) {
            //付款
            String url = URLUtils.URL_XINGCHENGPAY;
            RequestParams params = new RequestParams(url);
            // The first reply's ReturnMsg becomes the Accesskey value, sent together with this
            // ride's useGuid.
            Utils.setUrlParams(params, Constant.XINGCHENG_DETAILS_USEKEY, useGuid, "Accesskey", x8.getReturnMsg());
            NetUtils.postRequest(handler, params, 27);
          }
        }
        break;
        case 27: {
          ReturnBicyBean payBean = JSON.parseObject(data, ReturnBicyBean.class);
          // Success hands the reply bean on to ChargeActivity and closes this screen, so the user
          // cannot come back to an already-paid bill.
          if (Constant.RETURN_CODE_ZERO.equals(payBean.getReturnCode())) {
            Intent intent = new Intent(ChargeNotEnoughActivity.this, ChargeActivity.class);
            intent.putExtra(Constant.INTENT_KEY_CHARGE, payBean);
            startActivity(intent);
            finish();
          } else if (Constant.RETURN_CODE_ONE.equals(payBean.getReturnCode())) {//余额不足
            // Code one marks the balance as short, so the pay button takes the Alipay/WeChat path,
            // and then fills the bill, which also sets payNum.
            isBalanceEnough = Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH;
            showBill(payBean);
          } else if (Constant.RETURN_CODE_TWO.equals(payBean.getReturnCode())) {
            // Code two marks the balance as short but leaves the bill and payNum as they were.
            isBalanceEnough = Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH;
          } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(payBean.getReturnCode())) {//退出登录状态
            // Code -100 sets the account status to "4", shows the server message and resets the
            // app to the logged-out state.
            Utils.setAccoountStatus("4");
            Utils.ToastUtils(ChargeNotEnoughActivity.this, payBean.getReturnMsg());
            Utils.initAccountNoLoginStatus(ChargeNotEnoughActivity.this);
          } else {
            Utils.ToastUtils(ChargeNotEnoughActivity.this, payBean.getReturnMsg());
          }
        }
        break;
      }
    }
  };


  /**
   * 显示详细费用
   *
   * @param data 车费结果
   */
  private void showBill(ReturnBicyBean data) {
    // Every value comes from data.getData(), and nothing changes when it is null; an exception is
    // only logged, so fields set before the failure keep their new text.
    try {
      //如果不为空、表示有费用，则显示
      if (data.getData() != null) {

        in_num_tv.setText("" + data.getData().getDiMoney());
        // The start-fee info icon appears only from 2 up; for example 1.5 hides it and 2 shows it.
        if (data.getData().getDiMoney() < 2) {
          in_img.setVisibility(View.GONE);
        } else {
          in_img.setVisibility(View.VISIBLE);
        }
        // A zero amount hides its row; nothing in this class makes a hidden row visible again.
        if (data.getData().getMoreMoney() != 0) {
          out_label_tv.setText(Constant.CHARGE_PAY_CCJF + "(" + data.getData().getMoreKM() + "km)");
          out_num_tv.setText("" + data.getData().getMoreMoney());
        } else {
          item3.setVisibility(View.GONE);
        }
        time_long.setText("" + data.getData().getUsedDuration());
        bill_no_tv.setText(data.getData().getOrderNo());
        km_num_tv.setText(Utils.numFormat(data.getData().getUseKM()));
        total_money_tv.setText(Utils.numFormat(data.getData().getTotalMoney()));
        wallet_remain_tv.setText("" + data.getData().getUserCurrent());
        if (data.getData().getPunishMoney() != 0) {
          cost_punish_tv.setText("" + data.getData().getPunishMoney());
        } else {
          item4.setVisibility(View.GONE);
        }
        if (data.getData().getOverMonery() != 0) {
          // For example, 15 over-minutes gives the label CHARGE_PAY_CSF followed by "(15min)".
          time_out_label_tv.setText(Constant.CHARGE_PAY_CSF + "(" + data.getData().getOverMinute() + "min)");
          time_out_num_tv.setText(Utils.numFormat(data.getData().getOverMonery()));
        } else {
          item5.setVisibility(View.GONE);
        }
        pay_num_tv.setText("" + data.getData().getChargeMoney());
        // The charge amount here is what both pay methods charge.
        payNum = data.getData().getChargeMoney();
      }
    } catch (Exception e) {
      Utils.LogException(e);
    }

  }

  /** 初始化标题栏 */
  private void setupTitleBars(String title, String right) {
    // Looks up the same title views that initViews already bound, so it needs setContentView to
    // have run first.
    two_title = (TextView) findViewById(R.id.tv_titlebar_two_title);
    two_rights = (TextView) findViewById(R.id.tv_titlebar_two_right);
    two_back = (ImageView) findViewById(R.id.img_titlebar_two_back);
    FrameLayout back = (FrameLayout) findViewById(R.id.fl_titlebar_two);
    two_title.setText(title);
    two_rights.setText(right);
    back.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    two_rights.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The right-hand title text opens the price rules screen.
        Intent intent = new Intent(ChargeNotEnoughActivity.this, ActivityPriceRule.class);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_charge_not_enough);
    ActivityManager.getActivityManager().addActivity(this);
    // initViews must run before initData, because initData attaches listeners to the fields that
    // initViews fills.
    initViews();
    initData();
    setupTitleBars(Constant.CHARGE_NOTENOUGH_JFXQ, Constant.CHARGE_NOTENOUGH_JFGZ);
  }

  /** 初始化控件 */
  private void initViews() {
    // A failed lookup is only logged, so later code may find null fields.
    try {
      rl_layout = (RelativeLayout) findViewById(R.id.rl_cahrge_ne_layout);

      total_money_tv = (TextView) findViewById(R.id.tv_charge_ne_total2);
      in_label_tv = (TextView) findViewById(R.id.tv_charge_ne_in);
      in_num_tv = (TextView) findViewById(R.id.tv_charge_ne_num_in);
      out_label_tv = (TextView) findViewById(R.id.tv_charge_ne_out);
      out_num_tv = (TextView) findViewById(R.id.tv_charge_ne_num_out);
      pay_ok_tv = (TextView) findViewById(R.id.tv_charge_ne_pay_ok);
      pay_num_tv = (TextView) findViewById(R.id.tv_charge_ne_pay_num);
      wallet_remain_tv = (TextView) findViewById(R.id.tv_charge_ne_wallet_remain);
      cost_punish_tv = (TextView) findViewById(R.id.tv_charge_ne_punish);
      time_long = (TextView) findViewById(R.id.tv_charge_not_enough_ride_time);
      bill_no_tv = (TextView) findViewById(R.id.tv_charge_not_enough_bill_no);
      km_num_tv = (TextView) findViewById(R.id.tv_charge_not_enough_ride_lc);
      time_out_num_tv = (TextView) findViewById(R.id.tv_charge_ne_num_time_out);
      time_out_label_tv = (TextView) findViewById(R.id.tv_charge_ne_time_out);

      in_img = (ImageView) findViewById(R.id.img_charge_notenough_in);

      item2 = (LinearLayout) findViewById(R.id.ll_charge_not_enough_in);
      item3 = (LinearLayout) findViewById(R.id.ll_charge_not_enough_out);
      item4 = (LinearLayout) findViewById(R.id.ll_charge_not_enough_punish);
      item5 = (LinearLayout) findViewById(R.id.ll_charge_ne_time_out);

      two_title = (TextView) findViewById(R.id.tv_titlebar_two_title);
      two_rights = (TextView) findViewById(R.id.tv_titlebar_two_right);
      two_back = (ImageView) findViewById(R.id.img_titlebar_two_back);

      item7 = (LinearLayout) findViewById(R.id.ll_charge_not_enough_alipay);
      item8 = (LinearLayout) findViewById(R.id.ll_charge_not_enough_wxpay);
      item7_check = (CheckBox) findViewById(R.id.cb_charge_ne_alipay);
      item8_check = (CheckBox) findViewById(R.id.cb_charge_ne_wxpay);
    } catch (Exception e) {
      Utils.LogUtils("ChargeNotEnoughActivity initViews " + e.toString());
    }
  }

  private void initData() {
    //设置监听
    item5.setOnClickListener(this);
    item2.setOnClickListener(this);
    item3.setOnClickListener(this);
    item4.setOnClickListener(this);

    item7.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        item7_check.setChecked(true);
      }
    });

    item8.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        item8_check.setChecked(true);
      }
    });


    // Checking one box clears the other; unchecking does not recheck it, so both can end up
    // unchecked, and then the short-balance pay tap starts no payment.
    item7_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        if (check) {
          item8_check.setChecked(false);
        }


      }
    });

    item8_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        if (check) {
          item7_check.setChecked(false);
        }
      }
    });

    try {
      //获取传过来的查询车费接口的结果 //获取UseGuid ，UseDate
      feeResult = (ReturnBicyBean) getIntent().getSerializableExtra(Constant.INTENT_KEY_CHARGE);
      // The postX8 request is sent only when the intent carried a bean; useGuid and useDate come
      // from getData first, with getObj as the fallback.
      if (feeResult != null) {
        if (feeResult.getData() != null) {
          useGuid = feeResult.getData().getUseGuid();
        } else if (feeResult.getObj() != null) {
          useGuid = feeResult.getObj().getUseGuid();
        }
        if (feeResult.getData() != null) {
          useDate = feeResult.getData().getUseDate();
        } else if (feeResult.getObj() != null) {
          useDate = feeResult.getObj().getUseDate();
        }
        NetUtils.postX8(handler, Constant.ACCESSKEY_XINGCHENGDATEIL, 1, 600);
      }
      //获取余额是否不足的标识
      isBalanceEnough = getIntent().getStringExtra(Constant.INTENT_KEY_ISBALANCEENOUGH);
      //支付按钮
      pay_ok_tv.setOnClickListener(new OnClickListener() {
        PayUtils payUtils;

        @Override
        public void onClick(View v) {
          // A short balance pays through a third-party app with payNum; any other value hands
          // payment to the app-wide handler.
          if (Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH.equals(isBalanceEnough)) {
            payUtils = new PayUtils();
            // The pay tag is stored before either payment starts.
            SherfUtils.setPayTag(Constant.PAY_TAG_CAR_COST);
            if (item7_check.isChecked()) {//ali
              payUtils.ALiPayReChargeAndCost(ChargeNotEnoughActivity.this, payNum, feeResult);
            } else if (item8_check.isChecked()) {//微信支付
              Utils.showProgressDialog(ChargeNotEnoughActivity.this, Constant.PROGRESSDIALOG_PAYING);//正在支付
              // The flag is cleared before WeChat Pay starts, so onResume reacts only to this
              // attempt.
              MyApp.wxPaySuccess = false;
              payUtils.WXPayRecharge(ChargeNotEnoughActivity.this, payNum, useGuid, useDate);
            }


          } else {//余额充足时交给全局Handler处理
            // This local handler hides the activity's handler field; the message carries only the
            // WXPAY_TAG_COST tag in arg1.
            Handler handler = MyApp.getHandler();
            Message message = handler.obtainMessage();
            message.arg1 = Constant.WXPAY_TAG_COST;
            handler.sendMessage(message);
          }
        }
      });
    } catch (Exception e) {
      Utils.LogUtils("ChargeNotEnoughActivity initData " + e.toString());
      Utils.ToastUtils(this, Constant.NOTICE_CHARGE_BILL_FAIL);
    }
  }

  @Override
  public void onClick(View v) {
    // Shows a fee explanation popup anchored to the root layout; clicks from rows with other ids
    // do nothing.
    switch (v.getId()) {
      case R.id.ll_charge_ne_time_out://超时
        ChargePWUtils.getInstance().setPWContent("超时费", Constant.CHARGE_PW_CSF, rl_layout);
        break;
      case R.id.ll_charge_not_enough_out://里程费
        ChargePWUtils.getInstance().setPWContent("里程费", Constant.CHARGE_PW_LCF, rl_layout);
        break;
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    Utils.LogUtils("微信支付结果");
    // When returning from WeChat with the shared flag set, the dialog opened by the pay button is
    // hidden, the flag is reset for the next payment, and the screen closes.
    if (MyApp.wxPaySuccess) {
      Utils.hideProgressDialog();
      MyApp.wxPaySuccess = false;
      ChargeNotEnoughActivity.this.finish();
    }
  }
}
