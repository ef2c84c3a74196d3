/*
 * Shows a full-screen ad dialog whose close control appears only after a countdown. onCreateView
 * binds the views, creates the ad manager and the countdown handler, starts the countdown and
 * requests an ad, all in one pass. requestNative decides by whether an id argument is present.
 * With an id it requests a native ad, whose title, description, image and button are filled into
 * the layout. Without one it requests a template ad, whose view replaces the contents of the ad
 * container. A missing, empty or failed ad dismisses the dialog. dismiss notifies the OnDismiss
 * listener and may trigger autoRequest on a LuckDrawActivity host before closing.
 */
package com.yd.base.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.LuckDrawActivity;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.third.HDADManager;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告弹窗
 * 可关闭
 * 可点击
 */
public class HDNativeDialogFragment extends DialogFragment {
    private ImageView adImageView;
    private TextView titleTextView;
    private TextView descTextView;
    private Button submitButton;
    private LinearLayout adLinearLayout;
    private HDADManager adManager;
    private final static int ONE_SECOND = 1000;
    private TextView bzzzikTextView;
    /**
     * Message codes for the handler. WHAT_BZZZIK is one countdown tick, and WHAT_READY turns the
     * label into the close control.
     */
    private final static int WHAT_BZZZIK = 243879;
    private final static int WHAT_READY = 354980;
    /**
     * Each instance has its own handler, created in onCreateView.
     */
    private BzzzikHandler bzzzikHandler;
    private RelativeLayout rootRelativeLayout;
    /**
     * Each instance has its own listener; showDialog passes it on to the instance it shows.
     */
    private OnDismiss onDismiss;
    /**
     * The instance that showDialog showed; a listener set after showDialog is passed on to it.
     */
    private HDNativeDialogFragment shownDialog;

    /**
     * Called from dismiss before the fragment closes. It therefore also runs when an ad request
     * fails or returns nothing, because those paths call dismiss.
     */
    public interface OnDismiss {
        void dismiss();
    }

    /**
     * Runs the countdown on the looper of the thread that creates it in onCreateView. Traced from
     * time 6, the ticks show 5s, 4s, 3s, 2s and 1s one second apart. At 1 the next message sent is
     * WHAT_READY, so about a second later the label becomes the close mark.
     */
    public class BzzzikHandler extends Handler {
        private int time = 6;

        private BzzzikHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_BZZZIK: {
                    //准备多少秒结束
                    time--;
                    prepareNext(time);
                    //一遍结束
                    sendEmptyMessageDelayed(time == 1 ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                    if (time == 0) {
                        time = 5;
                    }
                    break;
                }
                case WHAT_READY: {
                    ready();
                }
                break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void prepareNext(int time) {
        bzzzikTextView.setText(time + "s");
    }

    /**
     * Until this runs, the label has no click listener, so the user cannot close the dialog
     * through it before the countdown ends.
     */
    public void ready() {
        bzzzikTextView.setText("×");
        bzzzikTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadData(YdNativePojo ydNativePojo) {
        String title = ydNativePojo.title;
        String desc = ydNativePojo.desc;
        String imgUrl = ydNativePojo.imgUrl;
        String btnText = ydNativePojo.btnText;
        WeakReference<ImageView> adImageView = new WeakReference<>(this.adImageView);
        WeakReference<TextView> titleTextView = new WeakReference<>(this.titleTextView);
        WeakReference<TextView> descTextView = new WeakReference<>(this.descTextView);
        WeakReference<Button> submitButton = new WeakReference<>(this.submitButton);
        titleTextView.get().setText(title);
        descTextView.get().setText(desc);
        submitButton.get().setText(btnText);
        // The text fields are set directly from the ad, and the image is loaded into adImageView
        // through the shared image loader.
        ImageLoadManager.getInstance().loadImage(imgUrl, adImageView.get());
    }

    private void requestNative() {
        if (adManager == null) {
            return;
        }
        Bundle arguments = getArguments();
        // Without arguments there is no id to request, so the dialog closes at once.
        if (arguments == null) {
            dismiss();
            return;
        }
        String ydId = arguments.getString("aBc3pUa]z8#cqQ", "");
        // An empty or absent native id selects the template path. The container is cleared and the
        // submit button hidden before the template request is made.
        if (TextUtils.isEmpty(ydId)) {
            String ydTemplateId = arguments.getString("kK/=8mTcLQFBj8", "");
            adLinearLayout.removeAllViews();
            submitButton.setVisibility(View.GONE);
            requestNativeTemplateAd(adManager, ydTemplateId);
        } else {
            requestNativeAd(adManager, ydId);
        }
    }

    private void requestNativeTemplateAd(HDADManager adManager, String ydId) {
        if (adManager == null) {
            dismiss();
            return;
        }
        // The cast applies before doubling, so a dimension of 100.6px becomes 100 and then 200.
        // The sum of both doubled dimensions is passed as the margin.
        int adMargin = (int) getResources().getDimension(R.dimen.hd_native_dialog_ad) * 2;
        int padding = (int) getResources().getDimension(R.dimen.hd_native_dialog_padding) * 2;
        adManager.requestNativeTemplate(adLinearLayout, ydId, adMargin + padding, 3);
        adManager.setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // An empty view list is ignored, which leaves the container cleared and the
                // countdown running. Otherwise only the first view is shown.
                if (views == null || views.size() <= 0) {
                    return;
                }
                adLinearLayout.setVisibility(View.VISIBLE);
                adLinearLayout.removeAllViews();
                adLinearLayout.addView(views.get(0));
            }

            @Override
            public void onAdFailed(YdError error) {
                // On failure the dialog is closed first, and the container is hidden afterwards.
                dismiss();
                adLinearLayout.setVisibility(View.GONE);
            }
        });
    }

