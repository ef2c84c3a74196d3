/*
 * Log sink that holds a Context and a base content Uri, hands the context back unchanged and
 * reports a "log" child of the base as its Uri.
 */
package app.log;

import android.content.Context;
import android.net.Uri;

public class AppLogSink implements LogSink {
    public final Context context;
    public final Uri uri;

    public AppLogSink(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri.buildUpon().appendEncodedPath("log").build();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
