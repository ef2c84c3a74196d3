package com.yd.em.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Blank row for items with no layout of their own.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
