/*
 * Bean for a reward dialog, read and written through plain getters and setters. Only the ad block
 * carries an explicit key, ad, so under Gson's default naming the other fields use their Java
 * names, such as buttonContent, as JSON keys. The class itself does no parsing or validation, and
 * numbers left unset stay 0.
 */
package com.yd.base.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogRewardPoJo extends BaseToGsonPoJo<DialogRewardPoJo> implements Serializable {

    private String callback;
    // 打开弹窗的入口
    private String type;
    // 标题
    private String desc;
    //desc1
    private String desc1;
    // 按钮内容
    private String buttonContent;
    // 金币
    private int reward;
    //uuid
    private String uuid;

    //multiple
    private float multiple;

    //广告
    @SerializedName("ad")
    private AdPoJo adPoJo;

    public String getCallback() {
        return callback;
    }

    public String getType() {
        return type;
    }

    /**
     * Only desc goes through the inherited emptyContent helper. desc1 and buttonContent are
     * returned exactly as stored, so they stay null until set.
     */
    public String getDesc() {
        return emptyContent(desc);
    }

    public int getReward() {
        return reward;
    }

    public String getUuid() {
        return uuid;
    }

    public float getMultiple() {
        return multiple;
    }

    public AdPoJo getAdPoJo() {
        return adPoJo;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }

    public void setAdPoJo(AdPoJo adPoJo) {
        this.adPoJo = adPoJo;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }
}
