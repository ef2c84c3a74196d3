/*
 * Requests a full-screen ad with a skip countdown and shows it inside a caller's ViewGroup.
 * request() stores the settings, arms a timeout failure, wraps the caller's listeners, builds the
 * view tree (parentADViewGroup holding viewGroup plus the skip button) and posts a config request
 * to the main thread. The config result either becomes a rendered view through CommLayoutHelper or
 * falls back to the base manager's per-channel or server-side request. With a SpreadLoadListener
 * the ad is handed back for the caller to show later; without one it is shown at once in the
 * container. The inherited isResultReturn flag marks that a result reached the caller, and
 * destroyed silences the wrapped callbacks after destroy().
 */
package com.yd.base.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewSpreadListener;
import com.yd.base.interfaces.SpreadLoadListener;
import com.yd.base.rest.ConfigHelper;
import com.yd.common.helper.CommLayoutHelper;
import com.yd.common.helper.CommReportHelper;
import com.yd.sdk.core.web.WebActivity;
import com.yd.common.listener.ApiListener;
import com.yd.common.listener.OnYqAdListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 开屏广告管理
 * ***/
public class AdViewSpreadManager extends AdViewManager {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 广告关闭按钮控件
     */
    public View skipView;
    /**
     * 广告对外曝光回传接口
     */
    private AdViewSpreadListener spreadListener;
    /***
     * 广告接口
     * ***/
    private SpreadLoadListener loadListener = null;
    /**
     * Caller's ViewGroup from request(); initViews() adds parentADViewGroup to it at once when it
     * is non-null, and the no-load-listener path only shows the ad when it is non-null.
     */
    private ViewGroup container;
    /**
     * Inner layout that holds only the rendered ad view; it is cleared before each new view, so
     * the skip button and labels, which live in parentADViewGroup, survive a view swap.
     */
    public ViewGroup viewGroup;
    /**
     * 广告根布局
     ***/
    public ViewGroup parentADViewGroup;
    /**
     * 广告倒计时
     */
    private CountDownTimer countDownTimer;
    /***
     * 计时器控制是否能关闭
     * ***/
    private Timer tickTimer;
    /***
     * 到了停止计时
     * ***/
    private Handler tickHandler;
    /***
     * 设置关闭结束时间
     * ***/
    private int countdownStop = 0;
    /**
     * Taken from the config response; when non-empty, the disclaimer label is shown and its click
     * opens this URL.
     */
    private String tipUrl;

    /***
     * 广告宽高，用于返回给调用者
     * ***/
    private int acceptedWidth, acceptedHeight;
    /***
     * 倒计时控制
     * ***/
    private boolean skipEnabled = true;
    /**
     * 倒计时
     */
    public int countdownSeconds;
    /***
     * 布局规则
     * ***/
    private int[] alignRules, margins;
    /**
     * Set first in destroy(); the wrapped listeners, updateSkipText() and addAdViews() check it so
     * no callback reaches the caller or touches views after destruction.
     */
    public boolean destroyed = false;

    /**
     * Order matters: destroyed is raised before anything is released, so a callback that fires
     * during teardown is dropped by the wrappers instead of reaching the caller.
     */
    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
        releaseResources();
        viewGroup = null;
        loadListener = null;
        parentADViewGroup = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns a fresh two-element array {width, height} holding the values passed to request();
     * both are 0 before the first request.
     */
    public int[] getAcceptedSize() {
        return new int[]{acceptedWidth, acceptedHeight};
    }

    /**
     * Returns the wrapper built in wrapLoadListener(), or null when the caller supplied no load
     * listener or after destroy().
     */
    public SpreadLoadListener getSpreadLoadListener() {
        return loadListener;
    }

