/*
 * Turns the device torch on and off by one of two paths, chosen by SDK level. Below 21, init opens
 * the legacy Camera and the torch is switched through its flash-mode parameters. At 21 and above,
 * init picks a camera id from the camera2 service; turning on opens that device, builds a capture
 * session over an off-screen SurfaceTexture and sends a single preview request in torch mode, and
 * turning off closes the device. turnOn and turnOff are the entry points: both check flash support
 * and the shared isOpenFlash flag before dispatching, and failures are logged and shown as long
 * Toasts.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Surface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK<21 API Camera
 * SDK>=21  API Camera2
 */
public class CameraManager {
    private final static String TAG = CameraManager.class.getCanonicalName();
    private Context context;
    /**
     * 标志是否开启闪光灯：默认关闭
     */
    private boolean isOpenFlash = false;
    /**
     * 相机
     */
    private Camera camera = null;

    /**
     * Fetched in init on every SDK level, but only the 21+ path uses it.
     */
    private android.hardware.camera2.CameraManager manager = null;
    /**
     * Set only in onOpened; createCaptureSession and turnLightOffCamera2 rely on it.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession = null;
    private CaptureRequest request = null;
    /**
     * Chosen by initCamera2 and passed to openCamera; it stays null if no camera qualified.
     */
    private String cameraId = null;
    private boolean isSupportFlashCamera2 = false;
    /**
     * Off-screen output target for the session; a new texture and surface replace the old pair
     * each time a session is created.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * True from the openCamera call until the session is configured or any failure callback runs,
     * so turnOn ignores repeat taps during the asynchronous open.
     */
    private boolean isOpeningCamera2 = false;

    private CameraManager() {

    }

    /**
     * Runs init at once, so the camera lookup (or Camera.open below 21) happens at construction
     * and the context must be usable right away.
     */
    public CameraManager(Context context) {
        this.context = context;
        init();
    }

    /*以下方法为SDK>=21 camera2 API*/


