/*
 * Hands the response body to the callback as a stream when the callback declares InputStream as
 * its type argument; otherwise it discards the body and reports success with null. Unlike
 * JsonResponseHandler, both success and failure are delivered synchronously on the thread that
 * called it.
 */
package com.yd.sdk.utils.callback.handler;

import com.yd.sdk.utils.callback.ResponseCallback;
import com.yd.sdk.utils.task.RequestCallback;
import com.yd.sdk.utils.task.response.Response2;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class StreamResponseHandler<T> implements ResponseCallback {
    private RequestCallback callback;

    public StreamResponseHandler(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Response2.StatusCode statusCode, InputStream responseStream) {
        try {
            Type[] types = callback.getClass().getGenericInterfaces();
            Class<?> clazz = null;
            if (types.length > 0 && types[0] instanceof ParameterizedType) {
                Type[] types2 = ((ParameterizedType) types[0]).getActualTypeArguments();
                if (types2.length > 0 && types2[0] instanceof Class<?>)
                    clazz = (Class<?>) types2[0];
            }
            if (clazz.equals(InputStream.class)) {
                // HttpRequest.execute disconnects as soon as onResponse returns, so the callback
                // must finish reading this stream inside onSuccess.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(responseStream);
                Response2<InputStream> response = new Response2<>(statusCode, bufferedInputStream);
                callback.onSuccess(response);
            }else {
                // The body is closed unread, so onSuccess receives null instead of a Response2.
                responseStream.close();
                callback.onSuccess(null);
            }
        } catch (Exception ex) {
            callback.onFailure();
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }

}
