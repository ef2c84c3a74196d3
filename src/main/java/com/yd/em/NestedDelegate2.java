/*
 * Shows a news feed in a RecyclerView placed inside an enclosing NestedScrollView, loading
 * channels, pages of news and native ads from remote services. init finds the outer scroll view,
 * inflates the feed and empty views, then fetches the channel list; the first channel's id leads
 * to initRecyclerView, which wires the click, visibility and bottom-of-scroll listeners and
 * requests page 1. Paging state is held in fields shared by all callbacks: startKey from the last
 * usable row key, upGlideCount for the next page number, and hasNext and isPreload from each
 * response. Ads load either as soon as their page arrives (isPreload 1) or when their row first
 * becomes visible (isPreload 0).
 */
package com.yd.em;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.em.adapter.EmEasyNewsAdapter;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.pojo.CatManagerPojo;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestCatListener;
import com.yd.em.rest.OnRequestNewsListener;
import com.yd.em.util.EmConstant;
import com.yd.em.widget.easy.adapter.MyEasyRecyclerArrayAdapter;
import com.yd.ydsdk.YdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 当Activity 里面有ScrollView时， 用这个加载类。
 *
 */
public class NestedDelegate2 extends BaseDelegate {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private EmEasyNewsAdapter adapter;
    private EmH5BarStyle emH5BarStyle;
    private EmTextStyle emTextStyle;
    private LinearLayout llFooterLoading;
    /**
     * Row key of the last loaded record, sent with every page request; it stays empty until a page
     * brings a non-empty key other than "0".
     */
    private String startKey = "";
    private String locationId;
    private View newsView ;
    private NestedScrollView nestedScrollView;
    private Handler scrollHandler; //滚动view的handler
    private View emptyView;
    private String catId;
    /**
     * Copied from each response: 1 means ads are requested as soon as a page is added, and 0
     * leaves them to the visibility check in onScrolled.
     */
    private int isPreload;
    /**
     * The next load-more page is 1 + this count, and a failed load-more rolls it back.
     */
    private int upGlideCount = 0; //上滑的次数。
    /**
     * Taken from the latest response; when it is false, reaching the bottom loads nothing more.
     */
    private boolean hasNext ;



    /**
     * Forwards to the channel overload with an empty channel string.
     */
    public void init(ViewGroup viewGroup, String userId, String locationId, EmImageLoader emImageLoader) {
        init(viewGroup, userId, locationId,"");
    }


    public void init(ViewGroup parentView, String userId, String locationId, String channel) {
        initConfig(parentView.getContext());

        // Walks up the ancestors until it reaches a NestedScrollView, so the container must have
        // one somewhere above it.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        //寻找父view ScrollView
        while (!((parent )instanceof NestedScrollView)){
            parent = (ViewGroup) parent.getParent();
        }
        nestedScrollView = (NestedScrollView) parent;

        EmConfig.setUserId(userId);
        EmConfig.channelId = channel;
        this.locationId = locationId;
        newsView = View.inflate(parentView.getContext(), R.layout.em_view_nested2,null);
        emptyView = View.inflate(parentView.getContext(), R.layout.em_view_no_data,null);
        recyclerView = (RecyclerView) newsView.findViewById(R.id.recyclerView);
        llFooterLoading = (LinearLayout) newsView.findViewById(R.id.ll_footer_loading);
        // Both views go into the cleared container, and hide/showEmptyView toggles between them;
        // the feed view shows while channels load.
        parentView.removeAllViews();
        parentView.addView(newsView);
        parentView.addView(emptyView);
        hideEmptyView();
        initView();
    }

    /**
     * Only the first channel's id is used. A null or empty channel list leaves the feed unbuilt
     * and hides no view, while a request failure shows the empty view.
     */
    private void initView() {
        //获取频道列表
        EmApiHelper.getInstance().getCat(locationId,
                new OnRequestCatListener() {
                    @Override
                    public void success(CatManagerPojo catManagerPojo)
                    {
                        if(catManagerPojo!=null &&catManagerPojo.catPojos!=null && catManagerPojo.catPojos.size()>0 )
                        {
                            catId = catManagerPojo.catPojos.get(0).catId;
                            initRecyclerView();
                        }
                    }

                    @Override
                    public void failed() {
                        showEmptyView();

                    }
                });

    }


