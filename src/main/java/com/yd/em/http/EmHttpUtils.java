/*
 * Each public call wraps its listener in a new EmResponseCall, prepares any body on the caller's
 * thread, and queues a task on the shared pool. The task runs request, which blocks while it opens
 * the connection, writes the body, checks the status and reads the whole response into memory. The
 * task then hands the result to doSuccess, or hands any exception thrown along the way to doFail,
 * so exactly one of the listener's two methods is reached.
 */
package com.yd.em.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the news module. Requests run on a small pool; results come back on the main
 * thread through EmResponseCall. A POST sends its parameters as a JSON object (nested maps become
 * nested objects). Any status other than 200 is an error.
 */
public class EmHttpUtils {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile EmHttpUtils sInstance;
    /**
     * Up to three requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * The lock is taken only while no instance exists; the second check stops two threads that
     * both saw null from building two.
     */
    public static EmHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (EmHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new EmHttpUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The bytes are decoded as UTF-8 on the worker thread; a decoding failure also ends in
     * onError.
     */
    public void doGet(final String url, EmHttpCallbackStringListener listener) {
        final EmResponseCall<String> call = new EmResponseCall<>(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.doSuccess(new String(request(url, "GET", null), "UTF-8"));
                } catch (Exception e) {
                    call.doFail(e);
                }
            }
        });
    }

    /**
     * Same as the String GET, but the body is handed over undecoded.
     */
    public void doGet(final String url, EmHttpCallbackBytesListener listener) {
        final EmResponseCall<byte[]> call = new EmResponseCall<>(listener);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.doSuccess(request(url, "GET", null));
                } catch (Exception e) {
                    call.doFail(e);
                }
            }
        });
    }

    public void doPost(final String url, Map<String, Object> params, EmHttpCallbackStringListener listener) {
        final EmResponseCall<String> call = new EmResponseCall<>(listener);
        // The JSON is built on the caller's thread before queueing, so later changes to params do
        // not affect the body; for example {id=5} is sent as {"id":5}.
        final String body = params == null ? "{}" : new JSONObject(params).toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.doSuccess(new String(request(url, "POST", body.getBytes("UTF-8")), "UTF-8"));
                } catch (Exception e) {
                    call.doFail(e);
                }
            }
        });
    }

    /**
     * Blocking; it is called only from the pool's threads, never from the main thread.
     */
    private byte[] request(String url, String method, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each time out after 10 seconds; the timeout exception reaches
            // the listener's onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            connection.setRequestMethod(method);
            // Only doPost passes a body, so GET requests never open the output stream.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream output = connection.getOutputStream();
                output.write(body);
                output.close();
            }
            // getResponseCode sends the request and waits for the status line.
            int code = connection.getResponseCode();
            // Any other code, such as 204 or 404, fails with the code and URL, and that response's
            // body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + url);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // The body is read in 4 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            input.close();
            return result.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
