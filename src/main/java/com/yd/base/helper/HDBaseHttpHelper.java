/*
 * Performs HTTP calls through HDHttpUtils, using the domain stored in HDBaseDataStorage as the
 * base for relative URLs and adding a task-version header to requests. The POST form that takes a
 * string listener also adds the channel and virtual user id to every request's parameters.
 */
package com.yd.base.helper;

import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HDBaseHttpHelper extends HDHttpUtils {
    private static HDBaseHttpHelper instance = null;

    public static HDBaseHttpHelper getInstance() {
        if (null == instance) {
            synchronized (HDBaseHttpHelper.class) {
                if (null == instance) {
                    instance = new HDBaseHttpHelper();
                }
            }
        }
        return instance;
    }

    public String getVuid() {
        return HDBaseDataStorage.getInstance().getVirtualUserId();
    }

    public String getChannel() {
        return HDBaseDataStorage.getInstance().getChannel();
    }

    private String getDomain() {
        return HDBaseDataStorage.getInstance().getDomain();
    }

    @Override
    public void doGet(String url, HDHttpCallbackBytesListener listener) {
        // Any URL not starting with "http" is treated as relative, e.g. "/task/list" becomes the
        // stored domain followed by "/task/list".
        if (!url.startsWith("http")) {
            url = getDomain() + url;
        }
        super.doGet(url, listener);
    }

    @Override
    public void doGet(String url, HDHttpCallbackStringListener listener) {
        if (!url.startsWith("http")) {
            url = getDomain() + url;
        }
        super.doGet(url, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> requestParams, HDHttpCallbackBytesListener listener) {
        // Unlike the string-listener form, this POST adds no channel or vuid parameters.
        if (!url.startsWith("http")) {
            url = getDomain() + url;
        }
        super.doPost(url, requestParams, listener);
    }

    @Override
    public void doPost(String url, Map<String, Object> requestParams, HDHttpCallbackStringListener listener) {
        if (!url.startsWith("http")) {
            url = getDomain() + url;
        }
        // A null map is replaced so the two fixed parameters can still be sent; a map passed in by
        // the caller is changed in place.
        if (null == requestParams) {
            requestParams = new HashMap<String, Object>();
        }
        requestParams.put("channel", getChannel());
        requestParams.put("vuid", getVuid());
        super.doPost(url, requestParams, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on every call, so the header always reflects the currently stored
        // domain version.
        Map<String, String> headers = new HashMap<>();
        headers.put("task-version", HDBaseDataStorage.getInstance().getDomainVersion());
        return headers;
    }

    public JSONObject getDeviceInfoJsonObject() {
        JSONObject body = null;
        // Any failure, including a JSONException, is ignored and null is returned, so callers must
        // handle a null body.
        try {
            body = HDBaseDataStorage.getInstance().getDeviceInfoJsonObject();
        } catch (Exception e) {
        }
        return body;
    }
}
