/*
 * Runs a splash-screen ad with a countdown skip button. request() puts a full-size ad holder and a
 * skip button into the caller's RelativeLayout, starts a one-second countdown, then posts a config
 * request on the main thread. If the config carries ad info, a CommLayoutHelper builds the view,
 * which is wrapped with a logo and shown; otherwise a chosen ration or the s2s mode is requested
 * through the parent class. Every outcome passes through a wrapping listener that sets
 * isResultReturn, and the countdown reads that flag when it runs out, reporting a timeout failure
 * if it is still false or a close otherwise.
 */
package com.yd.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.sdk.core.web.WebActivity;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.common.rest.AdHttpUtils;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackBytesListener;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * contextRef, key, uuid, mainHandler, mainScreenRunnable, isResultReturn, adViewAdapter,
 * commLayoutHelper, requestAd, selectRation and doS2sMode are inherited from AdViewManager's
 * hierarchy.
 */
public class AdViewSpreadManagerCP extends AdViewManager {

	/** 倒计时最小秒数 */
	private int minCountdown;
	/** 倒计时总秒数 */
	public int countdownSeconds;
	/** 倒计时定时器 */
	private Timer tickTimer;
	/** 倒计时任务 */
	private TimerTask tickTask;
	/** 倒计时定时器Handler */
	private Handler tickHandler;
	/** 容器，用来管理控件 */
	private RelativeLayout container;
	/** 广告视图容器 */
	public ViewGroup viewGroup;
	/** 跳过控件 */
	public TextView skipView;
	/** 是否已被销毁 */
	public boolean destroyed = false;
	/** 跳过控件点击事件 */
	public View.OnClickListener skipClickListener;
	/** 跳过控件显示/隐藏 */
	private int skipVisibility;
	/** 跳过控件对齐规则 */
	private int[] alignRules;
	/** 跳过控件边距 */
	private int[] margins;

	/**
	 * Taken from the config response; when it is non-empty a remove-ads button is shown that opens
	 * it in WebActivity.
	 */
	private String tipUrl;

	/**
	 * Wrapper built by initAdListener; the countdown and helper callbacks report through it, never
	 * straight to the caller.
	 */
	private AdViewSpreadListener spreadListener;

	@Override
	public void destroy() {
		// Set first so that updateSkipText, addOverlayViews and initTickHandler stop working
		// during teardown.
		this.destroyed = true;
		super.destroy();
		// Also cancels the countdown timer.
		cancelMainScreenRunnable();
		container = null;
		viewGroup = null;
		skipView = null;
		skipClickListener = null;
		skipVisibility = View.VISIBLE;
		// Same default that request() uses for non-positive input.
		countdownSeconds = 5;
	}

