/*
 * Caches the name, description, tag, icon and open-button views of one app row, so binding code
 * can fill them without searching the layout again.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;

public class AppViewHolder extends BaseViewHolder {

    public TextView nameTextView;
    public TextView descTextView;
    public TextView tagTextView;
    public ImageView iconImageView;
    public Button openAppButton;

    public AppViewHolder(View itemView) {
        // Java runs super first, so the master-color pass finishes before any field below is
        // assigned.
        super(itemView);
        // Each lookup searches itemView's subtree by id; an absent id yields null, and casting
        // null still succeeds, so a missing view only fails later when used.
        nameTextView = (TextView) itemView.findViewById(R.id.name_tv);
        descTextView = (TextView) itemView.findViewById(R.id.desc_tv);
        tagTextView = (TextView) itemView.findViewById(R.id.tag_tv);
        iconImageView = (ImageView) itemView.findViewById(R.id.icon_iv);
        openAppButton = (Button) itemView.findViewById(R.id.open_app_btn);
    }

}
