/*
 * Parses a top-N reward response. The same unwrapped object feeds an EventSuccessPoJo and the
 * scalar fields: desc, the reward range, receive and tip. A TopNRewardPoJo list is built from
 * suspension_reward, and a TopNUserRankPoJo from user_data. Unlike the other parsers here it has
 * no try block and no plain-JSON fallback, so any exception during parsing reaches the caller.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopNPoJo extends BasePoJo<TopNPoJo> implements Serializable {

    public EventSuccessPoJo eventSuccessPoJo;
    public List<TopNRewardPoJo> topNRewardPoJos;
    public TopNUserRankPoJo userRankPoJo;
    public String desc;
    public int maxReward;
    public int minReward;
    public boolean receive;
    public String tip;

    @Override
    public TopNPoJo parseData(String data) {
        JSONObject jsonObject = parseDataJsonObject(data);

        TopNPoJo topNPoJo = this;

        // The whole object, not a sub-object, goes to EventSuccessPoJo, which reads its own keys
        // from the top level.
        topNPoJo.eventSuccessPoJo = new EventSuccessPoJo().parseData(jsonObject.toString());
        topNPoJo.desc = jsonObject.optString("desc");
        topNPoJo.maxReward = jsonObject.optInt("max_reward");
        topNPoJo.minReward = jsonObject.optInt("min_reward");
        topNPoJo.receive = jsonObject.optBoolean("receive");
        topNPoJo.tip = jsonObject.optString("tip");

        if (!jsonObject.isNull("suspension_reward")) {
            JSONArray rewardDataArray = jsonObject.optJSONArray("suspension_reward");

            // Created whenever suspension_reward is present, so an empty array gives an empty list
            // rather than null.
            topNPoJo.topNRewardPoJos = new ArrayList<>();

            for (int i = 0, length = rewardDataArray.length(); i < length; i++) {
                JSONObject object = rewardDataArray.optJSONObject(i);
                // Each element is turned back into text and parsed by TopNRewardPoJo, which tries
                // the wrapped form first and then plain JSON.
                topNPoJo.topNRewardPoJos.add(new TopNRewardPoJo().parseData(object.toString()));
            }
        }

        if (!jsonObject.isNull("user_data")) {
            JSONObject userDataObject = jsonObject.optJSONObject("user_data");
            // user_data is one object holding the users array and the has_more flag, and
            // TopNUserRankPoJo parses it.
            topNPoJo.userRankPoJo = new TopNUserRankPoJo().parseData(userDataObject.toString());
        }
        return topNPoJo;
    }
}
