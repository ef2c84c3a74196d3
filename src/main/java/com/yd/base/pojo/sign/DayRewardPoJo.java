/*
 * Holds one day of a sign-in reward schedule, its day number and reward, either set through the
 * constructor or filled from a JSON object.
 */
package com.yd.base.pojo.sign;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class DayRewardPoJo extends BasePoJo<DayRewardPoJo> implements Serializable {

    /**
     * num : 1
     * reward: 1
     */

    public int num;
    public int reward;

    @Override
    public DayRewardPoJo parseData(String response) {

        // Missing keys read as 0; invalid JSON leaves both fields as they were and still returns
        // this.
        try {
            JSONObject jSONObject = new JSONObject(response);
            num = jSONObject.optInt("num");
            reward = jSONObject.optInt("reward");

        } catch (Exception e) {
        }

        return this;
    }

    public DayRewardPoJo() {
    }

    public DayRewardPoJo(int num, int reward) {
        this.num = num;
        this.reward = reward;
    }
}
