/*
 * Resolves the ad row's container, title, description and picture once, when the holder is built,
 * so each rebind of a recycled row skips searching the view tree.
 */
package com.yd.em.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.em.R;

/**
 * Native ad row (em_item_ad).
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llContainer;
    public TextView tvTitle, tvDesc;
    public ImageView ivPic;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout's view with that id is of that widget type.
        llContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
    }
}
