/*
 * Extracts a single step count through the inherited parseDataJsonObject; a missing step key
 * yields 0, and any exception, including a null result from that helper, returns this with step
 * unchanged.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class StepPoJo extends BasePoJo<StepPoJo> implements Serializable {

    public int step;

    @Override
    public StepPoJo parseData(String data) {
        try {
            StepPoJo stepPoJo = this;
            JSONObject jsonObject = parseDataJsonObject(data);

            stepPoJo.step = jsonObject.optInt("step");
            return stepPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
