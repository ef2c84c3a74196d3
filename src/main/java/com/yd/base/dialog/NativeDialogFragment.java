/*
 * Shows an ad in a full-screen, non-cancelable dialog that can only be closed by its own code
 * paths. onCreateView wires the views and starts loadAd, which reads a placement id from the
 * arguments and requests one native template ad. When the ad arrives the loading view is hidden
 * and CountdownHandler starts a per-second countdown in countdownTextView; at zero ready() turns
 * it into a "×" close button. Ad failure, an empty result or missing arguments dismiss at once,
 * and every dismiss first notifies the static OnDismiss listener.
 */
package com.yd.base.dialog;

import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.base.R;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.third.YdAdManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.widget.progess.LoadingView;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 原生插屏广告的全屏弹窗。
 */
public class NativeDialogFragment extends DialogFragment {

    private static final int ONE_SECOND = 1000;
    /**
     * Message codes that let CountdownHandler tell a per-second tick apart from the switch to the
     * close button.
     */
    private static final int WHAT_COUNTDOWN = 243879;
    private static final int WHAT_READY = 354980;

    private RelativeLayout rootRelativeLayout;
    private TextView countdownTextView;
    private LinearLayout adLinearLayout;
    private YdAdManager adManager;
    private RelativeLayout adRelativeLayout;
    private LoadingView loadingView;

    /**
     * Static, so one listener is shared by every instance, including the new fragment that
     * showDialog creates.
     */
    private static OnDismiss onDismiss;

    private CountdownHandler countdownHandler;

    /**
     * 获取广告。
     */
    private void loadAd(){
        Bundle bundle = getArguments();
        // Reached from onCreateView, so adManager is only null if that order changes; no arguments
        // means nothing can be requested.
        if(adManager == null || bundle == null){
            dismiss();
            return;
        }
        // The string stored under this key is passed on as the ad placement id; a missing or empty
        // value closes the dialog.
        String key = bundle.getString("kK/=8mTcLQFBj8", "");
        if(!TextUtils.isEmpty(key)){
            // Clears any earlier ad view so only the newly delivered template ends up in the
            // container.
            adLinearLayout.removeAllViews();
            requestNativeTemplateAd(adManager, key);
        }else{
            dismiss();
        }

    }

