/*
 * Base for response models that unwrap a JSON envelope of code, msg and data, where only code 200
 * counts as success. Three subclasses here try parseDataJsonObject first and then fall back to
 * parsing the raw string.
 */
package com.yd.base.pojo;

import android.text.TextUtils;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePoJo<T> implements Type {

    //code
    public int code;
    //msg
    public String msg;
    //数据 data
    public String data;

    /**
     * Returns the data array only for code 200. It returns null for empty input, bad JSON, any
     * other code or non-array data, and unlike the object variant it leaves code and msg
     * untouched.
     */
    public JSONArray parseDataJsonArray(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONArray retJa = null;
        try {
            JSONObject j = new JSONObject(data);
            int code = j.optInt("code");
            if (code != 200) {
                return null;
            }
            retJa = j.optJSONArray("data");
            if (retJa == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return retJa;
    }

    /**
     * Records code and msg, then returns data only when it is an object. For example,
     * {"code":200,"data":"ok"} returns null with this.data set to ok, and {"code":500} returns
     * null with code 500.
     */
    public JSONObject parseDataJsonObject(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject j;
        JSONObject retJo;
        try {
            j = new JSONObject(data);
            this.code = j.optInt("code");
            this.msg = j.optString("msg");
            if (this.code != 200) {
                return null;
            }
            retJo = j.optJSONObject("data");
            if (retJo == null) {
                this.data = j.optString("data");
                if (this.data == null) {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return retJo;
    }

    //统一解析数据
    public abstract T parseData(String data);
}
