/*
 * Shows a full-screen reward dialog that cannot be cancelled. It displays a description, one
 * native or template ad with looping border effects, and an optional rewarded video that reveals a
 * second text. initData binds the views, resets the reward flag, starts ad requests through a
 * lazily created YdAdManager and starts CountdownHandler, which shows the close icon once the
 * stored dialog time runs out. Ad callbacks toggle the ad area and the video button, and a
 * finished video sets isReward. dismiss stops the handler, destroys the ad manager, cancels the
 * effect animations and reports isReward to the OnVideoDismissListener before the dialog closes.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.BaseDialogFragment;
import com.yd.base.base.R;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.DialogRewardPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.widget.progess.LoadingView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BlackTipRewardDialogFragment extends BaseDialogFragment<DialogRewardPoJo> implements View.OnClickListener {
    /**
     * Message codes for CountdownHandler: one decrements the countdown, the other enables closing.
     */
    private static final int WHAT_COUNTDOWN = 623781;
    private static final int WHAT_READY = 536121;
    private static final int ONE_SECOND = 1000;

    //是否已获得视频奖励
    private boolean isReward;
    private TextView mDescTv;
    private TextView mDescTv1;
    private Button mGoldDoubleBtn;
    private TextView mCloseTv;
    private LoadingView mLoadingView;
    private YdAdManager ydAdManager;
    private FrameLayout mCloseFl;
    private OnVideoDismissListener onVideoDismissListener;
    /**
     * Created with the fragment, so its messages run on the thread that built the fragment.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();
    private RelativeLayout mAdContentRl;
    private ImageView mDescIv;
    private TextView mAdDescTv;
    private ImageView mEffectsLeftIv;
    private ImageView mEffectsRightIv;

    private ImageView mAdImageIv;
    private TextView mAdTitleTv;
    private Button mAdSeeBtn;

    private RelativeLayout mAdRl;

    /**
     * Holds every looping effect animation started by showAdView so dismiss can stop them.
     */
    private final List<AnimatorSet> mEffectAnimators = new ArrayList<>();

    /**
     * Each WHAT_COUNTDOWN message schedules the next message one second later, until a WHAT_READY
     * message calls ready().
     */
    public class CountdownHandler extends Handler {
        /**
         * Read when the fragment is constructed and again in each initData, so changes to the
         * stored value only affect later dialogs.
         */
        private int time = HDBaseDataStorage.getInstance().getDialogTime();

        private CountdownHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example with a stored time of 3: the first message sets time to 2 and schedules
            // another countdown, and the second sets time to 1. Because time > 1 is now false,
            // WHAT_READY goes out and the close icon appears about two seconds after initData.
            if (msg.what == WHAT_COUNTDOWN) {
                time--;
                prepareNext(time);
                sendEmptyMessageDelayed(time > 1 ? WHAT_COUNTDOWN : WHAT_READY, ONE_SECOND);
                // The counter resets to the stored value only when it lands exactly on 0, which
                // happens when the countdown started at 1.
                if (time == 0) {
                    time = HDBaseDataStorage.getInstance().getDialogTime();
                }
            } else if (msg.what == WHAT_READY) {
                ready();
            }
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

    /**
     * Created on first use, so dismiss only destroys a manager if an ad or video was actually
     * requested.
     */
    private YdAdManager getAdManager() {
        if (ydAdManager == null) {
            ydAdManager = new YdAdManager();
        }
        return ydAdManager;
    }

    /**
     * Hides the spinner and the custom native container; mAdRl, which holds template ads, is left
     * as it is.
     */
    private void hideAdView() {
        mLoadingView.setVisibility(View.GONE);
        mAdContentRl.setVisibility(View.GONE);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.yd_base_dialog_tip_reward;
    }

    private void initView() {
        mCloseFl = findViewById(R.id.close_fl);
        mCloseTv = findViewById(R.id.close_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mDescTv1 = findViewById(R.id.desc_tv1);
        mGoldDoubleBtn = findViewById(R.id.gold_double_btn);

        mLoadingView = findViewById(R.id.loading_view);

        mAdContentRl = findViewById(R.id.ad_content_rl_);
        mDescIv = findViewById(R.id.desc_iv_);
        mAdDescTv = findViewById(R.id.ad_desc_tv);
        mEffectsLeftIv = findViewById(R.id.effects_left_iv);
        mEffectsRightIv = findViewById(R.id.effects_right_iv);

        mAdRl = findViewById(R.id.ad_rl);

        mAdImageIv = findViewById(R.id.ad_image_iv);
        mAdTitleTv = findViewById(R.id.ad_title_tv);
        mAdSeeBtn = findViewById(R.id.ad_see_btn);
    }

    @Override
    public void initData() {
        // Must run first, because every later step writes into these views.
        initView();
        isReward = false;//重置
        DialogRewardPoJo dialogRewardPoJo = getBundleSerializable();
        mDescTv.setText(dialogRewardPoJo.getDesc());

        mGoldDoubleBtn.setText(dialogRewardPoJo.getButtonContent());
        mGoldDoubleBtn.setOnClickListener(this);

        // Ads are requested before the countdown starts. The counter is re-read from storage so
        // each showing starts a full countdown, and the first message is handled at once, without
        // delay.
        requestAd(dialogRewardPoJo.getAdPoJo());
        countdownHandler.time = HDBaseDataStorage.getInstance().getDialogTime();
        countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);
    }

    @Override
    public void onClick(View view) {
        // With no desc1 no video is ever requested, so the button just closes the dialog;
        // otherwise it plays the video that was loaded in requestVideo.
        if(mGoldDoubleBtn == view) {
            if(TextUtils.isEmpty(getBundleSerializable().getDesc1())) {
                dismiss();
            } else {
                getAdManager().showVideo();
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activity = new WeakReference<>(getActivity());
        Window dialogWindow = getDialog().getWindow();
        // If the activity is gone or there is no window, the window keeps its default size and
        // background.
        if (activity.get() == null || dialogWindow == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog to the full display size behind a translucent black background.
        dialogWindow.setLayout(dm.widthPixels, dm.heightPixels);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    /**
     * The time argument is not used; during the countdown the close slot is cleared of both text
     * and icon.
     */
    public void prepareNext(int time) {
        mCloseTv.setText("");
        mCloseTv.setBackgroundResource(0);
    }

    /**
     * Until this runs, this class sets no click listener on the close area, so the dialog can only
     * be closed through the gold button path.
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
        // Dropping pending messages keeps ready() from running on a dialog that is already
        // dismissed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (ydAdManager != null) {
            ydAdManager.destroy();
        }
        // Listeners are removed before cancel, because cancelling ends the set and onAnimationEnd
        // would otherwise restart it straight away.
        for (AnimatorSet set : mEffectAnimators) {
            set.removeAllListeners();
            set.cancel();
        }
        mEffectAnimators.clear();

        // The host learns whether the video reward was earned before the fragment is removed.
        if (onVideoDismissListener != null) {
            onVideoDismissListener.dismiss(isReward);
        }

        super.dismiss();
    }

    public interface OnVideoDismissListener {
        void dismiss(boolean isReward);
    }

    public void setOnDismissListener(OnVideoDismissListener onVideoDismissListener) {
        this.onVideoDismissListener = onVideoDismissListener;
    }

    /**
     * Copies only the non-empty ad fields into the views, leaving layout defaults for the rest; it
     * does nothing if the fragment has no context.
     */
    private void loadNativeAd(final YdNativePojo nativePojo) {
        String imgUrl = nativePojo.imgUrl;
        String title = nativePojo.title;
        String desc = nativePojo.desc;
        String btnText = nativePojo.btnText;

        WeakReference<Context> contextWeakReference = new WeakReference<>(getContext());
        if (contextWeakReference.get() == null) {
            return;
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.getInstance().loadImage(nativePojo.imgUrl, mAdImageIv);
        }

        if (!TextUtils.isEmpty(title)) {
            mAdTitleTv.setText(String.valueOf(nativePojo.title));
        }

        if (!TextUtils.isEmpty(desc)) {
            mAdDescTv.setText(String.valueOf(nativePojo.desc));
        }

        if (!TextUtils.isEmpty(btnText)) {
            mAdSeeBtn.setText(String.valueOf(nativePojo.btnText));
        }
    }

    /**
     * A template ad id takes priority over a custom native id; with neither, or with no AdPoJo at
     * all, the ad area is hidden.
     */
    private void requestAd(AdPoJo adPoJo) {
        if(adPoJo == null) {
            hideAdView();
            return;
        }

        // 第一广告位(模板) CodeId
        if (!TextUtils.isEmpty(adPoJo.nativeTemplateMedia)) {
            requestNativeTemplate(adPoJo.nativeTemplateMedia);
        }
        // 第一广告位(自定义) CodeId
        else if (!TextUtils.isEmpty(adPoJo.nativeMedia)) {
            requestNative(adPoJo.nativeMedia);
        } else {
            hideAdView();
        }

        // 视频广告位 CodeId
        if(!TextUtils.isEmpty(getBundleSerializable().getDesc1())) {
            requestVideo(adPoJo.videoMedia);
        }

    }

    /**
     * 原生广告位: 自定义的View
     */
    private void requestNative(String mediaId) {
        // The listener is registered before the request so display or failure callbacks reach it.
        getAdManager().setOnNativeListener(new YdAdManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> list) {
                if(list != null && list.size() > 0) {
                    showAdView();
                    // INVISIBLE rather than GONE keeps the icon's space, so the layout does not
                    // shift.
                    mDescIv.setVisibility(View.INVISIBLE);

                    final YdNativePojo nativePojo = list.get(0);
                    // The SDK object gets the container and both click targets before render, and
                    // only then are the title, text, image and button filled.
                    nativePojo.bindViewGroup(mAdContentRl);
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(mAdContentRl);
                    clickViews.add(mAdSeeBtn);
                    nativePojo.bindClickViews(clickViews);
                    nativePojo.render();

                    loadNativeAd(nativePojo);
                }

            }

            @Override
            public void onAdFailed(YdError error) {
                hideAdView();
            }
        });
        getAdManager().requestNative(getActivity(), mediaId);
    }

    /**
     * 原生模板广告位
     */
    private void requestNativeTemplate(String mediaId) {
        // Clears any earlier template view so a repeated request does not stack ads.
        mAdRl.removeAllViews();
        float marginDp = 57f;
        // 57 dp converted to pixels and doubled; at density 3 that gives 171 px, so 342 px is
        // passed as the margin.
        int margin = DensityUtils.dip2px(marginDp) * 2;
        getAdManager().setOnNativeTemplateClickListener(new YdAdManager.OnNativeTemplateClickListener() {
            @Override
            public void onAdClick(int i, String s) {

            }

            @Override
            public void onAdClose(View view) {
                // Closing the template ad removes the spinner and the content area.
                hideAdView();
            }

            @Override
            public void onAdDisplay(List<View> list) {
                if(list != null && list.size() > 0) {
                    showAdView();
                    // Only the first returned view is shown.
                    mAdRl.addView(list.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                hideAdView();
            }


        });
        getAdManager().requestNativeTemplate(mAdRl, mediaId, margin, 1.32f);
    }

    private void requestVideo(String mediaId) {
        // Without a video id or a desc1 answer the gold button is hidden and no video is
        // requested.
        if(TextUtils.isEmpty(mediaId) || TextUtils.isEmpty(getBundleSerializable().getDesc1())) {
            mGoldDoubleBtn.setVisibility(View.GONE);
            return;
        }
        getAdManager().setOnVideoListener(new YdAdManager.OnVideoListener() {
            @Override
            public void onVideoPrepared() {
                // The button stays hidden until the video has loaded, so clicking it always has
                // something to play.
                mGoldDoubleBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoReward() {
                DialogRewardPoJo dialogRewardPoJo = getBundleSerializable();
                // Marks the reward for the dismiss listener, swaps in the answer text and hides
                // the button so the video cannot be played again.
                isReward = true;
                mDescTv.setText("正确答案: ");
                mDescTv1.setText(dialogRewardPoJo.getDesc1());
                mGoldDoubleBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdFailed(YdError error) {
                // On a failed load the video path is abandoned and the button hidden.
                mGoldDoubleBtn.setVisibility(View.GONE);
            }
        });
        getAdManager().requestVideo(getActivity(), mediaId);
    }

    private void showAdView() {
        mLoadingView.setVisibility(View.GONE);
        mAdRl.setVisibility(View.VISIBLE);

        // Posted so mAdRl and the effect icon have been laid out and their sizes are non-zero.
        mAdRl.post(new Runnable() {
            @Override
            public void run() {
                // Distance from one edge to the other within mAdRl; for example, a width of 900
                // with a 100-pixel icon gives an 800-pixel run.
                int offsetXLength = mAdRl.getWidth() - mEffectsLeftIv.getWidth();
                int offsetYLength = mAdRl.getHeight() - mEffectsLeftIv.getHeight();

                final AnimatorSet clockwiseAnimatorSet = new AnimatorSet();
                clockwiseAnimatorSet.playSequentially(
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationX", 0, offsetXLength),
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationY", 0, offsetYLength),

                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationX", offsetXLength, 0),
                        ObjectAnimator.ofFloat(mEffectsLeftIv, "TranslationY", offsetYLength, 0));
                // The duration applies to each of the four steps: right, down, left, up, so one
                // lap takes 800 ms.
                clockwiseAnimatorSet.setDuration(200);


                // Mirrors the left icon by using negated offsets: left, up, right, down.
                final AnimatorSet unclockwiseAnimatorSet = new AnimatorSet();
                unclockwiseAnimatorSet.playSequentially(
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationX", 0, -offsetXLength),
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationY", 0, -offsetYLength),

                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationX", -offsetXLength, 0),
                        ObjectAnimator.ofFloat(mEffectsRightIv, "TranslationY", -offsetYLength, 0));
                unclockwiseAnimatorSet.setDuration(200);


                // Restarting on end makes the lap loop forever, until dismiss removes this
                // listener and cancels the set.
                clockwiseAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) { }
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationCancel(Animator animation) { }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clockwiseAnimatorSet.start();
                    }
                });

                unclockwiseAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) { }
                    @Override public void onAnimationRepeat(Animator animation) {}
                    @Override public void onAnimationCancel(Animator animation) { }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        unclockwiseAnimatorSet.start();
                    }
                });

                clockwiseAnimatorSet.start();
                unclockwiseAnimatorSet.start();
                // Kept so dismiss can cancel both loops; each call to showAdView adds two more
                // sets.
                mEffectAnimators.add(clockwiseAnimatorSet);
                mEffectAnimators.add(unclockwiseAnimatorSet);
            }
        });
    }
}
