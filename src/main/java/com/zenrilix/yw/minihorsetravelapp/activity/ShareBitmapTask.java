package com.zenrilix.yw.minihorsetravelapp.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * Run through the handler that ShareImageCallback posts to once Picasso has filled the offscreen
 * ImageView. It hides the progress dialog, stores the drawable's bitmap in the activity's mBitmap
 * and passes it to initWXMediaMessage. When Utils.getBitmapSize reports more than 32 * 1024 =
 * 32768, the bitmap is first rebuilt as RGB_565 from its encoded bytes.
 */
public class ShareBitmapTask implements Runnable{
    public final ShareImageCallback callback;

    public ShareBitmapTask(ShareImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Utils.hideProgressDialog();
        callback.activity.mBitmap = ((BitmapDrawable) callback.imageView.getDrawable()).getBitmap();

        if ( Utils.getBitmapSize(callback.activity.mBitmap) > 32 * 1024 ) {
            Utils.LogUtils("bitmap size > 32k");
            Bitmap bitmap = Utils.createBitmapFromByteArray(Utils.bitmapToByteArray(callback.activity.mBitmap), Bitmap.Config.RGB_565);
            callback.activity.initWXMediaMessage(bitmap);

        }else {
            Utils.LogUtils("bitmap size < 32k");
            callback.activity.initWXMediaMessage(callback.activity.mBitmap);
        }
    }
}