    /***
     * 请求开屏广告
     * skipEnabled为false时不展示跳过按钮，也不倒计时
     * ***/
    public void request(WeakReference<Context> at, final String key,
                        final ViewGroup container, final int width, final int height,
                        final int timeout, int countdownSeconds, final int countdownStop,
                        boolean skipEnabled, AdViewSpreadListener listener, SpreadLoadListener spreadLoadListener) {
        // Only the application context is kept, so the weak reference is the sole link to the
        // caller's Activity; a cleared reference leaves context null and ends the request below.
        contextRef = at;
        if (contextRef != null) {
            Context t = contextRef.get();
            if (t != null) {
                context = t.getApplicationContext();
            }
        }
        // This failure goes to the raw listener, because the wrapper is not built yet at this
        // point.
        if (context == null) {
            listener.onAdFailed(new YdError("context is null"));
            return;
        }
        this.key = key;
        this.skipEnabled = skipEnabled;
        this.container = container;
        this.acceptedWidth = width;
        this.acceptedHeight = height;
        this.countdownSeconds = countdownSeconds;
        this.countdownStop = countdownStop;
        // Cancels a countdown and an unsent config request left from an earlier request() on this
        // manager before new ones start.
        releaseResources();
        // Zero or negative values fall back to 5 seconds for the timeout and, below, for the
        // countdown; e.g. timeout 0 gives maxTimeoutMs 5000.
        int timeouts = timeout <= 0 ? 5 : timeout;
        if (this.countdownSeconds <= 0) {
            this.countdownSeconds = 5;
        }
        // Must be set before startTimeout(), which schedules with maxTimeoutMs rather than its
        // seconds argument.
        maxTimeoutMs = timeouts * 1000;
        startTimeout(timeouts);
        // Wrappers must exist before initViews(), whose skip button calls spreadListener, and
        // before the posted config request, whose callbacks use both wrappers.
        wrapAdListener(listener);
        wrapLoadListener(spreadLoadListener);
        // Runs after countdownSeconds is defaulted, so the skip button's first text shows the real
        // start value, e.g. "5s | Skip".
        initViews(context);
        // The config request is posted instead of run inline; releaseResources() can still remove
        // it before it runs.
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {

            @Override
            public void run() {
                ConfigHelper.getInstance().requestConfig(key, 0, 0, 1, new ApiListener() {

                    @Override
                    public void onFailed(String content) {
                        // A null wrapper means the manager was torn down in the meantime; the
                        // wrapped onAdFailed marks the result returned and releases resources.
                        if (spreadListener == null) {
                            return;
                        }
                        spreadListener.onAdFailed(new YdError(content));
                        LogcatUtil.e("YdSDK-Spread", "requestConfig, error: " + content);
                    }

                    @Override
                    public void onSuccess(AdRation adRation) {
                        if (adRation != null) {
                            // Stored before any view is built, because addAdViews() reads it when
                            // the ad is displayed to decide whether to add the disclaimer label.
                            tipUrl = adRation.getTipUrl();
                            uuid = adRation.uuid;
                            //优先使用配置返回的广告信息
                            if (adRation.adInfos != null && adRation.adInfos.size() > 0) {
                                // Ad content embedded in the config is rendered directly; only
                                // when it is absent or yields no view does the code fall back to
                                // requestRation().
                                commLayoutHelper = new CommLayoutHelper();
                                commLayoutHelper.viewManager(at, key, adRation.adInfos, 7, 0, 0, new OnYqAdListener() {

                                    // Filled by onNativeAdReceived(); the display report is sent
                                    // only if this callback ran before the ad is shown, using the
                                    // first entry.
                                    List<AdInfoPoJo> adInfos;

                                    @Override
                                    public void onAdViewReceived(View view) {
                                        if (spreadListener == null) {
                                            return;
                                        }
                                        // A second received view replaces the first inside
                                        // viewGroup; the outer layout with the skip button is left
                                        // untouched.
                                        if (viewGroup != null) {
                                            //移除老的view,添加新的view
                                            viewGroup.removeAllViews();
                                            if (view != null) {
                                                viewGroup.addView(view);
                                                // With a load listener, the ad is not shown yet: the
                                                // caller gets a SpreadAd and decides when to call
                                                // show().
                                                if (loadListener != null) {
                                                    loadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                                                        @Override
                                                        public void show(ViewGroup contain) {
                                                            // All three must be present; if any is missing (for
                                                            // example after destroy()), the caller is told the
                                                            // show failed instead.
                                                            if (contain != null && viewGroup != null && parentADViewGroup != null) {
                                                                // parentADViewGroup may already sit in the request
                                                                // container from initViews(); Android refuses to add
                                                                // a view that still has a parent, so it is detached
                                                                // first.
                                                                ViewGroup pp = (ViewGroup) parentADViewGroup.getParent();
                                                                if (pp != null) {
                                                                    pp.removeView(parentADViewGroup);
                                                                }
                                                                // Re-parents the ad view into viewGroup in case it
                                                                // was moved elsewhere after loading.
                                                                if(view!=null){
                                                                    ViewGroup parent = (ViewGroup) view.getParent();
                                                                    if(parent!=null){
                                                                        parent.removeView(view);
                                                                    }
                                                                    viewGroup.addView(view);
                                                                }
                                                                // The countdown is not started here; the load
                                                                // wrapper's show() starts it right after this method
                                                                // returns.
                                                                contain.addView(parentADViewGroup);
                                                                if (spreadListener != null) {
                                                                    spreadListener.onAdDisplay();
                                                                }
                                                                if (adInfos != null && adInfos.size() > 0) {
                                                                    //上报展示
                                                                    AdInfoPoJo adInfoPoJo = adInfos.get(0);
                                                                    CommReportHelper.getInstance().reportDisplay(adInfoPoJo);
                                                                }
                                                            } else {
                                                                if (spreadListener != null) {
                                                                    spreadListener.onAdFailed(new YdError("ad container is null"));
                                                                }
                                                            }
                                                        }
                                                    });
                                                } else if (container != null && !isResultReturn) {
                                                    isResultReturn = true;
                                                    spreadListener.onAdDisplay();
                                                    if (adInfos != null && adInfos.size() > 0) {
                                                        CommReportHelper.getInstance().reportDisplay(adInfos.get(0));
                                                    }
                                                    startCountdown(AdViewSpreadManager.this);
                                                }
                                            } else {
                                                //没有view时按渠道请求
                                                requestRation(adRation);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAdFailed(YdError error) {
                                        // Errors from the layout helper go through the wrapper,
                                        // which also releases the tick timer and pending request.
                                        if (spreadListener == null) {
                                            return;
                                        }
                                        spreadListener.onAdFailed(error);
                                    }

                                    @Override
                                    public void onAdClick(String url) {
                                        if (spreadListener == null) {
                                            return;
                                        }
                                        spreadListener.onAdClick(url);
                                    }

                                    @Override
                                    public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
                                        // Only stores the list; it is read later when the display
                                        // is reported.
                                        this.adInfos = adInfos;
                                    }
                                });
                            } else {
                                // No embedded ad content in the config, so a channel is requested
                                // instead.
                                requestRation(adRation);
                            }
                        }
                    }

                    // Uses the advertiser list when it has entries: the base manager's
                    // selectRation() picks one and requestAd() loads it; an empty or missing list
                    // falls back to doS2sMode().
                    private void requestRation(AdRation adRation) {
                        if (adRation.advertiser != null && adRation.advertiser.size() > 0) {
                            //请求广告
                            List<Ration> rations = adRation.advertiser;
                            Ration ration = selectRation(rations);
                            requestAd(ration, "_spread");
                        } else {
                            doS2sMode("_spread");
                        }
                    }
                });

            }
        };
        mainHandler.post(mainScreenRunnable);
    }

