/*
 * Parses a help dialog description from a response string and nests the entry's ad data as an
 * AdPoJo. It accepts either the code/data envelope or the bare object.
 */
package com.yd.base.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class HelpPoJo extends BasePoJo<HelpPoJo> implements Serializable {

    public String title;
    //帮助类型
    public String type;
    public String desc;
    public int angle;
    public boolean right;
    public String button;
    //入口信息
    public AdPoJo adPoJo;
    public String desc1;
    public String cancelButton;
    public long time;

    @Override
    public HelpPoJo parseData(String data) {
        try {
            JSONObject j = parseDataJsonObject(data);
            // Null means there was no 200 envelope with object data, so the whole string is read
            // as the object. For a non-200 envelope, this reads the envelope's own top-level keys.
            if (j == null) {
                j = new JSONObject(data);
            }
            this.title = j.optString("title");
            this.desc = j.optString("desc");
            this.button = j.optString("button");
            this.angle = j.optInt("angle");
            this.right = j.optBoolean("right");
            this.type = j.optString("type");
            if (!j.isNull("ad")) {
                JSONObject ad = j.optJSONObject("ad");
                this.adPoJo = new AdPoJo().parseData(ad.toString());
            }
            if (!j.isNull("time")) {
                this.time = j.optLong("time");
            }
        } catch (Exception e) {
        }
        return this;
    }

}
