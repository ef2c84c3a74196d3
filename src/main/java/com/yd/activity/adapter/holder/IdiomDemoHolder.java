/*
 * Caches the single panel text view of one row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class IdiomDemoHolder extends BaseViewHolder {

    public TextView panelTextView;

    public IdiomDemoHolder(View itemView) {
        super(itemView);
        panelTextView = itemView.findViewById(R.id.panel_tv);
    }
}
