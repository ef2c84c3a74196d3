/*
 * Holds one raw string per ad format, filled from a JSON object by parseData, which returns the
 * same instance so it can be chained after construction.
 */
package com.yd.em.pojo;

import com.yd.em.pojo.dialog.DialogBasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class TaskAdPojo extends DialogBasePoJo<TaskAdPojo> implements Serializable {

    //信息流数据
    public String nativeMedia;

    //视频流数据
    public String videoMedia;

    //开屏数据
    public String splashMedia;

    //插屏数据
    public String insertMedia;

    //模板渲染信息流
    public String nativeTemplateMedia;

    @Override
    public TaskAdPojo parseData(String json) {
        // A malformed string is swallowed and the fields keep their earlier values; a missing key
        // yields an empty string, never null.
        try {
            JSONObject jsonObject = new JSONObject(json);
            nativeMedia = jsonObject.optString("native_media");
            videoMedia = jsonObject.optString("video_media");
            splashMedia = jsonObject.optString("splash_media");
            insertMedia = jsonObject.optString("insert_media");
            nativeTemplateMedia = jsonObject.optString("native_template_media");
        } catch (Exception e) {
        }
        return this;
    }
}
