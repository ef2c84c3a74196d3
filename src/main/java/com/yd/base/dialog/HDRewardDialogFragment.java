/*
 * Shows one full-screen reward dialog whose mode is picked from the argument bundle. The modes are
 * gold or correct-answer doubling, wrong answer, timed red packet or chest, hint, real-time red
 * packet and voucher exchange. onCreateView runs checkoutDialogType, then initView, then loadData,
 * which calls initContent. initView must come before loadData because hiddenAd and the ad code use
 * the views it looks up. loadData starts the close-button countdown and requests a native or
 * template ad plus a rewarded video. Each video event is forwarded to a per-mode OnVideoListener.
 * Results go to a static list of OnDataResult listeners through sendData, and dismiss delivers the
 * final result before tearing down handlers, animations and timers.
 */
package com.yd.base.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.activity.activity.MoneyHistoryActivity;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.idiom.IdiomPoJo;
import com.yd.base.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.other.ExchangeVoucherPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.widget.progess.LoadingView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be shown through showDialog so the arguments are set before onCreateView reads them;
 * onStart makes the window full screen and non-cancelable, so only ready() or code paths calling
 * dismiss() close it.
 */
public class HDRewardDialogFragment extends DialogFragment {

    /**
     * Mode tags stored in DIALOG_STATE; the class only compares them for equality, in
     * checkoutDialogType, initContent, dismiss and requestReport.
     */
    private final static int TYPE_RED_PACKAGE_TIME = 873_129_312;//定时红包领奖励
    private final static int TYPE_RED_ACTIVITY_TIME = 48_791_241;//定时宝箱领奖励
    private final static int TYPE_HINT = 63_178_242;//提示
    private final static int TYPE_RED_PACKAGE_REWARD = 1_248_763;//实时翻倍红包
    private final static int TYPE_GET_GOLD = 46_378_217;//实时翻倍金币
    private final static int TYPE_EXCHANGE = 731_289;//实时翻倍立即兑换

    private final static int TYPE_IDIOM_REPLY_SUCCESS = 637_458;//正确答案
    private final static int TYPE_IDIOM_REPLY_FAILED = 128_390;//答错答案
    private final static int TYPE_IDIOM_REWARD = 389_102;//答题奖励
    private final static int TYPE_IDIOM_HELP = 729_834;//成语提示

    private final static int TYPE_LUCK_DRAW = 6_781_342;//大转盘


    /**
     * Milliseconds per second; countdown values arrive in milliseconds and are divided by this
     * before formatting.
     */
    private static final int ONE_SECOND = 1000;

    /**
     * Stays 0 until checkoutDialogType matches a key; with 0, initContent falls to its default
     * branch and dismiss sends no data.
     */
    private int DIALOG_STATE = 0;//当前对话框状态

    /**
     * Static, so every instance of this dialog shares one list; dismiss on any instance clears it
     * and sets it to null, and setDataListener recreates it.
     */
    private static List<OnDataResult> dataListeners;

    /**
     * Created lazily by getAdManager, so native, template and video requests in one dialog share
     * one manager; dismiss destroys it.
     */
    private HDADManager adManager;

    private FrameLayout closeFrameLayout;

    private ImageView descImageView;
    private ImageView effectsLeftImageView;//左侧特效
    private ImageView effectsRightImageView;//右侧特效
    private RelativeLayout rotateRelativeLayout;//旋转的特效

    /**
     * Spinner shown while an ad loads; every ad outcome (success, failure, empty media id) sets it
     * to GONE.
     */
    private LoadingView loadingView;
    /**
     * 广告栏
     */
    private RelativeLayout adRelativeLayout;
    private View adBackgroundView;
    private TextView adDescTextView;
    private ImageView adImageImageView;
    private TextView adTitleTextView;
    private Button adSeeButton;

    private ImageView titleImageView;//标题头

    /**
     * 翻倍
     */
    private Button doubleAnimationButton;//翻倍动画状态的按钮
    /**
     * Set only in the gold/correct-answer and wrong-answer modes; its click handler is attached
     * only once the video reports it is prepared.
     */
    private Button submitButton;//翻倍按钮
    private RelativeLayout rewardRelativeLayout;//有奖励显示的布局
    private TextView descTextView;
    private TextView closeTextView;//关闭
    private TextView balanceTextView;//余额
    private TextView moneyTextView;//金额
    private TextView goldTextView;//金币

    /**
     * 红包和倒时间宝箱
     */
    private TimeManagerHandler timeManagerHandler;

    /**
     * Mode-specific handler installed by initContent; requestVideoAD's manager listener forwards
     * each event here and drops it while this is null.
     */
    private OnVideoListener videoListener;
    /**
     * Created in loadData before sendMessage, because sendMessage does nothing while this is null.
     */
    private BzzzikHandler bzzzikHandler;

    /**
     * Message codes for BzzzikHandler: one tick of the close countdown, then the final step that
     * reveals the close button.
     */
    private final static int WHAT_BZZZIK = 623_781;
    private final static int WHAT_READY = 536_121;

    /**
     * 特效动画
     */
    private AnimatorSet clockwiseAnimatorSet;
    /**
     * Sweep for the right-hand effect image, the mirror of clockwiseAnimatorSet; both are built in
     * showAd.
     */
    private AnimatorSet clockwiseAnimatorSet1;
    /**
     * Replays both sweep animator sets every 1080 ms from a timer thread; cancelled in dismiss and
     * again in onDestroyView.
     */
    public Timer timer;
    public TimerTask timerTask;

    /**
     * Time of the last accepted sendMessage call, used for its 300 ms debounce.
     */
    private long lastTime;

    /**
     * Read once when the fragment is constructed; every label built with it keeps that value for
     * the life of the dialog.
     */
    private String currency = HDDataStorage.getInstance().getCurrency();

    /**
     * The data behind the current dialog; video callbacks and requestReport change its fields, and
     * it is what listeners receive.
     */
    private EventSuccessPoJo eventSuccessPoJo;

