/*
 * Gives every network adapter the state the loader passes to setup, plus shared reporting. Each
 * report method builds a log request from the request's media id and vuid, the picked item and the
 * REWARD_VIDEO type, logs it locally and sends it through ApiClient. reportError also forwards the
 * error to the loader's error listener until release clears it, which lets RewardVideoLoader move
 * on to the next item. Subclasses do their network work in load or loadAd and call these reports
 * along the way.
 */
package com.yd.sdk.core.base;

import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.listener.BaseListener;
import com.yd.sdk.core.model.ad.request.log.AdLogRequest;
import com.yd.sdk.core.model.ad.request.log.BaseLogRequest;
import com.yd.sdk.core.model.ad.request.log.ErrorLogRequest;
import com.yd.sdk.core.model.ad.request.log.LogType;
import com.yd.sdk.core.model.ad.type.AdItem;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad2.AdInfo;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.Logger;

/**
 * Base of the network adapters: holds the request and the picked item, and reports the ad's
 * life to the log server through ApiClient. Errors also go to the loader's error listener.
 */
public abstract class BaseAd implements AdAdapter {

    /**
     * Filled by setup. Until then the getters and the reports use null values.
     */
    private RewardVideoParm request;
    private Advertiser advertiser;
    private AdInfo adItem;
    private BaseListener errorListener;

    @Override
    public void setup(RewardVideoParm request, AdItem item, BaseListener errorListener) {
        this.request = request;
        this.errorListener = errorListener;
        // Only one of advertiser and adItem is filled from item. Any other AdItem type leaves both
        // null, and item() then reports null.
        if (item instanceof Advertiser) {
            advertiser = (Advertiser) item;
        } else if (item instanceof AdInfo) {
            adItem = (AdInfo) item;
        }
    }

    /**
     * Adapters override either load or loadAd.
     */
    @Override
    public void load() {
        loadAd();
    }

    public void loadAd() {
    }

    @Override
    public void release() {
        // After release, a late reportError still logs and reports to the server but no longer
        // reaches the loader.
        errorListener = null;
    }

    public String getTag() {
        return "YdSDK_" + getClass().getSimpleName();
    }

    public String getAdTag() {
        return getTag();
    }

    public final RewardVideoParm getAdContext() {
        return request;
    }

    public final RewardVideoParm getRequest() {
        return request;
    }

    public final Advertiser getAdvertiser() {
        return advertiser;
    }

    public final AdInfo getAdItem() {
        return adItem;
    }

    /**
     * item() still prefers advertiser, so setting adItem changes the reports only when no
     * Advertiser was given to setup.
     */
    public final void setAdItem(AdInfo adItem) {
        this.adItem = adItem;
    }

    /**
     * The user the ad is asked for (the request's vuid).
     */
    public final String getVuid() {
        // Null before setup, so reports sent that early carry no user.
        return request == null ? null : request.getVuid();
    }

    private AdItem item() {
        return advertiser != null ? advertiser : adItem;
    }

    private String mediaId() {
        return request == null ? null : request.getMediaId();
    }

    public final void reportRequest() {
        Logger.logLong(getAdTag(), "request");
        ApiClient.reportRequest(new AdLogRequest(mediaId(), getVuid(), item(), AdType.REWARD_VIDEO));
    }

    /**
     * Starting a load is reported as a request; there is no separate load-start event.
     */
    public final void reportLoadStart() {
        reportRequest();
    }

    /**
     * Logged locally only; nothing is sent to the server.
     */
    public final void reportLoaded() {
        Logger.logLong(getAdTag(), "loaded");
    }

    public final void reportShow() {
        reportEvent(LogType.EXPOSED);
    }

    public final void onShown() {
        reportShow();
    }

    public final void reportClick() {
        reportEvent(LogType.CLICK);
    }

    public final void reportReward() {
        reportEvent(LogType.EFFECTIVE);
    }

    /**
     * Shared path for show, click and reward: EXPOSED, CLICK and EFFECTIVE all go through
     * ApiClient.reportEvent with the same log request shape.
     */
    private void reportEvent(LogType type) {
        Logger.logLong(getAdTag(), type.name());
        ApiClient.reportEvent(type, new BaseLogRequest(mediaId(), getVuid(), item(), AdType.REWARD_VIDEO));
    }

    public final void reportError(int code, String msg) {
        Logger.logError(getAdTag(), code + " " + msg);
        ApiClient.reportError(new ErrorLogRequest(mediaId(), getVuid(), item(), AdType.REWARD_VIDEO, code, msg));
        // Checked for null because release may already have cleared the listener when a late
        // callback reports an error.
        if (errorListener != null) {
            errorListener.onError(code, msg);
        }
    }
}
