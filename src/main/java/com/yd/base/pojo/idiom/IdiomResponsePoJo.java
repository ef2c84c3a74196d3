/*
 * Parses an idiom game response into the coin cost, help text, idiom counts, an IdiomPoJo puzzle,
 * a list of IdiomRewardPoJo stages and an AdPoJo. Each child is built by passing its JSON text to
 * that class's parseData. The steps run in order inside one try block, so a throw stops the rest
 * and the partly filled object is returned.
 */
package com.yd.base.pojo.idiom;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdiomResponsePoJo extends BasePoJo<IdiomResponsePoJo> implements Serializable {
    /**
     * 花费金币数
     */
    public int goldNum;
    /**
     * 说明
     */
    public String activityHelp;
    /**
     * 剩余成语的数量
     */
    public int idiomRemainNumber;
    /**
     * 总共成语的数量
     */
    public int idiomTotalNumber;
    /**
     * 总共累计奖励的数量
     */
    public int rewardTotalNumber;


    public IdiomPoJo idiomPoJo;
    /**
     * 累计奖励的数据
     */
    public List<IdiomRewardPoJo> accumulativeReward;


    public AdPoJo adPoJo;


    /**
     * 是否连续点击
     */
    public boolean isContinue;

    @Override
    public IdiomResponsePoJo parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // A payload carrying a code key is unwrapped through parseDataJsonObject, while one
            // without it is read as is, so both forms reach the same field reads.
            if (!jsonObject.isNull("code")) {
                jsonObject = parseDataJsonObject(data);
            }

            goldNum = jsonObject.optInt("gold_num");
            activityHelp = jsonObject.optString("activity_help");
            idiomRemainNumber = jsonObject.optInt("idiom_remain_number");
            idiomTotalNumber = jsonObject.optInt("idiom_total_number");
            rewardTotalNumber = jsonObject.optInt("reward_total_number");


            //成语
            JSONObject idiomObject = jsonObject.optJSONObject("idiom");
            // A missing idiom object is skipped, and accumulativeReward and adPoJo are still
            // parsed.
            if (idiomObject != null) {
                idiomPoJo = new IdiomPoJo().parseData(idiomObject.toString());
            }

            //累计奖励
            if (!jsonObject.isNull("accumulative_reward")) {
                JSONArray accumulativeRewardObject = jsonObject.optJSONArray("accumulative_reward");
                accumulativeReward = new ArrayList<>();
                for (int index = 0; index < accumulativeRewardObject.length(); index++) {
                    // A non-object element gives null here and throws, which ends the list early
                    // and skips the ad.
                    String jsonData = accumulativeRewardObject.optJSONObject(index).toString();
                    IdiomRewardPoJo idiomRewardPoJo = new IdiomRewardPoJo().parseData(jsonData);
                    accumulativeReward.add(idiomRewardPoJo);
                }
            }

            //ad
            JSONObject adPoJoObject = jsonObject.optJSONObject("ad");
            // With no ad object, optJSONObject returns null and this line throws; as this is the
            // last step, only adPoJo stays unset.
            adPoJo = new AdPoJo().parseData(adPoJoObject.toString());
        } catch (Exception ignored) {
        }
        return this;
    }

}
