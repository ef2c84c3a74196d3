/*
 * A walk-to-earn screen that sends the current step count to the server and binds the reply: the
 * balance, the step arc, today's distance, time and calories, a banner, an icon grid, an optional
 * native ad and the reward slots. If the reply carries a positive lock time, every gold slot shows
 * "?" and TimeManagerHandler counts down once a second before requesting again. Otherwise two
 * Timers move items from the golds and redPackages lists into the first gold and first red-package
 * view. Clicking a slot reports its id, shows the shared reward dialog and refills the same view
 * from its list. When every slot is hidden, resetGoldWalkData triggers a full reload, and onResume
 * re-requests with the isResume flag set so that running slot timers are kept.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.task.IconAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDHintDialogFragment;
import com.yd.base.dialog.HDNativeDialogFragment;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.pojo.walk.WalkPoJo;
import com.yd.base.pojo.walk.WalkRewardPoJo;
import com.yd.base.pojo.walk.WalkTodayPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.GridSpacingItemDecoration;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.HDColorArcProgressBar;
import com.yd.base.widget.slide.YdSlideScrollView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WalkActivity extends BaseCustomMainActivity implements ShowTabBarListener, HDRewardDialogFragment.OnDataResult {

    /**
     * Ad manager used only by the submit button's video path. It is kept apart from
     * getAdManager(), which serves the red-package and native ads, and onDestroy destroys it.
     */
    private HDADManager submitADManager = new HDADManager();

    private RelativeLayout containerRelativeLayout;
    private TextView adDescTextView;
    private ImageView adImageView;
    private ImageView adIconImageView;
    private TextView adTitleTextView;
    private Button adButton;

    private TextView titleTextView;
    public TextView goldTextView;
    private RelativeLayout arcProgressRelativeLayout;
    /**
     * Filled in layout order by initView. The slot timers, refill code and onResume animations
     * walk these lists, and the timers only ever fill the first element.
     */
    private List<TextView> goldTextViews = new ArrayList<>();
    private List<TextView> timeTextViews = new ArrayList<>();
    private List<TextView> redPackageTextViews = new ArrayList<>();
    private HDColorArcProgressBar colorArcProgressBar;
    private TextView currentProgressTextView;
    private TextView maxProgressTextView;
    private TextView stepTextView;
    private TextView descTextView;
    private Button submitButton;
    private TextView distanceTextView;
    private TextView timeTextView;
    private TextView calorieTextView;
    private ImageView bannerImageView;
    /**
     * Backs the two-column icon grid. loadBanner also borrows its click-listener factory, so
     * banner clicks go through the same handling as the icons.
     */
    private IconAdapter iconAdapter = new IconAdapter();

    /**
     * One handler per instance of this activity. initMainData creates it and onDestroy removes
     * its messages and clears it.
     */
    private TimeManagerHandler timeManagerHandler;

    /**
     * These hold the most recently created pulse and swing animations so that onDestroy can cancel
     * them. Each pulse half-cycle overwrites its field with a new object.
     */
    private ScaleAnimation doubleScaleAnimation;
    private ScaleAnimation doubleScaleAnimation1;
    private RotateAnimation rotateAnimation;
    /**
     * Set by onResume on re-entry. It is cleared when the countdown ends or when resetGoldWalkData
     * finds every slot hidden. While it is true, loadGold returns before rebuilding the slots.
     */
    private boolean isResume;
    /**
     * Stays false until the first onResume has run. That first resume therefore skips the request
     * that initMainData already sent, and every later resume re-requests.
     */
    private boolean isRequestData;

    /**
     * One dialog instance shared by the gold, red-package, submit and exchange paths. Each path
     * re-attaches this activity as its data listener before showing it.
     */
    private HDRewardDialogFragment rewardDialogFragment;

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_walk;
    }

    /**
     * The handler and the dialog must exist before requestWalk, because the reply path reads
     * timeManagerHandler and loadGold drives the countdown through it.
     */
    @Override
    public void initMainData() {
        timeManagerHandler = new TimeManagerHandler();
        rewardDialogFragment = new HDRewardDialogFragment();
        initView();
        // Hidden again in both the success and error callbacks of requestWalk.
        showProgressBar(true);
        requestWalk();
    }

    /**
     * 获取金币Animation
     *
     * @return
     */
    private Animation getDoubleScaleAnimation(TextView textView) {
        // The pivot is the view centre in absolute pixels, read at the moment each half-cycle is
        // created. For example, an 80×40 view scales about (40, 20). Before layout the size is 0,
        // so the pivot falls at the top-left corner.
        float px = textView.getWidth() * 1.0f / 2;
        float py = textView.getHeight() * 1.0f / 2;
        //fromX，fromY:起始放大的倍数，如0.7，0.3
        //toX,toY:结束放大的倍数，如1.1，1.6
        //pivotXType:表示缩放中心X类型
        //pivotXValue:表示缩放中心X坐标
        //pivotYType:表示缩放中心Y类型
        //pivotYValue:表示缩放中心Y坐标
        doubleScaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.ABSOLUTE, px, Animation.ABSOLUTE, py);
        doubleScaleAnimation.setDuration(1000);//1000 = 1 second
        // When this grow phase (0.7 to 1.0 over one second) ends, the matching shrink phase
        // starts, and its own end starts a new grow phase. Together they pulse the view every two
        // seconds until the animation is cleared or cancelled.
        doubleScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text view is still held by the captured parameter and the new animation by
                // the call's result, so both references resolve and the shrink phase starts on the
                // same view.
                final WeakReference<TextView> goldTextViewWeakReference = new WeakReference<>(textView);
                final WeakReference<Animation> doubleScaleAnimation1WeakReference = new WeakReference<>(getDoubleScaleAnimation1(textView));
                if (goldTextViewWeakReference.get() == null) {
                    return;
                }
                if (doubleScaleAnimation1WeakReference.get() == null) {
                    return;
                }
                goldTextViewWeakReference.get().startAnimation(doubleScaleAnimation1WeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return doubleScaleAnimation;
    }

    /**
     * The mirror of getDoubleScaleAnimation: it shrinks from 1.0 to 0.7 about the same centre
     * pivot, and when it ends it starts a fresh grow phase.
     */
    private Animation getDoubleScaleAnimation1(TextView textView) {
        float px = textView.getWidth() * 1.0f / 2;
        float py = textView.getHeight() * 1.0f / 2;
        //fromX，fromY:起始放大的倍数，如0.7，0.3
        //toX,toY:结束放大的倍数，如1.1，1.6
        //pivotXType:表示缩放中心X类型
        //pivotXValue:表示缩放中心X坐标
        //pivotYType:表示缩放中心Y类型
        //pivotYValue:表示缩放中心Y坐标
        doubleScaleAnimation1 = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.ABSOLUTE, px, Animation.ABSOLUTE, py);
        doubleScaleAnimation1.setDuration(1000);//1000 = 1 second
        doubleScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final WeakReference<TextView> goldTextViewWeakReference = new WeakReference<>(textView);
                final WeakReference<Animation> doubleScaleAnimationWeakReference = new WeakReference<>(getDoubleScaleAnimation(textView));
                if (goldTextViewWeakReference.get() == null) {
                    return;
                }
                if (doubleScaleAnimationWeakReference.get() == null) {
                    return;
                }
                goldTextViewWeakReference.get().startAnimation(doubleScaleAnimationWeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return doubleScaleAnimation1;
    }

    public Animation getRotateAnimation() {
        // Swings between 0 and 6 degrees about the view centre, three times per one-second run,
        // repeating without end.
        rotateAnimation = new RotateAnimation(0f, 6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(3));//每次动画往复摆动3个周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);//一秒的动画效果
        return rotateAnimation;
    }

    @Override
    public int getTopBarColor() {
        // Fully transparent (alpha 00), so the page content shows through the top bar;
        // isOverlapTopic returning true lets the content sit underneath it.
        return Color.parseColor("#00000000");
    }

    /**
     * 初始化广告控件
     */
    private void initAd() {
        // These ad views must exist before any ad reply arrives, because the native and template
        // callbacks write into them.
        containerRelativeLayout = findViewById(R.id.rl_container);
        adDescTextView = findViewById(R.id.ad_desc_tv);
        adImageView = findViewById(R.id.ad_iv);
        adIconImageView = findViewById(R.id.icon_iv);
        adTitleTextView = findViewById(R.id.ad_title_tv);
        adButton = findViewById(R.id.ad_btn);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // initAd runs first so the ad fields are set before loadData can request an ad.
        initAd();
        final YdSlideScrollView slideScrollView = findViewById(R.id.slide_scroll_view);
        // titleTextView here is the field set in setTopBarViewContent, not the local declared on
        // the next line, because a local's scope begins at its declaration.
        initHead(slideScrollView, titleTextView);
        final TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText("走路赚" + HDDataStorage.getInstance().getCurrency());
        goldTextView = findViewById(R.id.gold_tv);
        // There are two red-package slots, but the red-package timer only ever fills the first
        // one.
        redPackageTextViews.add((TextView) findViewById(R.id.red_package_tv));
        redPackageTextViews.add((TextView) findViewById(R.id.red_package_tv_1));

        arcProgressRelativeLayout = findViewById(R.id.arc_progress_rl_);
        // The four gold slots, in the order the timers and onResume visit them. Each view sits
        // inside a FrameLayout parent, which the code shows and hides instead of the text view
        // itself.
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_1));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_2));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_3));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_4));

        // Every time view shows the same countdown text while the reward lock is running.
        timeTextViews.add((TextView) findViewById(R.id.time_tv_1));
        timeTextViews.add((TextView) findViewById(R.id.time_tv_2));
        timeTextViews.add((TextView) findViewById(R.id.time_tv_3));
        timeTextViews.add((TextView) findViewById(R.id.time_tv_4));
        colorArcProgressBar = findViewById(R.id.capb);
        currentProgressTextView = findViewById(R.id.current_progress_tv);
        maxProgressTextView = findViewById(R.id.max_progress_tv);
        stepTextView = findViewById(R.id.step_tv);
        descTextView = findViewById(R.id.desc_tv);
        submitButton = findViewById(R.id.submit_btn);
        distanceTextView = findViewById(R.id.walk_distance_tv);
        timeTextView = findViewById(R.id.walk_time_tv);
        calorieTextView = findViewById(R.id.walk_calorie_tv);
        bannerImageView = findViewById(R.id.banner_iv);
        colorArcProgressBar.setArcColor("#CBCBCB", "#FA6428", "#FA6428");
        RecyclerView recyclerView = findViewById(R.id.icon_rv);
        // Vertical scrolling is switched off, so the grid lays out all of its rows and the outer
        // slide scroll view does all the scrolling.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 30, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(iconAdapter);
    }

    /**
     * 加载轮播图
     *
     * @param walkPoJo
     */
    private void loadBanner(WalkPoJo walkPoJo) {
        // Without a banner entry, the image and its click listener keep whatever an earlier load
        // set.
        final TaskPoJo bannerPoJo = walkPoJo.bannerPoJo;
        if (bannerPoJo == null) {
            return;
        }
        final String imageUrl = bannerPoJo.iconUrl;
        ImageLoadManager.getInstance().loadImage(imageUrl, bannerImageView);
        bannerImageView.setOnClickListener(iconAdapter.onClickListener(4, bannerPoJo));
    }

    /**
     * 绑定数据
     *
     * @param walkPoJo
     */
    private void loadData(final WalkPoJo walkPoJo) {
        // String concatenation turns a null field into the text "null" rather than throwing.
        final String balance = walkPoJo.balance + "";
        final String rule = walkPoJo.rule + "";
        final String desc = walkPoJo.desc + "";
        final AdPoJo adPoJo = walkPoJo.adPoJo;
        final EventSuccessPoJo eventSuccessPoJo = walkPoJo.eventSuccessPoJo;
        // The rule text is copied into the success object so that the help dialog shows it.
        // eventSuccessPoJo must not be null here, or this line throws before anything is bound.
        eventSuccessPoJo.tip = rule;
        goldTextView.setText(balance);
        // Both listeners capture this reply's values, and each reload rebinds them.
        findViewById(R.id.exchange_btn).setOnClickListener(exchangeOnClickListener(adPoJo, balance));
        findViewById(R.id.help_tv).setOnClickListener(helpOnClickListener(eventSuccessPoJo));
        submitButton.setText(desc);
        submitButton.setOnClickListener(submitOnClickListener(walkPoJo));
        // loadProgress reads the step text through getWalkCount, so it must run before anything
        // else changes that text.
        loadProgress(walkPoJo);
        loadGold(walkPoJo);
        loadToday(walkPoJo);
        loadBanner(walkPoJo);
        loadIcon(walkPoJo);
        // The ad is requested only after every section is bound. A native media id takes
        // precedence over a template one, and with neither nothing is requested.
        if (adPoJo == null) {
            return;
        }
        final String nativeMedia = adPoJo.nativeMedia;
        final String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        if (!TextUtils.isEmpty(nativeMedia)) {
            requestNativeAD(nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
            requestNativeTemplateAD(nativeTemplateMedia);
        }
    }

    /**
     * 加载金币
     *
     * @param walkPoJo
     */
    private void loadGold(final WalkPoJo walkPoJo) {
        // time is the remaining lock in milliseconds. For example, 125000 is shown as
        // formatTime(125), which gives "02:05".
        final long time = walkPoJo.time;
        if (time > 0) {
            for (TextView goldTv : goldTextViews) {
                // During the lock, each gold slot is visible but disabled and shows "?". The
                // red-package slots are hidden.
                goldTv.setText("?");
                goldTv.setEnabled(false);
                ((ViewGroup) goldTv.getParent()).setVisibility(View.VISIBLE);
            }
            for (TextView timeTv : timeTextViews) {
                timeTv.setVisibility(View.VISIBLE);
                timeTv.setText(timeManagerHandler.formatTime((int) (time / 1000L)));
            }
            for (TextView packageTv : redPackageTextViews) {
                ((ViewGroup) packageTv.getParent()).setVisibility(View.GONE);
                packageTv.setEnabled(false);
            }
            // Drops any countdown from an earlier reply so that only one runs at a time.
            timeManagerHandler.removeCallbacksAndMessages(null);
            // WHAT_MESSAGE loads the duration into the handler, which posts its first tick one
            // second later.
            final Message message = new Message();
            message.what = TimeManagerHandler.WHAT_MESSAGE;
            final Bundle bundle = new Bundle();
            bundle.putLong(TimeManagerHandler.BUNDLE_TIME, time);
            message.setData(bundle);
            timeManagerHandler.sendMessage(message);
            // The listener is set after the start message is queued. This still works because the
            // handler reads the listener only on WHAT_NEXT ticks, which arrive a second later.
            timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
                @Override
                public void next(String formatTime) {
                    for (TextView timeTv : timeTextViews) {
                        timeTv.setText(formatTime + "");
                    }
                    // Keeps the reply object's remaining time in step with the handler's own
                    // count.
                    walkPoJo.time -= TimeManagerHandler.TIME_SECOND;
                }

                @Override
                public void end() {
                    // When the countdown ends, isResume is cleared so that the reload rebuilds the
                    // slots and starts the timers.
                    walkPoJo.time = 0;
                    isResume = false;
                    requestWalk();
                }
            });
            // No slot timers are started while the lock is running.
            return;
        }
        final List<WalkRewardPoJo> golds = walkPoJo.golds;
        final List<WalkRewardPoJo> redPackages = walkPoJo.redPackages;
        // While isResume is set (by onResume, until the lock expires or every slot is claimed),
        // reloads leave the reward slots and their running timers as they are instead of
        // rebuilding them.
        if (isResume) {
            return;
        }
        // A null tag marks a slot as free. The timer tasks below only fill a view whose tag is
        // null.
        for (TextView goldTv : goldTextViews) {
            ((ViewGroup) goldTv.getParent()).setVisibility(View.GONE);
            goldTv.setTag(null);
            goldTv.setText("");
        }
        for (TextView timeTv : timeTextViews) {
            timeTv.setVisibility(View.GONE);
            timeTv.setTag(null);
            timeTv.setText("");
        }
        for (TextView packageTv : redPackageTextViews) {
            ((ViewGroup) packageTv.getParent()).setVisibility(View.GONE);
            packageTv.setTag(null);
            packageTv.setText("");
        }
        // Every second, on the Timer's own thread, this task peeks at the head of golds under a
        // lock and posts its values to the UI thread. There, the head is put into the first gold
        // view and removed, but only if that view is free. While the first slot is occupied, the
        // task keeps ticking without consuming anything. It cancels itself once the list is empty
        // or the activity is finishing.
        final Timer goldTimer = new Timer();
        final TimerTask goldTimerTask = new TimerTask() {
            @Override
            public void run() {
                final WalkRewardPoJo goldWalkPoJo;
                synchronized (golds) {
                    if (golds.size() == 0 || isFinishing()) {
                        goldTimer.cancel();
                        cancel();
                        return;
                    }
                    goldWalkPoJo = golds.get(0);
                }
                final String openId = goldWalkPoJo.id;
                final String goldReward = goldWalkPoJo.reward;
                final int type = goldWalkPoJo.type;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 只填充第一个金币控件
                        final Iterator<TextView> iterator = goldTextViews.iterator();
                        if (iterator.hasNext()) {
                            final TextView goldTv = iterator.next();
                            if (goldTv.getTag() == null) {
                                // A type of 0 reveals the reward amount. Any other type shows "?".
                                goldTv.setText("" + (type == 0 ? goldReward : "?"));
                                goldTv.setTag(openId);
                                // The listener captures the whole list so that a click can refill
                                // this same view with the next item.
                                goldTv.setOnClickListener(goldOnClickListener(golds));
                                ((ViewGroup) goldTv.getParent()).setVisibility(View.VISIBLE);
                                // The size check matters because the gold click handler also
                                // removes the head. Without it, remove(0) on a list emptied in the
                                // meantime would throw.
                                synchronized (golds) {
                                    if (golds.size() > 0) {
                                        golds.remove(0);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        // A null golds list means the timer is created but never scheduled, so run never touches a
        // null list.
        if (golds != null) {
            // The gold task runs at once and then every 1000 ms. The red-package task starts 100
            // ms later with the same period.
            goldTimer.schedule(goldTimerTask, 0, 1000);
        }

        final Timer redPackageTimer = new Timer();
        final TimerTask redPackageTimerTask = new TimerTask() {
            @Override
            public void run() {
                final WalkRewardPoJo redPackagePoJo;
                synchronized (redPackages) {
                    if (redPackages.size() == 0 || isFinishing()) {
                        redPackageTimer.cancel();
                        cancel();
                        return;
                    }
                    redPackagePoJo = redPackages.get(0);
                }
                final String openId = redPackagePoJo.id;
                final int type = redPackagePoJo.type;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 只填充第一个红包控件
                        final Iterator<TextView> iterator = redPackageTextViews.iterator();
                        if (iterator.hasNext()) {
                            final TextView redPackageTv = iterator.next();
                            if (isFinishing()) {
                                return;
                            }
                            if (redPackageTv.getTag() == null) {
                                // The amount is shown for type 0, or for type 2 when isShow is
                                // set. Otherwise the slot shows "?".
                                redPackageTv.setText("" + ((type == 0 || (type == 2 && redPackagePoJo.isShow)) ? redPackagePoJo.reward : "?"));
                                redPackageTv.setTag(openId);
                                redPackageTv.setOnClickListener(redPackageOnClickListener(redPackagePoJo, redPackages));
                                ((ViewGroup) redPackageTv.getParent()).setVisibility(View.VISIBLE);
                                synchronized (redPackages) {
                                    if (redPackages.size() > 0) {
                                        redPackages.remove(0);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
        if (redPackages != null) {
            redPackageTimer.schedule(redPackageTimerTask, 100, 1000);
        }
    }

    /**
     * 加载图标
     *
     * @param walkPoJo
     */
    private void loadIcon(WalkPoJo walkPoJo) {
        final List<TaskPoJo> iconTaskPoJos = walkPoJo.iconTaskPoJos;
        // A null list leaves the adapter showing its previous icons.
        if (iconTaskPoJos == null) {
            return;
        }
        iconAdapter.setData(iconTaskPoJos);
    }

    /**
     * 加载原生广告
     *
     * @param ydNativePojo
     */
    private void loadNativeAd(final YdNativePojo ydNativePojo) {
        final String iconUrl = ydNativePojo.iconUrl;
        final String imgUrl = ydNativePojo.imgUrl;
        final String title = ydNativePojo.title;
        final String desc = ydNativePojo.desc;
        final String btnText = ydNativePojo.btnText;
        // The reference is dereferenced at once, so this check only passes over the case where
        // mContext itself is null.
        final WeakReference<Context> mContextWeakReference = new WeakReference<>(mContext);
        if (mContextWeakReference.get() == null) {
            return;
        }
        // Each field is written only when it is non-empty, so a missing field keeps the layout's
        // default content.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoadManager.getInstance().loadImage(ydNativePojo.iconUrl, adIconImageView);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageView);
        }
        if (!TextUtils.isEmpty(title)) {
            adTitleTextView.setText(ydNativePojo.title + "");
        }
        if (!TextUtils.isEmpty(desc)) {
            adDescTextView.setText(ydNativePojo.desc + "");
        }
        if (!TextUtils.isEmpty(btnText)) {
            adButton.setText(String.valueOf(ydNativePojo.btnText));
        }
    }

    /**
     * 加载进度
     *
     * @param walkPoJo
     */
    private void loadProgress(final WalkPoJo walkPoJo) {
        // For example, with maxStep 6000 and 7200 walked, the arc is capped at 6000 while the step
        // text still shows 7200.
        final int maxStep = walkPoJo.maxStep;
        final int minStep = walkPoJo.minStep;
        final String initail = "" + getWalkCount();
        final String tip = "" + walkPoJo.tip;
        final String maxStepStr = maxStep + "";
        final String minStepStr = minStep + "";
        // The step text must hold a plain integer. Integer.valueOf throws NumberFormatException
        // otherwise.
        final int getWalkCount = Integer.valueOf(getWalkCount());
        int step = getWalkCount;
        if (step > maxStep) {
            step = maxStep;
        }
        colorArcProgressBar.setMaxValues(maxStep);
        colorArcProgressBar.setCurrentValues(step);
        // This label shows the reply's minStep, not the current count.
        currentProgressTextView.setText(minStepStr);
        maxProgressTextView.setText(maxStepStr);
        stepTextView.setText(initail + "");
        descTextView.setText(tip + "");
    }

    /**
     * 加载今天走路数据
     *
     * @param walkPoJo
     */
    private void loadToday(final WalkPoJo walkPoJo) {
        // Without today's data, the three stat views keep their previous text.
        final WalkTodayPoJo walkToDayPoJo = walkPoJo.walkToDayPoJo;
        if (walkToDayPoJo == null) {
            return;
        }
        final String mileageStr = "" + walkToDayPoJo.mileage;
        final String timeStr = "" + walkToDayPoJo.time;
        final String calorieStr = "" + walkToDayPoJo.calorie;
        distanceTextView.setText(mileageStr);
        timeTextView.setText(timeStr);
        calorieTextView.setText(calorieStr);
    }

    /**
     * 获取走路数目
     *
     * @return
     */
    private String getWalkCount() {
        // The displayed step text wins once it is set. The step counter is read only while the
        // text is empty, and onResume rewrites the text with a fresh count.
        final String initail = stepTextView.getText().toString();
        return TextUtils.isEmpty(initail) ? String.valueOf(HDThirdManager.getInstance().getStepCount()) : initail;
    }

    @Override
    public void setTopBarViewContent(LinearLayout topBarLeftLayout, LinearLayout topBarTitleLayout, LinearLayout topBarRightLayout) {
        // The title starts fully transparent. initView passes the same field to initHead together
        // with the scroll view.
        titleTextView = BaseTopBarView.contentTextView(this, "走路赚" + HDDataStorage.getInstance().getCurrency(), topBarTitleLayout);
        BaseTopBarView.backImageView(this, topBarLeftLayout).setImageResource(R.drawable.yd_base_back_selector1);
        titleTextView.setTextColor(Color.parseColor("#00000000"));
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    /**
     * 红包点击事件
     *
     * @param walkRewardPoJo
     * @return
     */
    private View.OnClickListener redPackageOnClickListener(final WalkRewardPoJo walkRewardPoJo, final List<WalkRewardPoJo> redPackages) {
        // The click hides the slot's parent at once, then picks an ad by priority: a video media
        // id first, then native, then native template. Each ad path reports the reward through
        // requestReportWalkReward only when its ad closes or its dialog is dismissed.
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ((FrameLayout) v.getParent()).setVisibility(View.GONE);
                final AdPoJo adPoJo = walkRewardPoJo.adPoJo;
                // Without ad config, the slot stays hidden and no reward is reported.
                if (adPoJo == null) {
                    LogUtil.printE("错误");
                    return;
                }
                final String videoMedia = adPoJo.videoMedia;
                final String nativeMedia = adPoJo.nativeMedia;
                final String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
                if (!TextUtils.isEmpty(videoMedia)) {
                    showProgressBar(true);
                    // This replaces any earlier video listener on the shared manager, so only the
                    // latest click's callbacks fire.
                    getAdManager().setOnVideoListener(new HDADManager.OnVideoListener() {
                        @Override
                        public void onVideoReward() {

                        }

                        @Override
                        public void onAdClose() {
                            requestReportWalkReward(v, redPackages);
                        }

                        @Override
                        public void onVideoPrepared() {
                            // A 10 ms pause on a worker thread, after which showVideo and hiding
                            // the progress bar run back on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {

                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAdManager().showVideo();
                                            hideProgressBar();
                                        }
                                    });
                                }
                            }).start();
                        }

                        // A failed load shows the slot again so it can be tapped once more.
                        @Override
                        public void onAdFailed(YdError ydError) {
                            hideProgressBar();
                            ((FrameLayout) v.getParent()).setVisibility(View.VISIBLE);
                        }
                    });
                    getAdManager().requestVideo(mActivity, videoMedia);
                } else if (!TextUtils.isEmpty(nativeMedia)) {
                    // The media id is handed to the dialog in a Bundle under this fixed key. With
                    // none of the three media ids set, the slot stays hidden and nothing is
                    // reported.
                    final HDNativeDialogFragment nativeDialogFragment = new HDNativeDialogFragment();
                    final Bundle bundle=new Bundle();
                    bundle.putString("aBc3pUa]z8#cqQ",nativeMedia);
                    nativeDialogFragment.showDialog(getSupportFragmentManager(),bundle);
                    nativeDialogFragment.setOnDismiss(new HDNativeDialogFragment.OnDismiss() {
                        @Override
                        public void dismiss() {
                            requestReportWalkReward(v, redPackages);
                        }
                    });
                } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
                    final HDNativeDialogFragment nativeDialogFragment = new HDNativeDialogFragment();
                    final Bundle bundle=new Bundle();
                    bundle.putString("kK/=8mTcLQFBj8",nativeTemplateMedia);
                    nativeDialogFragment.showDialog(getSupportFragmentManager(),bundle);
                    nativeDialogFragment.setOnDismiss(new HDNativeDialogFragment.OnDismiss() {
                        @Override
                        public void dismiss() {
                            requestReportWalkReward(v, redPackages);
                        }
                    });
                }
            }
        };
    }

    /**
     * 金币点击事件
     *
     * @param goldPojoList
     * @return
     */
    private View.OnClickListener goldOnClickListener(final List<WalkRewardPoJo> goldPojoList) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tag holds the item id put there by the timer or an earlier refill. A null
                // tag becomes the text "null".
                String id = String.valueOf(v.getTag());
                // The size is taken before the request. Zero means no item can refill this view,
                // so the slot is hidden and disabled straight away.
                final int size = goldPojoList.size();
                if (size == 0) {
                    //如果等于0，设置禁用
                    v.setEnabled(false);
                    v.clearAnimation();
                    v.setAnimation(null);
                    v.invalidate();
                    ((FrameLayout) v.getParent()).setVisibility(View.GONE);
                }

                final HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
                // Reports the reward using the stored task position and the slot's id. The reply
                // opens the shared reward dialog.
                httpDataStorage.requestReportWalkReward(HDDataStorage.getInstance().getTaskPosition(), id, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
                    @Override
                    public void resort(EventSuccessPoJo eventSuccessPoJo) {
                        final Bundle bundle = new Bundle();
                        final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);

                        bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJoWeakReference.get());
                        final WeakReference<Fragment> fragmentWeakReference = new WeakReference<Fragment>(rewardDialogFragment);
                        ((HDRewardDialogFragment) fragmentWeakReference.get()).setDataListener(WalkActivity.this);
                        ((HDRewardDialogFragment) fragmentWeakReference.get()).showDialog(getSupportFragmentManager(), bundle);
                        // This may start a full reload if the click just hid the last visible
                        // slot.
                        resetGoldWalkData();
                        // Uses the size taken at click time. Clearing the tag frees the view for
                        // the next loadGold.
                        if (size == 0) {
                            v.setTag(null);
                            return;
                        }
                        // Otherwise the next head item moves into this same view, gets a fresh
                        // listener, and is removed from the list under its lock.
                        final WalkRewardPoJo goldPojo = goldPojoList.get(0);
                        final String openId = goldPojo.id;
                        final String reward = goldPojo.reward;
                        final int type = goldPojo.type;
                        final String rewardText = type == 0 ? reward : "?";
                        ((TextView) v).setText("" + rewardText);
                        v.setTag(openId);
                        v.setOnClickListener(goldOnClickListener(goldPojoList));
                        synchronized (goldPojoList) {
                            if (goldPojoList.size() > 0) {
                                goldPojoList.remove(0);
                            }
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        v.setEnabled(true);
                        ((FrameLayout) v.getParent()).setVisibility(View.VISIBLE);
                    }
                });
            }
        };
    }

    /**
     * Counts the direct FrameLayout children of the arc layout and how many of them are GONE. For
     * example, 6 frames with all 6 GONE triggers a reload with isResume cleared, so loadGold
     * rebuilds the slots. With no FrameLayout children, 0 equals 0 and a reload is also sent.
     */
    private void resetGoldWalkData() {
        final int childCount = arcProgressRelativeLayout.getChildCount();
        int countAll = 0;
        int countMatch = 0;
        for (int i = 0; i < childCount; i++) {
            if (arcProgressRelativeLayout.getChildAt(i) instanceof FrameLayout) {
                countAll += 1;
                if (arcProgressRelativeLayout.getChildAt(i).getVisibility() == View.GONE) {
                    countMatch += 1;
                }
            }
        }
        if (countAll == countMatch) {
            isResume = false;
            requestWalk();
        }
    }

    /**
     * 开始
     *
     * @param walkPoJo
     * @return
     */
    private View.OnClickListener submitOnClickListener(final WalkPoJo walkPoJo) {
        // The button is disabled at once so a second tap cannot start another request.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                // The cast truncates, so a multiple of 0.5 becomes 0 and takes the exchange path,
                // while 1.5 becomes 1 and takes the video path.
                final int multiple = (int) walkPoJo.eventSuccessPoJo.multiple;
                // In the video path, the close and reward callbacks are empty, and the button is
                // enabled again straight after the request is issued.
                if (multiple > 0) {
                    showProgressBar(true);
                    submitADManager.setOnVideoListener(new HDADManager.OnVideoListener() {
                        @Override
                        public void onAdFailed(YdError ydError) {
                            hideProgressBar();
                        }

                        @Override
                        public void onVideoReward() {

                        }

                        @Override
                        public void onAdClose() {

                        }

                        @Override
                        public void onVideoPrepared() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {

                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            submitADManager.showVideo();
                                            hideProgressBar();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                    final AdPoJo adPoJo = walkPoJo.adPoJo;
                    // With no video media id there is nothing to play, so only the progress bar is
                    // hidden.
                    if (adPoJo != null && !TextUtils.isEmpty(adPoJo.videoMedia)) {
                        submitADManager.requestVideo(mActivity, adPoJo.videoMedia);
                    } else {
                        hideProgressBar();
                    }
                    v.setEnabled(true);
                    return;
                }
                showProgressBar(true);
                final HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
                // Exchanges the step count currently shown (or the step counter's count when the
                // text is empty).
                httpDataStorage.requestReportWalkExchange(HDDataStorage.getInstance().getTaskPosition(), getWalkCount(), new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
                    @Override
                    public void resort(final EventSuccessPoJo eventSuccessPoJo) {
                        hideProgressBar();
                        v.setEnabled(true);
                        // The page reloads whether or not there is a reward. A reward of 0 shows a
                        // hint dialog titled by the code. Any other reward opens the shared reward
                        // dialog.
                        requestWalk();
                        if (eventSuccessPoJo.reward == 0) {
                            //无奖励
                            eventSuccessPoJo.title = "提醒";
                            final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<FragmentActivity>((FragmentActivity) mContext);
                            final HDHintDialogFragment hintDialog = new HDHintDialogFragment();
                            final Bundle bundle = new Bundle();
                            final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                            bundle.putSerializable("LJc&mJ$QKCJB89", eventSuccessPoJoWeakReference.get());
                            hintDialog.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                            return;
                        }
                        final Bundle bundle = new Bundle();
                        final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                        bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJoWeakReference.get());
                        final WeakReference<Fragment> fragmentWeakReference = new WeakReference<Fragment>(rewardDialogFragment);
                        ((HDRewardDialogFragment) fragmentWeakReference.get()).setDataListener(WalkActivity.this);
                        ((HDRewardDialogFragment) fragmentWeakReference.get()).showDialog(getSupportFragmentManager(), bundle);
                    }

                    @Override
                    public void error(Exception e) {
                        hideProgressBar();
                        v.setEnabled(true);
                    }
                });
            }
        };
    }

    /**
     * 帮助点击事件
     *
     * @param eventSuccessPoJo
     * @return
     */
    private View.OnClickListener helpOnClickListener(final EventSuccessPoJo eventSuccessPoJo) {
        // Shows the rule text that loadData copied into the success object, using a hint dialog. A
        // null object makes the click do nothing.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventSuccessPoJo == null) {
                    return;
                }
                final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<FragmentActivity>((FragmentActivity) mContext);
                final HDHintDialogFragment hintDialog = new HDHintDialogFragment();
                final Bundle bundle = new Bundle();
                final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                bundle.putSerializable("LJc&mJ$QKCJB89", eventSuccessPoJoWeakReference.get());
                hintDialog.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
            }
        };
    }

    /**
     * 兑换点击事件
     *
     * @param adPoJo
     * @param balance
     * @return
     */
    private View.OnClickListener exchangeOnClickListener(final AdPoJo adPoJo, final String balance) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据sdk_type来判断走哪个流程
                final int sdkType = HDDataStorage.getInstance().getSdkType();
                // sdk type 1 opens the reward dialog with the page's ad config. Any other value
                // opens DealActivity with the balance and the money it is worth.
                if (sdkType == 1) {
                    final EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
                    eventSuccessPoJo.adPoJo = adPoJo;
                    // 弹出奖励
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("P)bemE}Z^.g3x};4", eventSuccessPoJo);
                    final WeakReference<Fragment> fragmentWeakReference = new WeakReference<Fragment>(rewardDialogFragment);
                    ((HDRewardDialogFragment) fragmentWeakReference.get()).setDataListener(WalkActivity.this);
                    ((HDRewardDialogFragment) fragmentWeakReference.get()).showDialog(((FragmentActivity) v.getContext()).getSupportFragmentManager(), bundle);
                } else {
                    // The money value is balance divided by rate, rounded half-up to two places.
                    // For example, 12345 / 10000 = 1.2345 gives "1.23". A rate of 0 leaves "0.00".
                    final int ruleBalance = HDDataStorage.getInstance().getBalance();
                    final int ruleRate = HDDataStorage.getInstance().getRate();
                    String money = "0.00";
                    if (ruleRate != 0) {
                        final BigDecimal bigDecimal = new BigDecimal(ruleRate);
                        final BigDecimal bigDecimal1 = new BigDecimal(ruleBalance);
                        money = bigDecimal1.divide(bigDecimal, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    }
                    final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<FragmentActivity>((FragmentActivity) v.getContext());
                    if (fragmentActivityWeakReference.get() == null) {
                        return;
                    }
                    final Intent intent = new Intent();
                    intent.setClass(fragmentActivityWeakReference.get(), DealActivity.class);
                    intent.putExtra("EhCp[ja]cCF78t", String.valueOf(ruleBalance));
                    intent.putExtra("ARRmK6%B^Ae4Ho", money);
                    try {
                        // Starts DealActivity with a shared-element transition on the balance
                        // text. If building or starting that transition throws, a plain start is
                        // used instead.
                        final ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(fragmentActivityWeakReference.get(), goldTextView, "NcbB7L7*EMG;Xh");
                        ContextCompat.startActivity(fragmentActivityWeakReference.get(), intent, compat.toBundle());
                    } catch (Exception e) {
                        fragmentActivityWeakReference.get().startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * 请求原生广告
     *
     * @param mediaId: 申请的媒体ID
     */
    private void requestNativeAD(final String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        // The listener is attached after the request is issued, so it only catches callbacks that
        // arrive after this call returns.
        getAdManager().requestNative(this, mediaId);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> ydNativePojos) {
                // The container becomes visible even when the list is empty. Only the first ad is
                // bound.
                containerRelativeLayout.setVisibility(View.VISIBLE);
                if (ydNativePojos != null && ydNativePojos.size() > 0) {
                    final YdNativePojo ydNativePojo = ydNativePojos.get(0);
                    // Binds the ad to the container, registers the container and the button as
                    // click targets, and renders it before the texts and images are filled in.
                    ydNativePojo.bindViewGroup(containerRelativeLayout);
                    final List<View> views = new ArrayList<>();
                    views.add(containerRelativeLayout);
                    views.add(adButton);
                    ydNativePojo.bindClickViews(views);
                    ydNativePojo.render();
                    loadNativeAd(ydNativePojo);
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {

            }
        });
    }

    /**
     * 请求原生模板广告
     *
     * @param mediaId: 申请的媒体ID
     */
    private void requestNativeTemplateAD(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return;
        }
        // The margin passed to the template is twice the sum of the 2 dp padding and 15 dp. For
        // example, if dip2px gives 4 and 30 px, the margin is (30 + 4) × 2 = 68.
        float dip = 2f;
        final int padding = DensityUtils.dip2px(dip);
        final int padding1 = DensityUtils.dip2px(15);
        final int margin = (padding1 + padding) * 2;
        float aspectRatio = 3f;
        containerRelativeLayout.setPadding(padding, padding, padding, padding);
        getAdManager().requestNativeTemplate(containerRelativeLayout, mediaId, margin, aspectRatio);
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                if (list != null && list.size() > 0) {
                    containerRelativeLayout.setVisibility(View.VISIBLE);
                    // The template ad view replaces everything in the container. A failure hides
                    // the container.
                    containerRelativeLayout.removeAllViews();
                    containerRelativeLayout.addView(list.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                containerRelativeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void requestWalk() {
        final HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        // Every reload goes through here with the current step count. The reply replaces every
        // section bound by loadData.
        httpDataStorage.requestWalk(getWalkCount(), new HDHttpDataStorage.OnHttpDataListener<WalkPoJo>() {
            @Override
            public void resort(WalkPoJo walkPoJo) {
                hideProgressBar();
                // Responses that arrive after onDestroy are not bound.
                if (timeManagerHandler == null) {
                    return;
                }
                loadData(walkPoJo);

            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * 请求走路奖励
     *
     * @param rewardTextView
     * @param redPackages
     */
    private void requestReportWalkReward(final View rewardTextView, final List<WalkRewardPoJo> redPackages) {
        final HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        // The slot's tag is the item id to report.
        final String tag = String.valueOf(rewardTextView.getTag());
        httpDataStorage.requestReportWalkReward(HDDataStorage.getInstance().getTaskPosition(), tag, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                final Bundle bundle = new Bundle();
                final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJoWeakReference.get());
                final WeakReference<Fragment> fragmentWeakReference = new WeakReference<Fragment>(rewardDialogFragment);
                ((HDRewardDialogFragment) fragmentWeakReference.get()).setDataListener(WalkActivity.this);
                ((HDRewardDialogFragment) fragmentWeakReference.get()).showDialog(getSupportFragmentManager(), bundle);
                // After the dialog, the code checks whether every slot is now hidden, which would
                // trigger a reload.
                resetGoldWalkData();
                // A null list leaves the slot as the click left it, which is hidden. An empty list
                // hides the slot.
                if (redPackages == null) {
                    return;
                }
                if (redPackages.size() == 0) {
                    ((ViewGroup) rewardTextView.getParent()).setVisibility(View.GONE);
                    return;
                }
                // Otherwise the next head item moves into this same view, which is shown again
                // with a new listener, and the head is removed under the list's lock.
                final WalkRewardPoJo redPackagePojo = redPackages.get(0);
                final String openId = redPackagePojo.id;
                final int type = redPackagePojo.type;
                final String rewardText = (type == 0 || (type == 2 && redPackagePojo.isShow)) ? redPackagePojo.reward : "?";
                ((TextView) rewardTextView).setText("" + rewardText);
                rewardTextView.setTag(openId);
                rewardTextView.setOnClickListener(redPackageOnClickListener(redPackagePojo, redPackages));
                synchronized (redPackages) {
                    if (redPackages.size() > 0) {
                        redPackages.remove(0);
                    }
                }
                ((FrameLayout) rewardTextView.getParent()).setVisibility(View.VISIBLE);
            }

            // A failed report shows the slot again so it can be tapped once more.
            @Override
            public void error(Exception e) {
                ((FrameLayout) rewardTextView.getParent()).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the pulse on every gold view and the swing on every red-package
        // view, clearing any animation still running first.
        for (TextView goldTextView : goldTextViews) {
            goldTextView.clearAnimation();
            goldTextView.startAnimation(getDoubleScaleAnimation(goldTextView));
        }
        for (TextView redPackageTextView : redPackageTextViews) {
            redPackageTextView.clearAnimation();
            redPackageTextView.startAnimation(getRotateAnimation());
        }
        // Skipped on the very first resume. After that, the fresh step count is written into the
        // step text before requestWalk, so getWalkCount sends the new count.
        if (isRequestData) {
            final long stepCount = HDThirdManager.getInstance().getStepCount();
            stepTextView.setText(stepCount + "");
            colorArcProgressBar.setCurrentValues(stepCount);
            // Makes loadGold keep the running slot timers and views instead of clearing them.
            isResume = true;
            requestWalk();
        }
        isRequestData = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ad manager from getAdManager() is not destroyed here, only this screen's own
        // submit manager.
        if (submitADManager != null) {
            submitADManager.destroy();
            submitADManager = null;
        }
        if (goldTextViews != null) {
            goldTextViews.clear();
        }
        if (timeTextViews != null) {
            timeTextViews.clear();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (doubleScaleAnimation != null) {
            doubleScaleAnimation.cancel();
            doubleScaleAnimation = null;
        }
        if (doubleScaleAnimation1 != null) {
            doubleScaleAnimation1.cancel();
            doubleScaleAnimation1 = null;
        }
        // Clearing the handler also makes requestWalk drop any reply that arrives after this
        // point.
        if (timeManagerHandler != null) {
            timeManagerHandler.removeCallbacksAndMessages(null);
            timeManagerHandler = null;
        }
        // The dialog is dismissed only if it is showing. Otherwise the reference is kept.
        if (rewardDialogFragment != null && rewardDialogFragment.isVisible()) {
            rewardDialogFragment.dismiss();
            rewardDialogFragment = null;
        }
    }

    /**
     * Called by the reward dialog. The balance shown is read from HDDataStorage, not from the
     * event.
     */
    @Override
    public void result(EventSuccessPoJo eventSuccessPoJo) {
        //刷新余额
        refreshBalance();
    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        final int ruleBalance = HDDataStorage.getInstance().getBalance();
        goldTextView.setText(ruleBalance + "");
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity. It reaches the
     * activity only through its listener. Its no-argument constructor binds it to the looper of
     * the creating thread, which is the main thread, since initMainData creates it.
     */
    public static class TimeManagerHandler extends Handler {
        /**
         * 一秒
         */
        public static final long TIME_SECOND = 1000L;
        /**
         * The key under which loadGold stores the starting duration in milliseconds.
         */
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";

        /**
         * 信息
         */
        public static final int WHAT_MESSAGE = 98231;

        /**
         * 下一次
         */
        public static final int WHAT_NEXT = 367812;

        /**
         * The remaining time in milliseconds, counted down by the ticks.
         */
        private long time;

        private OnTimeListener onTimeListener;

        /**
         * 设置监听
         *
         * @param onTimeListener
         */
        private void setOnTimeListener(OnTimeListener onTimeListener) {
            this.onTimeListener = onTimeListener;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            if (what == WHAT_MESSAGE) {
                // This overwrites any earlier value. A missing key reads as 0, so the first tick
                // ends at once.
                time = msg.getData().getLong(BUNDLE_TIME);
                sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
            } else if (what == WHAT_NEXT) {
                // Clears duplicate ticks so that only the one scheduled below stays pending.
                removeMessages(WHAT_NEXT);
                // Starting from 3000, the ticks report "00:02" and then "00:01". On the third
                // tick, time (1000) is not greater than TIME_SECOND, so end fires. The starting
                // value itself is shown by loadGold.
                if (time > TIME_SECOND) {
                    time -= TIME_SECOND;
                    sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
                    if (onTimeListener != null) {
                        final int timeSecond = (int) (time / TIME_SECOND);
                        final String formatTime = formatTime(timeSecond);
                        onTimeListener.next(formatTime);
                        return;
                    }
                } else {
                    time = 0;
                    if (onTimeListener != null) {
                        onTimeListener.end();
                        return;
                    }
                }
                // 没有监听时停止计时
                removeCallbacksAndMessages(null);
            }
        }

        /**
         * 时间监听
         */
        public interface OnTimeListener {

            /**
             * 下一次
             *
             * @param formatTime
             */
            void next(String formatTime);

            /**
             * 完全
             */
            void end();
        }

        /**
         * 格式化时间
         *
         * @param duration
         * @return
         */
        public String formatTime(Object duration) {
            // Accepts an Integer or a numeric String. Any other type counts as 0 seconds, and a
            // non-numeric String throws NumberFormatException.
            int second = duration instanceof Integer ? ((int) duration) : 0;
            if (duration instanceof String) {
                second = Integer.valueOf((String) duration);
            }
            // For example, 3725 seconds gives s = 5 and m = 62, which splits into h = 1 and m = 2
            // to make "01:02:05". 125 gives "02:05", and 45 gives "00:45". Each part is
            // zero-padded to two digits, and hours above 99 are printed in full.
            final int s = second % 60;
            int m = second / 60;
            String timeText = "00:00";
            if (m > 0) {
                int h = m / 60;
                m = m % 60;
                if (h > 0) {
                    timeText = ((h > 9 ? (h + "") : ("0" + h)) + ":") +
                            ((m > 9 ? (m + "") : ("0" + m)) + ":") +
                            (s > 9 ? (s + "") : ("0" + s));
                } else {
                    timeText = ((m > 9 ? (m + "") : ("0" + m)) + ":") +
                            (s > 9 ? (s + "") : ("0" + s));
                }
            } else {
                timeText = "00:" + (s > 9 ? (s + "") : ("0" + s));
            }
            return timeText;
        }
    }

}
