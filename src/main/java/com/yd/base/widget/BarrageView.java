/*
 * Runs one short text label across its parent FrameLayout as a moving comment. Attaching the view
 * posts a start step to the parent, so sizes are measured before use. The start step picks a
 * random top margin in the parent's upper half, then animates translationX from the parent's right
 * edge to past its left edge over a fixed time. When the animation ends, the view removes itself,
 * so callers only add it and never clean up.
 */
package com.yd.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * One bullet-comment line: added to a FrameLayout, it runs from the right edge to past the left
 * edge at a random height in the upper part of the frame, then removes itself.
 */
public class BarrageView extends TextView {
    private static final long DURATION = 6000;
    private static final Random RANDOM = new Random();

    public BarrageView(Context context) {
        super(context);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTextSize(13);
        // Padding and corner radius are given in dp and turned into pixels with the screen
        // density.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (10 * density);
        int padV = (int) (3 * density);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(12 * density);
        setBackground(background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Posting to the parent runs startRun after the coming layout pass. Until then, parent and
        // view widths and heights can still be 0.
        parent.post(new Runnable() {
            @Override
            public void run() {
                startRun(parent);
            }
        });
    }

    private void startRun(View parent) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The lower bound of 1 keeps nextInt from throwing when the label is taller than half
            // the parent. Example: parent 400 px high and label 40 px gives a range of 160, so
            // topMargin is 0 to 159.
            int range = Math.max(parent.getHeight() / 2 - getHeight(), 1);
            params.topMargin = RANDOM.nextInt(range);
            setLayoutParams(params);
        }
        // The end point clears the left edge for both short and long labels. With a parent 1080 px
        // wide, a 300 px label ends at -540 and an 800 px label at -800.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", parent.getWidth(), -Math.max(getWidth(), parent.getWidth() / 2f));
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(BarrageView.this);
                }
            }
        });
        // Setting the start offset before start() keeps the label from showing for a frame at its
        // laid-out position.
        setTranslationX(parent.getWidth());
        animator.start();
    }
}
