/*
 * Saves a Bitmap as a .jpg file named after the current time. The file goes to the public Pictures
 * directory when external storage is mounted, and otherwise to the app's internal files directory.
 * The method returns the path built for that location.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * 把图片保存在SD卡
     *
     * @param bm Bitmap
     * @return 图片路径
     **/
    public static String saveBitmapToSDCard(Bitmap bm) {

        // Names repeat for saves within the same second. HH is a 24-hour field, so times
        // twelve hours apart give different names.
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        String pattern = "yyyy_MM_dd_HH_mm_ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        // For example, a save at 14:05:09 gives a name ending in _14_05_09, so two saves within
        // one second share a name.
        String fileName = simpleDateFormat.format(date);
        String path = null;
        if (SDCardUtils.isSDCardMounted()) {
            SDCardUtils.saveFileToPublicDir(Utils.bitmapToByteArray(bm), Environment.DIRECTORY_PICTURES, fileName + ".jpg");
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + fileName + ".jpg";
        } else {
            SDCardUtils.saveFileToPhone(Utils.bitmapToByteArray(bm), fileName + ".jpg");
            path = MyApp.appContext.getFilesDir().getAbsolutePath() + "/" + fileName + ".jpg";
        }
        return path;
    }

    /**
     * Writes with the two-argument saveFileToPublicDir and returns the fileName argument
     * unchanged, not a full path.
     */
    public static String saveBitmapToSDCard(Bitmap bm, String fileName) {
        SDCardUtils.saveFileToPublicDir(Utils.bitmapToByteArray(bm), fileName);
        return fileName;
    }
}
