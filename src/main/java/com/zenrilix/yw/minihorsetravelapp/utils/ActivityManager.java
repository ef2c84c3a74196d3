/*
 * Keeps one shared stack of activities, filled by addActivity and emptied by removeActivity or
 * AppExit.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The open activities of the app, so that all can be closed on exit.
 */
public class ActivityManager {

    private static ActivityManager activityManager;
    private final Stack<Activity> activities = new Stack<>();

    /**
     * Created on first call; synchronized so two threads can't make two instances.
     */
    public static synchronized ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity.
     */
    public void AppExit() {
        // A copy is walked, so removeActivity during the loop can't disturb it; activities already
        // finishing are left alone.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * The context is not used.
     */
    public void AppExit(Context context) {
        AppExit();
    }
}
