/*
 * Fetches a URL with a GET through ApiClient and reads the whole response body into a byte array.
 * The outcome goes to the listener through a Handler on the main looper. A body, a read error or a
 * failed request each reach the listener on the main thread, whatever thread ApiClient calls back
 * on.
 */
package com.yd.common.rest;

import android.os.Handler;
import android.os.Looper;

import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.task.response.Response2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GETs a URL's bytes through the SDK's HTTP client and hands them over on the main thread.
 */
public class AdHttpUtils {

    private static AdHttpUtils instance;
    /**
     * Bound to the main looper, so every post below runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdHttpUtils getInstance() {
        if (instance == null) {
            instance = new AdHttpUtils();
        }
        return instance;
    }

    public void doGet(String url, final HttpCallbackBytesListener listener) {
        ApiClient.sendGet(url, new ApiClient.Callback2<InputStream>() {
            @Override
            public void onSuccess(Response2<InputStream> response) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    // Reads 4 KB chunks until read returns -1 at the end of the stream. All chunks
                    // are held in memory before delivery.
                    while ((read = response.getBody().read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    final byte[] bytes = out.toByteArray();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(bytes);
                        }
                    });
                } catch (final IOException e) {
                    // A read error mid-body reports an error and drops any bytes already read.
                    onError(e);
                }
            }

            @Override
            public void onFailure() {
                // A failed request carries no cause of its own, so the error only names the URL.
                onError(new IOException("GET failed: " + url));
            }

            private void onError(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        });
    }
}
