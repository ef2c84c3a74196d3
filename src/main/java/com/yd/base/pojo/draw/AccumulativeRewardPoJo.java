/*
 * Holds one stage of a cumulative draw reward, filled from a JSON object by parseData;
 * LuckDrawPoJo builds one for each element of its accumulative_reward array.
 */
package com.yd.base.pojo.draw;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class AccumulativeRewardPoJo extends BasePoJo<AccumulativeRewardPoJo> implements Serializable {
    /**
     * 阶段
     */
    public int stage;
    /**
     * 开启宝箱需要抽奖次数
     */
    public int openNum;
    /**
     * 是否可领
     */
    public boolean open;

    public AccumulativeRewardPoJo(){
    }

    public AccumulativeRewardPoJo(int stage, int openNum, boolean open) {
        this.stage = stage;
        this.openNum = openNum;
        this.open = open;
    }

    @Override
    public AccumulativeRewardPoJo parseData(String data) {
        // Missing keys give 0 or false; text that is not a JSON object throws, the exception is
        // swallowed, and the fields keep their previous values.
        try {
            JSONObject jsonObject = new JSONObject(data);
            stage = jsonObject.optInt("stage");
            openNum = jsonObject.optInt("open_num");
            open = jsonObject.optBoolean("is_open");
        } catch (Exception ignored) {
        }
        return this;
    }
}
