/*
 * Converts between strings or byte arrays and GZIP-compressed bytes in memory, using UTF-8 unless
 * another charset name is given. Compression encodes the string to bytes and writes them through a
 * GZIPOutputStream. Decompression reads a GZIPInputStream in 256-byte chunks. Null or empty input
 * gives null, and each IOException goes to Utils.LogException.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPUtils {

    public static final String GZIP_ENCODE_UTF_8 = "UTF-8";
    public static final String GZIP_ENCODE_ISO_8859_1 = "ISO-8859-1";

    public static byte[] compress(final String str) {
        return compress(str, GZIP_ENCODE_UTF_8);
    }

    /**
     * An unknown charset name raises an IOException that is caught here. The method then returns
     * whatever reached out, which may be only the GZIP header.
     */
    public static byte[] compress(final String str, final String encoding) {
        if (str == null || str.length() == 0) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // Closing writes the GZIP trailer, so it must happen before toByteArray or the output
            // is incomplete.
            gzip.close();
        } catch (IOException e) {
            Utils.LogException(e);
        }

        return out.toByteArray();
    }

    public static String uncompressToString(byte[] b) {
        return uncompressToString(b, GZIP_ENCODE_UTF_8);
    }

    public static String uncompressToString(byte[] bytes, String encoding) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 at the end of the stream, and only the bytes it reports are copied.
            while ((offset = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            return out.toString(encoding);
        } catch (IOException e) {
            // After a failure this overload returns null rather than a partial string.
            Utils.LogException(e);
        }
        return null;
    }

    public static byte[] uncompress(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        try (GZIPInputStream ungzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int offset = -1;
            while ((offset = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
        } catch (IOException e) {
            Utils.LogException(e);
        }
        // Unlike uncompressToString, a failure here returns the bytes decoded before the error,
        // possibly an empty array, not null.
        return out.toByteArray();

    }

}