    private void initRecyclerView() {


        linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The outer NestedScrollView does the scrolling, so the list's own nested scrolling is
        // turned off.
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new EmEasyNewsAdapter(recyclerView.getContext() ,emTextStyle);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyEasyRecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click is ignored unless the position is within the data and holds a
                // NewsPojo; rows replaced by ad pojos fall outside that check.
                if(adapter!=null && position <adapter.getAllData().size() && adapter.getAllData().get(position) instanceof NewsPojo) {
                    NewsPojo news = (NewsPojo) adapter.getAllData().get(position);
                    EmH5Activity.launch(recyclerView.getContext(), news.detailUrl, locationId, catId, news.id ,emH5BarStyle);
                    adapter.reportToServer(news.clickReportUrl);
                    EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_CLICK, news.id);
                }
            }
        });

        // Both callbacks are empty, so more pages load only through the bottom check in the
        // NestedScrollView listener further down.
        adapter.setMore(R.layout.em_footer_loading, new MyEasyRecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {

            }

            @Override
            public void onMoreClick() {


            }
        });
        //Listener滚动监听的Listener
        final RecyclerView.OnScrollListener itemScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当前显示最上边的view的position
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                //当前显示最下面的view的position
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //如果屏幕可展示，
                if(firstVisibleItemPosition>=0&& lastVisibleItemPosition>0) {
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition ; i++) {
                        //跳过越界的position
                        if(i < adapter.getAllData().size() && (adapter.getAllData().get(i) instanceof NewsPojo) ){
                            View itemView = linearLayoutManager.findViewByPosition(i);
                            // findViewByPosition returns null for rows that are not bound, and
                            // getLocalVisibleRect is false for a row clipped out entirely, for
                            // example one below the outer viewport, so only rows really on screen
                            // are reported.
                            if(itemView == null || !itemView.getLocalVisibleRect(new Rect())){
                                continue;
                            }
                            NewsPojo newsPojo = (NewsPojo) adapter.getAllData().get(i);
                            // The flag lives on the pojo, so each item sends its show report once,
                            // however often it scrolls past.
                            if(!newsPojo.isDisplayReport){
                                newsPojo.isDisplayReport =true;
                                //发送展示上报
                                EmApiHelper.getInstance().reportStatistic(locationId,catId, EmConstant.EventType.NEWS_SHOW, newsPojo.id);
                            }
                            //如果没有预请求广告，并且是广告类型，并且广告没有请求。
                            if(isPreload== 0  && "sdkads".equals(newsPojo.type) && !newsPojo.isRequestSdkAd ){
                                // The flag is set before the request so that later scroll events
                                // for the same row do not request again.
                                newsPojo.isRequestSdkAd = true;
                                requestSdkAd(newsPojo.id, i);

                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(itemScrollListener);

        //对nestedScrollView进行滚动监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Re-runs the row visibility checks with zero deltas, because the movement happens
                // in the outer view.
                itemScrollListener.onScrolled(recyclerView, 0, 0);
                //判断是否到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())
                {
                    if(hasNext) {
                        upGlideCount++;
                        //上滑1-N页
                        requestAD(2);
                        // Scrolls to the offset just reached.
                        nestedScrollView.smoothScrollTo(0, scrollY);
                    }
                    // Touches on the outer view are swallowed for 1000 ms after the bottom is hit,
                    // and the runnable below restores them.
                    nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // Created lazily on first use, bound to the looper of the thread running this
                    // scroll callback.
                    if(scrollHandler ==null){
                        scrollHandler = new Handler();
                    }
                    scrollHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    return false;
                                }
                            });
                        }
                    }, 1000);
                }
            }
        });
        // Resets paging so the first request is page 1, also when refreshData rebuilds the list.
        upGlideCount = 0;
        requestAD(1);
    }


    /**
     * With a known channel this reloads page 1 as a pull refresh. Otherwise it fetches channels
     * and builds the list as initView does, except that a failure here shows nothing.
     */
    public void refreshData() {
        if(!TextUtils.isEmpty(catId) ) {
            requestAD(2, true);
        }else{
            EmApiHelper.getInstance().getCat(locationId,
                    new OnRequestCatListener() {
                        @Override
                        public void success(CatManagerPojo catManagerPojo)
                        {
                            if(catManagerPojo!=null && catManagerPojo.catPojos!=null && catManagerPojo.catPojos.size()>0 )
                            {
                                catId = catManagerPojo.catPojos.get(0).catId;
                                initRecyclerView();
                            }
                        }

                        @Override
                        public void failed() {
                        }
                    });
        }
    }
    private void requestAD(int direction) {
        requestAD(direction, false);
    }

    /**
     *
     * @param direction 方向
     * @param isPullRefresh 是否下拉刷新一页
     */
    private void requestAD(final int direction, final boolean isPullRefresh) {
        // A pull refresh always asks for page 1. Otherwise the page is 1 + upGlideCount: 1 at
        // start, then 2 after the first load-more at the bottom.
        int page = isPullRefresh ?1: 1 + upGlideCount;
        final int pageNumber = page;
        EmApiHelper.getInstance().getADList(locationId, catId, page, startKey, direction,
                new OnRequestNewsListener() {
                    @Override
                    public void success(FeedPojo feedPojo)
                    {
                        //底部加载动画的view可见时将其隐藏
                        if(llFooterLoading.getVisibility()==View.VISIBLE){
                            llFooterLoading.setVisibility(View.GONE);
                        }
                        hideEmptyView();
                        getDataSuccess(feedPojo, isPullRefresh);
                    }
                    @Override
                    public void failed() {
                        // Undoes the increment of a failed load-more. After page 2 fails, the
                        // count drops back to 0, and the next bottom hit asks for page 2 again.
                        if(!isPullRefresh && pageNumber > 1){
                            upGlideCount--;
                        }
                        //第一页请求失败时，展示失败View
                        if(pageNumber == 1  ){
                            showEmptyView();
                        }
                    }
                });
    }

    /**
     * 请求数据成功，填写到adapter
     */
    private void getDataSuccess(FeedPojo feedPojo, boolean isPullRefresh){
        // A null feed or a null feeds list leaves the adapter unchanged; hasNext only says whether
        // another page may follow.
        if( feedPojo!=null){
            //保存上拉后是否还有客户端拉取数据的flag
            hasNext = feedPojo.hasNext;
            isPreload =  feedPojo.isPreload;
            List<NewsPojo> feeds = feedPojo.feeds;
            if(feeds !=null){
                //保存rowKey 中最后的一个rowkey
                recordRowId(feeds);
                //下拉刷新时，移除置顶新闻，并将新数据插入到顶部
                if(isPullRefresh){
                    removeTopNews();
                    adapter.insertAll(feedPojo.feeds, 0);
                    recyclerView.scrollToPosition(0);
                    //预加载时，对新加载的items中的广告立即发起请求
                    if(isPreload == 1 ){
                        // Indexes 0 to feeds.size()-1 are exactly the rows just inserted, because
                        // insertAll placed them at the top.
                        for (int i = 0; i < feedPojo.feeds.size(); i++) {
                            Object o = adapter.getAllData().get(i);
                            if(o instanceof NewsPojo){
                                NewsPojo newsPojo = (NewsPojo) o;
                                //发起Ad请求
                                if("sdkads".equals(newsPojo.type)){
                                    //进行广告请求。
                                    requestSdkAd( newsPojo.id, i);
                                }
                            }
                        }
                    }
                }else{
                    // With 20 rows present and 10 added, the ad loop below checks indexes 20 to
                    // 29.
                    int startPosition = adapter.getAllData().size();
                    adapter.addAll(feedPojo.feeds);
                    //进行广告请求,直接调用预加载请求.
                    if(isPreload == 1 ){
                        for (int i = startPosition; i < adapter.getAllData().size(); i++) {
                            Object o = adapter.getAllData().get(i);
                            if(o instanceof NewsPojo){
                                NewsPojo newsPojo = (NewsPojo) o;
                                //发起Ad请求
                                if("sdkads".equals(newsPojo.type)){
                                    //进行广告请求。
                                    requestSdkAd( newsPojo.id, i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 纪录每一次请求后,最后一条记录的rowKey
     */
    private void recordRowId(List<NewsPojo> feeds) {

        // It scans from the end for the last usable key: for keys "a", "b", "0" startKey becomes
        // "b". If no key qualifies, the previous startKey is kept.
        if (feeds != null && feeds.size() > 0) {
            for (int i = feeds.size() - 1; i >= 0; i--) {
                String rowkey = feeds.get(i).rowKey;
                if (!TextUtils.isEmpty(rowkey) && (!"0".equals(rowkey))) {
                    startKey = rowkey;
                    break;
                }
            }
        }
    }

    private void removeTopNews() {
        if(adapter!=null && adapter.getAllData()!= null && adapter.getAllData().size()>0 ){

            List newData = new ArrayList<>();
            newData.addAll(adapter.getAllData());
            // Going backwards lets remove(i) shift only indexes that were already visited.
            for (int i = newData.size()-1; i >=0; i--) {
                if(newData.get(i) instanceof NewsPojo ){
                    NewsPojo newsPojo = (NewsPojo) newData.get(i);
                    if(newsPojo.isTop ==1){
                        newData.remove(i);
                    }
                }
            }
            // The adapter is cleared and refilled from the filtered copy, so every row that is not
            // pinned keeps its order.
            adapter.clear();
            adapter.addAll(newData);
        }
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        newsView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
    }

    /**
     * Requests one native ad with a 10 second timeout and, when shown, replaces the adapter item
     * that was at position when requested; an empty key requests nothing.
     */
    private void requestSdkAd(final String ydKey, final int position){
        // With an empty key, no request is made and the slot keeps its NewsPojo.
        if(TextUtils.isEmpty(ydKey)){
            return;
        }
        // Captures the row object so the ad can find it again later, even if a refresh has shifted
        // indexes.
        final Object slot = adapter.getAllData().get(position);
            //通过反射检查广告SDK是否存在
        try {
            // If the ad SDK class cannot be loaded, the catch below only prints the stack trace
            // and the row is left as it is.
            Class<?> aClass = Class.forName("com.yd.common.pojo.YdNativePojo");
            if(aClass!=null){
                YdNative nativeAd = new YdNative.Builder(recyclerView.getContext())
                        .setKey(ydKey)
                        .setAdCount(1)
                        .setMaxTimeoutSeconds(10)
                        .setNativeListener(new AdViewNativeListener() {
                            @Override
                            public void onAdDisplay(final List<YdNativePojo> nativePojos) {
                                if(nativePojos!=null&& nativePojos.size() >0){
                                    YdNativePojo nativePojo = nativePojos.get(0);
                                    if(adapter!=null){
                                        // The item captured when the request was made is located again.
                                        int current = adapter.getAllData().indexOf(slot);
                                        // indexOf returns -1 once the captured row has been
                                        // removed, for example by removeTopNews, and the ad is
                                        // then dropped.
                                        if(current >= 0){
                                            adapter.update(nativePojo, current);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onAdClick(int i, String s) {

                            }

                            @Override
                            public void onAdFailed(YdError ydError) {
                            }

                        })
                        .build();
                nativeAd.requestNative();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read on each item click, so it takes effect on the next detail page opened.
     */
    public void setEmH5BarStyle(EmH5BarStyle emH5BarStyle) {
        this.emH5BarStyle = emH5BarStyle;
    }

    /**
     * Read only when initRecyclerView builds the adapter, so it must be set before the channel
     * request succeeds.
     */
    public void setEmTextStyle(EmTextStyle emTextStyle) {
        this.emTextStyle = emTextStyle;
    }
}
