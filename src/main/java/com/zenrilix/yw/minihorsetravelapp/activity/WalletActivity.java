/*
 * Shows the signed-in user's wallet: balance, gifted amount, deposit and refund state, plus a
 * card-purchase entry and an ad banner. onCreate binds the views, then, only if location and GPS
 * are on, starts two server requests and subscribes to account-status changes. Each request goes
 * through NetUtils.postRequest with this activity's handler and a type tag; the handler switches
 * on that tag, parses the JSON reply and either redraws the views or asks for the wallet data
 * again. Button taps, returning from child screens, and login/logout events all end in the same
 * wallet refetch (requestWallet(9)), so the screen always redraws from fresh server data rather
 * than patching state locally.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.WalletIndexBean;
import com.zenrilix.yw.minihorsetravelapp.bean.WalletServiceBillBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.WalletNoMoneyPw;
import com.zenrilix.yw.minihorsetravelapp.function.card.card_buy.CardBuyActivity;
import com.zenrilix.yw.minihorsetravelapp.function.first_recharge.FirstRechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.pledge_return.ReturnPledgeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.recharge.RechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.LocationGPSUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.account.AccountStatusListener;
import app.account.AccountStatusNotifier;
import app.ad.AdManager;

import org.xutils.http.RequestParams;

/**
 *  用户钱包页面
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, AccountStatusListener {

    private ImageButton backButton;
    private TextView rechargeButton;
    private TextView depositText; // 押金
    private TextView balanceText; // 余额
    private TextView giftText; // 余额后面小括号里的赠送部分
    private LinearLayout giftLayout;
    private TextView currentBalanceText; // 实际金额 实际充的钱
    private TextView virtualBalanceText; //  赠送金额
    private TextView balanceInfoText; // 账户说明
    private LinearLayout refundLayout; // 退押金的布局容器
    private TextView refundButton; // 退余额按钮
    private Button detailsButton;
    private LinearLayout refundingLayout; // 退款审核中的布局容器
    private TextView refundingDepositText;
    private LinearLayout cardBuyLayout; // 购买卡的布局
    private FrameLayout adContainer; // 广告容器
    private TextView tipText;

    /**
     * Set when the user is sent to a recharge or login screen; onResume clears it and schedules
     * one wallet refetch, so coming back from an unrelated screen does not reload.
     */
    private volatile boolean needRefresh = false;

    private UsingCarDialog confirmDialog;
    private UsingCarDialog refundDialog;
    private WalletNoMoneyPw noMoneyPopup = null;
    /**
     * True while a balance-transfer refund is pending; it picks the refund button's label and
     * decides whether a tap opens the cancel dialog or the refund screen. applyWalletData, the
     * cancel reply and onActivityResult each overwrite it.
     */
    private volatile boolean refunding = false; // 正在退款
    /**
     * Last positive deposit from the wallet data; it stays null until a reply reports a deposit
     * above zero, and both refund-state helpers display it.
     */
    private String depositAmount;
    /**
     * Account note from the transfer-info reply; it is passed to the refund screen as an extra, so
     * it is null there if that reply has not arrived or failed.
     */
    private String balanceInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                // Unsubscribes before finishing so no account-status callback reaches a closing
                // activity; onDestroy unsubscribes again.
                AccountStatusNotifier.getInstance().unregister(this);
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountStatusNotifier.getInstance().unregister(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
        // With location or GPS off the activity closes at once, before initData runs, so no
        // request is sent and no listener is registered.
        if (LocationGPSUtils.isLocationAndGPSOpen(this)) {
            initData();
            AdManager.getInstance().loadAd(this, adContainer, null);
        } else {
            Utils.ToastUtils("您的定位权限或GPS未打开");
            finish();
        }
    }

    /**
     * 初始化 id
     */
    private void initViews() {
        // Every lookup and listener hookup sits in one try block, so a failure part way leaves the
        // later fields null and later view calls would throw.
        try {
            giftLayout = (LinearLayout) findViewById(R.id.wallet_rl_zengsong);
            refundButton = (TextView) findViewById(R.id.wallet_et_refund);
            refundButton.setOnClickListener(clickListener);

            backButton = (ImageButton) findViewById(R.id.header_back); // 返回
            detailsButton = (Button) findViewById(R.id.header_title_right); // 导航栏右侧的详情按钮
            // Trade details need a login; without one the register screen opens with the
            // not-logged-in start type instead.
            detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.AccountStatus.getIsAccountLogin()) { // 已经登录了
                        Intent intent = new Intent(WalletActivity.this, TradeDetailsActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(WalletActivity.this, RegisterActivity.class);
                        intent.putExtra(Constant.SATRT_TYPE, Constant.ACCOUNT_NOLOGIN);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_left_to_right, 0);
                    }
                }

            });
            balanceText = (TextView) findViewById(R.id.wallet_et_yue); // 余额
            giftText = (TextView) findViewById(R.id.wallet_et_zengsong); // 余额后面的 (赠送xxx)
            currentBalanceText = (TextView) findViewById(R.id.wallet_tv_coupon_money); // 实际金额
            virtualBalanceText = (TextView) findViewById(R.id.wallet_et_zengsong_num); // 赠送的金额
            rechargeButton = (TextView) findViewById(R.id.wallet_et_recharge); // 充值按钮
            balanceInfoText = (TextView) findViewById(R.id.wallet_tv_remark); // 钱包顶部 账户说明
            refundLayout = (LinearLayout) findViewById(R.id.wallet_ll_refund); // 退押金按钮的布局
            refundingLayout = (LinearLayout) findViewById(R.id.wallet_ll_refund_detail); // 退款审核中的布局
            refundingDepositText = (TextView) findViewById(R.id.wallet_tv_refund_money_process);
            depositText = (TextView) findViewById(R.id.wallet_et_refund_money);
            // This deposit layout is looked up but not kept in a field.
            LinearLayout depositLayout = (LinearLayout) findViewById(R.id.wallet_ll_deposit);
            rechargeButton.setOnClickListener(clickListener);
            refundLayout.setOnClickListener(clickListener);
            refundingLayout.setOnClickListener(clickListener);

            this.cardBuyLayout = (LinearLayout) findViewById(R.id.wallet_ll_card_buy); // 购买卡的布局
            adContainer = findViewById(R.id.flt_banner_bottom); // 广告容器
            tipText = (TextView) findViewById(R.id.wallet_tv_tips);

            backButton.setOnClickListener(this);
            cardBuyLayout.setOnClickListener(clickListener);

            // Colors the characters from index 4 up to but not including 13 of the layout's tip
            // text red. The text must be at least 13 characters long, or setSpan throws and only
            // the catch below runs.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            SpannableString text = new SpannableString(tipText.getText());
            text.setSpan(colorSpan, 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(text);
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    /**
     * 初始化钱包页面的各个数据
     */
    private void initData() {
        // Logged-out users get no wallet request; the refund layout is simply hidden.
        if (UserManager.AccountStatus.getIsAccountLogin()) { // 账户已经存在 就请求钱包数据
            requestWallet(9);
        } else {
            if (noMoneyPopup != null && noMoneyPopup.isShowing()) {
                noMoneyPopup.dismiss();
            }
            refundLayout.setVisibility(View.GONE);
        }
        // The account note is requested whether or not the user is logged in.
        requestTransferInfo(); // 请求钱包账户的一个说明
        // Registration happens only here, after a successful location check; accountStatusChange
        // then refetches or resets the screen on login and logout.
        AccountStatusNotifier.getInstance().register(this);
    }

    /**
     * 获取账户说明的一个数据
     */
    private void requestTransferInfo() {
        // Sends the user's current latitude and longitude from UserLocationService with the note
        // request; the "" + prefix turns whatever numeric type they are into text.
        RequestParams params = new RequestParams(URLUtils.URL_WALLET_TRANSFERBALANCEINFO);
        String latitude = "" + UserLocationService.getInstance().getLat();
        String longitude = "" + UserLocationService.getInstance().getLon();
        Utils.setUrlParams(params, new String[]{"Latitude", latitude, "Longitude", longitude});
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_WALLET_NOTICE_TEXT);
    }

    /**
     * Created as a field on the main thread, so replies are handled on the UI thread where views
     * can be touched. Any exception inside a case is caught and logged, so a bad reply only skips
     * that case.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 holds the type tag given to NetUtils.postRequest, and obj holds the reply
                // body as a JSON string.
                int type = msg.arg1;
                String info;
                BaseBean bean;
                WalletIndexBean response;
                WalletServiceBillBean responseWalletBill;
                switch (type) {
                    // 201 is the delayed message posted by onResume; it only triggers a fresh
                    // wallet request.
                    case 201: // 登录账户后进行的操作
                        requestWallet(9);
                        break;
                    case Constant.TYPE_URL_WALLET_NOTICE_TEXT: // 账户说明
                        try {
                            info = (String) msg.obj;
                            responseWalletBill = JSON.parseObject(info, WalletServiceBillBean.class);
                            // A reply code other than RETURN_CODE_ZERO, or a parse failure caught
                            // by the inner block, leaves the previous note on screen.
                            if (Constant.RETURN_CODE_ZERO.equals(responseWalletBill.getReturnCode())) {
                                applyServiceBill(responseWalletBill);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // Parses the reply, then sends the request selected by arg2 through
                    // requestWallet, where 9 fetches the wallet and 14 asks for the deposit
                    // refund.
                    case 1:
                        info = (String) msg.obj;
                        XEBean XEBean = JSON.parseObject(info, XEBean.class);
                        requestWallet(msg.arg2);
                        break;
                    case Constant.TYPE_URL_WALLET_INDEX: // 初始化钱包页面数据
                        info = (String) msg.obj;
                        response = JSON.parseObject(info, WalletIndexBean.class);
                        // The progress dialog is hidden before checking the code, so it closes on
                        // both success and error replies.
                        Utils.hideProgressDialog();
                        // On success the data is drawn; on RETURN_CODE_NEGATIVE_HUNDRED the server
                        // message is toasted; any other code leaves the screen unchanged with no
                        // message.
                        if (Constant.RETURN_CODE_ZERO.equals(response.getReturnCode())) {
                            applyWalletData(response.getData());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(response.getReturnCode())) {
                            Utils.ToastUtils(response.getReturnMsg());
                        }
                        break;
                    // Closes the refund dialog if it exists and refetches; the reply body is not
                    // read.
                    case Constant.TYPE_URL_CANCEL_REFUND_YJ:
                        if (refundDialog != null) {
                            refundDialog.dismiss();
                        }
                        requestWallet(9);
                        break;
                    case Constant.TYPE_URL_CANCEL_RETURN_MONEY: // 取消申请退余额
                        Utils.hideProgressDialog();
                        bean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            // Only a successful cancel resets the flag and label; the server
                            // message is toasted in every case.
                            refunding = false;
                            refundButton.setText("退余额");
                        }
                        Utils.ToastUtils(bean.getReturnMsg());
                        break;
                    case Constant.TYPE_URL_APPLY_REFUND: // 处理申请退款的逻辑
                        Utils.hideProgressDialog();
                        bean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            // The refund state is shown at once from the stored depositAmount, and
                            // the wallet refetch then redraws it from the server's refund status.
                            showRefundingState();
                            requestWallet(9);
                        }
                        Utils.ToastUtils(bean.getReturnMsg());
                        break;
                    case Constant.TYPE_URL_CANCEL_APPLY_REFUND: // 处理取消申请退款的逻辑
                        Utils.hideProgressDialog();
                        bean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        // Same pattern as the apply reply: switch views right away, then confirm
                        // with a fresh wallet request.
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            showNormalState();
                            requestWallet(9);
                        }
                        Utils.ToastUtils(bean.getReturnMsg());
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils("WalletFragment handler: " + e.toString());
            }
        }
    };

    /**
     * 获取钱包信息
     */
    public void requestWallet(int type) {
        // Only types 9 and 14 send anything; any other value does nothing. The wallet-index reply
        // is handled by the handler above, but the type-14 reply tag has no case there, so it is
        // ignored.
        RequestParams params = null;
        switch (type) {
            case 9:
                params = new RequestParams(URLUtils.URL_WALLET_INDEX);
                Utils.setUrlParams(params, new String[]{"mmcx", "mmcx"});
                NetUtils.postRequest(handler, params, Constant.TYPE_URL_WALLET_INDEX);
                break;
            case 14: // 退押金
                params = new RequestParams(URLUtils.URL_REFUND_YJ);
                Utils.setUrlParams(params, new String[]{"mmcx", "mmcx"});
                NetUtils.postRequest(handler, params, Constant.TYPE_URL_REFUND_YJ);
                break;
        }
    }

    /**
     * 填充 退款申请中的一些状态的 变化
     */
    private void showRefundingState() {
        // Hides the refund entry and shows the pending-review layout; the caller must set
        // depositAmount first or the text is cleared.
        refundLayout.setVisibility(View.GONE);
        refundingLayout.setVisibility(View.VISIBLE);
        depositText.setText(depositAmount);
    }


    /**
     * 填充 退款 的一些状态的 变化
     */
    private void showNormalState() {
        // Opposite of showRefundingState; writes the deposit into the pending layout's text rather
        // than depositText.
        refundLayout.setVisibility(View.VISIBLE);
        refundingLayout.setVisibility(View.GONE);
        refundingDepositText.setText(depositAmount); // 这里和钱包上的 deposit是有区别的
    }

    /**
     * Holds -1 until wallet data arrives, then the server's first-recharge flag; the recharge
     * button treats 0 as a new user, 1 as a returning user, and anything else as data not loaded
     * yet.
     */
    private int firstChangeState = -1;

    // 填充钱包页面上的各种数据
    private void applyWalletData(WalletIndexBean.DataBean data) {
        // Both balance views show the current balance. Any parse or null error is caught, so every
        // step after the failing one is skipped and those views keep their old state.
        try {
            balanceText.setText(data.getUserCurrentBalance()); // 余额
            currentBalanceText.setText(data.getUserCurrentBalance()); // 实际金额
            virtualBalanceText.setText("" + data.getUserVirtualBalance()); // 赠送金额
            firstChangeState = data.getIsFirstChange();
            int transferState = data.getTransferState();
            // A transferState of 1 means a refund is pending; any other value clears the flag.
            refunding = transferState == 1; // 正在退款
            if (refunding) { // 正在退款
                refundButton.setText("取消退余额");
            } else {
                refundButton.setText("退余额");
            }
            // The gifted amount must be numeric text; null or non-numeric text throws and jumps to
            // the catch. For example "5.00" shows the gift row with "(赠送5.00)", while "0" hides
            // both gift views.
            if (Double.parseDouble(data.getUserVirtualBalance()) > 0) { // 有赠送金额
                giftLayout.setVisibility(View.VISIBLE);
                giftText.setVisibility(View.VISIBLE);
                giftText.setText("(赠送" + data.getUserVirtualBalance() + ")");
            } else {
                giftText.setVisibility(View.GONE);  // 隐藏(赠送xxx)
                giftLayout.setVisibility(View.GONE);
            }

            // For example a deposit of "99" stores it and picks the state from refundStatus; "0"
            // hides both deposit layouts and keeps the older depositAmount.
            if (Double.parseDouble(data.getUserDeposit()) > 0) { // 当前有押金了 可以退了
                depositAmount = data.getUserDeposit();
                String refundStatus = data.getRefundStatus(); // 退押金的状态
                // Only a refundStatus equal to RETURN_CODE_ZERO counts as refundable; any other
                // value, including null, shows the pending-review layout.
                if (Constant.RETURN_CODE_ZERO.equals(refundStatus)) { // 可用点击退押金按钮
                    showNormalState(); // 填充 退款 的一些状态的 变化
                } else {
                    showRefundingState(); // 填充 退款申请中的一些状态的 变化
                }
            } else { // 当前没有押金
                refundLayout.setVisibility(View.GONE);
                refundingLayout.setVisibility(View.GONE);
            }
            // The buy-card entry shows only when existCard is exactly 0.
            if (data.getExistCard() == 0) { // 没有卡时显示购买卡的布局
                cardBuyLayout.setVisibility(View.VISIBLE);
            } else {
                cardBuyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.LogUtils("钱包 setWalletData：" + e.toString());
            Utils.LogException(e);
        }
    }

    /**
     * 账户说明
     */
    private void applyServiceBill(WalletServiceBillBean responseWalletBill) {
        // A null reply or missing data keeps the previous note, so a later empty reply does not
        // wipe one already shown.
        if (responseWalletBill != null && responseWalletBill.getData() != null) {
            balanceInfo = responseWalletBill.getData().getBalanceInfo();
        }
        // Blank notes are not written, leaving the layout's default text in place.
        if (!Utils.isStringNull(balanceInfo)) {
            balanceInfoText.setText(balanceInfo);
        }
    }

    /**
     * 钱包页面按钮的监听
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.wallet_et_recharge: // 充值按钮
                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                        // New users must pass the location check again before the first-recharge
                        // screen opens; if it fails nothing happens and needRefresh stays
                        // unchanged.
                        if (firstChangeState == 0) { // 新人
                            if (LocationGPSUtils.isLocationAndGPSOpen(WalletActivity.this)) {
                                needRefresh = true;
                                intent = new Intent(WalletActivity.this, FirstRechargeActivity.class);
                                startActivity(intent);
                            }
                        } else if (firstChangeState == 1) {
                            needRefresh = true;
                            intent = new Intent(WalletActivity.this, RechargeActivity.class);
                            startActivity(intent);
                        } else {
                            Utils.ToastUtils("钱包页面数据未初始化,请稍后或检查您的网络");
                        }
                    } else {
                        Utils.startRegisterActivity(WalletActivity.this, Constant.ACCOUNT_NOLOGIN);
                    }
                    break;
                case R.id.wallet_et_refund:
                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                        if (refunding) { // 正在退款 --> 是否要取消?
                            // The dialog is built on the first tap and reused afterwards, so its
                            // listeners can safely use the confirmDialog field.
                            if (confirmDialog == null) {
                                UsingCarDialog.Builder builder = new UsingCarDialog.Builder(WalletActivity.this);
                                // The button set with setPositiveButton is labelled 取消 and only
                                // closes the dialog; the one set with setNegativeButton is
                                // labelled 确定 and sends the cancel-transfer request.
                                confirmDialog = builder.setTitle("提示").setContentView1(Constant.NOTICE_MAKE_SURE_CANCEL)
                                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                confirmDialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                cancelTransfer(); // 取消退钱的请求
                                                confirmDialog.dismiss();
                                            }
                                        }).create();
                            }
                            confirmDialog.show();
                        } else {
                            // Without a pending refund, the refund screen opens for a result with
                            // request code 0, and onActivityResult picks it up.
                            intent = new Intent(WalletActivity.this, ReturnPledgeActivity.class);
                            intent.putExtra(Constant.WALLET_SERVICE_BILL_NOTICE, balanceInfo);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        Utils.startRegisterActivity(WalletActivity.this, Constant.ACCOUNT_NOLOGIN);
                        // Marked for refresh so that after logging in, returning here loads the
                        // wallet.
                        needRefresh = true;
                    }
                    break;

                case R.id.wallet_ll_refund: //  退押金
                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                        applyRefund();
                    } else {
                        Utils.startRegisterActivity(WalletActivity.this, Constant.ACCOUNT_NOLOGIN);
                        needRefresh = true;
                    }
                    break;
                case R.id.wallet_ll_refund_detail: // 押金退款中 --> 是否要取消 退款
                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                        cancelRefund();
                    } else {
                        Utils.startRegisterActivity(WalletActivity.this, Constant.ACCOUNT_NOLOGIN);
                        needRefresh = true;
                    }
                    break;
                case R.id.wallet_ll_card_buy: // 购买卡
                    intent = new Intent(WalletActivity.this, CardBuyActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Refetches on every return from that screen; the reply later sets refunding again
            // from transferState.
            requestWallet(9);
            // A result code of 1 means a refund was submitted, so the label switches at once
            // instead of waiting for the refetch.
            if (resultCode == 1) {
                refunding = true;
                refundButton.setText("取消退余额");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users get no refresh, and needRefresh stays set until a resume while logged
        // in.
        if (UserManager.AccountStatus.getIsAccountLogin()) { // 当前用户账户是已经登录了
            if (needRefresh) {
                needRefresh = false;
                Message msg = handler.obtainMessage();
                msg.arg1 = 201; // requestWallet(9) --> 请求钱包数据
                // Sends the refresh after 2000 ms instead of calling requestWallet directly, so
                // the request goes out 2 s after the screen comes back.
                handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the superclass teardown; this also covers exits that skip the back
        // button and back key, such as finish() after the location check.
        AccountStatusNotifier.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 取消申请退钱
     */
    private void cancelTransfer() {
        // Unlike the deposit requests, this progress dialog uses the two-argument
        // showProgressDialog overload, with no explicit third argument.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING);
        RequestParams params = new RequestParams(URLUtils.URL_CANCELAPPLYTRANSFER);
        Utils.setUrlParams(params, new String[]{"mmcx", "mmcx"});
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_CANCEL_RETURN_MONEY);
    }

    /**
     * 申请退押金
     */
    private void applyRefund() {
        // Shows the progress dialog with false as the third argument; the TYPE_URL_APPLY_REFUND
        // case in the handler hides it when the reply arrives.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING, false);
        RequestParams params = new RequestParams(URLUtils.URL_APPLYREFUND);
        Utils.setUrlParams(params, new String[]{"mmcx", "mmcx"});
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_APPLY_REFUND);
    }

    /**
     * 取消退押金
     */
    private void cancelRefund() {
        // The reply returns through the TYPE_URL_CANCEL_APPLY_REFUND case, which goes back to the
        // normal deposit view on success.
        Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING, false);
        RequestParams params = new RequestParams(URLUtils.URL_CANCELAPPLYREFUND);
        Utils.setUrlParams(params, new String[]{"mmcx", "mmcx"});
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_CANCEL_APPLY_REFUND);
    }

    @Override
    public void accountStatusChange() {
        if (!UserManager.AccountStatus.getIsAccountLogin()) { // 账户登出的情况下 相当于是初始化钱包页面
            // On logout the balance shows the RETURN_CODE_ZERO text, and both deposit layouts are
            // hidden; the gift, card and refund-label views keep their last values.
            balanceText.setText(Constant.RETURN_CODE_ZERO);
            if (noMoneyPopup != null && noMoneyPopup.isShowing()) {
                noMoneyPopup.dismiss();
            }
            refundLayout.setVisibility(View.GONE);
            refundingLayout.setVisibility(View.GONE);
        } else {
            Utils.LogUtils(" Flush Wallet ");
            requestWallet(9); // 请求钱包数据
        }
    }
}
