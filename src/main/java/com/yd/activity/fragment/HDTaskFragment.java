/*
 * Builds the home task screen, which is a SlideRecyclerView driven by an ActivityTaskAdapter under
 * a title bar that fades in as the list scrolls. On init it loads home data from a saved JSON
 * string on a background thread and from the network at the same time, and also requests banner
 * data. Both home-data paths run initData, which copies values into HDDataStorage and
 * HDThirdManager, and then loadData, which sets the title, may show a red package dialog and hands
 * the data to the adapter. The isHomeDataLoaded flag makes the cached result be skipped once
 * network data has been applied. Adapter callbacks, later resumes and the dialog refresh the
 * balance and the tracked task.
 */
package com.yd.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomMainFragment;
import com.yd.activity.adapter.task.ActivityTaskAdapter;
import com.yd.base.dialog.HDRedPackageDialogFragment;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.AssetPoJo;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.HomeBannerPoJo;
import com.yd.base.pojo.other.NoticePoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.HDSPUtil;
import com.yd.base.util.log.LogUtil;
import com.yd.base.widget.SlideRecyclerView;
import com.yd.base.widget.slide.YdSlideScrollView;

import java.lang.ref.WeakReference;
import java.util.List;

public class HDTaskFragment extends BaseCustomMainFragment {
    private TextView titleTextView;
    /**
     * Stays false until the first onResume has finished, so the first resume does not repeat the
     * balance and task requests while init is still loading home data.
     */
    private boolean isRequestData;
    /**
     * Set only by the network path in requestTasks; the cache runnable reads it on the UI thread
     * and does nothing once it is true.
     */
    private boolean isHomeDataLoaded;
    private ActivityTaskAdapter activityTaskAdapter;

    /**
     * Compared with HDPoJo.type in loadData to choose the title; any other type leaves the chosen
     * title as an empty string.
     */
    private static final int TASK_TYPE_BUS = 1;             //打车任务类型
    private static final int TASK_TYPE_MONEY = 2;           //赚钱任务类型
    private static final int TASK_TYPE_MOBILE = 3;          //赚话费任务类型

    @Override
    public int getRootLayoutId() {
        return R.layout.hd_frgment_home;
    }

    @Override
    public void init() {
        super.init();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // Stores the screen width in the shared HDDataStorage so code outside this fragment can
        // read it.
        HDDataStorage.getInstance().putWidthPixel(widthPixels);

        titleTextView = (TextView) findViewById(R.id.title_tv);
        SlideRecyclerView slideRecyclerView = (SlideRecyclerView) findViewById(R.id.slide_rv);
        // With no item animator, the item updates made later by upTask, upIconTask and
        // removeListTaskItem are redrawn in place without RecyclerView's default change
        // animations.
        slideRecyclerView.setItemAnimator(null);
        activityTaskAdapter = new ActivityTaskAdapter();
        // List items use this listener to call back into the fragment for a refresh of the tracked
        // task or of the balance.
        activityTaskAdapter.setHomeRefreshListener(new ActivityTaskAdapter.OnHomeRefresh() {
            @Override
            public void onTaskRefresh() {            // 首页底部列表项进行刷新调用
                requestTaskById();
            }

            /**
             * 任务列表中的余额刷新, 用此余额刷新首页余额显示
             */
            @Override
            public void onAssetRefresh() {
                requestUserBalance();
            }
        });
        slideRecyclerView.setLayoutManager();
        slideRecyclerView.setAdapter(activityTaskAdapter);

        // Must run after titleTextView has been looked up, because initHead returns without doing
        // anything when either view is null.
        initHead(slideRecyclerView, titleTextView);

        String cacheHomeJson = HDSPUtil.getInstance().getString("dB3npZcxVQ+2/a");
        // The progress bar is shown only when there is no cached JSON. The requestTasks callbacks
        // hide it on success, on a null result and on error, and requestCarouse hides it on error.
        if (TextUtils.isEmpty(cacheHomeJson)) {
            showProgressBar(true);
        }

        // Both the cache load and requestTasks end in loadData on the UI thread. Cached data is
        // dropped once the network data has been applied.
        loadCache(cacheHomeJson);
        requestTasks();
        requestCarouse();
    }

