/*
 * Caches the icon image and time text of one grid cell, found once per inflated cell so that
 * binding code can set them directly.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class IconItemViewHolder extends BaseViewHolder {
    public ImageView imageView;
    public TextView timeTextView;


    public IconItemViewHolder(View itemView) {
        super(itemView);
        this.imageView = (ImageView) itemView.findViewById(R.id.iv);
        this.timeTextView = (TextView) itemView.findViewById(R.id.time_tv);
    }
}
