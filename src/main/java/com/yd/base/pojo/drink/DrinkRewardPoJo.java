/*
 * Parses one drink reward entry: whether it is open, its reward amount, and a show flag derived
 * from type.
 */
package com.yd.base.pojo.drink;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class DrinkRewardPoJo extends BasePoJo<DrinkRewardPoJo> implements Serializable {
    public boolean isShow;

    /**
     * 是否开启
     */
    public boolean isOpen;
    /**
     * 奖励
     */
    public int reward;


    @Override
    public DrinkRewardPoJo parseData(String data) {
        try {
            JSONObject object = new JSONObject(data);

            // A missing type reads as 0, so isShow is true unless the payload gives a nonzero type
            // such as 1.
            isOpen = object.optBoolean("is_open");
            reward = object.optInt("reward");
            //type为0时显示
            isShow = object.optInt("type") == 0;
        } catch (Exception ignored) {
        }
        return this;
    }
}
