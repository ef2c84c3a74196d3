/*
 * Starts Alipay and WeChat payments for recharges, ride fees, deposits and card purchases. It
 * first asks the app server for an order, then hands that order to the payment SDK. Each public
 * entry method stores its arguments in fields, and a request builder reads those fields and posts
 * the request with a code that handler switches on. Alipay goes 6, then payV2 on a worker thread,
 * then 200; WeChat goes 2, then 18, then sendWXPayReq. The stored pay tag picks some request
 * parameters and which broadcast a successful Alipay result sends. A second call made before the
 * first flow ends overwrites the activity and amounts that the first flow still reads.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ALiPayBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.WXOrderBean;
import com.zenrilix.yw.minihorsetravelapp.bean.WXParams;

import payment.support.alipay.result.util.PayResult;

import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 支付工具类
 */
public class PayUtils {
    /**
     * Used for PayTask, toasts and result broadcasts. Every entry method that takes an Activity
     * sets it, while the ...ToNet methods reuse the last one.
     */
    private volatile Activity activity;
    private double pledgeNum;
    private volatile String doType;
    private volatile String areaGuid;
    private String cardGuid;
    private double wxPayNum;
    private volatile double rechargeNum;
    private String json = null;
    /**
     * When non-null, supplies UseGuid and UseDate for car-cost recharges, and it must be present
     * before a car-cost success is broadcast.
     */
    private volatile ReturnBicyBean returnBicyBean;

    /**
     * Created without a Looper, so it is bound to the thread that constructs PayUtils; the worker
     * thread in payV2 posts its result back here onto that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // arg1 is the code the request was posted with: 6 for the Alipay order, 2 for the
                // WeChat order, 18 for the WeChat call-up parameters and 200 for the Alipay SDK
                // result. Other codes are ignored.
                switch (msg.arg1) {
                    case 200:
                        // msg.obj is the map returned by PayTask.payV2 in payV2.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // The tag decides who is told: car cost, recharge or
                            // recharge-for-bill, and card buy each send their own broadcast.
                            String payTag = SherfUtils.getPayTag();
                            if (Constant.PAY_TAG_CAR_COST.equals(payTag)) {
                                if (returnBicyBean != null) {
                                    Intent intent = new Intent(Constant.BC_ACTION_PAYRESULT);
                                    intent.putExtra("BC_KEY_WXPAYRESULT", Constant.PAY_SUC_COST_RECAHRGE);
                                    activity.sendBroadcast(intent);
                                } else {
                                    Utils.LogUtils("returnBicyBean is  null");
                                }
                            } else if (Constant.PAY_TAG_PLEDGE.equals(payTag)) {
                            } else if (Constant.PAY_TAG_RECHARGE.equals(payTag) || Constant.PAY_TAG_RECHARGE_FOR_BILL.equals(payTag)) {
                                Intent intent = new Intent(Constant.BC_ACTION_PAYRESULT);
                                intent.putExtra("BC_KEY_WXPAYRESULT", Constant.PAY_SUC_RECAHRGE);
                                activity.sendBroadcast(intent);
                            } else if (Constant.PAY_TAG_CARD_BUY.equals(payTag)) {
                                Intent intent = new Intent(Constant.BC_ACTION_CARD_BUY);
                                intent.putExtra("bc_key_card_buy_result", 0);
                                activity.sendBroadcast(intent);
                            }
                            // Reset only after a success, so a later result is not routed by a
                            // stale tag; a failed status leaves the tag unchanged.
                            SherfUtils.setPayTag(Constant.PAY_TAG_DEFAULT);
                        } else {
                            Utils.ToastUtils("支付失败");
                        }
                        break;
                    case 2:
                        // A parse failure or a null data field throws, and the catch below turns
                        // that into a 支付失败 toast.
                        WXOrderBean wxOrderBean = JSON.parseObject((String) msg.obj, WXOrderBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(wxOrderBean.getReturnCode())) {
                            // This is the second WeChat step: the app id and prepay id go back to
                            // the server to get signed call-up parameters, and that reply arrives
                            // as case 18.
                            RequestParams params = new RequestParams(URLUtils.URL_CALLUPPAYMENT);
                            Utils.setUrlParams(params, new String[]{"appID", wxOrderBean.getData().getAppid(), "prepayId"
                                    , wxOrderBean.getData().getPrepay_id(), "tradetype", "APP"});
                            NetUtils.postRequest(handler, params, 18);
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(wxOrderBean.getReturnCode())) {
                            Utils.ToastUtils(wxOrderBean.getReturnMsg());
                        } else {
                            Utils.ToastUtils("支付失败: " + wxOrderBean.getReturnMsg());
                        }
                        break;
                    case 18:
                        WXParams wxParams = JSON.parseObject((String) msg.obj, WXParams.class);
                        if (Constant.RETURN_CODE_ZERO.equals(wxParams.getReturnCode())) {
                            sendWXPayReq(wxParams);
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(wxParams.getReturnCode())) {
                            Utils.ToastUtils(wxParams.getReturnMsg());
                        } else {
                            Utils.ToastUtils(wxParams.getReturnMsg());
                        }
                        break;
                    case 6:
                        // Kept in the json field. On success, data is the order string passed
                        // unchanged to the Alipay SDK.
                        json = (String) msg.obj;
                        ALiPayBean aLiPayBean = JSON.parseObject(json, ALiPayBean.class);
                        // A null parse result, for example from empty text, is dropped with no
                        // toast.
                        if (aLiPayBean != null) {
                            if (Constant.RETURN_CODE_ZERO.equals(aLiPayBean.getReturnCode())) {
                                payV2(aLiPayBean.getData());
                            } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(aLiPayBean.getReturnCode())) {
                                Utils.ToastUtils(aLiPayBean.getReturnMsg());
                            } else {
                                Utils.ToastUtils("支付失败: " + aLiPayBean.getReturnMsg());
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils(" PayUtils: " + e.toString());
                Utils.ToastUtils("支付失败");
            }
        }
    };
    /**
     * These stay at their defaults until a WeChat recharge sets them; WXPayPledgeToNet also reads
     * useGuid and useData.
     */
    private String useGuid = null;
    private String useData = null;
    /**
     * Every recharge overload except ALiPayReChargeAndCost overwrites ticketGuid and
     * isUseRideCard, with null when a shorter overload is used.
     */
    private String ticketGuid = "";
    private String isUseRideCard = "1";

