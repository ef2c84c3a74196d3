/*
 * Caches the single text view of an explanation row, so its text can be set without searching the
 * view tree.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class ExPlanHolder extends BaseViewHolder {
    public TextView exPlanTextView;

    public ExPlanHolder(View itemView) {
        super(itemView);
        this.exPlanTextView = (TextView) itemView.findViewById(R.id.ex_plan);
    }
}
