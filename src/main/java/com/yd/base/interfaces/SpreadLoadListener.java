package com.yd.base.interfaces;

import android.view.ViewGroup;

/**
 * Splash ads loaded apart from being shown: the caller shows the loaded ad in its container.
 */
public interface SpreadLoadListener {
    void onADLoaded(SpreadAd ad);

    interface SpreadAd {
        void show(ViewGroup container);
    }
}
