/*
 * Shows a paged news feed for one category in a pull-to-refresh list, fetches pages through
 * EmApiHelper, and fills cells of type "sdkads" with native SDK ads. onCreateView reads the ids,
 * then initRecyclerView builds the adapter over the shared adDatas list and issues the first
 * request. Scrolling reports each visible news cell once, may request ads for visible ad cells,
 * and asks for the next page when the end is reached. Replies go through getDataSuccess, which
 * prepends on refresh and appends otherwise, and advances startKey as the paging cursor. The
 * isRequest flag stops scrolling from starting another page while one is pending.
 */
package com.yd.em.full;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.adapter.EmV7NewsAdapter;
import com.yd.em.pojo.FeedPojo;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.rest.OnRequestNewsListener;
import com.yd.em.util.EmConstant;
import com.yd.ydsdk.YdNative;

import java.util.ArrayList;
import java.util.List;

public class EmV7NewsFragment extends Fragment {
    private EmV7NewsAdapter adapter;

    private String catId;
    private String locationId;
    private String channelId;

    private String vUid;

    /**
     * Backing list shared with the adapter and changed in place; changes only show after
     * notifyDataSetChanged.
     */
    private List<Object> adDatas;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivEmpty;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when requestNews starts and cleared on success or failure; onScrolled checks it before
     * loading more.
     */
    private boolean isRequest;
    /**
     * Marks the next non-empty reply as a refresh, so it goes to the head of the list rather than
     * the end; getDataSuccess clears it.
     */
    private boolean isRefresh;


    /**
     * Copied from each reply: 1 requests ads for all new ad cells as soon as the page arrives, 0
     * requests each one when its cell scrolls into view.
     */
    private int isPreload;

    /**
     * Holds only the latest ad loader; each requestSdkAd call replaces it.
     */
    private YdNative ydNative;

    /**
     * One-based page sent to the API; raised before each load-more and reset to 1 on refresh, and
     * page 1 decides whether the empty image is shown.
     */
    private int pageNumber = 1;
    /**
     * Paging cursor for getADList, taken from each reply's rowKeys; a refresh does not reset it.
     */
    private String startKey = "";

