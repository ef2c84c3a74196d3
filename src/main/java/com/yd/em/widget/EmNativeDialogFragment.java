/*
 * Shows a full-width dialog that loads one template ad and runs a countdown before the user can
 * close it. showDialog puts the ad key in the arguments. onCreateView starts the countdown
 * handler, and requestNative reads that key and asks YdTemplate for one ad sized to the screen
 * width minus side margins. BzzzikHandler ticks once a second, shows the remaining seconds in
 * bzzzikTextView, and then turns that label into a close button. A missing key, a failed ad and
 * the close button all call dismiss, which notifies the static OnDismiss listener and destroys the
 * template ad.
 */
package com.yd.em.widget;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.config.exception.YdError;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.ydsdk.YdTemplate;

import java.lang.ref.WeakReference;
import java.util.List;

public class EmNativeDialogFragment extends DialogFragment {
    /**
     * Static, so a listener set through any instance, such as the one that calls showDialog, is
     * the one a shown fragment notifies when it is dismissed.
     */
    private static OnDismiss onDismiss;
    private RelativeLayout rootRelativeLayout;
    private TextView bzzzikTextView;
    private LinearLayout adLinearLayout;

    private static final int ONE_SECOND = 1000;
    /**
     * Message codes for the handler: WHAT_BZZZIK is one countdown tick, and WHAT_READY switches
     * the label to a close button.
     */
    private static final int WHAT_BZZZIK = 243879;
    private static final int WHAT_READY = 354980;
    private BzzzikHandler bzzzikHandler;

    public static final String BUNDLE_DIALOG_NATIVE_TEMPLATE = "kK/=8mTcLQFBj8";
    private YdTemplate ydTemplate;

