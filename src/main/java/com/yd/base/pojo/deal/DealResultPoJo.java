/*
 * Mutable holder for the withdrawal the user is making: payment method, account, chosen amount id
 * and value, chosen option, and a timestamp taken at creation.
 */
package com.yd.base.pojo.deal;

import java.io.Serializable;

public class DealResultPoJo implements Serializable {

    /***
     * 1 微信，2 支付宝
     */
    public int payWay = 1;
    /**
     * 当前支付微信或支付宝账号
     */
    public String stage;
    /**
     * 当前支付的金额，json的id
     */
    public String drawMoneyId = "";
    /**
     * 当前支付的金额
     */
    public String drawMoney = "";
    /**
     * 时间戳
     */
    public long timeStamp = System.currentTimeMillis();

    public String rewardDesc;

    /**
     * 当前选择的项目
     */
    public DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo;
}
