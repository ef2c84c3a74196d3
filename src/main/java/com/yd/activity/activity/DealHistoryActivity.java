/*
 * Lists past withdrawals for the task type passed in the Intent, loading pages from the server as
 * the user scrolls. requestDealHistory and the scroll listener share three flags. pageIndex counts
 * the pages requested. isRequesting blocks a second request while one is pending. isCanRequestData
 * holds the server's hasNext, so paging stops after the last page. The first page that has items
 * also plays a slide-in layout animation.
 */
package com.yd.activity.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.yd.activity.R;
import com.yd.activity.adapter.DealHistoryAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.deal.DealHistoryItemPoJo;
import com.yd.base.pojo.deal.DealHistoryPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;

import java.util.List;

/**
 * 提现记录
 */
public class DealHistoryActivity extends BaseCustomActivity implements ShowTabBarListener {
    private DealHistoryAdapter dealHistoryAdapter;
    private RecyclerView recyclerView;
    /**
     * The last page number requested. It starts at 0, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    private boolean isRequesting,isCanRequestData=true;

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_deal_history;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftLinLay, LinearLayout centerLinLay, LinearLayout rightLinLay) {
        BaseTopBarView.backImageView(this, leftLinLay);
        BaseTopBarView.contentTextView(this, "提现记录", centerLinLay);
    }

    @Override
    public void initData() {
        dealHistoryAdapter = new DealHistoryAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dealHistoryAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = manager.findLastVisibleItemPosition();
                // Loads more when the last visible position is within the final two items. With 20
                // items, 20 - 3 = 17, so position 18 or 19 triggers a request.
                if (lastPosition > dealHistoryAdapter.getItemCount() - 3 && !isRequesting && isCanRequestData) {
                    requestDealHistory();
                }
            }
        });
        // Loads the first page at once, before any scrolling.
        requestDealHistory();

    }

    /**
     * 获取提现历史
     */
    private void requestDealHistory() {
        isRequesting = true;
        // The index grows before the request and is rolled back if it fails, so a retry asks for the same page.
        pageIndex += 1;
        // The task type is read from the Intent on every call, with default 0.
        int taskType = getIntent().getIntExtra("u3QY$4LLf$qH", 0);
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestDealHistory(taskType, pageIndex, new HDHttpDataStorage.OnHttpDataListener<DealHistoryPoJo>() {
            @Override
            public void error(Exception e) {
                pageIndex -= 1;
                isRequesting = false;
            }

            @Override
            public void resort(DealHistoryPoJo dealHistoryPoJo) {
                isRequesting = false;
                // hasNext is stored before the empty check, so an empty last page still stops
                // paging.
                isCanRequestData = dealHistoryPoJo.hasNext;
                List<DealHistoryItemPoJo> itemPoJos = dealHistoryPoJo.itemPoJos;
                if (itemPoJos == null || itemPoJos.size() <= 0) {
                    return;
                }
                // The animation plays only when the list was empty before this add, which means on
                // the first page that has items.
                if (dealHistoryAdapter.getItemCount() == 0) {
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(recyclerView, MyLayoutAnimationHelper.ACTION_LEFT);
                }
                dealHistoryAdapter.addAllData(itemPoJos);

            }
        });
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
