/*
 * Caches the icon and tag views of one app cell in a task list.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;

public class TaskAppItemViewHolder extends BaseViewHolder {

    public ImageView appIconImageView;
    public TextView tagTextView;

    public TaskAppItemViewHolder(View itemView) {
        super(itemView);
        // A null result from a missing id is only noticed when binding code uses the field.
        appIconImageView = (ImageView) itemView.findViewById(R.id.app_icon_iv);
        tagTextView = (TextView) itemView.findViewById(R.id.tag_tv);
    }
}
