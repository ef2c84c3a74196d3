/*
 * Caches the single text view of one notice item.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.yd.activity.R;

public class NoticeItemViewHolder extends BaseViewHolder {

    public TextView textView;

    public NoticeItemViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.text);
    }
}
