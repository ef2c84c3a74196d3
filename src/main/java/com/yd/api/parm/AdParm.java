/*
 * Fluent parameter holder for ad requests, generic over its own subclass so each setter returns
 * that subclass for chaining. The activity is held only through a WeakReference, while setActivity
 * and setaRef also store its application context. getActivity and getApplication can therefore
 * return null once the activity is collected, while getContext keeps returning the stored context.
 */
package com.yd.api.parm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class AdParm<T extends AdParm<T>> {


    private String mediaId;
    private Context context;
    private WeakReference<Activity> aRef;
    private int count;
    private int delayTime ;
    private int skipDelay;
    //屏幕尺寸
    private int width;
    private int height;


    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        if (aRef != null) {
            return aRef.get();
        }
        return null;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Non-positive counts fall back to COUNT: 0 or -3 read as 1, while 4 stays 4.
     */
    public int getCount() {
        return count <= 0 ? COUNT : count;
    }

    /**
     * Same fallback with DELAYTIME: an unset delay of 0 reads as 5.
     */
    public int getDelayTime() {
        return delayTime <= 0 ? DELAYTIME : delayTime;
    }

    private static final int COUNT = 1;

    private static final int DELAYTIME = 5;

    public T setaRef(WeakReference<Activity> aRef) {
        this.aRef = aRef;
        // Dereferences the referent at once, so the activity must still be alive when this is
        // called.
        setContext(aRef.get().getApplicationContext());
        // The unchecked cast holds when T is the concrete subclass, as with RewardVideoParm.
        return (T) this;
    }

    public Application getApplication() {

        Activity activity = getActivity();
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }

    public T setContext(Context context) {
        this.context = context;
        return (T) this;
    }

    public WeakReference<Activity> getaRef() {
        return aRef;
    }

    public T setActivity(Activity activity) {
        this.aRef = new WeakReference<>(activity);
        // Calls activity.getApplicationContext directly, so activity must not be null.
        setContext(activity.getApplicationContext());
        return (T) this;
    }

    public T setCount(int count) {
        this.count = count;
        return (T) this;
    }

    public T setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return (T) this;
    }

    public T setSkipDelay(int skipDelay) {
        this.skipDelay = skipDelay;
        return (T) this;
    }


    public T setWidth(int width) {
        this.width = width;
        return (T) this;
    }
    public T setHeight(int height) {
        this.height = height;
        return (T) this;
    }
    private String vuid;

    public String getVuid() {
        return vuid;
    }

    public T setVuid(String vuid) {
        this.vuid = vuid;
        return (T) this;
    }

    public T setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return (T) this;
    }



}