    /**
     * Index in adDatas where the latest page begins, so preload ad requests cover only the new
     * cells; 0 after a refresh because that page sits at the head.
     */
    private int lastPos = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_news, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        // getArguments must be non-null, so the fragment has to be built through newInstance.
        catId = getArguments().getString("cat_id");
        vUid = EmConfig.getUserId();
        locationId = getArguments().getString("location_id");
        channelId = EmConfig.channelId;
        // initRecyclerView sends the first request, so all four ids must be set before it runs.
        initRecyclerView(recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        return view;
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        adDatas = new ArrayList<>();
        adapter = new EmV7NewsAdapter(adDatas, vUid, locationId, channelId, catId);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Both positions are -1 when nothing is laid out, and the check skips that case;
                // visible items 3 to 6 walk cells 3, 4, 5 and 6.
                if(firstVisibleItem >= 0 && lastVisibleItem > 0) {
                    for(int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        // The size check skips positions past the data, such as an extra adapter
                        // row.
                        if(i < adDatas.size() && adDatas.get(i) instanceof NewsPojo) {
                            NewsPojo cell = (NewsPojo)adDatas.get(i);
                            // The flag lives on the cell, so scrolling it out and back in reports
                            // the show event only once.
                            if(!cell.isDisplayReport) {
                                cell.isDisplayReport = true;
                                //展示
                                EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_SHOW, cell.id);
                            }
                            if(isPreload == 0) {
                                // Lazy mode: isRequestSdkAd limits each ad cell to one request,
                                // made when it first becomes visible.
                                if ("sdkads".equals(cell.type) && !cell.isRequestSdkAd) {
                                    cell.isRequestSdkAd = true;
                                    requestSdkAd(cell.id, i);
                                }
                            }
                        }
                    }
                }
                // With the footer shown the threshold is the last adapter position; without it the
                // threshold is getItemCount, which no position reaches, so no load-more starts. dy
                // >= 0 excludes upward scrolls.
                if (lastVisibleItem >= (adapter.isShowFooter() ? adapter.getItemCount()-1: adapter.getItemCount()) && dy >= 0) {
                    if(!isRequest) {
                        pageNumber++;
                        // Load-more and pull-to-refresh pass operation 2; only the initial load
                        // passes 1.
                        requestNews(2);
                    }
                }
            }
        });
        // The first load goes through the refresh path, so its page is placed from index 0 with
        // lastPos 0.
        isRefresh = true;
        pageNumber = 1; lastPos = 0;
        requestNews(1);
    }

    /**
     * Stores both ids under the same keys that onCreateView reads back.
     */
    public static EmV7NewsFragment newInstance(String locationId, String catId) {
        EmV7NewsFragment fragment = new EmV7NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", catId);
        bundle.putString("location_id", locationId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the spinner, then merges feeds only when hasNext is true and feeds is non-null; a
     * reply with hasNext false hides the footer and adds nothing.
     */
    private void getDataSuccess(FeedPojo item) {
        isRequest = false;
        isPreload = item.isPreload;

        if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (item != null) {
            if(item.hasNext) { //false表示最后一页了
                if (item.feeds != null) {
                    recordRowId(item.feeds);
                    // An empty page hides the footer and, on page 1, shows the empty image.
                    if (item.feeds.size() == 0) {
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        if (pageNumber == 1) {
                            ivEmpty.setVisibility(View.VISIBLE);
                        }
                        adapter.hideFooter();
                    } else {
                        // For example, with 20 cells loaded and 10 arriving by load-more, lastPos
                        // is 20 and the new cells sit at 20 to 29.
                        lastPos = adDatas.size();
                        if (isRefresh) {
                            lastPos = 0;
                            isRefresh = false;
                            // Pinned cells (isTop == 1) are dropped before the new page goes in at
                            // index 0; older unpinned cells stay below it.
                            removeTopNews();
                            adDatas.addAll(0, item.feeds);
                        } else {
                            adDatas.addAll(item.feeds);
                        }
                        adapter.showFooter();
                        if (isPreload == 1) {
                            // Eager mode: every ad cell from lastPos to the end is requested at
                            // its current index.
                            for (int i = lastPos; i < adDatas.size(); i++) {
                                if(adDatas.get(i) instanceof NewsPojo) {
                                    NewsPojo cell = (NewsPojo) adDatas.get(i);
                                    if ("sdkads".equals(cell.type)) {
                                        requestSdkAd(cell.id, i);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                adapter.hideFooter();
            }
        } else {
            adapter.hideFooter();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans from the last cell backwards and keeps the first rowKey that is neither empty nor "0";
     * if none qualifies, startKey stays as it was. For example, rowKeys a, b, "0" give b.
     */
    private void recordRowId(List<NewsPojo> feeds) {
        if(feeds != null && feeds.size() > 0) {
            for (int i = feeds.size() - 1; i >= 0; i--) {
                String rowKey = feeds.get(i).rowKey;
                if(!TextUtils.isEmpty(rowKey) && !"0".equals(rowKey)) {
                    startKey = rowKey;
                    break;
                }
            }
        }
    }

    /**
     * Pull-to-refresh: back to page 1 with the refresh flag set, so the reply is placed at the
     * head.
     */
    private void refreshData() {
        pageNumber = 1;
        isRefresh = true;
        requestNews(2);
    }

    private void removeTopNews() {
        if (adDatas != null) {
            // Walking backwards means a removal never shifts an index still to be visited.
            for (int i = adDatas.size() - 1; i >= 0; i--) {
                if (adDatas.get(i) instanceof NewsPojo && ((NewsPojo)adDatas.get(i)).isTop == 1) {
                    adDatas.remove(i);
                }
            }
        }
    }

    /**
     * Marks a request as pending and shows the footer on page 1 before calling getADList. Success
     * goes to getDataSuccess; failure clears the flag, spinner and footer.
     */
    private void requestNews(int operation) {
        isRequest = true;
        if (pageNumber == 1) {
            adapter.showFooter();
        }
        EmApiHelper.getInstance().getADList(locationId, catId, pageNumber, startKey, operation, new OnRequestNewsListener() {

            @Override
            public void failed() {
                isRequest = false;
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // On page 1, including a refresh, failure shows the empty image.
                if (pageNumber == 1) {
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                if(adapter != null) {
                    adapter.hideFooter();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(FeedPojo data) {
                ivEmpty.setVisibility(View.GONE);
                getDataSuccess(data);
            }
        });
    }


    /**
     * Loads one native ad for the cell's key with a 10-second timeout; an empty key requests
     * nothing.
     */
    private void requestSdkAd(String key, final int position) {
        if(TextUtils.isEmpty(key)) return;
        // The cell object, not its index, is kept: a refresh can shift the list before the ad
        // arrives, so indexOf finds the current position and the ad is dropped if the cell is
        // gone.
        final Object requestedCell = adDatas.get(position);
        ydNative = new YdNative.Builder(getActivity())
                .setKey(key)
                .setAdCount(1)  //指定数量
                .setMaxTimeoutSeconds(10) //最大超时时间
                .setNativeListener(new AdViewNativeListener() {

                    /**
                     * 广告展现
                     */
                    @Override
                    public void onAdDisplay(List<YdNativePojo> nativePojos) {
                        if(nativePojos != null && nativePojos.size() > 0) {
                            YdNativePojo nativePojo = nativePojos.get(0);
                            int currentPos = adDatas.indexOf(requestedCell);
                            if (adapter != null && currentPos >= 0) {
                                adapter.setADViewToPosition(currentPos, nativePojo);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    /**
                     * 点击
                     */
                    @Override
                    public void onAdClick(int type, String adname) {
                    }

                    /**
                     * 加载广告失败回调
                     */
                    @Override
                    public void onAdFailed(YdError error) {
                    }
                }).build();
        // Each call builds a new loader and overwrites ydNative.
        ydNative.requestNative();
    }
}
