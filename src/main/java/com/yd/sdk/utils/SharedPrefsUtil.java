/*
 * Static wrapper over one SharedPreferences file. init opens the named file and keeps its editor
 * in static fields, which putString and getString use, so init must run before either. The
 * instance from getInstance and putString only records the file name.
 */
package com.yd.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SharedPrefsUtil {
    private static Context appContext;
    private static volatile SharedPrefsUtil instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static final Set<String> keySet = new HashSet<>(0);

    private static String prefsName = "YD_SP";

    private SharedPrefsUtil() {
        this("YD_SP");
    }

    public static SharedPrefsUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsUtil.class) {
                if (instance == null) {
                    instance = new SharedPrefsUtil();
                }
            }
        }
        return instance;
    }

    private SharedPrefsUtil(String prefsName) {
        SharedPrefsUtil.prefsName = prefsName;
        Log.i("SPUtil", "SPUtil: " + SharedPrefsUtil.prefsName);
    }

    /**
     * prefs and editor are replaced on each call; the instance is rebuilt only when none exists or
     * the name differs, so init "A", then "A" again keeps it, then "B" builds a new one.
     */
    public static void init(Context application, String prefsName) {
        appContext = application.getApplicationContext();
        prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        if (instance == null) {
            instance = new SharedPrefsUtil(prefsName);
        } else if (!prefsName.equals(SharedPrefsUtil.prefsName)) {
            instance = new SharedPrefsUtil(prefsName);
        }
    }

    public static SharedPrefsUtil putString(String key, String value) {
        // apply saves in the background and returns at once; returning the instance allows chained
        // calls.
        editor.putString(key, value).apply();
        return instance;
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
