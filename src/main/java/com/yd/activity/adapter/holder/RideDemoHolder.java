/*
 * Wraps a row that binds no child views; only the base tinting pass runs.
 */
package com.yd.activity.adapter.holder;

import android.view.View;

public class RideDemoHolder extends BaseViewHolder {

    public RideDemoHolder(View itemView) {
        super(itemView);
    }
}
