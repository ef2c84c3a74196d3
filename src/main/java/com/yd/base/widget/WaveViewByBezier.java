/*
 * Draws a filled wave that moves sideways, made from quadratic Bezier curves along the middle of
 * the view. An infinite animator repeatedly moves a phase from 0 to 1. Each update stores the
 * phase and redraws. Each draw rebuilds the path, shifted by that phase times one wavelength.
 * Start, stop, pause and resume act on the single animator field. Detaching from the window stops
 * it.
 */
package com.yd.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The drink page's water: a wave of quadratic Bezier curves filling the lower half of the view,
 * moving sideways while the animation runs.
 */
public class WaveViewByBezier extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ValueAnimator animator;
    private float offset;

    public WaveViewByBezier(Context context) {
        this(context, null);
    }

    public WaveViewByBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#8059B8FF"));
    }

    public void startAnimation() {
        // A second start while the wave is running is ignored, so two animators never drive the
        // offset.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // After each 0 to 1 cycle the wave has moved exactly one wavelength, so the jump back to 0
        // looks continuous.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets a later startAnimation build a new animator. pause and
            // resume keep the same one and its offset.
            animator = null;
        }
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resumeAnimation() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the infinite animator would keep invalidating a view that is no longer on
        // screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float waveLength = width;
        float amplitude = height / 12f;
        float baseY = height / 2f;
        // Drawing starts one wavelength to the left, moved right by the phase. Example: width 1000
        // and offset 0.25 give a start of -750. The loop then draws at -750 and 250, ending at
        // 1250, past the right edge.
        float start = -waveLength + offset * waveLength;
        path.reset();
        path.moveTo(start, baseY);
        for (float x = start; x < width; x += waveLength) {
            // In each pass, the first curve rises by the amplitude (screen y decreases) to a
            // crest. The second curve drops to a trough, ending one wavelength on.
            path.quadTo(x + waveLength / 4f, baseY - amplitude, x + waveLength / 2f, baseY);
            path.quadTo(x + waveLength * 3 / 4f, baseY + amplitude, x + waveLength, baseY);
        }
        // Closes the area down to the bottom corners, so the part below the wave is filled.
        path.lineTo(width, height);
        path.lineTo(start, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
