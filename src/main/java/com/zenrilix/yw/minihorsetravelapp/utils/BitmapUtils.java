/*
 * Bitmap helpers for recycling, for JPEG compression toward a byte limit and for choosing decode
 * sample sizes. The compress methods share one pattern: encode into an in-memory JPEG stream and
 * re-encode at falling quality while the bytes exceed the limit. They then decode the final bytes
 * into a new Bitmap. computeSampleSize derives an inSampleSize from bounds already read into
 * BitmapFactory.Options.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片相关的工具类
 */

public class BitmapUtils {


    /**
     * Deletes depth-first, children before their directory, because a directory must be empty to
     * be deleted; a null or empty listing is treated as an empty directory.
     */
    private static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 回收BitmapDescriptor资源
     *
     * @param bd
     */
    public static void bdRecycle(BitmapDescriptor bd) {
        if (bd != null) {
            try {
                // Exceptions from recycling are logged and swallowed, so callers need no try
                // block.
                bd.recycle();
            } catch (Exception e) {
                Utils.LogException(e);
            }
        }
    }

    public static void bitmapRecycle(Bitmap bm){
        if(bm != null){
            // Skipping already recycled bitmaps makes repeated calls harmless.
            if(!bm.isRecycled()){
                bm.recycle();
            }
        }
    }

    /**
     * 压缩图片到指定大小，再按1080x1920的上限采样缩放
     *
     * @param image
     * @return
     */
    public static Bitmap comp(Bitmap image, long compressSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Only one fallback step: above the limit the image is re-encoded once at quality 50,
        // whatever size that gives.
        if (baos.toByteArray().length > compressSize) {  //大于compressSize时按50%质量重新压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片的宽高
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this only fills outWidth and outHeight; it also consumes
        // isBm, which is why a new stream is built for the real decode.
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float maxWidth = 1080f;
        float maxHeight = 1920f;
        int scale = 1;
        // Scale is the truncated ratio of the longer side to its limit, e.g. 4000x3000 gives
        // 4000/1080 = 3.7, so 3; a square image matches neither branch and keeps scale 1.
        if (width > height && width > maxWidth) {
            scale = (int) (width / maxWidth);
        } else if (width < height && height > maxHeight) {
            scale = (int) (height / maxHeight);
        }
        if (scale <= 0) {
            scale = 1;
        }
        newOpts.inSampleSize = scale;//设置缩放比例
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
    }

    /**
     * 压缩图片到指定大小
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image, long compressSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        // The first re-encode is at 80 and each pass lowers quality by 10; after the pass at 0 the
        // counter goes negative and the loop stops even if the data is still too large.
        while (baos.toByteArray().length > compressSize && options >= 0) {  //循环判断如果压缩后图片是否大于compressSize,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            Utils.LogUtils("baos.toByteArray().length " + baos.toByteArray().length);

        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);//把压缩之后的图片变为bitmap
        return bitmap;


    }

    /**
     * 压缩图片到指定大小
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage2(Bitmap image, long compressSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Same loop as compressImage but starting at 100, so the first pass repeats the initial
        // encode before stepping down through 90 to 0.
        while (baos.toByteArray().length > compressSize && options >= 0) {  //循环判断如果压缩后图片是否大于compressSize,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
            Utils.LogUtils("Utils.getBitmapSize(image) " + Utils.getBitmapSize(image));
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;


    }

    /**
     * 压缩图片到指定大小
     *
     * @param filePath
     * @return
     */
    public static Bitmap compressImage3(String filePath, long size) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        while (Utils.getBitmapSize(bmp) > size) {
            // inSampleSize defaults to 0, so Math.max makes the first step 2; later passes double
            // it to 4, 8 and on, each decode giving about a quarter of the previous pixel count.
            options.inSampleSize = Math.max(options.inSampleSize, 1) * 2;
            bmp = BitmapFactory.decodeFile(filePath, options);
            Utils.LogUtils((Utils.getBitmapSize(bmp) > size) + " Utils.getBitmapSize(bmp) " + Utils.getBitmapSize(bmp));
        }
        return bmp;
    }

    /**
     * Requires outWidth and outHeight already set in options, e.g. by a bounds-only decode; -1 for
     * either limit means that limit is not applied.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;    //获得图片的宽，高
        double h = options.outHeight;
        // Smallest ratio that keeps the pixel count within maxNumOfPixels: 4000x3000 with a limit
        // of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)
                Math.ceil(Math.sqrt(w * h / maxNumOfPixels));//未限制像素数时下限为1，否则按像素数向上取整
        // Largest ratio that keeps both sides at least minSideLength: 4000x3000 with 500 gives
        // min(8, 6) = 6.
        int upperBound = (minSideLength == -1) ? 128 : (int)    //设置上限
                Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
        /**
         * 设置范围结束
         */
        if (lowerBound > upperBound) {  //如果下限大于上限，取下限
            // When the bounds conflict, the pixel limit wins over the side limit.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {//如果上下限都等于-1，即没有缩小比例，那就按照原来大小
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 获得采样比例
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {

        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);
        int roundedSize;
        // Small ratios round up to a power of two (3 gives 4, 5 gives 8); larger ones round up to
        // a multiple of 8 (9 gives 16, 20 gives 24).
        if (initialSize <= 8) { //initialSize小于8
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;  //进行位运算，左移一位，直到roundedSize >= initialSize
            }
        } else {  //initialSize大于8
            roundedSize = (initialSize + 7) / 8 * 8;    //缩放比例向上取整，一直取8的倍数
        }
        return roundedSize;
    }
    /**
     * 压缩图片到指定大小
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage3(Bitmap image, long compressSize) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encode is already at 80 and the loop starts at 80 again, so an oversized image
        // passes through 80, 70 and down to 0 before the loop gives up.
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 80;
        Utils.LogUtils("压缩前图片大小"+image.toString()+"--"+baos.toByteArray().length);

        while (baos.toByteArray().length > compressSize && options >= 0) {  //循环判断如果压缩后图片是否大于compressSize,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options-=10;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);//把压缩之后的图片变为bitmap
        Utils.LogUtils("压缩后图片大小"+image.toString()+"--"+baos.toByteArray().length);

        return bitmap;


    }


}
