/*
 * Parses an ad-configuration JSON object into public media-id strings, one per ad format. It
 * returns itself so callers can chain new AdPoJo().parseData(...). Other parsers in this package
 * use it for their nested "ad" objects.
 */
package com.yd.base.pojo.ad;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPoJo extends BasePoJo<AdPoJo> implements Serializable {

    /**
     * native
     */
    public String nativeMedia;
    /**
     * video
     */
    public String videoMedia;
    /**
     * 开屏
     */
    public String splashMedia;
    /**
     * 插屏
     */
    public String insertMedia;
    /**
     * nativeTemplate
     */
    public String nativeTemplateMedia;
    /**
     * nativeTemplate1
     */
    public String nativeTemplateMedia1;
    /**
     * native1
     */
    public String nativeMedia1;
    /**
     * icon
     */
    public String iconMedia;

    @Override
    public AdPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            nativeMedia = jsonObject.optString("native_media");
            videoMedia = jsonObject.optString("video_media");
            splashMedia = jsonObject.optString("splash_media");
            insertMedia = jsonObject.optString("insert_media");
            nativeTemplateMedia = jsonObject.optString("native_template_media");
            // These two fields read the "native_template_splash_media" and "native_splash_media"
            // keys, which do not match their field names.
            nativeTemplateMedia1 = jsonObject.optString("native_template_splash_media");
            nativeMedia1 = jsonObject.optString("native_splash_media");
            iconMedia = jsonObject.optString("icon_media");
        } catch (Exception e) {
        }
        // Keys absent from the JSON become empty strings through optString. If the text is not a
        // JSON object, the exception is swallowed and every field keeps its prior value.
        return this;
    }
}
