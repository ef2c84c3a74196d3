/*
 * Reads an app key and a channel string from one JSON object into this instance; missing keys
 * become empty strings, and malformed JSON returns this unchanged.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class ThirdPoJo extends BasePoJo<ThirdPoJo> implements Serializable {

    public String appKey;
    public String channel;

    @Override
    public ThirdPoJo parseData(String data) {
        try {
            ThirdPoJo thirdPoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            thirdPoJo.appKey = jsonObject.optString("app_key");
            thirdPoJo.channel = jsonObject.optString("channel");

            return thirdPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
