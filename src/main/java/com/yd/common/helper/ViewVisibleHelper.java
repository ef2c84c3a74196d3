/*
 * Watches one view at a time and calls the listener's exposure() once, on the first pre-draw in
 * which the view is shown and has some part on screen. Registering a new view first drops the old
 * watch, and the watch removes itself before reporting.
 */
package com.yd.common.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yd.common.listener.VisibilityListener;

/**
 * Calls exposure() once, the first time the registered view is shown with some part on screen.
 */
public class ViewVisibleHelper {

    private View view;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public void registerView(ViewGroup viewGroup, final VisibilityListener listener) {
        // Clearing first means a second call never leaves an earlier view's listener attached.
        destroy();
        if (viewGroup == null || listener == null) {
            return;
        }
        view = viewGroup;
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // isShown checks the view and its ancestors for VISIBLE. getGlobalVisibleRect is
                // true only when some part of the view falls inside the window.
                if (view != null && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    // Removal happens before the callback, so the exposure fires only once even if
                    // the callback draws again or registers anew.
                    destroy();
                    listener.exposure();
                }
                // Returning true lets the frame draw whether or not the view counted as visible.
                return true;
            }
        };
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void destroy() {
        if (view != null && preDrawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        view = null;
        preDrawListener = null;
    }
}
