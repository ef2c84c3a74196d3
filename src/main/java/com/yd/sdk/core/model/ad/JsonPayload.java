/*
 * Wraps an object as a JSON string passed through XorCodec. The constructor serializes and encodes
 * it, and getData decodes the stored string again on every call.
 */
package com.yd.sdk.core.model.ad;

import com.yd.sdk.utils.XorCodec;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.json.annotations.YsonRespKeep;

/**
 * JSON字符串，用一个相应类包装一层，便于解密
 */
@YsonRespKeep
public class JsonPayload {
    private String data;

    public JsonPayload() {
    }

    public final String getData() {
        XorCodec.getInstance();
        return XorCodec.decode(data);
    }

    public JsonPayload(Object object) {
        String json = new JsonMapper().toJson(object);
        XorCodec.getInstance();
        this.data = XorCodec.encode(json);
    }
}