    public static final String DIALOG_RESULT_DIALOG_TAG = "@!#$%^&*";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.em_dialog_native, container, true);

        rootRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_rl);
        bzzzikTextView = (TextView) view.findViewById(R.id.bzzzik_tv);
        adLinearLayout = (LinearLayout) view.findViewById(R.id.ad_ll);

        // The countdown starts before the ad is requested, so it runs whether or not an ad ever
        // arrives.
        bzzzikHandler = new BzzzikHandler();
        // 开始倒计时
        bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);

        requestNative();
        return view;
    }

    /**
     * 加载广告
     */
    private void requestNative() {
        Bundle arguments = getArguments();

        // Without arguments there is no ad key, so the dialog closes instead of showing an empty
        // frame.
        if (arguments == null) {
            dismiss();
            return;
        }

        String key = arguments.getString(BUNDLE_DIALOG_NATIVE_TEMPLATE, "");
        if (!TextUtils.isEmpty(key)) {
           requestNativeTemplateAD(key);
        } else {
            dismiss();
        }
    }

    /**
     * 请求模板广告
     * @param key 广告ID
     */
    private void requestNativeTemplateAD(String key) {

        // 合法性判断
        if (TextUtils.isEmpty(key)) {
            dismiss();
            return;
        }

        adLinearLayout.setGravity(Gravity.CENTER);
        adLinearLayout.removeAllViews();

        // The margin is 29 on each side, so it is doubled. Subtracting it from the screen width
        // and converting back with px2dip gives the width passed to the template builder.
        int horizontalMargin = EmDensityUtils.dip2px(29f)*2;
        int widthPx = EmDensityUtils.mScreenWidth - horizontalMargin;
        int widthDip = EmDensityUtils.px2dip(widthPx);

        // Requests one ad at the computed width, with height 0 and layout type 1. The listener
        // below either fills adLinearLayout or closes the dialog.
        ydTemplate = new YdTemplate.Builder(getActivity())
                .setChannelId(EmConfig.channelId).setUserId(EmConfig.userId)
                .setKey(key)
                .setAdCount(1)
                .setWidth(widthDip)
                .setLayoutType(1).setHeight(0)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onReceived(List<View> list) {
                        // Only the first returned view is shown, wrapped in a white full-width
                        // frame. The parent of adLinearLayout becomes visible only once an ad has
                        // arrived, so a null or empty list leaves just the countdown on screen.
                        if (list != null && list.size() > 0) {
                            FrameLayout adFrameLayout = new FrameLayout(adLinearLayout.getContext());
                            adFrameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            adFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            adFrameLayout.addView(list.get(0));
                            adLinearLayout.addView(adFrameLayout);
                            ((ViewGroup)adLinearLayout.getParent()).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onClosed(View adView) {

                    }

                    @Override
                    public void onAdFailed(YdError ye) {
                        // A failed request closes the dialog, even while the countdown is still
                        // running.
                        dismiss();
                    }

                    @Override
                    public void onAdClick(int action, String result) {
                    }
                }).build();
        ydTemplate.requestAD();
    }

    public class BzzzikHandler extends Handler {
        private BzzzikHandler() {
        }

        /**
         * The countdown length is read from EmSPUtil with 4 passed as the default. It is read
         * again after each finished countdown.
         */
        private int time = EmSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", Integer.valueOf("4"));

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case WHAT_BZZZIK:
                    // Trace with time 4: ticks one second apart show 4s, 3s, 2s and 1s,
                    // decrementing after each one. The tick that finds time at 0 posts WHAT_READY
                    // with no delay.
                    if (time <= 0) {
                        sendEmptyMessageDelayed(WHAT_READY, 0);
                    } else {
                        prepareNext(this.time);
                        sendEmptyMessageDelayed(this.time <= 0 ? WHAT_READY : WHAT_BZZZIK, ONE_SECOND);
                        time--;
                    }
                    break;
                case WHAT_READY:
                    // The label becomes a close button. time is reloaded, so a later WHAT_BZZZIK
                    // would count down from the stored value again.
                    ready();
                    if (time <= 0) {
                        this.time = EmSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", Integer.valueOf("4"));
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler does not write to bzzzikTextView after the fragment
        // is destroyed.
        bzzzikHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        WeakReference<FragmentActivity> context = new WeakReference<FragmentActivity>(getActivity());
        Window win = getDialog().getWindow();

        // 合法性判断
        if (context.get() == null || win == null) {
            return;
        }

        context.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window takes the full display width and keeps its current height. It gets a
        // transparent background, so only the layout's own drawing shows.
        win.setLayout(dm.widthPixels, win.getAttributes().height);
        win.setBackgroundDrawable(new ColorDrawable(0));

        // Both views are assigned together in onCreateView, so a null label means there is no
        // rootRelativeLayout to resize.
        if (bzzzikTextView == null) {
            return;
        }

        // Posted so it runs after layout, where it resizes the root to the full display width and
        // height.
        rootRelativeLayout.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = rootRelativeLayout.getLayoutParams();

                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                rootRelativeLayout.setLayoutParams(layoutParams);
            }
        });
        // Neither outside touches nor the back key close the dialog. It closes only through the
        // close button or through dismiss on a missing key or a failed ad.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    public void prepareNext(int time) {
        String text = time + "s";
        bzzzikTextView.setText(text);
    }

    public void ready() {
        bzzzikTextView.setText("×");
        bzzzikTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener is notified first, then the ad is destroyed, then the fragment is removed.
     */
    public void dismiss() {
        if (onDismiss != null) {
            onDismiss.dismiss();
        }
        if (ydTemplate != null) {
            ydTemplate.destroy();
        }
        // Allowed after state is saved, so a failed ad can close the dialog while the app is in
        // the background.
        super.dismissAllowingStateLoss();
    }

    public void setOnDismiss(OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Shows a new fragment rather than this instance, under DIALOG_RESULT_DIALOG_TAG. The key
     * travels in that fragment's arguments, where requestNative reads it after the view is
     * created.
     */
    public void showDialog(FragmentManager fm, String key) {
        EmNativeDialogFragment fragment = new EmNativeDialogFragment();

        if (fragment.getDialog() == null) {
            Bundle bundle = new Bundle();
            bundle.putString(EmNativeDialogFragment.BUNDLE_DIALOG_NATIVE_TEMPLATE, key);
            fragment.setArguments(bundle);
            fragment.show(fm, DIALOG_RESULT_DIALOG_TAG);
        }
    }

    public interface OnDismiss {
        void dismiss();
    }
}
