/*
 * Plays HdAnim press and release animations on touch, passing the touch point and the superb flag
 * on press and handing the value press returned back on release.
 */
package com.yd.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.yd.base.util.HdAnim;

public class YdAnimRelativeLayout extends RelativeLayout {
    private boolean superb = true;
    private int pivot = 0;

    public YdAnimRelativeLayout(Context context) {
        super(context);
        // Clickable so the base onTouchEvent consumes ACTION_DOWN; otherwise UP and CANCEL would
        // not reach this view and the release animation would never start.
        setClickable(true);
    }

    public YdAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public YdAnimRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    /**
     * Affects only presses that begin after the call.
     */
    public void closeSuperb() {
        this.superb = false;
    }

    public void openSuperb() {
        this.superb = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pivot = HdAnim.startAnimDown(this, superb, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HdAnim.startAnimUp(this, pivot);
                break;
        }
        return super.onTouchEvent(event);
    }

}