    @Override
    public void initConfig() {
        super.initConfig();
    }

    /**
     * Copies the home response into HDDataStorage. The voucher and balance strings are parsed to
     * ints only when assetPoJo is present; otherwise the stored asset values are left unchanged.
     */
    private void initData(HDPoJo basePoJo) {
        HDDataStorage.getInstance().putDialogTime(basePoJo.dialogTime);
        HDDataStorage.getInstance().putRate(basePoJo.rate);

        AssetPoJo assetPoJo = basePoJo.assetPoJo;
        if (assetPoJo != null) {
            int vouchers = Integer.parseInt(basePoJo.assetPoJo.voucherNum);
            int balance = Integer.parseInt(basePoJo.assetPoJo.balance);
            HDDataStorage.getInstance().putVoucherNum(vouchers);
            HDDataStorage.getInstance().putBalance(balance);
        }

        HDDataStorage.getInstance().putSdkType(basePoJo.type);
        HDThirdManager.getInstance().bigDataInit(mContext, basePoJo);       //bigData 需要的数据
    }

    /**
     * Parses the cached JSON off the main thread and posts the result to the activity's UI thread.
     * An empty string, a null parse result or a detached fragment (getActivity() returning null)
     * means nothing is applied. Because the isHomeDataLoaded check runs on the UI thread, network
     * data that arrives first wins, and cached data arriving first is later overwritten by the
     * network result.
     */
    private void loadCache(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(json)) {
                    final HDPoJo basePoJo = new HDPoJo().parseData(json);
                    WeakReference<Activity> weakReference = new WeakReference<>(getActivity());
                    if (basePoJo != null && weakReference.get() != null) {
                        weakReference.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isHomeDataLoaded) {
                                    return;
                                }
                                initData(basePoJo);
                                loadData(basePoJo);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * A null HDPoJo is ignored. The type maps to a title, for example type 2 gives "做任务 赚现金", but
     * the title is written only while the TextView is empty. If cached data of type 1 has already
     * set "免费乘车", later network data of type 2 leaves the title as it is.
     */
    private void loadData(HDPoJo basePoJo) {
        if (basePoJo == null) {
            return;
        }

        int type = basePoJo.type;
        String title = "";
        if (type == TASK_TYPE_BUS) {
            title = "免费乘车";
        } else if (type == TASK_TYPE_MONEY) {
            title = "做任务 赚现金";
        } else if (type == TASK_TYPE_MOBILE) {
            title = "做任务 赚话费";
        }

        if (titleTextView.getText() == null || (titleTextView.getText() != null && TextUtils.isEmpty(titleTextView.getText().toString()))) {
            titleTextView.setText(title);
        }

        // The balance listener is attached after showDialog; it fires when the dialog reports its
        // TimeRewardPoJo.
        if (basePoJo.giveReward) {
            HDRedPackageDialogFragment fragment = new HDRedPackageDialogFragment();
            fragment.showDialog(getChildFragmentManager(), null);
            fragment.setOnDataListener(new HDRedPackageDialogFragment.OnDataListener() {
                @Override
                public void onData(TimeRewardPoJo poJo) {
                    // 首页红包弹窗消失, 调用此接口获取账户余额 (只获取余额)
                    requestUserBalance();
                }
            });
        }
        // The adapter receives the whole HDPoJo and builds its task sections from it.
        activityTaskAdapter.setData(basePoJo);
    }

    /**
     * 调用获取任务接口获取任务数据
     */
    private void requestTasks() {
        // On success the flag is set before initData and loadData, so a cache runnable that is
        // still queued returns early. A null result only logs and hides the progress bar, leaving
        // any cached data on screen.
        new HDHttpDataStorage().requestHomePageData(new HDHttpDataStorage.OnHttpDataListener<HDPoJo>() {
            @Override
            public void resort(HDPoJo basePoJo) {
                if (basePoJo == null) {
                    LogUtil.printE("get tasks interface object is null");
                    hideProgressBar();
                    return;
                }

                isHomeDataLoaded = true;
                initData(basePoJo);
                loadData(basePoJo);
                hideProgressBar();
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
     * 调用获取轮播图接口获取轮播图数据
     */
    private void requestCarouse() {
        // A non-empty displayContent replaces the title even if loadData has already set one, and
        // because loadData writes only into an empty title, a banner that arrives first also keeps
        // its text. The banner object is then passed to the adapter.
        new HDHttpDataStorage().requestCarouse(new HDHttpDataStorage.OnHttpDataListener<HomeBannerPoJo>() {
            @Override
            public void resort(HomeBannerPoJo bannerPoJo) {
                if (bannerPoJo == null) {
                    LogUtil.printE("get banner interface object is null");
                    return;
                }

                String displayContent = bannerPoJo.displayContent;
                if (!TextUtils.isEmpty(displayContent)) {
                    titleTextView.setText(displayContent);
                }
                activityTaskAdapter.upBanner(bannerPoJo);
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

    @Override
    public void onResume() {
        super.onResume();
        if (isRequestData) {
            requestUserBalance();
            requestTaskById();
        }
        requestRecentReward();
        isRequestData = true;
    }

    /**
     * 获取最近的奖励通知
     */
    private void requestRecentReward() {
        HDHttpDataStorage storage = new HDHttpDataStorage();
        storage.requestRecentNotices(new HDHttpDataStorage.OnHttpDataListener<List<NoticePoJo>>() {
            @Override
            public void resort(List<NoticePoJo> noticePoJoList) {
                // The callback can arrive after onDestroy, so the adapter is checked before use.
                if (activityTaskAdapter == null) {
                    return;
                }

                activityTaskAdapter.setNoticeData(noticePoJoList);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 主要用于任务状态的切换(比如放弃任务, 完成任务, 开始任务, 继续任务)
     */
    private void requestTaskById() {
        // Works on the TaskPoJo held in HDDataStorage, and does nothing when there is none or its
        // taskId is empty.
        final TaskPoJo oldTaskPoJo = HDDataStorage.getInstance().getTaskPoJo();
        if (oldTaskPoJo == null) {
            return;
        }
        String taskId = oldTaskPoJo.taskId;
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        new HDHttpDataStorage().requestTaskById(taskId, new HDHttpDataStorage.OnHttpDataListener<TaskPoJo>() {
            @Override
            public void resort(TaskPoJo taskPoJo) {
                // 重置任务相关属性
                HDDataStorage.getInstance().setTaskPoJo(null);

                int taskTeamPosition = oldTaskPoJo.taskTeamPosition;
                int position = oldTaskPoJo.position;
                int taskType = oldTaskPoJo.taskType;
                // The response gets the stored list coordinates (group index taskTeamPosition and
                // item index position) so the adapter can find the row to change.
                taskPoJo.position = position;
                taskPoJo.taskTeamPosition = taskTeamPosition;

                if (activityTaskAdapter == null) {
                    return;
                }

                if (taskPoJo.code != 200) {     // 如果被放弃是直接从列表中删除
                    activityTaskAdapter.removeListTaskItem(taskTeamPosition, position);
                    return;
                }

                // Each taskType selects which adapter update to run; any taskType other than 0, 1
                // or 2 changes nothing on screen.
                if (taskType == 0) {            //list item task
                    activityTaskAdapter.upTask(taskTeamPosition, position, taskPoJo);
                } else if (taskType == 1) {     //single icon task
                    activityTaskAdapter.upIconTask(position, taskPoJo);
                } else if (taskType == 2) {     //icon&list task
                    activityTaskAdapter.upIconAndListTask(taskPoJo);
                }
            }

            @Override
            public void error(Exception e) {

            }
        });
    }

    /**
     * 调账户余额
     */
    public void requestUserBalance() {
        new HDHttpDataStorage().requestUserBalance(new HDHttpDataStorage.OnHttpDataListener<AssetPoJo>() {
            @Override
            public void resort(AssetPoJo assetPoJo) {
                if (assetPoJo == null) {
                    return;
                }

                int vouchers = Integer.parseInt(assetPoJo.voucherNum);
                int balance = Integer.parseInt(assetPoJo.balance);
                HDDataStorage.getInstance().putVoucherNum(vouchers);
                HDDataStorage.getInstance().putBalance(balance);
                if (activityTaskAdapter == null) {
                    return;
                }
                activityTaskAdapter.setAssetData(assetPoJo);
            }

            @Override
            public void error(Exception e) {

            }
        });
    }


    /**
     * 最顶部title部分的滑动处理
     *
     * @param targetView RecycleView控件或ScrollView控件
     * @param titleView  最顶部的TextView(适应放在LinearLayout布局中, 透明度滑动效果)
     */
    public void initHead(View targetView, final TextView titleView) {
        // The title starts fully transparent, and the master color comes from the string in
        // HDDataStorage through Color.parseColor. Only YdSlideScrollView and SlideRecyclerView get
        // a scroll listener; any other view type gets no fade.
        if (targetView == null) {
            return;
        }

        if (titleView == null) {
            return;
        }

        titleView.setBackgroundColor(Color.parseColor("#00000000"));
        final String colorString = HDDataStorage.getInstance().getMasterColor();
        final int color = Color.parseColor(colorString);

        if (targetView instanceof YdSlideScrollView) {
            ((YdSlideScrollView) targetView).setOnScrollListener(new YdSlideScrollView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, 100, titleView);   //100是标题背景色以及透明度改变的终点位置
                }
            });
        } else if (targetView instanceof SlideRecyclerView) {
            ((SlideRecyclerView) targetView).setOnScrollListener(new SlideRecyclerView.OnScrollListener() {
                @Override
                public void onScroll(int scrollY) {
                    onScrollView(scrollY, color, 100, titleView);      //100是标题背景色以及透明度改变的终点位置
                }
            });
        }
    }

    /**
     * 头部标题的颜色以及透明度应实现的滑动方法
     *
     * @param scrollY  滑动距离
     * @param color    目录颜色值
     * @param distance 最大滑动距离
     *                 (如果scrolly等于distance或大于distance, 则标题背景色透明度为255(alpha))
     * @param titleView 标题
     */
    private void onScrollView(int scrollY, int color, int distance, TextView titleView) {
        // Only the red, green and blue channels of the master color are kept; its own alpha is
        // replaced. For example, 0xFF3366CC gives red 0x33, green 0x66 and blue 0xCC. With scrollY
        // 50 and distance 100, alpha is (50 / 100) * 255 = 127.5, which is truncated to 127, and
        // the white text uses that same alpha. Scroll values of 0 or less give full transparency,
        // and values above distance give 255.
        int red = (color & 0x00FF0000) >> 16;
        int green = (color & 0x0000FF00) >> 8;
        int blue = color & 0x000000FF;
        if (scrollY <= 0) {
            titleView.setBackgroundColor(Color.argb(0, red, green, blue));
            titleView.setTextColor(Color.argb(0, 0xff, 0xff, 0xff));
        } else if (scrollY <= distance) {
            int alpha = (int) (((float) scrollY / distance) * 255);
            titleView.setTextColor(Color.argb(alpha, 0xff, 0xff, 0xff));
            titleView.setBackgroundColor(Color.argb(alpha, red, green, blue));
        } else {
            titleView.setTextColor(Color.argb(255, 0xff, 0xff, 0xff));
            titleView.setBackgroundColor(Color.argb(255, red, green, blue));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's own resources and unregisters HDThirdManager, which initData fed
        // through bigDataInit.
        if (activityTaskAdapter != null) {
            activityTaskAdapter.onDestroy();
        }
        HDThirdManager.getInstance().unregister();

    }
}
