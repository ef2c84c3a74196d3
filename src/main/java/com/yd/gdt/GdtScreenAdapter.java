/*
 * Shows a full-screen ad from the com.qq.e SDK inside the framework-provided viewGroup, using one
 * of two paths that handle chooses by key. Keys containing "lock" load a single NativeExpressAD
 * view that is rendered into viewGroup; any other key fetches and shows a SplashAD. The class is
 * the listener for both SDK types, so display, exposure, click and error callbacks from either
 * path end in the same ReportHelper calls and in the base class's onYdAdSuccess, onYdAdClick and
 * onFailed. remainMs, updated by splash ticks, decides whether a dismissal counts as a skip.
 */
package com.yd.gdt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewScreenAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.util.List;

public class GdtScreenAdapter extends AdViewScreenAdapter
        implements NativeExpressAD.NativeExpressADListener, SplashADListener {
	public static final String TAG = "GdtScreenAdapter";

	/**
	 * The express ad currently shown. It is destroyed when replaced by a new load and when the
	 * adapter is destroyed.
	 */
	private NativeExpressADView nativeExpressADView;
	/**
	 * Milliseconds left on the splash countdown at the last tick; it stays 0 if no tick arrives.
	 */
	private long remainMs;

	/**
	 * Registration happens only when Class.forName finds the express view class; otherwise the
	 * exception is printed and the adapter is not registered.
	 */
	public static void load(AdViewAdRegistry registry) {
		try {
			if (Class.forName("com.qq.e.ads.nativ.NativeExpressADView") != null) {
				registry.registerClass("广点通_"+networkType(), GdtScreenAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (null != nativeExpressADView) {
			nativeExpressADView.destroy();
		}
	}

	@Override
	public void disposeError(YdError error) {
		LogcatUtil.e("screen-error-gdt === " + error.toString());
		// Uses the same "201"-prefixed code as the native adapter, then tells the base class the
		// load failed.
		ReportHelper.getInstance().reportError(key, uuid, ration, "201" + error.getCode(), error.getMsg());
		onFailed();
	}

	@Override
	public void handle() {
		if (!isConfigDataReady()) {
			return;
		}
		// A screen ad request always asks for a single ad.
		ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);

		// When the caller supplies no skip view, a 10x10 dp placeholder is created so both paths
		// have one.
		if (null == skipView) {
			skipView = new View(activityRef.get());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					DeviceUtil.dip2px(10f), DeviceUtil.dip2px(10f));
			skipView.setLayoutParams(params);
		}

		if (key.contains("lock")) {
			// The ad size is viewGroup's current pixel width and height converted to dp, so
			// viewGroup should already be laid out; a group that has not been measured yields a
			// size of zero.
			NativeExpressAD nativeExpressAD = new NativeExpressAD(activityRef.get(), new ADSize(
					DeviceUtil.px2dip(viewGroup.getWidth()), DeviceUtil.px2dip(viewGroup.getHeight())),
                    adPlace.appId, adPlace.adPlaceId, this);
			//设置视频播放策略
			VideoOption build = new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
					.setAutoPlayMuted(true).build();
			nativeExpressAD.setVideoOption(build);
			//拉取广告
			nativeExpressAD.loadAD(1);

			// The skip view is not handed to the express ad, so its click is wired here to the
			// listener's onAdSkipped.
			if (skipView != null) {
				skipView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAdSkipped();
						}
					}
				});
			}
		} else {
			// The splash is given the skip view, this listener and a final argument of 0, and
			// shows itself inside viewGroup. Its results come back via onADPresent, onADTick,
			// onADDismissed and onNoAD.
			new SplashAD(activityRef.get(), skipView, adPlace.appId,
					adPlace.adPlaceId, this, 0).fetchAndShowIn(viewGroup);
		}
	}

	@Override
	public void onADClicked() {
		ReportHelper.getInstance().reportClick(key, uuid, ration);
		onYdAdClick("");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {
		Log.d(TAG, "ScreenAD closeOverlay");
	}

	@Override
	public void onADClosed(NativeExpressADView adView) {
		LogcatUtil.d(TAG, "ScreenAD close");
	}

	@Override
	public void onADDismissed() {
		// A dismissal with more than 500 ms left counts as a user skip. After a last tick of 3200
		// the skip callback runs; after a last tick of 400 it does not, nor when no tick was ever
		// received.
		if (remainMs > 500){
			skipCallback();
		}
	}

	@Override
	public void onADExposure() {
		// Splash exposure; the express path reports through the overload that takes a view.
		ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
	}

	@Override
	public void onADLoaded(long aLong) {

	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {
		LogcatUtil.d(TAG, "ScreenAD leftApplication");
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		LogcatUtil.d(TAG, "ScreenAD load");

		if (isTimeout) {
			return;
		}

		ReportHelper.getInstance().reportDisplay(key, uuid, ration);
		onYdAdSuccess();

		// The previous express view is destroyed before being replaced, so only one stays alive.
		if (null != nativeExpressADView) {
			nativeExpressADView.destroy();
		}
		// Only the first ad is used, matching the single-ad request in handle.
		nativeExpressADView = list.get(0);

		// Only video ads get the video media listener.
		if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
			nativeExpressADView.setMediaListener(mediaListener);
		}
		nativeExpressADView.render();

		// Existing children are cleared so the ad view becomes viewGroup's only child.
		if (viewGroup.getChildCount() > 0) {
			viewGroup.removeAllViews();
		}
		viewGroup.addView(nativeExpressADView);
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {
		Log.d(TAG, "ScreenAD openOverlay");
	}

	@Override
	public void onADPresent() {
		// Splash results after a timeout are ignored, as on the express path.
		if (isTimeout) {
			return;
		}
		ReportHelper.getInstance().reportDisplay(key, uuid, ration);
		onYdAdSuccess();
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		remainMs = millisUntilFinished;
	}

	@Override
	public void onNoAD(AdError adError) {
		Log.d(TAG, "ScreenAD error");
		disposeError(new YdError(adError.getErrorCode(), adError.getErrorMsg()));
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		LogcatUtil.d(TAG, "ScreenAD onRenderFail");
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		LogcatUtil.d(TAG, "ScreenAD onRenderSuccess");
	}

	@Override
	public void requestTimeout() {
		// The base class's timeout handling runs first; the timeout is then reported with a fixed
		// code when a ration is present.
		super.requestTimeout();

		if (ration != null) {
			ReportHelper.getInstance().reportError(key, uuid, ration,
					"2017423", "拉取广告时间超时");
		}
	}

	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {
		LogcatUtil.d(TAG, "ScreenAD exposure");
		ReportHelper.getInstance().reportValidExposure(key, uuid, ration);

	}

	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {
		LogcatUtil.d(TAG, "ScreenAD click");

		ReportHelper.getInstance().reportClick(key, uuid, ration);
		onYdAdClick("");
	}

	/**
	 * Only logs video lifecycle events; onADLoaded attaches it to video ads only.
	 */
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		@Override
		public void onVideoInit(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoInit");
		}

		@Override
		public void onVideoLoading(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoLoading");
		}

		@Override
		public void onVideoReady(NativeExpressADView nativeExpressADView,
				long videoDuration) {
			Log.i(TAG, "onVideoReady");
		}

		@Override
		public void onVideoStart(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoStart");
		}

		@Override
		public void onVideoPause(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoPause:");
		}

		@Override
		public void onVideoComplete(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoComplete:");
		}

		@Override
		public void onVideoError(NativeExpressADView nativeExpressADView,
				AdError error) {
			Log.i(TAG, "onVideoError");
		}

		@Override
		public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoPageOpen");
		}

		@Override
		public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoPageClose");
		}

		@Override
		public void onVideoCached(NativeExpressADView nativeExpressADView) {
			Log.i(TAG, "onVideoCached");
		}
	};

	private static int networkType() {
		return 99;
	}
}
