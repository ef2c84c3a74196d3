/*
 * Parses one floating walk reward: its id, reward text, type, whether the reward is shown, and an
 * optional ad.
 */
package com.yd.base.pojo.walk;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class WalkRewardPoJo extends BasePoJo<WalkRewardPoJo> implements Serializable {

    /**
     * open_id : bjfdsf
     * reward : 10
     * type : 1
     * is_show_reward: 1
     */

    public String id;
    /**
     * Kept as text, so a numeric reward of 10 reads as "10".
     */
    public String reward;
    public int type;
    public boolean isShow;

    public AdPoJo adPoJo;

    @Override
    public WalkRewardPoJo parseData(String response) {

        try {
            JSONObject jSONObject = new JSONObject(response);
            id = jSONObject.optString("open_id");
            reward = jSONObject.optString("reward");
            type = jSONObject.optInt("type");
            // Only exactly 1 counts as shown; 0, 2 or a missing key give false.
            isShow = jSONObject.optInt("is_show_reward") == 1;
            if (!jSONObject.isNull("ad")) {
                JSONObject adJSONObject = jSONObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adJSONObject.toString());
            }
        } catch (Exception e) {
        }

        return this;
    }

}
