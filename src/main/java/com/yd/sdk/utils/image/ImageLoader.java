/*
 * Fetches an image over HTTP through the shared ApiClient, decodes it to a Bitmap and shows it on
 * one or more views. The stream is decoded inside the network callback, and the bitmap is then
 * posted to the main looper because views may only be changed on the UI thread. The success path
 * and the failure path both end in resetRequest, which clears pendingRequest; getInstance also
 * clears it each time it returns the singleton.
 */
package com.yd.sdk.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.task.response.Response2;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    private static volatile ImageLoader instance = null;

    /**
     * Bound to the main looper when the singleton is built, so posted work runs on the UI thread
     * whichever thread created the instance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageRequest pendingRequest;

    public final void load(String url, final View... views) {
        // A null or empty URL is dropped silently, and no view is touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiClient.getInstance().sendGet(url, new ApiClient.Callback2<InputStream>() {
            @Override
            public void onSuccess(Response2<InputStream> response) {
                InputStream inputStream = response.getBody();
                final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try {
                    // The stream is closed right after decoding, whether or not decoding produced
                    // a bitmap; an error on close is only printed.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyBitmap(bitmap, views);
                    }
                });
            }

            @Override
            public void onFailure() {
                resetRequest();
            }
        });
    }

    private void applyBitmap(Bitmap bitmap, View[] views) {
        // views is null only when a caller passes null explicitly, because calling load with no
        // views gives an empty array, which just skips the loop.
        if (views == null) {
            resetRequest();
            return;
        }
        for (View view : views) {
            // An ImageView gets the bitmap as its content, and any other view gets the bitmap
            // wrapped as its background drawable.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                BitmapDrawable backgroud = new BitmapDrawable(null, bitmap);
                view.setBackground(backgroud);
            }
        }
        resetRequest();
    }

    private void resetRequest() {
        if (pendingRequest != null) {
            pendingRequest = null;
        }
    }

    public interface ImageRequest {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        // Cleared on every call, so no caller starts with a pending request left over from an
        // earlier one.
        instance.resetRequest();
        return instance;
    }
}
