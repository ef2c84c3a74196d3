/*
 * Sets up the icon section as a non-scrolling two-column grid whose adapter is created once and
 * kept for the holder's lifetime. The constructor obtains the adapter through getInstance, so it
 * already exists and is attached before any caller asks for it.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.IconAdapter;
import com.yd.base.third.HDThirdManager;
import com.yd.base.util.GridSpacingItemDecoration;
import com.yd.base.widget.YdRecyclerView;

public class IconViewHolder extends BaseViewHolder {
    private volatile IconAdapter instance;

    public IconViewHolder(View itemView) {
        super(itemView);
        RecyclerView myRecyclerView = (YdRecyclerView) itemView.findViewById(R.id.rv);
        // Setting the item animator to null switches off all item animations.
        myRecyclerView.setItemAnimator(null);
        setGridLayoutManager(30, myRecyclerView, getInstance());
    }


    private void setGridLayoutManager(final int space, final RecyclerView myRecyclerView, RecyclerView.Adapter adapter) {
        myRecyclerView.setLayoutManager(new GridLayoutManager(myRecyclerView.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        myRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, false));
        myRecyclerView.setAdapter(adapter);
    }


    /**
     * Double-checked creation: the volatile field plus the lock on HDThirdManager.class mean only
     * one IconAdapter is built even if several threads call this at once.
     */
    public IconAdapter getInstance() {
        if (instance == null) {
            synchronized (HDThirdManager.class) {
                if (instance == null)
                    instance = new IconAdapter();
            }
        }
        return instance;
    }
}
