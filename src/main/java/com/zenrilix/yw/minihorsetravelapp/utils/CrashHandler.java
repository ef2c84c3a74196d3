/*
 * Records each uncaught exception to a log file before handing it to the handler that was set
 * earlier. init must run once to install it, and getInstance shares one object.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: appends the crash to mimacxLog.txt on the external storage (the log
 * CraashActivity shows), then hands the crash on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so that no activity is held past its life.
        this.context = context.getApplicationContext();
        // The earlier handler is read before this one replaces it; read after, it would be this
        // object and would call itself forever.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw, true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory() + "/mimacxLog.txt", true);
            // One entry is the time, the version name and the thread name on a line, then the
            // stack trace; true above appends instead of overwriting.
            writer.write(time + " " + Utils.getVersionName(context) + " Thread = " + thread.getName() + "\n" + sw + "\n");
            writer.close();
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }
}
