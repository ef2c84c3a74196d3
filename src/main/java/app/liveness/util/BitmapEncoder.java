package app.liveness.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the face image to a JPEG file for the upload part of the verification. */
public final class BitmapEncoder {

    private BitmapEncoder() {
    }

    public static File encodeToFile(Bitmap bitmap) {
        try {
            File file = File.createTempFile("liveness", ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
