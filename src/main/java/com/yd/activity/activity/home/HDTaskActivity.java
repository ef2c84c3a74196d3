/*
 * Runs the home task screen, which shows a banner, a task list, the user's assets and recent
 * notices through ActivityTaskAdapter and handles ads when the user leaves. initMainData first
 * shows home and banner JSON cached in HDSPUtil, then requests fresh home data and a fresh banner.
 * The home response is kept in hdPoJo, which stops a late cache apply and drives the back-press ad
 * flow. initData copies values into the HDDataStorage singleton, and loadData sets the title, an
 * optional red-package dialog and the adapter data. Every onResume after the first refreshes the
 * balance and the task last stored in HDDataStorage; notices refresh on each resume.
 */
package com.yd.activity.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomMainActivity;
import com.yd.activity.adapter.task.ActivityTaskAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.dialog.HDExitDialog;
import com.yd.base.dialog.HDRedPackageDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.AssetPoJo;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.HomeBannerPoJo;
import com.yd.base.pojo.other.NoticePoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.HDSPUtil;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.SlideRecyclerView;
import com.yd.config.exception.YdError;

import java.util.List;

public class HDTaskActivity extends BaseCustomMainActivity implements ShowTabBarListener {
    /**
     * HDPoJo.type codes that loadData maps to a title; any other value leaves the title empty.
     */
    private static final int TASK_TYPE_BUS = 1;
    private static final int TASK_TYPE_MONEY = 2;
    private static final int TASK_TYPE_MOBILE = 3;
    private ActivityTaskAdapter activityTaskAdapter;
    /**
     * Latest home data from the network; null until requestTasks succeeds.
     */
    private HDPoJo hdPoJo;
    /**
     * False until the first onResume has run, so the balance and task refreshes start only on
     * later resumes, after the home data request has already loaded assets.
     */
    private boolean isRequestData;

    private TextView titleTextView;

    @Override
    public int getRootCustomMainLayoutId() {
        return R.layout.hd_list;
    }

    @Override
    public void initMainData() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Stores the screen width in the shared storage singleton for other code to read.
        HDDataStorage.getInstance().putWidthPixel(displayMetrics.widthPixels);

        SlideRecyclerView slideRecyclerView = findViewById(R.id.slide_rv);
        slideRecyclerView.setItemAnimator(null);
        activityTaskAdapter = new ActivityTaskAdapter();
        // The adapter reports a task refresh by re-fetching the stored task, and an asset refresh
        // by re-fetching the balance.
        activityTaskAdapter.setHomeRefreshListener(new ActivityTaskAdapter.OnHomeRefresh() {
            @Override
            public void onTaskRefresh() {
                requestTaskById();
            }

            @Override
            public void onAssetRefresh() {
                requestUserBalance();
            }
        });
        slideRecyclerView.setLayoutManager();
        slideRecyclerView.setAdapter(activityTaskAdapter);
        // Passes the title view that setTopBarViewContent assigned.
        initHead(slideRecyclerView, titleTextView);

        String cacheHomeJson = HDSPUtil.getInstance().getString("dB3npZcxVQ+2/a");
        // The spinner is shown only when nothing is cached; otherwise the cached page shows while
        // the network loads.
        if (TextUtils.isEmpty(cacheHomeJson)) {
            showProgressBar(true);
        }

        // Cache loading starts before the network requests. The home JSON is parsed on a
        // background thread and the banner JSON synchronously.
        loadHomeCache(cacheHomeJson);
        loadBannerCache();

        requestTasks();

