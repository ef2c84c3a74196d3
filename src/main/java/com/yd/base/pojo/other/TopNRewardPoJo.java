/*
 * Parses one reward slot: an open id, reward text, a show-reward flag, an integer type and an
 * optional AdPoJo. It first tries parseDataJsonObject and falls back to plain JSON parsing on
 * null, so TopNPoJo can pass bare array elements. Exceptions return this with the fields set so
 * far.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TopNRewardPoJo extends BasePoJo<TopNRewardPoJo> implements Serializable {

    public String openId;
    public String reward;
    public boolean isShowReward;
    public int type;
    public AdPoJo adPoJo;

    @Override
    public TopNRewardPoJo parseData(String data) {

        try {
            TopNRewardPoJo topNRewardPoJo = this;
            JSONObject jsonObject = parseDataJsonObject(data);
            if (jsonObject == null) {
                jsonObject = new JSONObject(data);
            }
            topNRewardPoJo.openId = jsonObject.optString("open_id");
            topNRewardPoJo.reward = jsonObject.optString("reward");
            // The flag is true only when is_show_reward equals 1; a value of 0 or a missing key
            // gives false.
            topNRewardPoJo.isShowReward = jsonObject.optInt("is_show_reward") == 1;
            topNRewardPoJo.type = jsonObject.optInt("type");

            if (!jsonObject.isNull("ad")) {
                JSONObject adObject = jsonObject.optJSONObject("ad");
                topNRewardPoJo.adPoJo = new AdPoJo().parseData(adObject.toString());
            }
            return topNRewardPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
