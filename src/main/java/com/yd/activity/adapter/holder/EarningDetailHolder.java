/*
 * Caches the title, earned-amount and date views of one earnings row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class EarningDetailHolder extends BaseViewHolder {

    public TextView titleTextView;
    public TextView goldTextView;
    public TextView dateTextView;

    public EarningDetailHolder(View itemView) {
        super(itemView);
        // The title comes from ad_title_tv and the amount from earning_tv.
        titleTextView = itemView.findViewById(R.id.ad_title_tv);
        goldTextView = itemView.findViewById(R.id.earning_tv);
        dateTextView = itemView.findViewById(R.id.date_tv);
    }
}