    /***
     * 包装原始的SpreadAdListener，并提供给外部使用
     * ***/
    private void wrapAdListener(final AdViewSpreadListener cpAdListener) {
        // Every wrapped callback checks destroyed, so nothing reaches the caller after destroy();
        // close and failure also set isResultReturn.
        spreadListener = new AdViewSpreadListener() {
            @Override
            public void onAdClose() {
                // Set even when the caller is not notified, so the pending timeout never reports a
                // failure after a close.
                isResultReturn = true;
                if (cpAdListener != null && !destroyed) {
                    LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClose");
                    cpAdListener.onAdClose();
                } else {
                    LogcatUtil.d("YdSDK-Spread", "adViewAdInterface is null");
                }
            }

            @Override
            public void onAdFailed(YdError adError) {
                isResultReturn = true;
                if (cpAdListener != null && !destroyed) {
                    cpAdListener.onAdFailed(adError);
                    // Stops the countdown and removes the pending config request once a failure
                    // was delivered.
                    AdViewSpreadManager.releaseSpread(AdViewSpreadManager.this);
                }
            }

            @Override
            public void onAdDisplay() {
                // The AD label and, if tipUrl is set, the disclaimer are added just before the
                // caller hears of the display.
                if (cpAdListener != null && !destroyed) {
                    showAdViews(AdViewSpreadManager.this);
                    cpAdListener.onAdDisplay();
                }
            }

            @Override
            public void onAdClick(String path) {
                LogcatUtil.d("YdSDK-Spread", "adViewAdInterface onAdClick");
                if (cpAdListener != null && !destroyed) {
                    cpAdListener.onAdClick(path);
                }
            }
        };
        // Registers the wrapper with the base manager under the key and the "_spread" suffix, the
        // same suffix passed to requestAd() and doS2sMode().
        setAdListener(key, "_spread", spreadListener);
    }

