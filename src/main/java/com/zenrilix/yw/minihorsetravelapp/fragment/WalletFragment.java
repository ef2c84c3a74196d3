/*
 * Shows the user's wallet (balance, deposit amount and an unpaid-amount marker) and opens the
 * recharge, deposit-refund, instruction, trade and journey screens. Network calls take two steps
 * through messageHandler. NetUtils.postX8 first gets a key, the handler's case 1 passes that key
 * and msg.arg2 to sendRequest, and sendRequest posts the real request, whose reply comes back
 * under code 24 for the wallet index or 19 for the refund. An account status of "4" is treated as
 * logged out and gates data loads and most clicks. The needRefresh flag makes onResume reload the
 * wallet, and a Constant.BC_FLUSH_WALLET broadcast reloads or resets it at any time.
 */
package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityPledgeInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityWalletInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.RechargeActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.ReturnPledgeSucActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.TradeDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.DianZiWeiLan;
import com.zenrilix.yw.minihorsetravelapp.bean.WalletIndexBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

/****
 * 钱包
 */
public class WalletFragment extends Fragment implements View.OnClickListener {
    /**
     * Written only by newInstance, so each call replaces both statics with the newest fragment and
     * its host activity.
     */
    private static WalletFragment instance;
    /**
     * newInstance casts its argument to this type, so passing any other Activity throws
     * ClassCastException.
     */
    private static MainPageActivity mainPageActivity;
    private View rootView;
    private TextView rechargeButton;
    private RelativeLayout myPledgeLayout;
    private View returnPledgeView;
    private TextView returnPledgeCancelText;
    private TextView returnPledgeOkText;
    private ImageView returnPledgeCloseImage;
    private PopupWindow returnPledgePopup;
    private TextView moneyNumText;
    private TextView unpaidText;
    private RelativeLayout instructionLayout;
    private RelativeLayout pledgeLayout;
    private RelativeLayout tradeDetailsLayout;
    private RelativeLayout journeyDetailsLayout;
    private TextView pledgeActionText;
    private TextView pledgeNumText;
    /**
     * Created and registered in initData and unregistered in onDestroy, so these two calls must
     * stay paired on the same host activity.
     */
    private WalletFlushReceiver flushReceiver;
    //用户是否存在保证金记录 ，默认不存在
    private boolean hasDeposit = false;

    private boolean unusedFlag = false;

    //从充值界面或 注册时跳转回钱包界面需要刷新
    private volatile boolean needRefresh = false;

    /**
     * Every network reply and key lookup lands here, on the thread of the Looper this no-argument
     * Handler bound to when the fragment was constructed, so the UI writes below run on that
     * thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                XEBean bean;
                // msg.arg1 names the kind of reply: 1 is the key step, 24 the wallet index, 19 the
                // refund result and 600 fence data.
                switch (msg.arg1) {
                    //获取 x8 key 后发送请求
                    case 1:
                        // The key arrives in the XEBean's returnMsg, and arg2 carries the request
                        // id given to postX8, e.g. 9 for the wallet index or 14 for the refund.
                        bean = JSON.parseObject((String) msg.obj, XEBean.class);
                        sendRequest(bean.getReturnMsg(), msg.arg2);
                        break;

                    case 24:
                        WalletIndexBean walletIndexBean = JSON.parseObject((String) msg.obj, WalletIndexBean.class);
                        // Only a zero return code fills the views; any other code except the
                        // logged-out one is ignored silently.
                        if (Constant.RETURN_CODE_ZERO.equals(walletIndexBean.getReturnCode())) {//成功
                            setWalletData(walletIndexBean.getData());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(walletIndexBean.getReturnCode())) {
                            // Marks the account as status "4", which every login check in this
                            // class reads as logged out, then shows the server message and resets
                            // the logged-out state.
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), walletIndexBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        }
                        break;
                    case 19:
                        bean = JSON.parseObject((String) msg.obj, XEBean.class);
                        // The confirmation popup closes before the result is checked, so it also
                        // closes on failure replies.
                        if (returnPledgePopup.isShowing()) returnPledgePopup.dismiss();

                        //成功
                        if (Constant.RETURN_CODE_ZERO.equals(bean.getReturnCode())) {
                            if (returnPledgePopup.isShowing()) returnPledgePopup.dismiss();

                            //申请退还保证金成功 ，改为保证金为0的显示 和存在标记，并跳转记录界面
                            Utils.setAccoountStatus("2");
                            // The status was set to "2" just above, which the recharge click then
                            // treats as deposit already returned. The wallet is reloaded so the
                            // deposit shows its new value, and returnMsg is passed on as the
                            // refund amount.
                            Utils.reflushTopTextStatus();
                            NetUtils.postX8(messageHandler, Constant.ACCESSKEY_WALLET_INDEX, 1, 9);//更新下钱包信息
                            Intent intent = new Intent(getActivity(), ReturnPledgeSucActivity.class);
                            intent.putExtra(Constant.RETURN_PLEDGE_NUM, bean.getReturnMsg());
                            startActivity(intent);

                            //申请退还保证金失败
                        } else if (Constant.RETURN_CODE_NEGATIVE__THREE_HUNDRED.equals(bean.getReturnCode())) {
                            Utils.ToastUtils(getActivity(), bean.getReturnMsg());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(bean.getReturnCode())) {//退还保证金时被注销
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), bean.getReturnMsg());
                        } else {
                            Utils.ToastUtils(getActivity(), bean.getReturnMsg());
                        }
                        break;

                    case 600:
                        DianZiWeiLan dianZiWeiLan = JSON.parseObject((String) msg.obj, DianZiWeiLan.class);
                        if ("0".equals(dianZiWeiLan.getReturnCode())) {

                            // Draws each fence returned by the server onto the shared map held by
                            // UseCarFragment.
                            for (int i = 0; i < dianZiWeiLan.getData().size(); i++) {
                                //画电子围栏
                                Utils.drawDianZiWeiLanTest2(UseCarFragment.aMap2, dianZiWeiLan.getData().get(i));
                            }
                        } else {
                            Utils.ToastUtils(getActivity(), dianZiWeiLan.getReturnMsg());
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // A null obj, malformed JSON or missing data is only logged, and the views keep
                // their previous values.
                Utils.LogUtils("WalletFragment handler: " + e.toString());
            }
        }
    };

    private boolean unusedSwitch = true;


    /**
     * The same call both creates the fragment and stores the host activity in a static, replacing
     * any earlier one.
     */
    public static WalletFragment newInstance(Activity activity) {
        mainPageActivity = (MainPageActivity) activity;
        instance = new WalletFragment();
        return instance;
    }

