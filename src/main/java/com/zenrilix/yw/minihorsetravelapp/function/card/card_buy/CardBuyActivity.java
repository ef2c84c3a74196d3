/*
 * Lets the user buy a ride card package. On creation it injects views, wires the card list and the
 * payment panel, registers a broadcast receiver and asks the presenter for the card list. The
 * presenter's raw JSON reply comes back through showCardBuListResult, which fills the adapter and
 * the usable-area text, or shows the error message and closes the screen. Tapping a card calls
 * selectPosition, which stores its price and guid. The submit button opens the pay-type panel, and
 * the pay button passes that price and guid to PayUtils for WeChat or Alipay; a success broadcast
 * then shows a dialog that finishes the screen.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_buy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.CardBuyTypesBean;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_history.CardHistoryActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.CommonDialogUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PayUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购买套餐Activity
 */

@ContentView(R.layout.activity_card_buy)
public class CardBuyActivity extends BaseViewActivity<CardBuyConstruct.CardBuyView, CardBuyConstruct.CardBuyPresenter> implements CardBuyConstruct.CardBuyView, CardBuyInterface, View.OnClickListener {

    @ViewInject(R.id.rv_card_buy)
    private RecyclerView rv_card_buy;
    @ViewInject(R.id.tv_card_buy_can_use_area)
    private TextView tv_card_buy_can_use_area;
    @ViewInject(R.id.tv_card_buy_can_use_area_remark)
    private TextView tv_card_buy_can_use_area_remark;
    @ViewInject(R.id.tv_card_buy_current_select_price)
    private TextView tv_card_buy_current_select_price;
    @ViewInject(R.id.tv_card_buy_submit)
    private TextView tv_card_buy_submit;
    @ViewInject(R.id.ll_card_buy_pay_type_wx)
    private LinearLayout ll_card_buy_pay_type_wx;
    @ViewInject(R.id.ll_card_buy_pay_type_ali)
    private LinearLayout ll_card_buy_pay_type_ali;
    @ViewInject(R.id.cb_card_buy_wx)
    private CheckBox cb_card_buy_wx;
    @ViewInject(R.id.cb_card_buy_ali)
    private CheckBox cb_card_buy_ali;
    @ViewInject(R.id.btn_card_buy_actual_pay)
    private Button btn_card_buy_actual_pay;
    @ViewInject(R.id.btn_card_buy_cancel_pay)
    private Button btn_card_buy_cancel_pay;
    @ViewInject(R.id.view_card_buy_type_top)
    private View view_card_buy_type_top;
    @ViewInject(R.id.ll_card_buy_pay_type_parent)
    private LinearLayout ll_card_buy_pay_type_parent;
    @ViewInject(R.id.tv_card_buy_pay_num)
    private TextView tv_card_buy_pay_num;


    /**
     * The adapter holds this same list object, both at first and after showCardBuListResult, so a
     * position passed to selectPosition indexes the beans the adapter draws.
     */
    private List<CardBuyTypesBean.DataBean> cardBuyList = new ArrayList<>();
    private CardBuyAdapter cardBuyAdapter;
    private String canUseAreaName = "";//可使用的地区
    /**
     * Zero means no card has been chosen, and the submit button tests for it, so a card priced 0
     * also counts as unchosen.
     */
    private double currentSelectCardPrice = 0;//当前选择的套餐的价格
    /**
     * Null until a card is tapped; it is sent with the price to the payment call.
     */
    private String currentSelectCardGuid = null;//当前选择的套餐的id
    private boolean currentPayIsWx = true;//当先的支付类型是不是微信
    private CommonDialogUtils commonDialogUtils;//公用dialog

    /**
     * The receiver created here is the one onDestroy unregisters.
     */
    private void initData() {
        cardBuyReceiver = new CardBuyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BC_ACTION_CARD_BUY);
        registerReceiver(cardBuyReceiver,filter);
        presenter.getCardBuyListData(URLUtils.URL_USERRIDECARD_LIST);
    }

    /**
     * Needs x.view().inject to have run first, because view_card_buy_type_top,
     * btn_card_buy_cancel_pay, btn_card_buy_actual_pay, ll_card_buy_pay_type_parent and
     * tv_card_buy_pay_num are set only by injection and not by the lookups below.
     */
    private void initView() {
        // The title bar's right-hand action opens the card purchase history screen.
        Utils.initTitleBarTwo(this, Constant.TITLE_CARD_BUY,
                Constant.TITLE_CARD_HISTORY, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CardBuyActivity.this, CardHistoryActivity.class);
                        startActivity(intent);
                    }
                });
        rv_card_buy = findViewById(R.id.rv_card_buy);
        tv_card_buy_can_use_area = findViewById(R.id.tv_card_buy_can_use_area);
        tv_card_buy_can_use_area_remark = findViewById(R.id.tv_card_buy_can_use_area_remark);
        tv_card_buy_current_select_price = findViewById(R.id.tv_card_buy_current_select_price);
        tv_card_buy_submit = findViewById(R.id.tv_card_buy_submit);
        ll_card_buy_pay_type_wx = findViewById(R.id.ll_card_buy_pay_type_wx);
        ll_card_buy_pay_type_ali = findViewById(R.id.ll_card_buy_pay_type_ali);
        cb_card_buy_wx = findViewById(R.id.cb_card_buy_wx);
        cb_card_buy_ali = findViewById(R.id.cb_card_buy_ali);

//        recyclerview
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rv_card_buy.setLayoutManager(manager);
        cardBuyAdapter = new CardBuyAdapter(this, cardBuyList);
        rv_card_buy.setAdapter(cardBuyAdapter);
