/*
 * Shows a full-screen, non-cancelable reward dialog with the coin amount taken from the bundled
 * DialogRewardPoJo, and fills its lower area with a native or template ad from one shared
 * YdAdManager. When a multiplier and a video slot are present, it loads a rewarded video and shows
 * a pulsing double button. Finishing the video triggers a signed timestamped POST whose reply
 * replaces the shown reward. A Handler countdown keeps the close control blank until it runs out,
 * then enables it. dismiss() stops the animations, the pending messages and the ad manager.
 */
package com.yd.base.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.base.BaseHttpHelper;
import com.yd.base.base.R;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.DialogRewardPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.progess.LoadingView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 奖励弹窗
 */
public class BlackRewardDialogFragment extends BaseDialogFragment<DialogRewardPoJo> implements View.OnClickListener {

    /**
     * Created with the fragment, so its time field reads the configured dialog time at
     * construction, not when the countdown starts.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    private RelativeLayout mContentRl;
    private FrameLayout mCloseFl;
    private TextView mCloseTv;
    private TextView mGoldTv;
    private ImageView mGoldIv;
    private TextView mDescTv;
    private RelativeLayout mRewardRl;
    private Button mGoldDoubleBtn;
    private Button mDoubleAnimationBtn;
    private ImageView mTitleIv;
    private RelativeLayout mAdContentRl;
    private LoadingView mLoadingView;
    private ImageView mDescIv;
    private TextView mAdDescTv;
    private RelativeLayout mRotateRl;
    private ImageView mEffectsLeftIv;
    private ImageView mEffectsRightIv;

    private View mAdBackgroundView;
    private RelativeLayout mAdRl;
    private ImageView mAdImageIv;
    private TextView mAdTitleTv;
    private Button mAdSeeBtn;
    private AnimatorSet mEffectsAnimatorSet1;
    private AnimatorSet mEffectsAnimatorSet2;

    private YdAdManager ydAdManager;
    /**
     * Creates the manager lazily. Native, template and video requests all set their listeners on
     * this one instance, and dismiss() destroys it only if it was ever created.
     */
    private YdAdManager getAdManager() {
        if (ydAdManager == null) {
            ydAdManager = new YdAdManager();
        }
        return ydAdManager;
    }

    private ScaleAnimation doubleScaleAnimation;
    /**
     * First half of an endless pulse: scales from 1.0 to 0.7 over 500 ms about the button's
     * centre. Its end starts the second half, whose end starts this one again. A new instance is
     * built each time from the button's current size, and the field keeps the latest one so
     * dismiss() can cancel it.
     */
    private Animation getDoubleScaleAnimation() {
        float xHalf = mDoubleAnimationBtn.getWidth() / 2.0f;
        float yHalf = mDoubleAnimationBtn.getHeight() / 2.0f;
        doubleScaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.ABSOLUTE, xHalf,
                Animation.ABSOLUTE, yHalf);
        doubleScaleAnimation.setDuration(500);
        doubleScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The getter builds the partner animation anew here, so each cycle uses fresh
                // pivots and replaces the field dismiss() cancels.
                WeakReference<Button> buttonWeakReference = new WeakReference<>(mDoubleAnimationBtn);
                WeakReference<Animation> animationWeakReference = new WeakReference<>(getDoubleScaleAnimation1());
                if (buttonWeakReference.get() != null && animationWeakReference.get() != null) {
                    buttonWeakReference.get().startAnimation(animationWeakReference.get());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return doubleScaleAnimation;
    }

    private ScaleAnimation doubleScaleAnimation1;
    /**
     * Mirror of the first half, scaling 0.7 back to 1.0 over 500 ms. Together one full pulse takes
     * 1000 ms.
     */
    private Animation getDoubleScaleAnimation1() {
        float xHalf = mDoubleAnimationBtn.getWidth() / 2.0f;
        float yHalf = mDoubleAnimationBtn.getHeight() / 2.0f;
        doubleScaleAnimation1 = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.ABSOLUTE, xHalf,
                Animation.ABSOLUTE, yHalf);
        doubleScaleAnimation1.setDuration(500);
        doubleScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<Button> buttonWeakReference = new WeakReference<>(mDoubleAnimationBtn);
                WeakReference<Animation> animationWeakReference = new WeakReference<>(getDoubleScaleAnimation());
                if (buttonWeakReference.get() != null && animationWeakReference.get() != null) {
                    buttonWeakReference.get().startAnimation(animationWeakReference.get());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return doubleScaleAnimation1;
    }

