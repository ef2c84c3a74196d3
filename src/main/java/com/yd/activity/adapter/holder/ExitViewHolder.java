/*
 * Caches the name, description and gold-amount texts and the submit button of one exit row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd.activity.R;

public class ExitViewHolder extends BaseViewHolder {

    public TextView nameTextView;
    public TextView descTextView;
    public TextView goldTextView;
    public Button submitButton;

    public ExitViewHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.name_tv);
        descTextView = (TextView) itemView.findViewById(R.id.desc_tv);
        goldTextView = (TextView) itemView.findViewById(R.id.gold_tv);
        // If submit_btn is tagged for the master color, its background was already filled in the
        // base constructor.
        submitButton = (Button) itemView.findViewById(R.id.submit_btn);
    }
}
