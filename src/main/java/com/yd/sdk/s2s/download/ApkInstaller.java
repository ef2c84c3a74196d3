/*
 * Opens the system package installer for a downloaded APK and then reports the given URLs. The Uri
 * handed to the installer depends on the Android version: a FileProvider content Uri on newer
 * releases, a plain file Uri otherwise.
 */
package com.yd.sdk.s2s.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.yd.sdk.utils.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class ApkInstaller {

    /**
     * Starts chmod 644 in a separate process without waiting for it, which makes the file readable
     * by other apps, then returns a file Uri. An IOException from starting the process is ignored.
     */
    private static Uri prepareUri(File file) {
        try {
            String[] command = {"chmod", "644", file.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException ignored) {

        }
        Uri contentUri = Uri.fromFile(file);
        return contentUri;
    }

    public static void installApk(Context context, File file, ArrayList<String> urls) {
        Intent authorIntent = new Intent(Intent.ACTION_VIEW);
        authorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The condition means API 24 and above; the authority is the host package name plus
        // ".update.provider", and the read grant lets the installer open the content Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            authorIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            authorIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = prepareUri(file);
            authorIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        context.startActivity(authorIntent);
        // Reporting follows startActivity, so if that call throws, for example
        // ActivityNotFoundException, no URL is reported.
        if (urls != null) {
            ApiClient.getInstance().reportUrls(urls);
        }
    }
}
