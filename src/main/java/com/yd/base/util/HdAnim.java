/*
 * startAnimDown sorts the touch point into one of five pivots and starts a 100 ms animation for
 * it. The caller must keep the returned pivot and pass it to startAnimUp, which undoes only that
 * kind of change.
 */
package com.yd.base.util;

import android.view.View;

/**
 * Press animation of YdAnimRelativeLayout. A press near an edge tilts the view towards that edge
 * (when superb is on); a press in the middle, or with superb off, shrinks it a little.
 */
public class HdAnim {
    public static final int PIVOT_CENTER = 0;
    public static final int PIVOT_LEFT = 1;
    public static final int PIVOT_RIGHT = 2;
    public static final int PIVOT_TOP = 3;
    public static final int PIVOT_BOTTOM = 4;
    private static final float SCALE = 0.95f;
    private static final float TILT = 8f;
    private static final long DURATION = 100;

    /**
     * @return the pivot used, to be given back to startAnimUp
     */
    public static int startAnimDown(View view, boolean superb, float x, float y) {
        int width = view.getWidth();
        int height = view.getHeight();
        int pivot = PIVOT_CENTER;
        // The view is split into thirds. With width 300, x below 100 tilts left and x above 200
        // tilts right. The horizontal test comes first, so a corner press tilts sideways. A view
        // not yet laid out (size 0) always shrinks.
        if (superb && width > 0 && height > 0) {
            if (x < width / 3f) {
                pivot = PIVOT_LEFT;
            } else if (x > width * 2 / 3f) {
                pivot = PIVOT_RIGHT;
            } else if (y < height / 3f) {
                pivot = PIVOT_TOP;
            } else if (y > height * 2 / 3f) {
                pivot = PIVOT_BOTTOM;
            }
        }
        // The pivot always stays at the view's middle; the chosen edge only decides the axis and
        // sign of the rotation.
        view.setPivotX(width / 2f);
        view.setPivotY(height / 2f);
        switch (pivot) {
            case PIVOT_LEFT:
                view.animate().rotationY(-TILT).setDuration(DURATION).start();
                break;
            case PIVOT_RIGHT:
                view.animate().rotationY(TILT).setDuration(DURATION).start();
                break;
            case PIVOT_TOP:
                view.animate().rotationX(TILT).setDuration(DURATION).start();
                break;
            case PIVOT_BOTTOM:
                view.animate().rotationX(-TILT).setDuration(DURATION).start();
                break;
            default:
                view.animate().scaleX(SCALE).scaleY(SCALE).setDuration(DURATION).start();
                break;
        }
        return pivot;
    }

    public static void startAnimUp(View view, int pivot) {
        // A centre press only changed the scale and an edge press only the rotation, so each
        // branch resets just that.
        if (pivot == PIVOT_CENTER) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        } else {
            view.animate().rotationX(0f).rotationY(0f).setDuration(DURATION).start();
        }
    }
}