    /**
     * Checks the keys in a fixed order and takes the first one present; a bundle with several keys
     * shows only the earliest mode in the chain. With no match it returns null and leaves
     * DIALOG_STATE unchanged. The value is cast, so a non-EventSuccessPoJo value under a matching
     * key throws ClassCastException.
     */
    private EventSuccessPoJo checkoutDialogType(Bundle bundle) {
        EventSuccessPoJo eventSuccessPoJo = null;
        if (bundle.containsKey("sNx4$vTRDi4H&p")) {
            /**
             * 大转盘
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("sNx4$vTRDi4H&p");
            DIALOG_STATE = TYPE_LUCK_DRAW;
        } else if (bundle.containsKey("CCyQ8U^#N8qioi")) {
            /**
             * 翻倍对话框
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("CCyQ8U^#N8qioi");
            DIALOG_STATE = TYPE_GET_GOLD;
        } else if (bundle.containsKey("LJc&mJ$QKCJB89")) {
            /**
             * 成语提示
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("LJc&mJ$QKCJB89");
            DIALOG_STATE = TYPE_IDIOM_HELP;
        } else if (bundle.containsKey("g7amR$PvJr8y+K")) {
            /**
             * 成语正确答案
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("g7amR$PvJr8y+K");
            DIALOG_STATE = TYPE_IDIOM_REPLY_SUCCESS;
        } else if (bundle.containsKey("/TThyat^z4g8oa")) {
            /**
             * 成语答错答案
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("/TThyat^z4g8oa");
            DIALOG_STATE = TYPE_IDIOM_REPLY_FAILED;
        } else if (bundle.containsKey("&o2nnqU@vL2EFr")) {
            /**
             * 答题奖励
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("&o2nnqU@vL2EFr");
            DIALOG_STATE = TYPE_IDIOM_REWARD;
        } else if (bundle.containsKey("%Z(ARCJDrDj8T7")) {
            /**
             * 定时红包
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("%Z(ARCJDrDj8T7");
            DIALOG_STATE = TYPE_RED_PACKAGE_TIME;
        } else if (bundle.containsKey("]7K?{?7nPLCLpU./")) {
            /**
             * 定时宝箱
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("]7K?{?7nPLCLpU./");
            DIALOG_STATE = TYPE_RED_ACTIVITY_TIME;
        } else if (bundle.containsKey("=)3;hj9j]z{*Lyox")) {
            /**
             * 提示
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("=)3;hj9j]z{*Lyox");
            DIALOG_STATE = TYPE_HINT;
        } else if (bundle.containsKey("f2J*u7yNk.uKHx")) {
            /**
             * 实时红包
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("f2J*u7yNk.uKHx");
            DIALOG_STATE = TYPE_RED_PACKAGE_REWARD;
        } else if (bundle.containsKey("P)bemE}Z^.g3x};4")) {
            /**
             * 实时立即兑换
             */
            eventSuccessPoJo = (EventSuccessPoJo) bundle.getSerializable("P)bemE}Z^.g3x};4");
            DIALOG_STATE = TYPE_EXCHANGE;
        }
        // Null here makes onCreateView dismiss without building any content.
        return eventSuccessPoJo;
    }

    /**
     * Order matters: the two modes whose result is only final at close (gold doubling, wrong
     * answer) are sent to listeners before dataListeners is cleared; reversing these steps would
     * deliver nothing. Removing handler messages stops the close countdown and the timed countdown
     * from touching views after close.
     */
    @Override
    public void dismiss() {
        // Closes the window first; the cleanup below runs even when dismiss is called from
        // onCreateView before any handler, animation or timer exists, hence every null check.
        super.dismiss();

        if (adManager != null) {
            adManager.destroy();
        }

        // Other modes report through sendData at other times: timer ticks, timer end and the
        // doubling report.
        if (DIALOG_STATE == TYPE_GET_GOLD || DIALOG_STATE == TYPE_IDIOM_REPLY_FAILED) {
            //翻倍按钮
            sendData(eventSuccessPoJo);
        }

        if (videoListener != null) {
            videoListener = null;
        }

        // Clearing the shared static list detaches listeners registered for every instance, not
        // only this one.
        if (dataListeners != null) {
            dataListeners.clear();
            dataListeners = null;
        }

        // BzzzikHandler is an inner class holding this fragment; without this, pending ticks would
        // call prepareNext/ready after close.
        if (bzzzikHandler != null) {
            bzzzikHandler.removeCallbacksAndMessages(null);
        }

        if (timeManagerHandler != null) {
            timeManagerHandler.removeCallbacksAndMessages(null);
        }

        if (doubleScaleAnimation != null) {
            doubleScaleAnimation.cancel();
            doubleScaleAnimation = null;
        }

        if (doubleScaleAnimation1 != null) {
            doubleScaleAnimation1.cancel();
            doubleScaleAnimation1 = null;
        }

        if (clockwiseAnimatorSet != null) {
            clockwiseAnimatorSet.cancel();
        }

        if (clockwiseAnimatorSet1 != null) {
            clockwiseAnimatorSet1.cancel();
        }

        // The Timer thread and its task are both cancelled so no further UI-thread posts start the
        // sweep animations.
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

    }

    /**
     * Cancels the sweep timer on view teardown as well, which covers teardown paths that do not go
     * through dismiss().
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Inflates the base layout every time; mode-specific parts come from ViewStubs inflated later
     * in initContent.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.hd_dialog_reward, null);
        Bundle bundle = getArguments();
        // With no arguments the empty base layout is returned and nothing is loaded or bound.
        if (bundle == null) {
            return view;
        }

        EventSuccessPoJo eventSuccessPoJo = checkoutDialogType(bundle);
        // No recognised key: the dialog closes itself during creation.
        if (eventSuccessPoJo == null) {
            dismiss();
            return view;
        }
        // Kept in the field so dismiss, requestVideoAD and requestReport can reach it.
        this.eventSuccessPoJo = eventSuccessPoJo;

//数据构建
        initView(view);
        loadData(view, eventSuccessPoJo);

        return view;
    }

    /**
     * Sizes the window to the full display, makes the status bar translucent on API 19 and later,
     * dims the background, and blocks both outside taps and the back key.
     */
    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();

        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        // Without an activity or window the layout and background steps are skipped and the dialog
        // keeps its default window settings.
        if (weakReference.get() == null || window == null) {
            return;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Display metrics of the host activity's window manager give the full-screen size in
        // pixels.
        window.setLayout(dm.widthPixels, dm.heightPixels);

        // ARGB colour with alpha CC, a mostly opaque black behind the dialog content.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        //特效
        rotateRelativeLayout = view.findViewById(R.id.rotate_rl);
        // Only views present in the base layout are looked up here; views inside ViewStubs are
        // looked up after inflation in initContent.
        effectsLeftImageView = view.findViewById(R.id.effects_left_iv);
        effectsRightImageView = view.findViewById(R.id.effects_right_iv);

        loadingView = view.findViewById(R.id.loading_view);

        titleImageView = view.findViewById(R.id.title_iv_);

        descImageView = view.findViewById(R.id.desc_iv_);

        closeTextView = view.findViewById(R.id.close_tv);
        closeFrameLayout = view.findViewById(R.id.close_fl);

        adRelativeLayout = view.findViewById(R.id.ad_rl);
        adBackgroundView = view.findViewById(R.id.ad_background_view);
        adDescTextView = view.findViewById(R.id.ad_desc_tv);
        adImageImageView = view.findViewById(R.id.ad_image_iv);
        adTitleTextView = view.findViewById(R.id.ad_title_tv);
        adSeeButton = view.findViewById(R.id.ad_see_btn);
    }

