/*
 * Parses the home banner response into a carousel time, a display text and a list of TaskPoJo
 * items, one for each element of the carousel_data array. Each element is turned back into JSON
 * text and parsed by TaskPoJo.parseData. The raw response is passed to HDSPUtil before any parsing
 * starts. This object is returned only when carousel_data is present. Otherwise, or on any
 * exception, the result is null, so callers must check it.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.util.HDSPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBannerPoJo extends BasePoJo<HomeBannerPoJo> implements Serializable {

    public String displayContent;
    public int carouselTime;
    public List<TaskPoJo> taskPoJos;

    @Override
    public HomeBannerPoJo parseData(String data) {
        try {
            // The raw string is stored under a fixed key before parsing begins, so the put happens
            // even when a later step throws.
            HDSPUtil.getInstance().putString("&Rav{N3v2CGeVv", data);
            JSONObject jsonObject = parseDataJsonObject(data);
            HomeBannerPoJo homeBannerPoJo = this;

            homeBannerPoJo.carouselTime = jsonObject.optInt("carousel_time");
            homeBannerPoJo.displayContent = jsonObject.optString("display_content");

            JSONArray carouselData = jsonObject.optJSONArray("carousel_data");
            if (carouselData != null) {
                // A fresh list replaces any earlier one, so calling parseData twice on one
                // instance does not append duplicate tasks.
                homeBannerPoJo.taskPoJos = new ArrayList<>();
                for (int i = 0, length = carouselData.length(); i < length; i++) {
                    JSONObject object = carouselData.optJSONObject(i);
                    String info = object.toString();

                    TaskPoJo taskPoJo = new TaskPoJo().parseData(info);
                    homeBannerPoJo.taskPoJos.add(taskPoJo);
                }
                return homeBannerPoJo;
            }
        } catch (Exception e) {
            return null;
        }
        // no carousel data
        return null;
    }
}