	/**
	 * 设置参数，开始请求
	 *
	 * @param contextRef
	 *            上下文
	 * @param key
	 *            key
	 * @param container
	 *            创建跳过控件的root view
	 * @param skipVisibility
	 *            显示/隐藏 跳过控件
	 * @param countdownSeconds
	 *            倒计时总秒数
	 * @param minCountdown
	 *            倒计时最小秒数
	 * @param skipClickListener
	 *            跳过控件点击事件
	 * @param adListener
	 *            广告请求情况回调
	 * @param alignRules
	 *            跳过控件对齐规则; 填充在RelativeLayout.LayoutParams.addRule(verb)中;
	 *            默认:右上
	 * @param margins
	 *            跳过控件边距, 分别为left,top,right,bottom, 单位dp
	 */
	public void request(final WeakReference<Context> contextRef,
			final String key, final RelativeLayout container,
			int skipVisibility, int countdownSeconds, int minCountdown,
			View.OnClickListener skipClickListener,
			AdViewSpreadListener adListener, int[] alignRules, int[] margins) {
		// Clears the flag so a destroyed manager can be requested again.
		this.destroyed = false;
		this.contextRef = contextRef;
		this.container = container;
		 this.key = key;
		this.skipClickListener = skipClickListener;
		this.skipVisibility = skipVisibility;
		this.countdownSeconds = countdownSeconds;
		this.alignRules = alignRules;
		this.margins = margins;
		this.minCountdown = minCountdown;

		// Only the total is defaulted; minCountdown is used as given.
		if (countdownSeconds <= 0) {
			this.countdownSeconds = 5;
		}

		// Runs after key is assigned, since the wrapper is registered under key.
		initAdListener(adListener);

		// initView reads container, alignRules, margins and skipVisibility, so they must be
		// assigned above.
		initView(this.contextRef.get());

		// Drops a pending runnable and timer from an earlier request so that two countdowns never
		// run together.
		cancelMainScreenRunnable();

		// First tick after 1.5 s, then one every second; the countdown runs while the config
		// request is in flight and acts as its timeout.
		initTickHandler(1500L);

		mainHandler = new Handler(Looper.getMainLooper());
		mainScreenRunnable = new Runnable() {
			@Override
			public void run() {

				ConfigHelper.getInstance().requestConfig(key, 0, 0, 1, new ApiListener() {
					@Override
					public void onSuccess(AdRation adRation) {
						// A null ration reports nothing here; the countdown later reports the
						// timeout failure.
						if (adRation == null) return;

						tipUrl = adRation.getTipUrl();
						AdViewSpreadManagerCP.this.uuid = adRation.uuid;

						List<AdInfoPoJo> adInfos = adRation.adInfos;

						// Three paths: ad info rendered directly, else an advertiser ration, else
						// server-to-server mode.
						if (adInfos != null && adInfos.size() > 0) {
							commLayoutHelper = new CommLayoutHelper();

							commLayoutHelper.viewManager(contextRef, key, adRation.adInfos, 7, 0, 0, new OnYqAdListener() {
								@Override
								public void onAdFailed(YdError error) {
									if(spreadListener == null) return;
									spreadListener.onAdFailed(error);
								}

								@Override
								public void onNativeAdReceived(List<AdInfoPoJo> nativeInfos) {
								}

								@Override
								public void onAdViewReceived(View view) {
									if(spreadListener == null) return;

									// Earlier content is cleared first; a null view leaves the
									// holder empty but onAdDisplay is still reported.
									if (viewGroup != null) {
										viewGroup.removeAllViews();

										if (view != null) {
											View v = wrapWithLogo(contextRef.get(), view);
											viewGroup.addView(v);
										}
									}

									// The wrapper then adds the AD label and remove-ads button
									// over the ad and marks the result as returned.
									spreadListener.onAdDisplay();
								}

								@Override
								public void onAdClick(String url) {
									if(spreadListener == null) return;
									spreadListener.onAdClick(url);
								}
							});
						} else {
							List<Ration> advertiser = adRation.advertiser;

							if (advertiser != null && advertiser.size() > 0) {
								requestAdFromRation(selectRation(adRation.advertiser));
							} else {
								doS2sMode("_spread");
							}
						}

					}

					@Override
					public void onFailed(String error) {
						if(spreadListener == null) return;

						// The wrapper also shows the skip button, stops the countdown and sends a
						// close after the failure.
						spreadListener.onAdFailed(new YdError(error));
						LogcatUtil.e("YdSDK-Spread", "requestConfig, error: " + error);
					}

					private void requestAdFromRation(Ration ration) {
						requestAd(ration, "_spread");
					}
				});
			}
		};
		mainHandler.post(mainScreenRunnable);
	}

	/**
	 * Stacks the ad view with a logo image at the bottom right. The image loads asynchronously and
	 * is set when its bytes arrive; on error the ImageView stays empty.
	 */
	private View wrapWithLogo(Context context, View adView) {
		RelativeLayout rl = new RelativeLayout(context);
		rl.addView(adView);

		final ImageView logo = new ImageView(context);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		logo.setLayoutParams(lp);

		AdHttpUtils.getInstance().doGet("http://static.adsdk.example/ad.png", new HttpCallbackBytesListener() {
			@Override
			public void onSuccess(byte[] bytes) {
				Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
				logo.setImageBitmap(bitmap);
			}

			@Override
			public void onError(Exception e) {
			}
		});

		rl.addView(logo);

		return rl;
	}

	/**
	 * Removing the callback only prevents the run if it has not run yet; an in-flight config
	 * request still gets its callback.
	 */
	private void cancelMainScreenRunnable() {
		cancelTickTimer();

		if (mainScreenRunnable != null) {
			if (mainHandler != null) {
				mainHandler.removeCallbacks(mainScreenRunnable);
				mainHandler = null;
			}

			mainScreenRunnable = null;
		}
	}

	/**
	 * Builds HTML with the seconds in red and the label in white, for example "3s | Skip", or the
	 * Chinese label when the system language is zh-CN. The click listener is set again on each
	 * tick.
	 */
	private void updateSkipText(int countdownSeconds) {
		if (destroyed || skipView == null) {
			return;
		}

		if(skipClickListener != null){
			skipView.setOnClickListener(skipClickListener);
		}

		String countdown = countdownSeconds + "s ";
		String skipText = "<font color='#df112a'>"
				+ countdown
				+ "</font><font color='#ffffff'>| 跳过</font>";
		// The empty branch keeps the Chinese text set above.
		if ("zh-CN".equals(DeviceUtil.getSysLanguage())) {
		} else {
			skipText = "<font color='#df112a'>"
					+ countdown
					+ "</font><font color='#ffffff'>| Skip</font>";
		}
		Spanned text = Html.fromHtml(skipText);

		skipView.setText(text);
	}

