/*
 * Runs a ranking screen that shows the user's reward, a paged rank list and four tappable reward
 * slots. initMainData sets up the ad and list views and then calls requestTopN; its response goes
 * to loadData, which shows the reward or a sorry text, ties a rewarded video to submitButton,
 * fills the adapter and starts a one-second Timer that moves queued rewards from topNRewardPoJos
 * into free slots. Tapping a slot may play a video first, then reports through
 * requestReportTopNPage, whose response refills that slot from the same queue. Scrolling near the
 * list end loads more ranks through requestTopNPage, gated by canRequest and page. onResume starts
 * endless scale animations on the slots, and onDestroy stops the timer, animations, dialog and ad
 * manager.
 */
package com.yd.activity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.TopNAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TopNPoJo;
import com.yd.base.pojo.other.TopNRankPoJo;
import com.yd.base.pojo.other.TopNRewardPoJo;
import com.yd.base.pojo.other.TopNUserRankPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.MyLayoutAnimationHelper;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.slide.YdSlideScrollView;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 1.请求TopN接口
 * 2.加载数据（释放金币，等级列表等）
 * 3.请求TopN接口
 */
public class TopNActivity extends BaseCustomMainActivity implements ShowTabBarListener {
    /**
     * The slot-click video flow in onClickListener uses this instance directly, while loadData and
     * the native ad requests go through getAdManager().
     */
    private HDADManager adManager = new HDADManager();
    private RelativeLayout rewardRelativeLayout;
    private Button submitButton;
    private RecyclerView recyclerView;
    private TopNAdapter topNAdapter;
    private TextView jbjlTextView;
    private TextView sorryTextView;
    /**
     * Holds the four reward slots, in layout order, filled in initView. A slot's tag holds the
     * TopNRewardPoJo it shows; a null tag marks the slot as free for the timer in loadData.
     */
    private List<TextView> goldTextViews = new ArrayList<>();
    public TextView winTextView;
    private TextView titleTextView;
    private TextView goldTextView;                      //金币数量
    private HDRewardDialogFragment rewardDialogFragment;    //释放奖励对话框
    private List<TopNRewardPoJo> topNRewardPoJos;           //释放奖励集合
    /**
     * Gates paging: false while a page request is in flight or after the server reports no more
     * pages. Set back to true by a successful requestTopN or by a failed page request.
     */
    private boolean canRequest = true;
    /**
     * Next page number sent by requestTopNPage; it grows only when a page response reports isMore,
     * and requestTopN sets it back to 1.
     */
    private int page = 1;
    /**
     * The timer of the latest loadData call. Ticks compare themselves against it, so a replaced or
     * destroyed timer stops doing work even if a tick was already posted.
     */
    private Timer rewardTimer;

