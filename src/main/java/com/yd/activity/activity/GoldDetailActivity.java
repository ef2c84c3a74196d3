/*
 * Shows a paged coin history. initData fills the header from an intent extra and the currency
 * label, sets up a RecyclerView with GoldDetailAdapter and requests page 1; scrolling near the end
 * requests the next page. isRequesting gates those scroll-triggered loads, pageIndex advances
 * after each non-null reply, and the empty-state text appears when nothing loads and goes back
 * when tapped.
 */
package com.yd.activity.activity;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.GoldDetailAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.BalanceDetailPoJo;
import com.yd.base.pojo.other.RecordPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;

import java.util.List;

/**
 * 金币明细
 */
public class GoldDetailActivity extends BaseCustomActivity implements ShowTabBarListener {

    private GoldDetailAdapter goldDetailAdapter;
    /**
     * Page to request next; starts at 1 and is incremented after every non-null response.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight. It also stays true after a reply whose isMore is false,
     * which stops further scroll loads.
     */
    private boolean isRequesting;
    private TextView noDataTextView;
    private RecyclerView detailRecyclerView;
    private TextView statementTextView;
    private TextView totalGoldTextView;
    private TextView toDayGoldTextView;

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_gold_detail;
    }

    @Override
    public void initData() {
        showProgressBar(true);
        noDataTextView = findViewById(R.id.no_data_tv);
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final Intent intent = getIntent();
        // The total passed in by the launching screen, shown until a response replaces it.
        final String totalGold = intent.getStringExtra("tH@bq7bEprt6)Z");
        totalGoldTextView = findViewById(R.id.total_gold_tv);
        toDayGoldTextView = findViewById(R.id.today_gold_tv);
        statementTextView = findViewById(R.id.statement_tv);
        totalGoldTextView.setText(totalGold);

        final TextView todayGoldTextView = findViewById(R.id.today_gold_tv_);
        todayGoldTextView.setText("今日获得" + HDDataStorage.getInstance().getCurrency());
        final TextView totalGoldTextView_ = findViewById(R.id.total_gold_tv_);
        totalGoldTextView_.setText("可用" + HDDataStorage.getInstance().getCurrency());
        // Tags the total view with a transition name for a shared-element transition.
        ViewCompat.setTransitionName(totalGoldTextView, "NcbB7L7*EMG;Xh");
        detailRecyclerView = findViewById(R.id.detail_rv);
        goldDetailAdapter = new GoldDetailAdapter();
        detailRecyclerView.setAdapter(goldDetailAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, a request fires once the last visible position is 18 or
                // 19 and none is pending.
                if (lastVisibleItemPosition > goldDetailAdapter.getItemCount() - 3 && !isRequesting) {
                    requestUserBalanceDetail();
                }
            }
        });
        requestUserBalanceDetail();
    }

    /**
     * 请求金币明细
     */
    private void requestUserBalanceDetail() {
        isRequesting = true;
        final HDHttpDataStorage dataStorage = new HDHttpDataStorage();
        dataStorage.requestUserBalanceDetail(pageIndex, new HDHttpDataStorage.OnHttpDataListener<BalanceDetailPoJo>() {
            @Override
            public void error(Exception e) {
                hideProgressBar();
                if (goldDetailAdapter.getItemCount() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resort(BalanceDetailPoJo balanceDetailPoJo) {
                if (balanceDetailPoJo == null) {
                    return;
                }
                // isRequesting is true at this point, so the flip clears it only when more pages
                // exist; otherwise it stays true and scrolling requests nothing more.
                if (balanceDetailPoJo.isMore) isRequesting = !isRequesting;
                hideProgressBar();
                final List<RecordPoJo> recordPoJos = balanceDetailPoJo.records;
                // Shows the empty state when records are null, or when the list is still empty
                // after an empty page.
                if (recordPoJos == null || (recordPoJos.size() == 0 && goldDetailAdapter.getItemCount() == 0)) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                // The layout animation plays only when the first page fills an empty list.
                if (goldDetailAdapter.getItemCount() == 0) {
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(detailRecyclerView, MyLayoutAnimationHelper.ACTION_LEFT);
                }
                goldDetailAdapter.addItem(recordPoJos);
                goldDetailAdapter.notifyDataSetChanged();
                pageIndex++;
                // The first response raises pageIndex to 2 and updates the header. Later responses
                // reach 3 or more and return here, so only the first page's tips and totals are
                // shown.
                if (pageIndex >= 3) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tips = balanceDetailPoJo.tips;
                        String goldAll = balanceDetailPoJo.goldAll;
                        String goldToday = balanceDetailPoJo.goldToday;
                        // Empty or null fields become "" so the header views are blanked rather
                        // than given null.
                        if (TextUtils.isEmpty(tips)) {
                            tips = "";
                        }
                        if (TextUtils.isEmpty(goldAll)) {
                            goldAll = "";
                        }
                        if (TextUtils.isEmpty(goldToday)) {
                            goldToday = "";
                        }
                        statementTextView.setText(tips);
                        totalGoldTextView.setText(goldAll);
                        toDayGoldTextView.setText(goldToday);
                    }
                });
            }
        });
    }

    @Override
    public void setTopBarViewContent(LinearLayout backLinearLayout, LinearLayout contentLinearLayout, LinearLayout tabBarLinearLayout) {
        BaseTopBarView.backImageView(this, backLinearLayout);
        BaseTopBarView.contentTextView(this, HDDataStorage.getInstance().getCurrency() + "收入明细", contentLinearLayout);
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }
}
