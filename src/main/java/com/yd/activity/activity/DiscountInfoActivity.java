/*
 * Lists the user's available coupons page by page and shows a statement line sent with each page.
 * initData sets up the no-data prompt, adapter and scroll listener, then starts the first load.
 * requestDiscountInfo and its callback share pageIndex and isRequesting with the scroll listener
 * so that one request runs at a time. Each non-null response appends rows, advances the page and
 * replaces the statement text. The no-data prompt names the currency stored in HDDataStorage and
 * closes the screen when tapped.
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
import com.yd.base.util.MyLayoutAnimationHelper;

import java.util.List;

public class DiscountInfoActivity extends BaseCustomActivity implements ShowTabBarListener {

    private TextView statementTextView;
    private TextView noDataTextView;
    private RecyclerView detailRecyclerView;
    private DiscountInfoAdapter discountInfoAdapter;

    /**
     * Page number for the next request. It starts at 1 and increases only when a non-null response
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * Guards against overlapping loads. It also stays true once the server reports no more pages,
     * which ends paging.
     */
    private boolean isRequesting;

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_discount;
    }

    @Override
    public void initData() {
        statementTextView = (TextView) findViewById(R.id.statement_tv);
        noDataTextView = (TextView) findViewById(R.id.no_data_tv);
        // The prompt is built once, when the screen opens, from the currency name stored at that
        // moment.
        noDataTextView.setText("暂无记录, 快去完成任务, 去赚" + HDDataStorage.getInstance().getCurrency() + "兑换吧");
        noDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        detailRecyclerView = (RecyclerView) findViewById(R.id.detail_rv);
        discountInfoAdapter = new DiscountInfoAdapter();
        detailRecyclerView.setAdapter(discountInfoAdapter);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        detailRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // A load starts only when the last visible position is beyond count - 3 and no
                // request is pending. For example, with 10 rows it starts when position 8 or 9
                // becomes visible.
                if (last > discountInfoAdapter.getItemCount() - 3 && !isRequesting) {
                    requestDiscountInfo();
                }
            }
        });

        // Loads page 1; later pages come only from the scroll listener.
        requestDiscountInfo();
    }

    private void requestDiscountInfo() {
        // Raised before the request goes out so the scroll listener skips extra calls while it is
        // pending.
        isRequesting = true;
        HDHttpDataStorage hdDataStorage = new HDHttpDataStorage();
        hdDataStorage.requestDiscountInfo(pageIndex, new HDHttpDataStorage.OnHttpDataListener<DiscountInfoPoJo>() {
            @Override
            public void error(Exception e) {
                isRequesting = false;
                hideProgressBar();
                // With rows already shown, a failed page leaves the list as it is, and only an
                // empty list gets the prompt.
                if (discountInfoAdapter.getItemCount() == 0) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void resort(final DiscountInfoPoJo pojo) {
                // Returns without touching the page number or the progress bar, so the same page
                // is requested on the next qualifying scroll.
                if (pojo == null) {
                    isRequesting = false;
                    return;
                }
                // With isMore false the flag is left true, which permanently blocks further loads
                // from scrolling.
                isRequesting = !pojo.isMore;
                pageIndex++;
                hideProgressBar();
                List<DiscountPoJo> resortList = pojo.discountPoJos;
                // Prompt when the page has no list at all, or when the first page arrives empty.
                if (resortList == null || ((resortList.size() == 0) && discountInfoAdapter.getItemCount() == 0)) {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
                // The count is read before the new rows are added, so the slide-in animation runs
                // only for the first page.
                if (discountInfoAdapter.getItemCount() == 0) {
                    MyLayoutAnimationHelper.getInstance().playLayoutAnimation(detailRecyclerView, MyLayoutAnimationHelper.ACTION_LEFT);
                }
                discountInfoAdapter.addItem(resortList);
                discountInfoAdapter.notifyDataSetChanged();

                // runOnUiThread executes at once if already on the main thread and otherwise
                // queues the update there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String statement = pojo.tips;
                        // A null or empty tips value clears the statement rather than keeping the
                        // text from the previous page.
                        if (TextUtils.isEmpty(statement)) {
                            statement = "";
                        }
                        statementTextView.setText(statement);
                    }
                });
            }
        });
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return DiscountInfoActivity.this;
    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        BaseTopBarView.backImageView(this, leftView);
        // Back arrow on the left and a fixed coupon title in the centre.
        BaseTopBarView.contentTextView(this, "可用优惠优惠券", centerView);
    }
}