	/**
	 * Wraps the caller's listener so each result also updates the skip button, the timer and
	 * isResultReturn. A null adListener is allowed; the callbacks then only do the internal work.
	 */
	private void initAdListener(final AdViewSpreadListener adListener) {
		spreadListener = new AdViewSpreadListener() {
			@Override
			public void onAdFailed(YdError error) {
				// On failure the skip button is shown, even if it was hidden, so the user can
				// leave.
				if (skipView != null) {
					skipView.setVisibility(View.VISIBLE);
				}
				// Set before the timer is cancelled so that a tick already queued ends with a
				// close, not a second failure.
				isResultReturn = true;
				cancelTickTimer();
				if (adListener == null) {
					return;
				}
				adListener.onAdFailed(error);
				// The caller gets a close after every failure it is told about.
				onAdClose();
			}

			@Override
			public void onAdDisplay() {
				addOverlayViews();
				isResultReturn = true;
				if (adListener == null) {
					return;
				}
				adListener.onAdDisplay();
			}

			@Override
			public void onAdClose() {
				if (adListener == null) {
					LogcatUtil.d("YdSDK-Spread", "adViewAdInterface is null");
					return;
				}
				LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClose");
				adListener.onAdClose();
			}

			@Override
			public void onAdClick(String url) {
				if (adListener == null) {
					return;
				}
				LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClick");
				adListener.onAdClick(url);
			}
		};

		// Registered with the parent under key and "_spread" so adapter results route through this
		// wrapper.
		setAdListener(key, "_spread", spreadListener);
	}

	/**
	 * Runs after the ad view is added, so the overlays draw above it.
	 */
	private void addOverlayViews() {
		if(destroyed || viewGroup == null){
			return;
		}

		viewGroup.addView(createAdLabel());

		if(!TextUtils.isEmpty(tipUrl)){
			viewGroup.addView(createRemoveAdsButton());
		}
	}

	/**
	 * A 20 dp square "AD" tag in the bottom-right corner, in faint text on a faint background.
	 */
	private View createAdLabel() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView label = new TextView(contextRef.get());
		label.setLayoutParams(lp);
		label.setTextSize(10);
		label.setGravity(Gravity.CENTER);
		label.setText("AD");
		label.setTextColor(Color.parseColor("#33ffffff"));
		label.setBackgroundColor(Color.parseColor("#114e4e4e"));

