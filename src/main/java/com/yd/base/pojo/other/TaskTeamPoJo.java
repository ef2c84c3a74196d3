/*
 * Parses one task column into its name, an optional icon_data array stored in appTaskPoJo and an
 * optional data array stored in tasks. TaskPoJo parses each element of both arrays. Every parsed
 * task records its index in its array as position and copies this column's position as
 * taskTeamPosition. Because position is not read from JSON, it must be set before parseData is
 * called, or every task gets 0. Malformed input returns this with whatever was filled before the
 * error.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskTeamPoJo extends BasePoJo<TaskTeamPoJo> implements Serializable {

    //栏目名称
    public String name;
    //应用任务
    public List<TaskPoJo> appTaskPoJo;
    //    本地任务
    public List<TaskPoJo> tasks;

    //    栏目位置
    public int position;

    /**
     * Builds a column from local tasks without any JSON parsing, so appTaskPoJo stays null.
     */
    public TaskTeamPoJo(String name, List<TaskPoJo> tasks) {
        this.name = name;
        this.tasks = tasks;
    }

    public TaskTeamPoJo() {
    }

    @Override
    public TaskTeamPoJo parseData(String data) {
        try {
            TaskTeamPoJo taskTeamPoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            taskTeamPoJo.name = jsonObject.optString("name");

            if (!jsonObject.isNull("icon_data")) {
                JSONArray taskAppData = jsonObject.optJSONArray("icon_data");
                int length = taskAppData.length();
                // appTaskPoJo is created only for a non-empty array, so an empty icon_data leaves
                // it null; the loop below then runs zero times and never touches the list.
                if (length != 0) {
                    taskTeamPoJo.appTaskPoJo = new ArrayList<>();
                }
                for (int i = 0; i < length; i++) {
                    JSONObject appObject = taskAppData.optJSONObject(i);
                    TaskPoJo taskApp = new TaskPoJo().parseData(appObject.toString());
                    // Index within icon_data, so the third element gets position 2.
                    taskApp.position = i;
                    taskApp.taskTeamPosition = taskTeamPoJo.position;
                    taskTeamPoJo.appTaskPoJo.add(taskApp);
                }
            }
            if (!jsonObject.isNull("data")) {
                JSONArray taskData = jsonObject.optJSONArray("data");
                // Unlike appTaskPoJo, tasks becomes an empty list when the data array is empty,
                // and it replaces any list given to the constructor.
                taskTeamPoJo.tasks = new ArrayList<>();
                for (int i = 0, length = taskData.length(); i < length; i++) {
                    JSONObject taskObject = taskData.optJSONObject(i);
                    TaskPoJo taskApp = new TaskPoJo().parseData(taskObject.toString());
                    taskApp.position = i;
                    taskApp.taskTeamPosition = taskTeamPoJo.position;
                    taskTeamPoJo.tasks.add(taskApp);
                }
            }
            return taskTeamPoJo;
        } catch (Exception exception) {
            return this;
        }
    }
}
