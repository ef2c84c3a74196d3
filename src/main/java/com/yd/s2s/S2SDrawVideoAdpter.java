/*
 * Adapts the S2S draw-video ad to the shared ad-view framework. load registers the class, and
 * handle either builds views from ad info already held or requests ads through YDSDK. Each ad info
 * becomes a DrawVideoView whose click and show events go to the framework listener, and the whole
 * list of views is handed to onAdViewLoaded in one call. A failed request, an empty result and
 * playback errors all go through disposeError, which does nothing when no listener is set.
 */
package com.yd.s2s;

import android.support.annotation.NonNull;
import android.view.View;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewDrawVideoAdapter;
import com.yd.base.interfaces.AdViewListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.video.draw.DrawVideoView;
import com.yd.s2s.sdk.ad.video.draw.S2SDrawVideoADListener;
import com.yd.s2s.sdk.comm.S2SADError;
import com.yd.s2s.sdk.helper.YDSDK;

import java.util.ArrayList;
import java.util.List;

public class S2SDrawVideoAdpter extends AdViewDrawVideoAdapter {
	private static int getAdType() {
		return 12;
	}

	public static void load(AdViewAdRegistry registry) {
		// The registry key joins the prefix with the ad type, giving "s2s_12".
		registry.registerClass("s2s_" + getAdType(), S2SDrawVideoAdpter.class);
		LogcatUtil.d("YdSDK-S2S-DrawVideo", "load");
	}

	@Override
	public void disposeError(YdError error) {
		AdViewListener adViewListener = listener;
		if (adViewListener == null) {
			return;
		}
		adViewListener.onAdFailed(error);
	}


	private void requestAds() {
		YDSDK.Builder builder = new YDSDK.Builder(activityRef.get())
				.setKey(key)
				.setUuid(uuid)
				.setOnAdListener(new OnYqAdListener() {
					@Override
					public void onAdClick(String url) {

					}

					@Override
					public void onAdViewReceived(View v) {

					}

					@Override
					public void onNativeAdReceived(List<AdInfoPoJo> list) {
						// A null or empty result is reported as a failure, so buildDrawViews
						// always gets at least one item.
						if (list != null && list.size() > 0) {
							buildDrawViews(list);
						} else {
							disposeError(new YdError("获取广告数量为0"));
						}
					}

					@Override
					public void onAdFailed(YdError ydError) {
						disposeError(ydError);
					}
				});
		builder.build().requestAd(getAdType());
	}

	private void buildDrawViews(@NonNull List<AdInfoPoJo> list) {
		ArrayList<View> viewList = new ArrayList<>();
		for (AdInfoPoJo adInfoPoJo : list) {
			viewList.add(new DrawVideoView(activityRef.get(), key, adInfoPoJo, new S2SDrawVideoADListener() {
				@Override
				public void onClick(String url) {
					if (listener != null) {
						listener.onAdClick(url);
					}
				}

				@Override
				public void onAdShow() {
					if (listener != null) {
						listener.onAdShow();
					}
				}

				@Override
				public void onLoad() {

				}

				@Override
				public void onError(S2SADError error) {
					// Keeps the S2S error code and prefixes its message with a playback-error
					// label.
					disposeError(new YdError(error.getCode(),"播放错误"+error.getMsg()));
				}

				@Override
				public void onComplete() {

				}
			}));

		}
		listener.onAdViewLoaded(viewList);
	}

	@Override
	public void handle() {
		YdError error = null;
		if (listener == null) {
			error = new YdError("回调监听未初始化");
		} else if (activityRef == null) {
			error = new YdError("未能获取到上下文");
		} else {
			// A list that was already fetched skips the network request; otherwise the views are
			// built in the onNativeAdReceived callback.
			if (mAdInfoPoJoList != null && mAdInfoPoJoList.size() > 0) {
				buildDrawViews(mAdInfoPoJoList);
			} else {
				requestAds();
			}
			return;
		}
		disposeError(error);
	}

}
