/*
 * Routes the SDK's outbound HTTP traffic to fixed endpoints. sendGet builds a GET request itself
 * and hands it to the task scheduler inside a retry task. The remaining request methods delegate
 * to a NetRequest helper (postLogged, postTask, post or get), and that choice decides how the body
 * and callback are handled. Results come back through Callback2, a plain extension of
 * RequestCallback. The only state is the lazily created singleton.
 */
package com.yd.sdk.utils;

import com.yd.event.bean.net.request.EventBaseRequest;
import com.yd.sdk.core.model.ApiResponse;
import com.yd.sdk.core.model.ad.request.AdRequest;
import com.yd.sdk.core.model.ad.request.crash.CrashReport2;
import com.yd.sdk.core.model.ad.request.crash.CrashReportRequest;
import com.yd.sdk.core.model.ad.request.log.AdLogRequest;
import com.yd.sdk.core.model.ad.request.log.BaseLogRequest;
import com.yd.sdk.core.model.ad.request.log.ErrorLogRequest;
import com.yd.sdk.core.model.ad.request.log.LogType;
import com.yd.sdk.core.model.ad.response.ConfigResponse;
import com.yd.sdk.core.model.ad2.AdResponse;
import com.yd.sdk.utils.task.NetRequest;
import com.yd.sdk.utils.task.RequestCallback;
import com.yd.sdk.utils.task.RetryTask;
import com.yd.sdk.utils.task.TaskScheduler;
import com.yd.sdk.utils.callback.handler.StreamResponseHandler;
import com.yd.sdk.utils.request.RequestBuilder;
import com.yd.sdk.utils.request.impl.GetRequest;

import java.util.List;

public class ApiClient {
    private static volatile ApiClient instance;

    /**
     * Double-checked locking on the volatile field yields one shared instance; since the methods
     * are static, the instance only matters to callers that invoke them through it.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static <T> void sendGet(String url, Callback2<T> cb) {
        // The same handler serves as the request's callback and as the retry task's handler, so
        // responses and retries report to one place that forwards the result to cb.
        StreamResponseHandler<T> handler = new StreamResponseHandler<T>(cb);
        RequestBuilder request = new GetRequest()
                .url(url)
                .method("GET")
                .callback(handler);

        RetryTask task = new RetryTask(request, handler);
        TaskScheduler.getInstance().execute2(task);
    }

    public static <T> void fetchMediaConfig(AdRequest req, Callback2<T> cb) {
        NetRequest.postLogged("http://www.adserver.example:8081/yd3/mediaconfig/v/3", req, cb);
    }

    public static <T> void fetchMView(com.yd.sdk.s2s.ad.request.AdRequest req, Callback2<T> cb) {
        NetRequest.postLogged("http://www.adserver.example:8081/yd3/mview/v/3", req, cb);
    }

    public static void reportRequest(AdLogRequest req) {
        // Uses a different base URL from reportError and reportEvent, which share one; the path
        // comes from the LogType.
        NetRequest.get("http://www.adserver.example:8081/" + LogType.REQUEST.path, req);
    }

    public static void reportError(ErrorLogRequest req) {
        NetRequest.get("http://www.adserver.example:8082/" + LogType.ERROR.path, req);
    }

    public static void reportEvent(LogType logType, BaseLogRequest req) {
        NetRequest.get("http://www.adserver.example:8082/" + logType.path, req);
    }

    public static void fetchThirdConfig(String sdkKey, Callback2<ConfigResponse> cb) {
        // The SDK key is wrapped in a CrashReportRequest and posted as the body.
        NetRequest.postTask("https://nr.adserver.example/task/thirdConfigure", new CrashReportRequest(sdkKey), cb);
    }

    public static void reportCrash(CrashReport2 req, Callback2<String> cb) {
        NetRequest.postTask("https://www.adserver.example:10443/log/crash", req, cb);
    }

    public static void reportUrls(List<String> urls) {
        // Null or empty lists send nothing; each URL goes out as a GET with no body and no
        // callback, so its outcome is not reported back.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            NetRequest.get(url, null);
        }
    }

    public static void reportUrlsWithDeepType(List<String> urls, int deepType) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            // Replaces every literal "{deepType}" placeholder; with deepType 2, "a?d={deepType}"
            // becomes "a?d=2". Only the loop variable is reassigned, so the caller's list is
            // unchanged.
            url = url.replaceAll("\\{deepType\\}", String.valueOf(deepType));
            NetRequest.get(url, null);
        }
    }

    public static void fetchMaterialInfo(EventBaseRequest req, Callback2<ApiResponse> cb) {
        NetRequest.post("https://h5track.adserver.example/material/getinfo", req, cb);
    }

    public static void postEventUrl(String url, EventBaseRequest req) {
        // The URL comes from the caller and is posted with no callback.
        NetRequest.post(url, req, null);
    }

    public interface Callback2<T> extends RequestCallback<T> {
    }

}
