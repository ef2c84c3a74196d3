/*
 * Shows a vertically paged feed in which each item is either a streamed video with a small banner
 * ad under it or a full-page ad slot. requestVideo fetches pages through EmApiHelper,
 * getDataSuccess keeps only the two usable item types in results, and MyAdapter binds them. The
 * pager listener on MyLayoutManager then plays or pauses videos, requests ads for the selected
 * page and triggers the next page near the end of the list. After the first page loads,
 * requestTask fetches a task whose countdown, when finished, reports a reward and may request a
 * new task for the page now on screen. curPos, requestTaskPos, isNeedReqTask and taskPojo are
 * shared between the pager callbacks and the task callbacks, and the ad lists are kept so onResume
 * and onDestroy can reach them.
 */
package com.yd.em.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.yd.base.interfaces.AdViewDrawVideoListener;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.em.EmConfig;
import com.yd.em.EmTaskManager;
import com.yd.em.R;
import com.yd.em.h5.OnRewardListener;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestNewsListener;
import com.yd.em.rest.OnRequestTaskListener;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.em.widget.loading.EmLoadingView;
import com.yd.ydsdk.YdDrawVideo;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;

import com.bumptech.glide.Glide;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen entry point is launch, because apart from location_id every request parameter is read
 * from static EmConfig fields rather than from the intent.
 */
public class EmVideoDetailActivity extends FragmentActivity {

    private static final String TAG = "--------------->";

    private EmCountDownView countDownView;
    private ImageView ivReward;
    private String locationId;

    /**
     * Filtered feed items in the order they were received; the adapter and the pager callbacks
     * both index into this list by position, and new pages are only ever appended.
     */
    private List<NewsPojo> results;
    private MyAdapter adapter;
    private RecyclerView mRecyclerView;
    private MyLayoutManager myLayoutManager;
    private RelativeLayout rlError;
    /**
     * The video view last started by playVideo; onPause pauses it and onResume restarts it, so it
     * must point at the page currently on screen.
     */
    private VideoView curVideoView;
    /**
     * Copied from the latest feed response; while false, loadNextPage does nothing.
     */
    private boolean hasNext;
    /**
     * Raised before a next-page request and lowered again if that request fails, so the same page
     * number is asked for again on the next attempt.
     */
    private int pageNumber = 1;
    /**
     * Guards against overlapping next-page requests; both callbacks of requestVideo(2) clear it.
     */
    private boolean isLoadingNext;
    /**
     * Paging cursor sent with every feed request; recordRowId replaces it only when a page
     * contains a usable rowKey.
     */
    private String startKey = "";

    /**
     * 是否需要请求任务
     */
    private boolean isNeedReqTask;

    /**
     * 当前位置
     */
    private int curPos;

    /**
     * 请求任务的位置
     */
    private int requestTaskPos;

    /**
     * 任务数据
     */
    private TaskPojo taskPojo;
    /**
     * Native ads in both of these lists are destroyed in onDestroy; only the video list is resumed
     * in onResume.
     */
    private List<YdNative> nativeAdList; // 原生广告集合
    private List<YdNative> nativeVideoList; // 原生视频集合
    private List<YdTemplate> templateAdList; // 模板广告集合

    /**
     * Writes newsType, taskId, the user id and channelId into EmConfig before starting the
     * activity. A screen opened any other way runs with whatever values EmConfig already holds.
     */
    public static void launch(Context context, int newsType, String taskId, String userId, String locationId, String channelId) {
        EmConfig.newsType = newsType;
        EmConfig.taskId = taskId;

        Intent intent = new Intent(context, EmVideoDetailActivity.class);
        intent.putExtra("location_id", locationId);
        EmConfig.setUserId(userId);
        EmConfig.channelId = channelId;
        context.startActivity(intent);
    }

