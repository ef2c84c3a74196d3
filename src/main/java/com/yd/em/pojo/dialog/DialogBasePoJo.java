/*
 * Shared handling for replies shaped as an object with code, msg and data, where code 200 means
 * success. Subclasses implement parseData and may call parseDataJsonObject, which also records
 * code and msg, or parseDataJsonArray, which leaves those fields unchanged.
 */
package com.yd.em.pojo.dialog;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DialogBasePoJo<T> implements Type {

    /**
     * Set only when a successful reply carries something other than an object under data.
     */
    public String data;

    public int code;

    public String msg;

    public abstract T parseData(String json);

    public JSONArray parseDataJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Any code other than 200, including a missing one read as 0, returns null, as does a
            // data entry that is not an array.
            if (jsonObject.optInt("code") == 200) {
                JSONArray data = jsonObject.optJSONArray("data");
                if (data == null) {
                    return null;
                } else {
                    return data;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject parseDataJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // code and msg are stored before the success check, so callers can still read them
            // after a null return.
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            if (code == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    //data不是对象时按字符串保存
                    this.data = jsonObject.optString("data");
                    if (this.data == null) {
                        return null;
                    }
                }
                return data;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
