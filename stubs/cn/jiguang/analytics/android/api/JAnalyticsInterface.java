// Stand-in for the JAnalytics SDK's entry (cn.jiguang.analytics.android.api.JAnalyticsInterface): init and events do
// nothing that fails; events are only logged.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public final class JAnalyticsInterface {
    private static boolean debug;

    private JAnalyticsInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
    }

    public static void setAnalyticsReportPeriod(Context context, int seconds) {
    }

    public static void onEvent(Context context, CountEvent event) {
        if (debug) {
            Log.d("JAnalytics", "event " + event.eventId);
        }
    }
}
