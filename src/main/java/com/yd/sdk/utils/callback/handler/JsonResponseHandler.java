/*
 * Turns a raw HTTP response stream into a RequestCallback result. onResponse reads the whole body
 * as trimmed text and checks the callback's declared type argument to decide whether to hand over
 * the text itself or a parse() result. It then wraps that value in Response2 and delivers it.
 * Success and failure go through the main-thread Handler, unless the byte-taking constructor was
 * used, in which case they run on the calling thread.
 */
package com.yd.sdk.utils.callback.handler;

import android.os.Handler;
import android.os.Looper;

import com.yd.sdk.utils.callback.ResponseCallback;
import com.yd.sdk.utils.io.StreamUtils;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.task.RequestCallback;
import com.yd.sdk.utils.task.response.Response2;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonResponseHandler<T> implements ResponseCallback<T> {
    public RequestCallback<T> callback;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean postToMain = true;

    public JsonResponseHandler(RequestCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Selects direct delivery on whichever thread calls onResponse or onFailure.
     */
    public JsonResponseHandler(RequestCallback<T> callback, byte msg) {
        this.callback = callback;
        postToMain = false;
    }

    @Override
    public final void onResponse(Response2.StatusCode statusCode, InputStream responseStream) {
        Response2 response;
        try {
            String respJson = StreamUtils.readToString(responseStream).trim();
            if (callback == null) {
                return;
            }
            // Only the callback class's first implemented interface is inspected. The type is
            // found only when that class directly implements a parameterized interface with a
            // concrete Class argument, such as an anonymous RequestCallback<Foo>; otherwise clazz
            // stays null and the plain text is delivered.
            Type[] types = callback.getClass().getGenericInterfaces();
            Class<?> clazz = null;
            if (types.length > 0 && types[0] instanceof ParameterizedType) {
                Type[] types2 = ((ParameterizedType) types[0]).getActualTypeArguments();
                if (types2.length > 0 && types2[0] instanceof Class<?>) //对于范型的类类型，必须通过子类去获取参数类型
                    clazz = (Class<?>) types2[0];
            }
            if (clazz == null || clazz.equals(String.class)) {
                response = new Response2<>(statusCode, respJson);
            } else {
                // A body that JsonMapper cannot decode yields null here, and that null is still
                // delivered through onSuccess.
                T result = parse((Class<T>) clazz, respJson);
                response = new Response2<>(statusCode, result);
            }
            if (callback != null) {
                if (postToMain) {
                    final Response2 responseFinal = response;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(responseFinal);
                        }
                    });
                } else
                    callback.onSuccess(response);
            }
        } catch (Exception ex) {
            // Exceptions from reading and parsing, and in direct mode from onSuccess itself, all
            // end here and are reported as onFailure.
            onFailure();
            ex.printStackTrace();
        }
    }

    public T parse(Class<T> clazz, String respJson) {
        JsonMapper mapper = new JsonMapper();
        T t = mapper.fromJson(clazz, respJson);
        return t;
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            if (postToMain) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            } else
                callback.onFailure();
        }
    }
}
