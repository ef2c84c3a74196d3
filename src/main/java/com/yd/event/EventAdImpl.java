/*
 * Implements an event page ad. The constructor registers the position id and the caller's vuid on
 * the SDK's shared user info, then caches the resolved vuid, the channel and the app context. load
 * asks the server for the position's material config and keeps the parsed result. openPage and
 * both report methods read that result, so until a load succeeds openPage only logs an error and
 * reports are dropped. openPage opens the page URL, with channel, position, vuid and fixed osType
 * and ver query values, in the SDK's web activity.
 */
package com.yd.event;

import android.content.Context;
import android.text.TextUtils;

import com.yd.api.YdEvent;
import com.yd.api.YdSDK;
import com.yd.event.ad.EventAd;
import com.yd.event.bean.net.request.EventBaseRequest;
import com.yd.event.bean.net.request.MaterialLogRequest;
import com.yd.event.bean.net.resp.EventResCofig;
import com.yd.sdk.SdkConfig;
import com.yd.sdk.core.model.ApiResponse;
import com.yd.sdk.core.web.WebActivity;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.task.response.Response2;

public final class EventAdImpl implements EventAd {

    private Context context;
    private String posId;
    private String vuid;
    private String channel;
    private YdEvent.EventListener listener;
    /**
     * Null until a response with code 200 is parsed in load; each later successful load replaces
     * it.
     */
    private EventResCofig eventConfig;
    /**
     * Used by openPage only when SdkConfig.isDebug is set; it replaces the base URL while the
     * query values stay the same.
     */
    private String overrideUrl;

    public EventAdImpl(String posId, String vuid, YdEvent.EventListener listener) {
        this.posId = posId;
        this.listener = listener;
        // The marker and vuid are set before the vuid is read back, so an empty vuid from the
        // caller falls back in UserInfo.getVuid to preferences and then to the device-derived id.
        YdSDK.getInstance().getUserInfo().setMarker(posId).setVuid(vuid);
        this.vuid = YdSDK.getInstance().getUserInfo().getVuid();
        this.channel = YdSDK.getInstance().getUserInfo().getChannel();
        context = YdSDK.getContext();
        // Only logs; the object is still built, and load and openPage each check context
        // themselves.
        if (YdSDK.getInstance() == null || context == null) {
            Logger.logError("YdSDK-EVENT", "YdSDK is not initialized");
        }
    }

    @Override
    public final void openPage() {
        if (context == null || eventConfig == null || TextUtils.isEmpty(eventConfig.getPageUrl())) {
            Logger.logError("YdSDK-EVENT", "event url is empty");
        } else {
            String url;
            String pageUrl = eventConfig.getPageUrl();
            // 开启调试模式且设置了自定义 url 时，使用自定义 url
            if (SdkConfig.isDebug && !TextUtils.isEmpty(overrideUrl)) {
                // Example: base "<url>", channel "c", posId "p1", vuid "v" gives
                // "<url>?channel=c&place=p1&vuid=v&osType=2&ver=1.0.7".
                url = String.format("%s?channel=%s&place=%s&vuid=%s&osType=2&ver=%s", overrideUrl, channel, posId, vuid, "1.0.7");
            } else {
                url = String.format("%s?channel=%s&place=%s&vuid=%s&osType=2&ver=%s", pageUrl, channel, posId, vuid, "1.0.7");
            }

            WebActivity.start(context, url, true);
        }
    }


    @Override
    public void reportClick() {
        // Type code "1" marks a click in the material log request; reportClose sends "0".
        report("1");
    }

    @Override
    public void reportClose() {
        report("0");
    }

    @Override
    public final void load() {
        // Needs a context and a non-empty posId; otherwise only a log is written and the listener
        // is never called.
        if (context != null && !TextUtils.isEmpty(posId)) {
            EventBaseRequest baseRequest = new EventBaseRequest(channel, posId, vuid);
            ApiClient.getInstance().fetchMaterialInfo(baseRequest, new ApiClient.Callback2<ApiResponse>() {
                @Override
                public void onSuccess(Response2<ApiResponse> response) {
                    // A missing body or any code other than 200 is handled like a transport
                    // failure: the listener gets error 9000 with the same message onFailure uses.
                    if (response.getBody() == null || response.getBody().getCode() != 200) {
                        if (listener != null) {
                            listener.onError(9000, "getEventResConfig is onFailure");
                        }
                    } else {
                        String data = response.getBody().getData();
                        JsonMapper mapper = new JsonMapper();
                        // The config is stored before the listener is notified, so code in
                        // onEventLoad can already call openPage or the report methods.
                        eventConfig = mapper.fromJson(EventResCofig.class, data);
                        //返回数据结果
                        if (listener != null) {
                            listener.onEventLoad(eventConfig.getTitle(), eventConfig.getMaterialPath());
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onError(9000, "getEventResConfig is onFailure");
                    }
                }
            });
        } else {
            Logger.logError("YdSDK-EVENT", "event posId is empty");
        }

    }

    @Override
    public void setOverrideUrl(String url) {
        overrideUrl = url;
    }

    private void report(String type) {
        // Returns silently when no config is loaded or it lacks a report URL or material id, so
        // reports made before load succeeds are lost.
        if (eventConfig == null || TextUtils.isEmpty(eventConfig.getReportUrl()) || TextUtils.isEmpty(eventConfig.getMaterialId())) {
            return;
        }
        MaterialLogRequest request = new MaterialLogRequest(channel, vuid, posId, type, eventConfig.getMaterialId());
        ApiClient.getInstance().postEventUrl(eventConfig.getReportUrl(), request);
    }
}
