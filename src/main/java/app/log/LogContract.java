/*
 * Defines content Uri constants for the log provider: a root Uri under one authority plus session
 * and application child Uris, each nested class extending BaseColumns for its standard column
 * names.
 */
package app.log;

import android.net.Uri;
import android.provider.BaseColumns;

public class LogContract {
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.cyvivan.sdk.log");

    public static final class SessionColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(LogContract.CONTENT_URI, "session");
    }

    public static final class ApplicationColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(LogContract.CONTENT_URI, "application");
    }

}
