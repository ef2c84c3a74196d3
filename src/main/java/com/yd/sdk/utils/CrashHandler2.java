/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash, it writes the time
 * and stack trace as one JSON line to a new file under the "log" cache category, named with the
 * current milliseconds plus ".log". These are the files CrashLogUploader later reads and sends.
 * Control then passes to the previous default handler, or the process is killed when there was
 * none.
 */
package com.yd.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yd.sdk.core.model.CrashInfo;
import com.yd.sdk.utils.json.JsonMapper;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public CrashHandler2(Context context) {
        this.context = context;
        // The previous default handler is captured before this one replaces it, so the crash can
        // be passed down the chain; constructing a second instance would wrap the first.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateTime = sdf.format(new Date(System.currentTimeMillis()));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                PrintStream ps = new PrintStream(baos);
                throwable.printStackTrace(ps);
            } finally {
                baos.close();
            }
            String stackTrace = baos.toString();

            CrashInfo crashInfo = new CrashInfo(dateTime, stackTrace);
            // 将Model转换为json格式
            JsonMapper jsonMapper = new JsonMapper();
            String jsonCrashInfo = jsonMapper.toJson(crashInfo);

            // An empty JSON string writes no file, but the crash is still passed on below.
            if (!TextUtils.isEmpty(jsonCrashInfo)) {
                try {
                    String crashPath = CacheDirs.getCacheDirPath(context, "log");
                    File dir = new File(crashPath);
                    // CacheDirs creates only yd_cache, so the log folder is made here.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir.getPath() + File.separator + System.currentTimeMillis() + ".log");
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                    pw.println(jsonCrashInfo);

                    pw.close();
                    Logger.logLong("YdSDK_CRASH", "save crash logs");
                } catch (final Exception e) {
                    e.printStackTrace();
                    Logger.logLong("YdSDK_CRASH", "dump crash info failed: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
