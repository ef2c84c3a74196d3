/*
 * Fills the open flag, open id, closed and open icon URLs and an integer type from one JSON
 * object, and TimeRewardPoJo builds one of these for each red_packet element. Missing keys leave
 * false, empty strings or 0. Malformed JSON returns this with its fields untouched.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class RedPackagePoJo extends BasePoJo<RedPackagePoJo> implements Serializable {

    public boolean isOpen;
    public String openId;
    public String icon;
    public String iconOpen;

    public int type;

    @Override
    public RedPackagePoJo parseData(String data) {
        try {
            RedPackagePoJo redPackagePoJo = this;
            JSONObject jsonObject = new JSONObject(data);

            redPackagePoJo.isOpen = jsonObject.optBoolean("is_open");
            redPackagePoJo.openId = jsonObject.optString("open_id");
            redPackagePoJo.icon = jsonObject.optString("icon");
            redPackagePoJo.iconOpen = jsonObject.optString("icon_open");
            redPackagePoJo.type = jsonObject.optInt("type");
            return redPackagePoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