    /**
     * These two fields hold only the most recently created animation of each direction, so
     * onDestroy can cancel them.
     */
    private ScaleAnimation doubleScaleAnimation;
    private ScaleAnimation doubleScaleAnimation1;

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_activity_top_n;
    }

    @Override
    public int getTopBarColor() {
        return Color.parseColor("#00000000");
    }

    /**
     * initView must run before requestTopN, because the response callback fills views and the
     * adapter built there. The progress bar stays up until either requestTopN callback hides it.
     */
    @Override
    public void initMainData() {
        showProgressBar(true);
        initHead((YdSlideScrollView) findViewById(R.id.scroll_view), titleTextView);
        initAd();
        initView();
        requestTopN();
    }

    private RelativeLayout containerRelativeLayout;
    private TextView adDescTextView;
    private ImageView adImageView;
    private ImageView adIconImageView;
    private TextView adTitleTextView;
    private Button adButton;

    /**
     * Caches the native ad container and its child views, used later by requestNativeAD,
     * loadNativeAd and requestNativeTemplateAD.
     */
    private void initAd() {
        containerRelativeLayout = (RelativeLayout) findViewById(R.id.rl_container);
        adDescTextView = (TextView) findViewById(R.id.ad_desc_tv);
        adImageView = (ImageView) findViewById(R.id.ad_iv);
        adIconImageView = (ImageView) findViewById(R.id.icon_iv);
        adTitleTextView = (TextView) findViewById(R.id.ad_title_tv);
        adButton = (Button) findViewById(R.id.ad_btn);
    }

    private void initView() {
        // Created here so onDestroy can remove it from the list's callbacks.
        autoPollTask = new AutoPollTask();
        rewardDialogFragment = new HDRewardDialogFragment();
        winTextView = (TextView) findViewById(R.id.win_tv);
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_1));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_2));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_3));
        goldTextViews.add((TextView) findViewById(R.id.gold_tv_4));

        jbjlTextView = (TextView) findViewById(R.id.jbjl_tv);                 //金币的奖励
        // Placeholder text built from the inherited currency value; loadData replaces it with the
        // server description when the reward is nonzero.
        jbjlTextView.setText("恭喜获得" + currency + "奖励");
        sorryTextView = (TextView) findViewById(R.id.sorry_tv);
        rewardRelativeLayout = (RelativeLayout) findViewById(R.id.reward_rl);
        goldTextView = (TextView) findViewById(R.id.gold_tv);                 //金币的数量
        submitButton = (Button) findViewById(R.id.submit_btn);                //奖励按钮
        recyclerView = (RecyclerView) findViewById(R.id.rv);                  //回收列表
        topNAdapter = new TopNAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(topNAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loads more ranks once the last visible row passes count minus 3. Example: with
                // 20 rows, 17 > 6, so a load fires when the last visible index reaches 18 or 19.
                // Lists of 9 rows or fewer never page, since 9 - 3 = 6 is not above 6.
                // requestTopNPage also checks canRequest itself.
                if ((topNAdapter.getItemCount() - 3) > 6 && lastVisibleItem > topNAdapter.getItemCount() - 3 && canRequest) {
                    requestTopNPage();
                }
            }

        });
    }

    /**
     * Applies one TopN response to the screen: reward text, video button, reward dialog, rank
     * list, slot queue and timer, then the native ad. Called again by each requestTopN, including
     * the reloads after a video report or a successful reward dialog.
     */
    private void loadData(TopNPoJo topNPOJO) {
        boolean receive = topNPOJO.receive;                                 //是否释放奖励
        final String desc = topNPOJO.desc + "";              //奖励描述
        final EventSuccessPoJo eventSuccessPoJo = topNPOJO.eventSuccessPoJo;
        // Without event data nothing below runs: no reward text, video, list update, slot timer or
        // ad.
        if (eventSuccessPoJo == null) {
            return;
        }

        final int reward = eventSuccessPoJo.reward;
        float multiple = eventSuccessPoJo.multiple;
        final String callback = eventSuccessPoJo.callback;
        final String uuid = eventSuccessPoJo.uuid;

        // A nonzero reward shows the reward layout with the amount; zero shows the sorry text.
        // Both use the server description.
        if (reward != 0) {
            rewardRelativeLayout.setVisibility(View.VISIBLE);
            jbjlTextView.setText(desc);
            goldTextView.setText(reward + "");
        } else {
            sorryTextView.setVisibility(View.VISIBLE);
            sorryTextView.setText(desc);
        }

        // Video flow for submitButton: the button appears once a video is prepared, hides once the
        // reward is granted, and closing the video reports callback and uuid through
        // requestReport, which then reloads the screen.
        getAdManager().setOnVideoListener(new HDADManager.OnVideoListener() {
            @Override
            public void onAdFailed(YdError ydError) {

            }

            @Override
            public void onVideoPrepared() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onVideoReward() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdClose() {
                requestReport(submitButton, callback, uuid);
            }
        });

        // A video is preloaded only for a positive multiple when the reward has not already been
        // received; in every other case the button is hidden.
        if (multiple > 0 && !receive) {
            getAdManager().requestVideo(mActivity, eventSuccessPoJo.videoMedia);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        // When the reward was already received, the reward dialog opens with this event. Its
        // result either hides the button and reloads, on video success, or requests the video
        // again, which the listener above then handles.
        if (receive) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(eventSuccessPoJo).get());
            rewardDialogFragment.showDialog(getSupportFragmentManager(), bundle);
            rewardDialogFragment.setDataListener(new HDRewardDialogFragment.OnDataResult() {
                @Override
                public void result(EventSuccessPoJo eventSuccessPoJo) {
                    if (eventSuccessPoJo == null) {
                        return;
                    }
                    if (eventSuccessPoJo.isVideoSuccess) {
                        submitButton.setVisibility(View.GONE);
                        requestTopN();
                    } else {
                        getAdManager().requestVideo(mActivity, eventSuccessPoJo.videoMedia);
                    }
                }
            });
        }

        // If no video is loaded or it is not ready yet, an alert asks the user to retry instead of
        // playing.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdManager().getVideo() == null || !getAdManager().isVideoReady()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setMessage("正在准备视频，请稍后重试");
                    builder.setNegativeButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                getAdManager().showVideo();
            }
        });

        final String tip = topNPOJO.tip;
        winTextView.setText("" + tip);

        // The list is replaced only when both the user rank and its list are present; otherwise
        // the adapter keeps its previous rows.
        TopNUserRankPoJo userRankPoJo = topNPOJO.userRankPoJo;
        if (userRankPoJo != null) {
            List<TopNRankPoJo> topNRankPoJos = userRankPoJo.rankPoJos;
            if (topNRankPoJos != null) {
                topNAdapter.setData(topNRankPoJos);
            }
        }
        autoPollTask.run();

        // Resets all four slots before the new queue is drained. With a positive reward their
        // parents are GONE and take no space; otherwise they are INVISIBLE and keep their space.
        // Clearing the tags marks every slot as free.
        for (TextView goldTextView : goldTextViews) {
            if (reward > 0) {
                ((ViewGroup) goldTextView.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) goldTextView.getParent()).setVisibility(View.INVISIBLE);
            }
            goldTextView.setTag(null);
        }
        // The timer and requestReportTopNPage both consume this list from index 0, so it acts as a
        // shared queue.
        topNRewardPoJos = topNPOJO.topNRewardPoJos;

        // A new timer per response, with the previous one cancelled, so only the latest response's
        // queue is drained.
        final Timer timer = new Timer();
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        rewardTimer = timer;
        // 每秒把下一个待释放的奖励放到一个空闲的金币位置上，全部放完后停止
        final TimerTask pollTask = new TimerTask() {
            // The TimerTask runs on the timer thread, so all view work is posted to the UI thread.
            public void run() {
                final TimerTask task = this;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // A tick posted before its timer was replaced, or before onDestroy cleared the
                // field, returns here without touching the views.
                if (rewardTimer != timer) {
                    return;
                }
                //每隔一段时间，更新
                if (topNRewardPoJos.size() == 0) {
                    timer.cancel();
                    task.cancel();
                    return;
                }

                // The head of the queue is only read here; it is removed just when a free slot
                // takes it, so with all slots taken it waits for the next tick.
                TopNRewardPoJo topNRewardPoJo = topNRewardPoJos.get(0);
                String rewardText = topNRewardPoJo.reward;
                final int type = topNRewardPoJo.type;

                for (final TextView goldTextView : goldTextViews) {
                    if (goldTextView.getTag() != null) {
                        continue;
                    }
                    // Only type 0 always shows its reward text, and type 2 shows it only when
                    // isShowReward is set. Example: type 1 shows "?", and type 2 with isShowReward
                    // false also shows "?".
                    if (type != 0 && (type != 2 || !topNRewardPoJo.isShowReward)) {
                        rewardText = "?";
                    }
                    // Type 2 gets orange text and the red-package background below; all other
                    // types get white text on the gold coin background.
                    goldTextView.setTextColor(Color.parseColor(type == 2 ? "#FFBE58" : "#FFFFFF"));
                    goldTextView.setText(rewardText);
                    goldTextView.setTag(topNRewardPoJo);
                    // Each fill attaches a new listener, and the listener reads the slot's tag at
                    // click time.
                    goldTextView.setOnClickListener(onClickListener());
                    // Background and visibility are set in a posted UI-thread message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goldTextView.setBackgroundResource(type != 2 ? R.drawable.hd_top_n_gold : R.drawable.hd_walk_red_package);
                            ((ViewGroup) goldTextView.getParent()).setVisibility(View.VISIBLE);
                        }
                    });
                    // Dequeue only after placing the reward, and break so at most one reward is
                    // placed per tick.
                    topNRewardPoJos.remove(0);
                    break;
                }
                    }
                });
            }
        };

        // First tick after one second, then every second. Example: six queued rewards and four
        // free slots fill one slot per second for four seconds; the other two wait in the queue
        // until a tap refills a slot through requestReportTopNPage.
        if (topNRewardPoJos != null) {                  //旧的定时器已在上面取消
            timer.schedule(pollTask, 1000, 1000);
        }

        // Without ad data the method returns here, so the list layout animation at the end does
        // not play.
        AdPoJo adPoJo = eventSuccessPoJo.adPoJo;
        if (adPoJo == null) {
            return;
        }

        String nativeMedia = adPoJo.nativeMedia;
        String nativeTemplateMedia = adPoJo.nativeTemplateMedia;
        // A native ad code is preferred; the template ad is requested only when the native code is
        // empty.
        if (!TextUtils.isEmpty(nativeMedia)) {
            requestNativeAD(nativeMedia);
        } else if (!TextUtils.isEmpty(nativeTemplateMedia)) {
            requestNativeTemplateAD(nativeTemplateMedia);
        }

        MyLayoutAnimationHelper.getInstance().playLayoutAnimation(recyclerView, MyLayoutAnimationHelper.ACTION_TOP);
    }

    public class AutoPollTask implements Runnable {
        private static final long TIME_AUTO_POLL = 2000;

        public void run() {
            RecyclerView recyclerView = TopNActivity.this.recyclerView;
        }
    }

    private AutoPollTask autoPollTask;

    //加载原生
    private void loadNativeAd(YdNativePojo ydNativePojo) {
        String iconUrl = ydNativePojo.iconUrl;
        String imgUrl = ydNativePojo.imgUrl;
        String title = ydNativePojo.title;
        String desc = ydNativePojo.desc;
        String btnText = ydNativePojo.btnText;

        final WeakReference<Context> contextWeakReference = new WeakReference<>(mContext);
        if (contextWeakReference.get() == null) {
            return;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoadManager.getInstance().loadImage(ydNativePojo.iconUrl, adIconImageView);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoadManager.getInstance().loadImage(ydNativePojo.imgUrl, adImageView);
        }
        if (!TextUtils.isEmpty(title)) {
            adTitleTextView.setText(String.valueOf(ydNativePojo.title));
        }
        if (!TextUtils.isEmpty(desc)) {
            adDescTextView.setText(String.valueOf(ydNativePojo.desc));
        }
        if (!TextUtils.isEmpty(btnText)) {
            adButton.setText(String.valueOf(ydNativePojo.btnText));
        }
    }

    /**
     * Builds the click handler for a reward slot; a new handler is made each time a slot is
     * filled.
     */
    private View.OnClickListener onClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tag was set by the timer or by requestReportTopNPage to the reward shown in
                // this slot.
                TopNRewardPoJo topNRewardPoJo = (TopNRewardPoJo) view.getTag();
                final String openId = topNRewardPoJo.openId;

                // With nothing left in the queue, this slot cannot be refilled, so it is disabled,
                // its animation cleared and its parent hidden. A failed report in
                // requestReportTopNPage enables and shows it again.
                if (topNRewardPoJos.size() == 0) {
                    view.setEnabled(false);
                    //取消动画
                    view.clearAnimation();
                    view.setAnimation(null);
                    view.invalidate();
                    ((FrameLayout) view.getParent()).setVisibility(View.INVISIBLE);
                }

                final AdPoJo adPoJo = topNRewardPoJo.adPoJo;
                // A type 2 reward with ad data plays a video first and reports when the video
                // closes; all other rewards report at once.
                if (adPoJo != null && topNRewardPoJo.type == 2) {
                    showProgressBar(true);
                    // Replaces any listener set earlier on this manager. The progress bar stays
                    // until the load fails or the video is shown.
                    adManager.setOnVideoListener(new HDADManager.OnVideoListener() {
                        @Override
                        public void onAdFailed(YdError ydError) {
                            hideProgressBar();
                        }

                        @Override
                        public void onVideoPrepared() {
                            // Shows the video and hides the progress bar on the UI thread after a
                            // 10 ms pause on a separate thread.
                            new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException ignored) {

                                                }

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adManager.showVideo();
                                                        hideProgressBar();
                                                    }
                                                });
                                            }
                                        }
                            ).start();
                        }

                        @Override
                        public void onVideoReward() {

                        }

                        @Override
                        public void onAdClose() {
                            // The report is sent on close whether or not the reward callback
                            // fired.
                            requestReportTopNPage(openId, view);
                        }
                    });
                    adManager.requestVideo(mActivity, adPoJo.videoMedia);
                } else {
                    requestReportTopNPage(openId, view);
                }
            }
        };
    }

    /**
     * Clearing rewardTimer as well as cancelling it makes any tick already posted to the UI thread
     * fail its timer check and return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        if (recyclerView != null) {
            recyclerView.removeCallbacks(autoPollTask);
        }
        if (autoPollTask != null) {
            autoPollTask = null;
        }

        if (doubleScaleAnimation != null) {
            doubleScaleAnimation.cancel();
            doubleScaleAnimation = null;
        }

        if (doubleScaleAnimation1 != null) {
            doubleScaleAnimation1.cancel();
            doubleScaleAnimation1 = null;
        }

        if (rewardDialogFragment != null) {
            // Dismisses the dialog only while it is visible, then drops the reference.
            if (rewardDialogFragment.isVisible()) {
                rewardDialogFragment.dismiss();
            }
            rewardDialogFragment = null;
        }

        if (adManager != null) {
            adManager.destroy();
        }
    }

    /**
     * initMainData passes titleTextView to initHead, so it uses the view stored here. The title
     * starts with a fully transparent color.
     */
    @Override
    public void setTopBarViewContent(LinearLayout topBarLeftBox, LinearLayout topBarCenterBox, LinearLayout topBarRightBox) {
        //中间设置文字，左边设置返回按钮
        titleTextView = BaseTopBarView.contentTextView(this, "排行榜", topBarCenterBox);
        BaseTopBarView.backImageView(this, topBarLeftBox);
        titleTextView.setTextColor(Color.parseColor("#00000000"));
    }

    //金币动画，重复运行
    private ScaleAnimation getDoubleScaleAnimation(final TextView view) {
        float px = view.getWidth() / 2f;
        float py = view.getHeight() / 2f;
        doubleScaleAnimation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, ScaleAnimation.ABSOLUTE, px,
                ScaleAnimation.ABSOLUTE, py);
        doubleScaleAnimation.setDuration(1000);
        doubleScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<TextView> reference = new WeakReference<>(view);
                WeakReference<ScaleAnimation> scaleAnimationWeakReference = new WeakReference<>(getDoubleScaleAnimation1(view));
                if (reference.get() == null || scaleAnimationWeakReference.get() == null) {
                    return;
                }
                reference.get().startAnimation(scaleAnimationWeakReference.get());
            }
        });
        return doubleScaleAnimation;
    }

    /**
     * Mirror of getDoubleScaleAnimation, shrinking from 1 to 0.7 over 1000 ms around the view
     * centre, and its end starts the growing animation again.
     */
    private ScaleAnimation getDoubleScaleAnimation1(final TextView view) {
        float px = view.getWidth() / 2f;
        float py = view.getHeight() / 2f;
        doubleScaleAnimation1 = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, ScaleAnimation.ABSOLUTE, px,
                ScaleAnimation.ABSOLUTE, py);
        doubleScaleAnimation1.setDuration(1000);
        doubleScaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                WeakReference<TextView> reference = new WeakReference<>(view);
                WeakReference<ScaleAnimation> scaleAnimationWeakReference = new WeakReference<>(getDoubleScaleAnimation(view));
                if (reference.get() == null || scaleAnimationWeakReference.get() == null) {
                    return;
                }
                reference.get().startAnimation(scaleAnimationWeakReference.get());
            }
        });
        return doubleScaleAnimation1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each slot's running animation is cleared first, so resuming does not stack a second
        // pulse on top of it.
        for (final TextView textView : goldTextViews) {
            textView.clearAnimation();
            textView.startAnimation(getDoubleScaleAnimation(textView));
        }
    }

    //请求到服务器的逻辑
    private void requestTopN() {
        // Always requests the first page, then resets page to 1 once a response arrives.
        new HDHttpDataStorage().requestTopN(HDDataStorage.getInstance().getTaskPosition(), 1, new HDHttpDataStorage.OnHttpDataListener<TopNPoJo>() {
            @Override
            public void resort(final TopNPoJo topNPoJo) {
                hideProgressBar();
                if (topNPoJo == null) {
                    LogUtil.printE("get top n interface object is null");
                    return;
                }
                page = 1;
                canRequest = true;
                loadData(topNPoJo);
            }

            @Override
            public void error(Exception e) {
                if (e != null) {
                    LogUtil.printE(e.getMessage());
                }
                hideProgressBar();
            }
        });
    }

    /**
     * Appends the next page of ranks to the adapter; it runs at most one request at a time.
     */
    private void requestTopNPage() {
        if (!canRequest) {
            return;
        }
        // Cleared before the request so scroll events during the request cannot start a duplicate.
        canRequest = false;
        new HDHttpDataStorage().requestTopNPage(page, new HDHttpDataStorage.OnHttpDataListener<TopNUserRankPoJo>() {
            @Override
            public void resort(final TopNUserRankPoJo topNUserRankPoJo) {
                if (topNUserRankPoJo == null) {
                    LogUtil.printE("get top n interface object is null");
                    hideProgressBar();
                    canRequest = true;
                    return;
                }
                // isMore false keeps paging off until the next requestTopN; page grows only when
                // more pages exist.
                canRequest = topNUserRankPoJo.isMore;
                if (canRequest) {
                    page++;
                }
                topNAdapter.addRankPoJos(topNUserRankPoJo.rankPoJos);
            }

            @Override
            public void error(Exception e) {
                if (e != null) {
                    LogUtil.printE(e.getMessage());
                }
                hideProgressBar();
                canRequest = true;
            }
        });
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    /**
     * Reports the tapped reward's openId. On success it shows the reward dialog and refills the
     * same slot with the next queued reward, using the same text masking and colors as the timer,
     * and removes it from the queue. With an empty queue the slot stays as the click handler left
     * it. On failure the slot is enabled and shown again, and its tag still holds the old reward,
     * so a new tap retries the same openId.
     */
    private void requestReportTopNPage(final String openId, final View view) {

        new HDHttpDataStorage().requestReportTopNPage(HDDataStorage.getInstance().getTaskPosition(), openId, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(eventSuccessPoJo).get());
                rewardDialogFragment.showDialog(getSupportFragmentManager(), bundle);
                if (topNRewardPoJos.size() == 0) {
                    return;
                }
                TopNRewardPoJo topNRewardPoJo = topNRewardPoJos.get(0);
                String rewardText = topNRewardPoJo.reward;
                int type = topNRewardPoJo.type;
                if (type != 0 && (type != 2 || !topNRewardPoJo.isShowReward)) {
                    rewardText = "?";
                }
                // Set directly, unlike the timer path, which posts the background change.
                view.setBackgroundResource(type != 2 ? R.drawable.hd_top_n_gold : R.drawable.hd_walk_red_package);
                ((TextView) view).setTextColor(Color.parseColor(type == 2 ? "#FFBE58" : "#FFFFFF"));
                ((TextView) view).setText(rewardText);
                view.setTag(topNRewardPoJo);
                view.setOnClickListener(onClickListener());
                topNRewardPoJos.remove(0);
            }

            @Override
            public void error(Exception e) {
                view.setEnabled(true);
                ((FrameLayout) view.getParent()).setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    //请求原生广告
    private void requestNativeAD(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return;
        }
        getAdManager().requestNative(this, adCode);
        getAdManager().setOnNativeListener(new HDADManager.OnNativeListener() {
            @Override
            public void onAdFailed(YdError adError) {
            }

            @Override
            public void onAdDisplay(List<YdNativePojo> data) {
                containerRelativeLayout.setVisibility(View.VISIBLE);
                if (data != null && data.size() > 0) {
                    YdNativePojo ydNativePojo = data.get(0);
                    ydNativePojo.bindViewGroup(containerRelativeLayout);
                    List<View> clickView = new ArrayList<>();
                    clickView.add(containerRelativeLayout);
                    clickView.add(adButton);
                    ydNativePojo.bindClickViews(clickView);
                    ydNativePojo.render();
                    loadNativeAd(ydNativePojo);
                }
            }
        });
    }

    private void requestNativeTemplateAD(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return;
        }
        // Example: at density 3, pix is 6 and margin is (30 + 6) × 2 = 72 px, i.e. 24 dp.
        int pix = DensityUtils.dip2px(2f);
        // Padding of 2 dp on each side, and a margin of twice (10 dp + padding) passed to the
        // template request.
        int margin = (DensityUtils.dip2px(10f) + pix) * 2;
        containerRelativeLayout.setPadding(pix, pix, pix, pix);
        getAdManager().requestNativeTemplate(containerRelativeLayout, adCode, margin, 1.32f);
        // A failed template load hides the container; a successful one replaces its children with
        // the first returned view.
        getAdManager().setOnNativeTemplateListener(new HDADManager.OnNativeTemplateListener() {
            @Override
            public void onAdFailed(YdError adError) {
                containerRelativeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplay(List<View> data) {
                if (data != null && data.size() > 0) {
                    containerRelativeLayout.setVisibility(View.VISIBLE);
                    containerRelativeLayout.removeAllViews();
                    containerRelativeLayout.addView(data.get(0));
                }
            }
        });
    }

    /**
     * Reports a finished video with the event's callback and uuid. The button is disabled during
     * the request to block repeats; on success a new reward dialog opens, the button is hidden and
     * requestTopN reloads the screen, and on failure the button is enabled again.
     */
    private void requestReport(final Button button, String callback, String uuid) {
        button.setEnabled(false);
        new HDHttpDataStorage().requestSignVideoReport(callback, uuid, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo eventSuccessPoJo) {
                WeakReference<FragmentActivity> fragmentActivityWeakReference = new WeakReference<>((FragmentActivity) mContext);
                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(eventSuccessPoJo).get());
                rewardDialog.showDialog(fragmentActivityWeakReference.get().getSupportFragmentManager(), bundle);
                button.setVisibility(View.GONE);
                requestTopN();
            }

            @Override
            public void error(Exception e) {
                button.setEnabled(true);
            }
        });
    }
}
