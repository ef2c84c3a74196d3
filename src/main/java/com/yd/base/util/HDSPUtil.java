/*
 * A lazily created singleton around one private SharedPreferences file. Every typed get and put
 * goes through the preferences field that init fills. Puts use apply, so the disk write happens in
 * the background while later reads from this process already see the new value.
 */
package com.yd.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The task centre's preferences file. init is called by YdTaskConfig.build; before it the getters
 * give their defaults and the puts are dropped.
 */
public class HDSPUtil {
    private static final String SP_NAME = "HD_SP";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HDSPUtil instance;
    private SharedPreferences preferences;

    public static HDSPUtil getInstance() {
        if (instance == null) {
            synchronized (HDSPUtil.class) {
                if (instance == null) {
                    instance = new HDSPUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // The one-argument getters default to "" for strings and 0 for ints.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        // A missing key gives defValue. A key stored with another type makes SharedPreferences
        // throw ClassCastException.
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (preferences != null) preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        if (preferences != null) preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (preferences != null) preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences == null ? defValue : preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        if (preferences != null) preferences.edit().putLong(key, value).apply();
    }
}
