/*
 * Caches the rank image and the user, time and reward texts of one ranking row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;

public class TopNViewHolder extends BaseViewHolder {

    public ImageView rankImageView;
    public TextView userTextView;
    public TextView timeTextView;
    public TextView rewardTextView;

    public TopNViewHolder(View itemView) {
        super(itemView);
        // The rank image is bound from the generic id iv, so the layout must declare that id.
        rankImageView = (ImageView) itemView.findViewById(R.id.iv);
        userTextView = (TextView) itemView.findViewById(R.id.user_tv);
        timeTextView = (TextView) itemView.findViewById(R.id.time_tv);
        rewardTextView = (TextView) itemView.findViewById(R.id.reward_tv);
    }
}
