/*
 * Parses the drink task payload: the unwrapped object is handed whole to EventSuccessPoJo, then
 * completion counts, time, barrage strings and a list of DrinkRewardPoJo are read from it. All
 * steps share one try block, so an exception ends parsing and returns what was filled so far.
 */
package com.yd.base.pojo.drink;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrinkPoJo extends BasePoJo<DrinkPoJo> implements Serializable {
    /**
     * 任务完成次数
     */
    public int completionNumber;
    /**
     * 最大完成次数
     */
    public int maxCompletionNumber;
    /**
     * 任务时间
     */
    public long time;
    /**
     * 弹幕数据
     */
    public List<String> barrages;
    /**
     * 奖励数据
     */
    public List<DrinkRewardPoJo> drinkRewardPoJos;
    /**
     * 事件
     */
    public EventSuccessPoJo eventSuccessPoJo;

    @Override
    public DrinkPoJo parseData(String data) {
        try {
            JSONObject object = parseDataJsonObject(data);
            // EventSuccessPoJo receives the same object this class reads, so it sees the
            // completion, time, barrage and reward keys too.
            eventSuccessPoJo = new EventSuccessPoJo().parseData(object.toString());
            completionNumber = object.optInt("completion_num");
            maxCompletionNumber = object.optInt("max_completion_num");
            time = object.optLong("time");

            if (!object.isNull("barrage_data")) {
                barrages = new ArrayList<>();
                JSONArray jsonArray = object.optJSONArray("barrage_data");
                for (int index = 0; index < jsonArray.length(); index++) {
                    // optString turns a non-string element into its text form and a missing one
                    // into an empty string.
                    barrages.add(jsonArray.optString(index));
                }
            }

            if (!object.isNull("drink_reward")) {
                drinkRewardPoJos = new ArrayList<>();
                JSONArray jsonArray = object.optJSONArray("drink_reward");
                for (int index = 0; index < jsonArray.length(); index++) {
                    // A null or non-object element makes itemObject null, so toString throws and
                    // the list stays partial.
                    JSONObject itemObject = jsonArray.optJSONObject(index);
                    drinkRewardPoJos.add(new DrinkRewardPoJo().parseData(itemObject.toString()));
                }
            }

        } catch (Exception ignored) {
        }

        return this;
    }
}
