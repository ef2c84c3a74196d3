/*
 * Shows short toasts with the application context. It reuses one static Toast, so a new message
 * replaces the current text instead of stacking another toast.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.widget.Toast;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.io.StringWriter;

public class LogUtils {
    private static Toast toast;
    private static String imgPath;
    private static StringWriter stringWriter;

    /**
     * toast
     */
    public static void ToastUtils(int resId) {
        // Looks up the text through Utils.getTextFromResources and shows it like any string
        // message.
        ToastUtils(Utils.getTextFromResources(resId));
    }

    /**
     * toast
     */
    public static void ToastUtils(String string) {
        // Created lazily. After CancleToast sets it to null, the next message builds a fresh
        // Toast.
        if (toast == null) {
            toast = Toast.makeText(MyApp.appContext, string, Toast.LENGTH_SHORT);
        } else {
            toast.setText(string);
        }
        toast.show();
    }

    public static void CancleToast() {
        synchronized (Utils.class) {
            if (toast != null) {
                toast.cancel();
            }
            toast = null;
        }
    }

    public static void LogException(Object str) {
    }

    public static void LogPrint(String str) {
    }
}
