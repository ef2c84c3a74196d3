/*
 * Carries a page message's req, parm and tag; req and parm match the keys the onPageFinished
 * script sends, and JsResponse echoes req and tag back.
 */
package com.yd.sdk.core.web.message;

import com.yd.sdk.utils.json.annotations.YsonRespKeep;

import org.json.JSONObject;

@YsonRespKeep
@SuppressWarnings({"UnusedDeclaration", "JavaDoc"})
public class JsRequest {
    private String req;
    private JSONObject parm;
    private String tag;

    public final String getReq() {
        return req;
    }

    public final String getTag() {
        return tag;
    }

    public final JSONObject getParm() {
        return parm;
    }
}
