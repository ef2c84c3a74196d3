/*
 * Caches one withdrawal option cell: tag, amount and description texts, a submit area with its
 * text, and a special area with its own description. It is the holder paired with the grid that
 * DrawMoneyViewHolder sets up.
 */
package com.yd.activity.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;

public class DrawMoneyInfoViewHolder extends BaseViewHolder {

    public TextView tagTextView;
    public TextView moneyTextView;
    public TextView desTextView;
    public RelativeLayout submitRelativeLayout;
    public RelativeLayout specialRelativeLayout;
    public TextView specialDescTextView;
    public TextView submitTextView;

    public DrawMoneyInfoViewHolder(View itemView) {
        super(itemView);

        // The same three ids as DealViewHolder, so one layout shape serves both.
        tagTextView = (TextView) itemView.findViewById(R.id.mdz_tv);
        moneyTextView = (TextView) itemView.findViewById(R.id.money_tv);
        desTextView = (TextView) itemView.findViewById(R.id.parities_tv);
        // The two RelativeLayouts are containers that binding code can show, hide or click on
        // their own.
        submitRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.submit_rl);
        specialRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.special_rl);
        specialDescTextView = (TextView) itemView.findViewById(R.id.special_desc_tv);
        submitTextView = (TextView) itemView.findViewById(R.id.submit_tv);
    }
}