        requestCarouse();
    }

    /**
     * Applies a cached banner: a non-empty displayContent becomes the title, and the banner goes
     * to the adapter; an empty cache or a failed parse changes nothing.
     */
    private void loadBannerCache() {
        String cacheBannerJson = HDSPUtil.getInstance().getString("&Rav{N3v2CGeVv");
        if (!TextUtils.isEmpty(cacheBannerJson)) {
            HomeBannerPoJo cacheHomeBannerPoJo = new HomeBannerPoJo().parseData(cacheBannerJson);
            if (cacheHomeBannerPoJo == null) {
                return;
            }
            String displayContent = cacheHomeBannerPoJo.displayContent;
            if (!TextUtils.isEmpty(displayContent)) {
                titleTextView.setText(displayContent);
            }
            final HomeBannerPoJo finalCacheHomeBannerPoJo = cacheHomeBannerPoJo;
            activityTaskAdapter.upBanner(finalCacheHomeBannerPoJo);
        }
    }

    private void loadHomeCache(final String cacheHomeJson) {
        // The cached home JSON is parsed off the UI thread, and the result is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cacheHomeJson)) {

                    final HDPoJo cacheHomePoJo = new HDPoJo().parseData(cacheHomeJson);

                    if (cacheHomePoJo == null) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is dropped once the network data has been applied.
                            if (hdPoJo != null) {
                                return;
                            }
                            // Applies the cache through the same two steps the network response
                            // uses.
                            initData(cacheHomePoJo);
                            loadData(cacheHomePoJo);
                        }
                    });

                }
            }
        }).start();


    }

    /**
     * Fetches the banner; an error only logs and hides the progress bar, and a null result is
     * logged and ignored.
     */
    private void requestCarouse() {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestCarouse(new HDHttpDataStorage.OnHttpDataListener<HomeBannerPoJo>() {
            @Override
            public void error(Exception e) {
                if (e != null) {
                    LogUtil.printE(e.getMessage());
                }
                hideProgressBar();
            }

            @Override
            public void resort(final HomeBannerPoJo homeBannerPoJo) {
                if (homeBannerPoJo == null) {
                    LogUtil.printE("get banner interface object is null");
                    return;
                }
                String displayContent = homeBannerPoJo.displayContent;
                // A non-empty banner text replaces the title. Because loadData sets a title only
                // when it is empty, the banner text takes precedence over the type-based title.
                if (!TextUtils.isEmpty(displayContent)) {
                    titleTextView.setText(displayContent);
                }
                activityTaskAdapter.upBanner(homeBannerPoJo);
            }
        });
    }

    /**
     * Copies dialog time, rate, asset counts and SDK type into HDDataStorage, then calls
     * bigDataInit with the same data. voucherNum and balance must be decimal integer strings, or
     * Integer.parseInt throws NumberFormatException before the later steps run.
     */
    private void initData(HDPoJo hdPoJo) {
        HDDataStorage.getInstance().putDialogTime(hdPoJo.dialogTime);
        HDDataStorage.getInstance().putRate(hdPoJo.rate);
        AssetPoJo assetPoJo = hdPoJo.assetPoJo;
        if (assetPoJo != null) {
            int voucherNum = Integer.parseInt(assetPoJo.voucherNum);
            int balance = Integer.parseInt(hdPoJo.assetPoJo.balance);
            HDDataStorage.getInstance().putVoucherNum(voucherNum);
            HDDataStorage.getInstance().putBalance(balance);
        }
        HDDataStorage.getInstance().putSdkType(hdPoJo.type);
        HDThirdManager.getInstance().bigDataInit(mContext, hdPoJo);
    }

    private void loadData(HDPoJo hdPoJo) {
        if (hdPoJo == null) return;
        int type = hdPoJo.type;
        String titleString = "";

        // Example: type 2 gives the cash-task title and type 3 the phone-credit title.
        if (type == TASK_TYPE_BUS) {
            titleString = "免费乘车";
        } else if (type == TASK_TYPE_MONEY) {
            titleString = "做任务 赚现金";
        } else if (type == TASK_TYPE_MOBILE) {
            titleString = "做任务 赚话费";
        }

        // The type title is written only when the title is still empty, so a banner text already
        // shown is kept.
        if (titleTextView.getText() == null ||
                (titleTextView.getText() != null && TextUtils.isEmpty(titleTextView.getText().toString()))) {
            titleTextView.setText(titleString);
        }

        // When the server grants a reward, a red-package dialog opens; once it reports its data,
        // the balance is fetched again so the adapter shows the new amount.
        if (hdPoJo.giveReward) {
            final HDRedPackageDialogFragment redPackageDialogFragment = new HDRedPackageDialogFragment();
            redPackageDialogFragment.showDialog(getSupportFragmentManager(), null);
            redPackageDialogFragment.setOnDataListener(new HDRedPackageDialogFragment.OnDataListener() {
                @Override
                public void onData(TimeRewardPoJo timeRewardPoJo) {
                    requestUserBalance();
                }
            });
        }
        activityTaskAdapter.setData(hdPoJo);
    }

    /**
     * Loads recent notices into the adapter; errors are ignored.
     */
    private void requestRecentReward() {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestRecentNotices(new HDHttpDataStorage.OnHttpDataListener<List<NoticePoJo>>() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void resort(List<NoticePoJo> data) {
                if (activityTaskAdapter == null) return;
                activityTaskAdapter.setNoticeData(data);
            }
        });
    }

    /**
     * Refreshes the assets: HDDataStorage is updated first, then the adapter if it exists. A null
     * result or an error leaves both unchanged.
     */
    public void requestUserBalance() {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestUserBalance(new HDHttpDataStorage.OnHttpDataListener<AssetPoJo>() {
            @Override
            public void error(Exception e) {
            }

            @Override
            public void resort(AssetPoJo assetPoJo) {
                if (assetPoJo == null) return;
                int voucherNum = Integer.parseInt(assetPoJo.voucherNum);
                int balance = Integer.parseInt(assetPoJo.balance);
                HDDataStorage.getInstance().putVoucherNum(voucherNum);
                HDDataStorage.getInstance().putBalance(balance);
                if (activityTaskAdapter == null) return;
                activityTaskAdapter.setAssetData(assetPoJo);
            }
        });
    }

    /**
     * Fetches the home data. On error it logs and hides the progress bar; a response that arrives
     * when mActivity is null is dropped.
     */
    private void requestTasks() {
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestHomePageData(new HDHttpDataStorage.OnHttpDataListener<HDPoJo>() {
            @Override
            public void error(Exception e) {
                if (e != null) {
                    LogUtil.printE(e.getMessage());
                }
                hideProgressBar();
            }

            @Override
            public void resort(HDPoJo hdPoJo) {
                if (mActivity == null) return;
                if (hdPoJo == null) {
                    LogUtil.printE("get tasks interface object is null");
                    hideProgressBar();
                    return;
                }
                // Stored before initData and loadData, so a cache parse that finishes later sees
                // it and skips itself.
                HDTaskActivity.this.hdPoJo = hdPoJo;
                AdPoJo adPoJo = hdPoJo.adPoJo;
                // With ad settings present, an interstitial is preloaded for the back press and an
                // icon ad is requested.
                if (adPoJo != null) {
                    requestInterstitial(adPoJo.insertMedia);
                    requestIcon(adPoJo.iconMedia);
                }
                initData(hdPoJo);
                loadData(hdPoJo);
                hideProgressBar();
            }
        });
    }

    private void requestIcon(String iconMedia) {
        // Each displayed icon ad replaces whatever was in icon_ad_rl before.
        getAdManager().setOnIconListener(new HDADManager.OnIconListener() {
            @Override
            public void onAdDisplay(View view) {
                ((ViewGroup) findViewById(R.id.icon_ad_rl)).removeAllViews();
                ((ViewGroup) findViewById(R.id.icon_ad_rl)).addView(view);
            }

            @Override
            public void onAdClick(String id) {
            }

            @Override
            public void onAdFailed(YdError ydError) {
            }
        });
        getAdManager().requestIcon(HDTaskActivity.this, iconMedia, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isOverlapTopic() {
        return true;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        titleTextView = BaseTopBarView.contentTextView(this, "", centerView);
        BaseTopBarView.backImageView(this, leftView);
        // The colour has alpha 00, so whatever text the title receives is drawn fully transparent.
        titleTextView.setTextColor(Color.parseColor("#00000000"));
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    /**
     * Back handling: without home data or ad settings, the activity closes normally. A ready
     * interstitial is shown instead, and closing it finishes the activity through the listener in
     * requestInterstitial. Otherwise an exit dialog shows native ad media, and its exit callback
     * dismisses it and finishes.
     */
    @Override
    public void onBackPressed() {
        if (hdPoJo == null) {
            super.onBackPressed();
            return;
        }
        final AdPoJo adPoJo = hdPoJo.adPoJo;

        if (adPoJo == null) {
            super.onBackPressed();
            return;
        }
        if (getAdManager().isInterstitialReady()) {
            getAdManager().showInterstitial();
        } else {
            final HDExitDialog hdExitDialog = new HDExitDialog();
            hdExitDialog.showDialog(getSupportFragmentManager(), adPoJo.nativeMedia, adPoJo.nativeTemplateMedia1, hdPoJo);
            hdExitDialog.setOnExit(new HDExitDialog.OnExit() {
                @Override
                public void onExit() {
                    hdExitDialog.dismiss();
                    HDTaskActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the adapter release its resources, then unregisters HDThirdManager.
        if (activityTaskAdapter != null) {
            activityTaskAdapter.onDestroy();
        }
        HDThirdManager.getInstance().unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, whose data comes from the home request in initMainData.
        if (isRequestData) {
            requestUserBalance();
            requestTaskById();
        }
        requestRecentReward();
        isRequestData = true;
    }

    /**
     * Requests a square interstitial one third of the screen width; a 1080-pixel-wide screen gives
     * 360 by 360. Closing the ad finishes the activity; ready and failure events do nothing.
     */
    public void requestInterstitial(final String media) {
        if (TextUtils.isEmpty(media)) return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels / 3;
        final int height = width;
        getAdManager().requestInterstitial(HDTaskActivity.this, width, height, media);
        getAdManager().setOnInterstitialListener(new HDADManager.OnInterstitialListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(YdError ydError) {
            }

            @Override
            public void onAdClose() {
                finish();
            }
        });
    }

    /**
     * Refreshes the single task stored in HDDataStorage, usually the one the user last opened, and
     * returns early when there is none or it has no taskId.
     */
    private void requestTaskById() {
        final TaskPoJo oldTaskPoJo = HDDataStorage.getInstance().getTaskPoJo();
        if (oldTaskPoJo == null) return;
        final String taskId = oldTaskPoJo.taskId;
        if (TextUtils.isEmpty(taskId)) return;
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestTaskById(taskId, new HDHttpDataStorage.OnHttpDataListener<TaskPoJo>() {
            @Override
            public void error(Exception e) {

            }

            @Override
            public void resort(TaskPoJo taskPoJo) {
                // The stored task is cleared first, so each stored task is refreshed only once.
                HDDataStorage.getInstance().setTaskPoJo(null);
                int taskTeamPosition = oldTaskPoJo.taskTeamPosition;
                int position = oldTaskPoJo.position;
                int taskType = oldTaskPoJo.taskType;
                // The new task inherits the old task's list coordinates so the adapter can find
                // the row to update.
                taskPoJo.position = position;
                taskPoJo.taskTeamPosition = taskTeamPosition;
                if (activityTaskAdapter == null) return;
                // A code other than 200 removes the task row. Otherwise taskType picks the update:
                // 0 updates the list entry, 1 the icon entry, 2 both. Other type values change
                // nothing.
                if (taskPoJo.code != 200) {
                    activityTaskAdapter.removeListTaskItem(taskTeamPosition, position);
                } else {
                    if (taskType == 0) {
                        activityTaskAdapter.upTask(taskTeamPosition, position, taskPoJo);
                    } else if (taskType == 1) {
                        activityTaskAdapter.upIconTask(position, taskPoJo);
                    } else if (taskType == 2) {
                        activityTaskAdapter.upIconAndListTask(taskPoJo);
                    }
                }
            }
        });
    }
}
