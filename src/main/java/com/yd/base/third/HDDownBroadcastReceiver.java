/*
 * Handles DownloadManager broadcasts. When a download completes, it looks up the finished file and
 * starts the system package installer on it. When the download notification is clicked, it opens
 * the system downloads screen. The whole receiver steps aside whenever one particular class can be
 * loaded. On Android newer than 6.0 (API 23) the install intent carries a FileProvider content URI
 * with a read grant; on older versions it carries a plain file URI.
 */
package com.yd.base.third;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class HDDownBroadcastReceiver extends BroadcastReceiver {

    private Uri getApkUri(File file) {
        try {
            String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException e) {
        }
        return Uri.fromFile(file);
    }

    /**
     * Wraps the path in a File and starts the installer. A null path makes the File constructor
     * throw, and the catch in onReceive absorbs that.
     */
    private void installApk(Context context, long downId, String apkFilePath) {
        File apkFile = new File(apkFilePath);
        context.startActivity(getApkInStallIntent(context, apkFile));
    }

    public Intent getApkInStallIntent(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because onReceive starts this from a receiver's context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".hd_update.provider", apkFile);//在AndroidManifest中的android:authorities值
            // Without this grant the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(getApkUri(apkFile), "application/vnd.android.package-archive");
        }
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Class.forName throws when the class is absent, so control falls through to the
            // handling below. It never returns null, so finding the class always ends the method
            // here.
            Class<?> bsDownBroadcastReceiver = Class.forName("com.yd.bense.module.cpa.broadcast.BSDownBroadcastReceiver");
            if (bsDownBroadcastReceiver != null) {
                return;
            }
        } catch (Exception e) {
        }

        if (intent.getAction() == null) {
            return;
        }
        // 判断广播是否是下载完成广播
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Falls back to -1 when the broadcast carries no download id.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = null;
            query.setFilterById(downId);
            cursor = downloadManager.query(query);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    String localUriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String path = null;
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        if (localUriString != null) {
                            Uri uri = Uri.parse(localUriString);
                            path = uri.getPath();
                        }
                    } else {
                        path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    installApk(context, downId, path);
                }
            } catch (Exception e) {
                String message = e.getMessage();
                System.out.println("");
            } finally {
                // Closed in finally, so the cursor is released on both success and failure.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            //从广播启动界面，需要设置为新的task
            Intent pushIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //启动
            context.startActivity(pushIntent);
        }
    }

}
