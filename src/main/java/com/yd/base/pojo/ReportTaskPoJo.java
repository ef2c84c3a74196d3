/*
 * Reads a task report reply whose data is a text message, keeping the text and taking its digits
 * as the reward. getTaskPoJo creates an empty TaskPoJo on first use.
 */
package com.yd.base.pojo;

import com.yd.base.util.log.LogUtil;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ReportTaskPoJo extends BasePoJo<ReportTaskPoJo> implements Serializable {

    //desc
    public String desc;
    //reward
    public int reward;
    //taskPoJo
    private TaskPoJo taskPoJo;

    public ReportTaskPoJo() {
    }

    public TaskPoJo getTaskPoJo() {
        if (null == taskPoJo) {
            taskPoJo = new TaskPoJo();
        }
        return taskPoJo;
    }

    public void setTaskPoJo(TaskPoJo taskPoJo) {
        this.taskPoJo = taskPoJo;
    }

    /**
     * A reward string that is null or not a whole number is logged and leaves reward at 0.
     */
    public ReportTaskPoJo(String desc, String reward) {
        this.desc = desc;
        try {
            this.reward = Integer.valueOf(reward);
        } catch (Exception e) {
            LogUtil.printE("转换异常");
        }
    }

    @Override
    public ReportTaskPoJo parseData(String data) {
        try {
            JSONObject j = parseDataJsonObject(data);
            if (j == null) {
                j = new JSONObject(data);
            }
            // When data is a plain string, j here is the whole envelope. For example,
            // {"code":200,"data":"earned 50 coins"} sets desc to that text and reward to 50. With
            // no digits, or digits beyond int range, parseInt throws and reward keeps its old
            // value.
            if (!j.isNull("data")) {
                String desc = j.optString("data");
                // 从描述中提取数字作为奖励
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(desc);
                // All digits are joined together, so "3 tasks, 50 coins" yields 350.
                String rewardT = m.replaceAll("").trim();
                this.desc = desc;
                int reward = Integer.parseInt(rewardT);
                this.reward = reward;
            }
        } catch (Exception e) {
        }
        return this;
    }
}
