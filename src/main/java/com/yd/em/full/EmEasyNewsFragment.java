/*
 * Shows one news category as a lazily built, pull-to-refresh list that loads more pages at its
 * end. newInstance packs the arguments, initData reads them, and lazyInitView wires the list and
 * starts the first request. Each response goes from requestNews into getDataSuccess, which filters
 * rows, records the paging key, inserts or appends, and may start ad loads. Rows of type "sdkads"
 * get their ad right after loading when isPreload is 1, or on first visibility in onScrolled when
 * it is 0. upGlideCount, startKey and hasNext are paging state shared by the footer listener,
 * requestNews and recordRowId.
 */
package com.yd.em.full;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.interfaces.AdViewTemplateListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.DeviceUtil;
import com.yd.em.EmConfig;
import com.yd.em.EmH5BarStyle;
import com.yd.em.EmTextStyle;
import com.yd.em.R;
import com.yd.em.adapter.EmEasyNewsAdapter;
import com.yd.em.full.base.LazyFragment;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestNewsListener;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.easy.MyEasyRecyclerView;
import com.yd.em.widget.easy.adapter.MyEasyRecyclerArrayAdapter;
import com.yd.ydsdk.YdNative;
import com.yd.ydsdk.YdTemplate;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EmEasyNewsFragment extends LazyFragment { // 全屏myEasyRecyclerView

    private MyEasyRecyclerView myEasyRecyclerView;

    private EmEasyNewsAdapter adapter;
    private String catId;
    private String vUid;
    private String locationId;
    /**
     * Number of load-more pages requested since setup; requestNews asks for page 1 + this value,
     * and a failed load-more takes it back by one.
     */
    private int upGlideCount = 0;
    /**
     * Last usable rowKey from a response (see recordRowId); it is sent with every request,
     * refreshes included.
     */
    private String startKey = "";
    /**
     * Set from the latest response; when false, showing the footer pauses loading instead of
     * requesting.
     */
    private boolean hasNext;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Every ad loader created is kept here so onDestroy can destroy it.
     */
    private List<YdNative> ydNativeList = new ArrayList<>();
    private List<YdTemplate> ydTemplateList = new ArrayList<>();
    /**
     * Set from the latest response: 1 requests ads as soon as rows arrive, 0 defers each ad to the
     * first scroll that shows its row.
     */
    private int isPreload;
    private EmH5BarStyle emH5BarStyle;
    private EmTextStyle emTextStyle;

    private void getDataSuccess(FeedPojo feedPojo, boolean isPullRefresh) {
        // Pausing the footer stops it from firing more requests after a null response or before
        // the adapter exists.
        if (feedPojo == null || adapter == null) {
            pauseMore();
            return;
        }
        // These flags are updated before the feeds null check, so a response without feeds can
        // still end paging.
        hasNext = feedPojo.hasNext;
        isPreload = feedPojo.isPreload;
        if (feedPojo.feeds == null) {
            return;
        }
        // Task rows are dropped when there is no user id.
        if (TextUtils.isEmpty(vUid)) {
            // 倒序遍历，删除时不会跳过相邻的元素
            for (int i = feedPojo.feeds.size() - 1; i >= 0; i--) {
                NewsPojo feeds = feedPojo.feeds.get(i);
                if ("tasks".equals(feeds.type)) {
                    feedPojo.feeds.remove(feeds);
                }
            }
        }
        // Runs on the filtered list, so startKey advances to the last usable key of this page.
        recordRowId(feedPojo.feeds);
        if (isPullRefresh) {
            // Old pinned rows are removed before the new page goes on top, so a pinned item is not
            // shown twice; e.g. [topA, B, C] refreshed with [topA2, D] becomes [topA2, D, B, C].
            removeTopNews();
            adapter.insertAll(feedPojo.feeds, 0);
            myEasyRecyclerView.scrollToPosition(0);
            if (isPreload == 1) {
                // After the insert at 0, the new rows sit at adapter positions 0 to size-1, so i
                // is both the feed index and the list position.
                for (int i = 0; i < feedPojo.feeds.size(); i++) {
                    if (adapter.getAllData().get(i) instanceof NewsPojo) {
                        NewsPojo feeds = (NewsPojo) adapter.getAllData().get(i);
                        if ("sdkads".equals(feeds.type)) {
                            // Media type 10 gets a template ad (a ready View); any other type gets
                            // a native ad (a data object).
                            if (feeds.mediaType == 10) {
                                requestTemplateAd(feeds.id, i);
                            } else {
                                requestSdkAd(feeds.id, i);
                            }
                        }
                    }
                }
            }
        } else {
            // 加载更多
            int before = adapter.getAllData().size();
            adapter.addAll(feedPojo.feeds);
            if (isPreload == 1) {
                for (int i = before; i < adapter.getAllData().size(); i++) {
                    if (adapter.getAllData().get(i) instanceof NewsPojo) {
                        NewsPojo feeds = (NewsPojo) adapter.getAllData().get(i);
                        if ("sdkads".equals(feeds.type)) {
                            if (feeds.mediaType == 10) {
                                requestTemplateAd(feeds.id, i);
                            } else {
                                requestSdkAd(feeds.id, i);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Needs myEasyRecyclerView to be assigned first, which lazyInitView does.
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        myEasyRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new EmEasyNewsAdapter(getActivity(), emTextStyle);
        myEasyRecyclerView.setAdapter(adapter);
        myEasyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestNews(2, true);
                // The spinner is hidden at once, not when the response arrives.
                myEasyRecyclerView.setRefreshing(false);
            }
        });
        adapter.setOnItemClickListener(new MyEasyRecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against the data because clicks can land outside it.
                if (adapter != null && position >= 0 && position < adapter.getAllData().size()) {
                    if (!(adapter.getAllData().get(position) instanceof NewsPojo)) {
                        return;
                    }
                    NewsPojo info = (NewsPojo) adapter.getAllData().get(position);

                    if ("tasks".equals(info.type)) {
                        if (TextUtils.isEmpty(info.appCode))return;
                        try {
                            // The broadcast goes out only if this class is present; otherwise the
                            // exception skips it.
                            Class.forName("com.yd.activity.activity.home.HDTaskActivity");
                            Intent intent = new Intent();
                            intent.setAction("yd.intent.action.task_main");
                            intent.setPackage(DeviceUtil.getMyPackageName());
                            // The app code and user id travel under two fixed extra keys, to this
                            // app's own package only.
                            intent.putExtra("mvMtLvN.{4J6", info.appCode);
                            intent.putExtra("U3>9;dqWaQDf", vUid);
                            if (getActivity() != null) getActivity().sendBroadcast(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        EmH5Activity.launch(getActivity(), info.detailUrl,locationId, catId, info.id, emH5BarStyle);
                    }

                    // Both task and news clicks are reported twice: once to the row's report URL
                    // and once as a statistics event.
                    adapter.reportToServer(info.clickReportUrl);
                    EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_CLICK, info.id);
                }
            }
        });
        adapter.setMore(R.layout.em_footer_loading, new MyEasyRecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // upGlideCount is raised before the request so requestNews computes the next page;
                // after two earlier load-mores the call asks for page 4.
                if (hasNext) {
                    upGlideCount++;
                    requestNews(2, false);
                } else {
                    pauseMore();
                }
            }

            @Override
            public void onMoreClick() {

            }
        });
        adapter.setNoMore(R.layout.em_view_no_more);
        adapter.setError(R.layout.em_view_no_data, new MyEasyRecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error view retries as a pull refresh, which always asks for page 1.
                requestNews(2, true);
            }
        });

        myEasyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Each scroll callback rechecks the visible range, so per-row flags keep the
                // reports and ad requests from repeating.
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastVisibleItemPosition();
                // Positions are -1 when nothing is laid out.
                if (firstItem < 0 || lastItem < 0)return;
                for (int i = firstItem; i <= lastItem; i++) {
                    // The visible range can include the footer, which has no entry in the data.
                    if (i >= adapter.getAllData().size() || !(adapter.getAllData().get(i) instanceof NewsPojo)) {
                        continue;
                    }
                    NewsPojo info = (NewsPojo) adapter.getAllData().get(i);
                    if (!info.isDisplayReport) {
                        info.isDisplayReport = true;
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_SHOW, info.id);
                    }
                    // In deferred mode the isRequestSdkAd flag limits each row to one ad request.
                    if (isPreload == 0 && "sdkads".equals(info.type) && !info.isRequestSdkAd) {
                        info.isRequestSdkAd = true;
                        if (info.mediaType == 10) {
                            requestTemplateAd(info.id, i);
                        } else {
                            requestSdkAd(info.id, i);
                        }
                    }

                }
            }
        });
        // Paging is reset before the first load, which uses mode 1 and shows the progress view
        // until data arrives.
        upGlideCount = 0;
        myEasyRecyclerView.showProgress();
        requestNews(1, false);
    }

    /**
     * Argument keys must match those read in initData; both styles travel as Serializable.
     */
    public static EmEasyNewsFragment newInstance(String locationId, String catId, EmH5BarStyle barStyle, EmTextStyle textStyle) {
        EmEasyNewsFragment emNewsFragment = new EmEasyNewsFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putString("location_id", locationId);
        args.putSerializable("h5_bar_style", barStyle);
        args.putSerializable("text_style", textStyle);
        emNewsFragment.setArguments(args);
        return emNewsFragment;
    }



    private void pauseMore() {
        if (adapter == null) return;
        adapter.pauseMore();
    }

    /**
     * Scans from the end and keeps the first key that is neither empty nor "0"; keys [k1, k2, "0"]
     * give k2. An empty or all-unusable list leaves startKey unchanged.
     */
    private void recordRowId(List<NewsPojo> news) {
        if (news != null && news.size() > 0) {
            for (int i = news.size() - 1; i >= 0; i--) {
                String rowId = news.get(i).rowKey;
                if (TextUtils.isEmpty(rowId) || "0".equals(rowId)) continue;
                startKey = rowId;
                break;
            }
        }
    }

    /**
     * 下拉刷新的时候，把所有标记“置顶”的新闻都去除
     */
    private void removeTopNews() {
        // Works on a copy, dropping rows with isTop 1 from the end backwards, then clears the
        // adapter and refills it.
        if (adapter != null && adapter.getAllData() != null && adapter.getAllData().size() > 0) {
            List list = new ArrayList<>();
            list.addAll(adapter.getAllData());
            for (int j = list.size() - 1; j >= 0; j--) {
                if (list.get(j) instanceof NewsPojo && ((NewsPojo) list.get(j)).isTop == 1) list.remove(j);
            }
            adapter.clear();
            adapter.addAll(list);
        }
    }

    private void requestNews(final int mode, final boolean isPullRefresh) {
        // A refresh always asks for page 1; a load-more asks for 1 + upGlideCount, e.g. 3 gives
        // page 4.
        final int pageNumber = isPullRefresh ? 1 : 1 + upGlideCount;
        EmApiHelper.getInstance().getADList(locationId, catId, pageNumber, startKey, mode, new OnRequestNewsListener() {
            @Override
            public void success(final FeedPojo feedPojo) {
                getDataSuccess(feedPojo, isPullRefresh);
            }

            @Override
            public void failed() {
                // A failed load-more is asked for again by the next one.
                if (!isPullRefresh && pageNumber > 1) {
                    upGlideCount--;
                }
                // Only the first load (not a refresh, upGlideCount 0) pauses the footer on
                // failure.
                if (pageNumber == 1 && !isPullRefresh) {
                    pauseMore();
                }
            }
        });
    }

    /**
     * The ad result is written to the current position of the row captured at request time. Every
     * instance is kept so onDestroy can release it.
     */
    private synchronized void requestSdkAd(String id, final int position) {
        // Rows without an ad key get no request.
        if (TextUtils.isEmpty(id)) return;
        try {
            if (Class.forName("com.yd.common.pojo.YdNativePojo") != null && getActivity() != null) {
                // The row object, not its index, is captured, because refreshes and pinned-row
                // removal shift positions before the ad arrives; indexOf finds the row's position
                // then, and a row that is gone is skipped.
                final Object row = adapter.getAllData().get(position);
                YdNative ydNative = new YdNative.Builder(getActivity())
                        .setKey(id)
                        .setAdCount(1)
                        .setMaxTimeoutSeconds(10)
                        .setNativeListener(new AdViewNativeListener() {
                            @Override
                            public void onAdDisplay(List<YdNativePojo> list) {
                                if (list != null && list.size() > 0) {
                                    YdNativePojo pojo = list.get(0);
                                    if (adapter != null) {
                                        int current = adapter.getAllData().indexOf(row);
                                        if (current >= 0) adapter.update(pojo,current);
                                    }
                                }
                            }

                            @Override
                            public void onAdClick(int i, String s) {

                            }

                            @Override
                            public void onAdFailed(YdError ydError) {

                            }
                        }).build();
                if (ydNativeList == null) ydNativeList = new ArrayList<>();
                ydNativeList.add(ydNative);
                ydNative.requestNative();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as requestSdkAd, but the ad arrives as a View.
     */
    private synchronized void requestTemplateAd(String id, final int position) {
        if (TextUtils.isEmpty(id)) return;
        try {
            if (Class.forName("com.yd.ydsdk.YdTemplate") != null && getActivity() != null) {
                final Object row = adapter.getAllData().get(position);
                // The requested width is the screen width in dp.
                int px2dip = EmDeviceUtil.px2dip(EmDeviceUtil.getMobileWidth());
                YdTemplate ydTemplate = new YdTemplate.Builder(getActivity())
                        .setKey(id)
                        .setAdCount(1)
                        .setWidth(px2dip)
                        .setHeight(0)
                        .setTemplateListener(new AdViewTemplateListener() {
                            @Override
                            public void onReceived(List<View> list) {
                                if (list != null && list.size() > 0) {
                                    View view = list.get(0);
                                    if (adapter != null) {
                                        int current = adapter.getAllData().indexOf(row);
                                        if (current >= 0) adapter.update(view,current);
                                    }
                                }
                            }

                            @Override
                            public void onClosed(View view) {

                            }

                            @Override
                            public void onAdClick(int i, String s) {

                            }

                            @Override
                            public void onAdFailed(YdError ydError) {

                            }
                        }).build();
                if (ydTemplateList == null) ydTemplateList = new ArrayList<>();
                ydTemplateList.add(ydTemplate);
                ydTemplate.requestAD();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.em_fragment_news2;
    }

    @Override
    public void initData() {
        // getArguments must be non-null, which newInstance guarantees; the user id is read once
        // here from global config.
        catId = getArguments().getString("cat_id");
        vUid = EmConfig.getUserId();
        locationId = getArguments().getString("location_id");
        emH5BarStyle = (EmH5BarStyle) getArguments().getSerializable("h5_bar_style");
        emTextStyle = (EmTextStyle) getArguments().getSerializable("text_style");
    }

    @Override
    public boolean isDataEmpty() {//子Fragment中必须实现该方法用来判断是否需要刷新数据
        // True before the view is built and while the list is empty.
        return adapter == null || adapter.getAllData().size() == 0;
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {

        myEasyRecyclerView = (MyEasyRecyclerView) rootView.findViewById(R.id.easyRecyclerView);
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        // Destroys every ad loader created over the fragment's life.
        super.onDestroy();
        if (ydNativeList != null) {
            for (YdNative ydNative : ydNativeList) {
                ydNative.destroy();
            }
        }
        if (ydTemplateList != null) {
            for (YdTemplate ydTemplate : ydTemplateList) {
                ydTemplate.destroy();
            }
        }
    }
}
