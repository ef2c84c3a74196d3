/*
 * Wraps a RecyclerView to report its total vertical scroll offset to one listener after each
 * scroll. The listener replaces any earlier one, and null stops reporting.
 */
package com.yd.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list that reports how far it has scrolled from its top, for the fading top bar.
 */
public class SlideRecyclerView extends RecyclerView {
    private OnScrollListener onScrollListener;
    private int scrollY;

    /**
     * Inside this class this name hides RecyclerView.OnScrollListener. setOnScrollListener below
     * is therefore a separate overload for this type.
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A vertical LinearLayoutManager.
     */
    public void setLayoutManager() {
        // Installs a vertical LinearLayoutManager that does not reverse the layout.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The offset is the layout manager's estimate of the distance scrolled from the top, not a
        // running sum of dy.
        scrollY = computeVerticalScrollOffset();
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollY);
        }
    }
}
