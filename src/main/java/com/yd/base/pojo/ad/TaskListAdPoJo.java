/*
 * Pairs an AdPoJo's parsed media ids with an HDADManager instance.
 */
package com.yd.base.pojo.ad;

import com.yd.base.third.HDADManager;

import java.io.Serializable;

public class TaskListAdPoJo implements Serializable {

    public AdPoJo adPoJo;
    public HDADManager adManager;
}
