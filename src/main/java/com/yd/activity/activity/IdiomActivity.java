/*
 * Runs an idiom quiz screen. initMainData finds the views, sets up two four-column grids that do
 * not scroll and prepares the ad views, then asks the server for quiz data. requestIdiomInfo
 * stores the returned balance and passes the response to loadIdiomInfo. loadIdiomInfo fills the
 * counters, the demo grid and the answer panel, wires the hint buttons and asks for a native or
 * template ad. An answer chosen on the panel is sent to the server, and the reply decides whether
 * the next question comes from that reply or from a new request. Interstitials are loaded ahead of
 * time and shown only once they are ready and isClick is set.
 */
package com.yd.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.IdiomDemoAdapter;
import com.yd.activity.adapter.IdiomPanelAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDHintDialogFragment;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.idiom.IdiomDemoPoJo;
import com.yd.base.pojo.idiom.IdiomPoJo;
import com.yd.base.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.other.TaskResponsePoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.GridSpacingItemDecoration;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.widget.slide.YdSlideScrollView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ---------------------------------------------------------------------------------------<br/>
 * <b>功能：</b>成语答题<br/>
 */
public class IdiomActivity extends BaseCustomMainActivity implements ShowTabBarListener {

    /**
     * Both dialogs are created once and reused for every answer and hint. onDestroy dismisses them
     * and sets them to null, which the answer callback checks before use.
     */
    private HDRewardDialogFragment rewardDialogFragment = new HDRewardDialogFragment();
    private HDHintDialogFragment hintDialogFragment = new HDHintDialogFragment();

    private IdiomDemoAdapter idiomDemoAdapter;
    private IdiomPanelAdapter idiomPanelAdapter;

    private TextView headTextView;

    private TextView titleTextView;

    private TextView totalNumberTextView;
    private TextView descTextView;

