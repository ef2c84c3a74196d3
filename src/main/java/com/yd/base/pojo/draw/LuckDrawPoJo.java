/*
 * Parses the lucky-draw screen payload: the counts, the coin cost, the rule text and the banner
 * slot, then a list of AccumulativeRewardPoJo stages and an AdPoJo. Each child is built by passing
 * its JSON text to that class's parseData. All steps share one try block, so a failure stops every
 * later step and the partly filled object is still returned.
 */
package com.yd.base.pojo.draw;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckDrawPoJo extends BasePoJo<LuckDrawPoJo> implements Serializable {
    /**
     * 剩余的次数
     */
    public int remainNum;
    /**
     * 总共次数
     */
    public int totalNum;
    /**
     * 花费的金币数
     */
    public int goldNum;
    /**
     * 规则
     */
    public String rule;
    /**
     * banner版位
     */
    public String bannerMedia;
    /**
     * 累计奖励
     */
    public List<AccumulativeRewardPoJo> accumulativeRewards;
    /**
     * 广告
     */
    public AdPoJo adPoJo;

    @Override
    public LuckDrawPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            remainNum = jsonObject.optInt("remain_num");
            totalNum = jsonObject.optInt("total_num");
            goldNum = jsonObject.optInt("gold_num");
            bannerMedia = jsonObject.optString("banner_media");
            rule = jsonObject.optString("rule");

            // isNull is true for both a missing key and JSON null. A present value that is not an
            // array makes optJSONArray return null, so the loop throws, leaves the list empty and
            // skips the ad.
            if (!jsonObject.isNull("accumulative_reward")) {
                accumulativeRewards = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("accumulative_reward");
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject itemObject = jsonArray.optJSONObject(index);
                    AccumulativeRewardPoJo accumulativeRewardPoJo = new AccumulativeRewardPoJo().parseData(itemObject.toString());
                    accumulativeRewards.add(accumulativeRewardPoJo);
                }
            }

            if (!jsonObject.isNull("ad")) {
                JSONObject itemObject = jsonObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(itemObject.toString());
            }
        } catch (Exception ignored) {
        }
        return this;
    }
}
