/*
 * Wraps a row that binds no child views; the base constructor still tints its tagged children.
 */
package com.yd.activity.adapter.holder;

import android.view.View;

public class ActivityLogoViewHolder extends BaseViewHolder {

    public ActivityLogoViewHolder(View itemView) {
        super(itemView);
    }
}
