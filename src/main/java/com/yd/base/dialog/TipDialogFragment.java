/*
 * Shows a full-screen, non-cancelable tip dialog with a title, a description and up to two
 * buttons, all read from a HelpPoJo in the arguments bundle, plus an optional native template ad
 * and a rewarded-video flow. onCreateView reads the bundle. initView then binds the views and
 * starts a one-second countdown on BzzzikHandler, and loadData fills in the texts and requests the
 * ad through a YdAdManager that it creates. When the countdown ends, ready() decides whether the
 * close icon stays visible. A displayed ad starts a Timer that loops two edge-tracing animations,
 * and dismiss() notifies the listener and then tears down the ad manager, animators and timer.
 * Custom button listeners must be set before the view is created, because initView reads them only
 * once.
 */
package com.yd.base.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.base.base.BaseMVPActivity;
import com.yd.base.base.R;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.AdPoJo;
import com.yd.base.pojo.HelpPoJo;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TipDialogFragment extends DialogFragment {

    /**
     * Invoked at the start of every dismiss() call, even when the fragment is not attached, so it
     * fires again if dismiss() runs more than once.
     */
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void dismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;

    }

    private ImageView closeImageView;
    Button submitButton;
    private Button cancelButton;
    TextView descTextView;
    private TextView titleTextView;
    /**
     * Created in loadData and shared by the native template ad and the video flow; dismiss()
     * destroys it.
     */
    YdAdManager simpleADManager;

    private ImageView descImageView;


    /**
     * These codes only need to differ from each other so that handleMessage can tell a countdown
     * tick from the finish signal.
     */
    private static final int WHAT_COUNTDOWN = 243879;
    private static final int WHAT_READY = 354980;
    private static final int ONE_SECOND = 1000;
    /**
     * Static, so it holds the handler created by whichever instance ran initView most recently;
     * each new call overwrites it.
     */
    private static BzzzikHandler bzzzikHandler;

    /**
     * Runs the countdown on the thread that creates it, which is the one calling onCreateView.
     * With a dialog time of 3, ticks run at 0 s, 1 s and 2 s (time goes 3→2→1→0), and the tick at
     * 3 s finds time at 0 and posts the ready message.
     */
    public class BzzzikHandler extends Handler {
        /**
         * Read once when the handler is built, then read again after each ready so that a later
         * countdown starts over.
         */
        private int time = HDBaseDataStorage.getInstance().getDialogTime();

        private BzzzikHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_COUNTDOWN) {
                if (time > 0) {
                    prepareNext(time);
                    // time is positive inside this branch, so the next message is always another
                    // countdown tick. The ready message comes from the else branch once time
                    // reaches zero.
                    sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_COUNTDOWN, ONE_SECOND);
                    time--;
                } else {
                    // A dialog time of zero or less skips the countdown and reaches ready() on the
                    // next message.
                    sendEmptyMessageDelayed(WHAT_READY, 0);
                }
            } else if (msg.what == WHAT_READY) {
                ready();
                if (time <= 0) {
                    time = HDBaseDataStorage.getInstance().getDialogTime();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        if (onDismissListener != null) {
            onDismissListener.dismiss();
        }
        // With no fragment manager the fragment is not attached, so there is nothing to remove,
        // but the ad and animation resources are still released.
        if (getFragmentManager() == null) {
            if (simpleADManager != null) {
                simpleADManager.destroy();
            }
            if (clockwiseAnimatorSet != null) {
                clockwiseAnimatorSet.cancel();
            }
            if (clockwiseAnimatorSet1 != null) {
                clockwiseAnimatorSet1.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            return;
        }
        // Allowing state loss keeps a dismiss that arrives after the activity has saved its state
        // from throwing.
        super.dismissAllowingStateLoss();
        if (simpleADManager != null) {
            simpleADManager.destroy();
        }
        if (clockwiseAnimatorSet != null) {
            clockwiseAnimatorSet.cancel();
        }
        if (clockwiseAnimatorSet1 != null) {
            clockwiseAnimatorSet1.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Shows the dialog through a transaction committed with commitAllowingStateLoss, so it can be
     * called after the host activity has saved its state.
     */
    public void showAllowingLoss(FragmentManager fragmentManager, Bundle bundle) {
        try {
            setArguments(bundle);
            // Mark the dialog as shown so the transaction can be committed allowing state loss
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception e) {
            // If either field lookup or write throws, this falls back to plain show(), which uses
            // a normal commit.
            show(fragmentManager, "" + (new Random()).nextInt(5000));
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The tag is a random number from 0 to 4999, so two dialogs can share a tag; this class
        // never looks fragments up by tag.
        ft.add(this, "" + (new Random()).nextInt(5000));
        ft.commitAllowingStateLoss();
    }

    public void showDialog(FragmentManager fm, Bundle bundle) {
        // A non-null dialog means this instance has already been shown, so a second call does
        // nothing.
        if (getDialog() != null) {
            return;
        }
        if (fm == null) {
            return;
        }
        setArguments(bundle);
        try {
            show(fm, "" + (new Random()).nextInt(5000));
        } catch (Exception e) {
            try {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请重试", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
            }
        }
    }

    private RelativeLayout rotateRelativeLayout;
    private RelativeLayout adRelativeLayout;
    private ImageView leftImageView;
    private ImageView rightImageView;
    private View adBackgroundView;
    private AnimatorSet clockwiseAnimatorSet;
    private AnimatorSet clockwiseAnimatorSet1;
    public Timer timer;
    public TimerTask timerTask;

    private void initView(View view) {
        closeImageView = view.findViewById(R.id.close_iv);
        titleTextView = view.findViewById(R.id.tv_title);
        descTextView = view.findViewById(R.id.tv_desc);
        submitButton = view.findViewById(R.id.btn_submit);
        cancelButton = view.findViewById(R.id.cancel_submit);

        descImageView = view.findViewById(R.id.desc_iv_);
        leftImageView = view.findViewById(R.id.effects_left_iv);
        rightImageView = view.findViewById(R.id.effects_right_iv);
        rotateRelativeLayout = view.findViewById(R.id.rotate_rl);
        adBackgroundView = view.findViewById(R.id.ad_background_view);
        adRelativeLayout = view.findViewById(R.id.ad_rl);

        // A listener registered before onCreateView wins; otherwise the button just dismisses.
        // loadData may later replace the submit listener.
        submitButton.setOnClickListener(onSubmitClickListener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : onSubmitClickListener);
        cancelButton.setOnClickListener(onCancelClickListener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : onCancelClickListener);

        // The countdown starts only after the view lookups, because ready() at its end uses
        // closeImageView.
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_COUNTDOWN);
    }

    HelpPoJo helpPoJo;

    /**
     * Fills the bound views from the payload and requests the ad; a null payload closes the dialog
     * straight away.
     */
    private void loadData(HelpPoJo bzzzikPoJo) {
        if (bzzzikPoJo == null) {
            dismiss();
            return;
        }
        // Must be created before requestNativeTemplateAD below, which calls into it.
        simpleADManager = new YdAdManager();
        String title = bzzzikPoJo.title;
        String desc = bzzzikPoJo.desc;
        String button = bzzzikPoJo.button;
        String cancelButtonString = bzzzikPoJo.cancelButton;
        // A null or empty string hides the matching view instead of leaving it blank.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(desc)) {
            descTextView.setText(desc);
        } else {
            descTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(button)) {
            submitButton.setText(button);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelButtonString)) {
            cancelButton.setText(cancelButtonString);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        AdPoJo adPoJo = bzzzikPoJo.adPoJo;
        requestNativeTemplateAD(adPoJo);

        // This checks the button's current text, not the payload field. For example, "获取正确答案"
        // contains "答案", so that button opens the video flow and overrides any custom submit
        // listener.
        if (!TextUtils.isEmpty(submitButton.getText().toString()) && adPoJo != null) {
            String type = submitButton.getText().toString();
            if (type.contains("答案")) {
                submitButton.setOnClickListener(onClickVideo(adPoJo));
            }
        }
    }

    /**
     * The listener uses the clicked button's context, which showVideo's callbacks cast to
     * FragmentActivity.
     */
    private View.OnClickListener onClickVideo(AdPoJo adPoJo) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideo(1, v.getContext(), adPoJo);
            }
        };
        return listener;
    }

    private void requestNativeTemplateAD(AdPoJo adPoJo) {
        // Hiding first means every early return below leaves the ad area and its decorations
        // hidden.
        hiddenAd();
        if (adPoJo == null) {
            return;
        }
        String id = adPoJo.nativeTemplateMedia;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        adRelativeLayout.setGravity(Gravity.CENTER);
        adRelativeLayout.removeAllViews();
        // The requested margin is 2 × 57dp, which is 114dp, converted to pixels.
        float margin = DensityUtils.dip2px(57.0f) * 2;
        simpleADManager.requestNativeTemplate(adRelativeLayout, id, (int) margin, 1.32f);
        simpleADManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> list) {
                // Only the first returned view is shown, on a white backing. An empty list leaves
                // the area cleared and still hidden.
                adRelativeLayout.removeAllViews();
                if (list != null && list.size() > 0) {
                    FrameLayout frameLayout = new FrameLayout(adRelativeLayout.getContext());
                    frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    frameLayout.addView(list.get(0));
                    adRelativeLayout.addView(frameLayout);
                    showAd();
                    // Any touch that reaches this listener closes the dialog; returning false
                    // leaves the event unconsumed.
                    adRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent e) {
                            dismiss();
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(YdError ydError) {
                hiddenAd();
            }
        });
    }


    /**
     * rotateRelativeLayout's parent must be a RelativeLayout, or the cast throws.
     */
    private void hiddenAd() {
        descImageView.setVisibility(View.GONE);
        adRelativeLayout.setVisibility(View.GONE);
        adBackgroundView.setVisibility(View.GONE);
        ((RelativeLayout) rotateRelativeLayout.getParent()).setVisibility(View.GONE);
    }

    private void showAd() {
        descImageView.setVisibility(View.VISIBLE);
        adRelativeLayout.setVisibility(View.VISIBLE);
        adBackgroundView.setVisibility(View.VISIBLE);
        ((RelativeLayout) rotateRelativeLayout.getParent()).setVisibility(View.VISIBLE);

        // Waits two seconds on a background thread, then posts to the ad container so the sizes
        // read below come from a laid-out view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                adRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The offsets keep the image inside the container: a 300 px wide container
                        // with a 40 px wide image gives right = 260.
                        final int right = adRelativeLayout.getWidth() - leftImageView.getWidth();
                        final int bottom = adRelativeLayout.getHeight() - leftImageView.getHeight();

                        clockwiseAnimatorSet = new AnimatorSet();
                        // The left image traces the container's edges clockwise: right, down,
                        // left, then back up to where it started.
                        clockwiseAnimatorSet.playSequentially(
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", 0, right),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", 0, bottom),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationX", right, 0),
                                ObjectAnimator.ofFloat(leftImageView, "TranslationY", bottom, 0)
                        );
                        // AnimatorSet.setDuration applies to each child, so the four 250 ms steps
                        // make one 1000 ms loop.
                        clockwiseAnimatorSet.setDuration(250);

                        clockwiseAnimatorSet1 = new AnimatorSet();
                        // The right image moves by the negated offsets, mirroring the left image
                        // from the opposite corner.
                        clockwiseAnimatorSet1.playSequentially(
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", 0, -right),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", 0, -bottom),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationX", -right, 0),
                                ObjectAnimator.ofFloat(rightImageView, "TranslationY", -bottom, 0)
                        );
                        clockwiseAnimatorSet1.setDuration(250);

                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread, so the animators are
                                // started on the UI thread, and only while an activity is still
                                // attached.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            clockwiseAnimatorSet.start();
                                            clockwiseAnimatorSet1.start();
                                        }
                                    });
                                }
                            }
                        };
                        timer = new Timer();
                        // The first loop starts at once and a new one every 1080 ms, leaving about
                        // an 80 ms pause after each 1000 ms loop; dismiss() cancels the timer.
                        timer.scheduleAtFixedRate(timerTask, 0, 1080);
                    }
                });
            }
        }).start();
    }

    /**
     * Only a BaseMVPActivity has a progress bar to hide; any other context is a no-op.
     */
    final void hideProgressBar(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).hideProgressBar();
        }
    }

    /**
     * The context must be a FragmentActivity, since every callback casts it. The progress bar
     * shown here is hidden again on an empty video id, on prepare, on close and on failure.
     */
    private void showVideo(final int type, final Context context, AdPoJo adPoJo) {
        if (context == null) {
            return;
        }
        showProgressBar(context);
        String videoId = adPoJo.videoMedia;
        if (TextUtils.isEmpty(videoId)) {
            hideProgressBar(context);
            return;
        }
        simpleADManager.setOnVideoListener(new YdAdManager.OnVideoListener() {
            public boolean isReward;

            // Closing the video leads to the same end state as onVideoReward: the description
            // switches to desc1 and the submit button simply dismisses.
            @Override
            public void onAdClose() {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        descTextView.setText("" + helpPoJo.desc1);
                        submitButton.setText("我知道了");
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }
                });
            }

            @Override
            public void onAdFailed(YdError ydError) {
                ((FragmentActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar(context);
                        HelpPoJo bzzzikPoJo = new HelpPoJo();
                        bzzzikPoJo.title = "提醒";
                        bzzzikPoJo.desc = "正在准备视频，请稍后重试";
                        bzzzikPoJo.button = "好的";
                        TipDialogFragment quickAnswerDialogFragment = new TipDialogFragment();
                        FragmentActivity fragmentActivity = new WeakReference<>(((FragmentActivity) (context))).get();
                        Bundle args = new Bundle();
                        // Uses the same key that onCreateView reads the payload from.
                        args.putSerializable("xzDJ82iMCrP&]H", bzzzikPoJo);
                        quickAnswerDialogFragment.showDialog(fragmentActivity.getSupportFragmentManager(), args);
                    }
                });
            }

            @Override
            public void onVideoPrepared() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        ((FragmentActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                simpleADManager.showVideo();
                                hideProgressBar(context);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onVideoReward() {
                isReward = true;
                descTextView.setText("" + helpPoJo.desc1);
                submitButton.setText("我知道了");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        });
        simpleADManager.requestVideo(context, videoId);
    }


    /**
     * Read only in initView, so setting them after the view exists has no effect on the buttons.
     */
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onSubmitClickListener;

    public void setOnCancelClickListener(View.OnClickListener onClickListener) {
        this.onCancelClickListener = onClickListener;
    }

    public void setOnSubmitClickListener(View.OnClickListener onClickListener) {
        this.onSubmitClickListener = onClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.yd_base_dialog_tip, null);
        Bundle bundle = getArguments();
        // With no arguments the raw layout is returned, with no views bound and no countdown, so
        // ready() never runs.
        if (bundle == null) {
            return view;
        }
        helpPoJo = (HelpPoJo) bundle.getSerializable("xzDJ82iMCrP&]H");
        if (helpPoJo == null) {
            dismiss();
            return view;
        }
        initView(view);
        loadData(helpPoJo);
        return view;
    }

    /**
     * Stretches the dialog window to the full display size and dims behind it with a 0x80-alpha
     * black, about 50 % opaque. Back and outside touches cannot cancel it, so only the buttons,
     * the close icon or the ad area close it.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> weakReference = new WeakReference<>(getActivity());
        // getDialog() must be non-null here, or this line throws.
        Window dialogWindow = getDialog().getWindow();
        if (weakReference.get() != null) {
            if (dialogWindow != null) {
                //设置STATUS是否透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                dialogWindow.setLayout(dm.widthPixels, dm.heightPixels);
                ColorDrawable drawable = new ColorDrawable(Color.parseColor("#80000000"));
                dialogWindow.setBackgroundDrawable(drawable);
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        }
    }

    /**
     * Only a BaseMVPActivity shows a progress bar; any other context is ignored.
     */
    private void showProgressBar(final Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof BaseMVPActivity) {
            ((BaseMVPActivity) context).showProgressBar(true);
        }
    }

    /**
     * Called once per countdown tick with the seconds remaining, for example 3, 2, 1 for a dialog
     * time of 3.
     */
    public void prepareNext(int time) {
        String s = time + "s";
    }

    /**
     * The close icon is shown first and then hidden again if the visible submit button's text
     * contains any of the four phrases. For example, "我知道了", which both video callbacks set, keeps
     * the icon hidden.
     */
    public void ready() {
        closeImageView.setVisibility(View.VISIBLE);
        if (submitButton != null && submitButton.getVisibility() == View.VISIBLE && submitButton.getText() != null) {
            String text = submitButton.getText().toString();
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            if (text.contains("继续答题") || text.contains("我知道了") || text.contains("好") || text.contains("获取正确答案")) {
                closeImageView.setVisibility(View.GONE);
            }
        }
        // The click listener is attached even when the icon stays hidden, so a later visibility
        // change needs no extra wiring.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