    /**
     * Wraps the base context so that AUDIO_SERVICE lookups are answered by the application
     * context, while every other service lookup goes to the normal base context. Any AudioManager
     * obtained through this activity, including the one VideoView uses, is therefore tied to the
     * application instead of the activity.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * Increments pageNumber before issuing the request; the failure branch of requestVideo undoes
     * this, so an unsuccessful page does not skip a number.
     */
    public void loadNextPage() {
        if (hasNext && !isLoadingNext) {
            isLoadingNext = true;
            pageNumber++;
            requestVideo(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmConfig.init(getApplicationContext());
        setContentView(R.layout.em_activity_video_detail);
        // initView must run first because it creates myLayoutManager, which initListener registers
        // on.
        initView();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the video page is paused here; native video ads are not paused, but onResume does
        // call resume on them.
        if (curVideoView != null) {
            curVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (curVideoView != null) {
            curVideoView.start();
        }

        if (nativeVideoList != null) {
            for (YdNative ydNative : nativeVideoList) {
                ydNative.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown before destroying it, and nulls the field so later callbacks that go
        // through setCountDownViewVisibility or startCountDownView see it as gone.
        if (countDownView != null) {
            countDownView.stopCountdown();
            countDownView.destroy();
            countDownView = null;
        }

        if (curVideoView != null) {
            curVideoView = null;
        }

        // Detaches all item views, so the VideoViews and ad containers they hold are no longer
        // attached to the list.
        mRecyclerView.removeAllViews();

        if (nativeAdList != null) {
            for (YdNative ydNative : nativeAdList) {
                ydNative.destroy();
            }
        }

        if (nativeVideoList != null) {
            for (YdNative ydNative : nativeVideoList) {
                ydNative.destroy();
            }
        }
    }

    private void initView() {
        // results is created before the adapter is attached, so getItemCount can already read it
        // when the list first lays out.
        results = new ArrayList<>();

        locationId = getIntent().getStringExtra("location_id");
        mRecyclerView = (RecyclerView) this.findViewById(R.id.recycler);

        countDownView = this.findViewById(R.id.countDownView);
        ivReward = this.findViewById(R.id.iv_reward);

        rlError = (RelativeLayout) this.findViewById(R.id.rl_error);
        // Tapping the error layout retries the first-page request with the current pageNumber and
        // startKey.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVideo(1);
            }
        });

        myLayoutManager = new MyLayoutManager(this, OrientationHelper.VERTICAL, false);
        adapter = new MyAdapter();
        mRecyclerView.setLayoutManager(myLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Requests the first page only after the layout manager and adapter are attached, so the
        // results can be shown as soon as they arrive.
        requestVideo(1); // 开始加载数据
    }

    private void initListener() {
        // Pager callbacks drive everything that depends on which page is visible: pausing,
        // playing, ad requests, paging and task re-requests.
        myLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                // The released page is taken as child 0 of the RecyclerView when moving forward
                // and as child 1 when moving back, matching the index convention of the release
                // methods.
                int index;
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }

                NewsPojo newsPojo = results.get(position);
                if (newsPojo.type.equals("videoStream")) {
                    releaseVideoStream(index);
                } else if (newsPojo.type.equals("videoads")) {
                    releaseVideoAd(index);
                }
            }

            @Override
            public void onPageSelected(boolean isNext, int position, boolean isBottom) {
                curPos = position;
                NewsPojo newsPojo = results.get(position);
                if (newsPojo.type.equals("videoStream")) {
                    playVideo(newsPojo.detailUrl, newsPojo.title);
                } else if (newsPojo.type.equals("videoads")) {
                    // When the layout manager reports isBottom, an ad page is left as it is and no
                    // new ad is requested for it.
                    if (isBottom) return;
                    // mediaType 3 is filled with a native video ad; every other ad page gets a
                    // draw-video ad.
                    if (newsPojo.mediaType == 3) { // 原生视频
                        requestNativeVideo(isNext, position, newsPojo.id);
                    } else { // 请求广告
                        requestDrawVideoAd(isNext, position, newsPojo.id);
                    }
                }

                // With 10 items, selecting position 8 or 9 asks for the next page; with a single
                // item, no next page is ever requested from here.
                if (results.size() > 1 && position >= (results.size() - 2)) { // 最后一个或者倒数第二个滑动时加载下一页
                    loadNextPage();
                }

                if (isNeedReqTask) {
                    // A task is re-requested only while tasks are enabled, no countdown is
                    // showing, and the current page differs from the page the last request was
                    // made for.
                    if (countDownView.getVisibility() == View.GONE && curPos != requestTaskPos) { // 切换条目请求任务
                        requestTask(curPos);
                    }
                }
            }
        });
    }

    /**
     * Uses a single view type: every item inflates the same layout, which holds both a video area
     * and an ad area, and binding shows one area and hides the other.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return results == null ? 0 : results.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Each time a video item is bound, a new banner ad request starts and is added to
            // nativeAdList or templateAdList, so rebinding the same position issues further ad
            // requests.
            final NewsPojo newsPojo = results.get(position);
            if (newsPojo.type.equals("videoStream")) {
                holder.rlVideo.setVisibility(View.VISIBLE);
                holder.flAdContainer.setVisibility(View.GONE);

                holder.ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                holder.ivBack.setColorFilter(Color.parseColor("#ffffff"));
                holder.tvVideoTitle.setText(newsPojo.title);

                holder.ivAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.llAd.setVisibility(View.GONE);
                    }
                });

                // mediaType 10 selects a template ad, which gets a little top and right padding;
                // any other value uses a native ad built from the text and image views.
                if (newsPojo.mediaType == 10) { // 模板广告
                    holder.llAd.setPadding(0, EmDeviceUtil.dip2px(5), EmDeviceUtil.dip2px(5), 0);
                    requestTemplateAd(newsPojo.ifAdId, holder.llAd, holder.templateADContainer, holder.tvAdTitle, holder.tvAdDesc, holder.ivAd, holder.ivAdLogo, holder.btnCheck);
                } else { // 原生广告
                    requestNativeAd(newsPojo.ifAdId, holder.llAd, holder.templateADContainer, holder.tvAdTitle, holder.tvAdDesc, holder.ivAd, holder.ivAdLogo, holder.btnCheck);
                }

                MediaController mediaController = new MediaController(EmVideoDetailActivity.this);
                // The controller is attached but hidden, so no playback controls appear over the
                // video.
                mediaController.setVisibility(View.GONE);
                holder.videoView.setMediaController(mediaController);
                holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restarting on completion makes each video loop until its page is
                        // released.
                        holder.videoView.start();
                    }
                });
                holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false marks the error as unhandled, so VideoView falls back to
                        // its own default error handling.
                        return false;
                    }
                });

                // The loading view stays visible until the player reports it is prepared.
                holder.fishView.setVisibility(View.VISIBLE);
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        holder.fishView.setVisibility(View.GONE);
                    }
                });
                // Setting the path starts preparing the video; playback itself begins only when
                // playVideo runs for the selected page.
                holder.videoView.setVideoPath(newsPojo.detailUrl);
            } else if (newsPojo.type.equals("videoads")) {
                // Ad pages only switch which area is visible here; their content is filled in
                // later, when the page is selected.
                holder.rlVideo.setVisibility(View.GONE);
                holder.flAdContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_item_view_pager, parent, false);
            return new ViewHolder(view);
        }

        /**
         * flDrawVideoAd and btnDownload are not used during binding; the ad methods look them up
         * again from the attached child views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout rlVideo;
            public FrameLayout flAdContainer;
            public FrameLayout flDrawVideoAd;
            public VideoView videoView;
            public EmLoadingView fishView;
            public LinearLayout llAd;
            public RelativeLayout templateADContainer;
            public TextView tvVideoTitle;
            public TextView tvAdTitle;
            public TextView tvAdDesc;
            public ImageView ivAd;
            public ImageView ivAdLogo;
            public ImageView ivBack;
            public ImageView ivAdClose;
            public Button btnCheck;
            public Button btnDownload;

            public ViewHolder(View itemView) {
                super(itemView);

                rlVideo = (RelativeLayout) itemView.findViewById(R.id.rl_video);
                flAdContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad_container);
                flDrawVideoAd = (FrameLayout) itemView.findViewById(R.id.fl_draw_video_ad);
                videoView = (VideoView) itemView.findViewById(R.id.video_view);
                fishView = (EmLoadingView) itemView.findViewById(R.id.fish_view);
                llAd = (LinearLayout) itemView.findViewById(R.id.ll_ad);
                templateADContainer = (RelativeLayout) itemView.findViewById(R.id.em_item_view_pager_template_container);
                tvVideoTitle = (TextView) itemView.findViewById(R.id.tv_video_title);
                tvAdTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
                tvAdDesc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
                ivAd = (ImageView) itemView.findViewById(R.id.iv_ad);
                ivAdLogo = (ImageView) itemView.findViewById(R.id.iv_ad_logo);
                ivBack = (ImageView) itemView.findViewById(R.id.iv_back);
                ivAdClose = (ImageView) itemView.findViewById(R.id.iv_ad_close);
                btnCheck = (Button) itemView.findViewById(R.id.btn_check);
                btnDownload = (Button) itemView.findViewById(R.id.btn_download);
            }
        }
    }

    private void getDataSuccess(FeedPojo feedPojo) {
        // A null response leaves hasNext unchanged. A response with a null feed list updates
        // hasNext but adds nothing.
        if (feedPojo == null) return;
        hasNext = feedPojo.hasNext;
        List<NewsPojo> newsList = feedPojo.feeds;
        if (newsList == null) return;
        // The cursor is recorded from the raw feed list before filtering, so rowKeys on item types
        // that are dropped still count.
        recordRowId(newsList);
        fillResults(feedPojo.feeds);
    }

    private void fillResults(List<NewsPojo> newsList) {
        for (int i = 0; i < newsList.size(); i++) { // 过滤两种视频类型： 1. 视频流 2. 视频广告
            Object o = newsList.get(i);
            // Every non-null element of a List<NewsPojo> passes this check; only null elements are
            // skipped.
            if (o instanceof NewsPojo) {
                NewsPojo newsPojo = (NewsPojo) o;
                if (newsPojo.type.equals("videoStream") || newsPojo.type.equals("videoads")) {
                    results.add(newsPojo);
                }
            }
        }
        // Rebinds every item rather than only the appended range, and each rebind of a video item
        // triggers another banner ad request.
        adapter.notifyDataSetChanged();
    }

    private void recordRowId(List<NewsPojo> feeds) {
        if (feeds != null && feeds.size() > 0) {
            // Scans from the end for the last rowKey that is neither empty nor "0". For example,
            // rowKeys a, b, 0 and an empty key give startKey b; if none qualifies, startKey keeps
            // its previous value.
            for (int i = feeds.size() - 1; i >= 0; i--) {
                String rowKey = feeds.get(i).rowKey;
                if (!TextUtils.isEmpty(rowKey) && !"0".equals(rowKey)) {
                    startKey = rowKey;
                    break;
                }
            }
        }
    }

    private void loadBitmap(String imageUrl, final ImageView ivImage) {
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setImageResource(R.mipmap.em_img_default);
            return;
        }
        // The loader is chosen from EmConfig's factory type; any value other than Glide or Picasso
        // falls back to downloading the raw bytes with EmHttpUtils and decoding them here.
        int imageLoaderFactoryType = EmConfig.getImageLoaderFactoryType();
        if (imageLoaderFactoryType == EmConstant.ImageFactory.TYPE_GLIDE) {
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(ivImage);
        } else if (imageLoaderFactoryType == EmConstant.ImageFactory.TYPE_PICASSO) {
            RequestCreator creator = Picasso.with(getApplicationContext()).load(imageUrl);
            creator.error(R.mipmap.em_img_default);
            creator.into(ivImage);
        } else {
            EmHttpUtils.getInstance().doGet(imageUrl, new EmHttpCallbackBytesListener() {
                @Override
                public void onError(Exception e) {
                    ivImage.setImageResource(R.mipmap.em_img_default);
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    // decodeStream returns null for bytes that are not a decodable image, in which
                    // case setImageBitmap clears the view instead of showing the default image.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    ivImage.setImageBitmap(bitmap);
                }
            });
        }
    }

    /**
     * 播放视频
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void playVideo(String url, String title) {
        // Takes the first attached child rather than looking up the page by position, relying on
        // the layout manager to keep the selected page as child 0; the url and title arguments are
        // not read.
        View view = mRecyclerView.getChildAt(0);
        curVideoView = view.findViewById(R.id.video_view);
        curVideoView.start();
    }

    /**
     * 释放视频广告
     *
     * @param index 0是下一页  1是上一页
     */
    private void releaseVideoAd(int index) {
        View view = mRecyclerView.getChildAt(index);
        if (view != null) {
            FrameLayout flDrawVideoAd = (FrameLayout) view.findViewById(R.id.fl_draw_video_ad);
            // Only the oldest child of the ad container is removed, and only when there is more
            // than one, so the most recently added ad view stays in place.
            if (flDrawVideoAd.getChildCount() > 1) {
                flDrawVideoAd.removeViewAt(0);
            }
        }
    }

    /**
     * 释放视频流
     *
     * @param index 0是下一页  1是上一页
     */
    private void releaseVideoStream(int index) {
        View view = mRecyclerView.getChildAt(index);
        if (view != null) {
            VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
            // Pausing keeps the player and its position, so returning to the page resumes where
            // the video left off.
            videoView.pause();
        }
    }

    /**
     * 请求绘制视频广告
     *
     * @param isNext 是否是下一条
     * @param adid   广告位Key
     */
    private void requestDrawVideoAd(final boolean isNext, final int position, String adid) {
        // Like playVideo, this treats child 0 as the selected page.
        View view = mRecyclerView.getChildAt(0);
        FrameLayout flDrawVideoAd = (FrameLayout) view.findViewById(R.id.fl_draw_video_ad);
        if (flDrawVideoAd == null) return;
        // Clears any earlier ad in this container before requesting a new one, with a 3-second
        // timeout.
        flDrawVideoAd.removeAllViews();
        YdDrawVideo ydDrawVideo = new YdDrawVideo.Builder(this)
                .setKey(adid)
                .setMaxTimeoutSeconds(3)
                .setContainer(flDrawVideoAd)
                .setDrawVideoListener(new AdViewDrawVideoListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdViewLoaded(final List<View> views) {
                    }

                    @Override
                    public void onAdClick(String url) {
                    }

                    // On failure the pager skips onward in the direction of travel. It goes
                    // forward only if a next item exists, and backward only if a previous item
                    // exists.
                    @Override
                    public void onAdFailed(YdError ydError) {
                        if (results == null || mRecyclerView == null) return;
                        if (isNext) {
                            if (position < results.size() - 1) {
                                mRecyclerView.scrollToPosition(position + 1);
                            }
                        } else {
                            if (position > 0) {
                                mRecyclerView.scrollToPosition(position - 1);
                            }
                        }
                    }
                }).build();
        ydDrawVideo.requestDrawVideo();
    }

    /**
     * 请求原生视频
     *
     * @param isNext 是否是下一条
     * @param adid   广告位Key
     */
    private void requestNativeVideo(boolean isNext, final int position, String adid) {
        View view = mRecyclerView.getChildAt(0);
        final FrameLayout flDrawVideoAd = (FrameLayout) view.findViewById(R.id.fl_draw_video_ad);
        final Button btnDownload = (Button) view.findViewById(R.id.btn_download);
        // Copied into a final local so the anonymous listener below can capture it.
        final boolean isScrollNext = isNext;

        // 原生广告
        YdNative ydNative = new YdNative.Builder(this)
                .setKey(adid)
                .setAdCount(1)
                .setMaxTimeoutSeconds(15)
                .setNativeListener(new AdViewNativeListener() {

                    @Override
                    public void onAdDisplay(List<YdNativePojo> ads) {
                        // The container and the download button are shown as soon as the callback
                        // fires, even before checking whether any ad was returned; only the first
                        // ad is rendered, and the download button is its only click target.
                        flDrawVideoAd.setVisibility(View.VISIBLE);
                        btnDownload.setVisibility(View.VISIBLE);
                        if (ads != null && ads.size() > 0) {
                            YdNativePojo yd = ads.get(0);

                            yd.bindViewGroup(flDrawVideoAd);

                            List<View> clickViews = new ArrayList<>();
                            clickViews.add(btnDownload);

                            yd.bindClickViews(clickViews);
                            yd.render();
                        }
                    }

                    @Override
                    public void onAdFailed(YdError ydError) {
                        if (results == null || mRecyclerView == null) return;
                        if (isScrollNext) {
                            if (position < results.size() - 1) {
                                mRecyclerView.scrollToPosition(position + 1);
                            }
                        } else {
                            if (position > 0) {
                                mRecyclerView.scrollToPosition(position - 1);
                            }
                        }
                        // On failure the pager moves on in the same way as for draw-video ads, and
                        // this ad container is also hidden.
                        flDrawVideoAd.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClick(int actionType, String apkInfo) {
                    }
                }).build();

        // The ad is kept so onResume can resume it and onDestroy can destroy it.
        if (nativeVideoList == null) {
            nativeVideoList = new ArrayList<>();
        }
        nativeVideoList.add(ydNative);
        ydNative.requestNative(); // 开始请求
    }

    private void requestNativeAd(String adid, final LinearLayout llAd, final RelativeLayout rlAd, final TextView tvAdTitle, final TextView tvAdDesc, final ImageView ivAd, final ImageView ivAdLogo, final Button btnCheck) {
        if (TextUtils.isEmpty(adid)) return;
        try {
            // Class.forName either returns a Class or throws ClassNotFoundException, so this test
            // is always true when reached; if the SDK class is missing, the catch below skips the
            // ad.
            if (Class.forName("com.yd.common.pojo.YdNativePojo") != null) {

                // 原生广告
                YdNative ydNative = new YdNative.Builder(this)
                        .setKey(adid)
                        .setAdCount(1)
                        .setMaxTimeoutSeconds(15)
                        .setNativeListener(new AdViewNativeListener() {

                            @Override
                            public void onAdDisplay(List<YdNativePojo> ads) {
                                // A native ad hides the template container and shows the native
                                // layout, then fills only the first ad returned; the whole layout
                                // and the check button both act as click targets.
                                rlAd.setVisibility(View.GONE);
                                llAd.setVisibility(View.VISIBLE);
                                if (ads != null && ads.size() > 0) {
                                    YdNativePojo yd = ads.get(0);

                                    // 设置数据
                                    tvAdTitle.setText(yd.title);
                                    tvAdDesc.setText(yd.desc);
                                    loadBitmap(yd.imgUrl, ivAd);
                                    loadBitmap(yd.iconUrl, ivAdLogo);

                                    yd.bindViewGroup(llAd);

                                    List<View> clickViews = new ArrayList<>();
                                    clickViews.add(llAd);
                                    clickViews.add(btnCheck);

                                    yd.bindClickViews(clickViews);
                                    yd.render();
                                }
                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                                // Failure hides both banner areas, leaving the video page with no
                                // ad.
                                llAd.setVisibility(View.GONE);
                                rlAd.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdClick(int actionType, String apkInfo) {
                            }
                        }).build();

                if (nativeAdList == null) {
                    nativeAdList = new ArrayList<>();
                }
                nativeAdList.add(ydNative);
                ydNative.requestNative(); // 开始请求
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void requestTemplateAd(String adid, final LinearLayout llAd, final RelativeLayout rlAd, final TextView tvAdTitle, final TextView tvAdDesc, final ImageView ivAd, final ImageView ivAdLogo, final Button btnCheck) {
        if (TextUtils.isEmpty(adid)) return;

        try {
            if (Class.forName("com.yd.common.pojo.YdNativePojo") != null) {
                int dp10 = 10;

                // Width is the screen width in dp minus 120. For example, a 360 dp screen gives
                // 360 − 100 − 10 − 10 = 240 dp, paired with a fixed height of 100.
                int adWidth = EmDeviceUtil.px2dip(EmDeviceUtil.getMobileWidth()) - 100 - dp10 - dp10;

                // 模板广告
                YdTemplate ydTemplate = new YdTemplate.Builder(this)
                        .setKey(adid)
                        .setAdCount(1)
                        .setWidth(adWidth)
                        .setHeight(100)
                        .setTemplateListener(new AdViewTemplateListener() {
                            @Override
                            public void onReceived(List<View> templateViewList) {
                                if (templateViewList != null && templateViewList.size() > 0) {
                                    // Hides the native layout and replaces any earlier template
                                    // view with the first view received; an empty or null list
                                    // leaves the views unchanged.
                                    llAd.setVisibility(View.GONE);
                                    rlAd.removeAllViews();
                                    rlAd.addView(templateViewList.get(0));
                                    rlAd.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onClosed(View view) {
                            }

                            @Override
                            public void onAdClick(int actionType, String apkInfo) {
                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                                llAd.setVisibility(View.GONE);
                                rlAd.setVisibility(View.GONE);
                            }
                        }).build();

                if (templateAdList == null) {
                    templateAdList = new ArrayList<>();
                }
                templateAdList.add(ydTemplate);
                ydTemplate.requestAD(); // 开始请求
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求视频
     */
    private void requestVideo(final int isFirst) {
        // isFirst is 1 for the first page and for retries from the error layout, and 2 for
        // next-page requests; the page size is sent as a string.
        final int pageSize = 1098;
        // 开始请求视频
        EmApiHelper.getInstance().getADList(true, locationId, pageSize + "", pageNumber, startKey, isFirst, new OnRequestNewsListener() {
            @Override
            public void success(FeedPojo feedPojo) {
                // The loading flag is cleared before the data is processed, so a next-page trigger
                // fired while results are being added is not blocked.
                if (isFirst == 2) {
                    isLoadingNext = false;
                }
                getDataSuccess(feedPojo); // 加载完成
                if (isFirst == 1) {
                    rlError.setVisibility(View.GONE);
                    // The first task is tied to position 0, the page shown right after the first
                    // load.
                    requestTask(0); // 数据加载成功请求任务
                }
            }

            @Override
            public void failed() {
                if (isFirst == 2) {
                    isLoadingNext = false;
                    // Rolls back the increment made in loadNextPage, so the next attempt asks for
                    // the same page again.
                    pageNumber--;
                }
                if (isFirst == 1) {
                    // Only a failed first page shows the error layout; a failed next page stays
                    // silent.
                    rlError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求任务
     */
    private void requestTask(int pos) {
        // Recorded before the call so onPageSelected and the reward callback can tell whether the
        // user has moved since this request.
        requestTaskPos = pos;
        EmApiHelper.getInstance().getTask(EmConfig.getUserId(), EmConfig.channelId, locationId, "", new OnRequestTaskListener() {
            @Override
            public void success(TaskPojo taskPojo) {
                // Success turns on per-page re-requests in onPageSelected; failure turns them off
                // and hides the countdown. After that, only a new first-page load or a rewarded
                // countdown on another page requests a task again.
                isNeedReqTask = true;
                setCountDownViewVisibility(View.VISIBLE);
                EmVideoDetailActivity.this.taskPojo = taskPojo;
                startCountDownView();
            }

            @Override
            public void failed() {
                isNeedReqTask = false;
                setCountDownViewVisibility(View.GONE);
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDownView() {
        if (countDownView == null || ivReward == null) return;
        if (taskPojo != null) {
            if (!TextUtils.isEmpty(taskPojo.icon)) {
                loadBitmap(taskPojo.icon, ivReward);
            } else {
                ivReward.setImageResource(R.mipmap.em_icon_gold);
            }
            // costTime is in seconds; for example, 30 gives a 30000 ms countdown, while zero, a
            // negative value or a missing task falls back to 10000 ms.
            if (taskPojo.costTime > 0) {
                countDownView.setDuration(taskPojo.costTime * 1000);
            } else {
                countDownView.setDuration(10 * 1000);
            }
        } else {
            countDownView.setDuration(10 * 1000);
            ivReward.setImageResource(R.mipmap.em_icon_gold);
        }
        countDownView.startCountdown();
        // The finish listener is attached right after the countdown starts, so it also covers this
        // run.
        countDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {
            @Override
            public void start() {
            }

            @Override
            public void finish() {
                // In the single-task SDK mode, completion is handed to EmTaskManager and the
                // countdown's visibility is left unchanged.
                if (EmConfig.sdkType == EmApiHelper.SDK_TYPE_TASK_SINGLE_) {
                    EmTaskManager.getInstance().onSendSuccess(EmVideoDetailActivity.this);
                } else {
                    if (taskPojo != null) {
                        EmApiHelper.getInstance().reportReward(EmConfig.channelId, EmConfig.getUserId(), taskPojo, new OnRewardListener() {
                            @Override
                            public void success(String msg) {
                                Toast.makeText(EmVideoDetailActivity.this, msg, Toast.LENGTH_LONG).show();
                                // If the user is still on the page the task was requested for, the
                                // countdown is hidden; otherwise a new task is requested at once
                                // for the page now on screen.
                                if (curPos == requestTaskPos) {
                                    setCountDownViewVisibility(View.GONE);
                                } else {
                                    requestTask(curPos);
                                }
                            }

                            @Override
                            public void failed() {
                                setCountDownViewVisibility(View.GONE);
                            }
                        });
                    } else {
                        setCountDownViewVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void progress(int progressAngle, int millisUntilFinished) {
            }
        });
    }

    /**
     * 设置倒计时组件的显影
     *
     * @param visibility
     */
    public void setCountDownViewVisibility(int visibility) {
        // Always changes the countdown and the reward icon together; the null checks cover calls
        // that arrive after onDestroy has cleared countDownView.
        if (countDownView != null) {
            this.countDownView.setVisibility(visibility);
        }
        if (ivReward != null) {
            this.ivReward.setVisibility(visibility);
        }
    }
}
