/*
 * Runs a daily lucky-draw wheel screen. It loads the user's draw state from the server and shows
 * gold, remaining draws, rules, a native ad and a row of staged cumulative-reward markers. A press
 * on the draw button cancels running spins, starts the marquee spin and asks the server for a draw
 * result. That result updates the shared luckDrawPoJo, sets the award wheel's final angle and may
 * open a video or interstitial ad. When the wheel stops, the screen re-renders from luckDrawPoJo
 * and shows a reward dialog. Closing an ad, finishing a reward dialog or resuming the screen calls
 * autoRequest, which can start another draw by itself when the stored checked flag is set and
 * draws remain.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.draw.AccumulativeRewardPoJo;
import com.yd.base.pojo.draw.LuckDrawPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.slide.YdSlideScrollView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 天天抽奖功能页面
 */
public class LuckDrawActivity extends BaseCustomMainActivity implements View.OnClickListener, ShowTabBarListener {

    private TextView goldTextView;                     // 金币
    private TextView frequencyTextView;                // 次数
    private ImageView marqueeImageView;                // 流光
    private View alertView;                            // 指示光
    private TextView ruleTextView;                     // 规则
    private ImageView awardImageView;                  // 主图
    private Button luckDrawButton;                     // 抽奖
    private RelativeLayout adContainerRelativeLayout;  // 广告
    private TextView adTitleTextView;                  // 广告
    private TextView adDescTextView;                   // 广告
    private ImageView adIconImageView;                 // 广告
    private ImageView adImageView;                     // 广告
    private Button adButton;                           // 广告
    private RelativeLayout containerNmgvRelativeLayout;// 进度NMGV
    private LinearLayout containerPBLinearLayout;      // 进度PB
    private RelativeLayout premiumsRelativeLayout;     // 光效
    private TextView titleTextView;

    /**
     * Single reward dialog kept for the activity's life. showVideoDialogFragment reuses it, and
     * autoRequest checks whether it is visible before drawing again.
     */
    private HDRewardDialogFragment hdVideoDialogFragment;

    /**
     * Drives the periodic marquee tick. It is created in initMainData and emptied and dropped in
     * onDestroy.
     */
    private LuckDrawHandler luckDrawHandler;

    private boolean isOnOpen;                          // control onResume auto request
    private Animation premiumsScaleAnimation1;
    private Animation premiumsScaleAnimation;
    private Animation marqueeObjectAnimator;
    private Animation awardObjectAnimator;

    /**
     * Latest draw state from the server. The draw, stage-claim and dialog callbacks all change it
     * in place and then re-render it through loadData, so the counters on screen always come from
     * this object.
     */
    private LuckDrawPoJo luckDrawPoJo;

    /**
     * Duration in milliseconds shared by the marquee turn, the award spin and the stage-marker
     * wobble.
     */
    private static final int ANIMATION_TIME = 3000;
    /**
     * Time of the last native ad request. loadData uses it to allow at most one ad request per
     * 3000 ms.
     */
    private long lastTime = 0;

    /**
     * Starts the screen with the default status bar color.
     */
    public static void launch(Context context, String appKey, String position) {
        launch(context, appKey, position, null);
    }

    /**
     * Checks the inputs, builds the shared YdTaskConfig with the color, appKey and position, then
     * opens the activity. A null context or an empty appKey or position only logs and opens
     * nothing.
     */
    public static void launch(Context context, String appKey, String position, String statusBarColor) {
        if (context == null) {
            LogUtil.e("请传入正确的 Context");
            return;
        }

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(position)) {
            LogUtil.e("请传入正确的 ID");
            return;
        }

        // A null or empty color falls back to this blue.
        if (TextUtils.isEmpty(statusBarColor)) statusBarColor = "#2887FF";

        // The configuration is built on the application context before the activity starts, so the
        // new screen finds it ready.
        YdTaskConfig.getInstance()
                .setMasterColor(statusBarColor).setImmersion().setStatusBarColor(null)
                .build(context.getApplicationContext(), appKey, position);

