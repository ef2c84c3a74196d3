/*
 * Reads one ranking entry from a JSON object: reward, time, user id and icon, all kept as strings.
 * TopNUserRankPoJo builds one of these for each users element. Missing keys give empty strings,
 * and malformed JSON returns this unchanged.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TopNRankPoJo extends BasePoJo<TopNRankPoJo> implements Serializable {

    public String reward;
    public String time;
    public String userId;
    public String icon;

    @Override
    public TopNRankPoJo parseData(String data) {
        try {
            TopNRankPoJo topNRankPoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            topNRankPoJo.reward = jsonObject.optString("reward");
            topNRankPoJo.time = jsonObject.optString("time");
            topNRankPoJo.userId = jsonObject.optString("user_id");
            topNRankPoJo.icon = jsonObject.optString("icon");
            return topNRankPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
