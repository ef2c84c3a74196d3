/*
 * Holds a titled section that nests a two-column, non-scrolling grid backed by its own
 * DrawMoneyInfoAdapter.
 */
package com.yd.activity.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.DrawMoneyInfoAdapter;

public class DrawMoneyViewHolder extends BaseViewHolder {

    /**
     * Each holder owns a separate adapter instance. Field initializers run after super returns but
     * before the constructor body, so it is set when the grid helper uses it.
     */
    public DrawMoneyInfoAdapter drawMoneyInfoAdapter = new DrawMoneyInfoAdapter();

    public TextView titleTextView;

    public DrawMoneyViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.title_tv);
        RecyclerView drawMoneyInfoRecyclerView = (RecyclerView) itemView.findViewById(R.id.draw_money_info_rv);
        // Binding code should fill this holder's drawMoneyInfoAdapter, not a new one, because only
        // this instance is attached to the grid.
        setGridLayoutManager(drawMoneyInfoRecyclerView, drawMoneyInfoAdapter);
    }
}