    /**
     * Set by showInterstitial and cleared by requestInterstitialAd; onAdReady shows the ad only
     * while this is true, so an ad that finishes loading earlier waits until it is asked for.
     */
    public boolean isClick;

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_idiom;
    }

    @Override
    public int getTopBarColor() {
        // Alpha 00 makes the top bar fully transparent, so the page background shows through it.
        return Color.parseColor("#00000000");
    }

    @Override
    public void initMainData() {
        // The progress bar stays up until the first info request answers, because both of its
        // callbacks hide it.
        showProgressBar(true);
        YdSlideScrollView scrollView = (YdSlideScrollView) findViewById(R.id.scroll_view);
        initHead(scrollView, titleTextView);

        idiomDemoAdapter = new IdiomDemoAdapter();
        idiomPanelAdapter = new IdiomPanelAdapter();


        headTextView = (TextView) findViewById(R.id.head_tv);
        totalNumberTextView = (TextView) findViewById(R.id.total_number_tv);
        descTextView = (TextView) findViewById(R.id.desc_tv);

        ImageLoadManager.getInstance().loadImage("http://assets.example/task/backgruoud_idiom.png", findViewById(R.id.bg_iv));

        RecyclerView demoRecyclerView = (RecyclerView) findViewById(R.id.demo_rv);
        RecyclerView panelRecyclerView = (RecyclerView) findViewById(R.id.panel_rv);


        // Both grids use four columns; the demo grid gets a spacing value of 20 and the panel 30.
        setGridLayoutManager(20, demoRecyclerView, idiomDemoAdapter);
        setGridLayoutManager(30, panelRecyclerView, idiomPanelAdapter);

        // The ad views are looked up before the info request, because loadIdiomInfo and the ad
        // callbacks use them once the reply arrives.
        initAd();

        requestIdiomInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is dismissed only while it is visible, then set to null, so a reply that
        // arrives late sees null and stops.
        if (null != hintDialogFragment) {
            if (hintDialogFragment.isVisible()) {
                hintDialogFragment.dismiss();
            }
            hintDialogFragment = null;
        }

        if (null != rewardDialogFragment) {
            if (rewardDialogFragment.isVisible()) {
                rewardDialogFragment.dismiss();
            }
            rewardDialogFragment = null;
        }
    }

    /**
     * 加载插屏
     *
     * @param interstitialId 插屏页面
     */
    public void requestInterstitialAd(final String interstitialId) {
        isClick = false;
        // The interstitial is requested as a square one third of the screen width wide; for
        // example, 1080 pixels wide gives 360 by 360.
        int size = HDDataStorage.getInstance().getWidthPixel() / 3;
        final WeakReference<Activity> activityWeakReference = new WeakReference<>(this);

        if (!TextUtils.isEmpty(interstitialId) && null != activityWeakReference.get()) {
            getAdManager().requestInterstitial(activityWeakReference.get(), size, size, interstitialId);
            // The listener is installed after the request, and each of its three callbacks hides
            // the progress bar that showInterstitial may have shown.
            getAdManager().setOnInterstitialListener(new HDADManager.OnInterstitialListener() {
                @Override
                public void onAdReady() {
                    hideProgressBar();
                    if (isClick) {
                        getAdManager().showInterstitial();
                    }
                }

                @Override
                public void onAdFailed(YdError error) {
                    hideProgressBar();
                }

                @Override
                public void onAdClose() {
                    hideProgressBar();
                }
            });
        }
    }


    /**
     * 加载数据
     *
     * @param idiomResponsePoJo 数据
     */
    private void loadIdiomInfo(IdiomResponsePoJo idiomResponsePoJo) {
        final EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();

        // The code shows idiomTotalNumber as today's remaining attempts, idiomRemainNumber as the
        // total answered correctly, and rewardTotalNumber as the number of correct answers still
        // needed for a reward.
        final int rewardTotalNumber = idiomResponsePoJo.rewardTotalNumber;
        final int idiomTotalNumber = idiomResponsePoJo.idiomTotalNumber;
        final int idiomRemainNumber = idiomResponsePoJo.idiomRemainNumber;

        final TextView titleView = (TextView) findViewById(R.id.title_tv);
        final TextView goldView = (TextView) findViewById(R.id.gold_tv);
        final TextView goMainActivityView = (TextView) findViewById(R.id.go_main_activity_tv);
        final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_rl);


        // Main activity types 7 and 5 get the balance row and a shortcut, labelled "免费乘车 >" for 7
        // and "去赚钱 >" for 5. Any other type hides that row and shows the plain title.
        int currentActivityType = mainActivityType();

        // 类型 7 与 5 的主页显示余额和返回主页入口
        if (currentActivityType == 7 || currentActivityType == 5) {

            goldView.setText("我的" + HDDataStorage.getInstance().getCurrency() + "：" + idiomResponsePoJo.goldNum);
            goMainActivityView.setText(currentActivityType == 7 ? "免费乘车 >" : "去赚钱 >");
            goMainActivityView.setOnClickListener(OnClickToMainActivity(currentActivityType));

            // INVISIBLE rather than GONE keeps the title's space in the layout while the balance
            // row is shown.
            titleView.setVisibility(View.INVISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);


        }


        // This object is shared by several later steps. It carries the help text and the response
        // to both hint dialogs, and on a wrong answer it also receives the reply's ad before being
        // shown in the reward dialog.
        eventSuccessPoJo.tip = idiomResponsePoJo.activityHelp;
        eventSuccessPoJo.idiomResponsePoJo = idiomResponsePoJo;


        String headText = "今日剩余答题次数 " + idiomTotalNumber + " 次";
        headTextView.setText(headText);
        String totalNumberText = "累计答对：" + idiomRemainNumber;
        totalNumberTextView.setText(totalNumberText);

        String rewardDescText = "再答对 " + rewardTotalNumber + " 题领取奖励 >";
        // Example: rewardTotalNumber 3 shows "再答对 3 题领取奖励 >", while 0 shows just "领取奖励 >".
        final String descText = rewardTotalNumber == 0 ? "领取奖励 >" : rewardDescText;
        descTextView.setText(descText);


        final IdiomPoJo idiomPoJo = idiomResponsePoJo.idiomPoJo;

        //成语为空的时候,直接返回,不再加载下面内容
        if (null == idiomPoJo) return;


        final String id = idiomPoJo.id;
        String key = idiomPoJo.key;
        List<String> keys = idiomPoJo.keys;
        List<IdiomDemoPoJo> demoList = idiomPoJo.allotDemoData(4);

        // The demo grid gets the items from allotDemoData(4); the panel gets the option keys, plus
        // the question's key through setSuccessData.
        idiomDemoAdapter.setData(demoList);
        idiomPanelAdapter.setData(keys);
        idiomPanelAdapter.setSuccessData(key);

        // The isSuccess argument is not read. The chosen keyword is always sent with the stored
        // task position and the question id, and the reply's right flag picks the branch.
        idiomPanelAdapter.setKeyListener(new IdiomPanelAdapter.OnKey() {
            @Override
            public void isSuccess(boolean isSuccess, final String keyword) {
                showProgressBar();

                new HDHttpDataStorage().requestSubmitIdiom(HDDataStorage.getInstance().getTaskPosition(), id, keyword, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {


                    @Override
                    public void error(Exception e) {
                        hideProgressBar();
                        // When the request fails, the question is fetched again so the screen
                        // matches the server's state.
                        requestIdiomInfo();
                    }

                    @Override
                    public void resort(final EventSuccessPoJo resultPoJo) {
                        hideProgressBar();

                        // After onDestroy the reward dialog is null, so a late reply ends here
                        // without showing anything.
                        if (null == rewardDialogFragment) return;

                        final WeakReference<IdiomActivity> activityWeakReference = new WeakReference<>(IdiomActivity.this);

                        final WeakReference<HDRewardDialogFragment> dialogFragmentWeakReference = new WeakReference<>(rewardDialogFragment);

                        final Bundle bundle = new Bundle();

                        // On a right answer the reply's tip is replaced with "回答正确" and the reply
                        // itself is shown in the reward dialog. The next question is then taken
                        // from the reply when it carries one and fetched otherwise.
                        if (resultPoJo.right) {
                            resultPoJo.tip = "回答正确";

                            bundle.putSerializable("g7amR$PvJr8y+K", new WeakReference<>(resultPoJo).get());

                            dialogFragmentWeakReference.get().showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);

                            IdiomResponsePoJo nextResponse = resultPoJo.idiomResponsePoJo;
                            if (null != nextResponse) {
                                loadIdiomInfo(nextResponse);
                            } else {
                                requestIdiomInfo();
                            }

                        } else {

                            // On a wrong answer the shared event object receives the reply's ad
                            // and is shown in the reward dialog. The dialog's result listener then
                            // decides what loads next.
                            eventSuccessPoJo.adPoJo = resultPoJo.adPoJo;
                            bundle.putSerializable("/TThyat^z4g8oa", new WeakReference<>(eventSuccessPoJo).get());

                            rewardDialogFragment.showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);


                            rewardDialogFragment.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                                @Override
                                public void result(EventSuccessPoJo data) {
                                    IdiomResponsePoJo nextResponse = resultPoJo.idiomResponsePoJo;

                                    // The reply's next question is loaded directly only when the
                                    // dialog returns data with isVideoSuccess set and the reply
                                    // carries a next question. Every other case fetches the
                                    // question again.
                                    if (null != data && null != nextResponse) {

                                        if (!data.isVideoSuccess) {
                                            requestIdiomInfo();
                                            return;
                                        }

                                        loadIdiomInfo(nextResponse);
                                    } else {
                                        requestIdiomInfo();
                                    }
                                }
                            });

                        }


                    }
                });


            }
        });


        // The reward text and the help text both open the hint dialog with the same shared event
        // object, each under its own bundle key.
        descTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WeakReference<IdiomActivity> activityWeakReference = new WeakReference<>(IdiomActivity.this);

                final WeakReference<HDHintDialogFragment> dialogFragmentWeakReference = new WeakReference<>(hintDialogFragment);

                final Bundle bundle = new Bundle();
                bundle.putSerializable("&o2nnqU@vL2EFr", new WeakReference<>(eventSuccessPoJo).get());

                dialogFragmentWeakReference.get().showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);

            }
        });

        findViewById(R.id.help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final WeakReference<IdiomActivity> activityWeakReference = new WeakReference<>(IdiomActivity.this);

                final WeakReference<HDHintDialogFragment> dialogFragmentWeakReference = new WeakReference<>(hintDialogFragment);

                final Bundle bundle = new Bundle();
                bundle.putSerializable("LJc&mJ$QKCJB89", new WeakReference<>(eventSuccessPoJo).get());

                dialogFragmentWeakReference.get().showDialog(activityWeakReference.get().getSupportFragmentManager(), bundle);

            }
        });


        // The ad id comes from this response; nativeMedia is preferred over nativeTemplateMedia,
        // and with neither set no ad is requested.
        final AdPoJo adPoJo = idiomResponsePoJo.adPoJo;

        //为空的时候,直接返回,不展示原生广告
        if (null == adPoJo) return;


        final String nativeMedia = adPoJo.nativeMedia;
        final String nativeTemplateMedia = adPoJo.nativeTemplateMedia;

        if (!TextUtils.isEmpty(nativeMedia)) {

            requestNativeAD(nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {

            requestNativeTemplateAD(nativeTemplateMedia);
        }
    }

    /*广告部分代码*/

    private Button adButton;
    private TextView adDescTextView;
    private ImageView adImageView, adIconImageView;
    private TextView adTitleTextView;
    private RelativeLayout containerRelativeLayout;


    /**
     * Only looks up the ad views; they are filled later by loadNativeAd or replaced by template
     * content.
     */
    private void initAd() {
        containerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_container);
        adDescTextView = (TextView) findViewById(R.id.ad_desc_tv);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        adIconImageView = (ImageView) findViewById(R.id.icon_iv);
        adTitleTextView = (TextView) findViewById(R.id.ad_title_tv);
        adButton = (Button) findViewById(R.id.ad_btn);
    }

    /**
     * 加载原生广告数据
     *
     * @param ydNativePojo 原生数据
     */
    private void loadNativeAd(YdNativePojo ydNativePojo) {
        // Each field is applied only when it is not empty, so an empty icon, image, title,
        // description or button text leaves that view as it was.
        String icon = ydNativePojo.iconUrl;
        String image = ydNativePojo.imgUrl;
        String title = ydNativePojo.title;
        String desc = ydNativePojo.desc;
        String btn = ydNativePojo.btnText;

        WeakReference<Context> weakReferenceContext = new WeakReference<Context>(mContext);
        // Returns before touching any view when mContext is null.
        if (null == weakReferenceContext.get()) return;

        //判断图标
        if (!TextUtils.isEmpty(icon))
            ImageLoadManager.getInstance().loadImage(ydNativePojo.iconUrl, adIconImageView);

        //设置内容图片
        if (!TextUtils.isEmpty(image))
            ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageView);

        //设置标题
        if (!TextUtils.isEmpty(title)) adTitleTextView.setText(String.valueOf(ydNativePojo.title));

        //判断描述
        if (!TextUtils.isEmpty(desc)) adDescTextView.setText(String.valueOf(ydNativePojo.desc));

        //设置按钮文字
        if (!TextUtils.isEmpty(btn)) adButton.setText(String.valueOf(ydNativePojo.btnText));
    }

    /**
     * 加载原生广告
     *
     * @param nativeId 原生广告id
     */
    private void requestNativeAD(String nativeId) {
        if (TextUtils.isEmpty(nativeId)) return;

        getAdManager().requestNative(this, nativeId);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdDisplay(List<YdNativePojo> dataList) {

                // The container is made visible even when the list is empty. Only the first item
                // is bound, with the container and the button both registered as click targets,
                // and it is rendered before its text and images are filled in.
                containerRelativeLayout.setVisibility(View.VISIBLE);

                if (null != dataList && dataList.size() > 0) {

                    YdNativePojo ydNativePojo = dataList.get(0);

                    ydNativePojo.bindViewGroup(containerRelativeLayout);

                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(containerRelativeLayout);
                    clickViews.add(adButton);

                    ydNativePojo.bindClickViews(clickViews);

                    ydNativePojo.render();

                    //绑定信息
                    loadNativeAd(ydNativePojo);
                }


            }

            // A failed native ad leaves the container as it was.
            @Override
            public void onAdFailed(YdError error) {

            }
        });
    }

    /**
     * 获取到原生广告模板数据
     *
     * @param nativeTemplateId 原生id
     */
    private void requestNativeTemplateAD(String nativeTemplateId) {
        if (TextUtils.isEmpty(nativeTemplateId)) return;


        // The margin is the ad dimension plus the padding, truncated to int and then doubled. For
        // example, a 30.5 px dimension plus a 6 px padding gives 36.5, which becomes 36 and then a
        // 72 px margin.
        int dp = DensityUtils.dip2px(2.0f);

        //原生模板的左右边距:广告尺寸加内间距的两倍
        int margin = (int) (getResources().getDimension(R.dimen.hd_idiom_ad) + dp) * 2;

        containerRelativeLayout.setPadding(dp, dp, dp, dp);

        getAdManager().requestNativeTemplate(containerRelativeLayout, nativeTemplateId, margin, 1.32f);
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdDisplay(List<View> views) {
                // A template view replaces whatever the container held, and only the first view is
                // used; a failure hides the container.
                if (null != views && views.size() > 0) {
                    containerRelativeLayout.setVisibility(View.VISIBLE);
                    containerRelativeLayout.removeAllViews();
                    containerRelativeLayout.addView(views.get(0));
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                containerRelativeLayout.setVisibility(View.GONE);
            }
        });
    }


    /*广告部分代码结束*/


    /**
     * 设置网格布局
     *
     * @param margin           边距
     * @param recyclerView     RecyclerView
     * @param recyclerViewPoJo 适配器
     */
    public void setGridLayoutManager(int margin, RecyclerView recyclerView, RecyclerView.Adapter recyclerViewPoJo) {
        // Four columns, with vertical scrolling turned off so the grid does not scroll on its own
        // inside the page.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        recyclerView.setLayoutManager(layoutManager);//这个是显示的样式(1列/2列/GridView样式)
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, margin, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerViewPoJo);

    }


    /**
     * 请求数据
     */
    private void requestIdiomInfo() {

        // A failed request, or one that answers with null, only hides the progress bar. A non-null
        // reply refreshes the stored balance before the screen is redrawn.
        new HDHttpDataStorage().requestIdiomInfo(new HDHttpDataStorage.OnHttpDataListener<IdiomResponsePoJo>() {

            @Override
            public void error(Exception e) {
                hideProgressBar();
            }

            @Override
            public void resort(IdiomResponsePoJo idiomResponsePoJo) {
                hideProgressBar();
                if (null != idiomResponsePoJo) {
                    int goldNum = idiomResponsePoJo.goldNum;

                    //最新余额刷新
                    HDDataStorage.getInstance().putBalance(goldNum);

                    loadIdiomInfo(idiomResponsePoJo);
                }

            }
        });
    }

    /**
     * 上报视频任务
     *
     * @param taskPosition 任务位置
     * @param videoId      视频id
     */
    private void requestVideoReport(int taskPosition, String videoId) {
        // Reports the video with the type "video"; both callbacks ignore the outcome.
        new HDHttpDataStorage().requestVideoReport(taskPosition, videoId, "video", new HDHttpDataStorage.OnHttpDataListener<TaskResponsePoJo>() {
            @Override
            public void resort(TaskResponsePoJo data) {

            }

            @Override
            public void error(Exception e) {
            }
        });
    }


    @Override
    public void setTopBarViewContent(LinearLayout leftLinearLayout, LinearLayout centerLinearLayout, LinearLayout rightLinearLayout) {
        // The title view is created here and kept for initMainData; its text is made transparent
        // so the title does not show over the page.
        titleTextView = BaseTopBarView.contentTextView(this, "答题赢豪礼", centerLinearLayout);
        BaseTopBarView.backImageView(this, leftLinearLayout);

        titleTextView.setTextColor(Color.parseColor("#00000000"));
    }

    /**
     * 显示插屏
     */
    public void showInterstitial() {
        // isClick is set before showing, so if the ad is not ready yet, the progress bar covers
        // the wait and onAdReady shows the ad when loading finishes.
        isClick = true;
        if (!getAdManager().isInterstitialReady()) {
            showProgressBar(true);
        }
        getAdManager().showInterstitial();
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        // The activity acts as its own tab-bar listener.
        return this;
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }
}
