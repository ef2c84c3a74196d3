package com.yd.base.base;

import com.yd.base.helper.HDBaseHttpHelper;

import org.json.JSONObject;

/**
 * The older storage's helper (BaseHttpDataStorage, the Black dialogs): the same domain, channel,
 * vuid and headers as HDBaseHttpHelper, plus the device info of a task's app.
 */
public class BaseHttpHelper extends HDBaseHttpHelper {
    private static BaseHttpHelper instance;

    public static BaseHttpHelper getInstance() {
        if (null == instance) {
            synchronized (BaseHttpHelper.class) {
                if (null == instance) {
                    instance = new BaseHttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Device info with the package of the task's app; null if it cannot be built.
     */
    public JSONObject getDeviceInfoJsonObject(String packageName) {
        JSONObject body = getDeviceInfoJsonObject();
        if (body != null) {
            try {
                body.putOpt("packageName", packageName);
            } catch (Exception e) {
                return body;
            }
        }
        return body;
    }
}