    private void requestNativeAd(HDADManager adManager, String ydId) {
        if (adManager == null) {
            return;
        }
        adManager.requestNative(getActivity(), ydId);
        adManager.setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> ydNativePojoList) {
                // A null or empty ad list closes the dialog, the same as a failure does.
                if (ydNativePojoList == null) {
                    dismiss();
                    return;
                }
                //列表为空
                if (ydNativePojoList.size() == 0) {
                    dismiss();
                    return;
                }
                YdNativePojo ydNativePojo = ydNativePojoList.get(0);
                // The ad is bound to the container, and both the container and the submit button
                // are registered as click targets before render. loadData then fills the texts and
                // image from the same ad.
                ydNativePojo.bindViewGroup(adLinearLayout);
                List<View> views = new ArrayList<>();
                views.add(adLinearLayout);
                views.add(submitButton);
                ydNativePojo.bindClickViews(views);
                ydNativePojo.render();
                loadData(ydNativePojo);
            }

            @Override
            public void onAdFailed(YdError error) {
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up, the countdown is started and the ad request is sent before the
        // view is returned. The countdown therefore begins when the view is created, not when the
        // dialog appears on screen.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hd_dialog_native, container, true);
        rootRelativeLayout = view.findViewById(R.id.root_rl);
        bzzzikTextView = view.findViewById(R.id.countdown_tv);
        adImageView = view.findViewById(R.id.ad_iv);
        titleTextView = view.findViewById(R.id.title_tv);
        descTextView = view.findViewById(R.id.desc_tv);
        submitButton = view.findViewById(R.id.submit_btn);
        adLinearLayout = view.findViewById(R.id.ad_ll);
        adManager = new HDADManager();
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
        requestNative();
        return view;
    }

    //修改样式
    @Override
    public void onStart() {
        super.onStart();
        final DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window window = getDialog().getWindow();
        if (activityWeakReference.get() == null || window == null) {
            return;
        }
        //获取Activity宽高度
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度铺满屏幕
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        //背景透明
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // If the countdown label was never found, the method returns here. The root size is then
        // left unchanged and the dialog stays cancelable.
        if (bzzzikTextView == null) {
            return;
        }
        // Deferred with post to the view's message queue. When it runs, the root is resized to the
        // display's full width and height.
        rootRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootRelativeLayout.getLayoutParams();
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                rootRelativeLayout.setLayoutParams(layoutParams);
            }
        });
        // Back presses and outside taps do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages, so prepareNext and ready do not touch the label after
        // the fragment is destroyed.
        bzzzikHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismiss() {
        // The listener runs first, even when the method then returns early because no activity is
        // attached.
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>(getActivity());
        if (fragmentActivityWeakReference.get() == null) {
            return;
        }
        // With a LuckDrawActivity host and the stored checked flag set, the activity's autoRequest
        // runs before the dialog closes.
        if (fragmentActivityWeakReference.get() instanceof LuckDrawActivity) {
            if (HDDataStorage.getInstance().isChecked()) {
                ((LuckDrawActivity) fragmentActivityWeakReference.get()).autoRequest();
            }
        }
        // Uses dismissAllowingStateLoss, which does not throw when it is called after the host has
        // saved its state.
        super.dismissAllowingStateLoss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
        if (shownDialog != null) {
            shownDialog.onDismiss = onDismiss;
        }
    }

    public void showDialog(FragmentManager manager, Bundle bundle) {
        // This shows a new instance, not this one, and this instance's listener is passed to it.
        // The getDialog() check always passes for a fresh instance.
        shownDialog = new HDNativeDialogFragment();
        if (shownDialog.getDialog() == null) {
            // With a null bundle the new instance has no arguments, so requestNative dismisses it
            // as soon as its view is created.
            if (bundle != null) {
                shownDialog.setArguments(bundle);
            }
            shownDialog.onDismiss = onDismiss;
            shownDialog.show(manager, "@!#$%^&*");
        }
    }
}
