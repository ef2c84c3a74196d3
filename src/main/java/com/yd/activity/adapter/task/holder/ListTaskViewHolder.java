/*
 * Caches every view of one task row, so the adapter binds rows by field access instead of repeated
 * findViewById calls. The cached views are the icon, the title and count labels, the reward and
 * description texts, the limit and hint texts, and the action button.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class ListTaskViewHolder extends BaseViewHolder {
    public ImageView iconImageView;
    public TextView titleCopyTextView;
    public TextView numberCopyTextView;
    public TextView titleTextView;
    public TextView goldTextView;
    public TextView describeTextView;
    public TextView limitTextView;
    public TextView hintTextView;
    public Button goDoneButton;

    public ListTaskViewHolder(View itemView) {
        super(itemView);
        this.iconImageView = (ImageView) itemView.findViewById(R.id.icon_iv);
        // The title_tv_ and number_tv_ views go into the Copy fields, separate from title_tv and
        // number_tv below; the limit text comes from number_tv.
        this.titleCopyTextView = (TextView) itemView.findViewById(R.id.title_tv_);
        this.numberCopyTextView = (TextView) itemView.findViewById(R.id.number_tv_);
        this.titleTextView = (TextView) itemView.findViewById(R.id.title_tv);
        this.goldTextView = (TextView) itemView.findViewById(R.id.gold_tv);
        this.describeTextView = (TextView) itemView.findViewById(R.id.desc_tv);
        this.limitTextView = (TextView) itemView.findViewById(R.id.number_tv);
        this.hintTextView = (TextView) itemView.findViewById(R.id.hint_tv);
        this.goDoneButton = (Button) itemView.findViewById(R.id.submit_btn);
    }


}
