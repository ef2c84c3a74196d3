package com.yd.sdk.core.base;

import com.yd.api.parm.RewardVideoParm;
import com.yd.sdk.core.listener.BaseListener;
import com.yd.sdk.core.model.ad.type.AdItem;

/**
 * One ad network's adapter as AdRegistry hands it out (new instance, no-argument constructor).
 * The loader sets it up with the request and the picked item, loads it and releases it.
 */
public interface AdAdapter {

    /**
     * errorListener receives every error the adapter reports, so the loader can fall through.
     */
    void setup(RewardVideoParm request, AdItem item, BaseListener errorListener);

    void load();

    void release();
}
