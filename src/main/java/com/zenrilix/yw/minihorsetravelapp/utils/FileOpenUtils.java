/*
 * Asks another app to view a local file using an ACTION_VIEW intent, with the MIME type guessed
 * from the file's extension. On Android N and above the file is shared as a FileProvider content
 * URI with temporary read permission; below that a plain file URI is used. If no installed app can
 * handle the intent, the failure is only logged.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 打开指定文件
 */
public class FileOpenUtils {
    public static void openFile(Activity context, File file) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the provider declared for this app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(context, FileProviderUtils.INSTANCE, file);
            Utils.LogUtils(" uri   " + uri.getPath());
            intent.setDataAndType(uri, getMimeType(file));
            //授予打开文件的APP临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
        }
        intent.setAction(Intent.ACTION_VIEW);
        // Needed because startActivity may be called from a context that is not an activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.LogUtils("no app opens " + file.getName());
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "*/*";
    }
}
