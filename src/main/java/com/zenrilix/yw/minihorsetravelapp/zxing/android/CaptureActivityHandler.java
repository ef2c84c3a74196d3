/*
 * A main-thread Handler that runs a three-state cycle with a DecodeThread. PREVIEW means a frame
 * request is out, SUCCESS means a result was handed over and the handler waits, and DONE means
 * quitSynchronously has run. Frame requests go to the decode thread's handler; DECODE_SUCCEEDED
 * and DECODE_FAILED messages arriving here move the state on.
 */
package com.zenrilix.yw.minihorsetravelapp.zxing.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import app.scan.camera.CameraManager;
import app.scan.support.DecodeHandler;
import app.scan.support.DecodeThread;
import app.scan.view.ViewfinderCallback;

import java.util.Collection;
import java.util.Map;

/**
 * Runs the capture screen's scan loop on the main thread: starts the preview and the decode
 * thread, asks for frames until one decodes, and hands the result to CaptureActivity.handleDecode.
 * After a result it waits for restartPreviewAndDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    /**
     * Puts the formats and character set into baseHints itself, so the caller's map is changed; a
     * null argument leaves that hint as it was.
     */
    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, Object> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        if (decodeFormats != null) {
            baseHints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            baseHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(cameraManager, this, baseHints, new ViewfinderCallback(activity.getViewfinderView()));
        decodeThread.start();
        // State starts as SUCCESS only so that the restartPreviewAndDecode call below passes its
        // guard and requests the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == DecodeHandler.DECODE_SUCCEEDED) {
            // Back in SUCCESS, no frame is requested until restartPreviewAndDecode is called.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // A missing bundle gives no bitmap and a scale factor of 1.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
            float scaleFactor = bundle == null ? 1f : bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR, 1f);
            activity.handleDecode((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == DecodeHandler.DECODE_FAILED) {
            // Nothing in that frame: ask for the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
        }
    }

    public void quitSynchronously() {
        // DONE makes any later restartPreviewAndDecode call do nothing.
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeHandler.QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to end. An interrupt ends the wait early
            // and is passed on by setting the flag again.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued here, so neither handleDecode nor a new frame request runs
        // after quitting.
        removeMessages(DecodeHandler.DECODE_SUCCEEDED);
        removeMessages(DecodeHandler.DECODE_FAILED);
    }

    /** Starts decoding again after a result; does nothing while a frame is being decoded. */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
            activity.refreshViewfinder();
        }
    }
}
