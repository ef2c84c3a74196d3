package app.liveness.util;

import android.graphics.Bitmap;

/**
 * Holds the face image of the last liveness check: the liveness screen sets it, RegisterActivity reads it after the
 * screen returns RESULT_OK.
 */
public final class FaceBitmapHolder {
    private static Bitmap bitmap;

    private FaceBitmapHolder() {
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void setBitmap(Bitmap faceBitmap) {
        bitmap = faceBitmap;
    }
}
