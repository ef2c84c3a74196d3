/*
 * Runs a drink-water check-in screen. initMainData fills the seven reward TextViews, then
 * requestDrink fetches a DrinkPoJo, and loadData renders it as floating barrage messages, one cup
 * row per reward, a submit button and an optional wait countdown. Tapping the button or an
 * unopened cup plays a water-rise animation; when it ends, requestReportDrink reports the drink,
 * and on success it shows a reward dialog and calls requestDrink again to rebuild the screen. The
 * nested TimeManagerHandler ticks once per second and reports the formatted remaining time through
 * the listener that startTime installs.
 */
package com.yd.activity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.drink.DrinkPoJo;
import com.yd.base.pojo.drink.DrinkRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.widget.BarrageView;
import com.yd.base.widget.WaveViewByBezier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 喝水打卡页面
 *
 */
public class DrinkActivity extends BaseCustomMainActivity implements ShowTabBarListener {

    /**
     * 每条(弹幕)延迟时间
     */
    public static final int DELAY_TIME = 2200;
    /**
     * Drives the repeating barrage loop. Its callbacks are cleared before each loadData and in
     * onDestroy, so at most one loop is ever scheduled.
     */
    private final Handler handler = new Handler();
    //喝水按钮
    private Button submitButton;
    //按钮-文字数组
    private List<TextView> textViews = new ArrayList<>();
    //倒计时管理Handler
    private TimeManagerHandler timeManagerHandler;
    private WaveViewByBezier waveViewByBezier;
    private FrameLayout drinkFrameLayout;
    /**
     * Set in onPause and cleared in onResume. While it is true the barrage runnable keeps
     * rescheduling itself but adds no new message view.
     */
    private boolean isOnPause;

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_drink;
    }

    @Override
    public void initMainData() {
        // Adds the seven reward TextViews to textViews in cup order, one through seven.
        initSignInView();
        //标题
        final TextView titleTextView = findViewById(R.id.drink_title_tv_);
        titleTextView.setText("喝水领" + HDDataStorage.getInstance().getCurrency());
        // Must exist before loadData runs, because loadData calls formatTime and startTime on it.
        timeManagerHandler = new TimeManagerHandler();
        waveViewByBezier = (WaveViewByBezier) findViewById(R.id.wave_bezier);
        // Both callbacks of requestDrink hide this progress bar again, so it never stays up after
        // a reply or a failure.
        showProgressBar(true);
        requestDrink();
    }

    /**
     * 子页面请求接口
     */
    private void requestDrink() {
        final HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        // A reply with a null body only hides the progress bar and leaves the previous screen
        // untouched.
        httpDataStorage.requestDrink(new HDHttpDataStorage.OnHttpDataListener<DrinkPoJo>() {
            @Override
            public void error(Exception e) {
                hideProgressBar();
            }

            @Override
            public void resort(DrinkPoJo drinkPoJo) {
                hideProgressBar();
                if (drinkPoJo == null) {
                    return;
                }
                loadData(drinkPoJo);
            }
        });
    }

    private void initSignInView() {
        final TextView oneGoldTextView = findViewById(R.id.one_gold_tv);
        final TextView twoGoldTextView = findViewById(R.id.two_gold_tv);
        final TextView threeGoldTextView = findViewById(R.id.three_gold_tv);
        final TextView fourGoldTextView = findViewById(R.id.four_gold_tv);
        final TextView fiveGoldTextView = findViewById(R.id.five_gold_tv);
        final TextView sixGoldTextView = findViewById(R.id.six_gold_tv);
        final TextView sevenGoldTextView = findViewById(R.id.seven_gold_tv);

        textViews.add(oneGoldTextView);
        textViews.add(twoGoldTextView);
        textViews.add(threeGoldTextView);
        textViews.add(fourGoldTextView);
        textViews.add(fiveGoldTextView);
        textViews.add(sixGoldTextView);
        textViews.add(sevenGoldTextView);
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
     * Rebuilds the whole screen from one response and runs again after every successful report and
     * after each countdown end. Every step therefore resets state rather than appending to it: the
     * barrage loop is restarted, cup rows are resized to the reward count, and all click listeners
     * are reassigned.
     */
    private void loadData(DrinkPoJo drinkPoJo) {
        submitButton = findViewById(R.id.submit_btn);
        /*随机*/
        final Random random = new Random();
        /*弹幕数据*/
        final List<String> barrages = drinkPoJo.barrages;
        /*界面数据*/
        final List<DrinkRewardPoJo> drinkRewardPoJos = drinkPoJo.drinkRewardPoJos;
        /*结果参数*/
        final EventSuccessPoJo eventSuccessPoJo = drinkPoJo.eventSuccessPoJo;
        // Requires eventSuccessPoJo to be non-null; a response without it throws here before any
        // view is touched.
        final String callback = eventSuccessPoJo.callback;
        final String uuid = eventSuccessPoJo.uuid;
        //完成次数
        final int completionNumber = drinkPoJo.completionNumber;
        //最大完成次数
        final int maxCompletionNumber = drinkPoJo.maxCompletionNumber;
        //剩余等待时间(毫秒)
        final long time = drinkPoJo.time;
        drinkFrameLayout = (FrameLayout) findViewById(R.id.drink_fl);
        final LinearLayout drinkLayout = findViewById(R.id.drink_ll);
        // Drops the previous barrage runnable first, so repeated reloads don't stack loops that
        // would each add a message every DELAY_TIME milliseconds.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isOnPause) {
                    final BarrageView barrageView = new BarrageView(mActivity);
                    // Picks a random barrage text. barrages must be non-empty, because
                    // Random.nextInt(0) throws IllegalArgumentException.
                    barrageView.setText(barrages.get(random.nextInt(barrages.size())));
                    drinkFrameLayout.addView(barrageView);
                }
                // Reschedules itself even while paused, so barrages resume on their own after
                // onResume without restarting the loop.
                handler.postDelayed(this, DELAY_TIME);
            }
        });

        /*配置界面*/
        final int drinkRewardSize = drinkRewardPoJos.size();
        LinearLayout linearLayout;
        final int childCount = drinkLayout.getChildCount();
        // Makes the row count match the reward count. For example, 7 rewards with 5 rows inflates
        // 2 item_drink_sign_in rows, and 7 rewards with 9 rows removes 2 rows.
        if (drinkRewardSize != childCount) {
            //分发差值
            final int number = drinkRewardSize - childCount;
            if (number > 0) {
                final LayoutInflater layoutInflater = LayoutInflater.from(drinkLayout.getContext());
                for (int i = 0; i < number; i++) {
                    linearLayout = (LinearLayout) layoutInflater.inflate(
                            R.layout.item_drink_sign_in, drinkLayout, false);
                    drinkLayout.addView(linearLayout);
                }
            } else if (number < 0) {
                for (int j = 0; j < childCount - drinkRewardSize; j++) {
                    // Index 0 is removed on each pass because the remaining children shift down,
                    // so the leading rows are the ones dropped.
                    drinkLayout.removeViewAt(0);
                }
            }
        }

        /*设置数据样式*/
        String btnText = "";
        for (int i = 0; i < drinkRewardSize; i++) {
            final DrinkRewardPoJo drinkRewardPoJo = drinkRewardPoJos.get(i);
            // Each row is expected to hold the reward text at child 0 and the cup label at child
            // 1.
            linearLayout = (LinearLayout) drinkLayout.getChildAt(i);
            final TextView goldTextView = (TextView) linearLayout.getChildAt(0);
            final TextView serialTextView = (TextView) linearLayout.getChildAt(1);
            final boolean isShow = drinkRewardPoJo.isShow;
            final boolean isOpen = drinkRewardPoJo.isOpen;
            String gold = "" + drinkRewardPoJo.reward;
            // The button names the first unopened cup only. If cups 1–3 are opened and cup 4
            // isn't, btnText becomes "喝第4杯水", and later unopened cups are skipped because btnText
            // is no longer empty.
            if (!isOpen && TextUtils.isEmpty(btnText)) {
                btnText += "喝第" + (i + 1) + "杯水";
            }
            // isShow picks whether the reward amount is visible and which background selector is
            // used. An opened cup then has its text cleared whatever isShow says, and it is
            // disabled.
            if (isShow) {
                goldTextView.setText(gold);
                goldTextView.setBackgroundResource(R.drawable.hd_sign_round_btn_selector);
            } else {
                goldTextView.setText("");
                goldTextView.setBackgroundResource(R.drawable.hd_drink_btn_selector);
            }
            if (isOpen) {
                goldTextView.setText("");
            }
            goldTextView.setEnabled(!isOpen);
            serialTextView.setText("第" + (i + 1) + "杯");
        }
        // The submit button and every unopened cup row share the same listener, so tapping such a
        // cup acts like tapping the button.
        submitButton.setOnClickListener(onClickSubmitListener(drinkPoJo));

        //设置view点击
        for (int j = 0, size = drinkLayout.getChildCount(); j < size; j++) {
            // Index j lines up with drinkRewardPoJos because the resize above left exactly one
            // child per reward. Opened cups get no listener.
            drinkLayout.getChildAt(j).setOnClickListener(
                    drinkRewardPoJos.get(j).isOpen ? null : onClickSubmitListener(drinkPoJo));
        }
        // Appends progress; for example, 3 of 8 done gives "喝第4杯水（3/8）". When every cup is done
        // the text becomes "任务完成" instead.
        btnText += "（" + completionNumber + "/" + maxCompletionNumber + "）";
        if (completionNumber == maxCompletionNumber) {
            submitButton.setEnabled(false);
            btnText = "任务完成";
        }
        submitButton.setText(btnText);
        // time is the remaining wait in milliseconds. With 125000, formatTime(125) gives "02:05",
        // so the button reads "等待02:05后再喝" until the countdown starts rewriting it each second.
        if (time > 0) {
            //开始倒计时
            final String happyText = "等待" + timeManagerHandler.formatTime((int) (time / 1000)) + "后再喝";
            submitButton.setEnabled(false);
            submitButton.setText(happyText);
            startTime(submitButton, drinkPoJo);
        } else {
            // With no wait left, the button stays enabled only while completions remain below the
            // maximum.
            submitButton.setEnabled(completionNumber != maxCompletionNumber);
        }

        //如果大于3秒，播放水位动画
        if (time > 3000) {
            // For a wait longer than 3000 ms, plays the same rise as a tap: the water frame slides
            // from its own height up to 0 over 3 seconds and keeps its end position.
            waveViewByBezier.startAnimation();
            final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.water_fl);
            final TranslateAnimation animation = new TranslateAnimation(0, 0,
                    frameLayout.getHeight(), 0f);
            animation.setDuration(3000);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(true);
            frameLayout.startAnimation(animation);
        }
    }

    /**
     * Builds a listener bound to one DrinkPoJo. The guard reads drinkPoJo.time, which the
     * countdown lowers by 1000 per tick and end() sets to 0, so taps take effect only once the
     * wait is under 10 ms and cups remain.
     */
    private View.OnClickListener onClickSubmitListener(final DrinkPoJo drinkPoJo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drinkPoJo.time >= 10
                        || drinkPoJo.completionNumber >= drinkPoJo.maxCompletionNumber) {
                    return;
                }
                waveViewByBezier.startAnimation();
                final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.water_fl);
                final TranslateAnimation animation = new TranslateAnimation(0, 0,
                        frameLayout.getHeight(), 0f);
                animation.setDuration(3000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatMode(Animation.REVERSE);
                animation.setFillAfter(true);
                frameLayout.startAnimation(animation);
                // On start, the barrage layer is shown and the button is disabled with "喝水中" so
                // repeated taps can't start a second report. The report is sent only when the
                // 3-second animation ends.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        WeakReference<Button> submitButtonWeakReference = new WeakReference<>(submitButton);
                        requestReportDrink(submitButtonWeakReference.get());
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        final WeakReference<FrameLayout> frameLayoutWeakReference = new WeakReference<>(drinkFrameLayout);
                        frameLayoutWeakReference.get().setVisibility(View.VISIBLE);
                        WeakReference<Button> submitButtonWeakReference = new WeakReference<>(submitButton);
                        submitButtonWeakReference.get().setEnabled(false);
                        submitButtonWeakReference.get().setText("喝水中");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        };
    }

    /**
     * 领取视频奖励
     *
     * @param submitButton submitButton
     * @param callBack     callBack
     * @param uuid         uuid
     * @param drinkPoJo      drinkPoJo
     */
    private void requestReport(final Button submitButton, final String callBack,
                               final String uuid,
                               final DrinkPoJo drinkPoJo) {
        // Keeps the button disabled while the report is in flight and enables it again on failure.
        // On success it shows the reward dialog with the response and reloads through
        // requestDrink, which sets the button state from fresh data.
        submitButton.setEnabled(false);
        //上报观看完成请求
        final HDHttpDataStorage reportHttpDataStorage = new HDHttpDataStorage();
        reportHttpDataStorage.requestSignVideoReport(callBack, uuid, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void error(Exception e) {
                submitButton.setEnabled(true);
            }

            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                //如果成功，弹出窗口展示
                final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) mContext);
                final HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                final Bundle data = new Bundle();
                final WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                // The response goes into the bundle under the same key that requestReportDrink
                // uses for the dialog.
                data.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJoWeakReference.get());
                rewardDialog.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), data);
                requestDrink();
            }
        });
    }

    /**
     * 上报喝水
     *
     * @param submitButton submitButton
     */
    private void requestReportDrink(final Button submitButton) {
        // The task position from the HDDataStorage singleton identifies which task the drink is
        // reported against. The rest of the flow matches requestReport.
        submitButton.setEnabled(false);
        //上报喝水请求
        final HDHttpDataStorage reportHttpDataStorage = new HDHttpDataStorage();
        reportHttpDataStorage.requestReportDrink(HDDataStorage.getInstance().getTaskPosition(),
                new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
                    @Override
                    public void error(Exception e) {
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void resort(EventSuccessPoJo eventSuccessPoJo) {
                        //如果成功，弹出窗口展示
                        final WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) mContext);
                        final HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                        final Bundle data = new Bundle();
                        WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                        data.putSerializable("CCyQ8U^#N8qioi", eventSuccessPoJoWeakReference.get());
                        rewardDialog.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), data);
                        requestDrink();
                    }
                });
    }

    private void startTime(final Button submitButton, final DrinkPoJo drinkPoJo) {
        // Clears any pending ticks, so a reload restarts the countdown from the fresh remaining
        // time instead of running two countdowns.
        timeManagerHandler.removeCallbacksAndMessages(null);
        final long time = drinkPoJo.time;
        final Message message = new Message();
        message.what = TimeManagerHandler.WHAT_MESSAGE;
        final Bundle data = new Bundle();
        /*几时喝*/
        data.putLong(TimeManagerHandler.BUNDLE_TIME, time);
        message.setData(data);
        // The handler stores the remaining milliseconds and handles its first tick one second
        // later, by which time the listener below has been installed.
        timeManagerHandler.sendMessage(message);
        timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
            @Override
            public void end() {
                // Zeroing time lets the tap guard pass. The water frame then slides from 0 down to
                // its full height, the reverse of the rise, and requestDrink reloads the screen.
                drinkPoJo.time = 0;
                submitButton.setEnabled(true);
                final WeakReference<WaveViewByBezier> waveViewByBezierWeakReference = new WeakReference<>(waveViewByBezier);
                waveViewByBezierWeakReference.get().startAnimation();
                final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.water_fl);
                final WeakReference<FrameLayout> frameLayoutWeakReference = new WeakReference<>(frameLayout);
                final TranslateAnimation animation = new TranslateAnimation(0, 0,
                        0f, frameLayoutWeakReference.get().getHeight());
                animation.setDuration(3000);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setRepeatMode(Animation.REVERSE);
                animation.setFillAfter(true);
                frameLayoutWeakReference.get().startAnimation(animation);
                requestDrink();
            }

            @Override
            public void next(String s) {
                final String happyText = "等待" + s + "后再喝";
                submitButton.setEnabled(false);
                submitButton.setText(happyText);
                // Keeps drinkPoJo.time in step with the handler, 1000 ms per tick, so the tap
                // guard sees the same remaining wait.
                drinkPoJo.time -= TimeManagerHandler.TIME_SECOND;
            }
        });
    }

    @Override
    public int getTopBarColor() {
        // Alpha 00 makes the top bar fully transparent; isOverlapTopic returns true so content can
        // sit under the bar.
        return Color.parseColor("#00000000");
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLayout, LinearLayout centerLayout, LinearLayout rightLayout) {
        BaseTopBarView.contentTextView(this, "喝水打卡", centerLayout);
        BaseTopBarView.backImageView(this, backLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and the barrage loop here so no queued callback touches views after
        // the activity is destroyed.
        if (timeManagerHandler != null) {
            timeManagerHandler.removeCallbacksAndMessages(null);
            timeManagerHandler = null;
        }
        if (textViews != null) {
            textViews.clear();
            textViews = null;
        }
        waveViewByBezier.stopAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        waveViewByBezier.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnPause = false;
        waveViewByBezier.resumeAnimation();
    }

    /**
     * Counts down from a millisecond value in one-second steps. As a static nested class it holds
     * no implicit reference to the activity, though the listener it stores does.
     */
    public static class TimeManagerHandler extends Handler {

        public static final long TIME_SECOND = 1000;
        /**
         * 发送消息
         */
        public static final int WHAT_MESSAGE = 98231;
        /**
         * Self-posted tick message; WHAT_MESSAGE only loads the starting time.
         */
        public static final int WHAT_NEXT = 367812;
        public static final String BUNDLE_TIME = "79Qk)[VchpEJnC";
        private OnTimeListener onTimeListener;
        /**
         * Remaining milliseconds, reduced by 1000 on each WHAT_NEXT tick.
         */
        private long time;

        private void setOnTimeListener(OnTimeListener onTimeListener) {
            this.onTimeListener = onTimeListener;
        }

        /**
         * Formats seconds given as an Integer or a numeric String; any other type counts as 0 and
         * gives "00:00", and a non-numeric String throws NumberFormatException. Examples: 3725
         * gives "01:02:05", 125 gives "02:05", and 45 gives "00:45".
         */
        public String formatTime(Object shichang) {
            int time = 0;
            if (shichang instanceof Integer) {
                time = (int) shichang;
            }
            if (shichang instanceof String) {
                time = Integer.valueOf((String) shichang);
            }
            String timedisplay = null;
            int miao = time % 60;//秒
            int fen = time / 60;//分
            if (fen > 0) {
                int minute = fen % 60;
                int hour = fen / 60;
                if (hour > 0) {
                    timedisplay = (hour > 9 ? hour + "" : "0" + hour) + ":" + (minute > 9 ? minute + "" : "0" + minute) + ":" + (miao > 9 ? miao + "" : "0" + miao);
                } else {
                    timedisplay = (minute > 9 ? minute + "" : "0" + minute) + ":" + (miao > 9 ? miao + "" : "0" + miao);
                }
            } else {
                timedisplay = "00:" + (miao > 9 ? miao + "" : "0" + miao);
            }
            return timedisplay;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_MESSAGE) {
                // Loads the starting milliseconds and schedules the first tick one second later.
                time = msg.getData().getLong(BUNDLE_TIME);
                this.sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
            } else if (msg.what == WHAT_NEXT) {
                // Removes pending ticks so at most one WHAT_NEXT is ever queued.
                this.removeMessages(WHAT_NEXT);
                // Example: starting at 2500, the first tick leaves 1500 and shows "00:01", the
                // second leaves 500 and shows "00:00", and the third finds 500 ≤ 1000 and calls
                // end().
                if (time > 1000) {
                    time = time - 1000;
                    this.sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
                    if (onTimeListener != null) {
                        final String s = formatTime((int) (time / 1000));
                        onTimeListener.next(s);
                        return;
                    }
                } else {
                    time = 0;
                    if (onTimeListener != null) {
                        onTimeListener.end();
                        return;
                    }
                }
                //没有监听时停止倒计时
                this.removeCallbacksAndMessages(null);
            }
        }

        /**
         * 对外暴露倒计时
         */
        public interface OnTimeListener {
            /**
             * 时间耗时计算
             *
             * @param time 格式化后的剩余时间
             */
            void next(String time);

            /**
             * 计算结束
             */
            void end();
        }
    }
}
