/*
 * Contract for a log destination: its target content Uri and the Context used to reach it.
 */
package app.log;

import android.content.Context;
import android.net.Uri;

public interface LogSink {
    Uri getUri();

    Context getContext();
}
