/*
 * Caches the views of the RedPackage row: a time area with its label, and the linear container
 * list_ll. Binding code can then fill them without repeated lookups.
 */
package com.yd.activity.adapter.task.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;

public class RedPackageViewHolder extends BaseViewHolder {
    public RelativeLayout timeRelativeLayout;
    public TextView timeTextView;
    public LinearLayout listLinearLayout;


    public RedPackageViewHolder(View itemView) {
        super(itemView);
        this.timeRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.time_rl);
        this.timeTextView = (TextView) itemView.findViewById(R.id.time_tv);
        this.listLinearLayout = (LinearLayout) itemView.findViewById(R.id.list_ll);

    }
}
