package com.yd.base.util.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Task centre log. printD, printE and json print only when the debug flag of YdTaskConfig is on;
 * e always prints, it is for caller mistakes.
 */
public class LogUtil {
    private static final String TAG = "YdTask";
    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printE(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void printD(String msg) {
        if (isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void json(String json) {
        if (!isDebug) {
            return;
        }
        String text = json;
        try {
            String trim = json.trim();
            if (trim.startsWith("{")) {
                text = new JSONObject(trim).toString(2);
            } else if (trim.startsWith("[")) {
                text = new JSONArray(trim).toString(2);
            }
        } catch (Exception e) {
            // not JSON: printed as it is
        }
        Log.d(TAG, String.valueOf(text));
    }
}