    private static final int ONE_SECOND = 1000;
    /**
     * Message codes for CountdownHandler. WHAT_COUNTDOWN ticks once per second, and WHAT_READY
     * ends the countdown.
     */
    private static final int WHAT_COUNTDOWN = 623781; // 倒计时
    private static final int WHAT_READY = 536121; // 点击关闭

    /**
     * Runs on the thread that built the fragment. It counts down the configured dialog time and
     * hands over to ready() when it nears the end.
     */
    public class CountdownHandler extends Handler {
        private int time = HDBaseDataStorage.getInstance().getDialogTime();

        private CountdownHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Worked example with a dialog time of 3, starting at t=0. The first tick leaves time
            // 2 and queues another tick. The second, at 1 s, leaves time 1 and queues READY.
            // ready() then runs at 2 s, so the close control appears one second before the count
            // would reach zero.
            if (msg.what == WHAT_COUNTDOWN) {
                time--;

                prepareNext(time);

                // The choice is made after decrementing, so a value of 1 or less queues WHAT_READY
                // instead of another tick.
                countdownHandler.sendEmptyMessageDelayed(time > 1 ? WHAT_COUNTDOWN : WHAT_READY, ONE_SECOND);
                // Reached only when the configured time is 1. The count is reset so the field
                // holds a full value again.
                if (time == 0) {
                    time = HDBaseDataStorage.getInstance().getDialogTime();
                }

            } else if (msg.what == WHAT_READY) {
                ready();
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.yd_base_dialog_reward;
    }

    /**
     * Binds every view field. It must run before any other method touches them, so initData()
     * calls it first.
     */
    private void initView() {
        mContentRl = (RelativeLayout) findViewById(R.id.content_rl_);
        mCloseFl = (FrameLayout) findViewById(R.id.close_fl);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mGoldTv = (TextView) findViewById(R.id.gold_tv);
        mGoldIv = (ImageView) findViewById(R.id.gold_iv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        mRewardRl = (RelativeLayout) findViewById(R.id.reward_rl);
        mGoldDoubleBtn = (Button) findViewById(R.id.gold_double_btn);
        mDoubleAnimationBtn = (Button) findViewById(R.id.double_animation_btn);
        mTitleIv = (ImageView) findViewById(R.id.title_iv_);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mAdContentRl = (RelativeLayout) findViewById(R.id.ad_content_rl_);
        mDescIv = (ImageView) findViewById(R.id.desc_iv_);
        mAdDescTv = (TextView) findViewById(R.id.ad_desc_tv);
        mRotateRl = (RelativeLayout) findViewById(R.id.rotate_rl);
        mEffectsLeftIv = (ImageView) findViewById(R.id.effects_left_iv);
        mEffectsRightIv = (ImageView) findViewById(R.id.effects_right_iv);
        mAdBackgroundView = findViewById(R.id.ad_background_view);
        mAdRl = (RelativeLayout) findViewById(R.id.ad_rl);
        mAdImageIv = (ImageView) findViewById(R.id.ad_image_iv);
        mAdTitleTv = (TextView) findViewById(R.id.ad_title_tv);
        mAdSeeBtn = (Button) findViewById(R.id.ad_see_btn);
    }

    @Override
    public void initData() {
        initView();

        // The reward object is read again from the bundle in requestAd() and requestReport().
        // setReward() in requestReport() changes only the copy it holds.
        DialogRewardPoJo dialogRewardPO = getBundleSerializable();
        int score = dialogRewardPO.getReward();

        // 金币
        mGoldTv.setText(String.format("%s", score));

        // 两倍奖励的描述文字
        if (dialogRewardPO.getMultiple() > 0f && dialogRewardPO.getAdPoJo() != null &&
                !TextUtils.isEmpty(dialogRewardPO.getAdPoJo().videoMedia)) {
            // The double-reward row is shown only with a positive multiplier and a non-empty video
            // slot. requestVideo() hides it again if the video fails.
            mRewardRl.setVisibility(View.VISIBLE);

            mDescTv.setText(String.format("恭喜获得%s奖励", HDBaseDataStorage.getInstance().getUnit()));
            mGoldDoubleBtn.setText(String.format("%s翻倍", HDBaseDataStorage.getInstance().getUnit()));

            // The click listener is attached only when the multiplier and video slot are present,
            // so onClick() can't show a video otherwise.
            mGoldDoubleBtn.setOnClickListener(this);
        }

        // Ads are requested only after the reward text is set, so a slow ad load never leaves the
        // amount blank.
        requestAd(dialogRewardPO.getAdPoJo());

        // Sent with no delay, so the first decrement happens immediately.
        countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);
    }