    //初始化 数据 - 钱包 首页
    private void initData() {

        // Read from the application context, so the check works before the fragment's own views
        // have loaded.
        String accountStatus = Utils.getAccoountStatus(MyApp.getAppContext());
        // The wallet is requested through key step 1 with id 9, whose reply comes back as code 24.
        if (!"4".equals(accountStatus)) {//未登录 ，不加载数据
            NetUtils.postX8(messageHandler, Constant.ACCESSKEY_WALLET_INDEX, 1, 9);
        } else {


            // When logged out, the "charge to use" text is shown and hasDeposit is reset, so
            // tapping the deposit row leads to registration instead of the refund popup.
            hasDeposit = false;
            pledgeActionText.setText(Constant.WALLET_CHARGE_USECAR);
        }
        //广播 刷新钱包界面
        flushReceiver = new WalletFlushReceiver();
        // Registered on the host activity, so onDestroy must unregister it through getActivity()
        // on that same activity.
        getActivity().registerReceiver(flushReceiver, new IntentFilter(Constant.BC_FLUSH_WALLET));
    }

    //初始化钱包界面数据
    private void setWalletData(WalletIndexBean.DataBean data) {
        try {
            if (moneyNumText != null) {
                // The null check guards against initViews having failed before this view was
                // found.
                moneyNumText.setText(data.getUserCurrentBalance() + "");
            }

            // The deposit string is parsed as a number, so "0" and "0.00" both count as no
            // deposit, while "99.00" sets hasDeposit and shows the return-deposit action. A null
            // or non-numeric value throws, the exception is caught below, and the unpaid marker is
            // left as it was.
            if (0 != Double.parseDouble(data.getUserDeposit())) {//存在保证金记录
                hasDeposit = true;

                pledgeNumText.setText(data.getUserDeposit() + "");
                pledgeActionText.setText(Constant.WALLET_RETURN_PLEDGE);

            } else {//没有保证金记录
                hasDeposit = false;

                pledgeNumText.setText(data.getUserDeposit() + "");
                pledgeActionText.setText(Constant.WALLET_CHARGE_USECAR);
            }

            // Only the exact string "0" hides the marker; any other value, including null, shows
            // it.
            if ("0".equals(data.getIsExistUnpaid())) {//没有未支付的金额

                unpaidText.setVisibility(View.GONE);
            } else {//有未支付的金额

                unpaidText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // The balance may already be updated when a later step fails, so the screen can show
            // partly new data.
            Utils.LogUtils("钱包 setWalletData：" + e.toString());
        }

    }

    //初始化界面元素控件
    private void initViews() {
        try {
            rechargeButton = (TextView) rootView.findViewById(R.id.tv_recharge);
            rechargeButton.setOnClickListener(this);
            instructionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet_instruction);
            instructionLayout.setOnClickListener(this);
            pledgeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet_pledge);
            pledgeLayout.setOnClickListener(this);
            tradeDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet_trade_details);
            tradeDetailsLayout.setOnClickListener(this);
            journeyDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet_journey_details);
            journeyDetailsLayout.setOnClickListener(this);

            moneyNumText = (TextView) rootView.findViewById(R.id.tv_wallet_money_num);
            unpaidText = (TextView) rootView.findViewById(R.id.tv_wallet_isunpaid);
            pledgeNumText = ((TextView) rootView.findViewById(R.id.tv_pledge_num));//我的保证金
            pledgeActionText = ((TextView) rootView.findViewById(R.id.tv_one_dopledge));//我的保证金 操作

            myPledgeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_wallet_bottom_mypledge);
            myPledgeLayout.setOnClickListener(this);

            // The refund popup is inflated once with the application context and no parent, then
            // covers the full screen when the deposit row shows it.
            returnPledgeView = LayoutInflater.from(MyApp.appContext).inflate(R.layout.layout_return_pledge, null);
            returnPledgePopup = new PopupWindow(returnPledgeView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            returnPledgeCancelText = (TextView) returnPledgeView.findViewById(R.id.tv_return_pledge_cancle);
            returnPledgeCancelText.setOnClickListener(this);
            returnPledgeOkText = (TextView) returnPledgeView.findViewById(R.id.tv_return_pledge_ok);
            returnPledgeOkText.setOnClickListener(this);
            returnPledgeCloseImage = (ImageView) returnPledgeView.findViewById(R.id.img_return_pledge_close);
            returnPledgeCloseImage.setOnClickListener(this);



        } catch (Exception e) {
            // If a lookup fails, every field after it stays null, and later calls to that field
            // will throw.
            Utils.LogUtils("wallet: " + e.toString());
        }
    }


    /****
     * 请求   设置URL
     */
    public void sendRequest(String key, int msgID) {
        // Maps each request id to its URL and to the code its reply carries, always sending the
        // stored session key plus the freshly fetched access key.
        RequestParams params;
        switch (msgID) {
            // The refund request's reply returns under code 19.
            case 14://申请退还保证金
                params = new RequestParams(URLUtils.URL_REFUND_YJ);
                Utils.setUrlParams(params, "SessionKey", Utils.getSessionkeyFromSherf(), "Accesskey", key);
                NetUtils.postRequest(messageHandler, params, 19);
                break;
            // The wallet index reply returns under code 24.
            case 9://钱包首页
                params = new RequestParams(URLUtils.URL_WALLET_INDEX);
                Utils.setUrlParams(params, "SessionKey", Utils.getSessionkeyFromSherf(), "Accesskey", key);
                NetUtils.postRequest(messageHandler, params, 24);
                break;
            default:
                break;
        }
    }


    /**
     * Adds nothing to the base behaviour; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Most branches check the stored account status on every click instead of caching it, so a
        // login made on another screen takes effect right away.
        switch (v.getId()) {
            case R.id.rl_wallet_instruction://钱包说明
                Intent intent = new Intent(MyApp.appContext, ActivityWalletInstruction.class);
                startActivity(intent);
                break;
            case R.id.rl_wallet_pledge://保证金说明
                Intent intent2 = new Intent(MyApp.appContext, ActivityPledgeInstruction.class);
                startActivity(intent2);
                break;
            case R.id.tv_recharge://充值

                Utils.LogUtils("Wallet reCharge "+Utils.getAccoountStatus(MyApp.getAppContext()));
                // A logged-out user is sent to registration, and the break leaves before
                // needRefresh is set, so no reload follows.
                if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
                    Utils.startRegisterActivity(getActivity(), Constant.ACCOUNT_NOLOGIN);
                    break;
                }  else if ("2".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//已退还保证金 - 跳转交保证金

                            Intent regiI=new Intent(getActivity(), RegisterActivity.class);
                            regiI.putExtra(Constant.SATRT_TYPE,Constant.ACCOUNT_NOMONEY);
                            startActivity(regiI);

                            getActivity().overridePendingTransition(R.animator.start_up,0);
                } else {//充值界面
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
                //返回时刷新
            needRefresh=true;
            // Reached by the deposit-returned and recharge branches, so the wallet reloads when
            // the user comes back.
            break;
            //退还保证金约定的 取消
            case R.id.tv_return_pledge_cancle:
                if (returnPledgePopup.isShowing()) returnPledgePopup.dismiss();

                break;
            //退还保证金约定的 确认
            case R.id.tv_return_pledge_ok:
                // The access key for the refund is read from storage and exchanged for a request
                // key; id 14 then sends the refund, and the popup stays open until reply 19 closes
                // it.
                NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_APPLY_REFUND),
                        1, 14);

                //刷新
                needRefresh=true;


                break;

            case R.id.img_return_pledge_close://退还保证金约定的关闭按钮
                if (returnPledgePopup.isShowing()) returnPledgePopup.dismiss();

                break;
            //我的保证金
            case R.id.rl_wallet_bottom_mypledge:

                // hasDeposit comes only from the last wallet reply or the logged-out reset, so a
                // stale value can pick the wrong branch until the wallet reloads.
                if (hasDeposit) {//存在保证金记录

                    //退还保证金界面 -- 未登录的用户先去登录
                    if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
                        Utils.startRegisterActivity(getActivity(), Constant.ACCOUNT_NOLOGIN);
                        needRefresh=true;
                    } else {
                        // The guard stops the popup from being shown twice while it is already
                        // open.
                        if (!returnPledgePopup.isShowing())
                            returnPledgePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

                    }
                } else {//不存在保证金记录
                    //交保证金界面
                    if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
                        Utils.startRegisterActivity(getActivity(), Constant.ACCOUNT_NOLOGIN);
                        needRefresh=true;
                    } else {//跳转时携带数据
                        Intent regiI=new Intent(getActivity(), RegisterActivity.class);
                        regiI.putExtra(Constant.SATRT_TYPE,Constant.ACCOUNT_NOMONEY);
                        startActivity(regiI);
                        getActivity().overridePendingTransition(R.animator.start_up,0);
                        needRefresh=true;
                    }
                }

                break;

            case R.id.rl_wallet_journey_details://行程详情
                if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
                    Utils.startRegisterActivity(getActivity(), Constant.ACCOUNT_NOLOGIN);
                } else {
                    startActivity(new Intent(getActivity(), JourneyDetailsActivity.class));
                    needRefresh=true;
                }

                break;
            case R.id.rl_wallet_trade_details://交易详情 归属于钱包
                // This row builds the registration intent directly and never sets needRefresh,
                // unlike the other logged-out branches.
                if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
                    Intent regiI=new Intent(getActivity(), RegisterActivity.class);
                    regiI.putExtra(Constant.SATRT_TYPE,Constant.ACCOUNT_NOLOGIN);
                    startActivity(regiI);
                    getActivity().overridePendingTransition(R.animator.start_up,0);
                } else {//交易详情
                    startActivity(new Intent(getActivity(), TradeDetailsActivity.class));
                }


                break;

            default:
                break;
        }
    }

    //创建时
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so layout parameters on the root from XML are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.fragment_wallet, null);
        //初始化 view
        initViews();
        //初始化 数据
        initData();

        return rootView;
    }

    //销毁时 ，移除 receiver
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData, so the receiver stops getting broadcasts once the
        // fragment is destroyed.
        getActivity().unregisterReceiver(flushReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page is ended under the host activity's local class name.
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        // A logged-out user skips the reload, and needRefresh stays set until the next resume
        // while logged in.
        if ("4".equals(Utils.getAccoountStatus(MyApp.getAppContext()))) {//未登录
            return;
        } else {//非未登录
            //从充值界面或 注册时跳转回钱包界面需要刷新
            if (needRefresh) {
                // The flag is cleared only after the request is queued, so one return triggers one
                // reload.
                NetUtils.postX8(messageHandler, Constant.ACCESSKEY_WALLET_INDEX, 1, 9);
                needRefresh=false;
            }

        }


    }

    /**
     * 广播接收器 接收 刷新钱包界面的消息
     */
    private class WalletFlushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //刷新数据
            String accountStatus_ = Utils.getAccoountStatus(MyApp.getAppContext());
            // When logged out, the views are reset to the zero return-code constant and the unpaid
            // marker is hidden, all without a network call.
            if ("4".equals(accountStatus_)) {//未登录
                moneyNumText.setText(Constant.RETURN_CODE_ZERO);
                pledgeNumText.setText(Constant.RETURN_CODE_ZERO);
                pledgeActionText.setText(Constant.WALLET_CHARGE_USECAR);
                unpaidText.setVisibility(View.INVISIBLE);
            } else {
                Utils.LogUtils(" Flush Wallet ");
                // When logged in, the same key-then-request path as initData reloads the wallet.
                NetUtils.postX8(messageHandler, Constant.ACCESSKEY_WALLET_INDEX, 1, 9);
            }

        }
    }
}