    /**
     * 加载数据
     *
     * @param view 根试图
     */
    private void loadData(View view, EventSuccessPoJo eventSuccessPoJo) {
        // Defensive repeat of onCreateView's null check, so loadData can be called on its own.
        if (eventSuccessPoJo == null) {
            dismiss();
            return;
        }
        // Must precede sendMessage below, which skips when the handler is null.
        bzzzikHandler = new BzzzikHandler();

        //数据处理
        initContent(view, eventSuccessPoJo);

        //先加载广告
        AdPoJo adPoJo = eventSuccessPoJo.adPoJo;
        // Media ids default to the event's own fields; when adPoJo is present all three are
        // replaced by its values, even if they are empty.
        String nativeMedia = eventSuccessPoJo.bannerMedia;
        String videoMedia = eventSuccessPoJo.adMedia;
        String nativeTemplateMedia = "";
        if (adPoJo != null) {//优先使用AD下发的媒体id
            nativeMedia = adPoJo.nativeMedia;
            nativeTemplateMedia = adPoJo.nativeTemplateMedia;
            videoMedia = adPoJo.videoMedia;
        }

        // Hides the ad area and then shows the description image as a placeholder until an ad
        // result arrives.
        hiddenAd();
        descImageView.setVisibility(View.VISIBLE);

        /**
         * 加载动画
         */
        sendMessage();

        //广告
        if (!TextUtils.isEmpty(nativeMedia)) {
            // Native media wins over template media; with neither, the placeholder and spinner are
            // hidden and no ad area appears.
            requestNativeAD(nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
            requestNativeTemplateAD(nativeTemplateMedia);
        } else {
            descImageView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        // Only the gold/correct-answer mode sets rewardRelativeLayout, so an empty video id hides
        // the doubling area there and has no effect in other modes.
        if (TextUtils.isEmpty(videoMedia)) {
            if (rewardRelativeLayout != null) {
                rewardRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            requestVideoAD(videoMedia);
        }
    }

    /**
     * Builds the mode-specific content; runs inside loadData before any ad request, so a mode may
     * issue its own ad request first, as the timed chest does.
     */
    private void initContent(View view, EventSuccessPoJo eventSuccessPoJo) {
        switch (DIALOG_STATE) {
            // Both modes share the doubling stub; only the title image differs.
            case TYPE_GET_GOLD://金币翻倍
            case TYPE_IDIOM_REPLY_SUCCESS://正确答案
                titleImageView.setImageResource(DIALOG_STATE == TYPE_IDIOM_REPLY_SUCCESS ? R.drawable.hd_dialog_reward_title_hdzq : R.drawable.hd_dialog_reward_title_jbjl);
                //翻倍
                ((ViewStub) view.findViewById(R.id.gold_vs)).inflate();
                // These ids exist only after the ViewStub above is inflated; looking them up
                // earlier returns null.
                goldTextView = view.findViewById(R.id.gold_tv);
                descTextView = view.findViewById(R.id.desc_tv);
                balanceTextView = view.findViewById(R.id.balance_tv);
                moneyTextView = view.findViewById(R.id.money_tv);
                doubleAnimationButton = view.findViewById(R.id.double_animation_btn);//动画按钮,每次都显示形变变化
                submitButton = view.findViewById(R.id.gold_double_btn);//提交按钮
                rewardRelativeLayout = view.findViewById(R.id.reward_rl);

                //初始化
                submitButton.setText(currency+"翻倍");//提交按钮
                descTextView.setText("恭喜获得"+currency+"奖励");
                ((TextView) view.findViewById(R.id.wdjb_tv_)).setText("我的"+currency);
                // false means a first display: the whole base reward is added to the stored
                // balance.
                setBalance(eventSuccessPoJo, false);

                // Ad failure hides the doubling controls; preparation arms the button and starts
                // the pulse; reward marks success, hides the controls and reports to the server on
                // the UI thread.
                setOnVideoListener(new OnVideoListener() {
                    @Override
                    public void onAdFailed(YdError ydError) {
                        /**
                         * 广告加载失败不显示按钮
                         */
                        hideRewardView();
                    }

                    @Override
                    public void onVideoPrepared() {
                        // Until the video is prepared the doubling button has no click handler
                        // from this class, so taps do nothing.
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAdManager().showVideo();//显示视频广告
                            }
                        });
                        // Starts the endless shrink/grow pulse chained by getDoubleScaleAnimation
                        // and getDoubleScaleAnimation1.
                        if (doubleAnimationButton != null) {
                            doubleAnimationButton.startAnimation(getDoubleScaleAnimation());
                        }
                    }

                    @Override
                    public void onVideoReward() {
                        // Already set by requestVideoAD's bridge before forwarding; setting it
                        // again here keeps this listener correct if it is invoked directly.
                        eventSuccessPoJo.isVideoSuccess = true;
                        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
                        if (activityWeakReference.get() == null) {
                            return;
                        }
                        // Posts to the UI thread so the view changes and the report start there,
                        // whatever thread the ad callback arrives on.
                        activityWeakReference.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideRewardView();//隐藏视图
                                // requestReport's success path adjusts the reward, notifies
                                // listeners and refreshes the balance.
                                WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                                requestReport(eventSuccessPoJoWeakReference.get().callback, eventSuccessPoJoWeakReference.get().uuid);//发起请求
                            }
                        });
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
                break;
            // Wrong answer: watching the video reveals the correct idiom; dismiss later sends the
            // event, including isVideoSuccess.
            case TYPE_IDIOM_REPLY_FAILED://答错答案
                titleImageView.setImageResource(R.drawable.hd_dialog_reward_title_hdcw);
                ((ViewStub) view.findViewById(R.id.idiom_failed_vs)).inflate();
                TextView titleTextView = view.findViewById(R.id.title_tv);
                TextView resultTextView = view.findViewById(R.id.result_tv);
                // Assigned to the field so hideRewardView can hide it when the ad fails.
                submitButton = view.findViewById(R.id.video_btn);
                setOnVideoListener(new OnVideoListener() {
                    @Override
                    public void onAdFailed(YdError ydError) {
                        /**
                         * 广告加载失败不显示按钮
                         */
                        hideRewardView();
                    }

                    @Override
                    public void onVideoPrepared() {
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAdManager().showVideo();//显示视频广告
                            }
                        });
                    }

                    @Override
                    public void onVideoReward() {
                        // Unlike the doubling mode, these view changes run directly in the
                        // callback thread without a UI-thread hop.
                        eventSuccessPoJo.isVideoSuccess = true;
                        WeakReference<EventSuccessPoJo> eventSuccessPoJoWeakReference = new WeakReference<>(eventSuccessPoJo);
                        IdiomResponsePoJo idiomResponsePoJo = eventSuccessPoJoWeakReference.get().idiomResponsePoJo;
                        titleTextView.setText("正确答案：");
                        submitButton.setVisibility(View.GONE);
                        // The report is sent before the null checks, so it goes out even when no
                        // answer can be shown.
                        requestReport(eventSuccessPoJoWeakReference.get().callback, eventSuccessPoJoWeakReference.get().uuid);//发起请求
                        // Missing response or idiom leaves the result text as the layout defines
                        // it.
                        if (idiomResponsePoJo == null) {
                            return;
                        }

                        IdiomPoJo idiomPoJo = idiomResponsePoJo.idiomPoJo;
                        if (idiomPoJo == null) {
                            return;
                        }

                        String key = idiomPoJo.key;
                        resultTextView.setText("" + key);
                    }

                    @Override
                    public void onAdClose() {
                    }
                });
                break;
            // Timed red packet and timed chest share a stub and a countdown driven by
            // TimeManagerHandler.
            case TYPE_RED_PACKAGE_TIME://定时红包
            case TYPE_RED_ACTIVITY_TIME://定时宝箱
                titleImageView.setImageResource(R.drawable.hd_dialog_reward_title_gold);
                // Created before formatTime is used below and before the start message is sent.
                timeManagerHandler = new TimeManagerHandler();
                ((ViewStub) view.findViewById(R.id.red_package_vs)).inflate();
                TextView timeTextView = view.findViewById(R.id.time_tv);
                TextView descTextView = view.findViewById(R.id.desc_tv);
                TextView titleTextView1 = view.findViewById(R.id.title_tv);

                // The chest also shows a stored native or template ad; since initContent runs
                // first, this request precedes the one in loadData.
                if (DIALOG_STATE == TYPE_RED_ACTIVITY_TIME) {
                    titleTextView1.setText("距离活动开始还有");
                    AdPoJo bzzzikAd = HDDataStorage.getInstance().getBzzzikAd();
                    String nativeMedia = bzzzikAd.nativeMedia;
                    String nativeTemplateMedia = bzzzikAd.nativeTemplateMedia;
                    if (!TextUtils.isEmpty(nativeMedia))
                        requestNativeAD(nativeMedia);
                    else if (!TextUtils.isEmpty(nativeTemplateMedia))
                        requestNativeTemplateAD(nativeTemplateMedia);
                } else {
                    titleTextView1.setText("距下次领奖励");
                }

                TimeRewardPoJo timeRewardPoJo = eventSuccessPoJo.timeRewardPoJo;
                // Returns from initContent without starting a countdown; the titles set above
                // stay.
                if (timeRewardPoJo == null) {
                    return;
                }

                long time = timeRewardPoJo.time;
                String tip = timeRewardPoJo.tip;
                // Milliseconds are shown as whole seconds: for example time 3_725_000 gives 3725
                // s, formatted as 01:02:05.
                String sFormatTime = timeManagerHandler.formatTime((int) (time / ONE_SECOND));
                timeTextView.setText(TextUtils.isEmpty(sFormatTime) ? "" : sFormatTime);
                descTextView.setText(TextUtils.isEmpty(tip) ? "" : tip);

                // The message is handled only after the current call stack returns, so the
                // listener set just below is in place before the first tick, which arrives one
                // second later.
                Message message = new Message();
                message.what = TimeManagerHandler.WHAT_MESSAGE;
                Bundle bundle = new Bundle();
                bundle.putLong(TimeManagerHandler.BUNDLE_TIME, time);
                message.setData(bundle);
                timeManagerHandler.sendMessage(message);
                // next keeps timeRewardPoJo.time in step with the handler and pushes it to
                // listeners on every tick; end zeroes it, pushes it once more and turns the time
                // text into a claim prompt that closes the dialog when tapped.
                timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
                    @Override
                    public void next(String format) {
                        timeTextView.setText(format);
                        // For example 5000 ms becomes 4000 after the first tick, mirroring the
                        // handler's own decrement.
                        timeRewardPoJo.time = timeRewardPoJo.time - ONE_SECOND;
                        sendData(eventSuccessPoJo);
                    }

                    @Override
                    public void end() {
                        timeRewardPoJo.time = 0;
                        sendData(eventSuccessPoJo);
                        timeTextView.setText("请领取奖励");
                        timeTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                });
                break;

            // Hint mode reuses the wrong-answer stub, hides its result and video button and shows
            // the tip as the title.
            case TYPE_HINT:
                titleImageView.setImageResource(R.drawable.hd_dialog_reward_title_hdcw);
                //提示
                ((ViewStub) view.findViewById(R.id.idiom_failed_vs)).inflate();
                TextView title = view.findViewById(R.id.title_tv);
                // Looked up directly because this mode stores none of these views in fields.
                view.findViewById(R.id.result_tv).setVisibility(View.GONE);
                view.findViewById(R.id.video_btn).setVisibility(View.GONE);
                String tip1 = eventSuccessPoJo.tip;
                title.setText(TextUtils.isEmpty(tip1) ? "" : tip1);
                break;
            // No content of its own; loadData still loads the ad and rewarded video for this mode.
            case TYPE_RED_PACKAGE_REWARD://实时红包
                break;
            // Voucher exchange: shows how many vouchers the balance covers and posts the exchange
            // on tap; the result replaces the message with the reward layout.
            case TYPE_EXCHANGE://实时直接兑换
                titleImageView.setImageResource(R.drawable.hd_dialog_reward_title_exchange);
                ((ViewStub) view.findViewById(R.id.exchange_vs)).inflate();
                ((TextView) view.findViewById(R.id.wdjb_tv_)).setText("我的"+currency);
                TextView messageTextView = view.findViewById(R.id.message_tv);
                LinearLayout rewardLinearLayout = view.findViewById(R.id.reward_ll);
                TextView goldTextView = view.findViewById(R.id.gold_tv);
                TextView balanceTextView = view.findViewById(R.id.balance_tv);
                TextView tipTextView = view.findViewById(R.id.desc_tv);
                TextView moneyTextView = view.findViewById(R.id.money_tv);
                Button submitBtn = view.findViewById(R.id.submit_btn);
                // Sends the request only while rewardLinearLayout is GONE; on success the button
                // is given a new listener that opens the money history.
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any visibility other than GONE, including INVISIBLE, blocks the request.
                        if (rewardLinearLayout.getVisibility() != View.GONE) {
                            return;
                        }

                        requestPostExchangeVoucher(rewardLinearLayout, submitBtn, messageTextView, tipTextView, goldTextView, balanceTextView, moneyTextView);
                    }
                });

                // Stored values at dialog creation; the server's answer later replaces the
                // balance.
                int balance = HDDataStorage.getInstance().getBalance();
                int rate = HDDataStorage.getInstance().getRate();
                // Integer division gives whole vouchers only. For example, balance 2500 with rate
                // 1000 gives 2, and any balance below the rate gives 0, which hides the submit
                // button. A zero rate also gives 0.
                int exchangeVoucher = rate == 0 ? 0 : balance / rate;
                // Both formats use %s, so integers are inserted with their plain string form.
                String messageNode = "";
                String messageFormat = "当前%s"+currency+"， %s"+currency+"可兑换\n一张充值劵，去做任务赚"+currency+"吧！";
                if (exchangeVoucher == 0) {
                    messageNode = String.format(messageFormat, balance, rate);
                    submitBtn.setVisibility(View.GONE);
                } else {
                    messageNode = String.format("当前" + currency + "可以兑换 %s 张一元充值劵，是否全部兑换？", exchangeVoucher);
                }
                messageTextView.setText(messageNode);
                break;
            default:
                break;
        }
    }

    /**
     * 启动关闭按钮倒计时，300毫秒内不重复触发
     */
    private void sendMessage() {
        // Debounces calls closer than 300 ms, so two quick report callbacks start only one
        // countdown tick chain.
        long currentTimeMillis = System.currentTimeMillis();
        // Each accepted call posts a tick immediately; BzzzikHandler keeps its remaining count
        // between runs unless that count reaches 0.
        if (bzzzikHandler != null && currentTimeMillis - lastTime > 300) {
            lastTime = currentTimeMillis;
            bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
        }
    }

    /**
     * Called on every countdown tick; clearing text and background keeps the close icon invisible
     * until ready() sets it.
     */
    public void prepareNext(int time) {
        closeTextView.setText("");
        closeTextView.setBackgroundResource(0);
    }

    /**
     * The description image is made INVISIBLE, not GONE, so it keeps its space in the layout.
     */
    private void hiddenAd() {
        adDescTextView.setVisibility(View.GONE);
        descImageView.setVisibility(View.INVISIBLE);
        adRelativeLayout.setVisibility(View.GONE);
        rotateRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Reveals the ad area and, one second later, starts the corner sweep of the two effect images;
     * the wait runs on a plain thread and the rest is posted to the UI thread.
     */
    private void showAd() {
        loadingView.setVisibility(View.GONE);
        adDescTextView.setVisibility(View.VISIBLE);
        adRelativeLayout.setVisibility(View.VISIBLE);
        rotateRelativeLayout.setVisibility(View.VISIBLE);

        // An interrupted sleep is ignored and the post still happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(ONE_SECOND);
                } catch (InterruptedException e) {
                }

                adRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips building animations when the dialog closed during the one-second
                        // wait.
                        if (getDialog() == null || !getDialog().isShowing()) {
                            return;
                        }
                        // Travel distance inside the ad box: for example a 900 px wide box with a
                        // 60 px image gives width 840.
                        int width = adRelativeLayout.getWidth() - effectsLeftImageView.getWidth();
                        int height = adRelativeLayout.getHeight() - effectsLeftImageView.getHeight();

                        /**
                         * 特效动画
                         *
                         * 左边：TranslationX 0>中>N，TranslationY 0>中>N+（图片高+隐藏高）
                         * 右边：TranslationX 0>中>-N，TranslationY 0>中>-N-（图片高+隐藏高）
                         */

                        clockwiseAnimatorSet = new AnimatorSet();//组合动画
                        // setDuration on the set applies 250 ms to each of the four steps, so one
                        // loop takes 1000 ms; the left image goes right, down, left, up.
                        clockwiseAnimatorSet.playSequentially(
                                ObjectAnimator.ofFloat(effectsLeftImageView, "TranslationX", new float[]{0F, width}),
                                ObjectAnimator.ofFloat(effectsLeftImageView, "TranslationY", new float[]{0F, height}),
                                ObjectAnimator.ofFloat(effectsLeftImageView, "TranslationX", new float[]{width, 0f}),
                                ObjectAnimator.ofFloat(effectsLeftImageView, "TranslationY", new float[]{height, 0f})
                        );//设置动画
                        clockwiseAnimatorSet.setDuration(250);//设置动画时间

                        clockwiseAnimatorSet1 = new AnimatorSet();//组合动画
                        // Mirror image of the left sweep with negated distances.
                        clockwiseAnimatorSet1.playSequentially(
                                ObjectAnimator.ofFloat(effectsRightImageView, "TranslationX", new float[]{0F, -width}),
                                ObjectAnimator.ofFloat(effectsRightImageView, "TranslationY", new float[]{0F, -height}),
                                ObjectAnimator.ofFloat(effectsRightImageView, "TranslationX", new float[]{-width, 0f}),
                                ObjectAnimator.ofFloat(effectsRightImageView, "TranslationY", new float[]{-height, 0f})
                        );//设置动画
                        clockwiseAnimatorSet1.setDuration(250);//设置动画时间

                        // The task runs on the Timer thread and hops to the UI thread to start
                        // both sets; a detached fragment makes it a no-op.
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
                                if (activityWeakReference.get() == null) {
                                    return;
                                }

                                activityWeakReference.get().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clockwiseAnimatorSet.start();
                                        clockwiseAnimatorSet1.start();
                                    }
                                });
                            }
                        };
                        timer = new Timer();
                        // First run at once, then every 1080 ms, leaving about 80 ms between 1000
                        // ms loops.
                        timer.scheduleAtFixedRate(timerTask, 0, 1080);
                    }
                });
            }
        }).start();
    }

    /**
     * 显示可以领奖励的动画
     */
    private ScaleAnimation doubleScaleAnimation;
    /**
     * Shrinks the button from full size to 70% around its centre in 500 ms; its end listener
     * starts the grow animation, and that one's end starts this again, giving an endless pulse
     * until clearAnimation or dismiss.
     */
    private ScaleAnimation getDoubleScaleAnimation() {
        float x = (float) (doubleAnimationButton.getWidth()) / 2;
        float y = (float) (doubleAnimationButton.getHeight()) / 2;

        // Pivot in absolute pixels from the current size: a 200×80 button pivots at (100, 40); a
        // button not yet laid out pivots at (0, 0).
        doubleScaleAnimation = new ScaleAnimation(
                1, 0.7f,
                1, 0.7f,
                Animation.ABSOLUTE, x,
                Animation.ABSOLUTE, y);
        doubleScaleAnimation.setDuration(500);
        // Each end creates a fresh animation and replaces the field, so dismiss cancels only the
        // latest instance.
        doubleScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<Button> buttonWeakReference = new WeakReference<>(doubleAnimationButton);
                WeakReference<Animation> animationWeakReference = new WeakReference<>(getDoubleScaleAnimation1());
                if (buttonWeakReference.get() == null || animationWeakReference.get() == null) {
                    return;
                }
                buttonWeakReference.get().startAnimation(animationWeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return doubleScaleAnimation;
    }

    private ScaleAnimation doubleScaleAnimation1;
    /**
     * Grows the button back from 70% to full size in 500 ms and, on end, starts a new shrink,
     * closing the pulse loop.
     */
    private ScaleAnimation getDoubleScaleAnimation1() {
        float x = (float) (doubleAnimationButton.getWidth()) / 2;
        float y = (float) (doubleAnimationButton.getHeight()) / 2;

        doubleScaleAnimation1 = new ScaleAnimation(
                0.7f, 1f,
                0.7f, 1f,
                Animation.ABSOLUTE, x,
                Animation.ABSOLUTE, y);
        doubleScaleAnimation1.setDuration(500);
        doubleScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<Button> buttonWeakReference = new WeakReference<>(doubleAnimationButton);
                WeakReference<Animation> animationWeakReference = new WeakReference<>(getDoubleScaleAnimation());
                if (buttonWeakReference.get() == null || animationWeakReference.get() == null) {
                    return;
                }
                buttonWeakReference.get().startAnimation(animationWeakReference.get());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        return doubleScaleAnimation1;
    }

    /**
     * Final step of the close countdown: shows the close icon and lets a tap on its frame dismiss;
     * this class gives the user no other way to close the dialog.
     */
    public void ready() {
        closeTextView.clearAnimation();
        closeTextView.setVisibility(View.VISIBLE);
        closeTextView.setText("");
        closeTextView.setBackgroundResource(R.drawable.hd_dialog_reward_close);
        // The listener goes on the surrounding frame, so taps near the icon also close.
        closeFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 加载广告
     */
    private void requestNativeAD(String nativeAD) {
        // An empty id only hides the spinner; the ad area stays as hiddenAd left it.
        if (TextUtils.isEmpty(nativeAD)) {
            loadingView.setVisibility(View.GONE);
            return;
        }

        // The placeholder keeps its space while the request is in flight.
        descImageView.setVisibility(View.INVISIBLE);

        getAdManager().requestNative(getContext(), nativeAD);

        // Failure hides the ad area, spinner and placeholder; success binds the first returned ad
        // into the ad layout, fills its texts and starts showAd.
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdFailed(YdError ydError) {
                hiddenAd();
                loadingView.setVisibility(View.GONE);
                descImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplay(List<YdNativePojo> ydNativePojoList) {
                // An empty result changes nothing, so the spinner stays visible.
                if (ydNativePojoList == null || ydNativePojoList.size() <= 0) {
                    return;
                }
                // Only the first ad of the list is used; both the ad box and its button are
                // registered as click views.
                YdNativePojo ydNativePojo = ydNativePojoList.get(0);
                ydNativePojo.bindViewGroup(adRelativeLayout);
                List<View> views = new ArrayList<>();
                views.add(adRelativeLayout);
                views.add(adSeeButton);
                ydNativePojo.bindClickViews(views);
                ydNativePojo.render();
                loadNativeAd(ydNativePojo);
                adBackgroundView.setVisibility(View.VISIBLE);
                showAd();
            }

        });
    }

    /**
     * 加载模版广告
     */
    private void requestNativeTemplateAD(String nativeTemplateAD) {
        // Same empty-id handling as requestNativeAD.
        if (TextUtils.isEmpty(nativeTemplateAD)) {
            loadingView.setVisibility(View.GONE);
            return;
        }

        // Removes the native ad children so the template view fills the box alone, centred.
        adRelativeLayout.setGravity(Gravity.CENTER);
        adRelativeLayout.removeAllViews();
        // Total horizontal margin of 57 dp on each side, passed with the 1.32 width-to-height
        // ratio used again for the backing frame.
        float margin = DensityUtils.dip2px(57) * 2;
        getAdManager().requestNativeTemplate(adRelativeLayout, nativeTemplateAD, (int) (margin), 1.32f);
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> adViews) {
                if (adViews == null || adViews.size() <= 0) {
                    return;
                }
                // A white frame of the computed height sits behind a white wrap-content frame
                // holding the template view, so the area keeps its height even if the template is
                // shorter.
                FrameLayout feedBackFL = new FrameLayout(adRelativeLayout.getContext());
                // Height of the white backing frame, from the screen width minus margin
                // divided by 1.32. For example, (1080 − 342) / 1.32 ≈ 559 px.
                int px = (int) ((HDBaseDataStorage.getInstance().getWidthPixel() - margin) / 1.32f);
                feedBackFL.setBackgroundColor(Color.parseColor("#FFFFFF"));
                feedBackFL.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, px));

                FrameLayout feedRL = new FrameLayout(adRelativeLayout.getContext());
                feedRL.setBackgroundColor(Color.parseColor("#FFFFFF"));
                feedRL.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                feedRL.addView(adViews.get(0));

                // Added in this order, the backing frame draws under the ad frame.
                adRelativeLayout.addView(feedBackFL);
                adRelativeLayout.addView(feedRL);
                showAd();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                hiddenAd();
                descImageView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fills the native ad's title, description and button text, then loads its image when the
     * fragment still has a context.
     */
    private void loadNativeAd(YdNativePojo ydNativePojo) {
        adDescTextView.setVisibility(View.VISIBLE);
        adTitleTextView.setText(String.valueOf(ydNativePojo.title));
        adDescTextView.setText(String.valueOf(ydNativePojo.desc));
        adSeeButton.setText(String.valueOf(ydNativePojo.btnText));


        // Without a context the image load is skipped and the button visibility is left unchanged.
        WeakReference<Context> weakReference = new WeakReference<>(getContext());
        if (weakReference.get() == null) {
            return;
        }

        ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageImageView);

        adSeeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 激励视频
     */
    private void requestVideoAD(String videoAD) {
        // Bridges the manager's video events to the mode-specific videoListener set in
        // initContent.
        getAdManager().requestVideo(getContext(), videoAD);//激励视频广告
        getAdManager().setOnVideoListener(new HDADManager.OnVideoListener() {

            @Override
            public void onAdFailed(YdError ydError) {
                if (videoListener != null) {
                    videoListener.onAdFailed(ydError);
                }
            }

            @Override
            public void onVideoPrepared() {
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoReward() {
                //领取翻倍
                if (eventSuccessPoJo != null) {
                    // Marks the event before forwarding, so the mode listener and any later
                    // sendData see isVideoSuccess as true.
                    eventSuccessPoJo.isVideoSuccess = true;
                }
                if (videoListener != null) {
                    videoListener.onVideoReward();
                }
            }

            @Override
            public void onAdClose() {
                if (videoListener != null) {
                    videoListener.onAdClose();
                }
            }
        });
    }

    /**
     * The host activity must be a BaseCustomActivity, or the cast throws; its progress bar stays
     * up until error or resort hides it.
     */
    private void requestPostExchangeVoucher(LinearLayout rewardLinearLayout, Button submitBtn, TextView messageTextView, TextView tipTextView, TextView goldTextView, TextView balanceTextView, TextView moneyTextView) {
        WeakReference<BaseCustomActivity> baseCustomActivityWeakReference = new WeakReference<>((BaseCustomActivity) getActivity());
        if (baseCustomActivityWeakReference.get() != null) {
            baseCustomActivityWeakReference.get().showProgressBar();
        }
        HDHttpDataStorage signHttpDataStorage = new HDHttpDataStorage();
        // error shows a toast and hides the progress bar; resort handles failure codes by toasting
        // and closing, and success by showing the reward layout.
        signHttpDataStorage.requestExchangeVoucher(new HDHttpDataStorage.OnHttpDataListener<ExchangeVoucherPoJo>() {
            @Override
            public void error(Exception e) {
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                if (baseCustomActivityWeakReference.get() != null) {
                    baseCustomActivityWeakReference.get().hideProgressBar();
                }
            }

            @Override
            public void resort(ExchangeVoucherPoJo exchangeVoucherPoJo) {
                // The progress bar is hidden before any other check, so every response path clears
                // it.
                if (baseCustomActivityWeakReference.get() != null) {
                    baseCustomActivityWeakReference.get().hideProgressBar();
                }

                descImageView.setVisibility(View.INVISIBLE);

                // A null response leaves the dialog open with the placeholder hidden.
                if (exchangeVoucherPoJo == null) {
                    return;
                }

                WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());

                // Any code other than 200 shows the server's data text, if present, and closes the
                // dialog.
                if (exchangeVoucherPoJo.code != 200) {
                    String data = exchangeVoucherPoJo.data;
                    if (data != null) {
                        Toast.makeText(activityWeakReference.get(), data, Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                    return;
                }

                if (activityWeakReference.get() == null) {
                    dismiss();
                    return;
                }


                // The voucher count uses the balance stored before putBalance below, so it
                // reflects the pre-exchange balance: 2500 with rate 1000 gives 2.
                int reward = exchangeVoucherPoJo.reward;
                int rate = HDDataStorage.getInstance().getRate();
                int balance = HDDataStorage.getInstance().getBalance();
                int exchangeVoucher = balance / rate;
                String voucherName = exchangeVoucherPoJo.voucherName;
                voucherName = TextUtils.isEmpty(voucherName) ? "" : voucherName;

                // When reward is 0 the shorter message without the bonus amount is used.
                String messageFormat = "恭喜获得兑换激励" + currency + " %s 成功兑换 %s 张" + voucherName;
                String message = String.format(messageFormat, reward, exchangeVoucher);
                if (reward == 0) {
                    message = String.format("成功兑换 %s 张" + voucherName, exchangeVoucher);
                }
                String buttonDesc = exchangeVoucherPoJo.buttonDesc;
                buttonDesc = TextUtils.isEmpty(buttonDesc) ? "" : buttonDesc;
                // Switches from the question text to the result layout and hides the ad.
                messageTextView.setVisibility(View.GONE);
                rewardLinearLayout.setVisibility(View.VISIBLE);
                adRelativeLayout.setVisibility(View.GONE);
                tipTextView.setText(message);
                // The server's balance replaces the stored one; the figures shown below use it
                // too.
                HDDataStorage.getInstance().putBalance(exchangeVoucherPoJo.balance);

                // After success the same button opens the money history and closes the dialog.
                submitBtn.setText(buttonDesc);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());
                        if (weakReference.get() == null) {
                            dismiss();
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setClass(weakReference.get(), MoneyHistoryActivity.class);
                        startActivity(intent);
                        dismiss();
                    }
                });
                // Cash shown is balance divided by rate, rounded half up to two places: balance
                // 537 with rate 1000 gives 0.54.
                int localRate = rate;//比例
                int localBalance = exchangeVoucherPoJo.balance;//总余额
                //余额
                String sAmount = "+" + reward;
                //现金转换
                BigDecimal divisor = new BigDecimal(localRate);//比例
                BigDecimal dividend = new BigDecimal(localBalance);//余额
                String dollarCash = dividend.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).toPlainString();//现金

                goldTextView.setText(sAmount);
                balanceTextView.setText("" + localBalance);
                moneyTextView.setText("≈" + dollarCash + "元");
            }
        });
    }

    /**
     * With isDouble false the whole reward is added to the stored balance. With isDouble true, the
     * reward is the doubled total, and only the part beyond the base is added, because the base
     * was added on first display. It requires the gold-mode views and is called from that mode's
     * content setup and from requestReport.
     */
    public void setBalance(EventSuccessPoJo eventSuccessPoJo, boolean isDouble) {
        if (eventSuccessPoJo == null) {
            return;
        }

        String tip = eventSuccessPoJo.tip;//文本
        int reward = eventSuccessPoJo.reward;//奖励
        // The multiple is truncated to int, so 2.5 becomes 2, which then drives both the label and
        // the extra-reward split.
        int multiple = (int) eventSuccessPoJo.multiple;//倍数

        if (!TextUtils.isEmpty(tip)) {
            descTextView.setText(tip);
        }

        // A multiple of 0 means doubling is unavailable, so the doubling controls are hidden.
        if (multiple != 0) {//动画按钮
            WeakReference<Button> weakReference = new WeakReference<>(doubleAnimationButton);
            if (weakReference.get() != null) {
                weakReference.get().setText("X" + multiple);
            }
        } else {//不支持
            hideRewardView();
        }

        // After doubling the controls are hidden so it cannot happen twice.
        if (isDouble) {
            hideRewardView();
        }

        // The full reward is shown, for example +300 after tripling a base of 100.
        WeakReference<TextView> goldTextViewWeakReference = new WeakReference<>(goldTextView);
        String goldFormat = "+%s";
        String goldStr = String.format(goldFormat, reward);
        goldTextViewWeakReference.get().setText(goldStr);

        // Extra part only: reward 300 with multiple 3 adds 300 − 100 = 200.
        if (isDouble) {//翻倍金币
            if (multiple != 0) {
                reward = reward - (reward / multiple);
            }
        }

        // addBalance runs before the reads below, so the shown balance includes this reward.
        HDDataStorage.getInstance().addBalance(reward);
        int localRate = HDDataStorage.getInstance().getRate();//最新比例
        int localBalance = HDDataStorage.getInstance().getBalance();//总余额

        WeakReference<TextView> balanceTextViewWeakReference = new WeakReference<>(balanceTextView);
        WeakReference<TextView> moneyTextViewWeakReference = new WeakReference<>(moneyTextView);
        // A zero rate hides the balance and cash lines instead of converting.
        if (localRate == 0) {
            if (balanceTextViewWeakReference.get() != null) {
                balanceTextViewWeakReference.get().setVisibility(View.GONE);
            }
            if (moneyTextViewWeakReference.get() != null) {
                moneyTextViewWeakReference.get().setVisibility(View.GONE);
            }
            return;
        }

        //现金转换
        BigDecimal divisor = new BigDecimal(localRate);//比例
        BigDecimal dividend = new BigDecimal(localBalance);//余额
        // Rounded half up to two places: balance 12345 with rate 10000 shows ≈1.23.
        String dollarCash = dividend.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).toPlainString();//现金

        balanceTextViewWeakReference.get().setText("" + localBalance);
        moneyTextViewWeakReference.get().setText("≈" + dollarCash + "元");
    }

    /**
     * Only one mode listener is kept; setting another replaces it.
     */
    private void setOnVideoListener(OnVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Adds a receiver of the results to the list shared by all reward dialogs (each one once);
     * dismiss() empties it.
     */
    public void setDataListener(OnDataResult dataListener) {
        // Recreated after dismiss has set the shared list to null.
        if (dataListeners == null) {
            dataListeners = new ArrayList<>();
        }
        // Duplicates are detected with equals, so the same listener is registered once.
        if (!dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
    }

    /**
     * Listeners are called synchronously on the caller's thread, and null entries are skipped.
     */
    private void sendData(EventSuccessPoJo eventSuccessPoJo) {
        if (dataListeners != null) {
            for (OnDataResult listener : dataListeners) {
                if (listener == null) {
                    continue;
                }
                listener.result(eventSuccessPoJo);
            }
        }
    }

    /**
     * Reports the finished video with the event's callback and uuid. On success the two doubling
     * modes compute the extra reward, notify listeners and refresh the balance; every mode then
     * restarts the close countdown.
     */
    private void requestReport(String sCallback, String sRid) {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        // error shows the exception message on the UI thread when the fragment is still attached.
        httpDataStorage.requestSignVideoReport(sCallback, sRid, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void error(final Exception e) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void resort(EventSuccessPoJo reportPoJo) {
                // Uses the dialog's current event, not the server's object, as the data sent to
                // listeners.
                final EventSuccessPoJo eventSuccessPoJoRef = eventSuccessPoJo;
                if (DIALOG_STATE == TYPE_GET_GOLD || DIALOG_STATE == TYPE_IDIOM_REPLY_SUCCESS) {
                    //翻倍按钮：翻倍后的金额 - 基础金额
                    int multiple = (int) eventSuccessPoJoRef.multiple;//倍数
                    int reward = reportPoJo.reward;
                    reportPoJo.multiple = multiple;
                    // Listeners get only the extra amount: a server reward of 200 with multiple 2
                    // sends 100.
                    eventSuccessPoJoRef.reward = reward - (reward / multiple);
                    sendData(eventSuccessPoJoRef);
                    if (getActivity() == null) {
                        return;
                    }
                    setBalance(reportPoJo, true);
                }

                // Runs for every mode on success, so the close button countdown starts again after
                // a report.
                sendMessage();
            }
        });
    }

    /**
     * Lazily created; the same manager serves every ad request of this dialog.
     */
    public HDADManager getAdManager() {
        if (adManager == null) {
            adManager = new HDADManager();
        }
        return adManager;
    }

    /**
     * Each view is null-checked because the doubling views exist only in some modes; clearing the
     * animation stops the pulse on that button.
     */
    private void hideRewardView() {
        WeakReference<Button> buttonWeakReference = new WeakReference<>(doubleAnimationButton);
        WeakReference<Button> submitButtonWeakReference = new WeakReference<>(submitButton);
        WeakReference<RelativeLayout> rewardRelativeLayoutWeakReference = new WeakReference<>(rewardRelativeLayout);
        if (buttonWeakReference.get() != null) {
            buttonWeakReference.get().clearAnimation();
            buttonWeakReference.get().setVisibility(View.GONE);
        }
        if (submitButtonWeakReference.get() != null) {
            submitButtonWeakReference.get().setVisibility(View.GONE);
        }
        if (rewardRelativeLayoutWeakReference.get() != null) {
            rewardRelativeLayoutWeakReference.get().setVisibility(View.GONE);
        }
    }

    /**
     * getDialog() is null until the fragment is shown, so a second call on a showing instance is
     * ignored. Arguments are set before show, as onCreateView needs them.
     */
    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        if (getDialog() == null) {//防止重复显示
            setArguments(bundle);
            // Shown under a fixed tag in the given manager.
            show(fragmentManager, "@!#$%^&*");
        }
    }

    /**
     * Per-mode reactions to the rewarded video; requestVideoAD's bridge calls these in the same
     * order the ad manager reports them.
     */
    public interface OnVideoListener {

        void onVideoReward();

        void onAdFailed(YdError ydError);

        void onVideoPrepared();

        void onAdClose();
    }

    /**
     * Receives the dialog's event on timer ticks, timer end, successful doubling and, for two
     * modes, on dismiss.
     */
    public interface OnDataResult {
        void result(EventSuccessPoJo eventSuccessPoJo);
    }

    /**
     * 关闭按钮倒计时
     */
    public class BzzzikHandler extends Handler {

        /**
         * Remaining ticks; loaded from the stored dialog time when the handler is created.
         */
        private int time = 0;

        {
            time = HDDataStorage.getInstance().getDialogTime();
        }

        /**
         * Private, so only the enclosing fragment creates it; the no-argument Handler binds to the
         * creating thread's looper, which is the UI thread in loadData.
         */
        private BzzzikHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With a dialog time of 3: ticks at 0 s and 1 s bring time to 2 and 1, and at 2 s
            // WHAT_READY runs ready(), so the close button appears after about two seconds.
            if (msg.what == WHAT_BZZZIK) {
                //轮询
                time -= 1;
                prepareNext(time);
                // Another tick while more than one remains; otherwise the final ready message, one
                // second later.
                sendEmptyMessageDelayed(time > 1 ? WHAT_BZZZIK : WHAT_READY, ONE_SECOND);
                // Reset only on reaching 0, so a later sendMessage run starts from whatever count
                // remains.
                if (time == 0) {
                    time = HDDataStorage.getInstance().getDialogTime();
                }
                return;
            } else if (msg.what == WHAT_READY) {
                //准备完毕
                ready();
                return;
            }

        }
    }


    /**
     * 定时器
     */
    public static class TimeManagerHandler extends Handler {

        /**
         * Message code for each one-second step; scheduled only by this handler itself.
         */
        public final static int WHAT_NEXT = 367_812;
        public final static long TIME_SECOND = 1000;
        public final static long TIME_TWO_SECOND = 2000;

        /**
         * Start message code; its data carries the starting time in milliseconds under
         * BUNDLE_TIME.
         */
        public final static int WHAT_MESSAGE = 98231;

        public final static String BUNDLE_TIME = "79Qk)[VchpEJnC";

        /**
         * Remaining milliseconds, set by WHAT_MESSAGE and reduced by TIME_SECOND per tick.
         */
        private long time = 0;//回复时间

        public interface OnTimeListener {
            void next(String format);

            void end();
        }

        private OnTimeListener onTimeListener;

        /**
         * Private, yet reachable from the enclosing fragment, which sets it right after sending
         * the start message.
         */
        private void setOnTimeListener(OnTimeListener onTimeListener) {
            this.onTimeListener = onTimeListener;
        }

        /**
         * Formats a second count as HH:MM:SS with two-digit minutes and seconds. Hours above 99
         * print all their digits, so 360000 gives 100:00:00.
         */
        public String formatTime(Object oTime) {
            String sFormat = "00:00:00";

            // Only Integer or numeric String inputs are read; any other type formats as 00:00:00,
            // and a non-numeric String throws NumberFormatException.
            int seconds = 0;
            if (oTime instanceof Integer) {
                seconds = (int) oTime;
            }

            // 65 gives sec 5 and totalMinutes 1, formatted as 00:01:05.
            if (oTime instanceof String) {
                seconds = Integer.valueOf((String) oTime);
            }

            //几秒多
            int sec = seconds % 60;
            //整数分钟
            int totalMinutes = seconds / 60;
            // Hours and minutes are split only when at least one full minute exists; otherwise
            // only seconds are shown.
            if (totalMinutes > 0) {
                //几分
                int min = totalMinutes % 60;
                //整数小时
                int hours = totalMinutes / 60;
                if (hours > 0) {
                    //几小时
                    String format = (hours > 9 ? hours + "" : "0" + hours) +
                            ":" +
                            (min > 9 ? min + "" : "0" + min) +
                            ":" +
                            (sec > 9 ? sec + "" : "0" + sec);

                    sFormat = format;
                } else {
                    String format = "00" +
                            ":" +
                            (min > 9 ? min + "" : "0" + min) +
                            ":" +
                            (sec > 9 ? sec + "" : "0" + sec);
                    sFormat = format;
                }
            } else {
                String format = "00" +
                        ":" +
                        "00" +
                        ":" +
                        (sec > 9 ? sec + "" : "0" + sec);

                sFormat = format;
            }
            return sFormat;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Storing a new start time replaces any running count; the first tick comes one second
            // later.
            if (msg.what == WHAT_MESSAGE) {
                Bundle bundle = msg.getData();
                time = bundle.getLong(BUNDLE_TIME);
                sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
            } else if (msg.what == WHAT_NEXT) {
                // Dropping queued ticks first keeps at most one pending, even if a second start
                // message added another.
                this.removeMessages(WHAT_NEXT);
                // Strictly greater: 3000 ms shows 00:00:02, then 00:00:01, then on the third tick
                // 1000 is not greater than 1000, so end() fires about three seconds after start.
                if (time > TIME_SECOND) {
                    time -= TIME_SECOND;
                    sendEmptyMessageDelayed(WHAT_NEXT, TIME_SECOND);
                    if (onTimeListener != null) {
                        String format = formatTime((int) (time / TIME_SECOND));
                        onTimeListener.next(format);
                    } else {
                        // Without a listener the countdown stops itself instead of ticking
                        // silently.
                        removeCallbacksAndMessages(null);
                    }
                } else {
                    // The last partial second is dropped and the count ends at exactly 0.
                    time = 0;
                    if (onTimeListener != null) {
                        onTimeListener.end();
                    } else {
                        removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    }
}
