/*
 * Caches the gold text, the progress label, the progress bar and the submit button of one reward
 * row.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yd.activity.R;

public class IdiomRewardViewHolder extends BaseViewHolder {

    public TextView rewardTextView;
    public TextView rewardProgressTextView;
    public ProgressBar progressBar;
    public Button submitButton;

    public IdiomRewardViewHolder(View itemView) {
        super(itemView);
        // The reward amount comes from gold_tv, while gold_text_tv holds the textual progress
        // shown beside the bar.
        rewardTextView = itemView.findViewById(R.id.gold_tv);
        rewardProgressTextView = itemView.findViewById(R.id.gold_text_tv);
        progressBar = itemView.findViewById(R.id.pb);
        submitButton = itemView.findViewById(R.id.submit_btn);
    }
}
