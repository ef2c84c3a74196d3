/*
 * One selectable withdrawal amount option. parseData reads its id, amount, gold count, description
 * and optional ad config. It also reads the condition the user must meet: rule text, required
 * days, type and button text. DealPoJo builds these from each group's "withdraw" array, first
 * copying the top-level check-in day count into each object so that checkInDays is filled here.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class DealDrawMoneyInfoPoJo extends BasePoJo<DealDrawMoneyInfoPoJo> implements Serializable {

    /**
     * 签到
     */
    public static final int RULE_TYPE_CHECK_IN = 1;
    /**
     * 观看广告
     */
    public static final int RULE_TYPE_AD_VIDEO = 2;

    /**
     * 微信分享朋友圈
     */
    public static final int RULE_TYPE_WECHAT_SHARE = 3;

    public String id;
    public String num;
    /**
     * 对应金币数
     */
    public int goldNum;

    public String tag;

    public AdPoJo adPoJo;

    /**
     * true是已经选择的该项
     */
    public boolean isSelected;

    /**
     * 签到天数
     */
    public int checkInDays;

    /**
     * 是否已同意提现规范
     */
    public boolean isAgreement;

    /**
     * 规则
     */
    public String rule;
    /**
     * 规则要求的天数
     */
    public int days;

    /**
     * 规则类型：1签到，2观看广告，3分享朋友圈
     */
    public int type;

    public String conditionRule;

    /**
     * 按钮文案
     */
    public String buttonValue;
    @Override
    public DealDrawMoneyInfoPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            id = jsonObject.optString("id");
            num = jsonObject.optString("num");
            goldNum = jsonObject.optInt("gold_num");
            // tag is read from the "desc" key and rule from "condition"; these field names do not
            // match their JSON keys.
            tag = jsonObject.optString("desc");
            if (!jsonObject.isNull("ad")) {
                JSONObject json = jsonObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(json.toString());
            }

            checkInDays = jsonObject.optInt("checkin_days");

            rule = jsonObject.optString("condition");

            days = jsonObject.optInt("condition_days");

            type = jsonObject.optInt("condition_type");
            conditionRule = jsonObject.optString("condition_rule");
            buttonValue = jsonObject.optString("button_value");

            // Only the integer 1 marks the option as selected; 0, any other number, or a missing
            // key gives false.
            isSelected = jsonObject.optInt("is_selected") == 1;
        } catch (Exception e) {
        }
        return this;
    }
}
