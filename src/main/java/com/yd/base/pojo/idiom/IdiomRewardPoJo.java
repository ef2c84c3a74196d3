/*
 * Parses one cumulative idiom reward stage: the open flag, the open count, and the stage and
 * reward kept as strings.
 */
package com.yd.base.pojo.idiom;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class IdiomRewardPoJo extends BasePoJo<IdiomRewardPoJo> implements Serializable {
    /**
     * 是否打开
     */
    public boolean isOpen;
    /**
     * 进度条
     */
    public int progress;
    /**
     * 需要进度条
     */
    public int needProgress;
    /**
     * 当前阶段
     */
    public String stage;
    /**
     * 金币奖励
     */
    public String reward;
    /**
     * 开启数量
     */
    public int openNumber;
    /**
     * 是否可点击
     */
    public boolean isClick;

    @Override
    public IdiomRewardPoJo parseData(String data) {
        try {
            // progress, needProgress and isClick are not read here, so they keep their defaults
            // unless other code assigns them. Unparsable input leaves every field unchanged.
            JSONObject jsonObject = new JSONObject(data);

            isOpen = jsonObject.optBoolean("is_open");
            openNumber = jsonObject.optInt("open_num");
            reward = jsonObject.optString("reward");
            stage = jsonObject.optString("stage");
        } catch (Exception ignored) {
        }

        return this;
    }
}
