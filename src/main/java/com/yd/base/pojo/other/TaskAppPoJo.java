/*
 * Holds an icon URL, a scheme string and a long time value as public fields on a BasePoJo
 * subclass.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

public class TaskAppPoJo extends BasePoJo<TaskAppPoJo> implements Serializable {

    public String iconUrl;
    public String scheme;
    public long time;

    @Override
    public TaskAppPoJo parseData(String data) {
        return null;
    }
}