    /**
     * Told of an Alipay result (0 = paid) by the older screens that pay through here.
     */
    public interface AliPayCallBack {
        void psotAlipayResult(int result);
    }

    /**
     * 支付宝充值 (older screens: amount only).
     */
    public void ALiPayReCharge(final Activity callerActivity, final double rechargeNum) {
        // Passes null for the ride bean and the ticket. The request still takes the car-cost form
        // if the stored pay tag says car cost.
        ALiPayReCharge(callerActivity, rechargeNum, null, null);
    }

    /**
     * 微信充值 (older screens: amount, use guid and date only).
     */
    public void WXPayRecharge(final Activity callerActivity, final double wxPayNum, final String useGuid, final String useData) {
        WXPayRecharge(callerActivity, wxPayNum, useGuid, useData, null, null);
    }

    /**
     * 支付宝交押金 (older screens: with the amount and deposit type of the last call).
     */
    public void ALiPayPledge(final Activity callerActivity) {
        // Reuses the pledgeNum and doType stored by the last three-argument call; before any such
        // call they are 0.0 and null.
        ALiPayPledge(callerActivity, pledgeNum, doType);
    }

    /**
     * 微信交押金 (older screens: with the amount and deposit type of the last call).
     */
    public void WXPayPledge(final Activity callerActivity) {
        // Same reuse as ALiPayPledge(Activity), through the WeChat order request.
        WXPayPledge(callerActivity, pledgeNum, doType);
    }

    /**
     * 支付宝充值并支付骑行费用。
     */
    public void ALiPayReChargeAndCost(final Activity callerActivity, final double rechargeNum, ReturnBicyBean returnBicyBean) {
        this.activity = callerActivity;
        this.rechargeNum = rechargeNum;
        this.returnBicyBean = returnBicyBean;
        // Unlike ALiPayReCharge, this keeps the earlier areaGuid, ticketGuid and isUseRideCard.
        aliPayRecharge();
    }


    /**
     * 支付宝充值。
     */
    public void ALiPayReCharge(final Activity callerActivity, final double rechargeNum, ReturnBicyBean returnBicyBean, String ticketGuid) {
        ALiPayReCharge(callerActivity, rechargeNum, returnBicyBean, ticketGuid, null);
    }


    /**
     * 支付宝充值。
     */
    public void ALiPayReCharge(final Activity callerActivity, final double rechargeNum, ReturnBicyBean returnBicyBean, String ticketGuid, String isUseRideCard) {
        this.activity = callerActivity;
        this.rechargeNum = rechargeNum;
        this.returnBicyBean = returnBicyBean;
        this.areaGuid = ""; // 重置区域，避免使用之前的值
        this.ticketGuid = ticketGuid;
        this.isUseRideCard = isUseRideCard;
        aliPayRecharge();
    }