    /**
     * Builds the load wrapper only when the caller gave a listener; otherwise loadListener stays
     * null and the ad is shown straight into the container.
     */
    private void wrapLoadListener(final SpreadLoadListener cpAdListener) {
        if (cpAdListener != null) {
            loadListener = new SpreadLoadListener() {
                @Override
                public void onADLoaded(SpreadAd ad) {
                    LogcatUtil.d("YdSDK-Spread", "onADLoaded");
                    // isResultReturn lets only the first load reach the caller and, once set,
                    // stops the timeout from reporting failure.
                    if (cpAdListener != null && !isResultReturn && !destroyed) {
                        isResultReturn = true;
                        cpAdListener.onADLoaded(new SpreadAd() {
                            @Override
                            public void show(ViewGroup contain) {
                                if (ad != null) {
                                    // The countdown starts only after the caller shows the ad, so
                                    // the skip timer measures on-screen time.
                                    ad.show(contain);
                                    startCountdown(AdViewSpreadManager.this);
                                }
                            }
                        });
                    }
                }
            };
        }
    }

    /**
     * Static entry used by the failure wrapper; a null manager is ignored.
     */
    public static void releaseSpread(final AdViewSpreadManager manager) {
        if (manager != null) {
            manager.releaseResources();
        }
    }

