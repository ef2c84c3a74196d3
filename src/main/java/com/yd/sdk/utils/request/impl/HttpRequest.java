/*
 * Collects a request's URL, headers, body, callback and verb through chained setters; execute then
 * runs one blocking HttpURLConnection exchange on the calling thread. A 200 response hands its
 * body stream to the ResponseCallback's onResponse. Any other status reads and logs the error body
 * and calls onFailure. An exception during the exchange is logged and rethrown as a
 * RuntimeException. The connection is disconnected only after the callback returns.
 */
package com.yd.sdk.utils.request.impl;

import android.text.TextUtils;

import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.callback.ResponseCallback;
import com.yd.sdk.utils.io.StreamUtils;
import com.yd.sdk.utils.request.RequestBuilder;
import com.yd.sdk.utils.task.response.Response2;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpRequest implements RequestBuilder {
    private String url;
    private Map<String, String> headers;
    private byte[] body;
    private ResponseCallback callback;
    private String method;
    public String[] paths;
    private boolean https = false;

    @Override
    public RequestBuilder paths(String... paths) {
        this.paths = paths;
        return this;

    }

    @Override
    public RequestBuilder method(String method) {
        this.method = method;
        return this;
    }

    @Override
    public RequestBuilder url(String url) {
        this.url = url;
        // The prefix check is case-sensitive, so a URL starting with HTTPS leaves the flag false.
        if (url.startsWith("https"))
            https = true;
        return this;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public RequestBuilder header(String key, String val) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // A repeated key replaces the earlier value.
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestBuilder body(byte[] data) {
        this.body = data;
        return this;
    }

    @Override
    public RequestBuilder callback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void execute() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getUrl());
            if (isHttps()) {
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            if (getHeaders() != null && !getHeaders().isEmpty()) {
                for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Timeouts are 5 s to connect and 3 s per read; the read limit also covers reads the
            // callback makes on the response stream.
            connection.setConnectTimeout(5000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setReadTimeout(3000);
            // The comparison is exact, so a lowercase post does not enable output here.
            if (TextUtils.equals(getMethod(), "POST")) {
                connection.setDoInput(true);
                connection.setDoOutput(true);
            }
            connection.setRequestMethod(getMethod());
            // Set after the custom headers, so it replaces any Content-Type given through
            // header().
            connection.setRequestProperty("Content-Type",
                    "application/json;charset=UTF-8");
            // The body is written and its stream closed before getResponseCode, which sends the
            // request and waits for the status.
            if (getBody() != null) {
                OutputStream output = connection.getOutputStream();
                BufferedOutputStream bufferedOutput = new BufferedOutputStream(output);
                bufferedOutput.write(getBody());
                bufferedOutput.flush();
                output.close();
            }
            int responseCode = connection.getResponseCode();
            // Only status 200 counts as success; 201 or 204, for example, take the failure branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream responseStream = connection.getInputStream();
                // The Content-Length header value, or -1 when the server sends none, as with
                // chunked encoding; it is passed to the callback inside StatusCode.
                int contentLength = connection.getContentLength();
                if (getCallback() != null) {
                    Response2.StatusCode statusCode = new Response2.StatusCode(contentLength);
                    getCallback().onResponse(statusCode, responseStream);
                }
            } else {
                // getErrorStream can be null, for example when the server sent no body;
                // readToString then returns null and logError skips the message line.
                String errorInfo = StreamUtils.readToString(connection.getErrorStream());
                logError(errorInfo);
                if (getCallback() != null) {
                    getCallback().onFailure();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logError(ex.getMessage());
            // The caller sees this exception; the callback's onFailure is not invoked on this
            // path.
            throw new RuntimeException("请求失败");
        } finally {
            // Runs after the callback has returned, so a stream handed to it becomes unusable once
            // onResponse exits.
            if (connection != null)
                connection.disconnect();
        }
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isHttps() {
        return https;
    }


    /**
     * Logs the URL, the method, every header and, when non-empty, the message, each as its own
     * entry.
     */
    private void logError(String errorMsg) {
        Logger.logLong("YdSDK_NET_ERROR", "URL: " + url);
        Logger.logLong("YdSDK_NET_ERROR", "METHOD: " + method);
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                Logger.logLong("YdSDK_NET_ERROR", entry.getKey() + ":" + entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.logLong("YdSDK_NET_ERROR", "msg: " + errorMsg);
        }

    }

}