    @Override
    public void onClick(View v) {
        if (mGoldDoubleBtn == v) {
            // 点击翻倍按钮后展示视频广告
            getAdManager().showVideo();
        }
    }

    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized to the activity's display so the dialog window covers the whole screen, with a
        // translucent status bar from KitKat onward.
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (activityWeakReference.get() != null && window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
            }

            activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, dm.heightPixels);

            // A dark translucent backdrop fills the window, since the layout above covers the full
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    /**
     * Called on every tick. It clears the close label and icon so the control stays empty until
     * ready() sets the close icon.
     */
    public void prepareNext(int time) {
        mCloseTv.setText("");
        mCloseTv.setBackgroundResource(0);
    }

    /**
     * The click listener is attached only here, so taps on the close area before the countdown
     * ends do nothing.
     */
    public void ready() {
        mCloseTv.setVisibility(View.VISIBLE);
        mCloseTv.setText("");
        mCloseTv.setBackgroundResource(R.drawable.yd_base_zx_icon_close);
        mCloseFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Each cleanup step is null-checked because any animation or the ad manager may never have
        // been created, for example when no ad was shown.
        if (doubleScaleAnimation != null) {
            doubleScaleAnimation.cancel();
        }
        if (doubleScaleAnimation1 != null) {
            doubleScaleAnimation1.cancel();
        }
        if (mEffectsAnimatorSet1 != null) {
            // Listeners are removed before cancel() because an Animator's cancel also reports
            // onAnimationEnd, and the end listeners added in showAdView() would restart the set.
            mEffectsAnimatorSet1.removeAllListeners();
            mEffectsAnimatorSet1.cancel();
        }
        if (mEffectsAnimatorSet2 != null) {
            mEffectsAnimatorSet2.removeAllListeners();
            mEffectsAnimatorSet2.cancel();
        }
        // Passing null drops every queued tick and READY message, so no callback reaches the views
        // after dismissal.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (ydAdManager != null) {
            ydAdManager.destroy();
        }
        super.dismiss();
    }

    //--------------------------------------------------------分割线------------------------------------------------------

    private void requestAd(AdPoJo adPoJo) {
        // With no ad configuration, neither an ad nor a video is requested, and the ad area stays
        // as the layout defines it.
        if (adPoJo == null) {
            return;
        }
        // The template slot takes priority, and the plain native slot is used only when no
        // template slot is set. The video request below is independent of both.
        if (!TextUtils.isEmpty(adPoJo.nativeTemplateMedia)) {
            requestNativeTemplate(adPoJo.nativeTemplateMedia);
        } else if (!TextUtils.isEmpty(adPoJo.nativeMedia)) {
            requestNative(adPoJo.nativeMedia);
        }

        // A multiplier of zero or less means no doubling, so no video is loaded.
        if (getBundleSerializable().getMultiple() > 0.0f) {
            requestVideo(adPoJo.videoMedia);
        }
    }

    private void requestNative(String nativeMedia) {
        // The listener is set before the request so that a callback arriving quickly is not lost.
        getAdManager().setOnNativeListener(new YdAdManager.OnNativeListener() {
            @Override
            public void onAdFailed(YdError error) {
                hideAdView();
            }

            @Override
            public void onAdDisplay(List<YdNativePojo> list) {
                // Only the first item of a non-empty list is used. An empty or null list leaves
                // the loading view as it is.
                if (list != null && list.size() > 0) {
                    showAdView();

                    // INVISIBLE rather than GONE keeps the description image's space, so the
                    // surrounding layout doesn't shift.
                    mDescIv.setVisibility(View.INVISIBLE);
                    YdNativePojo ydNativePojo = list.get(0);

                    // 绑定广告视图容器
                    ydNativePojo.bindViewGroup(mAdRl);

                    // 绑定广告的点击部分
                    List<View> clickViews = new ArrayList<>();
                    // Both the whole container and the button count as ad clicks.
                    clickViews.add(mAdRl);
                    clickViews.add(mAdSeeBtn);
                    ydNativePojo.bindClickViews(clickViews);

                    // 渲染
                    ydNativePojo.render();

                    // 显示UI图文
                    loadNativeAd(ydNativePojo);
                }
            }
        });
        getAdManager().requestNative(getActivity(), nativeMedia);
    }

    private void requestNativeTemplate(String nativeTemplateMedia) {
        // Clears earlier ad content so that onAdDisplay() leaves exactly one template view in the
        // container.
        mAdRl.removeAllViews();
        // Horizontal margin passed to the template request: twice the converted 57 dp, one for
        // each side.
        float margin = DensityUtils.dip2px(57.0f) * 2;
        float templateAspectRatio = 1.32f;

        getAdManager().setOnNativeTemplateClickListener(new YdAdManager.OnNativeTemplateClickListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                if (list != null && list.size() > 0) {
                    showAdView();
                    mAdRl.addView(list.get(0));
                }
            }

            @Override
            public void onAdClick(int tag, String url) {
            }

            @Override
            public void onAdClose(View view) {
                hideAdView();
            }

            @Override
            public void onAdFailed(YdError error) {
                hideAdView();
            }
        });
        // The template is requested with the container, the margin in whole pixels and an aspect
        // ratio of 1.32.
        getAdManager().requestNativeTemplate(mAdRl, nativeTemplateMedia, (int) margin, templateAspectRatio);
    }

    private void loadNativeAd(YdNativePojo ydNativePojo) {
        String imgUrl = ydNativePojo.imgUrl;
        String title = ydNativePojo.title;
        String desc = ydNativePojo.desc;
        String btnText = ydNativePojo.btnText;

        // A null context means the fragment is detached, so the views are left untouched.
        WeakReference<Context> context = new WeakReference<>(getContext());
        if (context.get() == null) {
            return;
        }

        // Each field overwrites its view only when non-empty. Otherwise the layout's default image
        // or text stays.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, mAdImageIv);
        }

        if (!TextUtils.isEmpty(title)) {
            mAdTitleTv.setText(String.valueOf(ydNativePojo.title));
        }

        if (!TextUtils.isEmpty(desc)) {
            mAdDescTv.setText(String.valueOf(ydNativePojo.desc));
        }

        if (!TextUtils.isEmpty(btnText)) {
            mAdSeeBtn.setText(String.valueOf(ydNativePojo.btnText));
        }
    }

    private void requestVideo(String videoMedia) {
        // An empty video slot hides the double row at once instead of leaving a button with
        // nothing to play.
        if (TextUtils.isEmpty(videoMedia)) {
            mRewardRl.setVisibility(View.GONE);
            return;
        }

        getAdManager().setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onAdFailed(YdError error) {
                mRewardRl.setVisibility(View.GONE);
            }

            // The row and the pulse are started only once the video is ready, so clicking the
            // double button always has a prepared video to show.
            @Override
            public void onVideoPrepared() {
                // 视频准备好了，设置可点击两倍按钮
                mRewardRl.setVisibility(View.VISIBLE);
                // 启动动画
                mDoubleAnimationBtn.startAnimation(getDoubleScaleAnimation());
            }

            @Override
            public void onVideoReward() {
                // The reward callback sends the doubling request. Closing the video without a
                // reward does nothing.
                requestReport();
            }

            @Override
            public void onAdClose() {
            }
        });
        getAdManager().requestVideo(getActivity(), videoMedia);
    }

    private void showAdView() {
        mLoadingView.setVisibility(View.GONE);
        mAdContentRl.setVisibility(View.VISIBLE);

        // Deferred with post() so the container and effect image have their laid-out sizes when
        // the travel distances are computed.
        mAdRl.post(new Runnable() {
            @Override
            public void run() {
                //得到一个 宽度的差 ，，，等一会用
                final int xKcha = mAdRl.getWidth() - mEffectsLeftIv.getWidth();
                // 得到一个 高度的差，等一会用
                final int yKCha = mAdRl.getHeight() - mEffectsLeftIv.getHeight();

                // The left effect moves right by the width difference, then down, then back left,
                // then up, tracing the container's edge. Each step lasts 200 ms, so a loop takes
                // 800 ms. The right effect below mirrors it with negated offsets.
                final AnimatorSet set1 = new AnimatorSet();
                set1.playSequentially(
                        // X,Y
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationX", 0, xKcha),
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationY", 0, yKCha),
                        // -x,-y
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationX", xKcha, 0),
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationY", yKCha, 0)
                );
                set1.setDuration(200);

                final AnimatorSet set2 = new AnimatorSet();
                set2.playSequentially(
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationX", 0, -xKcha),
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationY", 0, -yKCha),
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationX", -xKcha, 0),
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationY", -yKCha, 0)
                );
                set2.setDuration(200);

                // 动画监听嵌套动画，一直触发有动画播放着
                set1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Restarting from its own end listener makes the loop endless until
                        // dismiss() removes the listeners and cancels the set.
                        set1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                set2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        set2.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });

                // 开始动画
                set1.start();
                set2.start();
                // Stored only after starting so dismiss() can stop them. If this runnable never
                // runs, the fields stay null and dismiss() skips them.
                mEffectsAnimatorSet1 = set1;
                mEffectsAnimatorSet2 = set2;
            }
        });
    }

    /**
     * Used for both a failed and a closed ad. It also hides the loading view, so no spinner is
     * left behind.
     */
    private void hideAdView() {
        mLoadingView.setVisibility(View.GONE);
        mAdContentRl.setVisibility(View.GONE);
    }

    private void requestReport() {
        DialogRewardPoJo dialogRewardPO = getBundleSerializable();
        float number = dialogRewardPO.getMultiple();
        // Only a negative multiplier skips the report. Zero still sends it.
        if (number < 0) {
            return;
        }
        // A timestamp is fetched first because the token is built from it. If fetching fails, the
        // double row is hidden so the button can't be retried.
        BaseHttpDataStorage.getInstance().requestTs(new BaseHttpDataStorage.OnHttpDataListener<Long>() {
            @Override
            public void error(Exception e) {
                LogUtil.printE(e.getMessage());
                mRewardRl.setVisibility(View.GONE);
            }

            @Override
            public void resort(Long result) {
                String channel = HDBaseDataStorage.getInstance().getChannel();
                String virtualUserId = HDBaseDataStorage.getInstance().getVirtualUserId();
                // The raw token joins channel, virtual user id, the fetched timestamp and a fixed
                // suffix in that order. The server-side check depends on this exact order.
                String rawToken = channel + virtualUserId + result + "YOUR_TOKEN_SALT";
                String token = HDBase64Utils.md5(rawToken, "");

                Map<String, Object> map = new HashMap<>();
                map.put("uuid", dialogRewardPO.getUuid());
                map.put("token", token);

                BaseHttpHelper.getInstance().doPost("/channel/task/multiple", map, new HDHttpCallbackStringListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt yields 0 when "data" is missing or not a number, and that 0
                            // then replaces the shown reward.
                            int number = jsonObject.optInt("data");

                            // The server's value replaces the reward rather than being multiplied
                            // locally. The double row is then hidden so the doubling can't be
                            // claimed twice.
                            dialogRewardPO.setReward(number);
                            mGoldTv.setText(String.format("%s", dialogRewardPO.getReward()));
                            mDescTv.setText(String.format("恭喜获得%s翻倍奖励", HDBaseDataStorage.getInstance().getUnit()));

                            mRewardRl.setVisibility(View.GONE);
                        } catch (Exception e) {
                            LogUtil.printE(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.printE(e.getMessage());
                        // A failed POST also hides the double row, so the reward shown stays the
                        // original amount.
                        mRewardRl.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
