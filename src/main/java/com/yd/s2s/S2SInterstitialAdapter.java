/*
 * Shows an S2S interstitial ad in a dialog. initAdapter has to run before handle: it keeps the
 * context as an Activity, copies key, uuid and the result flag from the AdViewInterstitialManager,
 * and looks up the external listener. handle then creates an InterstitialView. Its callback takes
 * the received view off any parent, marks success, calls onAdDisplay and shows the view in an
 * AdDialog. Failures set isResultReturn and are passed to the listener.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewAdapter;
import com.yd.base.interfaces.AdViewInterstitialListener;
import com.yd.base.manager.AdViewInterstitialManager;
import com.yd.base.manager.AdViewManager;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.common.widget.AdDialog;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.s2s.sdk.ad.InterstitialView;

import java.util.List;

public class S2SInterstitialAdapter extends AdViewAdapter {
	private static int getAdType() {
		return 2;
	}

	public static void load(AdViewAdRegistry registry) {
		try {
			// The class registers as "s2s_2" only when InterstitialView resolves; if it does not,
			// the ClassNotFoundException is printed and nothing is registered.
			if (Class.forName("com.yd.s2s.sdk.ad.InterstitialView") != null)
				registry.registerClass("s2s_" + getAdType(), S2SInterstitialAdapter.class);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private AdViewInterstitialListener interstitialListener; // 对外接口

	private Activity activity;

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void handle() {
		if (interstitialListener == null) {
			LogcatUtil.i("回调监听未初始化");
			return;
		}
		if (activity == null) {
			interstitialListener.onAdFailed(new YdError("未能获取到上下文"));
			return;
		}
		new InterstitialView(activity, key, uuid, new OnYqAdListener() {
			@Override
			public void onAdClick(String url) {
				if (interstitialListener == null) {
					return;
				}
				interstitialListener.onAdClick(url);
			}

			@Override
			public void onAdViewReceived(View v) {
				if (v == null) {
					return;
				}
				if (interstitialListener == null) {
					return;
				}
				// Android refuses to add a view that already has a parent, so it is detached
				// before the dialog takes it.
				if (v.getParent() != null) {
					ViewGroup parent = (ViewGroup) v.getParent();
					parent.removeView(v);
				}
				onSuccess();
				interstitialListener.onAdDisplay();
				AdDialog dialog = new AdDialog(activity, v);
				dialog.show();
			}

			@Override
			public void onNativeAdReceived(List<AdInfoPoJo> list) {

			}

			@Override
			public void onAdFailed(YdError ydError) {
				isResultReturn = true;
				if (interstitialListener == null) {
					return;
				}
				interstitialListener.onAdFailed(ydError);
			}
		});
	}

	@Override
	public void initAdapter(Context context, AdViewManager adViewManager, Ration ration) {
		super.initAdapter(context, adViewManager, ration);
		// The cast throws ClassCastException when the context is not an Activity, such as an
		// application context.
		activity = (Activity) context;
		this.ration = ration;
		key = ((AdViewInterstitialManager) adViewManagerReference.get()).key;
		uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
		isResultReturn = ((AdViewInterstitialManager) adViewManagerReference.get()).isResultReturn;
		// The listener is looked up by the manager's key with the "_interstitial" suffix.
		interstitialListener = (AdViewInterstitialListener) adViewManager.getAdInterface(key, "_interstitial");
	}
}
