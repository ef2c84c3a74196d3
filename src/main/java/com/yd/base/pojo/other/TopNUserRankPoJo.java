/*
 * Parses the user ranking block into a has_more flag and a TopNRankPoJo list from the users array.
 * It uses the same wrapped-then-plain JSON fallback as TopNRewardPoJo, and exceptions return this
 * as filled so far.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopNUserRankPoJo extends BasePoJo<TopNUserRankPoJo> implements Serializable {

    public List<TopNRankPoJo> rankPoJos;
    public boolean isMore;

    @Override
    public TopNUserRankPoJo parseData(String data) {
        try {
            TopNUserRankPoJo topNUserRankPoJo = this;
            JSONObject jsonObject = parseDataJsonObject(data);
            if (jsonObject == null) {
                jsonObject = new JSONObject(data);
            }
            // has_more must be exactly 1 to set isMore.
            topNUserRankPoJo.isMore = jsonObject.optInt("has_more") == 1;

            if (!jsonObject.isNull("users")) {
                // Created whenever users is present, so an empty array gives an empty list rather
                // than null.
                topNUserRankPoJo.rankPoJos = new ArrayList<>();
                JSONArray rankArray = jsonObject.optJSONArray("users");

                for (int i = 0, length = rankArray.length(); i < length; i++) {
                    JSONObject object = rankArray.optJSONObject(i);
                    topNUserRankPoJo.rankPoJos.add(new TopNRankPoJo().parseData(object.toString()));
                }
            }
            return topNUserRankPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
