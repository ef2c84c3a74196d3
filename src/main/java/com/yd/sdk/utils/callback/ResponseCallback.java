/*
 * Contract a request uses to deliver a successful response stream or a failure.
 */
package com.yd.sdk.utils.callback;

import com.yd.sdk.utils.task.response.Response2;

import java.io.InputStream;

public interface ResponseCallback<T> {

    void onResponse(Response2.StatusCode statusCode, InputStream responseStream);

    void onFailure();
}
