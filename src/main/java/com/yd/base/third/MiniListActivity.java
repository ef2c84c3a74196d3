/*
 * Shows mini-program tasks in a pull-to-refresh RecyclerView below a top bar with a back image and
 * a title. launch passes an app id, cuid and key as intent extras under the private key constants.
 * The activity answers its base class's hooks with its layout id, itself as the tab bar listener,
 * and the top bar content. initView wires refresh to loadMiniAd and attaches the adapter, whose
 * holders look up an item's text, button and icon views.
 */
package com.yd.base.third;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.activity.BaseCustomActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.util.image.ImageLoadManager;

public class MiniListActivity extends BaseCustomActivity implements ShowTabBarListener {

    /**
     * Extra keys written by launch; any code reading these extras must use the same constants.
     */
    private static final String MD_APP_ID = "md_app_id";
    private static final String MD_CUID = "md_cuid";
    private static final String MD_KEY = "md_key";

    private String appId;
    private String cuid;
    private String key;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout llLoading;

    private MiniAdapter miniAdapter;

    /**
     * Returning this makes setTopBarViewContent below the top bar callback.
     */
    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public int getRootCustomLayoutId() {
        return R.layout.hd_activity_mini_list;
    }

    /**
     * Has the public void (View) shape that an android:onClick attribute in a layout requires, and
     * forwards to the normal back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setTopBarViewContent(LinearLayout leftView, LinearLayout centerView, LinearLayout rightView) {
        BaseTopBarView.backImageView(this, leftView);
        BaseTopBarView.contentTextView(this, "普通任务", centerView);
    }

    private void initView() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops the refresh indicator at once, before reloading.
                swipeRefreshLayout.setRefreshing(false);
                loadMiniAd();
            }
        });

        // A LinearLayoutManager with default settings lays items out in one vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(miniAdapter);
    }

    private void loadMiniAd() {
    }

    /**
     * Starts the activity from the caller's context. The three strings become extras under
     * MD_APP_ID, MD_CUID and MD_KEY.
     */
    public static void launch(Context c, String appId, String cuid, String key) {
        Intent intent = new Intent(c, MiniListActivity.class);
        intent.putExtra(MD_APP_ID, appId);
        intent.putExtra(MD_CUID, cuid);
        intent.putExtra(MD_KEY, key);
        c.startActivity(intent);
    }

    public class MiniAdapter extends RecyclerView.Adapter<MiniViewHolder> {
        @Override
        public MiniViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each holder gets a fresh inflate of the item layout.
            View view = View.inflate(viewGroup.getContext(), R.layout.hd_item_mini_list, null);
            return new MiniViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MiniViewHolder miniViewHolder, int i) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        /**
         * Delegates image fetching and display to the shared ImageLoadManager.
         */
        private void loadBitmap(String url, ImageView ivAdIcon) {
            ImageLoadManager.getInstance().loadImage(url, ivAdIcon);
        }
    }

    public class MiniViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvMoney;
        public Button btnJump;
        public ImageView ivIcon;

        /**
         * Child views are looked up once per holder, so binding can reuse them without repeated
         * findViewById calls.
         */
        public MiniViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvMoney = itemView.findViewById(R.id.tv_money);
            btnJump = itemView.findViewById(R.id.btn_jump);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

}
