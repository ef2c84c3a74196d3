/*
 * Drains an input stream into a String line by line, closing the stream afterwards and logging
 * rather than throwing on error.
 */
package com.yd.sdk.utils.io;

import com.yd.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

    public static String readToString(InputStream inputStream) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Every line, including the last, gets a trailing \n, so line endings are
                    // normalized: a\r\nb becomes a\nb\n.
                    stringBuilder.append(line + "\n");

                }
            } catch (IOException e) {
                // An I/O error mid-read keeps the text read so far, and that partial text is still
                // returned.
                e.printStackTrace();
                Logger.logDebug("YdSDK_NET_RESP" + e.toString());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.logDebug("YdSDK_NET_RESP" + e.toString());
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("YdSDK_NET_RESP" + e.toString());
            // Reached when the reader cannot be built, for example for a null stream, so callers
            // must handle a null result.
            return null;
        }
    }
}
