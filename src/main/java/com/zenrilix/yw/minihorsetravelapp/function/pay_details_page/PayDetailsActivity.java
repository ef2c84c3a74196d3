/*
 * Shows a finished ride's bill and takes payment for it. onCreate registers a pay-result receiver,
 * reads the ride id and date from the intent and asks the presenter for the bill. showXingChengPay
 * stores the bill, and setPayDetialsView fills the screen from it. Toggling the ride-card checkbox
 * or picking a coupon calls chargeUseTicketOrCard, whose reply in chargeUseCouponsResult updates
 * the amount due. Submitting pays from the wallet through paySubmit, or opens a pay-type popup
 * whose choice returns in payTypeSelectResult. A success reply from the server, or the broadcast,
 * opens the success page and finishes. The methods share returnBicycleBean, couponsId,
 * isUseRideCard and actualNeedPayNum.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_details_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.ChargeUseCouponsBean;
import com.zenrilix.yw.minihorsetravelapp.bean.PayMoneyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwPayDetailsPayType;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.coupons_pick.CouponsPickActivity;
import com.zenrilix.yw.minihorsetravelapp.function.pay_success_page.PaySuccessActivity;
import com.zenrilix.yw.minihorsetravelapp.function.recharge.RechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.ChargePWUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.ad.AdManager;
import app.analytics.AnalyticsHelper;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_details)
public class PayDetailsActivity extends BaseActivity implements PayDetailsConstract.PayDetilsView, PwPayDetailsPayType.PayDetailsTypeCallBack {

    @ViewInject(R.id.rl_pay_details_parent)
    private RelativeLayout rl_pay_details_parent;

    @ViewInject(R.id.activity_pay_details)
    private LinearLayout activity_pay_details;

    @ViewInject(R.id.tv_pay_details_need_pay)
    private TextView tv_pay_details_need_pay;

    @ViewInject(R.id.tv_pay_details_ride_time)
    private TextView tv_pay_details_ride_time;

    @ViewInject(R.id.tv_pay_details_ride_route)
    private TextView tv_pay_details_ride_route;

    @ViewInject(R.id.tv_pay_details_card_reduce_money)
    private TextView tv_pay_details_card_reduce_money;

    @ViewInject(R.id.tv_pay_details_reduce_money)
    private TextView tv_pay_details_reduce_money;

    @ViewInject(R.id.ll_pay_details_ride_card)
    private LinearLayout ll_pay_details_ride_card;

    @ViewInject(R.id.ll_pay_details_coupons)
    private LinearLayout ll_pay_details_coupons;

    @ViewInject(R.id.btn_pay_details_submit)
    private TextView btn_pay_details_submit;

    @ViewInject(R.id.tv_pay_details_coupons_num)
    private TextView tv_pay_details_coupons_num;

    @ViewInject(R.id.tv_pay_details_wallet_num)
    private TextView tv_pay_details_wallet_num;

    @ViewInject(R.id.ll_pay_details_bill_parent)
    private LinearLayout ll_pay_details_bill_parent;

    @ViewInject(R.id.ll_top_move_vertical)
    private LinearLayout ll_top_move_vertical;

    @ViewInject(R.id.ll_parkpoint_return_notice)
    private LinearLayout ll_parkpoint_return_notice;

    @ViewInject(R.id.imb_pay_details_top_notice_close)
    private ImageButton imb_pay_details_top_notice_close;

    @ViewInject(R.id.tv_card_can_reduce)
    private TextView tv_card_can_reduce;

    @ViewInject(R.id.ll_bill_details_coupons)
    private LinearLayout ll_bill_details_coupons;

    @ViewInject(R.id.ll_bill_details_card)
    private LinearLayout ll_bill_details_card;

    @ViewInject(R.id.tv_bill_details_coupons_reduce)
    private TextView tv_bill_details_coupons_reduce;

    @ViewInject(R.id.tv_bill_details_card_reduce)
    private TextView tv_bill_details_card_reduce;

    @ViewInject(R.id.tv_bill_details_actual_pay)
    private TextView tv_bill_details_actual_pay;

    @ViewInject(R.id.cb_pay_details_is_use_ride_card)
    private CheckBox cb_pay_details_is_use_ride_card;

    @ViewInject(R.id.fl_pay_details_ad_container)
    private FrameLayout fl_pay_details_ad_container;

    @ViewInject(R.id.tv_pay_details_top_ad)
    private TextView tv_pay_details_top_ad;

    /**
     * Latest bill from the server, null until the first reply with return code zero arrives.
     * Submit, recalculation, the success page and the recharge intent all read it.
     */
    private ReturnBicyBean returnBicycleBean;
    private String useGuid;
    private String useData;
    /**
     * Stays empty until the coupon picker returns an id. It is sent as TicketGuid in both the
     * recalculation and the payment request.
     */
    private String couponsId = "";//可用优惠券id

    /**
     * Set just before opening the recharge screen so that onResume reloads the bill once when the
     * user comes back.
     */
    private boolean isJumpRecharge = false;
    /**
     * Matched in onActivityResult to recognise replies from the coupon picker.
     */
    private final int COUPONS_PICK_REQUEST_CODE = 3;
    /**
     * Amount still owed. It starts from the bill's ActualMoney and is overwritten by the PayMoney
     * of each recalculation. A value of exactly 0 makes submit skip the pay-type popup, and the
     * value is passed to WeChat or Alipay as the amount.
     */
    private double actualNeedPayNum = 0;
    private final String USE_WX_ALI_PAY = "1";
    private final String HAS_RIDE_CARD = "1";
    /**
     * Holds "1" or "0" and is changed only by the checkbox listener.
     */
    private String isUseRideCard = "1";//是否使用套餐，为string类型传给后台


    private PayResultReceiver payResultReceiver;
    private PayDetailsPresenterImp payDetailsPresenterImp;
    private PayUtils payUtils;
    private UsingCarDialog usingCarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData starts the bill request through
        // payDetailsPresenterImp, which initView creates.
        super.onCreate(savedInstanceState);
        Utils.initTitleBarOne(this, Constant.CHARGE_TITLE);

        initView();
        initData();
        AnalyticsHelper.countPay(this);

        AdManager.getInstance().loadAd(this, fl_pay_details_ad_container, null);
    }

    private void initData() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter(Constant.BC_ACTION_PAYRESULT);
        // From Android 13 (TIRAMISU) a receiver registered at runtime has to state whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(payResultReceiver, intentFilter);
        }

        // The ride id and date are sent with every bill request and every recalculation.
        useGuid = getIntent().getStringExtra(Constant.INTENT_RETURN_USER_ID);
        useData = getIntent().getStringExtra(Constant.INTENT_RETURN_USER_DATA);
        payUtils = new PayUtils();
        // Called last, so the receiver and payUtils already exist when the reply arrives.
        getXingChengData();
    }

    private void initView() {
        payDetailsPresenterImp = new PayDetailsPresenterImp(this);

        ll_pay_details_coupons.setOnClickListener(noDoubleClickListener);
        btn_pay_details_submit.setOnClickListener(noDoubleClickListener);
        imb_pay_details_top_notice_close.setOnClickListener(noDoubleClickListener);

        // Every state change of the checkbox sends a new recalculation. A setChecked(false) call
        // from code also fires this listener when the box was checked.
        cb_pay_details_is_use_ride_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isUseRideCard = HAS_RIDE_CARD;
                } else {
                    isUseRideCard = "0";
                }
                chargeUseTicketOrCard();
            }
        });

    }

    /**
     * One click handler shared by the coupon row, the submit button and the notice close button,
     * told apart by view id.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.ll_pay_details_coupons:
                    Intent couponsIntent = new Intent(PayDetailsActivity.this, CouponsPickActivity.class);
                    startActivityForResult(couponsIntent, COUPONS_PICK_REQUEST_CODE);
                    break;
                // With a loaded bill whose AliWxPay is "1" and an amount due of, say, 5.0, the
                // pay-type popup opens. With an amount of 0, a different flag, or no bill, the
                // wallet payment is sent directly.
                case R.id.btn_pay_details_submit:
                    if (returnBicycleBean != null && returnBicycleBean.getData() != null) {
                        boolean isUserZfb_Wx = USE_WX_ALI_PAY.equals(returnBicycleBean.getData().getAliWxPay());//是否使用支付宝微信

                        if (isUserZfb_Wx) {
                            if (actualNeedPayNum == 0) {
                                paySubmit();
                            } else {
                                PwPayDetailsPayType pwPayDetailsPayType = new PwPayDetailsPayType(PayDetailsActivity.this);
                                pwPayDetailsPayType.showAtLocation(rl_pay_details_parent, Gravity.CENTER, 0, 0);
                            }
                        } else {
                            paySubmit();
                        }
                    } else {
                        paySubmit();
                    }
                    break;
                case R.id.imb_pay_details_top_notice_close:
                    // 设置向上移动到顶部隐藏
                    int loc[] = new int[2];
                    ll_parkpoint_return_notice.getLocationOnScreen(loc);

                    // Moves the container up by the notice's own height, from offset 0 to minus
                    // that height, with the value 300 passed as the duration.
                    Utils.moveVertical(ll_top_move_vertical, 0f, -ll_parkpoint_return_notice.getHeight(), 300L);
                    break;
            }
        }
    };

    /**
     * 使用优惠券或者使用套餐计算
     */
    private void chargeUseTicketOrCard() {
        // Sends ride id, date, card flag and coupon id. The reply arrives in
        // chargeUseCouponsResult, which hides this dialog.
        Utils.showProgressDialog(PayDetailsActivity.this, Constant.PROGRESSDIALOG_LOADING);
        payDetailsPresenterImp.chargeUseCoupons(URLUtils.URL_COSTUSERRIDETICKET, ChargeUseCouponsBean.class,
                "UseGuid", useGuid, "UseDate", useData, "useRideCard", isUseRideCard, "TicketGuid", couponsId);
    }


    /**
     * 获取骑行账单
     */
    private void getXingChengData() {
        // The reply arrives in showXingChengPay, which hides this dialog.
        Utils.showProgressDialog(PayDetailsActivity.this, Constant.PROGRESSDIALOG_DATE_LOADING);
        payDetailsPresenterImp.getXingChengPay(URLUtils.URL_XINGCHENGPAYNEW,
                ReturnBicyBean.class, Constant.XINGCHENG_DETAILS_USEKEY, useGuid, Constant.XINGCHENG_USEDATE, useData);
    }

    @Override
    public void showXingChengPay(Object returnBicycleBeanJson) {
        // A null reply only hides the dialog and leaves the screen unchanged. A non-zero return
        // code shows the server's message and does not store a new bill on screen.
        Utils.hideProgressDialog();
        if (returnBicycleBeanJson != null) {
            returnBicycleBean = (ReturnBicyBean) returnBicycleBeanJson;

            if (Constant.RETURN_CODE_ZERO.equals(returnBicycleBean.getReturnCode())) {
                setPayDetialsView();
            } else {
                Utils.ToastUtils(returnBicycleBean.getReturnMsg());
            }
        }
    }

    private void setPayDetialsView() {
        // Any exception here, such as a non-numeric ActualMoney or RideTicketCount, or a missing
        // item list, ends the filling part-way with no message.
        try {
            // The bill rows are cleared first because this runs again when the bill is reloaded
            // after a recharge.
            ll_pay_details_bill_parent.removeAllViews();
            ReturnBicyBean.DataBean dataBean = returnBicycleBean.getData();

            tv_pay_details_ride_time.setText(returnBicycleBean.getData().getUsedDuration() + "分钟");
            tv_pay_details_ride_route.setText(Utils.numFormat(returnBicycleBean.getData().getUseKM()) + "公里");

            actualNeedPayNum = Double.parseDouble(returnBicycleBean.getData().getActualMoney());
            // If the user has already chosen a coupon or turned the card off, the reloaded bill is
            // recalculated with those choices. The default state, with no coupon and the card flag
            // at "1", keeps the bill's own amount.
            if (!TextUtils.isEmpty(couponsId) || !HAS_RIDE_CARD.equals(this.isUseRideCard)) {
                chargeUseTicketOrCard();
            }
            tv_pay_details_need_pay.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getActualMoney())));
            tv_pay_details_wallet_num.setText(Utils.numFormat(dataBean.getUserCurrent()));

            tv_bill_details_actual_pay.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getActualMoney())) + "元");

            // This local variable hides the field of the same name. It is true whenever the bill
            // carries any CardMoney.
            boolean isUseRideCard = !TextUtils.isEmpty(returnBicycleBean.getData().getCardMoney());
            if (isUseRideCard) {
                changeRideCardReduceUI(true);
            } else {
                // If the box was checked, unchecking it fires the listener, which sets the field
                // to "0" and sends another recalculation.
                cb_pay_details_is_use_ride_card.setChecked(false);
                changeRideCardReduceUI(false);
            }

            // The coupon row is shown only when the parsed count is above 0. For example, "2"
            // shows the row with "2张可用".
            if (Integer.parseInt(returnBicycleBean.getData().getRideTicketCount()) > 0) {
                ll_pay_details_coupons.setVisibility(View.VISIBLE);
                tv_pay_details_coupons_num.setText(returnBicycleBean.getData().getRideTicketCount() + "张可用");
            } else {
                ll_pay_details_coupons.setVisibility(View.GONE);
            }

            if (HAS_RIDE_CARD.equals(returnBicycleBean.getData().getExistRideCard())) {
                ll_pay_details_ride_card.setVisibility(View.VISIBLE);
            } else {
                ll_pay_details_ride_card.setVisibility(View.GONE);
            }

            String alartRideTicket = dataBean.getAlartGetRideTicketStr();
            Utils.isStringNull(alartRideTicket);

            List<ReturnBicyBean.DataBean.ItemListBean> itemList = returnBicycleBean.getData().getItemList();
            for (int i = 0; i < itemList.size(); i++) {
                // One inflated row per bill item. Tapping a row shows that item's name and alert
                // text anchored to activity_pay_details. The listener uses the final itemListBean,
                // not the reused TextView fields.
                View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_pay_details_bill_item, null);
                tv_pay_details_bill_name = (TextView) view.findViewById(R.id.tv_pay_details_bill_name);
                tv_pay_details_bill_num = (TextView) view.findViewById(R.id.tv_pay_details_bill_num);


                final ReturnBicyBean.DataBean.ItemListBean itemListBean = itemList.get(i);
                tv_pay_details_bill_name.setText(itemListBean.getItemName());
                tv_pay_details_bill_num.setText(itemListBean.getItemMoney());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChargePWUtils.getInstance().setPWContent(itemListBean.getItemName(), itemListBean.getItemAlert(), activity_pay_details);
                    }
                });

                ll_pay_details_bill_parent.addView(view);

            }

            // For a free ride with no ride card, payment is sent without a tap. For example,
            // ActualMoney "0.00" parses to 0.0, and with ExistRideCard not "1" paySubmit runs at
            // once.
            if (Double.parseDouble(returnBicycleBean.getData().getActualMoney()) == 0 && !HAS_RIDE_CARD.equals(returnBicycleBean.getData().getExistRideCard())) {
                paySubmit();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reassigned for each inflated bill row, so after the loop they point to the last row only.
     */
    private TextView tv_pay_details_bill_name;
    private TextView tv_pay_details_bill_num;

    /**
     * 使用套餐改变UI
     */
    private void changeRideCardReduceUI(boolean isUseCards) {
        // The card reduction appears in three places only when both the request and the bill's
        // CardMoney are present. Otherwise two of them are hidden and tv_card_can_reduce keeps its
        // old text.
        if (isUseCards && !TextUtils.isEmpty(returnBicycleBean.getData().getCardMoney())) {
            tv_pay_details_card_reduce_money.setVisibility(View.VISIBLE);
            tv_pay_details_card_reduce_money.setText("套餐减免" + Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getCardMoney())) + "元");

            ll_bill_details_card.setVisibility(View.VISIBLE);
            tv_bill_details_card_reduce.setText(Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getCardMoney())) + "元");

            tv_card_can_reduce.setText("套餐减免" + Utils.numFormat(Double.parseDouble(returnBicycleBean.getData().getCardMoney())) + "元");
        } else {
            ll_bill_details_card.setVisibility(View.GONE);
            tv_pay_details_card_reduce_money.setVisibility(View.GONE);
        }
    }

    @Override
    public void chargeUseCouponsResult(Object returnChargeUseConupon) {
        // A reduction of 0 or less hides the coupon lines and restores the available count. A
        // positive reduction is shown in the summary, the coupon row and the bill details.
        Utils.hideProgressDialog();
        ChargeUseCouponsBean chargeUseCouponsBean = (ChargeUseCouponsBean) returnChargeUseConupon;
        if (Constant.RETURN_CODE_ZERO.equals(chargeUseCouponsBean.getReturnCode())) {
            String reduceMoney = chargeUseCouponsBean.getData().getTicketMoney();
            double reduceMoneyDouble = Double.parseDouble(reduceMoney);

            if (reduceMoneyDouble <= 0) {
                tv_pay_details_reduce_money.setVisibility(View.GONE);
                tv_pay_details_coupons_num.setText(returnBicycleBean.getData().getRideTicketCount() + "张可用");

                ll_bill_details_coupons.setVisibility(View.GONE);
            } else {
                tv_pay_details_reduce_money.setVisibility(View.VISIBLE);
                tv_pay_details_reduce_money.setText("骑行券减免" + Utils.numFormat(reduceMoneyDouble) + "元");
                tv_pay_details_coupons_num.setText("—" + Utils.numFormat(Double.parseDouble(reduceMoney)) + " 元");

                ll_bill_details_coupons.setVisibility(View.VISIBLE);
                tv_bill_details_coupons_reduce.setText(Utils.numFormat(Double.parseDouble(reduceMoney)) + "元");
            }

            // From here on the recalculated PayMoney decides both the submit path and the amount
            // sent to third-party payment.
            actualNeedPayNum = Double.parseDouble(chargeUseCouponsBean.getData().getPayMoney());
            tv_pay_details_need_pay.setText(Utils.numFormat(Double.parseDouble(chargeUseCouponsBean.getData().getPayMoney())));
            tv_bill_details_actual_pay.setText(Utils.numFormat(Double.parseDouble(chargeUseCouponsBean.getData().getPayMoney())) + "元");


            // CardMoney always comes from the original bill, so only the checkbox decides whether
            // it is shown after a recalculation.
            if (cb_pay_details_is_use_ride_card.isChecked()) {
                changeRideCardReduceUI(true);
            } else {
                changeRideCardReduceUI(false);
            }

        } else {
            // On failure the previous actualNeedPayNum and amount texts stay as they were.
            tv_pay_details_reduce_money.setVisibility(View.GONE);
            Utils.ToastUtils(chargeUseCouponsBean.getReturnMsg());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 0 with non-null data is accepted. The returned COUPONS_ID replaces
        // couponsId and triggers a recalculation.
        if (requestCode == COUPONS_PICK_REQUEST_CODE && resultCode == 0 && data != null) {
            couponsId = data.getStringExtra("COUPONS_ID");
            chargeUseTicketOrCard();
        }
    }

    private void paySubmit() {
        Utils.showProgressDialog(PayDetailsActivity.this, Constant.PROGRESSDIALOG_PAYING);
        // Only the card flag and coupon id are sent, not the ride id or date. The reply arrives in
        // payMoneyResult.
        payDetailsPresenterImp.payMoney(URLUtils.URL_PAYMONEY, PayMoneyBean.class, "useRideCard", isUseRideCard, "TicketGuid", couponsId);
    }

    @Override
    public void payMoneyResult(Object returnPayMoney) {
        Utils.hideProgressDialog();

        PayMoneyBean payMoneyBean = (PayMoneyBean) returnPayMoney;
        // Return code zero opens the success page and closes this screen. Codes NEGATIVE_THREE and
        // THREE show the low-balance dialog. Any other code only shows the server message.
        if (Constant.RETURN_CODE_ZERO.equals(payMoneyBean.getReturnCode())) {
            jumpPaySuccessPage();
            finish();
        } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(payMoneyBean.getReturnCode()) ||
                Constant.RETURN_CODE_THREE.equals(payMoneyBean.getReturnCode())) {
            // The button set through setPositiveButton cancels, and the one set through
            // setNegativeButton leads to recharge.
            usingCarDialog = new UsingCarDialog.Builder(this)
                    .setTitle("提示")
                    .setContentView1("亲，您的钱包余额不足，请先充值再支付")
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                        }
                    })
                    .setNegativeButton("去充值", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //去充值
                            usingCarDialog.dismiss();
                            if (returnBicycleBean != null) {
                                // The flag makes onResume reload the bill after the recharge
                                // screen closes. The pay tag is set to the car-cost value before
                                // leaving.
                                isJumpRecharge = true;
                                SherfUtils.setPayTag(Constant.PAY_TAG_CAR_COST);

                                Intent rechargeIntent = new Intent(PayDetailsActivity.this, RechargeActivity.class);
                                rechargeIntent.putExtra(Constant.INTENT_KEY_RETURN_BICYCLE_BEAN, returnBicycleBean);
                                // Request code 991 is not matched in onActivityResult, so the
                                // reload after recharge depends only on onResume.
                                startActivityForResult(rechargeIntent, 991);
                            } else {
                                Utils.ToastUtils("未获取到支付账单");
                            }
                        }
                    })
                    .create();

            usingCarDialog.show();
        } else {
            Utils.ToastUtils(payMoneyBean.getReturnMsg());
        }

    }

    /**
     * 跳到支付成功页面
     */
    private void jumpPaySuccessPage() {
        Intent intent = new Intent(PayDetailsActivity.this, PaySuccessActivity.class);
        // Needs a loaded returnBicycleBean with data. The success page gets the bill's own UseGuid
        // and UseDate plus a true flag under INTENT_PAY_DETAILS_KEY.
        intent.putExtra(Constant.INTENT_RETURN_USER_ID, returnBicycleBean.getData().getUseGuid());
        intent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnBicycleBean.getData().getUseDate());
        intent.putExtra(Constant.INTENT_PAY_DETAILS_KEY, true);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData. Destroying the presenter clears its view
        // reference, so replies that arrive later are dropped.
        unregisterReceiver(payResultReceiver);
        PresenterUtils.destroyView(payDetailsPresenterImp);

        AdManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isJumpRecharge) {
            // The flag is cleared before reloading, so each trip to recharge causes only one
            // reload.
            isJumpRecharge = false;
            getXingChengData();
        }
    }

    /**
     * Called from PwPayDetailsPayType. Values 0, 1 and 2 are handled, and any other value does
     * nothing.
     */
    @Override
    public void payTypeSelectResult(int payType) {
        //支付方式选择
        if (payType == 0) {//钱包
            paySubmit();
        } else if (payType == 1) {//微信
            // The WeChat and Alipay paths both set the bill pay tag and hand over the amount due,
            // bill, coupon id and card flag. Completion is then expected through
            // PayResultReceiver.
            SherfUtils.setPayTag(Constant.PAY_TAG_RECHARGE_FOR_BILL);
            if (Utils.isWXAppInstalledAndSupported()) {
                payUtils.WXPayRecharge(PayDetailsActivity.this,
                        actualNeedPayNum, null, null, returnBicycleBean, couponsId, isUseRideCard);
            } else {
                Utils.ToastUtils("您未安装微信");
            }
        } else if (payType == 2) {//支付宝
            SherfUtils.setPayTag(Constant.PAY_TAG_RECHARGE_FOR_BILL);
            payUtils.ALiPayReCharge(PayDetailsActivity.this, actualNeedPayNum, returnBicycleBean, couponsId, isUseRideCard);
        }
    }

    /**
     * Only created in initData and registered for Constant.BC_ACTION_PAYRESULT.
     */
    public class PayResultReceiver extends BroadcastReceiver {

        private PayResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra gives -1. Only code 4 leads to the success page, and every other
                // code is just logged.
                int resultCode = intent.getIntExtra("BC_KEY_WXPAYRESULT", -1);

                Utils.LogUtils("PayDetails resultCode: " + resultCode);

                if (resultCode == 4) {
                    //支付完成
                    jumpPaySuccessPage();
                    finish();
                }
            } catch (Exception e) {
                Utils.LogException(e);
            }
        }
    }
}
