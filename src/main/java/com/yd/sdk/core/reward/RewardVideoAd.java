/*
 * Loads one server-side reward-video ad and lets the host show it in S2SRewardvideoActivity. The
 * host calls setListener, then loadAd. loadAd fetches a media config, keeps the first AdInfo and
 * calls itself again. It then hands the listener a Rewardvideo whose show() serializes that item
 * to JSON and starts the player activity. The static shownListener holds the listener current when
 * show() ran, so the player can reach it through getAdListener until release clears it.
 */
package com.yd.sdk.core.reward;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.api.YdAd;
import com.yd.sdk.core.model.ad.type.AdType;
import com.yd.sdk.core.model.ad.type.PlatformType;
import com.yd.sdk.core.model.ad2.AdResponse;
import com.yd.sdk.s2s.ad.request.AdRequest;
import com.yd.sdk.s2s.reward.S2SRewardvideoActivity;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.task.response.Response2;

public class RewardVideoAd extends BaseRewardAd implements com.yd.sdk.core.spi.ad.reward.RewardVideoAd {
    /**
     * Built from enum names, so it reads "YdSDK_S2S_REWARD_VIDEO" and prefixes every error message
     * this class reports.
     */
    private String adTag = "YdSDK_" + PlatformType.S2S.name() + "_" +AdType.REWARD_VIDEO.name();
    private YdAd.RewardVideoAdListener adListener;
    /** The listener of the ad shown last, which the player it starts reaches through ListenerManager. */
    private static YdAd.RewardVideoAdListener shownListener;

    /**
     * Static entry point that runs this ad's inherited onShown hook; show() calls it just before
     * starting the player.
     */
    public static void notifyShown(RewardVideoAd rewardVideoAd) {
        rewardVideoAd.onShown();
    }

    @Override
    public final void release() {
        super.release();
        // The static is cleared only when it still points at this ad's listener, so releasing an
        // older ad does not cut off a newer ad's player.
        if (shownListener == adListener) {
            shownListener = null;
        }
        adListener = null;
    }

    @Override
    public final void setListener(final YdAd.RewardVideoAdListener delegate) {
        adListener = new YdAd.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                if (delegate != null) {
                    delegate.onError(errorCode, message);
                }
            }

            @Override
            public void onVideoPrepared(YdAd.Rewardvideo rewardvideo) {
                if (delegate != null) {
                    delegate.onVideoPrepared(rewardvideo);
                }
            }

            @Override
            public void onAdShow() {
                if (delegate != null) {
                    delegate.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (delegate != null) {
                    delegate.onAdClick();
                }
            }

            @Override
            public void onVideoReward() {
                if (delegate != null) {
                    delegate.onVideoReward();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (delegate != null) {
                    delegate.onVideoCompleted();
                }
            }

            @Override
            public void onSkipVideo() {
                if (delegate != null) {
                    delegate.onSkipVideo();
                }
            }

            @Override
            public void onAdClose() {
                if (delegate != null) {
                    delegate.onAdClose();
                }
            }
        };
    }


    @Override
    public final void loadAd() {
        if (getAdContext().getContext() == null) {
            reportError(2400, adTag + "Operating environment error");
        } else {
            if (getAdItem() == null) {
                AdRequest request = new AdRequest(getAdContext(), getVuid());
                ApiClient.getInstance().fetchMediaConfig(request,
                        new ApiClient.Callback2<AdResponse>() {
                            @Override
                            public void onSuccess(Response2<AdResponse> response2) {
                                AdResponse configResponse = response2.getBody();
                                // A ret of "0" marks success; any other value is appended to error
                                // 2100, with "null" used when ret is empty.
                                if (TextUtils.equals(configResponse.getRet(), "0")) {
                                    if (configResponse.getAdInfos() != null && configResponse.getAdInfos().size() > 0) {
                                        // Only the first AdInfo is used; any others in the
                                        // response are ignored.
                                        setAdItem(configResponse.getAdInfos().get(0));
                                        // Re-entry now takes the item branch and checks the
                                        // context again before preparing the video.
                                        loadAd();
                                    } else {
                                        reportError(2101, getAdTag() + ": AdInfo is empty");
                                    }
                                } else {
                                    reportError(2100, getAdTag() + (TextUtils.isEmpty(configResponse.getRet()) ? "null" : configResponse.getRet()));
                                }
                            }

                            @Override
                            public void onFailure() {
                                reportError(2102, getAdTag() + ": fetchAdConfig is onFailure");
                            }
                        });
            } else if (!TextUtils.isEmpty(getAdItem().getVideoUrl())) {
                if (adListener != null) {
                    adListener.onVideoPrepared(new YdAd.Rewardvideo() {
                        @Override
                        public void show() {
                            // Context and item are read at show time, not load time, so a context
                            // lost in between is reported as 2401 instead of crashing.
                            Context context = getAdContext().getContext();
                            String config = "";
                            if (getAdItem() != null) {
                                config = new JsonMapper().toJson(getAdItem());
                            }
                            if (context == null || TextUtils.isEmpty(config)) {
                                reportError(2401, getAdTag() + ": context or config is null");
                            } else {
                                // The static must be set before the activity starts, because the
                                // player looks the listener up through getAdListener rather than
                                // receiving it in the intent.
                                shownListener = adListener;
                                notifyShown(RewardVideoAd.this);
                                Intent intent = new Intent(context, S2SRewardvideoActivity.class);
                                intent.putExtra("CONFIG", config);
                                // Needed because the ad context may be an application context,
                                // which cannot start an activity without a new task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    reportError(2402, adTag + ": video is empty");
                }
            } else {
                reportError(2402, adTag + ": video is empty");
            }
        }
    }

    /**
     * Returns the listener of the most recently shown ad, or null before any show or after that ad
     * was released.
     */
    public static YdAd.RewardVideoAdListener getAdListener() {
        return shownListener;
    }

    @Override
    public final String getAdTag() {
        return adTag;
    }

}
