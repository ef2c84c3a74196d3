/*
 * Derives the height from the width and a width-to-height ratio set through setScale; with scale 0
 * it measures normally.
 */
package com.yd.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class YdScaleRelativeLayout extends RelativeLayout {
    /**
     * Width divided by height; 0 turns the fixed ratio off.
     */
    private float scale = 0;

    public YdScaleRelativeLayout(Context context) {
        super(context);
    }

    public YdScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (scale != 0) {
            // Example: width 1080 and scale 1.5 give 720 + 1 = 721; the spec size is used whatever
            // the width mode.
            int height = (int) ((double) width / (double) scale) + 1;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置宽高比例
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}
