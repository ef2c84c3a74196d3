/*
 * Holds the views of one download-task row, looked up once by id from the inflated item layout, so
 * HDTzAdapter can fill the icon, title, reward, description and button on each bind without
 * searching again.
 */
package com.yd.base.third.tz;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class HDTzViewHolder extends BaseViewHolder {

    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView rewardTextView;
    public TextView descTextView;
    public Button submitButton;

    public HDTzViewHolder(View inflate) {
        super(inflate);
        iconImageView = inflate.findViewById(R.id.icon_iv);
        titleTextView = inflate.findViewById(R.id.title_tv);
        rewardTextView = inflate.findViewById(R.id.reward_tv);
        descTextView = inflate.findViewById(R.id.desc_tv);
        submitButton = inflate.findViewById(R.id.submit_btn);
    }
}
