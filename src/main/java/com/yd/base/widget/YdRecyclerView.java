/*
 * Replaces the height limit with an AT_MOST bound far above any screen, so the height follows the
 * content rather than the parent.
 */
package com.yd.base.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class YdRecyclerView extends RecyclerView {
    public YdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Shifted right by two so the value fits the 30 bits a MeasureSpec keeps for its size.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
