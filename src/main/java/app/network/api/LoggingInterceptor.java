/*
 * OkHttp interceptor that logs each request's URL and body and forwards the request unchanged. It
 * then logs the first buffered part of the response body without consuming it. Response bodies are
 * withheld from the log when the last URL segment contains GetBicyNew.
 */
package app.network.api;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method())) {
            Utils.LogUtils(request.url() + "");
        }
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Charset UTF8 = Charset.forName("UTF-8");
            Buffer buffer = new Buffer();
            // The body is copied into a local buffer for logging. Its charset comes from the
            // Content-Type and defaults to UTF-8.
            requestBody.writeTo(buffer);

            MediaType contentType = requestBody.contentType();
            Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
            Utils.LogUtils(request.url() + buffer.readString(charset));
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Utils.LogUtils(request.url() + "返回:  " + e.toString());
            throw e;
        }

        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffers the response up to 2048 bytes, or less if the body is shorter. Reading a clone
        // below logs those bytes without removing them, so the caller still reads the full body.
        source.request(2048);
        Buffer buffer = source.buffer();

        if (lastPathSegment(request.url()).contains("GetBicyNew")) {
            Utils.LogUtils(request.url() + " --> 返回: json已屏蔽");
        } else {
            Utils.LogUtils(lastPathSegment(request.url()) + " --> 返回:  " + buffer.clone().readString(Charset.forName("UTF-8")));
        }

        return response;
    }

    /**
     * Last segment of the URL path, or the whole URL if it cannot be split.
     */
    public final String lastPathSegment(HttpUrl httpUrl) {
        try {
            String s = httpUrl.toString();
            String[] split = s.split("/");
            return split[split.length - 1];
        } catch (Exception e) {
            return httpUrl.toString();
        }
    }

}
