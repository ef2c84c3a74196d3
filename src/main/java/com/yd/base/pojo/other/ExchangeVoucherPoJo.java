/*
 * Holds the result of exchanging for withdrawal vouchers, built either directly by the constructor
 * or from a response by parseData.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import org.json.JSONObject;

public class ExchangeVoucherPoJo extends BasePoJo<ExchangeVoucherPoJo> {
    /**
     * 奖励的提现券数量
     */
    public int reward;
    /**
     * 兑换后剩余的提现券
     */
    public int balance;
    /**
     * 提示信息
     */
    public String desc;
    /**
     * 按钮信息
     */
    public String buttonDesc;
    /**
     * 提现卷名称
     */
    public String voucherName;

    public ExchangeVoucherPoJo() {
    }

    public ExchangeVoucherPoJo(int reward, int balance, String desc, String buttonDesc, String voucherName) {
        this.reward = reward;
        this.balance = balance;
        this.desc = desc;
        this.buttonDesc = buttonDesc;
        this.voucherName = voucherName;
    }

    @Override
    public ExchangeVoucherPoJo parseData(String data) {
        try {
            // If the unwrapped object is null or malformed, the exception is swallowed and the
            // fields keep their prior values: zeros and nulls after the no-argument constructor.
            JSONObject jsonObject = parseDataJsonObject(data);
            // The description text comes from the tag key, not from a desc key.
            desc = jsonObject.optString("tag");
            buttonDesc = jsonObject.optString("button_desc");
            voucherName = jsonObject.optString("voucher_name");
            reward = jsonObject.optInt("reward");
            balance = jsonObject.optInt("balance");
        } catch (Exception ignored) {
        }
        return this;
    }
}
