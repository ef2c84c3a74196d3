/*
 * Shows a paged list of discount records, loading the next page from HDHttpDataStorage whenever
 * the user scrolls near the end of the list. initData wires the views and scroll listener, then
 * fires the first request. requestDiscount and its callback share pageIndex and isRequesting with
 * the scroll listener, which uses the flag so that one page load runs at a time. Each successful
 * response appends its rows to the adapter and advances the page. A missing or empty result with
 * nothing shown reveals the no-data text, and tapping that text leaves the screen.
 */
package com.yd.activity.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.DiscountCountAdapter;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.other.DiscountCountPoJo;
import com.yd.base.pojo.other.DiscountPoJo;
import com.yd.base.util.MyLayoutAnimationHelper;

import java.util.List;

public class DiscountCountActivity extends BaseCustomActivity implements ShowTabBarListener {

    private RecyclerView detailRecyclerView;
    private DiscountCountAdapter discountCountAdapter;
    private TextView noDataTextView;

    /**
     * Next page to ask for. It starts at 1 and moves on only after a non-null response, so a null
     * response means the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Read by the scroll listener: it is true while a request is pending, and it stays true after
     * the last page so no further loads start.
     */
    private boolean isRequesting;

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_ride_securities;
    }

    @Override
    public void initData() {
        // The bar stays up until error or a non-null resort hides it.
        showProgressBar(true);
        noDataTextView = (TextView) findViewById(R.id.no_data_tv);
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView discountTextView = (TextView) findViewById(R.id.discount_tv);
        // The header text is taken from the launching intent; an absent extra gives null, which
        // TextView shows as empty text.
        String discount = getIntent().getStringExtra("Y]hc7%DdHnE2Ru");
        discountTextView.setText(discount);

        detailRecyclerView = (RecyclerView) findViewById(R.id.detail_rv);
        discountCountAdapter = new DiscountCountAdapter();
        detailRecyclerView.setAdapter(discountCountAdapter);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        detailRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Triggers when one of the last two rows is visible. For example, with 20 items
                // the threshold is 17, so a load starts once position 18 or 19 appears and no
                // request is pending.
                if (last > discountCountAdapter.getItemCount() - 3 && !isRequesting) {
                    requestDiscount();
                }
            }
        });

        requestDiscount();
    }

    private void requestDiscount() {
        // Set before the call so scroll events during the request do not start a second one.
        isRequesting = true;
        HDHttpDataStorage hdDataStorage = new HDHttpDataStorage();
        hdDataStorage.requestDiscount(pageIndex, new HDHttpDataStorage.OnHttpDataListener<DiscountCountPoJo>() {
            @Override
            public void error(Exception e) {
                isRequesting = false;
                hideProgressBar();
                // A failure on a later page keeps the rows already shown, so the no-data text only
                // covers an empty list.
                if (discountCountAdapter.getItemCount() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resort(DiscountCountPoJo pojo) {
                // Clearing the flag here lets the next scroll retry the same page.
                if (pojo == null) {
                    isRequesting = false;
                    return;
                }
                // If isMore is true the flag drops to false and scrolling can load page n+1. If
                // isMore is false the flag stays true, so the listener never requests again.
                isRequesting = !pojo.isMore;
                pageIndex++;
                hideProgressBar();
                List<DiscountPoJo> resortList = pojo.discountPoJos;
                // Shown when the list is missing, or when the first page is empty.
                if (resortList == null || ((resortList.size() == 0) && discountCountAdapter.getItemCount() == 0)) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                // Checked before addItem grows the count, so the entrance animation plays only for
                // the first batch.
                if (discountCountAdapter.getItemCount() == 0) {
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(detailRecyclerView, MyLayoutAnimationHelper.ACTION_LEFT);
                }
                discountCountAdapter.addItem(resortList);
                discountCountAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return DiscountCountActivity.this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        // Back arrow on the left and a fixed title in the centre; the right area is left empty.
        BaseTopBarView.backImageView(this, leftView);
        BaseTopBarView.contentTextView(this, "累计优惠乘车次数", centerView);
    }
}
