/*
 * Keeps a private list of Activity instances behind an addActivity method.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;

import java.util.ArrayList;

public class TakeCarActivityMannage {

    private ArrayList<Activity> activities = new ArrayList<Activity>();

    public void addActivity(Activity activity) {
    }

}
