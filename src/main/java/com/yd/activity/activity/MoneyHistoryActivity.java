/*
 * Shows a paged list of discount records from the server and loads the next page when scrolling
 * nears the end. initData wires the views and the scroll listener, then makes the first request.
 * requestDiscountInfo fetches the page at pageIndex, and its callback appends the items, advances
 * pageIndex and updates the empty-state text and the statement tips. The isRequesting flag is
 * shared between the scroll listener and the callbacks, so only one request runs at a time and
 * paging stops once the server reports no more pages.
 */
package com.yd.activity.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.DiscountInfoAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.DiscountInfoPoJo;
import com.yd.base.pojo.other.DiscountPoJo;

import java.util.List;

public class MoneyHistoryActivity extends BaseCustomActivity implements ShowTabBarListener {

    /**
     * Page number sent with the next request; starts at 1 and rises by one after each non-null
     * response.
     */
    private int pageIndex = 1;
    private DiscountInfoAdapter discountInfoAdapter;
    /**
     * True while a request is in flight, and also left true after the last page arrives, which
     * stops the scroll listener from asking again.
     */
    private boolean isRequesting;
    private TextView noDataTextView;
    private TextView statementTextView;


    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_discount;
    }

    @Override
    public void initData() {
        statementTextView = findViewById(R.id.statement_tv);

        noDataTextView = findViewById(R.id.no_data_tv);
        noDataTextView.setText("暂无记录, 快去完成任务, 去赚" + HDDataStorage.getInstance().getCurrency() + "兑换吧");
        // Tapping the empty-state text leaves this screen.
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.detail_rv);

        discountInfoAdapter = new DiscountInfoAdapter();
        recyclerView.setAdapter(discountInfoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = discountInfoAdapter.getItemCount();
                // Prefetch trigger: with 20 items a request fires once position 18 or 19 is
                // visible, since 18 > 17; an empty list also passes, as the -1 "no position"
                // exceeds -3.
                if (findLastVisibleItemPosition > itemCount - 3) {
                    if (!isRequesting) {
                        requestDiscountInfo();
                    }
                }
            }
        });
        requestDiscountInfo();
    }

    private void requestDiscountInfo() {
        // Set before the call so scroll events during loading do not start a second request for
        // the same page.
        isRequesting = true;
        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();
        httpDataStorage.requestDiscountInfo(pageIndex, new HDHttpDataStorage.OnHttpDataListener<DiscountInfoPoJo>() {
            @Override
            public void error(Exception e) {
                // Cleared on error without advancing pageIndex, so the next scroll retries the
                // same page.
                isRequesting = false;
                hideProgressBar();
                if (discountInfoAdapter.getItemCount() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resort(final DiscountInfoPoJo discountInfoPoJo) {
                // A null result clears the flag but leaves pageIndex and the progress bar
                // unchanged, so scrolling retries the same page.
                if (discountInfoPoJo == null) {
                    isRequesting = false;
                    return;
                }
                // While the server reports more pages, the flag drops back to false; when isMore
                // is false it stays true and paging ends.
                isRequesting = !discountInfoPoJo.isMore;
                pageIndex = ++pageIndex;
                hideProgressBar();
                List<DiscountPoJo> discountPoJos = discountInfoPoJo.discountPoJos;
                // The empty state shows for a null list, or for an empty page while the adapter
                // still holds nothing.
                if (discountPoJos == null) {
                    noDataTextView.setVisibility(View.VISIBLE);
                } else {
                    if (discountPoJos.size() == 0) {
                        if (discountInfoAdapter.getItemCount() == 0) {
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // New items are appended after the earlier pages, and the whole list is then
                // redrawn.
                discountInfoAdapter.addItem(discountPoJos);
                discountInfoAdapter.notifyDataSetChanged();
                // The tips text is set on the UI thread; null or empty tips clear the statement
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tips = discountInfoPoJo.tips;
                        if (TextUtils.isEmpty(tips)) {
                            tips = "";
                        }
                        statementTextView.setText(tips);
                    }
                });
            }
        });
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        BaseTopBarView.backImageView(this, leftView);
        BaseTopBarView.contentTextView(this, "\u7d2f\u8ba1\u5145\u503c\u52b5", centerView);
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
