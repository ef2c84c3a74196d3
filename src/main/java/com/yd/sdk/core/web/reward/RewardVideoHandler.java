/*
 * Loads and shows a reward video ad for a page request and reports each ad event back through
 * RewardCallback. loadAd reads mediaId, timeout and skipDelay from the request's parm and keeps
 * the request so later events can name it. The listener maps events to statuses 1 prepared, 2
 * shown, 3 clicked, 4 rewarded, 5 closed and 6 completed, and only close sets delFun. showAd works
 * only after onVideoPrepared, and release stops all further reports.
 */
package com.yd.sdk.core.web.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.api.Manager.YdAdManager;
import com.yd.api.YdAd;
import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.web.message.JsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 激励
 */
@SuppressWarnings("JavaDoc")
public final class RewardVideoHandler {

    private YdAd          ad;
    /**
     * Set by onVideoPrepared and cleared by showAd, so each prepared video is shown at most once.
     */
    private YdAd.Rewardvideo rewardVideo;
    /**
     * Overwritten by each loadAd, so events still pending from an earlier load are reported
     * against the newest request.
     */
    private JsRequest         request;
    private RewardCallback    callback;

    public RewardVideoHandler(final RewardCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * With the callback nulled, reportStatus, reportError and forwardError all send nothing from
     * here on.
     */
    public final void release() {
        this.callback = null;
        this.rewardVideo = null;
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
    }

    /**
     * Handles the parameter check in loadAd; the code goes out as a string, so -1 becomes "-1".
     */
    private void reportError(final int code, final String msg){
        if (this.callback != null) {
            this.callback.onError2(this.request,String.valueOf(code), msg);
        }
    }

    public final void loadAd(final Activity activity, final JsRequest request) {
        String mediaID = "";
        int timeout = 5;
        int skipTime = -1;
        // If parm is null, optString throws and the catch leaves mediaID as "", which the check
        // below reports as error -1.
        try{
            this.request = request;
            JSONObject parm = request.getParm();
            mediaID = parm.optString("mediaId");
            // optInt coerces numeric strings, so "8" gives 8; a missing or non-numeric value gives
            // 5 for timeout and -1 for skipDelay.
            timeout = parm.optInt("timeout", 5);
            skipTime = parm.optInt("skipDelay", -1);
        }catch (Exception e){
            e.printStackTrace();
        }
        // No load is started without a media id.
        if (TextUtils.isEmpty(mediaID)) {
            reportError(-1, "mediaId Parm is null");
            return;
        }

        YdAdManager ydAdManager = new YdAdManager();
        ydAdManager.loadRewardVideoAd(new RewardVideoParm()
                .setActivity(activity)
                .setDelayTime(timeout)
                .setSkipDelay(skipTime)
                .setMediaId(mediaID),
                new YdAd.RewardVideoAdListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        RewardVideoHandler.this.forwardError(errCode, errMsg);
                    }

                    @Override
                    public void onVideoPrepared(YdAd.Rewardvideo rewardvideo) {
                        RewardVideoHandler.this.rewardVideo = rewardvideo;
                        RewardVideoHandler.this.reportStatus(1, false);
                    }
                    @Override
                    public void onAdShow() {
                        RewardVideoHandler.this.reportStatus(2, false);
                    }

                    @Override
                    public void onAdClick() {
                        RewardVideoHandler.this.reportStatus(3, false);
                    }

                    @Override
                    public void onVideoReward() {
                        RewardVideoHandler.this.reportStatus(4, false);
                    }

                    @Override
                    public void onAdClose() {
                        // Close is the only event that passes delFun as true.
                        RewardVideoHandler.this.reportStatus(5, true);
                    }

                    @Override
                    public void onVideoCompleted() {
                        RewardVideoHandler.this.reportStatus(6, false);
                    }

                    // A skipped video sends no status.
                    @Override
                    public void onSkipVideo() {

                    }
                });
    }

    public final void showAd() {
        // Posting to the main looper runs show() on the main thread whichever thread calls showAd.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (RewardVideoHandler.this.rewardVideo != null) {
                    RewardVideoHandler.this.rewardVideo.show();
                    // Cleared so a second showAd reports error -1 until another onVideoPrepared
                    // arrives.
                    RewardVideoHandler.this.rewardVideo = null;
                } else {
                    RewardVideoHandler.this.forwardError(-1, "AD Adpter is null");
                }
            }
        });
    }

    /**
     * Carries SDK load errors and the show-without-ad error to the same onError2 callback that
     * reportError uses.
     */
    private void forwardError(final  int errCode, final String errMsg) {
        if (this.callback != null) {
            this.callback.onError2(this.request,String.valueOf(errCode), errMsg);
        }
    }

    private void reportStatus(final int status, final boolean delFun) {
        // The payload is {"status": n}, so for example onAdClick sends {"status":3}.
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            if (RewardVideoHandler.this.callback != null) {
                RewardVideoHandler.this.callback.onResult(request, data, delFun);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Codes reach onError2 as strings; onResult gets the stored request, the status object and the
     * delFun flag.
     */
    public interface RewardCallback {
        void onError2(JsRequest request, final String code, final String msg);
        void onResult(JsRequest request, final JSONObject data, final boolean delFun);
    }
}