//立即支付
        tv_card_buy_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A zero price means nothing is selected, so a toast asks for a choice. Otherwise
                // the pay-type panel is shown with the amount, e.g. a price of 30.0 shows "30.0元".
                if (0 == currentSelectCardPrice) {
                    Utils.ToastUtils("请选择一种套餐");
                } else {
                    ll_card_buy_pay_type_parent.setVisibility(View.VISIBLE);
                    tv_card_buy_pay_num.setText(currentSelectCardPrice + "元");
                }
            }
        });
        view_card_buy_type_top.setOnClickListener(this);
        btn_card_buy_cancel_pay.setOnClickListener(this);
        ll_card_buy_pay_type_wx.setOnClickListener(this);
        ll_card_buy_pay_type_ali.setOnClickListener(this);
        // The two check boxes act as a pair: checking one clears the other, but unchecking one
        // does not check the other, so both can end up clear.
        cb_card_buy_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_card_buy_ali.setChecked(false);
                }
            }
        });
        cb_card_buy_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_card_buy_wx.setChecked(false);
                }
            }
        });
//        实际支付的按钮
        btn_card_buy_actual_pay.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checked box picks the channel, and with neither checked the tap does
                // nothing. WeChat is tried only when the app is installed and supported, otherwise
                // a toast says it is missing; the Alipay branch has no such check.
                if (cb_card_buy_wx.isChecked()) {//微信支付友好提示
                    if (Utils.isWXAppInstalledAndSupported()) {
                        Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
                        SherfUtils.setPayTag(Constant.PAY_TAG_CARD_BUY);
                        PayUtils payUtils = new PayUtils();
                        payUtils.WXPayCardBuy(CardBuyActivity.this, currentSelectCardPrice, currentSelectCardGuid);
                    } else {
                        Utils.ToastUtils("您未安装微信");
                    }
                } else if (cb_card_buy_ali.isChecked()) {
                    Utils.ToastUtils(Constant.PROGRESSDIALOG_OPEN_PAYING);
                    SherfUtils.setPayTag(Constant.PAY_TAG_CARD_BUY);
                    PayUtils payUtils = new PayUtils();
                    payUtils.ALiPayCardBuy(CardBuyActivity.this, currentSelectCardPrice, currentSelectCardGuid);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the area above the panel or the cancel button hides the pay panel. Tapping a
        // pay-type row checks its box, and the check listeners then clear the other box.
        switch (v.getId()) {
            case R.id.btn_card_buy_cancel_pay:
            case R.id.view_card_buy_type_top:
                ll_card_buy_pay_type_parent.setVisibility(View.GONE);
                break;
            case R.id.ll_card_buy_pay_type_wx:
                cb_card_buy_wx.setChecked(true);
                break;
            case R.id.ll_card_buy_pay_type_ali:
                cb_card_buy_ali.setChecked(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: injection fills the fields that initView uses, and initView creates the
        // adapter that the list reply is bound into before initData sends the request.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling unregisterReceiver on a receiver that was never registered throws, and this one
        // is created and registered only in initData.
        if (cardBuyReceiver != null) {
            unregisterReceiver(cardBuyReceiver);
        }
        cardBuyAdapter = null;
    }


    @Override
    public void selectPosition(int position) {
        CardBuyTypesBean.DataBean bean = cardBuyList.get(position);
        currentSelectCardPrice = bean.getRideCardPrice();
        currentSelectCardGuid = bean.getRideCardGuid();
        tv_card_buy_current_select_price.setText(currentSelectCardPrice + "");
    }

    @Override
    public void showCardBuListResult(String result) {
        try {
            final CardBuyTypesBean typesBean = JSON.parseObject(result, CardBuyTypesBean.class);
            if (Constant.RETURN_CODE_ZERO.equals(typesBean.getReturnCode())) {
                if (typesBean.getData() == null) {
                    return;
                }
                this.cardBuyList = typesBean.getData();
                cardBuyAdapter.postList(typesBean.getData());
                if (typesBean.getData().size() > 0) {
//                添加地区名称提示
                    this.canUseAreaName = typesBean.getData().get(0).getAreaName();
                    tv_card_buy_can_use_area.setText(canUseAreaName);
                    tv_card_buy_can_use_area_remark.setText("一旦购卡无法退款，套餐只适用于" + canUseAreaName + "区域，其他区域无法使用");
                }
            } else {
                // The dialog helper is created lazily and is reused by the success broadcast.
                if (commonDialogUtils == null) {
                    commonDialogUtils = new CommonDialogUtils();
                }
                commonDialogUtils.showCommonDialog(this, typesBean.getReturnMsg(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        commonDialogUtils.dismissCommonDialog();
                    }
                });
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }


    @Override
    public CardBuyConstruct.CardBuyPresenter getPresenter() {
        return new CardBuyPresenterImp();
    }

    /**
     * Registered for Constant.BC_ACTION_CARD_BUY in initData and unregistered in onDestroy.
     */
    private CardBuyReceiver cardBuyReceiver;

    /**
     * It is an inner class so it can reach commonDialogUtils and finish the activity.
     */
    public class CardBuyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1. Only 0 shows the success dialog, whose button closes
            // the screen, and every other value is ignored.
            int result = intent.getIntExtra("bc_key_card_buy_result", -1);
           if(result==0){
               if(commonDialogUtils==null){
                   commonDialogUtils=new CommonDialogUtils();
               }
               commonDialogUtils.showCommonDialog(CardBuyActivity.this, "支付成功", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       finish();
                   }
               });
           }
        }
    }
}
