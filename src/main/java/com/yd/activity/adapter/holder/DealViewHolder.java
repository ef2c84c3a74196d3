/*
 * Caches the tag, amount and description views of one amount option row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class DealViewHolder extends BaseViewHolder {

    public TextView tagTextView;
    public TextView moneyTextView;
    public TextView descTextView;

    public DealViewHolder(View itemView) {
        super(itemView);
        // The tag field binds mdz_tv and the description binds parities_tv, ids that differ from
        // the field names.
        tagTextView = (TextView) itemView.findViewById(R.id.mdz_tv);
        moneyTextView = (TextView) itemView.findViewById(R.id.money_tv);
        descTextView = (TextView) itemView.findViewById(R.id.parities_tv);
    }
}
