/*
 * Starts a splash ad's countdown and exposure tracking once its view is attached to a window, and
 * drops the presenter's view reference on detach. The same instance also holds the presenter, view
 * and skip button that ExposureCallback and StartCountdownRunnable read.
 */
package com.jd.ad.sdk.splash;

import android.view.View;

import com.jd.ad.sdk.constant.AdType;
import com.jd.ad.sdk.core.express.splash.JadRectangleSkipView;

import ad.sdk.base.core.task.TaskExecutor;

public class AttachStateListener implements View.OnAttachStateChangeListener {

    public final SplashAdPresenter presenter;
    public final View view;
    public final JadRectangleSkipView skipBtn;

    public AttachStateListener(SplashAdPresenter presenter, View adView, JadRectangleSkipView skipBtn) {
        this.presenter = presenter;
        this.view = adView;
        this.skipBtn = skipBtn;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Starting the countdown is handed to TaskExecutor; startCountdown then posts the actual
        // start back to the main thread.
        TaskExecutor.execute(new StartCountdownRunnable(this));
        presenter.exposureHelper.track(AdType.Category.SPLASH.getValue(), view, new ExposureCallback(this));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // With splashView cleared, a later startCountdown call returns without starting anything.
        presenter.splashView = null;
        skipBtn.removeCallbacks(null);
    }
}
