/*
 * Hosts an embedded web page, opened through an intent that carries a URL and several ids, and
 * overlays a reading-reward countdown, a promotional icon, a tip line, a floating button and a
 * native banner ad. onCreate reads the intent extras and the shared EmConfig values, then loads
 * the page. When newsType is 2 it hands the countdown to CountDownViewManager. Otherwise, when a
 * user id exists, it chains requestImportFlow into requestTask, whose results set channelId,
 * iconType and taskPojo and decide whether the countdown runs. The countdown's finish callback
 * reports completion through EmApiHelper and shows a reward toast or dialog. EmConfig is read and
 * written in both directions (progress, costTime, isComplete), so state carries from one page to
 * the next.
 */
package com.yd.em.h5;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.em.CountDownViewManager;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTaskManager;
import com.yd.em.OnEmCustomListener;
import com.yd.em.R;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.ImportFlowVo;
import com.yd.em.pojo.TaskAdPojo;
import com.yd.em.pojo.TaskPojo;
import com.yd.em.pojo.dialog.DialogRewardPoJo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestImportFlowListener;
import com.yd.em.rest.OnRequestTaskListener;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDensityUtils;
import com.yd.em.util.EmSPUtil;
import com.yd.em.widget.EmCountDownView;
import com.yd.base.widget.YdFloatLayout;
import com.yd.em.widget.EmRewardDialogFragment;
import com.yd.ydsdk.YdNative;