    /**
     * 倒计时结束后，显示出关闭按钮
     */
    private void ready(){
        countdownTextView.setText("×");
        countdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 请求聚合广告
     */
    private void requestNativeTemplateAd(YdAdManager adManager, String adPlacementId){
        int marginDp = 30;
        float adRatio = 1.32f;
        // Total horizontal margin in pixels, 30dp on each side, matching the minimum-height
        // calculation in onCreateView.
        int margin = DensityUtils.dip2px(marginDp) * 2;
        adManager.requestNativeTemplate(adLinearLayout, adPlacementId, margin, adRatio);
        adManager.setOnNativeTemplateListener(new YdAdManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> templateList) {
                if(templateList != null && templateList.size() > 0){
                    loadingView.setVisibility(View.GONE);
                    adRelativeLayout.setVisibility(View.VISIBLE);
                    // The countdown starts only once an ad is shown. An empty list closes the
                    // dialog.
                    countdownHandler.sendEmptyMessage(WHAT_COUNTDOWN);
                    // Only the first template is shown; any further views in the list are ignored.
                    adLinearLayout.addView(templateList.get(0));

                }else{
                    dismiss();
                }
            }

            @Override
            public void onAdFailed(YdError error) {

                // A failed request leaves only the loading view, so the dialog closes instead.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Every close path (failure, empty result, the "×" button) goes through here, so the
        // listener fires before the fragment is removed.
        if(onDismiss != null){
            onDismiss.dismiss();
        }
        super.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yd_base_dialog_native, container,true);
        rootRelativeLayout = view.findViewById(R.id.root_rl);
        countdownTextView = view.findViewById(R.id.countdown_tv);
        adLinearLayout = view.findViewById(R.id.ad_ll);
        adRelativeLayout = view.findViewById(R.id.ad_rl);
        loadingView = view.findViewById(R.id.loading_view);
        adManager = new YdAdManager();
        countdownHandler = new CountdownHandler();


        // 固定广告的位置
        float adRadio = 1.32f;
        int marginDp = 30;
        // Reserves the ad's height before it loads: for example, if the stored width is 1080 px
        // and dip2px(30) returns 90, then (1080 − 180) / 1.32 ≈ 681 px.
        int minHeight = (int)((HDBaseDataStorage.getInstance().getWidthPixel() - DensityUtils.dip2px(marginDp) * 2) / adRadio);
        adLinearLayout.setMinimumHeight(minHeight);

        // Must run after the views and countdownHandler are assigned, because the ad callbacks use
        // them.
        loadAd();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending tick and ready messages so that they never update views after the fragment
        // is gone.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // 固定大小，占满全屏
        final DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(getActivity());
        Window dialogWindow = getDialog().getWindow();
        // Without an activity or a window, the display size cannot be measured, so the full-screen
        // setup is skipped.
        if(activityWeakReference.get() == null || dialogWindow == null){
            return;
        }
        activityWeakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialogWindow.setLayout(dm.widthPixels, dialogWindow.getAttributes().height);// 设置对话框显示大小
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // A null view field means onCreateView has not populated the layout, so there is nothing
        // to resize.
        if(countdownTextView == null){
            return;
        }

        // Posted so it runs after the root has been attached and its layout params exist, then
        // stretches it to the full display size.
        rootRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                // 根布局撑满全屏
                ViewGroup.LayoutParams layoutParams = rootRelativeLayout.getLayoutParams();
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                rootRelativeLayout.setLayoutParams(layoutParams);
            }
        });

        // 禁止点击外部，禁止返回键
        getDialog().setCanceledOnTouchOutside(false);
        // Back and outside taps are ignored, so the countdown's "×" or a dismiss from the ad
        // callbacks are the only exits.
        getDialog().setCancelable(false);

    }

    /**
     * 显示倒计时剩余秒数
     */
    public void prepareNext(int time){
        String text = time + "s";
        countdownTextView.setText(text);
    }

    /**
     * 关闭 dialog 触发的回调接口
     */
    public interface OnDismiss{

        void dismiss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        NativeDialogFragment.onDismiss = onDismiss;
    }

    public void showDialog(FragmentManager fragmentManager, Bundle bundle){
        // Creates and shows a separate fragment rather than this instance; the bundle becomes its
        // arguments, and the listener reaches it through the static field.
        NativeDialogFragment fragment = new NativeDialogFragment();
        if (fragment.getDialog() == null) {
            if(bundle != null){
                fragment.setArguments(bundle);
            }
            fragment.show(fragmentManager, "@!#$%^&*");
        }
    }

    /**
     * 倒计时
     */
    public class CountdownHandler extends Handler {

        /**
         * Read once when the handler is built in onCreateView, so a later change to the stored
         * time applies only to a new dialog.
         */
        private int time = HDBaseDataStorage.getInstance().getDialogTime();

        private CountdownHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case WHAT_COUNTDOWN:
                    // With time 3, ticks show "3s", "2s" and "1s" one second apart, and the fourth
                    // tick finds 0 and posts WHAT_READY immediately; a stored time of 0 goes
                    // straight to ready.
                    if(time <= 0){
                        sendEmptyMessageDelayed(WHAT_READY, 0);
                        break;
                    }
                    prepareNext(time);
                    // time is still positive here, so this schedules the next tick one second
                    // later, before the counter is decremented.
                    sendEmptyMessageDelayed(time <= 0 ? WHAT_READY : WHAT_COUNTDOWN, ONE_SECOND);
                    time --;
                    break;
                case WHAT_READY:
                    ready();
                    if(time <=0){
                        // Restores the stored duration after the countdown finishes, so a further
                        // WHAT_COUNTDOWN starts a full countdown again.
                        time = HDBaseDataStorage.getInstance().getDialogTime();
                    }
                    break;
            }
        }
    }
}
