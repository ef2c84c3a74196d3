/*
 * Wraps one list row that is either a column title, an icon task or a plain task, with taskType
 * reporting which of these it is.
 */
package com.yd.base.pojo.other;

import java.io.Serializable;

public class TaskDetailPoJo implements Serializable {
    public static final int TITLE = 0;
    public static final int ICON_TASK = 1;
    public static final int TASK = 2;
    public static final int OTHER = 404;

    //任务栏目标题
    public TaskTeamPoJo taskTitle;
    //任务栏目图标任务
    public TaskPoJo iconTask;
    //任务栏目任务
    public TaskPoJo task;

    /**
     * Checks the fields in a fixed order, so when several are set the title wins over the icon
     * task and the icon task wins over the task; with none set the result is OTHER (404).
     */
    public int taskType() {
        if (taskTitle != null) {
            return TITLE;
        } else if (iconTask != null) {
            return ICON_TASK;
        } else if (task != null) {
            return TASK;
        }
        return OTHER;
    }
}
