/*
 * Parses today's walking totals (time, calorie and mileage) and keeps each one as text.
 */
package com.yd.base.pojo.walk;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class WalkTodayPoJo extends BasePoJo<WalkTodayPoJo> implements Serializable {


    public String time;     //运动时间
    public String calorie;  // 消耗
    public String mileage;  //距离

    @Override
    public WalkTodayPoJo parseData(String response) {

        try {
            // Missing keys give empty strings; invalid JSON leaves all three fields unchanged and
            // still returns this.
            JSONObject jSONObject = new JSONObject(response);
            calorie = jSONObject.optString("calorie");
            mileage = jSONObject.optString("mileage");
            time = jSONObject.optString("time");

        } catch (Exception e) {

        }

        return this;
    }
}
