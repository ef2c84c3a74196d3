/*
 * Fluent builder for one HTTP request: each setter returns the builder for chaining, and execute
 * performs the request.
 */
package com.yd.sdk.utils.request;

import com.yd.sdk.utils.callback.ResponseCallback;

public interface RequestBuilder {
    RequestBuilder url(String url);

    RequestBuilder header(String key, String val);

    RequestBuilder body(byte[] data);

    RequestBuilder callback(ResponseCallback callback);

    RequestBuilder method(String method);

    RequestBuilder paths(String... paths);

    void execute();

}
