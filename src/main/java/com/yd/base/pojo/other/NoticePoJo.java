/*
 * Reads the message and reward strings from a flat JSON object into this instance; invalid JSON is
 * caught and this is returned with no field assigned, so callers never get null.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class NoticePoJo extends BasePoJo<NoticePoJo> implements Serializable {

    public String reward;
    public String message;

    @Override
    public NoticePoJo parseData(String data) {
        try {
            NoticePoJo noticePoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            noticePoJo.message = jsonObject.optString("message");
            noticePoJo.reward = jsonObject.optString("reward");
            return noticePoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
