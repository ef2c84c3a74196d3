/*
 * The constructor builds the view stack: this frame holds a SwipeRefreshLayout wrapping a
 * RecyclerView, and a centred ProgressBar. The remaining methods pass layout, adapter, scroll and
 * refresh calls through to those children, and getRecyclerView exposes the list for anything else.
 * The spinner is hidden by an observer on the adapter, not by callers.
 */
package com.yd.em.widget.easy;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * News list with pull-to-refresh: a RecyclerView inside a SwipeRefreshLayout, and a progress
 * spinner that showProgress puts in front until the adapter's data first changes.
 */
public class MyEasyRecyclerView extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressView;

    public MyEasyRecyclerView(Context context) {
        this(context, null);
    }

    public MyEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        // The pull gesture stays off until setRefreshListener turns it on, so a list with no
        // listener cannot start a refresh indicator that nothing stops.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        // Added after the refresh layout, the ProgressBar draws above the list.
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * adapter must not be null, or registering the observer throws. Each call registers one more
     * observer on the adapter it is given.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change, a range change, an insert or a removal hides the spinner; a move
                // does not, because onItemRangeMoved is not overridden.
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The range callbacks forward here because the default observer methods do
                // nothing.
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        // This drives only the pull indicator; the centred ProgressBar is left as it is.
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * The spinner stays until the adapter next reports a change, even if the data was already
     * loaded.
     */
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
