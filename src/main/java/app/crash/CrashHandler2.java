/*
 * Logs an uncaught exception's message and its full stack trace through Utils.LogUtils. It then
 * passes the exception to the default handler that existed when this object was built, or ends the
 * process itself if there is none. getStackTraceString turns the trace into text for the log.
 */
package app.crash;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    /**
     * Read once, when the object is built, so installing this object as the default later still
     * leaves the earlier handler here.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String errorStr = " 程序出现异常了 Thread = " + thread.getName() + "\nThrowable = " + ex.getMessage();
        Utils.LogUtils(errorStr);
        String stackTraceString = getStackTraceString(ex);
        Utils.LogUtils(stackTraceString);
        // The check against this stops the handler from calling itself; with no other handler, the
        // process is killed and exit(1) follows as a backstop.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public final String getStackTraceString(Throwable tr) {
        PrintWriter pw = null;
        StringWriter sw = new StringWriter();

        try {
            pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            return sw.toString();
        } catch (Exception e) {
            // any failure while printing yields an empty trace
        } finally {
            // Closing in finally runs on both the return path and the failure path.
            if (pw != null) {
                pw.close();
            }
        }
        return "";
    }
}
