/*
 * Loads images from a URL into views through Glide, and falls back to a raw HTTP fetch that
 * decodes the bytes itself. One shared instance holds the bitmap listeners, and only the HTTP path
 * notifies them, after the bitmap is shown. Circle and big-image loads need an ImageView. Plain
 * loads send any other view straight to HTTP, where the bitmap becomes its background.
 */
package com.yd.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.BaseRequestOptions;
import com.yd.base.base.R;
import com.yd.base.http.HDHttpCallbackBytesListener;
import com.yd.base.http.HDHttpUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载管理
 */
public class ImageLoadManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ImageLoadManager instance;

    /**
     * Used as a set: each listener is its own key, so registering one twice keeps a single entry;
     * created lazily on first registration.
     */
    private Map<OnBitmapListener, OnBitmapListener> map;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the decoded bitmap to every registered non-null listener; does nothing if no listener
     * was ever added.
     */
    private void sendData(Bitmap bitmap) {
        if (map != null) {
            for (OnBitmapListener listener : map.keySet()) {
                if (listener != null) {
                    listener.onSuccess(bitmap);
                }
            }
        }
    }

    /**
     * 加载大图使用此方法
     */
    public void loadBigImage(String url, final View image) {
        // Returns quietly for an empty URL or for any view that is not an ImageView.
        if (TextUtils.isEmpty(url) || image == null || !(image instanceof ImageView)) {
            return;
        }
        try {
            // Decodes as a bitmap with no transformation, shows the default drawable on error, and
            // prefers ARGB_8888 for full colour quality.
            RequestBuilder builder = Glide.with(image.getContext()).asBitmap();
            builder.load(url);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) builder.dontTransform())
                    .error(R.drawable.yd_base_img_default))
                    .format(DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) image);
        } catch (Throwable e) {
            // Catches only failures thrown while setting up the request; it then retries the same
            // URL over plain HTTP.
            loadImageByHttp(url, image);
        }
    }

    /**
     * 加载圆形图
     */
    public void loadCircleImage(String url, View image) {
        if (TextUtils.isEmpty(url) || image == null || !(image instanceof ImageView)) {
            return;
        }
        try {
            Glide.with(image.getContext())
                    .load(url)
                    .apply((BaseRequestOptions) RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) image);
        } catch (Throwable e) {
            loadImageByHttp(url, image);
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(String url, final View image) {
        if (TextUtils.isEmpty(url) || image == null) {
            return;
        }
        if (image instanceof ImageView) {
            try {
                Glide.with(image.getContext())
                        .load(url)
                        .into((ImageView) image);
            } catch (Throwable e) {
                loadImageByHttp(url, image);
            }
        } else {
            loadImageByHttp(url, image);
        }
    }

    /**
     * 加载图片
     * 备用方案
     */
    public void loadImageByHttp(String url, final View image) {
        // On error nothing happens, so the view keeps its current image and no listener is called.
        HDHttpUtils.getInstance().doGet(url, new HDHttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] datas) {
                ByteArrayInputStream wis = new ByteArrayInputStream(datas);
                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) wis);
                // Bytes that cannot be decoded give a null bitmap, leaving the view and listeners
                // untouched.
                if (bitmap == null) {
                    return;
                }
                ImageLoadManager.this.loadImage(image, bitmap);
                // Listeners receive every bitmap fetched this way, whichever view asked for it,
                // and never a Glide-loaded image.
                sendData(bitmap);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 接收图片bitmap的回调接口
     */
    public interface OnBitmapListener {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * @param listener 接口监听图片的数据回调 可以为空
     */
    public void setOnBitmapListener(OnBitmapListener listener) {
        // A null listener may be stored, since HashMap accepts a null key; sendData skips it.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(listener, listener);
    }

    /**
     * @param listener 要移除的监听
     */
    public void removeOnBitmapListener(OnBitmapListener listener) {
        if (map != null) {
            map.remove(listener);
        }
    }

    /**
     * 显示图片
     */
    private void loadImage(View view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(ImageUtils.bitmapToDrawable(bitmap));
        }
    }

}