		return label;
	}

	/**
	 * Bottom-left button, padded 6 dp horizontally and 4 dp vertically, that opens tipUrl.
	 */
	private View createRemoveAdsButton() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView removeAds = new TextView(contextRef.get());
		removeAds.setLayoutParams(lp);
		int horizontalPadding = DeviceUtil.dip2px(6);
		int verticalPadding = DeviceUtil.dip2px(4);
		removeAds.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		removeAds.setTextSize(12);
		removeAds.setGravity(Gravity.CENTER);
		removeAds.setText("免广告");
		removeAds.setTextColor(Color.parseColor("#66ffffff"));
		removeAds.setBackgroundColor(Color.parseColor("#4d000000"));
		removeAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again at click time because destroy() clears container.
				if(TextUtils.isEmpty(tipUrl) || container == null){
					return;
				}

				Context context = contextRef.get();
				if(context == null){
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putString("mid", key);
				WebActivity.start(context, tipUrl);
			}
		});

		return removeAds;
	}

	/**
	 * 关闭跳过控件倒计时，并隐藏跳过控件
	 */
	public void closeSkipView() {
		// The timer is cancelled even after destroy; with the countdown stopped, it no longer
		// sends a close or a timeout.
		cancelTickTimer();
		if (destroyed || skipView == null) {
			return;
		}
		skipView.setVisibility(View.GONE);
	}

	/**
	 * 打开跳过控件，并开始倒计时
	 */
	public void openSkipView() {
		if (destroyed || skipView == null) {
			return;
		}
		// A visible button means the countdown is already running, so it is not restarted.
		if (skipView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Restarts at once with no delay; countdownSeconds resumes from where closeSkipView
		// stopped it.
		initTickHandler(0L);
		skipView.setVisibility(View.VISIBLE);
	}

	/**
	 * 取消定时器
	 */
	public void cancelTickTimer() {
		// All three are cleared so that initTickHandler builds new ones; a message still queued
		// for the old task is rejected by the msg.obj check.
		if (tickTimer != null) {
			tickTimer.cancel();
			tickTimer = null;
		}
		if (tickTask != null) {
			tickTask.cancel();
			tickTask = null;
		}
		if (tickHandler != null) {
			tickHandler.removeMessages(111);
			tickHandler = null;
		}
	}

	/**
	 * 创建定时器
	 *
	 * @param delay
	 *            要延迟的时间
	 */
	@SuppressLint("HandlerLeak")
	public void initTickHandler(long delay) {
		// Does nothing after destroy, so the countdown cannot restart.
		if (destroyed) {
			return;
		}
		if (tickTask == null) {
			tickTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = 111;
					// Tags the message with its task so the handler can ignore ticks from a
					// cancelled task.
					msg.obj = this;
					Handler handler = tickHandler;
					if (handler == null) {
						// Created lazily on the first tick, which runs on the timer thread; it is
						// bound to the main looper, so handleMessage and all view updates run on
						// the main thread.
						handler = new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 111:
									if (msg.obj != tickTask) {
										break;
									}
									// Text shows only down to minCountdown; the tick after that
									// shows nothing.
									if (countdownSeconds >= minCountdown) {
										updateSkipText(countdownSeconds);
									}

									// Post-decrement compares the old value. With minCountdown 0
									// the check passes only when -1 is reached, one tick after 0
									// is shown.
									if (countdownSeconds-- < minCountdown) {
										cancelTickTimer();

										if (spreadListener == null) {
											return;
										}
										// No result yet, so the countdown ran out while loading:
										// report the timeout failure and tell the adapter.
										if (!isResultReturn) {
											spreadListener
													.onAdFailed(new YdError(
															7423,
															"拉取广告时间超时"));
											if (adViewAdapter != null) {
												adViewAdapter.requestTimeout();
											}
										} else {
											spreadListener.onAdClose();
										}
									}
									break;
								default:
									break;
								}
							}
						};
						tickHandler = handler;
					}
					handler.sendMessage(msg);
				}
			};
		}

		// Schedules only if there is no timer, so repeated calls never double the tick rate.
		if (tickTimer == null) {
			tickTimer = new Timer();
			tickTimer.schedule(tickTask, delay, 1000);
		}
	}

	/**
	 * 初始化view
	 */
	public void initView(final Context context) {
		// Builds the ad holder and skip button; container must be set, and any views it held are
		// removed.
		final int sdkVer = android.os.Build.VERSION.SDK_INT;
		viewGroup = new RelativeLayout(context);
		if (sdkVer >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			viewGroup.setId(View.generateViewId());
		}
		viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.removeAllViews();
		container.addView(viewGroup);

		skipView = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DeviceUtil.dip2px(70), DeviceUtil.dip2px(24));
		// 如果外部指定了待跳过控件的对齐规则，则使用外部指定的，否则默认居右上
		if (alignRules != null && alignRules.length > 0) {
			for (final int rule : alignRules) {
				layoutParams.addRule(rule);
			}
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		// 如果外部指定了边距，则用外部指定的，否则使用默认边距
		if (margins == null || margins.length != 4) {
			int defaultMargin = 10;
			int leftMargin = 0;
			// With no valid four-value margins, the top margin is 2.5 × 10 dp = 25 dp and the
			// right margin is 1.5 × 10 dp = 15 dp, both in pixels.
			int topMargin = (int) (2.5f * DeviceUtil.dip2px(defaultMargin));
			int rightMargin = (int) (1.5f * DeviceUtil.dip2px(defaultMargin));
			int bottomMargin = 0;
			layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
		} else {
			layoutParams.setMargins(DeviceUtil.dip2px(margins[0]),
					DeviceUtil.dip2px(margins[1]), DeviceUtil.dip2px(margins[2]),
					DeviceUtil.dip2px(margins[3]));
		}
		skipView.setLayoutParams(layoutParams);
		skipView.setTextSize(12);
		skipView.setGravity(Gravity.CENTER);
		// 倒角
		float roundF = DeviceUtil.dip2px(15);
		float[] outerR = new float[8];
		float[] innerR = new float[8];
		// All eight radii are 15 dp, so each corner is rounded the same way.
		for (int i = 0; i < 8; i++) {
			// 外围矩形
			outerR[i] = 0 + roundF;
			// 内围矩形
			innerR[i] = roundF;
		}
		// 设置背景
		ShapeDrawable bgDrawable = new ShapeDrawable(
				new RoundRectShape(outerR, new RectF(0, 0, 0, 0), innerR));
		// Semi-transparent black background behind the white text.
		bgDrawable.getPaint().setColor(Color.parseColor("#80000000"));
		if (sdkVer >= Build.VERSION_CODES.JELLY_BEAN) {
			skipView.setBackground(bgDrawable);
		} else {
			skipView.setBackgroundDrawable(bgDrawable);
		}
		// Uses the caller's choice; a hidden button stays hidden until openSkipView or a failure
		// shows it.
		skipView.setVisibility(skipVisibility);
		skipView.setText("跳过");
		skipView.setTextColor(Color.parseColor("#ffffff"));
		if (skipClickListener != null) {
			skipView.setOnClickListener(skipClickListener);
		}
		// Added after viewGroup so the button draws above the ad.
		container.addView(skipView);
	}

}
