/*
 * Callbacks that CameraController invokes with each NV21 preview frame and its size, and on
 * camera-open failures.
 */
package app.liveness.base.camera;

import app.liveness.base.buffer.FrameBuffer;

import com.sensetime.senseid.sdk.liveness.interactive.common.camera.CameraError;

public interface CameraListener {

    void onPreviewFrame(byte[] data, FrameBuffer frameBuffer);

    void onError(CameraError error);
}
