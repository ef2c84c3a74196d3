// Stand-in for the XiaoAn (XA) BLE client's logger factory (app/ble2/GattManager passes its result to setLogger).
package app.log;

import android.content.Context;
import android.net.Uri;

public final class LogHelper {
    private LogHelper() {
    }

    /** A log sink under LogContract.CONTENT_URI for the session named by key and name. */
    public static LogSink createLogger(Context context, String profile, String key, String name) {
        Uri uri = LogContract.CONTENT_URI.buildUpon()
                .appendPath(profile == null ? "default" : profile)
                .appendPath(key.trim() + name.trim())
                .build();
        return new AppLogSink(context, uri);
    }
}