    /**
     * 支付宝请求服务器 充值。
     */
    private void aliPayRecharge() {
        try {
            RequestParams params = new RequestParams(URLUtils.URL_ALIPAY_RECHARGE);
            // The pay tag, not returnBicyBean, picks the parameter set: with the car-cost tag but
            // no bean, UseGuid and UseDate are sent empty.
            boolean isCarCost = Constant.PAY_TAG_CAR_COST.equals(SherfUtils.getPayTag());
            String[] dataArr = null;
            if (isCarCost) {
                if (returnBicyBean != null) {
                    Utils.LogUtils("WXPAY_TAG_CAR_COST");
                    // Only the part before the first "T" is sent as UseDate, so a date-time value
                    // is cut down to its date part.
                    dataArr = returnBicyBean.getData().getUseDate().split("T");
                    Utils.LogUtils("dataArr0" + dataArr[0]);
                }
                // rechargeNum + "" uses Double.toString, so 10 is sent as "10.0".
                Utils.setUrlParams(params, new String[]{
                        "doMoney", rechargeNum + "", "say", "余额不足"
                        , "UseGuid", returnBicyBean == null ? "" : returnBicyBean.getData().getUseGuid()
                        , "UseDate", dataArr == null ? "" : dataArr[0]
                        , "AreaGuid", areaGuid});
            } else {
                // A bill recharge adds the ride-card flag and the ticket and sends say "1"; a
                // plain recharge sends an empty say.
                if (Constant.PAY_TAG_RECHARGE_FOR_BILL.equals(SherfUtils.getPayTag())) {
                    Utils.setUrlParams(params, new String[]{
                            "doMoney", rechargeNum + ""
                            , "say", "1", "UseGuid", "", "UseDate", ""
                            , "useRideCard", isUseRideCard, "TicketGuid", ticketGuid, "AreaGuid", areaGuid});
                } else {
                    Utils.setUrlParams(params, new String[]{
                            "doMoney", rechargeNum + ""
                            , "say", "", "UseGuid", "", "UseDate", ""
                            , "AreaGuid", areaGuid});
                }
            }
            // Code 6 routes the reply to the Alipay order case. An exception while building, such
            // as a bean with no data, is only logged.
            NetUtils.postRequest(handler, params, 6);
        } catch (Exception e) {
            Utils.LogUtils("支付宝账户充值： " + e.toString());
            Utils.LogException(e);
        }
    }

    /**
     * 微信充值。
     */
    public void WXPayRecharge(final Activity callerActivity, final double wxPayNum, final String useGuid, final String useData
            , ReturnBicyBean returnBicyBean, String ticketGuid) {
        WXPayRecharge(callerActivity, wxPayNum, useGuid, useData, returnBicyBean, ticketGuid, null);
    }

    /**
     * 微信充值。
     */
    public void WXPayRecharge(final Activity callerActivity, final double wxPayNum, final String useGuid, final String useData
            , ReturnBicyBean returnBicyBean, String ticketGuid, String isUseRideCard) {
        this.activity = callerActivity;
        this.wxPayNum = wxPayNum;
        this.returnBicyBean = returnBicyBean;
        this.areaGuid = ""; // 重置区域，避免使用之前的值
        this.useData = useData;
        this.useGuid = useGuid;
        this.ticketGuid = ticketGuid;
        this.isUseRideCard = isUseRideCard;
        WXPayRechargeToNet();
    }

    /**
     * 请求服务器 微信充值。
     */
    public void WXPayRechargeToNet() {
        // This uses the same endpoint as the WeChat deposit, with doType QX instead of YJ; say is
        // "1" only under the recharge-for-bill tag. The reply is handled as case 2.
        RequestParams params = new RequestParams(URLUtils.URL_WCPAY_NEW);
        Utils.setUrlParams(params, new String[]{
                "doType", "QX", "doMoney", wxPayNum + ""
                , "doTadeType", "APP", "openid", ""
                , "UseGuid", useGuid, "UseDate", useData
                , "AreaGuid", areaGuid, "TicketGuid", ticketGuid
                , "useRideCard", isUseRideCard
                , "say", Constant.PAY_TAG_RECHARGE_FOR_BILL.equals(SherfUtils.getPayTag()) ? "1" : ""});
        NetUtils.postRequest(handler, params, 2);
    }


    /**
     * 支付宝支付（买卡）。
     */
    public void ALiPayCardBuy(final Activity callerActivity, final double wxPayNum, final String cardGuid) {
        this.activity = callerActivity;
        this.wxPayNum = wxPayNum;
        this.cardGuid = cardGuid;
        aliPayCardBuyToNet();
    }


