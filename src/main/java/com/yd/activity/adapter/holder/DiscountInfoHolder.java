/*
 * Caches the price, name and expiry views of one discount row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class DiscountInfoHolder extends BaseViewHolder {

    public TextView priceTextView;
    public TextView nameTextView;
    public TextView expireTimeTextView;

    public DiscountInfoHolder(View itemView) {
        super(itemView);
        // No cast here: the generic findViewById infers the view type from the assigned field.
        priceTextView = itemView.findViewById(R.id.price_tv);
        nameTextView = itemView.findViewById(R.id.name_tv);
        expireTimeTextView = itemView.findViewById(R.id.expire_time_tv);
    }
}
