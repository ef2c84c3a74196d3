/*
 * A main-looper Handler posts the tick runnable every 100 ms while the countdown is running. Each
 * tick adds degrees in proportion to the duration, redraws, and reports progress. It then either
 * finishes or posts itself again. schedule always removes any pending tick before posting, so at
 * most one tick is queued. For example, a duration of 5000 ms adds 7.2 degrees per tick and
 * finishes after 50 ticks.
 */
package com.yd.em.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Reading countdown drawn as a ring that fills clockwise. The progress is an angle from 0 to 360;
 * while running it grows by 360 degrees per duration (ms), so setDuration and setRoundProgress
 * may change a running countdown. With no duration set it does not advance. Reaching 360 stops it
 * and calls finish; startCountdown after that begins again from 0.
 */
public class EmCountDownView extends View {
    private static final int TICK_MS = 100;

    public interface OnCountDownListener {
        void start();

        void finish();

        void progress(int progressAngle, int millisUntilFinished);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The main looper keeps ticks and listener calls on the UI thread, where invalidate may be
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownListener onCountDownListener;
    private int duration;
    /**
     * A float keeps fractional steps such as 7.2 degrees from being lost between ticks.
     */
    private float roundProgress;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // This drops a tick that is still queued after a stop, or when the duration is zero.
            if (!running || duration <= 0) {
                return;
            }
            // With a duration of 3000, each tick adds 12 degrees; at 180 degrees, the remaining
            // time is 180 × 3000 / 360 = 1500 ms.
            roundProgress = Math.min(360f, roundProgress + 360f * TICK_MS / duration);
            invalidate();
            if (onCountDownListener != null) {
                // The remaining time is worked out from the angle, not from a clock, so late ticks
                // stretch the real time taken.
                onCountDownListener.progress((int) roundProgress, (int) ((360f - roundProgress) * duration / 360f));
            }
            // running is cleared before finish, so a listener that calls startCountdown from
            // finish starts again from 0.
            if (roundProgress >= 360f) {
                running = false;
                if (onCountDownListener != null) {
                    onCountDownListener.finish();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public EmCountDownView(Context context) {
        this(context, null);
    }

    public EmCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.onCountDownListener = listener;
    }

    /**
     * schedule replaces any pending tick, so the new duration applies from the next step. A value
     * of 0 or less pauses the countdown but leaves running set.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        schedule();
    }

    /**
     * Values are clamped: -20 becomes 0 and 400 becomes 360. Setting 360 while the countdown runs
     * makes the next tick call finish.
     */
    public void setRoundProgress(int progress) {
        this.roundProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getRoundProgress() {
        return (int) roundProgress;
    }

    public void startCountdown() {
        // A second call while running is ignored, so start is reported once.
        if (running) {
            return;
        }
        if (roundProgress >= 360f) {
            roundProgress = 0;
        }
        running = true;
        if (onCountDownListener != null) {
            onCountDownListener.start();
        }
        schedule();
    }

    public void stopCountdown() {
        // The angle is kept, so the next startCountdown resumes from where the countdown stopped.
        running = false;
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopCountdown();
        // The listener is dropped as well, so no callback reaches a host that has gone.
        onCountDownListener = null;
    }

    private void schedule() {
        handler.removeCallbacks(tick);
        if (running && duration > 0) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view defaults to 44 dp; resolveSize lets an exact or at-most size from the parent
        // override it.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(stroke);
        // The oval is inset by the stroke width so the ring is not cut off at the view's edges.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#33000000"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FFB400"));
        // The arc starts at -90, which is 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, roundProgress, false, paint);
    }
}