    /**
     * 请求服务器 支付宝支付（买卡）。
     */
    public void aliPayCardBuyToNet() {
        // Card purchase shares code 6 with recharge, so the same Alipay handling follows; the card
        // price travels in wxPayNum for both SDKs.
        RequestParams params = new RequestParams(URLUtils.URL_ALIPAYCARD);
        Utils.setUrlParams(params, new String[]{
                "doType", "QX", "doMoney", wxPayNum + ""
                , "cardGuid", cardGuid, "doTadeType", "APP"
                , "openid", "", "AreaGuid", areaGuid});
        NetUtils.postRequest(handler, params, 6);
    }


    /**
     * 微信支付（买卡）。
     */
    public void WXPayCardBuy(final Activity callerActivity, final double wxPayNum, final String cardGuid) {
        this.activity = callerActivity;
        this.wxPayNum = wxPayNum;
        this.cardGuid = cardGuid;
        WXPayCardBuyToNet();
    }


    /**
     * 请求服务器 微信支付（买卡）。
     */
    public void WXPayCardBuyToNet() {
        RequestParams params = new RequestParams(URLUtils.URL_WCPAYCARD);
        Utils.setUrlParams(params, new String[]{
                "doType", "QX", "doMoney", wxPayNum + ""
                , "cardGuid", cardGuid, "doTadeType", "APP"
                , "openid", "", "AreaGuid", areaGuid});
        NetUtils.postRequest(handler, params, 2);
    }


    /**
     * 支付宝支付（交押金）。
     */
    public void ALiPayPledge(final Activity callerActivity, final double pledgeNum, final String doType) {
        this.activity = callerActivity;
        this.pledgeNum = pledgeNum;
        this.doType = doType;
        aliPayPledge();
    }


    /**
     * 微信支付（交押金）。
     */
    public void WXPayPledge(final Activity callerActivity, final double pledgeNum, final String doType) {
        this.activity = callerActivity;
        this.pledgeNum = pledgeNum;
        this.doType = doType;
        WXPayPledgeToNet();
    }

    /**
     * 请求服务器 微信支付（交押金）。
     */
    public void WXPayPledgeToNet() {
        // UseGuid and UseDate are whatever the last WXPayRecharge on this instance stored, or null
        // if there was none.
        RequestParams params = new RequestParams(URLUtils.URL_WCPAY_NEW);
        Utils.setUrlParams(params, new String[]{
                "doType", "YJ", "DepositType", doType, "doMoney", pledgeNum + ""
                , "doTadeType", "APP", "openid", ""
                , "UseGuid", useGuid, "UseDate", useData
                , "AreaGuid", areaGuid});
        NetUtils.postRequest(handler, params, 2);
    }

    /**
     * 请求服务器 支付宝支付（交押金）。
     */
    private void aliPayPledge() {
        RequestParams params = new RequestParams(URLUtils.URL_ALIPAY_NEW_PLEDGE);
        // Only the deposit type and amount are sent, and the key here is spelled DoMoney where the
        // other requests use doMoney.
        Utils.setUrlParams(params, new String[]{
                "DepositType", doType,
                "DoMoney", pledgeNum + ""});
        NetUtils.postRequest(handler, params, 6);
    }



    /**
     * 微信订单支付调用
     *
     * @param wxParams 服务端返回的支付参数
     */
    public void sendWXPayReq(WXParams wxParams) {
        // 微信 类型
        WXOperateType.setWXOperateTypePay();
        // Shown before the null check, so it appears even when wxParams is null.
        Toast.makeText(activity, "获取订单中...", Toast.LENGTH_SHORT).show();
        try {
            if (null != wxParams) {
                // Only fields from the server reply plus two fixed values are set; packageValue
                // must be the literal Sign=WXPay for WeChat app pay. No payment result is awaited
                // here.
                PayReq req = new PayReq();
                req.appId = wxParams.getData().getAppid();
                req.partnerId = wxParams.getData().getPartnerid();
                req.prepayId = wxParams.getData().getPrepayid();
                req.nonceStr = wxParams.getData().getNoncestr();
                req.timeStamp = wxParams.getData().getTimestamp();
                req.packageValue = "Sign=WXPay";
                req.sign = wxParams.getData().getSign();
                req.extData = "app data";
                MyApp.getWxApi().sendReq(req);
            } else {
                Utils.LogUtils("服务器请求错误");
            }
        } catch (Exception e) {
            // Any exception, such as a reply with no data, is only logged and the user sees
            // nothing more.
            Utils.LogUtils("异常：" + e.getMessage());
        }
    }

    /**
     * 支付宝支付，网络请求的到的参数，直接用于支付。
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks while the payment runs, so it runs on a new thread and hands its
        // result map to handler as arg1 200.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.arg1 = 200;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
}
