package com.yd.em.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner that covers a video page until its player is prepared.
 */
public class EmLoadingView extends ProgressBar {
    public EmLoadingView(Context context) {
        this(context, null);
    }

    public EmLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
