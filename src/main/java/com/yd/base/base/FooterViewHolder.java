/*
 * Holds a RecyclerView footer row and applies a FooterPoJo's visibility, text, color and size to
 * its single TextView.
 */
package com.yd.base.base;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yd.base.pojo.FooterPoJo;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    private final TextView footerTextView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        footerTextView = itemView.findViewById(R.id.footer_tv);
    }

    public void setData(FooterPoJo footerPoJo) {
        // Only the three View visibility constants are applied; any other value leaves visibility
        // untouched and falls through to styling. GONE or INVISIBLE return early, so hidden
        // footers keep their previous text and style.
        if (footerPoJo.getVisibility() == View.VISIBLE
                || footerPoJo.getVisibility() == View.GONE
                || footerPoJo.getVisibility() == View.INVISIBLE) {

            footerTextView.setVisibility(footerPoJo.getVisibility());
            if (footerPoJo.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        if (!TextUtils.isEmpty(footerPoJo.getText())) {
            footerTextView.setText(footerPoJo.getText());
        }
        if (!TextUtils.isEmpty(footerPoJo.getColor())) {
            footerTextView.setTextColor(Color.parseColor(footerPoJo.getColor()));
        }
        // Zero or negative sizes keep the current text size.
        if (footerPoJo.getTextSize() > 0) {
            footerTextView.setTextSize(footerPoJo.getTextSize());
        }
    }
}
