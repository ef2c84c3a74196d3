/*
 * Resolves the row's three image views and two text views once, in the constructor, so a recycled
 * row is rebound without searching its view tree again.
 */
package com.yd.em.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.em.R;

/**
 * News row with the text left and one picture right (em_item_left_right).
 */
public class LRViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivAdLogo, ivTop, ivPic;
    public TextView tvTitle, tvSource;

    public LRViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the layout declares that id with the matching widget type.
        ivAdLogo = (ImageView) itemView.findViewById(R.id.iv_ad_logo);
        ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
        ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvSource = (TextView) itemView.findViewById(R.id.tv_source);
    }
}
