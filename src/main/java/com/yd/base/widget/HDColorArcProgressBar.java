/*
 * Draws a progress gauge as a 270 degree arc with a gap at the bottom. A grey track sits under a
 * coloured progress arc. A new value is clamped to 0..max, turned into a target sweep angle and
 * animated from the angle now shown. Each frame redraws with the current angle. The arc stays
 * square and centred in the view, and its shading runs from the start colour to the end colour
 * along the arc.
 */
package com.yd.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * The walk page's step gauge: a 270 degree arc open at the bottom, a grey track and a progress arc
 * shaded from the start to the end colour. The progress moves to a new value in a short animation.
 */
public class HDColorArcProgressBar extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135 starts at the lower left. A 270
     * degree sweep then ends at 45, the lower right, which leaves the bottom open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startColor = Color.parseColor("#FA6428");
    private int endColor = Color.parseColor("#FA6428");
    private float maxValues = 100f;
    private float currentValues;
    /**
     * Sweep currently drawn, in degrees, 0..270. It is updated by the animator and read by onDraw.
     */
    private float currentAngle;
    private ValueAnimator animator;

    public HDColorArcProgressBar(Context context) {
        this(context, null);
    }

    public HDColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 10 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#CBCBCB"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
    }

    /**
     * Track colour, then the progress arc's start and end colours ("#RRGGBB").
     */
    public void setArcColor(String backgroundColor, String startColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        trackPaint.setColor(Color.parseColor(backgroundColor));
        this.startColor = Color.parseColor(startColor);
        this.endColor = Color.parseColor(endColor);
        invalidate();
    }

    public void setMaxValues(float maxValues) {
        // A value of zero or below becomes 1, so the division in setCurrentValues never divides by
        // zero.
        this.maxValues = maxValues <= 0 ? 1 : maxValues;
        // Re-applies the current value, so it is clamped to the new maximum and the arc animates
        // to its new proportion.
        setCurrentValues(currentValues);
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = Math.max(0, Math.min(currentValues, maxValues));
        // Example: 5000 out of 10000 gives a target of 135 degrees, half the sweep.
        float target = this.currentValues / maxValues * SWEEP_ANGLE;
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the angle now on screen, which may be part way through a
        // cancelled run, so the arc never jumps back.
        animator = ValueAnimator.ofFloat(currentAngle, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // The stroke is centred on the path, so insetting by half its width keeps the whole line
        // inside the view.
        rect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Positions 0, 0.75 and 1 put startColor at the arc's start, endColor at its end (270 of
        // 360 degrees), and blend back to startColor across the gap.
        progressPaint.setShader(new SweepGradient(rect.centerX(), rect.centerY(),
                new int[]{startColor, endColor, startColor}, new float[]{0f, SWEEP_ANGLE / 360f, 1f}));
        canvas.save();
        // A SweepGradient begins at three o'clock. Rotating the canvas by START_ANGLE lines the
        // gradient's start up with the arc's start, so the arc is drawn from 0 in the rotated
        // frame.
        canvas.rotate(START_ANGLE, rect.centerX(), rect.centerY());
        canvas.drawArc(rect, 0, currentAngle, false, progressPaint);
        canvas.restore();
    }
}
