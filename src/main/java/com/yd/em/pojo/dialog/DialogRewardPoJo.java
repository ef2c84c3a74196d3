/*
 * Turns a reward dialog reply into tip, flag, type, multiplier offer, optional ad configuration
 * and time fields. parseData accepts either an enveloped reply or a bare payload and returns
 * itself. It keeps partial results when parsing fails midway.
 */
package com.yd.em.pojo.dialog;

import com.yd.em.pojo.TaskAdPojo;

import java.io.Serializable;

import org.json.JSONObject;

public class DialogRewardPoJo extends DialogBasePoJo<DialogRewardPoJo> implements Serializable {

    public String tip;

    public boolean right;

    public String type;

    public String title;

    public String callback;

    public float multiple;

    public int reward;

    public String uuid;

    public long time;

    public TaskAdPojo adPoJo;

    @Override
    public DialogRewardPoJo parseData(String json) {
        try {
            JSONObject data = parseDataJsonObject(json);
            // With no usable envelope, such as a code other than 200 or a non-object data, the
            // whole string is read as the payload, so {"tip":"a","multiple":2} without a code
            // still fills tip and multiple.
            if (data == null) {
                data = new JSONObject(json);
            }
            tip = data.optString("tip");
            right = data.optBoolean("right");
            type = data.optString("type");
            // A nested multi object wins. The flat keys are read only when multi is absent or JSON
            // null, and with neither present those fields keep their prior values.
            if (!data.isNull("multi")) {
                JSONObject multi = data.optJSONObject("multi");
                callback = multi.optString("callback");
                // optDouble keeps any fraction, so a multiple of 1.5 is stored as 1.5.
                multiple = (float) multi.optDouble("multiple", 0);
                reward = multi.optInt("reward");
                uuid = multi.optString("uuid");
            } else if (!data.isNull("multiple")) {
                callback = data.optString("callback");
                multiple = (float) data.optDouble("multiple", 0);
                reward = data.optInt("reward");
                uuid = data.optString("uuid");
            }
            // The ad object is reparsed from its text by TaskAdPojo.parseData.
            if (!data.isNull("ad")) {
                JSONObject ad = data.optJSONObject("ad");
                adPoJo = new TaskAdPojo().parseData(ad.toString());
            }

            // time is overwritten only when present, so a new instance keeps 0.
            if (!data.isNull("time")) {
                time = data.optLong("time");
            }

        } catch (Exception e) {
        }
        return this;
    }
}