import com.bumptech.glide.Glide;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EmH5Activity extends FragmentActivity {

    // ad
    private YdNative ydNative;
    /**
     * Banner ad views, filled by requestNativeAd when an ad is delivered and hidden again when the
     * request fails.
     */
    private FrameLayout adBannerFrameLayout;
    private ImageView adBannerImageView, adlogo;
    private TextView adTextView;

    // 绑定View
    private FrameLayout videoFullContainer;

    // 参数
    private String locationId, catId, url, newsId;
    /**
     * Icon type from the import-flow response, passed to jumpTaskPage by the free-bus icon; it
     * stays 0 until that request succeeds.
     */
    private int iconType;

    /**
     * Set in onCreate; onDestroy subtracts it from the current time to report how many whole
     * seconds the page was open.
     */
    private long entranceTimestamp;
    private long lastTimestamp;

    private EmCountDownView emCountDownView;
    private YdFloatLayout mEmFloatLayout;
    private ImageView ivReward, ivFreeBus;
    private TextView tvTips;

    // Url管理
    private EmWebView webView;
    private Handler handler;
    /**
     * isCompled is seeded from EmConfig.isComplete and written back in onDestroy; when it is true,
     * startBulletincd hides the float button and keeps the countdown stopped.
     */
    private boolean isCountDownStart, isCountDownPause, isCountDownFinish, isCompled;
    /**
     * vUid comes from EmConfig; when it is empty the import-flow and task requests are skipped.
     * channelId starts as EmConfig.channelId and is replaced by the import flow's appCode.
     */
    private String vUid, channelId;
    /**
     * Set only by a successful requestTask; while it is null, taps on the tip text and the float
     * button do nothing.
     */
    private TaskPojo taskPojo;

    /**
     * Same as the full overload with no bar style, so the toolbar keeps its layout defaults.
     */
    public static void launch(Context context, String url, String locationId, String catId, String newsId) {
        launch(context, url, locationId, catId, newsId, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the application
     * context. The extra keys here must match the ones onCreate reads.
     */
    public static void launch(Context context, String url, String locationId, String catId, String newsId, EmH5BarStyle emH5BarStyle) {
        Intent intent = new Intent(context, EmH5Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("url", url);
        intent.putExtra("location_id", locationId);
        intent.putExtra("cat_id", catId);
        intent.putExtra("news_id", newsId);
        intent.putExtra("h5_bar_style", emH5BarStyle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Portrait is the default; CustomWebChromeClient switches to landscape only while a video
        // plays full screen and then returns to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_h5);

        // Both utilities are initialised before any view or request code that may read preferences
        // or convert dimensions.
        EmSPUtil.getInstance().init(this);
        EmDensityUtils.setAppContext(this);

        videoFullContainer = (FrameLayout) findViewById(R.id.em_activity_h5_video_full_container);
        // Holds the full-screen video view; it stays hidden until onShowCustomView fills it.
        videoFullContainer.setVisibility(View.GONE);

        // 初始化
        isCompled = EmConfig.isComplete;
        entranceTimestamp = System.currentTimeMillis();
        lastTimestamp = System.currentTimeMillis();
        vUid = EmConfig.getUserId();
        // The keys must match those written by launch; missing extras leave the fields null.
        locationId = getIntent().getStringExtra("location_id");
        catId = getIntent().getStringExtra("cat_id");
        channelId = EmConfig.channelId;
        newsId = getIntent().getStringExtra("news_id");
        EmH5BarStyle emH5BarStyle = (EmH5BarStyle) getIntent().getSerializableExtra("h5_bar_style");

        // 初始化View
        webView = (EmWebView) findViewById(R.id.webView);
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivClose = findViewById(R.id.iv_close);

        adBannerFrameLayout = findViewById(R.id.banner_fl);
        adBannerImageView = findViewById(R.id.banner_iv);
        adlogo = findViewById(R.id.ad_logo);
        adTextView = findViewById(R.id.ad_tv);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // 初始化计时器
        emCountDownView = findViewById(R.id.countDownView);

        // 初始化自定义FloatLayout
        mEmFloatLayout = findViewById(R.id.em_activity_h5_floatlayout);

        // 初始化icon
        ivReward = findViewById(R.id.iv_reward);
        ivFreeBus = findViewById(R.id.iv_free_bus);

        // 文案提示
        tvTips = findViewById(R.id.tv_tips);

        // 返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When history exists but the current page is still the start URL, the back button
                // closes the activity instead of stepping back. For example, after a redirect
                // chain that ends on the start URL, going back would only reach a page that
                // redirects again.
                if (webView.canGoBack()) {
                    if (webView.getUrl().equals(url)) {
                        onBackPressed();
                    } else {
                        webView.goBack();
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        // No tag is sent from this icon, so the broadcast carries only the channel, the user and
        // the icon type set by the import flow.
        ivFreeBus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切入流量
                jumpTaskPage(iconType, null);
            }
        });

        // 文案提示
        tvTips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切入流量
                if (taskPojo != null) {
                    jumpTaskPage(taskPojo.tipType, "zxxqy-tip");
                }
            }
        });

        // 悬浮按钮
        mEmFloatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切入流量
                if (taskPojo != null) {
                    jumpTaskPage(taskPojo.tipType, "zxxqy-float");
                }
            }
        });

        // 关闭按钮
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmH5Activity.this.onBackPressed();
            }
        });

        // Read after the listeners are attached; the back-button handler compares the current page
        // against this value.
        url = getIntent().getStringExtra("url");

        // An empty or missing URL leaves the web view blank, but the remaining setup still runs.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);

        // 根据透传的Bar样式，立即生效
        if (emH5BarStyle != null) {
            // Colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB".
            if (!TextUtils.isEmpty(emH5BarStyle.backgroundColor)) {
                toolbar.setBackgroundColor(Color.parseColor(emH5BarStyle.backgroundColor));
            }
            if (!TextUtils.isEmpty(emH5BarStyle.iconColor)) {
                ivBack.setColorFilter(Color.parseColor(emH5BarStyle.iconColor));
                ivClose.setColorFilter(Color.parseColor(emH5BarStyle.iconColor));
            }
            // barHeight is used directly as the layout height in pixels; zero or a negative value
            // keeps the height from the layout file.
            if (emH5BarStyle.barHeight > 0) {
                toolbar.getLayoutParams().height = emH5BarStyle.barHeight;
            }
        }

        // 下载
        bindDownloaderListener();

        // 广告拉取
        if (EmConfig.newsType == 2) {
            CountDownViewManager.getInstance().startBulletincd(mEmFloatLayout, emCountDownView, ivReward);
        } else {
            if (!TextUtils.isEmpty(vUid)) {
                requestImportFlow();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copies the local completion flag back to EmConfig so the next page starts from it.
        EmConfig.isComplete = isCompled;
        long nowTime = System.currentTimeMillis();
        // Integer division gives whole seconds, so 95,400 ms is reported as 95.
        long displayTimes = nowTime - entranceTimestamp;
        if (entranceTimestamp > 0) {
            EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_EXIT, newsId, (int) (displayTimes / 1000));
        }
        this.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The countdown is stopped before it is destroyed so that no tick runs against a released
        // view.
        if (emCountDownView != null) {
            emCountDownView.stopCountdown();
            emCountDownView.destroy();
        }
        if (ydNative != null) {
            ydNative.destroy();
        }
        // Only newsType 1 clears saved progress. For other types EmConfig.progress survives, and
        // startBulletincd restores it on the next page.
        if (EmConfig.newsType == 1) {
            EmConfig.progress = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ydNative != null) {
            ydNative.resume();
        }
        if (emCountDownView != null) {
            // Resumes only while round progress is below 359; a ring at 359 or more stays stopped.
            if (emCountDownView.getRoundProgress() < 359) {
                emCountDownView.startCountdown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including a return from another activity. For newsType 1 it
        // restarts from the EmConfig costTime and progress values.
        if (EmConfig.newsType == 1) {
            startBulletincd();
        } else if (EmConfig.newsType == 2) {
            CountDownViewManager.getInstance().startBulletincd(mEmFloatLayout, emCountDownView, ivReward);
        }
    }

    /**
     * The statistic is reported first, and its failure is ignored so the broadcast still goes out.
     * setPackage limits the broadcast to this app's own package. The extra keys must match those
     * the receiver reads.
     */
    private void jumpTaskPage(final int iconType, final String tag) {
        try {
            EmApiHelper.getInstance().reportImportFlow(channelId, vUid, locationId);
        } catch (Exception e) {
        }

        try {
            Intent intent = new Intent();
            intent.setAction("yd.intent.action.task.back_flow");
            intent.setPackage(DeviceUtil.getMyPackageName());
            if (!TextUtils.isEmpty(tag))
                intent.putExtra("y@3b^Dfs9kyv", tag);
            intent.putExtra("mvMtLvN.{4J6", channelId);
            intent.putExtra("U3>9;dqWaQDf", vUid);
            intent.putExtra("ViL4%rEk?Z2e", iconType);
            sendBroadcast(intent);
        } catch (Exception e) {
            LogcatUtil.e(e.getMessage());
        }
    }

    private void bindDownloaderListener() {
        // Any download link the page triggers is passed to another app instead of being fetched by
        // the web view.
        webView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (emCountDownView != null) {
            emCountDownView.stopCountdown();
        }
    }

    // DownLoadListener实现的代码
    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            downloadByBrowser(url);
        }

    }

    // 得到webview,然后调用默认的消息系统，去下载
    private void downloadByBrowser(String url) {
        // When no installed activity handles the URL, startActivity throws
        // ActivityNotFoundException; it is caught and logged, and nothing else happens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            LogcatUtil.e(e.getMessage());
        }
    }

    /**
     * 广告请求
     */
    public void requestNativeAd(String key) {
        // An empty key means the task has no banner, so no ad is requested and the banner keeps
        // its layout visibility.
        if (TextUtils.isEmpty(key))
            return;
        try {
            // The reflection lookup means that, when the ad pojo class is not available,
            // ClassNotFoundException is thrown and caught, and no ad is built.
            Class clazz = Class.forName("com.yd.common.pojo.YdNativePojo");
            if (clazz != null) {
                // Requests a single ad and waits at most 10 seconds for it.
                ydNative = new YdNative.Builder(this)
                        .setKey(key)
                        .setAdCount(1)
                        .setMaxTimeoutSeconds(10)
                        .setNativeListener(new AdViewNativeListener() {
                            @Override
                            public void onAdClick(int code, String sid) {
                            }

                            @Override
                            public void onAdDisplay(List<YdNativePojo> result) {
                                // Only the first ad is used. When it has a source image, that
                                // image replaces the text label as the ad mark; otherwise the text
                                // label is shown.
                                if (result != null && result.size() > 0) {
                                    YdNativePojo ydNativePojo = result.get(0);
                                    Glide.with(getApplicationContext()).load(ydNativePojo.imgUrl).into(adBannerImageView);
                                    if (TextUtils.isEmpty(ydNativePojo.source)) {
                                        adlogo.setVisibility(View.GONE);
                                        adTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        adTextView.setVisibility(View.GONE);
                                        adlogo.setVisibility(View.VISIBLE);
                                        Glide.with(getApplicationContext()).load(ydNativePojo.source).into(adlogo);
                                    }
                                    // The views are bound before render so the ad can track its
                                    // container and treat taps on the image as ad clicks.
                                    ydNativePojo.bindViewGroup(adBannerFrameLayout);
                                    List<View> bindViews = new ArrayList<>();
                                    bindViews.add(adBannerImageView);
                                    ydNativePojo.bindClickViews(bindViews);
                                    ydNativePojo.render();
                                    adBannerImageView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    adBannerFrameLayout.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                                // On failure the whole banner area is hidden.
                                adBannerFrameLayout.setVisibility(View.GONE);
                            }
                        }).build();
                ydNative.requestNative();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 返利流量
     */
    private void requestImportFlow() {
        // On success, channelId and iconType are stored before requestTask runs, so the task
        // request uses the channel returned here. On failure the icon is hidden and no task
        // request is made.
        EmApiHelper.getInstance().getImportFlow(vUid, locationId, new OnRequestImportFlowListener() {
            @Override
            public void failed() {
                ivFreeBus.setVisibility(View.GONE);
            }

            @Override
            public void success(ImportFlowVo importFlowVo) {
                if (importFlowVo == null)
                    return;
                channelId = importFlowVo.appCode;
                iconType = importFlowVo.iconType;
                // 加载流量返利icon
                loadBitmap(importFlowVo.iconUrl, ivFreeBus);
                // Only types 1 to 4 show the icon. A type of 5 hides it, but it is still stored
                // and would be sent on a tap.
                if (importFlowVo.iconType != 1 &&
                        importFlowVo.iconType != 2 &&
                        importFlowVo.iconType != 3 &&
                        importFlowVo.iconType != 4) {
                    ivFreeBus.setVisibility(View.GONE);
                } else {
                    ivFreeBus.setVisibility(View.VISIBLE);
                }
                requestTask();
            }
        });
        // The full-screen video client is installed only on this path, which requires a user id
        // and a newsType other than 2. It is attached right away, without waiting for the network
        // reply.
        webView.setWebChromeClient(new CustomWebChromeClient(new ProgressBar(this)));
    }

    /**
     * 任务系统
     */
    private void requestTask() {
        EmApiHelper.getInstance().getTask(vUid, channelId, locationId, newsId, new OnRequestTaskListener() {
            @Override
            public void failed() {
                // A failed task request counts as finished: progress is cleared and the countdown,
                // reward icon and float button are all hidden.
                isCompled = true;
                EmConfig.progress = 0;
                if (emCountDownView != null) {
                    emCountDownView.setVisibility(View.GONE);
                }

                if (ivReward != null) {
                    ivReward.setVisibility(View.GONE);
                }

                if (mEmFloatLayout != null) {
                    mEmFloatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(TaskPojo taskPojo) {
                // A null task is ignored, so the earlier state and visibility stay as they are.
                if (taskPojo == null) return;
                if (taskPojo.adBanner != null) {
                    requestNativeAd(taskPojo.adBanner.nativeMedia);
                }
                EmH5Activity.this.taskPojo = taskPojo;
                initTips();
                // 定时器
                if (EmConfig.newsType == 2) {
                    CountDownViewManager.getInstance().startBulletincd(mEmFloatLayout, emCountDownView, ivReward);
                } else {
                    EmH5Activity.this.taskPojo = taskPojo;
                    EmConfig.costTime = taskPojo.costTime;
                    // Progress is cleared when no task id is set or newsType is 0. Completion is
                    // then decided only by costTime, so a cost of zero or less means there is
                    // nothing to count.
                    if (TextUtils.isEmpty(EmConfig.taskId) || EmConfig.newsType == 0) {
                        isCompled = false;
                        EmConfig.progress = 0;
                    }
                    isCompled = taskPojo.costTime <= 0;
                    if (isCompled) {
                        EmConfig.progress = 0;
                        // A completed task sets the ring to 0 and hides the float button; the
                        // countdown and reward icon keep their visibility.
                        emCountDownView.stopCountdown();
                        emCountDownView.setRoundProgress(0);
                        if (mEmFloatLayout != null) {
                            mEmFloatLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (emCountDownView != null) {
                            emCountDownView.setVisibility(View.VISIBLE);
                            if (ivReward != null) {
                                ivReward.setVisibility(View.VISIBLE);
                            }
                            if (mEmFloatLayout != null) {
                                mEmFloatLayout.setVisibility(View.VISIBLE);
                            }
                            // startBulletincd reads EmConfig.costTime, which was just set from
                            // this task, to set the duration.
                            startBulletincd();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty URL shows the default gold icon. Otherwise the configured loader type selects
     * Glide, Picasso (with the gold icon shown on error), or a raw HTTP GET decoded with
     * BitmapFactory.
     */
    private void loadBitmap(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.em_icon_gold);
            return;
        }
        int type = EmConfig.getImageLoaderFactoryType();
        if (type == EmConstant.ImageFactory.TYPE_GLIDE) {
            Glide.with(getApplicationContext()).load(url).into(imageView);
        } else if (type == EmConstant.ImageFactory.TYPE_PICASSO) {
            RequestCreator requestCreator = Picasso.with(getApplicationContext()).load(url);
            requestCreator.error(R.mipmap.em_icon_gold);
            requestCreator.into(imageView);
        } else {
            EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackBytesListener() {
                @Override
                public void onError(Exception e) {
                    imageView.setImageResource(R.mipmap.em_icon_gold);
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    // decodeStream returns null for bytes it cannot decode, and a null bitmap
                    // clears the image.
                    Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the status bar and landscape hides it. Because the activity is locked to
        // portrait, landscape only happens while a video is full screen.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏，显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏，隐藏状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * 视频播放支持webchromeclient
     */
    public class CustomWebChromeClient extends EmWebView.HsWebChromeClient {

        public CustomWebChromeClient(ProgressBar progressBar) {
            super(progressBar);
        }

        /**
         * The video view replaces any earlier one in the container, the page is hidden behind it,
         * and rotating to landscape triggers onConfigurationChanged, which hides the status bar.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (videoFullContainer != null) {
                videoFullContainer.removeAllViews();
                videoFullContainer.addView(view);
                videoFullContainer.setVisibility(View.VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            //应该隐藏标题栏，统一调用这句话（旋转为横屏的时候隐藏）
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * Reverses onShowCustomView: the page is shown, the container is emptied and hidden, and
         * portrait is restored.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            if (videoFullContainer != null) {
                videoFullContainer.setVisibility(View.GONE);
                videoFullContainer.removeAllViews();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 初始化文案提示
     */
    private void initTips() {
        // Text is shown only when the task supplies tips; when the task is null the tip view keeps
        // its current state.
        if (taskPojo != null) {
            if (!TextUtils.isEmpty(taskPojo.tips)) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(taskPojo.tips);
            } else {
                tvTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // Starts the countdown and attaches the listener. The listener's progress callback stores
        // each value in EmConfig, and its finish callback reports completion.
        if (emCountDownView == null)
            return;
        emCountDownView.startCountdown();
        emCountDownView.setOnCountDownListener(new EmCountDownView.OnCountDownListener() {

            @Override
            public void start() {

            }

            @Override
            public void finish() {
                // On finish, the float button and reward icon are hidden before completion is
                // reported.
                if (mEmFloatLayout != null) {
                    mEmFloatLayout.setVisibility(View.GONE);
                }
                if (ivReward != null) {
                    ivReward.setVisibility(View.GONE);
                }
                // The single-task SDK type only notifies EmTaskManager and returns, skipping the
                // stopCountdown call at the end.
                if (EmConfig.sdkType == EmApiHelper.SDK_TYPE_TASK_SINGLE_) {
                    EmTaskManager.getInstance().onSendSuccess(EmH5Activity.this);
                    return;
                } else {
                    if (EmConfig.newsType == 1) {
                        if (taskPojo != null) {
                            // For newsType 1, completion is reported to the task's own
                            // completeUrl. Success zeroes the cost, marks the page complete and
                            // fires any custom listener registered for this location id.
                            EmApiHelper.getInstance().requestReportSingleComplete(taskPojo.completeUrl, new OnRewardListener() {

                                @Override
                                public void success(String response) {
                                    EmConfig.costTime = 0;
                                    isCompled = true;
                                    if (!TextUtils.isEmpty(locationId)) {
                                        OnEmCustomListener onEmCustomListener = EmConfig.getEmCustomListener(locationId);
                                        if (onEmCustomListener != null) {
                                            onEmCustomListener.reward(locationId);
                                        }
                                    }
                                }

                                @Override
                                public void failed() {

                                }
                            });
                        }
                    } else {
                        // Other news types need an EmConfig task id; without one nothing is
                        // reported. On success, newsType 0 takes the "data" string from the JSON
                        // reply for the reward dialog, and any parse error is dropped silently.
                        if (!TextUtils.isEmpty(EmConfig.taskId)) {
                            EmApiHelper.getInstance().requestReportTaskComplete(EmConfig.taskId, new OnRewardListener() {

                                @Override
                                public void success(String response) {
                                    EmTaskManager.getInstance().onSendSuccess(EmH5Activity.this);
                                    EmConfig.costTime = 0;
                                    isCompled = true;
                                    if (EmConfig.newsType == 0) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String data = jsonObject.optString("data");
                                            showRewardDlg(data);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        showRewardDialog("完成阅读");
                                    }
                                }

                                @Override
                                public void failed() {
                                    // A failed report notifies EmTaskManager; the local state and
                                    // cost are left unchanged.
                                    EmTaskManager.getInstance().onSendError();
                                }
                            });
                        }
                    }
                }

                emCountDownView.stopCountdown();
            }

            @Override
            public void progress(int progress, int timer) {
                // Saving each tick lets the next page or the next onStart resume the ring from the
                // same point.
                EmConfig.progress = progress;
            }
        });
    }

    /**
     * 回调提示
     */
    private void showRewardDialog(String reward) {
        Toast.makeText(this, reward, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is shown only when the task ad has a native or template media id; otherwise the
     * tip is shown as a toast.
     */
    private void showRewardDlg(String tip) {
        if (taskPojo != null) {
            TaskAdPojo taskAdPojo = taskPojo.taskAd;
            if (taskAdPojo != null
                    && (!TextUtils.isEmpty(taskAdPojo.nativeMedia) || !TextUtils.isEmpty(taskPojo.taskAd.nativeTemplateMedia))) {
                DialogRewardPoJo dialogRewardPoJo = new DialogRewardPoJo();
                // Every non-digit is removed and the remaining digits are joined, so "reward 25
                // coins" gives 25 but "2 of 30" gives 230. A tip with no digits makes parseInt
                // throw; the try at the caller catches it, so nothing is shown.
                Pattern p = Pattern.compile("[^0-9]");
                Matcher m = p.matcher(tip);
                String reward = m.replaceAll("").trim();
                int rewardGold = Integer.parseInt(reward);
                dialogRewardPoJo.reward = rewardGold;
                dialogRewardPoJo.tip = tip;
                dialogRewardPoJo.adPoJo = taskPojo.taskAd;
                EmRewardDialogFragment emRewardDialogFragment = new EmRewardDialogFragment();
                Bundle args = new Bundle();
                // The dialog fragment reads the pojo back under this same key.
                args.putSerializable("jD$JJ&82R$#j.^Yx", dialogRewardPoJo);
                emRewardDialogFragment.showDialog(getSupportFragmentManager(), args);
                return;
            }
        }
        showRewardDialog(tip);
    }

    /**
     * If the task is already complete, the float button is hidden and the countdown stopped.
     * Otherwise the views are shown, the countdown starts, and its duration is set from costTime
     * in seconds: 30 becomes 30,000 ms, and the ring resumes from the saved progress.
     */
    private void startBulletincd() {
        if (isCompled) {
            mEmFloatLayout.setVisibility(View.GONE);
            emCountDownView.stopCountdown();
        } else {
            if (emCountDownView != null) {
                emCountDownView.setVisibility(View.VISIBLE);
                if (ivReward != null) {
                    ivReward.setVisibility(View.VISIBLE);
                }
                if (mEmFloatLayout != null) {
                    mEmFloatLayout.setVisibility(View.VISIBLE);
                }
                startCountDown();
                ivReward.setImageResource(R.mipmap.em_icon_gold);
                int costTime = EmConfig.costTime;
                if (costTime > 0) {
                    emCountDownView.setDuration(costTime * 1000);
                    emCountDownView.setRoundProgress(EmConfig.progress);
                } else {
                    // When costTime is zero or less, the ring and reward icon are hidden, but the
                    // float button stays visible and the countdown has already been started.
                    if (emCountDownView != null) {
                        emCountDownView.setVisibility(View.GONE);
                    }
                    if (ivReward != null) {
                        ivReward.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
