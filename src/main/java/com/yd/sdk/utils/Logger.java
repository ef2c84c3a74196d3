/*
 * Debug logging gated by the public enabled flag; each message gets the thread name and calling
 * frame appended, and logLong splits long text into 3072-character pieces before sending it to
 * logcat.
 */
package com.yd.sdk.utils;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    /**
     * Skips native frames, Thread frames and Logger's own frames, so the first remaining frame is
     * the code that called into Logger; if all are skipped it returns null, which shows up as
     * "null" in the message.
     */
    private static String getCallerInfo() {

        StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();
        if (stackTraceElements == null)
            return null;

        for (StackTraceElement item : stackTraceElements) {
            if (item.isNativeMethod())
                continue;
            if (item.getClassName().equals(Thread.class.getName()))
                continue;
            if (item.getClassName().equals(Logger.class.getName()))
                continue;
            return "[ Thread:" + Thread.currentThread().getName() + ", at "
                    + item.getClassName() + "." + item.getMethodName() + "("
                    + item.getFileName() + ":" + item.getLineNumber() + ") ]";
        }

        return null;
    }

    public static void logLong(String tag, String msg) {
        if (!enabled || tag == null || tag.length() == 0 || msg == null || msg.length() == 0) {
            return;
        }


        // The caller suffix is added before splitting, so it lands in the last piece; 7000
        // characters after formatting log as 3072, 3072 and 856.
        msg = formatMessage(msg);

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.d(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志

                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.d(tag, logContent);
            }
            Log.d(tag, msg);// 打印剩余日志
        }
    }

    /**
     * Unlike logLong, there is no null or empty check: a null message logs as "null" plus the
     * suffix.
     */
    public static void logDebug(String msg) {
        if (!enabled) {
            return;
        }

        Log.d("YdSDK_LOG", formatMessage(msg));
    }

    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }

        Log.e(tag, formatMessage(msg));
    }

    private static String formatMessage(String s) {
        return s + " ;" + getCallerInfo();
    }

}
