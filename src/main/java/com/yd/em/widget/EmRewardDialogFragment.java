/*
 * Shows a full-screen reward dialog with the gold earned, a running balance, an optional money
 * estimate, an ad below, and a close control that unlocks after a countdown. onCreateView reads
 * the reward from the arguments, binds the views and fills in the reward content. It then requests
 * a native ad, falls back to a template ad, or starts the countdown at once when no media id is
 * set. Every ad callback hides the loader, which starts the BzzzikHandler countdown, and its ready
 * step makes the close area clickable. dismiss hands the shown reward to each registered
 * OnDataResult, releases the ad objects, drops the static listener list and clears pending handler
 * messages.
 */
package com.yd.em.widget;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.em.R;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.pojo.dialog.DialogRewardPoJo;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.progess.LoadingView;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;
import com.yd.ydsdk.YdVideo;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmRewardDialogFragment extends DialogFragment {

    /**
     * Argument key under which showDialog's bundle must carry a serialized DialogRewardPoJo;
     * checkoutDialogType looks only for this key.
     */
    public static final String BUNDLE_DIALOG_GET_GOLD = "jD$JJ&82R$#j.^Yx";//红包(金币)提示
    /**
     * Fragment tag used by showDialog when adding the dialog to the FragmentManager.
     */
    public static final String DIALOG_RESULT_DIALOG_TAG = "@9h%Uu&Y{QN.9ZX/";//TAG

    private static final int TYPE_GET_GOLD = 46378217;//红包
    /**
     * Stays 0 until checkoutDialogType finds the gold key; initContent and dismiss act only when
     * it equals TYPE_GET_GOLD.
     */
    private int DIALOG_STATE = 0;//不同情况显示的界面
    /**
     * Static, so listeners registered through any instance are shared; dismiss clears and nulls
     * the list, so listeners must be added again before the next dialog.
     */
    private static List<OnDataResult> dataListeners;//数据回调

    //领取(金币)数据
    private DialogRewardPoJo dialogRewardPoJo;
    private TextView goldTextView, descTextView, balanceTextView, moneyTextView;
    //广告
    private ImageView adImageImageView;


    private RelativeLayout rootRelativeLayout, adRelativeLayout;
    private LoadingView loadingView;
    private TextView adDescTextView, adTitleTextView;
    private ImageView titleImageView, descImageView;
    private TextView closeTextView;
    private FrameLayout closeFrameLayout;
    private Button adSeeButton;

    //广告位
    private YdNative ydNative;
    private YdTemplate ydTemplate;
    private YdVideo ydVideo;
    private BzzzikHandler bzzzikHandler;


    /**
     * Time of the last countdown start in sendMessage; it starts at 0, so the first call always
     * passes the one-second gap.
     */
    private long lastTime;
    /**
     * Message codes for BzzzikHandler: WHAT_BZZZIK is one countdown tick, and WHAT_READY unlocks
     * the close control.
     */
    private static final int WHAT_BZZZIK = 623781;
    private static final int WHAT_READY = 536121;
    private static final int ONE_SECOND = 1000;

    public EmRewardDialogFragment() {

    }

    /**
     * 根据Bundle类型判断
     *
     * @param bundle
     * @return
     */
    private DialogRewardPoJo checkoutDialogType(Bundle bundle) {
        // Stays null when the key is absent, leaving DIALOG_STATE untouched; onCreateView treats
        // null as a reason to dismiss.
        DialogRewardPoJo pojo = null;
        if (bundle.containsKey(BUNDLE_DIALOG_GET_GOLD)) {
            pojo = (DialogRewardPoJo) bundle.getSerializable(BUNDLE_DIALOG_GET_GOLD);
            DIALOG_STATE = TYPE_GET_GOLD;
        }
        return pojo;
    }


    /**
     * 隐藏广告
     */
    private void hiddenAd() {
        // Used when no ad arrives or none is configured; hides the whole ad block together with
        // the coin image and the CTA button.
        adDescTextView.setVisibility(View.GONE);
        adSeeButton.setVisibility(View.GONE);
        descImageView.setVisibility(View.GONE);
        adRelativeLayout.setVisibility(View.GONE);
    }


    /**
     * 隐藏加载中
     */
    private void hiddenLoading() {
        // Reached from every ad callback path; swaps the loader back for the content, then starts
        // the close countdown through the throttled sendMessage.
        loadingView.setVisibility(View.GONE);
        rootRelativeLayout.setVisibility(View.VISIBLE);
        sendMessage();
    }


    /**
     * 数据处理
     *
     * @param view
     * @param pojo
     */
    private void initContent(View view, DialogRewardPoJo pojo) {
        // The gold layout sits in a ViewStub, so its text views can only be found after inflate,
        // which is why the lookups follow it.
        if (DIALOG_STATE == TYPE_GET_GOLD) {
            ViewStub gold = (ViewStub) view.findViewById(R.id.gold_vs);
            gold.inflate();
            goldTextView = (TextView) view.findViewById(R.id.gold_tv);
            descTextView = (TextView) view.findViewById(R.id.desc_tv);
            balanceTextView = (TextView) view.findViewById(R.id.balance_tv);
            moneyTextView = (TextView) view.findViewById(R.id.money_tv);
            setBalance(pojo);

        }
    }

    private void initView(View view) {
        //根布局
        rootRelativeLayout = (RelativeLayout) view.findViewById(R.id.root_rl);
        //加载进度
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        //标题
        titleImageView = (ImageView) view.findViewById(R.id.title_iv_);
        //描述
        //金币动画
        descImageView = (ImageView) view.findViewById(R.id.desc_iv_);
        //关闭
        closeTextView = (TextView) view.findViewById(R.id.close_tv);
        //关闭按钮
        closeFrameLayout = (FrameLayout) view.findViewById(R.id.close_fl);
        adRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_rl);
        adDescTextView = (TextView) view.findViewById(R.id.ad_desc_tv);
        adImageImageView = (ImageView) view.findViewById(R.id.ad_image_iv);
        adTitleTextView = (TextView) view.findViewById(R.id.ad_title_tv);
        adSeeButton = (Button) view.findViewById(R.id.ad_see_btn);
    }


    /**
     * 加载数据显示广告
     *
     * @param view
     * @param pojo
     */
    private void loadData(View view, DialogRewardPoJo pojo) {
        // A missing reward closes the dialog before any handler or ad request is created.
        if (pojo == null) {
            dismiss();
            return;
        }
        //初始化
        bzzzikHandler = new BzzzikHandler();
        bzzzikHandler.setOnBzzzikListener(new BzzzikHandler.OnBzzzikListener() {
            @Override
            public void ready() {
                // Runs when the countdown ends: it clears any close animation, shows the close
                // icon and only now gives the close area a click handler, so tapping it earlier
                // does nothing.
                closeTextView.clearAnimation();
                closeTextView.setVisibility(View.VISIBLE);
                closeTextView.setText("");
                closeTextView.setBackgroundResource(R.drawable.em_dialog_reward_close);
                closeFrameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }

            @Override
            public void prepareNext(int time) {
                // Called on every tick with the remaining count; it keeps the close view blank and
                // without a background while counting.
                closeTextView.setText("");
                closeTextView.setBackgroundResource(0);
            }
        });
        //数据显示
        initContent(view, pojo);
        //广告  优先请求原生广告位，不行再请求模板广告位
        final TaskAdPojo taskAdPojo = pojo.adPoJo;
        // Empty ids mean no ad. The native id wins when set, otherwise the template id is used,
        // otherwise the countdown starts immediately and the ad area is hidden.
        String nativeMediaId = "";
        String nativeTMediaId = "";
        if (taskAdPojo != null) {
            nativeMediaId = taskAdPojo.nativeMedia;
            nativeTMediaId = taskAdPojo.nativeTemplateMedia;
        }
        //mediaId检查
        if (!TextUtils.isEmpty(nativeMediaId)) {
            requestNativeAD(nativeMediaId);
        } else if (!TextUtils.isEmpty(nativeTMediaId)) {
            requestNativeTemplateAD(nativeTMediaId);
        } else {
            // With no ad request there is no loader callback, so the countdown is started directly
            // instead of through hiddenLoading.
            bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
            hiddenAd();
        }
    }


    /**
     * 加载广告内容
     *
     * @param pojo
     */
    private void loadNativeAd(YdNativePojo pojo) {
        // String.valueOf turns a null title, description or button text into the text "null"
        // instead of throwing.
        adDescTextView.setVisibility(View.VISIBLE);
        adTitleTextView.setText(String.valueOf(pojo.title));
        adDescTextView.setText(String.valueOf(pojo.desc));
        adSeeButton.setText(String.valueOf(pojo.btnText));

        final WeakReference<Context> mContext = new WeakReference<>(getContext());
        // Without a context the image load is skipped and the CTA button keeps its current
        // visibility.
        if (mContext.get() == null) {
            return;
        }

        // Glide is given the application context, so the image request is not tied to this
        // fragment's lifecycle.
        Glide.with(mContext.get().getApplicationContext())
                .load(pojo.imgUrl)
                .into(adImageImageView);
        adSeeButton.setVisibility(View.VISIBLE);
    }


    /**
     * 请求广告
     *
     * @param nativeMediaId
     */
    private void requestNativeAD(String nativeMediaId) {
        if (TextUtils.isEmpty(nativeMediaId)) {
            return;
        }

        // Hides the content behind the loader until a callback calls hiddenLoading.
        showLoading();
        //重新规划布局
        descImageView.setVisibility(View.INVISIBLE);

        ydNative = new YdNative.Builder(getActivity())
                .setKey(nativeMediaId)
                .setAdCount(1)
                .setNativeListener(new AdViewNativeListener() {
                    @Override
                    public void onAdDisplay(List<YdNativePojo> ydNativePojos) {
                        // Only the first ad is used, matching setAdCount(1); a null or empty list
                        // is handled like a failure.
                        if (ydNativePojos != null && ydNativePojos.size() > 0) {
                            YdNativePojo pojo = ydNativePojos.get(0);
                            pojo.bindViewGroup(adRelativeLayout);
                            //设置交互
                            //1.点击广告大图、2.CTA 按钮
                            List<View> clickViews = new ArrayList<>();
                            // Both the ad container and the CTA button are registered, so a tap on
                            // either counts as an ad click.
                            clickViews.add(adRelativeLayout);
                            clickViews.add(adSeeButton);

                            //注册点击交互元素
                            pojo.bindClickViews(clickViews);
                            // 展示广告、注册监听事件等
                            pojo.render();

                            //显示Ad广告
                            loadNativeAd(pojo);
                            hiddenLoading();
                        } else {
                            hiddenAd();
                            hiddenLoading();
                        }
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        // A failure hides the ad block but still calls hiddenLoading, so the
                        // countdown starts and the dialog can still be closed.
                        hiddenAd();
                        hiddenLoading();
                    }

                    @Override
                    public void onAdClick(int i, String s) {
                    }
                })
                .build();

        ydNative.requestNative();

    }


    /**
     * 请求广告
     *
     * @param nativeTemplateMediaId
     */
    private void requestNativeTemplateAD(String nativeTemplateMediaId) {
        if (TextUtils.isEmpty(nativeTemplateMediaId)) {
            return;
        }
        showLoading();

        //请求模板广告位
        // 广告容器
        adRelativeLayout.setGravity(Gravity.CENTER);
        // Old children are removed, so a repeated request never stacks a second ad view.
        adRelativeLayout.removeAllViews();
        // Width is a stored pixel value minus 122dp in pixels, converted back to dp. For example,
        // a stored 1080 on a 3x screen gives 1080 - 366 = 714px, which becomes 238dp.
        int size = EmDensityUtils.dip2px(122.0F);
        int adWidth = EmDensityUtils.px2dip(EmSPUtil.getInstance().getInt("2c*p$AHgUc3Nqs") - size);

        ydTemplate = new YdTemplate.Builder(getActivity())
                .setKey(nativeTemplateMediaId)
                .setAdCount(1)
                .setWidth(adWidth)
                .setLayoutType(1)
                .setTemplateListener(new AdViewTemplateListener() {
                    @Override
                    public void onReceived(List<View> views) {
                        if (views != null && views.size() > 0) {
                            // 外部容器
                            FrameLayout layout = new FrameLayout(adRelativeLayout.getContext());
                            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
                            // 填充广告
                            layout.addView(views.get(0));
                            adRelativeLayout.addView(layout);
                            // Posting to the ad view's queue defers hiddenLoading until after the
                            // view has been added, so the content is revealed with the ad already
                            // in place.
                            views.get(0).post(new Runnable() {
                                @Override
                                public void run() {
                                    hiddenLoading();
                                }
                            });
                        } else {
                            hiddenAd();
                            hiddenLoading();
                        }
                    }

                    @Override
                    public void onClosed(View view) {

                    }

                    @Override
                    public void onAdClick(int id, String forward) {

                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        hiddenAd();
                        hiddenLoading();
                    }
                })
                .build();

        ydTemplate.requestAD();
    }


    private void sendData(DialogRewardPoJo pojo) {
        // Null when nothing is registered or after dismiss has cleared it; null entries are
        // skipped.
        if (dataListeners != null) {
            Iterator<OnDataResult> iterator = dataListeners.iterator();
            while (iterator.hasNext()) {
                OnDataResult dataResult = iterator.next();
                if (dataResult != null) {
                    dataResult.result(pojo);
                }
            }
        }
    }

    private void sendMessage() {
        // Throttle: a call within 1000 ms of the last start is ignored, so repeated callbacks
        // cannot queue extra ticks that would make the countdown run faster.
        long nowTime = System.currentTimeMillis();
        if (bzzzikHandler != null && nowTime - lastTime > ONE_SECOND) {
            lastTime = nowTime;
            bzzzikHandler.sendEmptyMessage(WHAT_BZZZIK);
        }
    }

    private void showLoading() {
        // Loader and content are exclusive: showing one hides the other, and hiddenLoading
        // reverses it.
        loadingView.setVisibility(View.VISIBLE);
        rootRelativeLayout.setVisibility(View.GONE);
    }


    @Override
    public void dismiss() {
        // Listeners are told only after super.dismiss, and only in the gold state, using the
        // reward that onCreateView stored.
        super.dismiss();
        //当关闭dialog的时候，正在展示的是领取红包弹窗，就发送正在展示的数据
        if (DIALOG_STATE == TYPE_GET_GOLD) {
            sendData(dialogRewardPoJo);
        }
        if (ydNative != null) {
            ydNative.destroy();
        }
        if (ydTemplate != null) {
            ydTemplate.destroy();
        }
        // The list is static, so clearing it here also removes listeners added through other
        // instances.
        if (dataListeners != null) {
            dataListeners.clear();
            dataListeners = null;
        }
        if (bzzzikHandler != null) {
            // Removing all pending messages stops the countdown, so ready() does not run after the
            // dialog is gone.
            bzzzikHandler.removeCallbacksAndMessages(null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the layout is returned unbound: no views are looked up and no ad or
        // countdown starts.
        View view = View.inflate(getContext(), R.layout.em_dialog_fragment_reward, null);
        // 获取参数
        Bundle bundle = getArguments();
        if (bundle == null) {
            return view;
        }
        DialogRewardPoJo pojo = checkoutDialogType(bundle);
        if (pojo == null) {
            dismiss();
            return view;
        }
        // Kept so that dismiss can hand the same reward to the listeners.
        this.dialogRewardPoJo = pojo;
        initView(view);
        loadData(view, pojo);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is sized to the activity's display metrics and given a translucent dark
        // background, so the dialog covers the whole screen.
        DisplayMetrics metrics = new DisplayMetrics();
        WeakReference<Activity> activity = new WeakReference<>(getActivity());
        final Window mWindow = getDialog().getWindow();
        if (activity.get() != null && mWindow != null) {
            //Android 4.4及以上开启沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ((FragmentActivity) activity.get()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //当前视图的规划
            mWindow.setLayout(metrics.widthPixels, metrics.heightPixels);
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC000000")));
            // Neither outside touches nor the back key close the dialog; closing goes through the
            // close area unlocked by the countdown.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }


    /**
     * 设置领取结果
     *
     * @param pojo
     */
    public void setBalance(DialogRewardPoJo pojo) {
        if (pojo == null) {
            return;
        }
        //提示
        String tip = pojo.tip;
        //本次领取数量
        int reward = pojo.reward;
        //倍数
        int multiple = (int) pojo.multiple;
        //tip非空则显示提示
        if (!TextUtils.isEmpty(tip)) {
            descTextView.setText(tip);
        }
        WeakReference<TextView> goldTv = new WeakReference<>(goldTextView);
        goldTv.get().setText("+" + reward);
        // Example: reward 300 with multiple 3 adds 300 - 300/3 = 200 to the stored total. With
        // multiple 0 the whole reward is added. Integer division makes 100 with multiple 3 add 67,
        // and the cast truncates a multiple of 2.5 to 2.
        int currentGold;
        if (multiple != 0) {
            currentGold = reward - (reward / multiple);
        } else {
            currentGold = reward;
        }
        //累计金币(更新前)
        int sumBalanceGold = EmSPUtil.getInstance().getInt("C>oJMJunq9[LZ8", 0);
        //更新
        EmSPUtil.getInstance().putInt("C>oJMJunq9[LZ8", sumBalanceGold + currentGold);
        //兑换比例
        int rateValue = EmSPUtil.getInstance().getInt("Jk9sin8qQV)a+W",0);


        WeakReference<TextView> balance_tv = new WeakReference<>(balanceTextView);
        WeakReference<TextView> money_tv = new WeakReference<>(moneyTextView);
        // A zero rate cannot be divided by, so both the balance and the money views are hidden
        // instead.
        if (rateValue == 0){
            if (balance_tv.get() != null) {
                balance_tv.get().setVisibility(View.GONE);
            }
            if (money_tv.get() != null) {
                money_tv.get().setVisibility(View.GONE);
            }
            return;
        }

        BigDecimal divisor = new BigDecimal(rateValue);
        BigDecimal dividend = new BigDecimal(sumBalanceGold);
        // Example: a total of 12345 with rate 10000 gives 1.2345, which rounds half-up to 1.23 and
        // is shown as ≈1.23元.
        BigDecimal result = dividend.divide(divisor,2,BigDecimal.ROUND_HALF_UP);
        String str = result.toPlainString();

        balance_tv.get().setText(sumBalanceGold + "");
        money_tv.get().setText("≈" + str + "元");
    }


    public void setDataListener(OnDataResult dataResult) {
        // Listeners build up in the static list; adding the same one twice makes it fire twice on
        // dismiss.
        if (dataListeners == null) {
            dataListeners = new ArrayList<>();
        }
        dataListeners.add(dataResult);
    }

    public void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        // getDialog() is null until the fragment has created its dialog, so calling this again
        // while it is showing does nothing.
        if (getDialog() == null) {
            setArguments(bundle);
            show(fragmentManager, DIALOG_RESULT_DIALOG_TAG);
        }
    }

    /**
     * 数据回调
     */
    public interface OnDataResult {
        void result(DialogRewardPoJo pojo);
    }


    /**
     * Handler created with no looper argument, so it runs on the thread that builds it, here the
     * one running onCreateView, in one-second steps.
     */
    public static class BzzzikHandler extends Handler {
        private int time = 0;
        private OnBzzzikListener onBzzzikListener;

        private BzzzikHandler() {
            // The start value comes from stored settings and defaults to 4 when none is saved.
            time = EmSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", Integer.valueOf("4"));
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_BZZZIK:
                    // Example with 4: the first tick leaves 3 and the second leaves 2, each
                    // scheduling another tick. The third leaves 1, so WHAT_READY is scheduled and
                    // ready() runs three seconds after the first tick.
                    --time;
                    if (onBzzzikListener != null) {
                        onBzzzikListener.prepareNext(time);
                    }
                    //倒计时未结束则继续，否则准备关闭
                    sendEmptyMessageDelayed(time > 1 ? WHAT_BZZZIK : WHAT_READY, ONE_SECOND);
                    // Time reaches exactly 0 only when the start value is 1; the stored value is
                    // then reloaded for the next round.
                    if (time == 0) {
                        time = EmSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", Integer.valueOf("4"));
                    }
                    break;
                case WHAT_READY:
                    if (onBzzzikListener != null) {
                        onBzzzikListener.ready();
                    }
                    break;
            }
        }

        public void setOnBzzzikListener(OnBzzzikListener onBzzzikListener) {
            this.onBzzzikListener = onBzzzikListener;
        }

        public interface OnBzzzikListener {
            void ready();

            void prepareNext(int time);
        }
    }
}