    private void initCamera2() {
        // The body runs in an anonymous object's method that is called immediately; the SDK check
        // inside keeps camera2 calls off older devices.
        new Object() {
            void _initCamera2() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        //获取摄像头列表
                        for (String cameraId : manager.getCameraIdList()) {
                            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                            //排除前置摄像头
                            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                                continue;
                            }
                            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                            if (streamConfigurationMap != null) {
                                CameraManager.this.cameraId = cameraId;
                                isSupportFlashCamera2 = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            }
                        }
                    } catch (Exception e) {
                        Utils.LogUtils("initCamera2 " + e.toString());
                        showToast("初始化失败：" + e.getMessage());
                    }
                }
            }
        }._initCamera2();
    }

    private boolean isLOLLIPOP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Called from onOpened, so cameraDevice is already set when this runs.
     */
    private void createCaptureSession() {
        new Object() {
            void _createCaptureSession() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // The asynchronous open ends here; from now on isOpenFlash is the
                                // only guard in turnOn.
                                isOpeningCamera2 = false;
                                captureSession = session;
                                try {
                                    // A preview template with FLASH_MODE_TORCH is aimed at the
                                    // off-screen surface and submitted once with capture.
                                    // isOpenFlash becomes true only after that submit succeeds.
                                    CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                                    builder.addTarget(surface);
                                    request = builder.build();
                                    captureSession.capture(request, null, null);
                                    isOpenFlash = true;
                                } catch (Exception e) {
                                    Utils.LogUtils("createCaptureSession  " + e.toString());
                                    showToast("开启失败：" + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            isOpeningCamera2 = false;
                        }
                    };
                    // Each turn-on builds a new session, so the previous surface and texture are
                    // released before new ones are made.
                    if (surface != null) {
                        surface.release();
                    }
                    if (surfaceTexture != null) {
                        surfaceTexture.release();
                    }
                    // The 1280x720 default buffer size sets the size of the stream the session
                    // configures for this surface.
                    surfaceTexture = new SurfaceTexture(0, false);
                    surfaceTexture.setDefaultBufferSize(1280, 720);
                    surface = new Surface(surfaceTexture);
                    List<Surface> list = new ArrayList<>(1);
                    list.add(surface);
                    try {
                        cameraDevice.createCaptureSession(list, stateCallback, null);
                    } catch (Exception e) {
                        isOpeningCamera2 = false;
                        Utils.LogUtils("createCaptureSession  " + e.toString());
                        showToast("开启失败：" + e.getMessage());
                    }
                }
            }
        }._createCaptureSession();

    }

    /**
     * The CAMERA permission is checked first. On denial it returns before isOpeningCamera2 is set,
     * so no pending state is left behind.
     */
    private void turnLightOnCamera2() {
        new Object() {
            void _turnLightOnCamera2() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showToast("应用未开启访问相机权限！");
                        return;
                    }
                    try {
                        // Set before openCamera so that a second turnOn during the open returns
                        // early.
                        isOpeningCamera2 = true;
                        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                            @Override
                            public void onOpened(CameraDevice camera) {
                                cameraDevice = camera;
                                // The chain continues from here: onOpened, then
                                // createCaptureSession, then onConfigured sends the torch request.
                                createCaptureSession();

                            }

                            @Override
                            public void onDisconnected(CameraDevice camera) {
                                // Disconnect and error both clear only the pending flag;
                                // isOpenFlash stays false, so turnOn can try again.
                                isOpeningCamera2 = false;
                            }

                            @Override
                            public void onError(CameraDevice camera, int error) {
                                isOpeningCamera2 = false;
                            }
                        }, null);
                    } catch (Exception e) {
                        isOpeningCamera2 = false;
                        Utils.LogUtils("turnLightOnCamera2: " + e.toString());
                        showToast("开启失败：" + e.getMessage());
                    }
                }
            }
        }._turnLightOnCamera2();

    }

    /**
     * Closing the device ends its session, and with it the torch; turnOff clears isOpenFlash after
     * this returns.
     */
    private void turnLightOffCamera2() {
        new Object() {
            void _turnLightOffCamera2() {
                if (cameraDevice != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cameraDevice.close();
                    }
                }
            }
        }._turnLightOffCamera2();

    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Below 21, Camera.open takes the first back-facing camera and holds it until releaseCamera.
     */
    public void init() {
        manager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (isLOLLIPOP()) {
            initCamera2();
        } else {
            camera = Camera.open();
        }
    }

    /**
     * 判断是否有闪光灯
     */
    public boolean isSupportFlash() {
        // On 21+ the answer comes from the chosen camera's characteristics; below 21 it is a scan
        // of the system feature list for the camera-flash feature.
        if (isLOLLIPOP()) {
            return isSupportFlashCamera2;
        }
        PackageManager pm = context.getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        for (FeatureInfo f : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断闪光灯是否打开
     */
    public boolean isTurnOnFlash() {
        return isOpenFlash;
    }

    /*销毁Camera*/
    public void releaseCamera() {
        // Only the legacy camera is released; nulling the field lets a repeat call do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //闪光灯关闭
    public void turnLightOffCamera(Camera mCamera) {
        // The OFF mode is written only when the current mode differs and OFF is listed as
        // supported; isOpenFlash is cleared either way.
        Camera.Parameters cameraParameters = mCamera.getParameters();
        List<String> flashModes = cameraParameters.getSupportedFlashModes();
        if (!Camera.Parameters.FLASH_MODE_OFF.equals(cameraParameters.getFlashMode()) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(cameraParameters);
        }
        isOpenFlash = false;
    }

    //闪光灯打开
    public void turnLightOnCamera(Camera mCamera) {
        // Mirrors the off method: parameters are written only when the mode is not already torch
        // and torch is listed, while isOpenFlash becomes true even if neither holds.
        Camera.Parameters cameraParameters = mCamera.getParameters();

        List<String> flashModes = cameraParameters.getSupportedFlashModes();

        // Check if torch mode is supported
        if (!Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParameters.getFlashMode()) && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            // Turn on the flash
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(cameraParameters);
        }
        isOpenFlash = true;
    }

    /**
     * 打开闪光灯
     */
    public void turnOn() {
        // Devices reported as lacking flash get a Toast, and neither path runs.
        if (!isSupportFlash()) {
            showToast("设备不支持闪光灯！");
            return;
        }
        // On 21+ the flag turns true only later, in onConfigured, so an open still in progress is
        // tracked separately.
        if (isOpenFlash || isOpeningCamera2) {
            return;
        }
        if (isLOLLIPOP()) {
            turnLightOnCamera2();
        } else {
            turnLightOnCamera(camera);

        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOff() {
        if (!isSupportFlash()) {
            showToast("设备不支持闪光灯！");
            return;
        }
        // When the flag is false there is nothing to undo, which also covers an open that is still
        // pending on 21+.
        if (!isOpenFlash) {
            return;
        }
        if (isLOLLIPOP()) {
            turnLightOffCamera2();
        } else {
            turnLightOffCamera(camera);
        }
        // Cleared here for both paths; the legacy method has already cleared it too.
        isOpenFlash = false;
    }


}
