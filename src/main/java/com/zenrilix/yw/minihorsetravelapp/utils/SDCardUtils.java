/*
 * Handles image and byte files on device storage and one cached object in the app's files
 * directory. Photos get timestamped paths from getImagePath. For upload they are decoded at a
 * power-of-two sample size, then re-encoded as JPEG at falling quality until under a size limit.
 * Byte and object reads return null on failure, and writes only log their errors.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files on the external storage: photo paths for the camera and uploads, image compression, saving
 * bytes, and the cached area object of the map (GetNearPolygon).
 */
public class SDCardUtils {

    /**
     * File of the cached area object, in the app's files directory.
     */
    private static final String OBJECT_FILE_NAME = "near_polygon.obj";
    /**
     * Longest side of an image after compressBitmap / getSampleSize.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    /**
     * Size limit in kilobytes used when no other is given; 200 means 204800 bytes.
     */
    private static final int DEFAULT_COMPRESS_KB = 200;

    public static boolean isSDCardMounted() {
        // True only for the mounted state; read-only or absent storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A new photo path and its thumbnail path ([0] photo, [1] thumbnail) in the app's pictures
     * directory.
     */
    public static String[] getImagePath() {
        File dir = getImageDir();
        // Both paths share one millisecond stamp, e.g. IMG_<ms>.jpg and IMG_<ms>_thumb.jpg, so two
        // calls in the same millisecond give the same names.
        String name = "IMG_" + System.currentTimeMillis();
        return new String[]{new File(dir, name + ".jpg").getAbsolutePath(),
                new File(dir, name + "_thumb.jpg").getAbsolutePath()};
    }

    /**
     * A new photo path in the app's pictures directory.
     */
    public static String getImagPathOld() {
        return getImagePath()[0];
    }

    private static File getImageDir() {
        File dir = MyApp.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable, so a Pictures
        // folder under the internal files directory is used instead.
        if (dir == null) {
            dir = new File(MyApp.appContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void makeRootDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The result of delete is ignored; a missing file is no error.
            new File(path).delete();
        }
    }

    public static void deleteCopyImageFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Size of the file in bytes.
     */
    public static long checkFileSize(String path) {
        // A missing file gives 0, as File.length does.
        return new File(path).length();
    }

    /**
     * The power of two that brings the image's longest side down to MAX_IMAGE_SIDE.
     */
    public static int getSampleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read here; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Example: a 4000 by 3000 image has side 4000; 4000 and 2000 are above 1280 but 1000 is
        // not, so 4 is returned. An unreadable file gives 1.
        while (side / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Scales the bitmap down so its longest side is at most MAX_IMAGE_SIDE.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_IMAGE_SIDE) {
            // Small bitmaps come back as the same object, not a copy.
            return bitmap;
        }
        // Example: 2560 by 1440 gives scale 0.5 and a 1280 by 720 result.
        float scale = (float) MAX_IMAGE_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Writes the bitmap to path as JPEG of at most DEFAULT_COMPRESS_KB.
     */
    public static void compressImage(Bitmap bitmap, String path) {
        createFileWithByte(compressToKb(bitmap, DEFAULT_COMPRESS_KB), path);
    }

    public static File compressImageBytes(String path) {
        return compressImageBytes(path, DEFAULT_COMPRESS_KB);
    }

    /**
     * A JPEG copy of the image at path of at most kb kilobytes, for upload.
     */
    public static File compressImageBytes(String path, int kb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Subsampling while decoding keeps a large photo from being loaded at full size.
        options.inSampleSize = getSampleSize(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The copy gets its own UPLOAD_ name in the image folder; the source file is left as it
        // is.
        File file = new File(getImageDir(), "UPLOAD_" + System.currentTimeMillis() + ".jpg");
        createFileWithByte(compressToKb(bitmap, kb), file.getAbsolutePath());
        return file;
    }

    private static byte[] compressToKb(Bitmap bitmap, int kb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls 100, 90, and so on down to 10; if even 10 is above the limit, those bytes
        // are returned anyway.
        while (out.size() > kb * 1024 && quality > 10) {
            // reset drops the previous attempt, so the stream holds only the latest encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static byte[] imageToByteArray(String path) {
        return loadByteFromSDCard(path);
    }

    public static byte[] loadByteFromSDCard(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Utils.LogException(e);
            // null, not an empty array, marks a failed read.
            return null;
        } finally {
            close(in);
        }
    }

    public static void createFileWithByte(byte[] bytes, String path) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent folders are made first; an existing file is overwritten.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            // Errors are logged, not thrown.
            Utils.LogException(e);
        } finally {
            close(out);
        }
    }

    /**
     * Saves into the app's files directory.
     */
    public static void saveFileToPhone(byte[] bytes, String fileName) {
        createFileWithByte(bytes, MyApp.appContext.getFilesDir().getAbsolutePath() + "/" + fileName);
    }

    /**
     * Saves into the public directory of the given type (e.g. Pictures).
     */
    public static void saveFileToPublicDir(byte[] bytes, String type, String fileName) {
        createFileWithByte(bytes, Environment.getExternalStoragePublicDirectory(type).getAbsolutePath() + "/" + fileName);
    }

    /**
     * Saves into the external storage root.
     */
    public static void saveFileToPublicDir(byte[] bytes, String fileName) {
        createFileWithByte(bytes, getSDCardRootDir() + "/" + fileName);
    }

    public static Object readObjectFromFile() {
        File file = new File(MyApp.appContext.getFilesDir(), OBJECT_FILE_NAME);
        // A missing cache file gives null without an error log.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            // Any failure, including a stored class that no longer matches, is logged and gives
            // null.
            return in.readObject();
        } catch (Exception e) {
            Utils.LogException(e);
            return null;
        } finally {
            // Closing the object stream closes the file stream too; the second close does no harm.
            close(in);
            close(fileIn);
        }
    }

    public static void writeObjectToFile(Object object) {
        ObjectOutputStream out = null;
        try {
            // Replaces any earlier cache; an object that is not Serializable fails with an
            // IOException that is only logged.
            out = new ObjectOutputStream(new FileOutputStream(new File(MyApp.appContext.getFilesDir(), OBJECT_FILE_NAME)));
            out.writeObject(object);
        } catch (IOException e) {
            Utils.LogException(e);
        } finally {
            close(out);
        }
    }

    /**
     * Takes null for streams never opened, and logs close errors instead of throwing them.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Utils.LogException(e);
            }
        }
    }
}
