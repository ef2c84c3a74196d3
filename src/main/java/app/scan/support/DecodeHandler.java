/*
 * Runs on the decode thread's looper. Each DECODE message carries a frame from
 * CameraManager.requestPreviewFrame, with its bytes in obj and its size in arg1 and arg2. The
 * frame is cropped to the framing rectangle, binarized and read by a MultiFormatReader with the
 * given hints. The outcome is posted to resultHandler. QUIT stops the looper, and messages handled
 * after it are ignored.
 */
package app.scan.support;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.scan.camera.CameraManager;

import java.util.Map;

/**
 * Decodes one preview frame at a time on the decode thread and reports to the capture handler:
 * DECODE_SUCCEEDED with the Result and a thumbnail of the decoded area, or DECODE_FAILED.
 */
public final class DecodeHandler extends Handler {

    public static final int DECODE = 1;
    public static final int QUIT = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    DecodeHandler(CameraManager cameraManager, Handler resultHandler, Map<DecodeHintType, Object> hints) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == QUIT) {
            running = false;
            // Ends Looper.loop in DecodeThread.run, so the thread finishes.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        // Null while the preview size is unknown; the frame is then reported as failed.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                // Runs after every attempt, success or not, so each frame starts with a cleared
                // reader.
                reader.reset();
            }
        }
        if (result != null) {
            Message message = Message.obtain(resultHandler, DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            bundle.putParcelable(BARCODE_BITMAP,
                    Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888));
            // Ratio of the thumbnail width to the cropped width. For example, a 600-pixel crop
            // with its half-size 300-pixel thumbnail gives 0.5.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // Every frame gets an answer, so the result handler learns of failures as well as
            // reads.
            Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
        }
    }
}
