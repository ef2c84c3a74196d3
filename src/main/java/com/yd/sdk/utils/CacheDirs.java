/*
 * Builds "<app cache dir>/yd_cache/<category>/" with a trailing separator, creating the yd_cache
 * directory if needed but not the category folder, so callers create that themselves; for "log"
 * the result ends in "yd_cache/log/".
 */
package com.yd.sdk.utils;

import android.content.Context;

import java.io.File;

public final class CacheDirs {
    public static String getCacheDirPath(Context context, String category) {
        StringBuilder pathBuilder = new StringBuilder();
        String pathString = context.getCacheDir().getPath() + "/yd_cache/";
        File dir = new File(pathString);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return pathBuilder
                .append(dir.getPath())
                .append(File.separator)
                .append(category)
                .append(File.separator)
                .toString();
    }
}
