package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 打开指定文件
 */
public class FileOpenUtils {
    public static void openFile(Activity context, File file) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, FileProviderUtils.INSTANCE, file);
            Utils.LogUtils(" uri   " + uri.getPath());
            intent.setDataAndType(uri, "file/*");
            //找到APP后，再做筛选，用以过滤出需要显示文件的类型Activity
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "file/*");
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // NEW_TASK lets the start work from a context that has no task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
