/*
 * Caches the single control text view of one row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class IdiomPanelHolder extends BaseViewHolder {

    public TextView controlTextView;

    public IdiomPanelHolder(View itemView) {
        super(itemView);
        controlTextView = itemView.findViewById(R.id.control_tv);
    }
}
