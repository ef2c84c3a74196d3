/*
 * Holds a result description and an integer reward parsed from text; the public code field is not
 * set by this constructor.
 */
package com.yd.base.pojo.other;

import com.yd.base.util.log.LogUtil;

public class TaskResponsePoJo {

    public String desc;
    public int reward;
    public int code;

    public TaskResponsePoJo(String desc, String reward) {
        this.desc = desc;
        try {
            // A non-numeric or null reward string is logged and leaves reward at 0.
            this.reward = Integer.valueOf(reward);
        } catch (Exception e) {
            LogUtil.printE("转换异常");
        }
    }
}
