/*
 * Runs the wallet screen: it loads the balance, deposit and balance-return state from the server
 * and shows them, and it offers recharge, balance-return, deposit-refund and card-buy actions.
 * Each network call goes through NetUtils.postRequest with this fragment's handler and a type
 * constant, and the handler switches on msg.arg1 to parse the JSON reply and update the views.
 * Most successful actions either refetch the wallet (request(9)) or set isStatusHasChanged so that
 * onResume refetches after a 2-second delay. The fragment listens to AccountStatusNotifier only
 * while it is visible, and reacts to login and logout through accountStatusChange.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.TradeDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *      钱包页面：充值、退余额、退押金、买卡等入口
 */
@ContentView(R.layout.fragment_wallet)
public class WalletFragment extends Fragment implements AccountStatusListener {
    @ViewInject(R.id.img_wallet_trade_details)
    private Button img_wallet_trade_details;        //交易明细
    @ViewInject(R.id.tv_recharge)
    private TextView tv_recharge;                   //去充值
    /**
     * Its text gets a red span over a fixed character range in initViews, so the layout string
     * must be at least 13 characters long.
     */
    @ViewInject(R.id.tv_wallet_low_fifteen)
    private TextView tv_wallet_low_fifteen;
    @ViewInject(R.id.tv_wallet_return_pledge)
    private TextView tv_wallet_return_pledge;      //退余额按钮

    @ViewInject(R.id.fl_wallet_container)
    private FrameLayout fl_wallet_container;
    @ViewInject(R.id.ll_wallet_card_buy)
    private LinearLayout ll_wallet_card_buy;        //买卡
    @ViewInject(R.id.tv_wallet_money_num)
    private TextView tv_wallet_money_num;           //总余额
    @ViewInject(R.id.tv_wallet_free_num)
    private TextView tv_wallet_free_num;            //虚拟余额
    @ViewInject(R.id.tv_wallet_free_money_num)
    private TextView tv_wallet_free_money_num;        //赠送金额
    @ViewInject(R.id.tv_wallet_recharge_num)
    private TextView tv_wallet_recharge_num;        //充值余额
    @ViewInject(R.id.ll_wallet_notice_cave)
    private LinearLayout ll_wallet_notice_cave;        //钱包通知列表
    /**
     * This injected view is never touched; the notice rows are built as separate inflated items in
     * setWalletNoticeText.
     */
    @ViewInject(R.id.tv_wallet_notice_service_bill)
    private TextView tv_wallet_notice_service_bill;
    @ViewInject(R.id.ll_wallet_quit_pledge)
    private LinearLayout ll_wallet_quit_pledge;        //退押申请
    @ViewInject(R.id.tv_wallet_pledge_num)
    private TextView tv_wallet_pledge_num;            //押金额度

    @ViewInject(R.id.ll_wallet_cancel_quit_pledge)
    private LinearLayout ll_wallet_cancel_quit_pledge;    // 取消申请退押
    @ViewInject(R.id.tv_wallet_cancel_quit_pledge_num)
    private TextView tv_wallet_cancel_quit_pledge_num;    //已申请。。。额度

    @ViewInject(R.id.ll_wallet_free_money_notice)
    private LinearLayout ll_wallet_free_money_notice;   //赠送金额提示

    private LinearLayout fragment_wallet;

    private LocalBroadcastManager localBroadcastManager;

    private RelativeLayout rl_wallet_bottom_mypledge;

    /**
     * Rebuilt on every call to cancelReturnPledgePw and kept in a field so the
     * TYPE_URL_CANCEL_REFUND_YJ reply can dismiss it.
     */
    private UsingCarDialog dialog;                          //取消退押金确认
    /**
     * Built lazily once, then reused on later taps of the balance-return button.
     */
    private UsingCarDialog cancelReturnMonryDialog;         //取消退余额
    private UsingCarDialog newPledgeNoticeDialog;
    private UsingCarDialog usingCarDialog;

    private WalletNoMoneyPw walletNoMoneyPw;

