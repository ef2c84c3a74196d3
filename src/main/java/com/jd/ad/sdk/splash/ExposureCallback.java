/*
 * Passes exposure results from AdExposureHelper on to the splash presenter, reporting the tracked
 * view either as visible with its visible ratio or as not visible.
 */
package com.jd.ad.sdk.splash;

import com.jd.ad.sdk.report.AdInfo;

import ad.sdk.base.core.exposure.AdExposureHelper;

public class ExposureCallback implements AdExposureHelper.ExposureListener {

    public final AttachStateListener attachListener;

    public ExposureCallback(AttachStateListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void onExposed(long time, AdInfo report, int visibleRatio) {
        attachListener.presenter.notifyExposure(attachListener.view, true, report, visibleRatio);
    }

    @Override
    public void onNotExposed(boolean exposured, AdInfo report) {
        // The exposured flag is not passed on, and a not-exposed result always reports a ratio of
        // 0.
        attachListener.presenter.notifyExposure(attachListener.view, false, report, 0);
    }
}
