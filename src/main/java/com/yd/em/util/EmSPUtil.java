package com.yd.em.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small int store of the news module (reward counters, dialog counts, rates). init must run before
 * use; before it reads give the default and writes are dropped.
 */
public class EmSPUtil {
    private static volatile EmSPUtil sInstance;
    private SharedPreferences preferences;

    public static EmSPUtil getInstance() {
        if (sInstance == null) {
            synchronized (EmSPUtil.class) {
                if (sInstance == null) {
                    sInstance = new EmSPUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("HD_SP", Context.MODE_PRIVATE);
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences == null ? defValue : preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
