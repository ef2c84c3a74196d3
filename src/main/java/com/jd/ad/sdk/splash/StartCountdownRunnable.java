/*
 * Lets AttachStateListener start the presenter's skip countdown from a TaskExecutor task once the
 * splash view is attached.
 */
package com.jd.ad.sdk.splash;

public class StartCountdownRunnable implements Runnable {

    public final AttachStateListener attachListener;

    public StartCountdownRunnable(AttachStateListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void run() {
        attachListener.presenter.startCountdown();
    }
}
