/*
 * Holds the ad slot identifiers for each ad format, one string per format, filled either by Gson
 * through the @SerializedName keys or by parseData from a flat JSON object. HelpPoJo and TaskPoJo
 * build one from the nested ad object of their own data.
 */
package com.yd.base.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPoJo extends BasePoJo<AdPoJo> implements Serializable {

    //横幅
    @SerializedName("banner_media")
    public String bannerMedia;
    // 原生信息流
    @SerializedName("native_media")
    public String nativeMedia;
    //视频
    @SerializedName("video_media")
    public String videoMedia;
    // 开屏
    @SerializedName("splash_media")
    public String splashMedia;
    // 插屏
    @SerializedName("insert_media")
    public String insertMedia;
    // 模板信息流
    @SerializedName("native_template_media")
    public String nativeTemplateMedia;
    // 模板开屏
    @SerializedName("native_template_splash_media")
    public String nativeTemplateMedia1;
    // 原生开屏
    @SerializedName("native_splash_media")
    public String nativeMedia1;
    //native icon
    @SerializedName("icon_media")
    public String iconMedia;


    /**
     * Reads a bare object, not the code/data envelope handled by BasePoJo. Each missing key
     * becomes an empty string through optString. Any parse failure is swallowed, which leaves the
     * fields as they were, and the method still returns this.
     */
    @Override
    public AdPoJo parseData(String data) {
        try {
            JSONObject j = new JSONObject(data);
            this.bannerMedia = j.optString("banner_media");
            this.nativeMedia = j.optString("native_media");
            this.videoMedia = j.optString("video_media");
            this.splashMedia = j.optString("splash_media");
            this.insertMedia = j.optString("insert_media");
            this.nativeTemplateMedia = j.optString("native_template_media");
            this.nativeTemplateMedia1 = j.optString("native_template_splash_media");
            this.nativeMedia1 = j.optString("native_splash_media");
            this.iconMedia = j.optString("icon_media");
        } catch (Exception e) {
        }
        return this;
    }
}
