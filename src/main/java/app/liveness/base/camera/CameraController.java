/*
 * Opens an Android camera when a preview surface is created, configures an NV21 preview, and
 * forwards each preview frame to a CameraListener. bindSurface only stores the requested sizes and
 * registers surface callbacks. Creating the surface drives openCamera and then startPreview, and
 * destroying it calls releaseCamera. The camera, its info, the chosen preview size and the focus
 * flags are fields written during setup and read by the preview and autofocus callbacks. Any open
 * or configuration failure releases the camera and reports CameraError.OPEN_CAMERA to the
 * listener, if one is set.
 */
package app.liveness.base.camera;

import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.liveness.base.buffer.FrameBuffer;

import com.sensetime.senseid.sdk.liveness.interactive.common.camera.CameraError;
import com.sensetime.senseid.sdk.liveness.interactive.common.camera.CameraPreviewView;

import java.util.List;

public final class CameraController {

    /**
     * Set when a continuous focus mode is chosen or an autofocus pass succeeds; while it is true,
     * autoFocus sends no further focus requests.
     */
    public boolean continuousFocus = false;
    /**
     * Display rotation in degrees applied in startPreview; it stays -1 until then, which makes
     * getOrientation fall back to the sensor orientation.
     */
    public int displayOrientation = -1;
    public long lastFocusTime = 0;

    public Camera camera = null;
    public Camera.CameraInfo cameraInfo = null;
    public CameraListener cameraListener = null;
    /**
     * Starts as the caller's requested size and is replaced by the size actually configured on the
     * camera once the preview starts.
     */
    public FrameBuffer previewSize = null;
    public FrameBuffer targetSize = null;

