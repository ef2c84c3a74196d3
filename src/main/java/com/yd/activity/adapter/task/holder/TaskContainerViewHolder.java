/*
 * Holds a titled section whose inner RecyclerView lists tasks through one adapter. The constructor
 * creates that adapter through getInstance and wires it to the list straight away.
 */
package com.yd.activity.adapter.task.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.ListTaskAdapter;
import com.yd.base.widget.YdRecyclerView;

public class TaskContainerViewHolder extends BaseViewHolder {
    public TextView titleTextView;

    private ListTaskAdapter listTaskAdapter;

    public TaskContainerViewHolder(View itemView) {
        super(itemView);
        this.titleTextView = (TextView) itemView.findViewById(R.id.title_tv);

        RecyclerView rv = (YdRecyclerView) itemView.findViewById(R.id.rv);
        // Change animations are turned off on the existing animator. This cast requires the view's
        // item animator to be a non-null SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        setLinearLayoutManager(rv, getInstance());
    }

    public ListTaskAdapter getInstance() {
        // Created on first call and reused afterwards, so the constructor and later callers share
        // the same adapter.
        if (listTaskAdapter == null)
            listTaskAdapter = new ListTaskAdapter();
        return listTaskAdapter;
    }

}
