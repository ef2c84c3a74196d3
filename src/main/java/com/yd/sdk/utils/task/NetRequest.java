/*
 * Sends JSON requests through TaskScheduler: it serialises a parameter object, wraps it in a
 * PostRequest builder and a RetryTask, and queues the task with execute2. The variants differ in
 * headers, logging and response handler. postLogged and post share send, postTask sets its own
 * header, and get puts the encoded JSON into the URL and uses no handler. None of these calls
 * block; results reach the RequestCallback through the handler once a scheduler thread runs the
 * task.
 */
package com.yd.sdk.utils.task;

import android.text.TextUtils;

import com.yd.sdk.core.model.ad.JsonPayload;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.XorCodec;
import com.yd.sdk.utils.callback.handler.JsonResponseHandler;
import com.yd.sdk.utils.callback.handler.LoggingJsonResponseHandler;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.request.RequestBuilder;
import com.yd.sdk.utils.request.impl.PostRequest;

import java.io.UnsupportedEncodingException;

public final class NetRequest {

    // 设置日志
    public static <T> void postLogged(String url, Object param, RequestCallback<T> callback){
        // The JsonPayload wrapper, not param itself, is what gets serialised, and the full JSON is
        // logged before it is sent.
        JsonPayload body = new JsonPayload(param);
        String json = new JsonMapper().toJson(body);
        Logger.logLong("YdSDK_NET_REQ", json);
        send(url,json,true, callback);
    }
    // 普通请求
    public static <T> void post(String url, Object param, RequestCallback<T> callback){
        String json = new JsonMapper().toJson(param);
        send(url,json,false, callback);
    }
    // 带 task-version 头的请求
    public static <M> void postTask(String url, Object param, final RequestCallback<M> callback) {
        String json = new JsonMapper().toJson(param);
        Logger.logLong("YdSDK_NET_REQ", json);
        JsonResponseHandler jsonResponseHandler = new JsonResponseHandler(callback, (byte) 0);
        byte[] buf = null;
        try {
            // An empty JSON string is sent as a null body rather than an empty array. The catch
            // cannot fire, because Java requires every platform to support UTF-8.
            buf = TextUtils.isEmpty(json) ? null : json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBuilder requestBuilder = new PostRequest().header("task-version","1.4").paths(new String[]{"application/json"}).url(url).body(buf).method("POST").callback(jsonResponseHandler);
        // RetryTask gets the same handler so it can call onFailure when execute throws.
        RetryTask retryTask = new RetryTask(requestBuilder, jsonResponseHandler);
        TaskScheduler.getInstance().execute2(retryTask);
    }

    private static <M> void send(String url, String json, boolean logged,RequestCallback<M> callback){
        JsonResponseHandler jsonResponseHandler = null;
        if(logged){
            // The logging handler is chosen when logging was requested and the plain handler
            // otherwise; both wrap the same callback.
            jsonResponseHandler = new LoggingJsonResponseHandler(callback);
        }else{
            jsonResponseHandler = new JsonResponseHandler(callback);
        }
        byte[] buf = null;
        try {
            buf = TextUtils.isEmpty(json) ? null : json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBuilder requestBuilder = new PostRequest().header("apiVersion","4.4").header("sdkVersion","1.0.7")
                .url(url).body(buf).method("POST").callback(jsonResponseHandler);
        RetryTask retryTask = new RetryTask(requestBuilder, jsonResponseHandler);
        TaskScheduler.getInstance().execute2(retryTask);
    }

    // get请求
    public static <M> void get(String url, Object params){
        String json = new JsonMapper().toJson(params);
        // The JSON is run through XorCodec.encode, and the resulting Base64 text becomes the whole
        // query string after "?".
        String resultJson = XorCodec.getInstance().encode(json);
        // encode returns an empty string on failure, and in that case the URL is sent with no
        // query.
        if(!TextUtils.isEmpty(resultJson)){
            url += "?" + resultJson;
        }
        RequestBuilder requestBuilder = new PostRequest().header("apiVersion","4.4").header("sdkVersion","")
                .url(url).method("GET").callback(null);
        // With no handler, nothing is told when this request fails.
        RetryTask retryTask = new RetryTask(requestBuilder,null);
        TaskScheduler.getInstance().execute2(retryTask);
    }
}
