/*
 * Reads a title, remark text, start and end values as longs and a needed-day count from one JSON
 * object, and TaskPoJo builds one from its remind field. Missing numbers default to 0, and
 * malformed JSON returns this untouched.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class RemindPoJo extends BasePoJo<RemindPoJo> implements Serializable {

    public String title;
    public String desc;
    public long startDate;
    public long endDate;
    public int needDays;


    @Override
    public RemindPoJo parseData(String data) {
        try {
            RemindPoJo remindPoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            remindPoJo.title = jsonObject.optString("title");
            // desc is filled from the remarks key, not from a desc key.
            remindPoJo.desc = jsonObject.optString("remarks");
            remindPoJo.startDate = jsonObject.optLong("start_date");
            remindPoJo.endDate = jsonObject.optLong("end_date");
            remindPoJo.needDays = jsonObject.optInt("need_days");
            return remindPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
