/*
 * Starts a looper thread and builds the DecodeHandler on it, using the caller's hints plus the
 * result point callback. Callers get that handler through getHandler, which blocks until run has
 * created it, and then post frames to it.
 */
package app.scan.support;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import app.scan.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so that the main thread stays free. Its handler is
 * ready once the thread's looper runs.
 */
public final class DecodeThread extends Thread {

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CameraManager cameraManager, Handler resultHandler, Map<DecodeHintType, Object> baseHints,
                        ResultPointCallback resultPointCallback) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Put after the base hints, so it replaces any callback they carry.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    public Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the handler returned may still be null.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(cameraManager, resultHandler, hints);
        // Counted down only after the handler exists, so callers released by the latch see it set.
        handlerReady.countDown();
        Looper.loop();
    }
}
