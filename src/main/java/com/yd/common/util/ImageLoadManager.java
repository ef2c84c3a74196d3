/*
 * Downloads an image URL through AdHttpUtils, decodes it and sets it on an ImageView. The
 * listener's onLoad or onFail is then called. Both run on the main thread because AdHttpUtils
 * delivers there. The single shared instance keeps just one listener. Each load captures the
 * listener set when it starts.
 */
package com.yd.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yd.common.rest.AdHttpUtils;
import com.yd.config.exception.YdError;
import com.yd.config.http.HttpCallbackBytesListener;

/**
 * Loads an ad image into an ImageView and tells the listener set last whether it loaded.
 */
public class ImageLoadManager {

    private static ImageLoadManager instance;
    /**
     * Shared by all callers of the single instance, so a later setImageLoadListener replaces an
     * earlier caller's listener for new loads.
     */
    private ImageLoadListener imageLoadListener;

    public static synchronized ImageLoadManager getInstance() {
        if (instance == null) {
            instance = new ImageLoadManager();
        }
        return instance;
    }

    public ImageLoadManager setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
        return this;
    }

    public void loadImage(String url, final ImageView imageView) {
        // Captured here so a listener set after this call does not receive this load's result.
        final ImageLoadListener listener = imageLoadListener;
        AdHttpUtils.getInstance().doGet(url, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // decodeByteArray returns null for bytes it cannot decode, and that case goes to
                // onError instead of setting an empty image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    onError(new Exception("not an image"));
                    return;
                }
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoad();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    // The message can be null, so the YdError may carry no text.
                    listener.onFail(new YdError(e.getMessage()));
                }
            }
        });
    }

    public interface ImageLoadListener {

        void onLoad();

        void onFail(YdError error);
    }
}
