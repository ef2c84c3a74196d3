/*
 * Resolves the row's title, source and image views once, in the constructor. A recycled row is
 * then rebound straight through these fields, without searching its view tree again.
 */
package com.yd.em.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.em.R;

/**
 * News row with the title above up to three pictures (em_item_up_down).
 */
public class UDViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle, tvSource;
    public ImageView ivTop, ivPic1, ivPic2, ivPic3;

    public UDViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvSource = (TextView) itemView.findViewById(R.id.tv_source);
        ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
        // The three picture views are separate fields, so the binding code can fill each one on
        // its own.
        ivPic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
        ivPic2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
        ivPic3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
    }
}
