/*
 * onDraw rebuilds a circular path centred on the view, clips the canvas to it, and lets ImageView
 * draw the picture inside.
 */
package com.yd.em.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle (the largest one that fits the view), for avatars.
 */
public class EmCircleImageView extends ImageView {
    /**
     * The path is reused on each draw rather than allocated inside onDraw.
     */
    private final Path clipPath = new Path();

    public EmCircleImageView(Context context) {
        this(context, null);
    }

    public EmCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre-crop fills the whole view, so the circle has no empty gaps.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // For a 100×60 view, the circle is centred at (50, 30) with a radius of 30, so the strips
        // on the left and right stay blank.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
