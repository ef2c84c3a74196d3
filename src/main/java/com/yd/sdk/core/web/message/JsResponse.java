/*
 * Reply to a JsRequest that copies its req and any non-empty tag. The first constructor attaches a
 * data object and the delFun flag; the error constructor leaves data unset, forces delFun true and
 * sets code and msg.
 */
package com.yd.sdk.core.web.message;

import android.text.TextUtils;

import com.yd.sdk.utils.json.annotations.YsonReqKeep;

import org.json.JSONObject;

@YsonReqKeep
@SuppressWarnings("JavaDoc")
public final class JsResponse {
    private String      req;
    private String      tag;
    private String      code;
    private String      msg;
    private JSONObject data;
    private boolean     delFun;

    public JsResponse(final JsRequest request, final JSONObject data, final boolean delFun) {
        this.req = request.getReq();
        // An empty or null tag leaves the field null rather than copying "".
        if (!TextUtils.isEmpty(request.getTag())) {
            this.tag = request.getTag();
        }
        if (data != null) {
            this.data = data;
        }
        this.delFun = delFun;
    }

    public JsResponse(final JsRequest request, final String code, final String msg) {
        this(request, null, true);
        this.code = code;
        this.msg = msg;
    }
}
