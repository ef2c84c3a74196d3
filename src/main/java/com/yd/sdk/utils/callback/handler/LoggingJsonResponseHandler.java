/*
 * Handles enveloped responses: it logs the raw body, decodes it as a JsonPayload, then maps the
 * payload's data string into the requested type.
 */
package com.yd.sdk.utils.callback.handler;

import com.yd.sdk.core.model.ad.JsonPayload;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.task.RequestCallback;

public final class LoggingJsonResponseHandler<T> extends JsonResponseHandler<T> {

    public LoggingJsonResponseHandler(RequestCallback<T> callback) {
        super(callback);
    }

    @Override
    public final T parse(Class<T> clazz, String respJson) {
        Logger.logLong("YdSDK_NET_RESP", respJson);

        JsonMapper mapper = new JsonMapper();
        // If the body fails to decode, fromJson returns null and getData throws, which onResponse
        // turns into onFailure.
        JsonPayload jsonPayload = mapper.fromJson(JsonPayload.class, respJson);
        String data = jsonPayload.getData();
        T t = mapper.fromJson(clazz, data);
        return t;
    }


}
