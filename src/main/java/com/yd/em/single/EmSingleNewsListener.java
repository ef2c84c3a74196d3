package com.yd.em.single;

import android.view.View;

/**
 * Result of EmSingleNews.requestView: the headline view, or an error.
 */
public interface EmSingleNewsListener {
    void onReceived(View view);

    void onError();
}
