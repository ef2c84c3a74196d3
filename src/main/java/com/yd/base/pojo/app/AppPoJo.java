/*
 * Holds an app in one of two forms, each with plain getters and setters. One form is built from a
 * local name, package and icon. The other is a reward task: media id, package, description, deep
 * link, reward, task id and open flag. parseData fills the task fields from a JSON array and takes
 * the media id from the nested "ad" object's nativeMedia through AdPoJo.
 */
package com.yd.base.pojo.app;

import android.graphics.drawable.Drawable;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPoJo extends BasePoJo<AppPoJo> implements Serializable {

    /**
     * 广告id
     */
    private String mediaId;
    /**
     * 名称
     */
    private String name;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 深度链接地址
     */
    private String deepLink;
    /**
     * app图标
     */
    private Drawable icon;
    /**
     * 描述
     */
    private String desc;

    /**
     * 金额
     */
    private int reward;

    /**
     * 任务id
     */
    private String taskId;

    /**
     * app打开后是否可以直接拉起
     */
    private boolean isOpen;

    /**
     * Local form: the task fields stay at their defaults (null, 0, false).
     */
    public AppPoJo(String localName, String packageName, Drawable icon) {
        this.name = localName;
        this.packageName = packageName;
        this.icon = icon;
    }

    /**
     * Task form: name and icon stay null.
     */
    public AppPoJo(String mediaId, String packageName, String desc, String deepLink, int reward, String taskId, boolean isOpen) {
        this.mediaId = mediaId;
        this.desc = desc;
        this.packageName = packageName;
        this.deepLink = deepLink;
        this.reward = reward;
        this.taskId = taskId;
        this.isOpen = isOpen;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getReward() {
        return reward;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public AppPoJo parseData(String jsonData) {
        // Each element overwrites the same fields, so after the loop they hold the last element's
        // values; with two elements, the first element's task id is lost. mediaId changes only for
        // elements with a non-null "ad", so it can keep a value from an earlier element.
        try {
            JSONArray jsonArray = parseDataJsonArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                packageName = jsonObject.optString("pkg_name");
                desc = jsonObject.optString("tag");
                deepLink = jsonObject.optString("deep_url");
                taskId = jsonObject.optString("task_id");
                reward = jsonObject.optInt("reward");
                isOpen = jsonObject.optBoolean("is_open");
                // isNull is true both for a missing key and for JSON null, so elements without an
                // ad skip the AdPoJo parse.
                if (!jsonObject.isNull("ad")) {
                    String adJsonData = jsonObject.optJSONObject("ad").toString();
                    AdPoJo adPoJo = new AdPoJo().parseData(adJsonData);
                    mediaId = adPoJo.nativeMedia;
                }
            }
        } catch (Exception e) {
        }
        // A non-array response or a non-object element throws inside the loop. The exception is
        // swallowed, and the fields keep whatever was assigned before it. name and icon are never
        // touched here.
        return this;
    }
}
