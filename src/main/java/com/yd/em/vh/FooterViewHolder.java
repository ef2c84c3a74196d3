package com.yd.em.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Loading footer at the end of the list (em_footer_loading).
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
