/*
 * Wraps a reward-video adapter class supplied at construction so that it can be used as a
 * RewardVideoAd. The constructor creates the adapter by reflection. loadAd needs that adapter and
 * an Activity from the ad context, and passes the adapter a JSON config string and a status
 * listener. That status listener reports each adapter event through the BaseAd report methods and
 * forwards it to the listener set by setListener, when one is set. On onVideoPrepared the caller
 * gets a Rewardvideo handle whose show() calls back into the adapter, and release() destroys the
 * adapter and drops both references.
 */
package com.yd.sdk.core.reward.custom;

import android.app.Activity;
import android.text.TextUtils;

import com.yd.api.YdAd;
import com.yd.api.channel.YdRewardvideoAdapter;
import com.yd.sdk.core.base.BaseAd;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad2.Advertiser;
import com.yd.sdk.core.spi.ad.reward.RewardVideoAd;
import com.yd.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomRewardVideoAd extends BaseAd implements RewardVideoAd {
    /**
     * Prefixes the log lines and the error messages reported from this class.
     */
    private String tag = "YdSDK_Custom_" + AdType.REWARD_VIDEO.name();
    private YdAd.RewardVideoAdListener listener;
    private YdRewardvideoAdapter adapter;

    /**
     * adapterClass needs a no-argument constructor that newInstance can reach. If instantiation
     * fails with either caught exception, 2601 is reported and adapter stays null, so a later
     * loadAd reports 2600 instead of loading.
     */
    public CustomRewardVideoAd(Class<? extends YdRewardvideoAdapter> adapterClass) {
        super();
        try {
            adapter = adapterClass.newInstance();
        } catch (IllegalAccessException e) {
            reportError(2601, tag + "class newInstance error");
            e.printStackTrace();
        } catch (InstantiationException e) {
            reportError(2601, tag + "class newInstance error");
            e.printStackTrace();
        }
    }

    @Override
    public String getAdTag() {
        return tag;
    }

    @Override
    public void setListener(YdAd.RewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        Logger.logLong(tag, "loadAd");
        Activity activity = getAdContext().getActivity();
        // A missing adapter or Activity ends the call with only the 2600 report, because load
        // start is reported after this check.
        if (adapter == null || activity == null) {
            reportError(2600, tag + "Operating environment error");
            return;
        }
        reportLoadStart();
        // buildConfig can return an empty string when there is no advertiser, no ad place, or a
        // JSON failure, and that string is still passed to the adapter.
        adapter.load(activity, buildConfig(), new YdRewardvideoAdapter.RewardVideoStatusListener() {
            @Override
            public void onAdClick() {
                Logger.logLong(getAdTag(), "onAdClick");
                reportClick();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            // Close, skip and completion events are only logged and forwarded; nothing is reported
            // for them.
            @Override
            public void onAdClose() {
                Logger.logLong(getAdTag(), "onAdClose");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdReward() {
                Logger.logLong(getAdTag(), "onAdReward");
                reportReward();
                if (listener != null) {
                    listener.onVideoReward();
                }
            }

            @Override
            public void onAdShow() {
                Logger.logLong(getAdTag(), "onAdShow");
                reportShow();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Forwards to the caller's listener first and then reports the adapter's own code and
            // message unchanged, with no tag prefix.
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
                reportError(code, msg);
            }

            @Override
            public void onSkipVideo() {
                Logger.logLong(getAdTag(), "onSkipVideo");
                if (listener != null) {
                    listener.onSkipVideo();
                }
            }

            @Override
            public void onVideoCompleted() {
                Logger.logLong(getAdTag(), "onVideoCompleted");
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoPrepared() {
                Logger.logLong(getAdTag(), "onVideoPrepared");
                // Loaded is reported only once the adapter says the video is prepared, before the
                // handle goes to the listener.
                reportLoaded();
                if (listener != null) {
                    listener.onVideoPrepared(new YdAd.Rewardvideo() {
                        @Override
                        public void show() {
                            // The adapter field is read when show() runs, not when the handle is
                            // made, so a show after release() reports 2602.
                            if (adapter != null) {
                                adapter.show();
                            } else {
                                reportError(2602, "show adapter is null");
                            }
                        }
                    });
                }
            }
        });
    }

    // Builds the adapter's JSON config from the first ad place, adding appId and adPlaceId when set.
    private String buildConfig() {
        Advertiser item = getAdvertiser();
        String config = "";
        // Only the first ad place is used; with none, the config is the empty string.
        if (item == null || item.getAdPlaces().isEmpty()) {
            return "";
        }
        Advertiser.AdPlace2 place = item.getAdPlaces().get(0);
        JSONObject object = null;
        try {
            // ext1, when present, must hold a JSON object. A parse failure is printed and the code
            // falls through to an empty object, so appId and adPlaceId are still sent.
            if (!TextUtils.isEmpty(place.getExt1())) {
                object = new JSONObject(place.getExt1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null) {
            object = new JSONObject();
        }
        try {
            String appId = place.getAppId();
            // Both an empty value and the literal text "null" count as absent. For example, appId
            // "123" with adPlaceId "null" adds only appId. A key of the same name already in ext1
            // is overwritten.
            if (!TextUtils.isEmpty(appId) && !TextUtils.equals("null", appId)) {
                object.put("appId", appId);
            }
            String adPlaceId = place.getAdPlaceId();
            if (!TextUtils.isEmpty(adPlaceId) && !TextUtils.equals("null", adPlaceId)) {
                object.put("adPlaceId", adPlaceId);
            }
            // config stays the empty string if a put throws.
            config = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public void release() {
        if (adapter != null) {
            adapter.destory();
            adapter = null;
        }
        listener = null;
    }

}