    /**
     * Uses its own main-thread Handler, which releaseResources() does not clear; the
     * isResultReturn check is what keeps it from failing a request that already returned.
     */
    private void startTimeout(final int seconds) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!AdViewSpreadManager.this.isResultReturn) {
                    if (spreadListener != null) {
                        // Sent through the wrapper, so it is dropped after destroy(); the adapter,
                        // if any, is then told its request timed out.
                        spreadListener.onAdFailed(new YdError(7423, "拉取视频广告时间超时"));
                    }
                    LogcatUtil.d("YdSDK-Spread", "已经超时：" + seconds + "s");
                    if (adViewAdapter != null) {
                        adViewAdapter.requestTimeout();
                    }
                }
            }
        }, maxTimeoutMs);
    }

    /**
     * Small 20x20 dp "AD" badge pinned to the bottom-right corner of parentADViewGroup.
     */
    private View createAdLabel() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(20), DeviceUtil.dip2px(20));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setText("AD");
        textView.setTextColor(Color.parseColor("#33ffffff"));
        textView.setBackgroundColor(Color.parseColor("#114e4e4e"));
        return textView;
    }

    /**
     * Builds parentADViewGroup holding viewGroup first, then the skip button, so the button is
     * drawn above the ad view.
     */
    private void initViews(Context context) {
        ViewGroup.LayoutParams adp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parentADViewGroup = new RelativeLayout(context);
        parentADViewGroup.setLayoutParams(adp);
        viewGroup = new RelativeLayout(context);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parentADViewGroup.addView(viewGroup);
        createSkipView(context);
        // Without a container the layout stays detached until a SpreadAd show() adds it.
        if (container != null) {
            container.addView(parentADViewGroup);
        }
    }

    /**
     * Text has the form "<n>s | Skip", or " | 跳过" when the system language is zh-CN; does nothing
     * once destroyed or when skipping is disabled.
     */
    private void updateSkipText(int secondsLeft) {
        if (destroyed || !skipEnabled) {
            return;
        }
        if (skipView != null && skipView instanceof TextView) {
            StringBuilder sb = new StringBuilder();
            sb.append(secondsLeft);
            sb.append("s");
            if (TextUtils.equals("zh-CN", DeviceUtil.getSysLanguage())) {
                sb.append(" | 跳过");
            } else {
                sb.append(" | Skip");
            }
            SpannableString ss = new SpannableString(sb.toString());
            String skipText = sb.toString();
            // The seconds part is coloured red: for "5s | Skip", indexOf(" |") is 2, so the span
            // covers "5s"; for "10s | Skip" it covers 0 to 3.
            int secondsEnd = skipText.indexOf(" |");
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, secondsEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ((TextView) skipView).setText(ss);
        }
    }

    /**
     * Skipped entirely when skipEnabled is false, leaving skipView null so updateSkipText() has
     * nothing to update.
     */
    private void createSkipView(Context context) {
        if (!skipEnabled) {
            return;
        }
        TextView skipView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.dip2px(70), DeviceUtil.dip2px(24));
        // Custom rules from alignRules replace the default top-right placement only when the array
        // has entries.
        if (alignRules != null && alignRules.length > 0) {
            for (int a : alignRules) {
                lp.addRule(a);
            }
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // Custom margins need exactly four dp values (left, top, right, bottom); otherwise top is
        // 2.5 × 10 dp = 25 dp and right is 1.5 × 10 dp = 15 dp.
        if (margins != null && margins.length == 4) {
            lp.setMargins(DeviceUtil.dip2px(margins[0]), DeviceUtil.dip2px(margins[1]), DeviceUtil.dip2px(margins[2]), DeviceUtil.dip2px(margins[3]));
        } else {
            final int dp10 = DeviceUtil.dip2px(10);
            int top = (int) (2.5 * dp10);
            final int right = (int) (1.5 * dp10);
            lp.setMargins(0, top, right, 0);
        }
        skipView.setLayoutParams(lp);
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        // All eight corner radii are 15 dp; on a 24 dp tall button this rounds the ends fully, and
        // the zero inset keeps the shape solid.
        int radius = DeviceUtil.dip2px(15);
        float[] outter = new float[8];
        float[] inner = new float[8];
        for (int outi = 0; outi < outter.length; outi++) {
            outter[outi] = 0+ radius;
            inner[outi] = radius;
        }
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outter,
                new RectF(0, 0, 0, 0), inner));
        drawable.getPaint().setColor(Color.parseColor("#80000000"));
        // setBackground() exists from API 16; older devices use setBackgroundDrawable().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            skipView.setBackground(drawable);
        } else {
            skipView.setBackgroundDrawable(drawable);
        }
        skipView.setVisibility(View.VISIBLE);
        skipView.setTextColor(Color.parseColor("#ffffff"));
        // A click stops the countdown before closing, so no later tick can fire a second close.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelTickTimer();
                if (spreadListener != null) {
                    spreadListener.onAdClose();
                }
            }
        });
        this.skipView = skipView;
        updateSkipText(countdownSeconds);
        parentADViewGroup.addView(AdViewSpreadManager.this.skipView);
    }

    /**
     * Bottom-left label shown only when tipUrl is non-empty; a click opens tipUrl in WebActivity
     * using the application context.
     */
    private View createDisclaimerView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        final int x1 = DeviceUtil.dip2px(6), y1 = DeviceUtil.dip2px(4);
        textView.setPadding(x1, y1, x1, y1);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setText("免广告");
        textView.setTextColor(Color.parseColor("#66ffffff"));
        textView.setBackgroundColor(Color.parseColor("#4d000000"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tipUrl)) {
                    if (context == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("mid", key);
                    WebActivity.start(context, tipUrl);
                }
            }
        });
        return textView;
    }

    private void addAdViews() {
        // Called once per onAdDisplay(); each call adds new label views to parentADViewGroup.
        if (!destroyed && parentADViewGroup != null) {
            parentADViewGroup.addView(createAdLabel());
            if (!TextUtils.isEmpty(tipUrl)) {
                parentADViewGroup.addView(createDisclaimerView());
            }
        }
    }

    private void startCountdown(AdViewSpreadManager manager) {
        if (manager != null) {
            manager.startTicking();
        }
    }

    /**
     * No ticking when skipping is disabled, so nothing closes the ad automatically either.
     */
    private void startTicking() {
        if (!skipEnabled) {
            return;
        }
        // The Timer runs on a background thread; this main-looper Handler moves each tick to the
        // UI thread where the skip text can be changed.
        tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // countdownSeconds is counted down in place. With 5 and countdownStop 0, ticks
                // show 5,4,3,2,1,0, and the seventh tick, at about 6 s, finds −1 and closes; with
                // countdownStop 2 it shows 5 to 2 and closes on the fifth tick.
                if (countdownSeconds >= countdownStop) {
                    refreshCountdown(AdViewSpreadManager.this, countdownSeconds);
                }
                if (countdownSeconds-- < countdownStop) {
                    if (AdViewSpreadManager.this.spreadListener != null) {
                        AdViewSpreadManager.this.spreadListener.onAdClose();
                    }
                    cancelTickTimer();
                }
            }
        };
        // First tick fires immediately, then every 1000 ms, so the start value is shown right
        // away.
        tickTimer = new Timer();
        tickTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (tickHandler != null) {
                    tickHandler.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);

    }

    /**
     * Shared by request(), destroy() and the failure path; removes the config request only if it
     * has not run yet, and leaves the timeout runnable alone.
     */
    private void releaseResources() {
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
     * Nulling tickHandler also makes a TimerTask that still runs after cancel() skip sending its
     * message.
     */
    public void cancelTickTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
            tickHandler = null;
        }
    }

    /**
     * Static bridge from the tick handler to updateSkipText(); a null manager is ignored.
     */
    private static void refreshCountdown(AdViewSpreadManager manager, int timeout) {
        if (manager != null) {
            manager.updateSkipText(timeout);
        }
    }

    /**
     * Static bridge used by the display wrapper; a null manager is ignored.
     */
    private static void showAdViews(AdViewSpreadManager manager) {
        if (manager != null) {
            manager.addAdViews();
        }
    }
}