    /**
     * Stores the sizes and registers surface callbacks; the camera is opened only when the view's
     * surface is created, and a null view leaves nothing registered.
     */
    public final void bindSurface(final CameraPreviewView view, final boolean frontCamera, FrameBuffer previewSize, final FrameBuffer targetSize, final int rotation) {

        if (view == null) {
            return;
        }

        continuousFocus = false;
        // With -1, the first check computes, for example, 5000 - (-1) = 5001, which is at least
        // 1000, so the first autofocus request goes out on the first frame.
        lastFocusTime = -1;
        this.previewSize = previewSize;
        this.targetSize = targetSize;

        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                openCamera(holder, frontCamera);
                startPreview(view, getTargetSize(), rotation);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        };
        view.c.getHolder().addCallback(callback);
    }

    FrameBuffer getTargetSize() {
        return targetSize;
    }

    /**
     * Prefers the first camera facing the requested way and falls back to camera 0; it reports
     * OPEN_CAMERA if neither opens or if the surface cannot be attached.
     */
    private void openCamera(SurfaceHolder holder, boolean frontCamera) {
        // Releasing first keeps a recreated surface from leaving the previously opened camera
        // held.
        releaseCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);

            if (info.facing == (frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)) {
                try {
                    camera = Camera.open(i);
                    cameraInfo = info;
                    break;
                } catch (RuntimeException e) {
                    // A camera that throws while opening is skipped, and the search continues with
                    // the next index.
                    e.printStackTrace();
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }
            }
        }

        // This fallback runs when no camera of the requested facing exists or every one failed to
        // open; cameraInfo is refilled from index 0 to match.
        if (camera == null) {
            try {
                camera = Camera.open(0);
                Camera.getCameraInfo(0, info);
                cameraInfo = info;
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }

        if (camera == null) {
            if (cameraListener != null) {
                cameraListener.onError(CameraError.OPEN_CAMERA);
            }
            return;
        }

        // Binding the preview surface can fail; the camera is then released, so startPreview finds
        // it null and does nothing.
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            releaseCamera();
            if (cameraListener != null) {
                cameraListener.onError(CameraError.OPEN_CAMERA);
            }
        }
    }

    private void startPreview(CameraPreviewView view, FrameBuffer targetSize, final int rotation) {
        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            params.setPreviewFormat(ImageFormat.NV21);
            FrameBuffer previewSize = this.previewSize;

            List<Camera.Size> previewSizeList = camera.getParameters().getSupportedPreviewSizes();

            // prefer the requested size (also rotated), else the supported size closest in aspect ratio
            if (previewSizeList == null || previewSizeList.isEmpty()) {
                previewSize = null;
            } else {
                boolean foundSpecification = false;

                // An exact match keeps the requested size. A swapped match, for example a request
                // of 480x640 against a supported 640x480, is replaced by the supported
                // orientation.
                if (previewSize != null) {
                    for (Camera.Size size : previewSizeList) {
                        if (size.width == previewSize.getWidth() && size.height == previewSize.getHeight()) {
                            foundSpecification = true;
                            break;
                        } else if (size.width == previewSize.getHeight() && size.height == previewSize.getWidth()) {
                            previewSize = new FrameBuffer(size.width, size.height);
                            foundSpecification = true;
                            break;
                        }
                    }
                }

                if (!foundSpecification) {
                    if (previewSize == null && targetSize == null) {
                        // With neither a requested size nor a target size, the first size the
                        // camera lists is used.
                        previewSize = new FrameBuffer(previewSizeList.get(0).width, previewSizeList.get(0).height);
                    } else {
                        // Ratios are taken as the long side over the short side, so 640x480 and
                        // 480x640 both give 1.333 and portrait and landscape requests compare
                        // alike.
                        float previewRatio;
                        if (previewSize == null) {
                            previewRatio = targetSize.getWidth() > targetSize.getHeight() ?
                                    (float) targetSize.getWidth() / targetSize.getHeight() : (float) targetSize.getHeight() / targetSize.getWidth();
                        } else {
                            previewRatio = previewSize.getWidth() > previewSize.getHeight() ?
                                    (float) previewSize.getWidth() / previewSize.getHeight() : (float) previewSize.getHeight() / previewSize.getWidth();
                        }

                        float minRatioDiff = Float.MAX_VALUE;
                        // Keeps the first size with the smallest gap between width/height and that
                        // ratio; against 1.333, 800x600 (gap 0) beats 1280x720 (gap 0.444).
                        for (Camera.Size size : previewSizeList) {
                            float curDiff = Math.abs(size.width / (float) size.height - previewRatio);
                            if (curDiff < minRatioDiff) {
                                minRatioDiff = curDiff;
                                previewSize = new FrameBuffer(size.width, size.height);
                            }
                        }
                    }
                }
            }
            // If the camera listed no supported sizes, this is null, and setPreviewSize throws
            // into the catch below.
            this.previewSize = previewSize;
            params.setPreviewSize(this.previewSize.getWidth(), this.previewSize.getHeight());

            // Exposure compensation is reset to 0 only when the supported range is symmetric
            // around zero, for example -12 to 12.
            if (params.getMinExposureCompensation() < 0
                    && params.getMaxExposureCompensation() > 0
                    && Math.abs(params.getMinExposureCompensation()) == params.getMaxExposureCompensation()) {
                params.setExposureCompensation(0);
            }

            // Focus mode is set only for back cameras, preferring continuous picture, then
            // continuous video, then auto, then fixed; only the two continuous modes set
            // continuousFocus.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    continuousFocus = true;
                } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    continuousFocus = true;
                } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                }
            }

            params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
            // Anything other than landscape takes the portrait branch, which also sets the raw
            // rotation key to 90.
            if (view.getScreenOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                params.set("rotation", 90);
            } else {
                params.set("orientation", "landscape");
            }

            int screenLeftSlantDegree = 0;  // 屏幕顺时针旋转角度，单位为0,90,180,270
            switch (rotation) {
                case Surface.ROTATION_90:
                    screenLeftSlantDegree = 90;
                    break;
                case Surface.ROTATION_180:
                    screenLeftSlantDegree = 180;
                    break;
                case Surface.ROTATION_270:
                    screenLeftSlantDegree = 270;
                    break;
                default:
                    break;
            }

            int degree;
            // camera 逆时针转到当前屏幕方向的角度
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For the front camera, the sum is subtracted from 360. Sensor 270 with screen
                // rotation 0 gives (360 - 270) % 360 = 90; with rotation 90 it gives 0.
                degree = (360 - (cameraInfo.orientation + screenLeftSlantDegree) % 360) % 360;
            } else {
                // For the back camera, sensor 90 with screen rotation 0 gives 90; with rotation
                // 270 it gives (90 - 270 + 360) % 360 = 180.
                degree = (cameraInfo.orientation - screenLeftSlantDegree + 360) % 360;
            }

            camera.setDisplayOrientation(degree);  // 使画面正确
            displayOrientation = degree;

            camera.setParameters(params);

            // Reads back the size the camera reports after setParameters, so listener frames are
            // labelled with the configured size rather than the requested one.
            params = camera.getParameters();
            Camera.Size ps = params.getPreviewSize();
            if (ps != null) {
                this.previewSize = new FrameBuffer(ps.width, ps.height);
            }

            view.a(this.previewSize.getWidth(), this.previewSize.getHeight());

            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {

                    // Frames and autofocus both depend on a listener being set; without one,
                    // frames are dropped and no focus requests are made.
                    if (cameraListener != null) {
                        cameraListener.onPreviewFrame(data, CameraController.this.previewSize);
                        autoFocus();
                    }
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            if (cameraListener != null) {
                cameraListener.onError(CameraError.OPEN_CAMERA);
            }
        }
    }

    /**
     * Runs on every preview frame; only back cameras that are not in continuous focus request
     * autofocus, and at most once per 1000 ms.
     */
    private void autoFocus() {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !continuousFocus) {
            if (SystemClock.elapsedRealtime() - lastFocusTime >= 1000) {
                lastFocusTime = SystemClock.elapsedRealtime();
                this.camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // A successful pass sets continuousFocus, which stops further requests; a
                        // failed pass leaves it false, so the first frame after 1000 ms retries.
                        setContinuousFocus(success);
                    }
                });
            }
        }
    }

    private void setContinuousFocus(boolean focus) {
        continuousFocus = focus;
    }

    /**
     * Returns at once when no camera is open. Release errors are only printed, and the field is
     * cleared either way, so later calls do nothing.
     */
    public final void releaseCamera() {
        if (camera == null) {
            return;
        }

        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera = null;
    }

    /**
     * Returns the display rotation applied by startPreview if there is one, else the sensor
     * orientation, else -1 before any camera was found.
     */
    public final int getOrientation() {
        if (displayOrientation >= 0) {
            return displayOrientation;
        } else if (cameraInfo == null) {
            return -1;
        } else {
            return cameraInfo.orientation;
        }
    }

    public final FrameBuffer getPreviewSize() {
        return previewSize;
    }

    /**
     * releaseCamera does not clear cameraInfo, so this reflects the last camera opened.
     */
    public final boolean isFrontCamera() {
        return cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public final void setOnCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

}
