/*
 * Caches the state, amount, description and time views of one transaction-history row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class DealHistoryViewHolder extends BaseViewHolder {

    public TextView drawMoneyStateTextView;
    public TextView moneyTextView;
    public TextView descTextView;
    public TextView timeTextView;

    public DealHistoryViewHolder(View itemView) {
        super(itemView);
        // The state view comes from draw_money_state_tv, and the time view from order_time_tv.
        drawMoneyStateTextView = (TextView) itemView.findViewById(R.id.draw_money_state_tv);
        moneyTextView = (TextView) itemView.findViewById(R.id.money_tv);
        descTextView = (TextView) itemView.findViewById(R.id.desc_tv);
        timeTextView = (TextView) itemView.findViewById(R.id.order_time_tv);
    }
}
