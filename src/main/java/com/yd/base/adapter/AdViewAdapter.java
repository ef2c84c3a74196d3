package com.yd.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.base.manager.AdViewManager;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

/**
 * Base of every network adapter. AdViewManager creates one from the class registered in
 * AdViewAdRegistry, calls initAdapter and then handle(). A failed adapter calls onFailed(), which
 * lets the manager fall back to the S2S adapter.
 */
public abstract class AdViewAdapter {

    public String key;
    public String uuid;
    public Ration ration;
    public WeakReference<Activity> activityRef;
    public WeakReference<AdViewManager> adViewManagerReference;
    /**
     * Set when the manager's timeout fired; results arriving later are dropped by the adapters.
     */
    public boolean isTimeout;
    public boolean isResultReturn;

    public void initAdapter(Context context, AdViewManager manager, Ration ration) {
        this.adViewManagerReference = new WeakReference<>(manager);
        this.ration = ration;
        this.key = manager.key;
        this.uuid = manager.uuid;
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
    }

    public abstract void handle();

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void resume() {
    }

    public void requestTimeout() {
        isTimeout = true;
    }

    public void onSuccess() {
        isResultReturn = true;
        AdViewManager manager = getManager();
        if (manager != null) {
            manager.isResultReturn = true;
        }
    }

    public void onFailed() {
        AdViewManager manager = getManager();
        if (manager != null) {
            manager.onAdapterFailed(this);
        }
    }

    public void destroy() {
        isResultReturn = true;
    }

    private AdViewManager getManager() {
        return adViewManagerReference == null ? null : adViewManagerReference.get();
    }
}
