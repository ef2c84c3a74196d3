/*
 * HTTP client with a lazily made singleton. doGet and doPost hand a URL, an optional JSON body and
 * an HDResponseCall to execute. execute reads the headers on the calling thread, then runs the
 * request on the shared pool. The result goes to doSuccess, and any error or non-200 code goes to
 * doFail. The string overloads receive UTF-8 text; the byte overloads receive the raw body.
 */
package com.yd.base.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the task centre. Requests run on a pool; results reach the listener on the main
 * thread through HDResponseCall. A POST sends its parameters as one JSON object. Only HTTP 200 is
 * a success; subclasses add headers through getHeaders.
 */
public class HDHttpUtils {
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;
    /**
     * Shared by every instance; at most four requests run at once, and the rest wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static volatile HDHttpUtils instance;

    public static HDHttpUtils getInstance() {
        if (instance == null) {
            synchronized (HDHttpUtils.class) {
                if (instance == null) {
                    instance = new HDHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Null means no extra headers; this is read once per request, at the moment it is queued.
     */
    public Map<String, String> getHeaders() {
        return null;
    }

    public void doGet(String url, HDHttpCallbackBytesListener listener) {
        execute(url, null, new HDResponseCall<byte[]>(listener), false);
    }

    public void doGet(String url, HDHttpCallbackStringListener listener) {
        execute(url, null, new HDResponseCall<String>(listener), true);
    }

    public void doPost(String url, Map<String, Object> requestParams, HDHttpCallbackBytesListener listener) {
        execute(url, body(requestParams), new HDResponseCall<byte[]>(listener), false);
    }

    public void doPost(String url, Map<String, Object> requestParams, HDHttpCallbackStringListener listener) {
        execute(url, body(requestParams), new HDResponseCall<String>(listener), true);
    }

    private String body(Map<String, Object> requestParams) {
        // A null map becomes "{}", never null, so doPost always stays a POST; a map of a to 1
        // sends {"a":1}.
        return requestParams == null ? "{}" : new JSONObject(requestParams).toString();
    }

    @SuppressWarnings("unchecked")
    private void execute(final String url, final String body, final HDResponseCall call, final boolean asString) {
        final Map<String, String> headers = getHeaders();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    // A null body is what makes the request a GET.
                    connection.setRequestMethod(body == null ? "GET" : "POST");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        // Headers must be set before getOutputStream opens the connection, so
                        // Content-Type comes first.
                        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(body.getBytes("UTF-8"));
                        outputStream.close();
                    }
                    int code = connection.getResponseCode();
                    // Any other code, 201 and 204 included, fails with the code and URL in the
                    // message, as in "HTTP 404: " plus the URL; the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        call.doFail(new IOException("HTTP " + code + ": " + url));
                        return;
                    }
                    byte[] bytes = read(connection.getInputStream());
                    // The byte listener gets the raw body; the string listener gets it decoded as
                    // UTF-8, whatever charset the server names.
                    call.doSuccess(asString ? new String(bytes, "UTF-8") : bytes);
                } catch (Exception e) {
                    // Malformed URLs, 10-second connect or read timeouts and I/O errors all end
                    // here.
                    call.doFail(e);
                } finally {
                    if (connection != null) {
                        // Runs on every path, including the early return for a non-200 code.
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Reads the whole body into memory in 4096-byte chunks, then closes the stream.
     */
    private static byte[] read(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        return outputStream.toByteArray();
    }
}
