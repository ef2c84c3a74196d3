/*
 * Each report builds a GET URL from a host and a LogType path. It adds the slot key as mid, the
 * uuid, the current time in ms as ts and, where the ration has them, the first ad place's ids.
 * Requests are logged on one host and ad events on the other. send fires the GET without a
 * callback.
 */
package com.yd.base.rest;

import android.net.Uri;

import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;
import com.yd.sdk.core.model.ad.request.log.LogType;

/**
 * Reports what a network's ad did (requested, displayed, validly exposed, clicked, failed) to the
 * ad log server, one GET each, answers ignored. The log paths are the SDK's (LogType).
 */
public class ReportHelper {
    private static final String REQUEST_HOST = "http://www.adserver.example:8081/";
    private static final String EVENT_HOST = "http://www.adserver.example:8082/";
    private static volatile ReportHelper instance;

    public static ReportHelper getInstance() {
        if (instance == null) {
            synchronized (ReportHelper.class) {
                if (instance == null) {
                    instance = new ReportHelper();
                }
            }
        }
        return instance;
    }

    public void reportRequest(String key, String uuid, Ration ration, int count) {
        // Only the request log carries the number of ads asked for.
        send(url(REQUEST_HOST + LogType.REQUEST.path, key, uuid, ration).appendQueryParameter("adCount", String.valueOf(count)));
    }

    public void reportDisplay(String key, String uuid, Ration ration) {
        send(url(EVENT_HOST + LogType.EXPOSED.path, key, uuid, ration));
    }

    public void reportValidExposure(String key, String uuid, Ration ration) {
        send(url(EVENT_HOST + LogType.EFFECTIVE.path, key, uuid, ration));
    }

    public void reportClick(String key, String uuid, Ration ration) {
        send(url(EVENT_HOST + LogType.CLICK.path, key, uuid, ration));
    }

    public void reportError(String key, String uuid, Ration ration, String code, String msg) {
        // Uri.Builder encodes code and msg, so free text in msg cannot break the query.
        send(url(EVENT_HOST + LogType.ERROR.path, key, uuid, ration)
                .appendQueryParameter("code", code).appendQueryParameter("msg", msg));
    }

    private Uri.Builder url(String base, String key, String uuid, Ration ration) {
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendQueryParameter("mid", key)
                .appendQueryParameter("uuid", uuid)
                .appendQueryParameter("ts", String.valueOf(System.currentTimeMillis()));
        // Only the first ad place is reported. A ration without ad places gives a URL without
        // appId and adPlaceId.
        if (ration != null && ration.adplaces != null && !ration.adplaces.isEmpty()) {
            AdPlace adPlace = ration.adplaces.get(0);
            builder.appendQueryParameter("appId", adPlace.appId).appendQueryParameter("adPlaceId", adPlace.adPlaceId);
        }
        return builder;
    }

    private void send(Uri.Builder builder) {
        // The null listener means the server's answer is never read.
        HDHttpUtils.getInstance().doGet(builder.build().toString(), (HDHttpCallbackStringListener) null);
    }
}