        launch(context);
    }

    /**
     * Plain intent with no extras; the screen reads what it needs from the config built above.
     */
    private static void launch(Context context) {
        Intent intent = new Intent(context, LuckDrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    /**
     * Tick loop. A WHAT_START_ message toggles the marquee state and reposts itself every
     * START_TIME ms. Any other message clears the queue and resets the marquee. As an inner class
     * it holds the activity, which is why onDestroy empties its queue.
     */
    public class LuckDrawHandler extends Handler {

        public static final long START_TIME = 500;
        public static final int WHAT_START_ = 378319;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_START_) {
                // Dropping any queued duplicate before reposting keeps exactly one pending tick,
                // so the interval stays START_TIME even if the message was sent twice.
                removeMessages(WHAT_START_);

                startMarqueeAnim();

                sendEmptyMessageDelayed(WHAT_START_, START_TIME);
            } else {
                // Removes every pending tick, which ends the loop.
                removeCallbacksAndMessages(null);

                stopMarqueeAnim();
            }
        }
    }

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_luck_drawn;
    }

    /**
     * Looks up views, wires the draw button, starts the tick loop and fetches the draw state. The
     * state arrives asynchronously and is drawn by loadData.
     */
    @Override
    public void initMainData() {
        hdVideoDialogFragment = new HDRewardDialogFragment();

        luckDrawHandler = new LuckDrawHandler();

        // View
        goldTextView = (TextView) findViewById(R.id.tv_gold);
        frequencyTextView = (TextView) findViewById(R.id.tv_frequency);
        alertView = findViewById(R.id.view_alert);
        marqueeImageView = (ImageView) findViewById(R.id.tv_marquee);
        ruleTextView = (TextView) findViewById(R.id.rule_tv);
        awardImageView = (ImageView) findViewById(R.id.iv_award);
        luckDrawButton = (Button) findViewById(R.id.btn_luck_draw);
        adContainerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_container);
        adTitleTextView = (TextView) findViewById(R.id.ad_title_tv);
        adDescTextView = (TextView) findViewById(R.id.ad_desc_tv);
        adIconImageView = (ImageView) findViewById(R.id.icon_iv);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        adButton = (Button) findViewById(R.id.ad_btn);
        containerNmgvRelativeLayout = (RelativeLayout) findViewById(R.id.rl_container_nmgv);
        containerPBLinearLayout = (LinearLayout) findViewById(R.id.ll_container_pb);
        premiumsRelativeLayout = (RelativeLayout) findViewById(R.id.rl_dial_premiums_bg);

        // titleTextView is assigned in setTopBarViewContent and handed to the header together with
        // the scroll view.
        initHead((YdSlideScrollView) findViewById(R.id.scroll_view), titleTextView);

        luckDrawButton.setOnClickListener(this);

        // First tick comes after 500 ms; each tick then reposts itself.
        luckDrawHandler.sendEmptyMessageDelayed(LuckDrawHandler.WHAT_START_, LuckDrawHandler.START_TIME);

        requestLuckDraw();
    }

    /**
     * Renders a draw state in this order: a throttled ad request, the gold text, the remaining
     * count, the rules, then the stage-reward row. It hides the spinner last. A null state only
     * hides the spinner. It runs after every fetch, draw, stage claim and dialog result.
     */
    private void loadData(final LuckDrawPoJo luckDrawPoJo) {
        if (luckDrawPoJo == null) {
            hideProgressBar();
            return;
        }

        AdPoJo adPoJo = luckDrawPoJo.adPoJo;

        long currentTime = System.currentTimeMillis();
        // Example: a render at 10000 ms requests an ad and stores 10000. A render at 12000 ms
        // skips the ad but still refreshes the texts, and one at 13500 ms requests again.
        if (currentTime - lastTime > 3000) {// 限制广告请求频率
            lastTime = currentTime;

            if (adPoJo != null) {
                String nativeMedia = adPoJo.nativeMedia;
                String nativeTemplateMedia = adPoJo.nativeTemplateMedia;

                // A plain native slot wins over a template slot when both are set. With neither
                // set, no ad is requested.
                if (!TextUtils.isEmpty(nativeMedia)) {
                    requestNativeAD(nativeMedia);
                } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
                    requestNativeTemplateAD(nativeTemplateMedia);
                }
            }
        }

        String currency = HDDataStorage.getInstance().getCurrency();// 货币
        String gold = "当前" + currency + ": " + luckDrawPoJo.goldNum;
        goldTextView.setText(gold);

        // A negative count is clamped to 0 in the stored object itself, so autoRequest later sees
        // 0 as well.
        if (luckDrawPoJo.remainNum <= 0) luckDrawPoJo.remainNum = 0;
        String frequency = "剩余次数: " + luckDrawPoJo.remainNum;
        frequencyTextView.setText(frequency);

        String rule = luckDrawPoJo.rule;
        if (TextUtils.isEmpty(rule)) {
            ruleTextView.setVisibility(View.GONE);
        } else {
            ruleTextView.setVisibility(View.VISIBLE);
            ruleTextView.setText(rule);
        }

        // Posted to the container's queue so the stage row is built after layout, when getWidth
        // returns measured sizes instead of 0.
        containerNmgvRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                loadNmgv(luckDrawPoJo);
            }
        });

        hideProgressBar(); // 隐藏最后执行
    }

    /**
     * Builds the cumulative reward row. Each stage gets an equal progress segment in a strip, plus
     * a marker above the segment's right end showing the draw count it needs. A marker is enabled
     * once its stage is reached, and it becomes clickable and wobbles when reached but not yet
     * opened.
     */
    private void loadNmgv(LuckDrawPoJo luckDrawPoJo) {
        if (luckDrawPoJo == null) return;

        List<AccumulativeRewardPoJo> accumulativeRewards = luckDrawPoJo.accumulativeRewards;
        if (accumulativeRewards == null) return;

        // Keyed by stage number, so list order does not matter here. Duplicate stages keep the
        // last entry.
        Map<Integer, AccumulativeRewardPoJo> cache = new HashMap<>();
        for (AccumulativeRewardPoJo reward : accumulativeRewards) {
            cache.put(reward.stage, reward);
        }

        int remainNum = luckDrawPoJo.remainNum;
        // j is the number of draws used so far, to be spread across the stages. Example: totalNum
        // 20 and remainNum 8 give j = 12.
        int j = luckDrawPoJo.totalNum - remainNum;

        // Both containers are cleared first because this runs after every loadData; otherwise each
        // render would append another row.
        containerPBLinearLayout.removeAllViews();
        containerNmgvRelativeLayout.removeAllViews();

        // PB
        int pbWidth = containerPBLinearLayout.getWidth();
        // Left offset of the centred progress strip inside the marker container. Example: widths
        // 1000 and 800 give 100.
        final int pbStart = (containerNmgvRelativeLayout.getWidth() - pbWidth) / 2;
        // NMGV
        final int nmgvLeftMargin = (int) (getResources().getDimension(R.dimen.hd_nmgv) / 2);

        // Stages are read as 1, 2, 3 and so on. A gap in the numbering returns at that stage, so
        // later stages and the closing post that shows the highlight views are not reached.
        for (int i = 0; i < cache.size(); i++) {
            AccumulativeRewardPoJo currentAccumulativeRewardPoJo = cache.get(i + 1);
            if (currentAccumulativeRewardPoJo == null) return;

            final int currentOpenNum = currentAccumulativeRewardPoJo.openNum;
            final int stage = currentAccumulativeRewardPoJo.stage;
            final boolean isOpen = currentAccumulativeRewardPoJo.open;

            final View progressView = View.inflate(this, R.layout.hd_luck_drawn_progress, null);
            // Zero width with weight 1 gives every stage an equal share of the strip, whatever its
            // draw count.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layoutParams.weight = 1;// 均分
            progressView.setLayoutParams(layoutParams);

            ProgressBar pb = (ProgressBar) progressView.findViewById(R.id.ProgressBar);
            {
                int maxProgress = currentOpenNum; // openNum 的值减去上一轮 openNum 的值

                // Example: openNum values 5, 10 and 20 give ranges 5, 5 and 10. Stage 1 has no
                // predecessor and keeps its full openNum.
                int stageCache = stage - 1;
                if (stageCache > 0) {
                    AccumulativeRewardPoJo lastAccumulativeRewardPoJo = cache.get(stageCache);
                    if (lastAccumulativeRewardPoJo != null) {
                        maxProgress = currentOpenNum - lastAccumulativeRewardPoJo.openNum;
                    }
                }

                pb.setMax(maxProgress);
            }

            int rotateState = 0;
            boolean isEnabled = false;
            // Fills stages greedily from the first. With j = 12 and ranges 5, 5, 10, stages 1 and
            // 2 fill (j becomes 7, then 2) and stage 3 shows 2 of 10. Only full stages are
            // enabled. A full stage that is not yet open gets rotateState 2.
            if (j >= pb.getMax()) {
                isEnabled = true;
                j -= pb.getMax();
                pb.setProgress(pb.getMax());

                rotateState = isOpen ? 0 : 2; // 旋转状态
            } else {
                pb.setProgress(j);
                // Once a stage is partial, every later stage sees j = 0 and shows empty.
                j = 0;
            }

            containerPBLinearLayout.addView(progressView);

            final boolean finalIsEnabled = isEnabled;
            final int finalRotateState = rotateState;
            // Posted per segment so getRight is read after the segment has been laid out in the
            // strip.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    // Takes the segment's right edge in strip coordinates, shifts it into
                    // container coordinates by pbStart, and moves it left by half a marker so the
                    // marker centres on the segment's end.
                    int right = progressView.getRight() + pbStart - nmgvLeftMargin;// center

                    final View nmgvItemView = View.inflate(LuckDrawActivity.this, R.layout.hd_luck_drawn_nmgv, null);
                    String openNumString = currentOpenNum + "次";

                    TextView round = (TextView) nmgvItemView.findViewById(R.id.round);
                    round.setEnabled(finalIsEnabled);

                    TextView roundText = (TextView) nmgvItemView.findViewById(R.id.text);
                    roundText.setText(openNumString);
                    final TextView nmgv = (TextView) nmgvItemView.findViewById(R.id.nmgv);
                    // Opened markers are disabled. Only reached-and-unopened markers get a
                    // listener, so taps on other markers do nothing.
                    nmgv.setEnabled(!isOpen);
                    nmgv.setOnClickListener(finalRotateState == 2 ? nmgvOnClick(stage) : null); // 设置点击
                    if (finalRotateState == 2) { // 旋转效果
                        // Swings between 0 and 20 degrees around the marker's centre.
                        // CycleInterpolator(3) gives three back-and-forth swings per 3000 ms, and
                        // the animation repeats forever.
                        Animation rotateAnimation = new RotateAnimation(0, 20, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setInterpolator(new CycleInterpolator(3));
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        rotateAnimation.setDuration(ANIMATION_TIME);
                        nmgv.startAnimation(rotateAnimation);
                    }

                    LinearLayout parent = (LinearLayout) round.getParent();

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parent.getLayoutParams();
                    layoutParams.leftMargin = right;

                    nmgvItemView.setLayoutParams(layoutParams);
                    containerNmgvRelativeLayout.addView(nmgvItemView);
                }
            });
        }

        // Shows the highlight and indicator views once the loop has queued every marker.
        containerNmgvRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                premiumsRelativeLayout.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one listener per stage. The tapped view is the marker text, which the claim request
     * disables on success.
     */
    private View.OnClickListener nmgvOnClick(final int stage) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLuckDrawTurntable(stage, (TextView) view);
            }
        };
    }

    /**
     * Only the draw button registers this activity as its listener, so every click here starts a
     * draw.
     */
    @Override
    public void onClick(View view) {
        start();
    }

    /**
     * Copies the native ad's icon, image, title, description and button text into the fixed ad
     * views.
     */
    private void loadNativeAd(YdNativePojo ydNativePojo) {
        ImageLoadManager.getInstance().loadImage(ydNativePojo.iconUrl, adIconImageView);
        ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageView);
        adTitleTextView.setText(ydNativePojo.title);
        adDescTextView.setText(ydNativePojo.desc);
        adButton.setText(ydNativePojo.btnText);
    }

    /**
     * Builds the award wheel spin for a draw result. The wheel is split into eight 45-degree
     * sectors, and the final angle is 1440 (four full turns) plus sector times 45 minus 22. That
     * lands near the middle of the chosen sector. Example: sector 3 gives 3*45-22+1440 = 1553
     * degrees. When the spin stops, the screen re-renders and a reward dialog opens.
     */
    private Animation getAwardRotateAnimation(final EventSuccessPoJo... eventSuccessPoJos) {
        long[] cacheLong = new long[]{1, 2, 3, 5, 6, 7};
        long[] cacheAdLong = new long[]{4, 8};

        Random random = new Random();
        int rotateCode = random.nextInt(5);

        int angle = 45;
        long rotateValue = cacheLong[rotateCode] * angle - 22 + 1440;

        // Only the first result is read here; if its type contains "ad", the sector comes from
        // cacheAdLong instead of cacheLong.
        if (eventSuccessPoJos[0].type.contains("ad")) { // ad
            int bindCode = random.nextInt(1);
            rotateValue = cacheAdLong[bindCode] * angle - 22 + 1440;
        }

        // The pivot is the image centre in absolute pixels, measured when the spin is built.
        float v = awardImageView.getWidth() / 2.0F;
        float v1 = awardImageView.getHeight() / 2.0F;

        awardObjectAnimator = new RotateAnimation(0, rotateValue, RotateAnimation.ABSOLUTE, v, RotateAnimation.ABSOLUTE, v1);
        awardObjectAnimator.setDuration(ANIMATION_TIME);
        awardObjectAnimator.setRepeatMode(Animation.REVERSE);
        // Keeps the wheel at its final angle after the spin instead of snapping back.
        awardObjectAnimator.setFillAfter(true);
        awardObjectAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Redraws with the counters the draw callback already changed, so the new gold and
                // remaining count appear only once the wheel stops.
                if (luckDrawPoJo != null) {
                    loadData(luckDrawPoJo);
                }

                // request
                getAdManager().requestNative();

                WeakReference<ImageView> weakReference = new WeakReference<ImageView>(marqueeImageView);
                ImageView imageView = weakReference.get();
                // Stops the marquee spin that start() began.
                imageView.clearAnimation();

                WeakReference<Button> luckDrawButtonWeakReference = new WeakReference<Button>(luckDrawButton);
                if (luckDrawButtonWeakReference.get() == null) return;
                // Re-enables drawing. While the button is disabled, back navigation and
                // autoRequest are both blocked.
                luckDrawButtonWeakReference.get().setEnabled(true);

                if (eventSuccessPoJos.length == 0) return;
                EventSuccessPoJo eventSuccessPoJo = eventSuccessPoJos[0];
                String type = eventSuccessPoJo.type;
                int adMediaType = eventSuccessPoJo.adMediaType;
                String adMedia = eventSuccessPoJo.adMedia;

                if (TextUtils.isEmpty(type)) return;

                // A type containing "gold" goes to the shared reward dialog, which reports back
                // and may chain another draw. Any other type gets a fresh dialog with no result
                // listener.
                if (type.toLowerCase().contains("gold")) {
                    showVideoDialogFragment(eventSuccessPoJo);
                } else {
                    WeakReference<HDRewardDialogFragment> hdRewardDialogFragmentWeakReference = new WeakReference<HDRewardDialogFragment>(new HDRewardDialogFragment());
                    FragmentActivity fragmentActivity = new WeakReference<FragmentActivity>((FragmentActivity) mContext).get();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("=)3;hj9j]z{*Lyox", eventSuccessPoJo);
                    hdRewardDialogFragmentWeakReference.get().showDialog(fragmentActivity.getSupportFragmentManager(), bundle);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return awardObjectAnimator;
    }

    /**
     * One full counter-clockwise turn every 3000 ms around the marquee image's centre, linear and
     * endless. start() starts it; the end of the award spin or a failed draw clears it.
     */
    private Animation getMarqueeRotateAnimation() {
        float v = marqueeImageView.getWidth() / 2.0F;
        float v1 = marqueeImageView.getHeight() / 2.0F;

        marqueeObjectAnimator = new RotateAnimation(0, -360, RotateAnimation.ABSOLUTE, v, RotateAnimation.ABSOLUTE, v1);
        marqueeObjectAnimator.setDuration(ANIMATION_TIME);
        marqueeObjectAnimator.setInterpolator(new LinearInterpolator());
        marqueeObjectAnimator.setRepeatMode(Animation.RESTART);
        marqueeObjectAnimator.setRepeatCount(Animation.INFINITE);
        marqueeObjectAnimator.setFillAfter(true);

        return marqueeObjectAnimator;
    }

    /**
     * Grows the indicator view from 1 to 1.1 over one second. When it ends, it starts a fresh
     * shrink from getPremiumsScaleAnimation1, which in turn starts a fresh grow, so the pair loops
     * as a pulse. Each call replaces the stored field, and onDestroy cancels whichever one is
     * stored.
     */
    private Animation getPremiumsScaleAnimation() {
        float v = alertView.getWidth() / 2.0F;
        float v1 = alertView.getHeight() / 2.0F;

        premiumsScaleAnimation = new ScaleAnimation(1, 1.1F, 1, 1.1f,
                ScaleAnimation.ABSOLUTE, v, ScaleAnimation.ABSOLUTE, v1);
        premiumsScaleAnimation.setDuration(1000);
        premiumsScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        premiumsScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<View> alertViewWeakReference = new WeakReference<View>(alertView);
                WeakReference<Animation> animationWeakReference = new WeakReference<Animation>(getPremiumsScaleAnimation1());
                if (alertViewWeakReference.get() == null || animationWeakReference.get() == null) return;
                alertViewWeakReference.get().startAnimation(animationWeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return premiumsScaleAnimation;
    }

    /**
     * Shrinks the indicator back from 1.1 to 1 over one second, then hands back to a new grow
     * animation.
     */
    private Animation getPremiumsScaleAnimation1() {
        float v = alertView.getWidth() / 2.0F;
        float v1 = alertView.getHeight() / 2.0F;

        premiumsScaleAnimation1 = new ScaleAnimation(1.1F, 1, 1.1F, 1,
                ScaleAnimation.ABSOLUTE, v, ScaleAnimation.ABSOLUTE, v1);
        premiumsScaleAnimation1.setDuration(1000);
        premiumsScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<View> alertViewWeakReference = new WeakReference<View>(alertView);
                WeakReference<Animation> animationWeakReference = new WeakReference<Animation>(getPremiumsScaleAnimation());
                if (alertViewWeakReference.get() == null || animationWeakReference.get() == null) return;
                alertViewWeakReference.get().startAnimation(animationWeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return premiumsScaleAnimation1;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout centerLinearLayout, LinearLayout rightLinearLayout) {
        // The title color has zero alpha, so the bar's title is invisible.
        titleTextView = BaseTopBarView.contentTextView(this, "天天抽豪礼", centerLinearLayout);
        BaseTopBarView.backImageView(this, leftLinearLayout);
        titleTextView.setTextColor(Color.parseColor("#00000000"));

        // Types 8 and 6 add a right-hand shortcut label. Its text depends on the type, and its
        // click goes through OnClickToMainActivity.
        if (mainActivityType() == 8 || mainActivityType() == 6) {
            TextView textView = new TextView(mContext);
            textView.setBackgroundResource(R.drawable.hd_luck_draw_title_bg);
            textView.getPaint().setFakeBoldText(true);

            // Converts dp to pixels: 5 dp vertical and 10 dp horizontal padding.
            int verticalInt = DensityUtils.dip2px(5);
            int horizontalInt = DensityUtils.dip2px(10);
            textView.setPadding(horizontalInt, verticalInt, horizontalInt, verticalInt);
            textView.setTextColor(Color.parseColor("#D82B15"));
            textView.setTextSize(11);
            String text = mainActivityType() == 8 ? "免费乘车 >" :
                    mainActivityType() == 6 ? "去赚钱 >" : "";
            textView.setText(text);

            rightLinearLayout.addView(textView);
            rightLinearLayout.setOnClickListener(OnClickToMainActivity(mainActivityType()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the draw button is disabled, that is, from a draw request until
        // the spin ends or the request fails.
        if (luckDrawButton.isEnabled()) super.onBackPressed();
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    /**
     * request
     */

    private void requestLuckDraw() {
        // Fetches the draw state, copies its gold into the stored balance, keeps it as
        // luckDrawPoJo and renders it. An error only hides the spinner.
        showProgressBar();

        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestLuckDraw(new HDHttpDataStorage.OnHttpDataListener<LuckDrawPoJo>() {
            @Override
            public void resort(LuckDrawPoJo response) {
                if (response != null) {
                    int goldNum = response.goldNum;
                    // This stored balance is what showVideoDialogFragment later reads back into
                    // goldNum.
                    HDDataStorage.getInstance().putBalance(goldNum);
                }

                luckDrawPoJo = response;
                loadData(response);
            }

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }
        });
    }

    /**
     * Performs one draw. It disables the button and sends the task position. On success it updates
     * the local counters, starts the award spin and, for ad-type results, opens a video or
     * interstitial ad. On failure it re-enables the button, shows a retry toast and stops the
     * marquee.
     */
    private void requestLuckDrawAD() {
        luckDrawButton.setEnabled(false);

        int taskPosition = HDDataStorage.getInstance().getTaskPosition();

        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestLuckDrawAD(taskPosition, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void error(Exception e) {
                WeakReference<Button> luckDrawButtonWeakReference = new WeakReference<Button>(luckDrawButton);
                if (luckDrawButtonWeakReference.get() == null) return;
                luckDrawButtonWeakReference.get().setEnabled(true);

                // The toast is posted to the UI thread, so it works whichever thread runs this
                // callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LuckDrawActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                    }
                });


                WeakReference<ImageView> weakReference = new WeakReference<ImageView>(marqueeImageView);
                ImageView imageView = weakReference.get();
                imageView.clearAnimation();
            }

            @Override
            public void resort(EventSuccessPoJo response) {
                // With no loaded state there is nothing to update or spin, so the screen returns
                // to idle.
                if (luckDrawPoJo == null) {
                    luckDrawButton.setEnabled(true);
                    marqueeImageView.clearAnimation();
                    return;
                }

                // Local bookkeeping: one draw is used (never below 0) and the reward is added.
                // Both show only when the spin ends and loadData runs.
                luckDrawPoJo.remainNum = luckDrawPoJo.remainNum - 1;
                if (luckDrawPoJo.remainNum <= 0) luckDrawPoJo.remainNum = 0;

                luckDrawPoJo.goldNum = luckDrawPoJo.goldNum + response.reward;

                LuckDrawActivity.this.awardImageView.startAnimation(getAwardRotateAnimation(response));

                AdPoJo rewardAdPoJo = response.rewardAdPoJo;
                String type = response.type;

                // Without a reward ad object, an ad-type result uses its own media fields. Media
                // type 5 opens a video, type 2 an interstitial, and any other type nothing.
                if (rewardAdPoJo == null) {
                    if (type.contains("ad")) {
                        String adMedia = response.adMedia;
                        int adMediaType = response.adMediaType;

                        if (adMediaType == 5) {
                            requestVideo(adMedia); // VIDEO
                        } else if (adMediaType == 2) {
                            requestInterstitialAd(adMedia); // INSERT
                        }
                    }
                    return;
                }

                //AD
                if (type.contains("ad")) {
                    String videoMedia = rewardAdPoJo.videoMedia;
                    String insertMedia = rewardAdPoJo.insertMedia;

                    // A video slot takes precedence over an interstitial slot.
                    if (!TextUtils.isEmpty(videoMedia)) {
                        requestVideo(videoMedia); // VIDEO

                    } else if (!TextUtils.isEmpty(insertMedia)) {
                        requestInterstitialAd(insertMedia); // INSERT
                    }
                }
            }
        });
    }


    /**
     * Opens a reached stage's reward. On success it disables the tapped marker, adds the reward,
     * marks the stage open, re-renders so the marker loses its click and wobble, and shows the
     * reward dialog. Errors are ignored, so the marker stays clickable.
     */
    private void requestLuckDrawTurntable(final int stage, final TextView textView) {
        int taskPosition = HDDataStorage.getInstance().getTaskPosition();

        HDHttpDataStorage hdHttpDataStorage = new HDHttpDataStorage();
        hdHttpDataStorage.requestLuckDrawTurntable(taskPosition, stage, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo response) {
                WeakReference<TextView> textViewWeakReference = new WeakReference<>(textView);

                TextView cacheTextView = textViewWeakReference.get();
                cacheTextView.setEnabled(false);

                // 核心
                luckDrawPoJo.goldNum = luckDrawPoJo.goldNum + response.reward;
                List<AccumulativeRewardPoJo> accumulativeRewards = luckDrawPoJo.accumulativeRewards;
                // Stage n is taken from list index n - 1. Stage 0 and stages past the list skip
                // the open flag, but the reward is still added.
                if (accumulativeRewards != null && accumulativeRewards.size() > stage - 1 && stage != 0) {
                    int stage1 = stage - 1;
                    AccumulativeRewardPoJo accumulativeRewardPoJo = accumulativeRewards.get(stage1);
                    accumulativeRewardPoJo.open = true; // open

                    luckDrawPoJo.accumulativeRewards = accumulativeRewards;
                }
                // 核心

                loadData(luckDrawPoJo);

                showVideoDialogFragment(response);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * Requests a native ad for the slot. When one displays, the first ad is bound to the ad
     * container with the container and its button as click areas, then its content fills the
     * views. A failure leaves the container as it was.
     */
    private void requestNativeAD(String position) {
        if (TextUtils.isEmpty(position)) return;

        getAdManager().requestNative(this, position);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {

            @Override
            public void onAdDisplay(List<YdNativePojo> ydNativePojoList) {
                adContainerRelativeLayout.setVisibility(View.VISIBLE);

                if (ydNativePojoList != null && ydNativePojoList.size() > 0) {
                    YdNativePojo ydNativePojo = ydNativePojoList.get(0);
                    ydNativePojo.bindViewGroup(adContainerRelativeLayout);

                    List<View> cache = new ArrayList<>();
                    cache.add(adContainerRelativeLayout);
                    cache.add(adButton);

                    // 设置点击范围
                    ydNativePojo.bindClickViews(cache);
                    ydNativePojo.render();

                    loadNativeAd(ydNativePojo);
                }
            }

            @Override
            public void onAdFailed(YdError throwable) {

            }
        });
    }

    private void requestNativeTemplateAD(String position) {
        // The container is cleared before the empty check, so an empty slot still removes the
        // previous template ad.
        adContainerRelativeLayout.removeAllViews();

        if (TextUtils.isEmpty(position)) return;

        // The template is requested with a 64 dp margin and a 1.32 aspect ratio.
        int margin = DensityUtils.dip2px(32) * 2;
        int padding = DensityUtils.dip2px(2);
        adContainerRelativeLayout.setPadding(padding, padding, padding, padding);
        float aspectRatioFloat = 1.32F;
        getAdManager().requestNativeTemplate(adContainerRelativeLayout, position, margin, aspectRatioFloat);

        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                // Only the first returned view is shown.
                if (list != null && list.size() > 0) {
                    adContainerRelativeLayout.setVisibility(View.VISIBLE);
                    adContainerRelativeLayout.addView(list.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                adContainerRelativeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests a square interstitial one third of the screen width on each side. Closing it may
     * start the next automatic draw.
     */
    public void requestInterstitialAd(String position) {
        // Example: a 1080-pixel-wide screen gives a 360 by 360 ad.
        int size = HDDataStorage.getInstance().getWidthPixel() / 3;

        if (TextUtils.isEmpty(position)) return;

        getAdManager().requestInterstitial(mActivity, size, size, position);
        getAdManager().setOnInterstitialListener(new HDADManager.OnInterstitialListener() {

            @Override
            public void onAdFailed(YdError errorMsg) {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClose() {
                autoRequest();
            }
        });
    }

    /**
     * Plays a video ad for the slot; closing it may start the next automatic draw. Prepared,
     * failed and reward events do nothing here.
     */
    private void requestVideo(String position) {
        if (TextUtils.isEmpty(position)) return;

        getAdManager().requestVideo(mContext, position);
        getAdManager().setOnVideoListener(new HDADManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onAdFailed(YdError error) {

            }

            @Override
            public void onVideoReward() {

            }

            @Override
            public void onAdClose() {
                autoRequest();
            }
        });
    }

    /**
     * DialogFragment
     */

    private void showVideoDialogFragment(EventSuccessPoJo eventSuccessPoJo) {
        // Shows the reused reward dialog with the result. When the dialog reports back, gold is
        // resynced from the stored balance, the screen re-rendered and autoRequest tried. The
        // listener is set after showing and replaced on each call.
        if (hdVideoDialogFragment == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJo);
        hdVideoDialogFragment.showDialog(getSupportFragmentManager(), bundle);

        hdVideoDialogFragment.setDataListener(new HDRewardDialogFragment.OnDataResult() {
            @Override
            public void result(EventSuccessPoJo eventSuccessPoJo) {
                luckDrawPoJo.goldNum = HDDataStorage.getInstance().getBalance(); // 同步下金币
                loadData(luckDrawPoJo);

                autoRequest();
            }
        });
    }

    /**
     * Animator
     */

    public void startMarqueeAnim() {
        // Flips the marquee image's clickable flag on each 500 ms tick of LuckDrawHandler.
        marqueeImageView.setClickable(!marqueeImageView.isClickable());
    }

    public void stopMarqueeAnim() {
        // Sets the flag back to clickable when the tick loop stops.
        marqueeImageView.setClickable(true);
    }

    /**
     * Cancels any running award and marquee spins, starts a new marquee spin and sends the draw
     * request. The marquee keeps turning until the result's spin ends or the request fails.
     */
    private void start() {
        if (awardObjectAnimator != null) {
            awardObjectAnimator.cancel();
        }

        if (marqueeObjectAnimator != null) {
            marqueeObjectAnimator.cancel();
        }

        marqueeImageView.startAnimation(getMarqueeRotateAnimation());


        requestLuckDrawAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each animation is cancelled and dropped so listeners that re-render or chain further
        // animations do not fire after destruction.
        if (awardObjectAnimator != null) {
            awardObjectAnimator.cancel();
            awardObjectAnimator = null;
        }

        if (marqueeObjectAnimator != null) {
            marqueeObjectAnimator.cancel();
            marqueeObjectAnimator = null;
        }

        if (premiumsScaleAnimation != null) {
            premiumsScaleAnimation.cancel();
            premiumsScaleAnimation = null;
        }

        if (premiumsScaleAnimation1 != null) {
            premiumsScaleAnimation1.cancel();
            premiumsScaleAnimation1 = null;
        }

        // Each activity holds its own handler, so its pending ticks are cleared and the field is
        // set to null when the activity is destroyed.
        if (luckDrawHandler == null) return;
        luckDrawHandler.removeCallbacksAndMessages(null);
        luckDrawHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // isOnOpen is false only on the first resume, so that one does not draw. Every later
        // resume, such as after an ad screen closes, calls autoRequest.
        if (isOnOpen) {
            autoRequest();
        }

        isOnOpen = true;
    }

    /**
     * Starts a draw by itself only when a state is loaded, draws remain, the button is enabled (no
     * draw in progress), the reward dialog is hidden and the stored checked flag is on. If any
     * check fails, it does nothing.
     */
    public void autoRequest() {
        if (luckDrawPoJo == null) return;

        int remainNum = luckDrawPoJo.remainNum;
        if (remainNum <= 0) return;

        boolean enabled = luckDrawButton.isEnabled();
        if (!enabled) return;

        boolean visible = hdVideoDialogFragment.isVisible();
        if (visible) return;

        boolean isChecked = HDDataStorage.getInstance().isChecked();
        if (isChecked) requestLuckDrawAD();
    }
}