    /**
     * Starts true, so onHiddenChanged does not refetch until an index reply with a non-zero return
     * code sets it to false.
     */
    private boolean isWalletPageInitSuccess = true;
    /**
     * Deposit amount text from the last index reply whose deposit was above 0; both pledge views
     * display it.
     */
    private String pledgeNum;
    /**
     * Raw notice text from the server, kept so it can be passed to ReturnPledgeActivity as an
     * intent extra.
     */
    private String walletServiceBillNotice;

    /**
     * Volatile because click listeners and handler code write it and onResume reads it; it is
     * cleared as soon as onResume schedules a refresh.
     */
    private volatile boolean isStatusHasChanged = false;        //回到页面时是否需要刷新数据

    /**
     * Set from transferState in setWalletData, set to true by onActivityResult, and set to false
     * by a successful cancel reply. It decides what the balance-return button does.
     */
    private volatile boolean isReturnMoneying = false;          //退余额是否处理中

    /**
     * Looks up a vendor bit constant and a flags field on WindowManager.LayoutParams by
     * reflection, sets or clears that bit, and writes the attributes back. It returns true only if
     * every reflective step succeeds; any exception, such as a missing field, is swallowed and
     * false is returned.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean bDark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (bDark) {
                    // Example: with bit 4 and value 1, OR gives 5; clearing with AND NOT turns 5
                    // back into 1, and other bits are left as they were.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */

    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Reads an int flag from a platform class looked up by name and calls the window's
        // setExtraFlags(int, int) by reflection. The result is true only when the class, field and
        // method all resolve and the call does not throw.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Only logs a fixed message for each broadcast and reads nothing from the intent.
     */
    public class WalletReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Utils.LogUtils("WalletReciver: msg");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills every @ViewInject field, so those
        // fields are null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, which hides views and may trigger replies that use the
        // listeners wired up here.
        initViews();
        initData();
        // This runs after the listeners and first requests are set up. onDestroy releases
        // AdManager.
        AdManager.getInstance().loadAd(getActivity(), fl_wallet_container, null);
    }public WalletFragment() {    }

    /**
     * Turns a numeric code into a POST: 9 fetches the wallet index and 14 requests a deposit
     * refund, and any other code does nothing. The reply reaches handler with arg1 set to the type
     * constant passed here.
     */
    public void request(int requestCode) {
        RequestParams params;
        switch (requestCode) {
            case 9:                //获取钱包各项信息
                params = new RequestParams(URLUtils.URL_WALLET_INDEX);
                Utils.setUrlParams(params, "mmcx", "mmcx");
                NetUtils.postRequest(handler, params, Constant.TYPE_URL_WALLET_INDEX);
                break;

            case 14:                   //押金退款
                params = new RequestParams(URLUtils.URL_REFUND_YJ);
                Utils.setUrlParams(params, "mmcx", "mmcx");
                NetUtils.postRequest(handler, params, Constant.TYPE_URL_REFUND_YJ);
                break;
        }
    }

    /**
     * 初始化界面、设置监听器
     */
    private void initViews() {
        // One try block covers all the wiring, so an exception part way through leaves the later
        // listeners unset.
        try {
            tv_wallet_return_pledge.setOnClickListener(noDoubleClickListener);

            // Uses a plain click listener, not the shared no-double-click one. A logged-out user
            // is sent to the register screen with a slide-in animation.
            img_wallet_trade_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.AccountStatus.getIsAccountLogin()) {//未登录
                        Intent intent = new Intent(getWalletFragmentContext(), RegisterActivity.class);
                        intent.putExtra(Constant.SATRT_TYPE, Constant.ACCOUNT_NOLOGIN);
                        startActivity(intent);
                        getWalletFragmentContext().overridePendingTransition(R.anim.slide_from_rigtt_in, 0);
                    } else {
                        Intent intent = new Intent(getWalletFragmentContext(), TradeDetailsActivity.class);
                        startActivity(intent);
                    }
                }
            });

            tv_recharge.setOnClickListener(noDoubleClickListener);
            ll_wallet_quit_pledge.setOnClickListener(noDoubleClickListener);
            ll_wallet_cancel_quit_pledge.setOnClickListener(noDoubleClickListener);
            ll_wallet_card_buy.setOnClickListener(noDoubleClickListener);

            //提示文字中第4到第13个字符标红
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            SpannableString spannableString = new SpannableString(tv_wallet_low_fifteen.getText());
            // End is exclusive, so the red span covers indices 4 to 12, which is nine characters.
            // If the text is shorter than 13 characters, setSpan throws and the catch logs it.
            spannableString.setSpan(span, 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_wallet_low_fifteen.setText(spannableString);

        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    private void initData() {
        // A logged-out user gets no wallet request; the pledge row is hidden instead.
        if (UserManager.AccountStatus.getIsAccountLogin()) {//已登录
            request(9);//获取钱包信息
        } else {
            if (walletNoMoneyPw != null && walletNoMoneyPw.isShowing()) {
                walletNoMoneyPw.dismiss();
            }
            ll_wallet_quit_pledge.setVisibility(View.GONE);
        }

        // The notice is fetched whether or not the user is logged in; it sends only the location.
        getWalletNotice();//获取钱包的通知
        // Registration also happens in onHiddenChanged when the page is shown again. onDestroyView
        // and onHiddenChanged(true) undo it.
        AccountStatusNotifier.getInstance().register(this);
    }

    /**
     * One listener serves several views and switches on the clicked view's id. Setting
     * isStatusHasChanged before leaving the page makes onResume refresh the wallet when the user
     * returns.
     */
    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wallet_return_pledge:               //退余额按钮
                    if (!UserManager.AccountStatus.getIsAccountLogin()) { // 未登录
                        Utils.startRegisterActivity(getWalletFragmentContext(), Constant.ACCOUNT_NOLOGIN);
                        isStatusHasChanged = true;
                    } else {
                        // While a balance return is pending, the button offers to cancel it;
                        // otherwise it opens the return screen.
                        if (isReturnMoneying) {
                            if (cancelReturnMonryDialog == null) {
                                UsingCarDialog.Builder alertDialogBuilder = new UsingCarDialog.Builder(getWalletFragmentContext());
                                // The positive button, labelled 取消, only dismisses. The negative
                                // button, labelled 确定, sends the cancel request.
                                cancelReturnMonryDialog = alertDialogBuilder.setTitle("提示")
                                        .setContentView1(Constant.NOTICE_MAKE_SURE_CANCEL)
                                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                cancelReturnMonryDialog.dismiss();
                                            }
                                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                cancelReturnMoney();
                                                cancelReturnMonryDialog.dismiss();
                                            }
                                        }).create();
                            }
                            cancelReturnMonryDialog.show();
                        } else {
                            Intent intent = new Intent(getWalletFragmentContext(), ReturnPledgeActivity.class);
                            intent.putExtra(Constant.WALLET_SERVICE_BILL_NOTICE, walletServiceBillNotice);
                            // Started from the fragment, not the activity, so this fragment's
                            // onActivityResult receives the result under
                            // RETURN_MONEY_REQUEST_CODE.
                            WalletFragment.this.startActivityForResult(intent, RETURN_MONEY_REQUEST_CODE);
                        }


                    }
                    break;

                case R.id.ll_wallet_card_buy:              //买卡
                    Intent intent = new Intent(getWalletFragmentContext(), CardBuyActivity.class);
                    startActivity(intent);
                    break;

                case R.id.tv_recharge:                       //去充值
                    if (!UserManager.AccountStatus.getIsAccountLogin()) { // 未登录
                        Utils.startRegisterActivity(getWalletFragmentContext(), Constant.ACCOUNT_NOLOGIN);
                    } else {                                                        // 已登录
                        // isFirstPledgeType comes from the last index reply: 0 goes to first
                        // recharge, 1 goes to regular recharge, and -1, still the initial value
                        // before any reply, shows the toast.
                        if (isFirstPledgeType == 0) { // 首次充值
                            // If the location/GPS check fails, nothing starts and no refresh is
                            // scheduled.
                            if (LocationGPSUtils.isLocationAndGPSOpen(getWalletFragmentContext())) {
                                isStatusHasChanged = true;
                                Intent intent1 = new Intent(getWalletFragmentContext(), FirstRechargeActivity.class);
                                startActivity(intent1);
                            }
                        } else if (isFirstPledgeType == 1) {
                            isStatusHasChanged = true;
                            Intent intent2 = new Intent(getWalletFragmentContext(), RechargeActivity.class);
                            startActivity(intent2);
                        } else {
                            Utils.ToastUtils("钱包页面数据未初始化,请稍后或检查您的网络");
                        }
                    }
                    break;


                case R.id.ll_wallet_quit_pledge:         //退押金按钮
                    if (!UserManager.AccountStatus.getIsAccountLogin()) { // 未登录
                        Utils.startRegisterActivity(getWalletFragmentContext(), Constant.ACCOUNT_NOLOGIN);
                        isStatusHasChanged = true;
                    } else {                        // 已经登录
                        applyQuitPledge();
                    }
                    break;
                case R.id.ll_wallet_cancel_quit_pledge:  //取消退押金按钮
                    if (!UserManager.AccountStatus.getIsAccountLogin()) { // 未登录
                        Utils.startRegisterActivity(getWalletFragmentContext(), Constant.ACCOUNT_NOLOGIN);
                        isStatusHasChanged = true;
                    } else {                        // 已经登录
                        cancelApplyQuitPledge();
                    }
                    break;
            }
        }
    };

    /**
     * Shows a progress dialog that the handler's TYPE_URL_APPLY_REFUND case hides when the reply
     * arrives.
     */
    private void applyQuitPledge() {
        Utils.showProgressDialog(getWalletFragmentContext(), Constant.PROGRESSDIALOG_SUBMITING, false);
        RequestParams params = new RequestParams(URLUtils.URL_APPLYREFUND);
        Utils.setUrlParams(params, "mmcx", "mmcx");
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_APPLY_REFUND);
    }

    /**
     * Same pattern as applyQuitPledge; the TYPE_URL_CANCEL_APPLY_REFUND case hides the dialog.
     */
    private void cancelApplyQuitPledge() {
        Utils.showProgressDialog(getWalletFragmentContext(), Constant.PROGRESSDIALOG_SUBMITING, false);

        RequestParams params = new RequestParams(URLUtils.URL_CANCELAPPLYREFUND);
        Utils.setUrlParams(params, "mmcx", "mmcx");
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_CANCEL_APPLY_REFUND);
    }

    /**
     * getActivity() returns null while the fragment is detached, so callers assume it is attached.
     */
    private FragmentActivity getWalletFragmentContext() {
        return WalletFragment.this.getActivity();
    }


    /**
     * 发送取消退押金请求
     */
    private void cancelReturnPledge(String url) {
        // The reply is routed to the TYPE_URL_CANCEL_REFUND_YJ case, which dismisses the
        // confirmation dialog and refetches the wallet.
        RequestParams params = new RequestParams(url);
        Utils.setUrlParams(params, "mmcx", "mmcx");
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_CANCEL_REFUND_YJ);
    }

    /**
     * 取消退押金 确定对话框
     */
    private void cancelReturnPledgePw() {
        // A new dialog is built on every call and overwrites the field the handler uses to dismiss
        // it.
        dialog = new UsingCarDialog.Builder(getWalletFragmentContext()).setTitle(Constant.PROGRESSDIALOG_TITLE_NOTICE).
                setContentView1(Constant.WALLET_RETURNING_CONTENT).setPositiveButton(Constant.PROGRESSDIALOG_BUTTON_CANCLE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        }).setNegativeButton(Constant.PROGRESSDIALOG_BUTTON_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The confirm button does not dismiss the dialog itself; the reply handler does.
                cancelReturnPledge(URLUtils.URL_CANCELREFUND_YJ);
                isStatusHasChanged = true;
            }
        }).create();
        dialog.show();
    }


    @Override
    public void onDestroyView() {
        // Stops account-status callbacks once the views are gone, since accountStatusChange writes
        // to them.
        AccountStatusNotifier.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the loadAd call in onViewCreated.
        AdManager.getInstance().release();
    }

    /**
     * WalletFragment 显示或隐藏状态改变时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again, the wallet is refetched only if the last index reply
        // failed. Listener registration follows visibility.
        if (hidden == false) {
            if (!isWalletPageInitSuccess) {
                request(9);
            }
            AccountStatusNotifier.getInstance().register(this);
        } else {
            AccountStatusNotifier.getInstance().unregister(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * WalletFragment 显示或者界面回到前台时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so a second resume does not queue another refresh
        // unless an action sets the flag again.
        if (UserManager.AccountStatus.getIsAccountLogin() && isStatusHasChanged) {
            isStatusHasChanged = false;
            Message message = handler.obtainMessage();
            // 201 selects the handler's refresh case, which calls request(9) about 2 seconds after
            // resume.
            message.arg1 = 201;
            handler.sendMessageDelayed(message, 2 * 1000);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * NetUtils replies carry the type constant in arg1 and the JSON string in obj. Any exception
     * in a case, including a null or malformed body, is caught and logged, and that case is
     * abandoned.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                BaseBean baseBean = null;
                switch (msg.arg1) {
                    // Parses obj as XEBean without using the result, then re-issues the request
                    // whose code is in arg2.
                    case 1:  //解析后按 arg2 发起请求
                        JSON.parseObject((String) msg.obj, XEBean.class);
                        request(msg.arg2);
                        break;
                    case Constant.TYPE_URL_WALLET_INDEX:  //钱包页面信息
                        WalletIndexBean walletIndexBean = JSON.parseObject((String) msg.obj, WalletIndexBean.class);
                        // The progress dialog is hidden whatever the return code is.
                        Utils.hideProgressDialog();
                        if (Constant.RETURN_CODE_ZERO.equals(walletIndexBean.getReturnCode())) {
                            setWalletData(walletIndexBean.getData());
                            isWalletPageInitSuccess = true;
                        } else {
                            // A failed reply leaves the old view values in place and lets
                            // onHiddenChanged retry. The server message is shown only for the
                            // RETURN_CODE_NEGATIVE_HUNDRED code.
                            isWalletPageInitSuccess = false;
                            if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(walletIndexBean.getReturnCode())) {
                                Utils.ToastUtils(walletIndexBean.getReturnMsg());
                            }
                        }
                        break;
                    case Constant.TYPE_URL_CANCEL_REFUND_YJ:        //取消退押金
                        if (dialog != null)
                            dialog.dismiss();
                        request(9);
                        break;
                    case Constant.TYPE_URL_WALLET_NOTICE_TEXT: //获取钱包通知
                        // A notice failure is swallowed silently, so the notice area simply stays
                        // as it was.
                        try {
                            WalletServiceBillBean walletServiceBillBean = JSON.parseObject((String) msg.obj, WalletServiceBillBean.class);
                            if (Constant.RETURN_CODE_ZERO.equals(walletServiceBillBean.getReturnCode())) {
                                setWalletNoticeText(walletServiceBillBean);
                            }
                        } catch (Exception e) {
                        }

                        break;
                    case Constant.TYPE_URL_APPLY_REFUND:   //申请退押金
                        Utils.hideProgressDialog();
                        baseBean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(baseBean.getReturnCode())) {//申请退领成功
                            // The view switches to the applying state at once, then the wallet is
                            // refetched to confirm it.
                            setApplyquitingPledgeView();
                            request(9);
                        }
                        // The server message is shown on both success and failure.
                        Utils.ToastUtils(baseBean.getReturnMsg());
                        break;
                    case Constant.TYPE_URL_CANCEL_APPLY_REFUND: //取消申请退押金
                        Utils.hideProgressDialog();
                        baseBean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(baseBean.getReturnCode())) {//取消退领成功
                            setHasPledgeView();
                            request(9);
                        }
                        Utils.ToastUtils(baseBean.getReturnMsg());
                        break;
                    case Constant.TYPE_URL_CANCEL_RETURN_MONEY:  //取消退余额
                        Utils.hideProgressDialog();
                        BaseBean cancelBean = JSON.parseObject((String) msg.obj, BaseBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(cancelBean.getReturnCode())) {//取消退领成功
                            // Only a successful cancel puts the button back to 退余额, so a failure
                            // leaves it offering to cancel.
                            isReturnMoneying = false;
                            tv_wallet_return_pledge.setText("退余额");
                        }
                        Utils.ToastUtils(cancelBean.getReturnMsg());
                        break;
                    case 201: //刷新数据
                        // Posted by onResume with a delay; see the arg1 set there.
                        request(9);
                        break;
                }

            } catch (Exception e) {
                Utils.LogUtils("WalletFragment handler: " + e.toString());
            }

        }
    };

    private boolean isShow = true;
    /**
     * -1 means no wallet reply yet; setWalletData overwrites it with the server's isFirstChange.
     */
    private int isFirstPledgeType = -1;
    private boolean isFirstInitPledgeData = true;
    /**
     * Request code for ReturnPledgeActivity, checked in onActivityResult.
     */
    private final int RETURN_MONEY_REQUEST_CODE = 201;
    /**
     * Result code that ReturnPledgeActivity must return for the page to mark a balance return as
     * pending.
     */
    private final int RETURN_MONEY_RESULT_CODE = 1;

    /**
     * 设置钱包页面数据
     */
    private void setWalletData(WalletIndexBean.DataBean dataBean) {
        try {
            // The same server value is shown as both the total and the recharge balance.
            tv_wallet_money_num.setText(dataBean.getUserCurrentBalance());
            tv_wallet_recharge_num.setText(dataBean.getUserCurrentBalance());
            tv_wallet_free_num.setText("" + dataBean.getUserVirtualBalance());

            // Stored for the recharge click, which branches on 0 and 1.
            isFirstPledgeType = dataBean.getIsFirstChange();

            int transferState = dataBean.getTransferState();    //  退余额状态： 1 表示退余额处理中
            // Only transferState 1 counts as a pending return; any other value clears it.
            isReturnMoneying = transferState == 1;

            if (isReturnMoneying) {
                tv_wallet_return_pledge.setText("取消退余额");
            } else {
                tv_wallet_return_pledge.setText("退余额");
            }


            // The balance is a string parsed as a double. For example, "5.00" gives 5.0, which is
            // above 0, so the row shows "(赠送5.00)". A null or non-numeric value throws, and the
            // catch skips every later step.
            if (Double.parseDouble(dataBean.getUserVirtualBalance()) > 0) {//赠送余额
                ll_wallet_free_money_notice.setVisibility(View.VISIBLE);
                tv_wallet_free_money_num.setVisibility(View.VISIBLE);
                tv_wallet_free_money_num.setText("(赠送" + dataBean.getUserVirtualBalance() + ")");
            } else {
                tv_wallet_free_money_num.setVisibility(View.GONE);
                ll_wallet_free_money_notice.setVisibility(View.GONE);
            }

            // With a deposit above 0, a refundStatus equal to RETURN_CODE_ZERO means a plain held
            // deposit; any other status shows the cancel-refund row. With no deposit, both rows
            // are hidden.
            if (Double.parseDouble(dataBean.getUserDeposit()) > 0) {
                pledgeNum = dataBean.getUserDeposit();//押金余额
                if (Constant.RETURN_CODE_ZERO.equals(dataBean.getRefundStatus())) {//有押金
                    setHasPledgeView();
                } else {
                    setApplyquitingPledgeView();
                }
            } else {
                ll_wallet_quit_pledge.setVisibility(View.GONE);
                ll_wallet_cancel_quit_pledge.setVisibility(View.GONE);
            }

            //判断是否显示买卡入口
            if (dataBean.getExistCard() == 0) {
                ll_wallet_card_buy.setVisibility(View.VISIBLE);
            } else {
                ll_wallet_card_buy.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.LogUtils("钱包 setWalletData：" + e.toString());
            Utils.LogException(e);
        }
    }

    /**
     * 显示取消申请退押的视图
     */
    private void setApplyquitingPledgeView() {
        // The apply and cancel rows are shown one at a time; this view and setHasPledgeView each
        // show one and hide the other.
        ll_wallet_quit_pledge.setVisibility(View.GONE);
        ll_wallet_cancel_quit_pledge.setVisibility(View.VISIBLE);
        // Shows whatever pledgeNum last held from setWalletData.
        tv_wallet_cancel_quit_pledge_num.setText(pledgeNum);
    }

    private void setHasPledgeView() {
        ll_wallet_quit_pledge.setVisibility(View.VISIBLE);
        ll_wallet_cancel_quit_pledge.setVisibility(View.GONE);
        tv_wallet_pledge_num.setText(pledgeNum);
    }

    /**
     * 设置钱包中的通知
     */
    private void setWalletNoticeText(WalletServiceBillBean walletServiceBillBean) {
        // Without data, the previously stored notice text is kept and displayed again.
        if (walletServiceBillBean != null && walletServiceBillBean.getData() != null)
            walletServiceBillNotice = walletServiceBillBean.getData().getTotalAccountInfo();
        if (Utils.isStringNull(walletServiceBillNotice))
            return;
        // The pipe is escaped because split takes a regex. For example, "a|b" yields two rows.
        // Each row is appended to whatever the container already holds.
        String[] billString = walletServiceBillNotice.split("\\|");
        if (billString != null && billString.length > 0) {
            for (String s : billString) {
                // Inflated with the application context and no parent, then added to the notice
                // container.
                View view = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_item_wallet_notice, null);
                TextView tv_wallet_notice_service_bill = (TextView) view.findViewById(R.id.tv_item_wallet_notice);
                tv_wallet_notice_service_bill.setText(s);
                ll_wallet_notice_cave.addView(view);
            }
        }
    }

    @Override
    public void accountStatusChange() {
        if (UserManager.AccountStatus.getIsAccountLogin() == false) {//未登录
            tv_wallet_money_num.setText(Constant.RETURN_CODE_ZERO);
            if (walletNoMoneyPw != null && walletNoMoneyPw.isShowing()) {
                walletNoMoneyPw.dismiss();
            }
            ll_wallet_quit_pledge.setVisibility(View.GONE);
            ll_wallet_cancel_quit_pledge.setVisibility(View.GONE);
        } else {
            Utils.LogUtils(" Flush Wallet ");
            request(9);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wallet is refetched after any return from the balance-return screen. It is marked
        // pending at once only on RETURN_MONEY_RESULT_CODE, so the button reads 取消退余额 before the
        // refetch arrives.
        if (requestCode == RETURN_MONEY_REQUEST_CODE) {
            request(9);
            if (resultCode == RETURN_MONEY_RESULT_CODE) {
                isReturnMoneying = true;
                tv_wallet_return_pledge.setText("取消退余额");
            }
        }
    }

    /**
     * Sends the current coordinates as strings; the reply goes to the TYPE_URL_WALLET_NOTICE_TEXT
     * case.
     */
    private void getWalletNotice() {
        RequestParams params = new RequestParams(URLUtils.URL_WALLET_TRANSFERBALANCEINFO);
        Utils.setUrlParams(params, "Latitude", UserLocationService.getInstance().getLat() + "", "Longitude", UserLocationService.getInstance().getLon() + "");
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_WALLET_NOTICE_TEXT);
    }

    /**
     * 取消退余额
     */
    private void cancelReturnMoney() {
        // The TYPE_URL_CANCEL_RETURN_MONEY case in the handler hides this dialog and resets
        // isReturnMoneying on success.
        Utils.showProgressDialog(getWalletFragmentContext(), Constant.PROGRESSDIALOG_SUBMITING);
        RequestParams params = new RequestParams(URLUtils.URL_CANCELAPPLYTRANSFER);
        Utils.setUrlParams(params, "mmcx", "mmcx");
        NetUtils.postRequest(handler, params, Constant.TYPE_URL_CANCEL_RETURN_MONEY);
    }
}
