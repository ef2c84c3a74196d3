/*
 * Result of a withdrawal request: optional ad config, amount, description, offer time, balance,
 * reward and payout method, all parsed from the response by parseData.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class PayResultPoJo extends BasePoJo<PayResultPoJo> implements Serializable {

    public AdPoJo adPoJo;

    public String num;
    public String desc;

    public String adMedia;

    public String offerTime;

    public int balance;

    public String reward;

    public String payWay;

    @Override
    public PayResultPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = parseDataJsonObject(jsonData);
            if (!jsonObject.isNull("ad")) {
                JSONObject json = jsonObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(json.toString());
            }
            adMedia = jsonObject.optString("ad_media");
            desc = jsonObject.optString("desc");
            num = jsonObject.optString("num");
            offerTime = jsonObject.optString("offer_time");
            balance = jsonObject.optInt("balance");
            reward = jsonObject.optString("reward");
            // The numeric "way" code uses the same 1/2 meaning as DealResultPoJo.payWay and is
            // turned into its display name. Any other value, including a missing key read as 0,
            // gives an empty string.
            int payWay = jsonObject.optInt("way");
            this.payWay = payWay == 1 ? "微信" : payWay == 2 ? "支付宝" : "";
        } catch (Exception e) {
        }
        return this;
    }
}
