/*
 * Shows the result of a withdrawal request passed in through the intent, stores the returned
 * balance, and fills an ad area below it. initData reads the PayResultPoJo and writes its fields
 * into the labels. It then picks one ad path: a native ad whose first item is bound to the
 * container and drawn into the ad views by loadNativeAd, or a template ad whose first view is
 * placed into the container. The native path also starts a repeating pulse on the notice view, and
 * onDestroy cancels that pulse. Pause and resume report page events to analytics.
 */
package com.yd.activity.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.deal.PayResultPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DrawPlanDealActivity extends BaseCustomActivity implements ShowTabBarListener {

    private View noticeView;
    private RelativeLayout adRelativeLayout;
    private RelativeLayout adContainerRelativeLayout;
    private ImageView adIconImageView;
    private TextView adTitleTextView;
    private ImageView adImageView;
    private Button adButton;
    private TextView adDescTextView;

    /**
     * Each getter call builds a new animation into these fields, so onDestroy cancels only the
     * most recently built ones.
     */
    private Animation noticeAlphaAnimation;
    private Animation noticeScaleAnimation;
    private AnimationSet noticeAnimationSet;

    private Animation getNoticeAlphaAnimation() {
        // Fades from 70% to 20% opacity and repeats without end.
        noticeAlphaAnimation = new AlphaAnimation(0.7f, 0.2f);
        noticeAlphaAnimation.setDuration(2000);//设置动画持续时间
        noticeAlphaAnimation.setRepeatCount(Animation.INFINITE);
        noticeAlphaAnimation.setInterpolator(new AccelerateInterpolator());

        return noticeAlphaAnimation;
    }

    /**
     * 设置缩放动画
     **/
    private Animation getNoticeScaleAnimation() {
        // The pivot comes from the view's current size, which is why this runs inside the posted
        // runnable rather than before layout. For example, a 300x100 view gives a pivot of (150,
        // 50), so it stretches horizontally from 80% to full width about its centre while its
        // height stays fixed.
        float pivotXValue = noticeView.getWidth() / 2f;
        float pivotYValue = noticeView.getHeight() / 2f;
        noticeScaleAnimation = new ScaleAnimation(0.8f, 1.0f, 1.0f, 1.0f, Animation.ABSOLUTE, pivotXValue, Animation.ABSOLUTE, pivotYValue);
        noticeScaleAnimation.setDuration(2000);//设置动画持续时间
        noticeScaleAnimation.setInterpolator(new AccelerateInterpolator());
        noticeScaleAnimation.setRepeatCount(Animation.INFINITE);
        return noticeScaleAnimation;
    }

    private void loadNativeAd(final YdNativePojo ydNativePojo) {
        // Both references are read right away, so this only checks that the context and notice
        // view are non-null before posting.
        final WeakReference<Context> contextWeakReference = new WeakReference<>(mContext);
        final WeakReference<View> noticeWeakReference = new WeakReference<>(noticeView);
        if (contextWeakReference.get() != null && noticeWeakReference.get() != null) {
            // Posting to the notice view queues the view updates and animation on its message
            // queue, after any pending layout.
            noticeWeakReference.get().post(new Runnable() {
                @Override
                public void run() {
                    ImageLoadManager.getInstance().loadImage(ydNativePojo.iconUrl, adIconImageView);
                    ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageView);
                    // String.valueOf turns a null title, description or button text into the
                    // literal text "null".
                    adTitleTextView.setText(String.valueOf(ydNativePojo.title));
                    adDescTextView.setText(String.valueOf(ydNativePojo.desc));
                    adButton.setText(String.valueOf(ydNativePojo.btnText));

                    // Passing true makes the children use the set's interpolator instead of their
                    // own AccelerateInterpolator.
                    noticeAnimationSet = new AnimationSet(true);
                    noticeAnimationSet.addAnimation(getNoticeScaleAnimation());
                    noticeAnimationSet.addAnimation(getNoticeAlphaAnimation());
                    // The duration set here is pushed down to both children, so each cycle lasts
                    // 500 ms rather than the 2000 ms set in the getters.
                    noticeAnimationSet.setDuration(500);// 设置动画持续的时间
                    noticeView.startAnimation(noticeAnimationSet);
                    noticeView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestNativeAD(final String nativeMedia) {
        // An empty or null media id skips the request, and no listener is registered.
        if (TextUtils.isEmpty(nativeMedia)) {
            return;
        }
        getAdManager().requestNative(this, nativeMedia);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> ydNativePojoList) {
                // The outer ad area becomes visible only when the list has items. Only the first
                // item is bound, and both the container and the button take clicks.
                if (ydNativePojoList != null && ydNativePojoList.size() > 0) {
                    adRelativeLayout.setVisibility(View.VISIBLE);
                    final YdNativePojo ydNativePojo = ydNativePojoList.get(0);
                    // The ad item is given the container and both click targets before render, and
                    // only then are the text and image views filled.
                    ydNativePojo.bindViewGroup(adContainerRelativeLayout);
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(adContainerRelativeLayout);
                    clickViews.add(adButton);
                    ydNativePojo.bindClickViews(clickViews);
                    ydNativePojo.render();
                    loadNativeAd(ydNativePojo);
                }
            }

            @Override
            public void onAdFailed(YdError message) {

            }
        });
    }

    private void requestNativeTemplateAD(String nativeTemplateMedia) {
        if (TextUtils.isEmpty(nativeTemplateMedia)) {
            return;
        }
        // Each dimension is truncated to whole pixels before doubling. For example, 12.5 px plus
        // 8.4 px gives 24 + 16 = 40 px of total horizontal margin passed to the template request.
        int margin = (int) getResources().getDimension(R.dimen.hd_dialog_notice_red) * 2;
        margin += (int) getResources().getDimension(R.dimen.hd_draw_money_plan_ad) * 2;
        getAdManager().requestNativeTemplate(adContainerRelativeLayout, nativeTemplateMedia, margin, 1.32f);
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> ydADViewList) {

                if (ydADViewList != null && ydADViewList.size() > 0) {
                    adRelativeLayout.setVisibility(View.VISIBLE);
                    adContainerRelativeLayout.setVisibility(View.VISIBLE);
                    // Clearing first means a repeated display replaces the old ad view instead of
                    // stacking a second one.
                    adContainerRelativeLayout.removeAllViews();
                    adContainerRelativeLayout.addView(ydADViewList.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError message) {
                // Only the inner container is hidden; the outer ad area keeps whatever visibility
                // it already had.
                adContainerRelativeLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_draw_money_plan;
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    @Override
    public void initData() {
        noticeView = findViewById(R.id.notice);
        adRelativeLayout = (RelativeLayout) findViewById(R.id.ad_ll);
        adContainerRelativeLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adIconImageView = (ImageView) findViewById(R.id.ad_icon_iv);
        adTitleTextView = (TextView) findViewById(R.id.ad_title_tv);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        adButton = (Button) findViewById(R.id.ad_btn);
        adDescTextView = (TextView) findViewById(R.id.ad_desc_tv);

        TextView typeTextView = (TextView) findViewById(R.id.txfs_type_tv);
        TextView coinTextView = (TextView) findViewById(R.id.txje_type_tv);
        TextView detailTextView = (TextView) findViewById(R.id.yjdz_type_tv);
        TextView singleTextView = (TextView) findViewById(R.id.desc_tv);
        // Without a result object the screen closes at once, and none of the labels or ads are
        // set.
        PayResultPoJo pojo = (PayResultPoJo) getIntent().getSerializableExtra("dbw9+gvYU3uP@N");
        if (pojo == null) {
            onBackPressed();
            return;
        }
        int cash = pojo.balance;
        // The returned balance is saved to HDDataStorage before any view is filled.
        HDDataStorage.getInstance().putBalance(cash);

        AdPoJo adPoJo = pojo.adPoJo;
        String adMedia = pojo.adMedia;
        String detail = pojo.offerTime;
        String type = pojo.payWay;
        String statement = pojo.desc;
        // The withdrawn amount is shown with a fixed unit suffix appended after a space.
        String coin = pojo.num + " 元";
        typeTextView.setText(type);
        coinTextView.setText(coin);
        detailTextView.setText(detail);
        singleTextView.setText(statement);
        // With no ad config, this falls back to adMedia through the native path. It returns early,
        // so the analytics event is sent here on this path.
        if (adPoJo == null) {
            requestNativeAD(adMedia);
            baiDuAnalyseEvent("WithdrawalSuccess", "提现成功");
            return;
        }
        String ydnMedia = adPoJo.nativeMedia;
        String ydnTemplateMedia = adPoJo.nativeTemplateMedia;
        // A native media id takes priority over a template id. If both are empty no ad is
        // requested, but the analytics event below is still sent.
        if (!TextUtils.isEmpty(ydnMedia)) {
            requestNativeAD(ydnMedia);
        } else if (!TextUtils.isEmpty(ydnTemplateMedia)) {
            requestNativeTemplateAD(ydnTemplateMedia);
        }

        //埋点统计
        baiDuAnalyseEvent("WithdrawalSuccess", "提现成功");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each animation is cancelled and released so the infinite repeats stop once the screen is
        // gone.
        if (noticeAnimationSet != null) {
            noticeAnimationSet.cancel();
            noticeAnimationSet = null;
        }
        if (noticeAlphaAnimation != null) {
            noticeAlphaAnimation.cancel();
            noticeAlphaAnimation = null;
        }
        if (noticeScaleAnimation != null) {
            noticeScaleAnimation.cancel();
            noticeScaleAnimation = null;
        }
    }

    @Override
    public void onPause() {
        // The base class handles pause first, and then the page-pause event is reported.
        super.onPause();
        //埋点统计
        baiDuAnalyseCustomPause("提现审核中页面被暂停");
    }

    @Override
    public void onResume() {
        // The base class resumes first, and then the page-resume event is reported.
        super.onResume();
        //埋点统计
        baiDuAnalyseCustomResume("提现审核中页面绘制完成");
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return DrawPlanDealActivity.this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        ImageView imageView = BaseTopBarView.backImageView(this, leftView);
        // This screen swaps in a different back icon and shows its title in black text.
        imageView.setImageResource(R.drawable.yd_base_back_selector1);
        TextView nameTextView = BaseTopBarView.contentTextView(this, "提现进度", centerView);
        nameTextView.setTextColor(getResources().getColor(R.color.black));
    }
}
