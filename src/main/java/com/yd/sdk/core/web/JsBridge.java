/*
 * Connects a WebView page to native code through a JSON request/response protocol. Requests reach
 * call() from the page and, except the page-finished notice, are XorCodec-encoded. They are
 * dispatched on their "req" field to reward-video, user-info, finish, page-finished and open-page
 * actions. Replies are serialized as JsResponse, encoded, and pushed back on the main thread by
 * evaluating nativeCallback in the page. At most one RewardVideoHandler is kept; it is dropped on
 * error or on a result flagged final. destroy() detaches everything.
 */
package com.yd.sdk.core.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.yd.api.YdSDK;
import com.yd.sdk.core.model.ad.request.crash.DeviceInfo;
import com.yd.sdk.core.web.reward.RewardVideoHandler;
import com.yd.sdk.core.web.message.JsRequest;
import com.yd.sdk.core.web.message.JsResponse;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.XorCodec;
import com.yd.sdk.utils.json.JsonMapper;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    private Context appContext;
    /**
     * Held weakly so the bridge, reachable from page script, does not keep a finished activity
     * alive; appContext is the fallback.
     */
    private WeakReference<Activity> activityRef;
    private WebView webView;
    private PageFinishedListener pageFinishedListener;
    private RewardVideoHandler rewardVideoHandler;

    private JsBridge(Activity activity, WebView webView) {
        appContext = activity.getApplicationContext();
        activityRef = new WeakReference<Activity>(activity);
        this.webView = webView;
        // From API 17 the bridge registers itself as a script interface. On older versions it does
        // not, and only strips those three named interfaces, so calls must arrive another way,
        // such as WebActivity's NativeCallListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "");
        } else {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
    }

    public static JsBridge create(Activity activity, WebView webView) {
        return new JsBridge(activity, webView);
    }

    /**
     * Releases the current handler, if any, so its resources end before the reference is dropped;
     * safe to call when already null.
     */
    private void clearRewardVideo() {
        if (this.rewardVideoHandler != null) {
            this.rewardVideoHandler.release();
            this.rewardVideoHandler = null;
        }
    }

    @JavascriptInterface
    public void call (String requestStr) {
        if (TextUtils.isEmpty(requestStr)) {
            return;
        }
        // Only the page-finished notification arrives unencoded
        if (TextUtils.indexOf(requestStr, "onPageFinished") == -1) {
            Logger.logLong("", requestStr);
            requestStr = XorCodec.getInstance().decodeWithKey(requestStr, "");
        }

        // Decoding can yield an empty string, which is dropped here.
        if (TextUtils.isEmpty(requestStr)) {
            return;
        }
        final JsRequest request = new JsonMapper().fromJson(JsRequest.class, requestStr);
        if (TextUtils.isEmpty(request.getReq())) {
            return;
        }
        switch (request.getReq()) {
            case "showRewardVideo":
                // showRewardVideo works only after a createRewardVideo has built a handler that
                // has not yet been cleared.
                if (rewardVideoHandler != null) {
                    rewardVideoHandler.showAd();
                } else {
                    sendErrorResponse(request, "-1", "rewardVideoFactory is null");
                }
                break;
            case "createRewardVideo":

                Activity activity = this.activityRef.get();
                if (activity == null) {
                    sendErrorResponse(request, "-1", "evn is error");
                    return;
                }
                // The handler's callbacks relay its replies to the page. An error always discards
                // the handler; a result discards it only when flagged final, so intermediate
                // events keep it alive.
                this.rewardVideoHandler = new RewardVideoHandler(new RewardVideoHandler.RewardCallback() {
                    @Override
                    public void onError2(JsRequest request, String errorCode, String message) {
                        sendErrorResponse(request, errorCode, message);
                        clearRewardVideo();
                    }

                    @Override
                    public void onResult(JsRequest request, JSONObject payload, boolean remove) {
                        sendResponse(request, payload, remove);
                        if (remove) {
                            clearRewardVideo();
                        }
                    }
                });
                // Loading needs a live activity, checked above; a finished activity gets error
                // "-1" instead.
                this.rewardVideoHandler.loadAd(activity, request);
                break;
            case "getUesrInfo":
                // If JSON building throws partway, the fields already put are still sent, marked
                // as the final reply.
                JSONObject jo = new JSONObject();
                try {
                    JsonMapper jsonMapper = new JsonMapper();
                    JSONObject deviceInfo = new JSONObject(jsonMapper.toJson(new DeviceInfo()));
                    jo.put("channel", YdSDK.getInstance().getUserInfo().getChannel());
                    jo.put("vuid", YdSDK.getInstance().getUserInfo().getVuid());
                    jo.put("marker", YdSDK.getInstance().getUserInfo().getMarker());
                    jo.put("", "1.0.7");
                    jo.put("deviceInfo", deviceInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendResponse(request, jo, true);
                break;
            case "finish":
                Activity activity2 = this.activityRef.get();
                // Does nothing if the activity has already been collected; no reply is sent.
                if (activity2 != null) {
                    activity2.finish();
                }
                break;
            case "onPageFinished":
                boolean isHttpUrl = false;
                if (request.getParm() != null) {
                    // Defaults to false when parm or the flag is missing, which WebActivity treats
                    // as a failed load.
                    isHttpUrl = request.getParm().optBoolean("isHttpUrl", false);
                }
                if (this.pageFinishedListener != null) {
                    this.pageFinishedListener.onPageFinished(isHttpUrl);
                }
                break;
            case "openNewPage":
                if (request.getParm() != null) {
                    // Prefers the live activity so the page opens in the same task; the
                    // application-context fallback makes WebActivity.start add NEW_TASK.
                    Context context = null;
                    if (activityRef != null) {
                        context = activityRef.get();
                    }
                    if (context == null) {
                        context = appContext;
                    }
                    String url = request.getParm().optString("url");
                    Log.e("YDJSBridge", url);
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.start(context, url);
                    }
                }
                break;
        }
    }

    private void sendErrorResponse(JsRequest request, String errorCode, String errorMessage) {
        JsResponse response = new JsResponse(request, errorCode, errorMessage);
        postResponse(response);
    }

    private void sendResponse(JsRequest request, JSONObject payload, boolean finishCallback) {
        JsResponse response = new JsResponse(request, payload, finishCallback);
        postResponse(response);
    }

    /**
     * Serialize, then encode, on the calling thread; only the script evaluation is posted to the
     * main thread, as WebView requires.
     */
    private void postResponse(JsResponse response) {
        final String result = new JsonMapper().toJson(response);
        final String encoded = XorCodec.getInstance().encodeWithKey(result, "");

        Logger.logLong("", encoded);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The webView may have been nulled by destroy() between posting and running, so
                // late replies are dropped.
                if (getWebView() == null) {
                    return;
                }
                String script = String.format("nativeCallback(\"%s\")", encoded);
                // evaluateJavascript exists from KitKat; older versions run the same script
                // through a javascript: URL and cannot return a value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWebView().evaluateJavascript(script, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {

                        }
                    });
                } else {
                    getWebView().loadUrl("javascript:" + script);
                }
            }
        });
    }

    private WebView getWebView() {
        return webView;
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }


    public interface PageFinishedListener {
        void onPageFinished(boolean isHttpUrl);
    }

    /**
     * Drops the handler, the listener and the view, so later script calls and already-posted
     * replies find nothing to act on.
     */
    public void destroy() {
        clearRewardVideo();
        this.pageFinishedListener = null;
        clearRewardVideo();
        webView = null;
        activityRef.clear();
    }
}
