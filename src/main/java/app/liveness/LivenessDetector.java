/*
 * Turns camera frames into face detection results for an interactive liveness check and leaves the
 * native work to abstract methods in a subclass: model parsing, frame detection, occlusion, and
 * sensor and device-info storage. A caller runs init for license and model, installs a
 * LivenessState and a non-null listener, then calls startDetection, which enters state 3 and
 * registers motion sensors. processFrame rotates, mirrors and scales each face box into view
 * coordinates, then grades its size, position and occlusion before handing the result to
 * LivenessState. stopDetection moves to state 4, where the result and image can be read, and reset
 * returns to state 0.
 */
package app.liveness;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import app.liveness.base.ModelLicenseLoader;
import app.liveness.base.data.FrameBuffer;
import app.liveness.base.util.DeviceUtils;
import app.liveness.base.util.NetworkUtils;

import com.sensetime.senseid.sdk.liveness.interactive.DetectResult;
import com.sensetime.senseid.sdk.liveness.interactive.LivenessState;
import com.sensetime.senseid.sdk.liveness.interactive.c_2;
import com.sensetime.senseid.sdk.liveness.interactive.d;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

/**
 * 基础检测器: 基础的识别能力
 */
public abstract class LivenessDetector extends ModelLicenseLoader {

    /**
     * Elapsed-realtime stamp taken on the first accepted frame; -1 means not yet set, and reset
     * puts it back to -1.
     */
    public long detectTime = -1;

    // 检测开始时间
    public long startTime   = -1;  // 开始时间
    /**
     * Milliseconds, so 10 * 1000 gives the ten-second default.
     */
    public long timeout     = 10 * 1000;   // 超时时间(默认10s)

    /**
     * processFrame and reset do nothing while this is null, and reset sets it back to null.
     */
    public Object        listener         = null;
    /**
     * Set by registerSensors and cleared by unregisterSensors; initialize checks it so a repeated
     * start does not register the listener twice.
     */
    public boolean       sensorRegistered = false;  // 是否已经注册传感器
    /**
     * Lower and upper bounds on the face-to-frame length ratio used by checkFaceSize; a bound of 0
     * or less switches that side of the check off.
     */
    public float         minRatio         = 0.4f;
    public float         maxRatio         = 0.8f;
    /**
     * Only set when init receives a context; while null, registering and unregistering sensors are
     * no-ops.
     */
    public SensorManager sensorManager    = null;
    public Context       context          = null;
    public LivenessState livenessState    = null;
    /**
     * Stored as the customer-id device entry when detection starts.
     */
    public String        packageName      = null;

    // 数据回调
    public SensorEventListener sensorListener = new SensorEventListener() {
        /**
         * 监听传感器数据改变
         * @param event 传感器事件
         */
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Each of the four handled sensor types is formatted as three space-separated values
            // with a trailing space, e.g. 0.1, 9.8, 0.2 becomes "0.1 9.8 0.2 ". handleSensorData
            // keeps it only in state 3, and other sensor types are ignored.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    handleSensorData(c_2.ACCLERATION.getValue(), new StringBuilder()
                            .append(event.values[0]).append(" ")
                            .append(event.values[1]).append(" ")
                            .append(event.values[2]).append(" ").toString());
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    handleSensorData(c_2.ROTATION_RATE.getValue(), new StringBuilder()
                            .append(event.values[0]).append(" ")
                            .append(event.values[1]).append(" ")
                            .append(event.values[2]).append(" ").toString());
                    break;
                case Sensor.TYPE_GRAVITY:
                    handleSensorData(c_2.GRAVITY.getValue(), new StringBuilder()
                            .append(event.values[0]).append(" ")
                            .append(event.values[1]).append(" ")
                            .append(event.values[2]).append(" ").toString());
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    handleSensorData(c_2.MAGNETIC_FIELD.getValue(), new StringBuilder()
                            .append(event.values[0]).append(" ")
                            .append(event.values[1]).append(" ")
                            .append(event.values[2]).append(" ").toString());
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // not used
        }
    };

    /**
     * 初始化库入口
     *
     * @param context           Android Context
     * @param licenseContent    授权内容
     * @param licenseName       授权文件名
     * @param detectModelPath   模型路径
     */
    public ResultCode init(Context context, String licenseContent, String licenseName, String detectModelPath) {
        // The context is optional; without it no sensors are registered, the package name stays
        // null and getNetworkType reports "unknown".
        if (null != context) {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            packageName = context.getPackageName();
            this.context = context.getApplicationContext();
        }

        // 初始化授权
        ResultCode resultCode = initLicense(licenseContent, licenseName);
        // A license failure is returned before the model is touched. startTime is cleared only on
        // success, so the next accepted frame restarts the clock.
        if (ResultCode.OK != resultCode) {
            return resultCode;
        } else {
            startTime = -1;
        }

        // The model-load code becomes init's own result.
        return loadModel(detectModelPath);
    }

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public String getNetworkType() {
        String networkType = "";
        // Without a stored application context the network type cannot be queried.
        if (null != context) {
            networkType = NetworkUtils.getType(context);
        } else {
            networkType = "unknown";
        }

        return networkType;
    }

    /**
     * 设置检测结果
     *
     * @param state 结果回调
     */
    public void setLivenessState(LivenessState state) {
        this.livenessState = state;
    }

    /**
     * 开始检测
     */
    public ResultCode startDetection(int dataStatus) {
        // Both branches return exactly what initialize returned.
        ResultCode resultCode = initialize(dataStatus);
        if (ResultCode.OK != resultCode) {
            return resultCode;
        }

        return ResultCode.OK;
    }

    /**
     * 检查配置并开始检测, 记录设备信息
     *
     * @return ret 返回值错误码
     */
    public final ResultCode initialize(int dataStatus) {
        // Only states 2, 3 and 4 may start detection. Elsewhere state 3 is set while detecting, 4
        // after a successful stop, -1 after a failure and 0 after reset.
        if (getState() != 2 && getState() != 4 && getState() != 3) {
            return ResultCode.STID_E_CALL_API_IN_WRONG_STATE;
        }

        // A checkConfig result of 0 means the configuration passed. State 3 must be set before the
        // putDeviceInfo calls, because putDeviceInfo drops entries in any other state.
        int configReturn = checkConfig(dataStatus);
        if (configReturn == 0) {
            setState(3);
            if (!sensorRegistered) {
                registerSensors();
            }
            putDeviceInfo(d.DEVICE.getKeyValue(), Build.MODEL);
            putDeviceInfo(d.OS.getKeyValue(), "Android");
            putDeviceInfo(d.SDK_VERSION.getKeyValue(), getSdkVersion());
            putDeviceInfo(d.SYS_VERSION.getKeyValue(), Build.VERSION.RELEASE);
            putDeviceInfo(d.IS_ROOT.getKeyValue(), String.valueOf(DeviceUtils.isRoot()));
            putDeviceInfo(d.CUSTOMER_ID.getKeyValue(), packageName);
            return ResultCode.OK;
        }

        // A failed configuration also drops any sensor registration and leaves the detector in
        // state -1.
        unregisterSensors();
        setState(-1);
        return ResultCode.STID_E_CHECK_CONFIG_FAIL;
    }

    /**
     * 注册传感器监听
     */
    public final void registerSensors() {
        // Without a sensor manager the flag stays false.
        if (sensorManager == null) {
            return;
        }

        Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        this.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        // Set after all four registration attempts, whichever sensors the device actually has.
        sensorRegistered = true;
    }

    /**
     * 处理帧数据
     *
     * @param data        数据
     * @param pixelFormat 数据 {@link PixelFormat}
     * @param frame       帧数据
     * @param view        预览数据
     * @param isFront     是否为前摄
     * @param rotation    旋转的角度
     * @param boundInfo   边界
     */
    public void processFrame(byte[] data, PixelFormat pixelFormat, FrameBuffer frame, FrameBuffer view, boolean isFront, int rotation, BoundInfo boundInfo) {
        // Frames are dropped silently until the detector is set up, the inputs are present, the
        // rotation is non-negative and the subclass accepts the current state.
        if (listener == null) {
            // 未初始化检测器
            return;
        }

        if (data == null || data.length <= 0 || frame == null || view == null) {
            return;
        }

        if (rotation < 0) {
            return;
        }

        if (!isValidState(getState())) {
            return;
        }

        // Set on the first accepted frame after init.
        if (startTime < 0) {    // 未初始化检测开始时间
            startTime = SystemClock.elapsedRealtime();
        }

        if (detectTime < 0) {// 初始化添加图片时间
            detectTime = SystemClock.elapsedRealtime();
        }

        // Rotation becomes a clockwise quarter-turn count, e.g. 270 gives 3. Values that are not
        // multiples of 90 truncate, so 100 gives 1.
        int angle = rotation / 90;
        int formatCode = pixelFormat.getCode();
        int height = frame.getHeight();
        int width = frame.getWidth();
        // Row stride is the format's stride factor times the frame width, e.g. 4 × 640 = 2560.
        int stride = pixelFormat.getStride() * frame.getWidth();
        // Wall-clock time in seconds with millisecond fraction, e.g. 1234567 ms gives 1234.567.
        double timestamp = (double) System.currentTimeMillis() / 1000.0;

        // 获取视频检测值
        DetectResult result = detectFrame(data, formatCode, width, height, stride, angle, timestamp);

        // 未检测到人脸不进行裁剪等操作
        if (result.c > 0) {
            // 重新映射
            FrameBuffer fakeFrame = rotateResult(result, frame, angle);
            // 若为前摄则镜像分析
            if (isFront) {
                // Mirroring uses the width of the rotated frame, so it must come after
                // rotateResult. Scaling and the size check then work in view coordinates.
                flipHorizontal(result, fakeFrame);
            }
            // 对框进行缩放
            scaleResult(result, fakeFrame, view);

            // 检查人脸大小
            checkFaceSize(result, view);
        }

        // 检查人脸位置与遮挡
        checkFaceQuality(result, view, boundInfo);

        // 回传结果
        livenessState.checkResult(result);

    }

    /**
     * 用户主动停止检测 使用该方法将停止检测
     */
    public boolean stopDetection() {
        // Stopping only acts in state 3. The status code is read before the sensors are removed,
        // and sensors are removed whichever way the stop ends. A status of 0 leads to state 4,
        // where results can be read; anything else leads to state -1 and returns false.
        if (getState() != 3) {
            return false;
        }

        boolean success = true;
        int statusCode = getStatusCode();

        // 移除传感器监听
        unregisterSensors();

        if (statusCode == 0) {
            setState(4);
        } else {
            setState(-1);
            success = false;
        }

        return success;
    }

    /**
     * 获取检测结果
     */
    public DetectResult getDetectResult() {
        // Results are only handed out after a successful stop, so every other state yields null.
        if (getState() != 4) {
            return null;
        }

        return fetchDetectResult();
    }

    /**
     * 获取检测到的抓拍图片
     */
    public byte[] getResultImage() {
        // Like getDetectResult, the image is only available in state 4.
        if (getState() != 4) {
            return null;
        }

        return readResultImage();

    }

    /**
     * 重置检测并清空已检测结果
     */
    public void reset() {
        // Once reset has cleared the listener, a second reset is a no-op.
        if (listener == null) {
            return;
        }

        detectTime = -1L;
        // detectTime is cleared even when the state blocks the reset. In the allowed states
        // stopDetection only has an effect if the state is 3; after it the subclass clears its
        // data and the state returns to 0.
        if ((getState() != 2) && (getState() != 3) && (getState() != 4) && (getState() != -1)) {
            return;
        }

        stopDetection();
        clearState();
        listener = null;
        setState(0);
    }

    /**
     * 设置设备信息
     *
     * @param key   设备信息
     * @param value 值
     */
    public final void putDeviceInfo(int key, String value) {
        int state = getState();
        // Device info and sensor data share the same rule: stored only in state 3, with a
        // non-negative key and a non-empty value.
        if ((state == 3) && (key >= 0) && (!TextUtils.isEmpty(value))) {
            setDeviceInfo(key, value);
        }
    }

    /**
     * 处理传感器数据
     *
     * @param key   数据参数
     * @param value 数据值
     */
    public final void handleSensorData(int key, String value) {
        int state = getState();
        if ((state == 3) && (key >= 0) && (!TextUtils.isEmpty(value))) {
            addSensorData(key, value);
        }
    }

    /**
     * 检查人脸大小
     *
     * @param result 检测结果
     * @param frame  帧
     */
    public final void checkFaceSize(DetectResult result, FrameBuffer frame) {
        // Compares the face box along the frame's shorter side, using result.d/f as left/right and
        // e/g as top/bottom. Example: a 720×1280 view with d=200 and f=488 gives 288/720 = 0.4,
        // which is not below 0.4, so s becomes 0. With f=416 the ratio is 0.3 and s becomes 1;
        // above 0.8, s becomes -1.
        int faceLength;
        int frameLength;
        if (frame.getWidth() < frame.getHeight()) {
            faceLength = result.f - result.d;
            frameLength = frame.getWidth();
        } else {
            faceLength = result.g - result.e;
            frameLength = frame.getHeight();
        }

        float ratio = (float) faceLength / frameLength;
        int faceSize = 0;

        if (minRatio > 0 && ratio < minRatio) {
            faceSize = 1;
        } else if (maxRatio > 0 && ratio > maxRatio) {
            faceSize = -1;
        }

        result.s = faceSize;
    }

    /**
     * 检测人脸位置与遮挡
     *
     * @param result    检测结果
     * @param frame     处理图像 FrameBuffer
     * @param boundInfo 绘制的边界信息
     */
    public final void checkFaceQuality(DetectResult result, FrameBuffer frame, BoundInfo boundInfo) {
        // Sets result.q to one of five values. It is 1 when result.c ≤ 0, and -1 when the frame is
        // null or the bound circle does not fit inside it. It is 2 when the face box leaves the
        // frame or its center lies outside the circle, and 3 when occluded. Otherwise q keeps the
        // value it already had. result.r is only filled once the position checks pass.
        int skipCheck;
        if (result.c <= 0) {
            skipCheck = 1;
        } else {
            // A null boundInfo skips the circle test but keeps the frame and occlusion checks.
            if (frame != null && (boundInfo == null || isInBounds(frame, boundInfo))) {
                Rect faceRect   = new Rect(result.d, result.e, result.f, result.g);
                Rect borderRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
                if (!borderRect.contains(faceRect)) {
                    result.q = 2;
                    return;
                }

                if (boundInfo != null) {
                    double centerX     = faceRect.centerX();
                    double centerY     = faceRect.centerY();
                    double radius      = boundInfo.getRadius();
                    // Euclidean distance from the box center to the circle center. Example: center
                    // (360,640) and circle (360,600) with radius 300 give 40, which passes.
                    double distance = Math.sqrt(Math.pow(centerX - boundInfo.getX(), 2) + Math.pow(centerY - boundInfo.getY(), 2));
                    if (distance > radius) {
                        result.q = 2;
                        return;
                    }
                }
                FaceOcclusion faceOcclusion = getFaceOcclusion();
                result.r = faceOcclusion;
                if (faceOcclusion.isOcclusion()) {
                    result.q = 3;
                    return;
                }
                skipCheck = result.q;
            } else {
                skipCheck = -1;
            }
        }

        result.q = skipCheck;
    }

    /**
     * 旋转人脸框
     *
     * @param frame             帧数据
     * @param result            结果
     * @param currentOrientation 当前旋转方向(旋转角度 / 90)
     */
    public final FrameBuffer rotateResult(DetectResult result, FrameBuffer frame, int currentOrientation) {
        // Maps the face box from sensor orientation to upright. Example with a 640×480 frame and
        // box (100,50,200,150): case 1 gives (480-150, 100, 480-50, 200) = (330,100,430,200), and
        // case 3 gives (50,440,150,540). Cases 1 and 3 return a buffer built with height and width
        // in swapped order, case 2 keeps the frame, and any other count leaves the box untouched.
        FrameBuffer resultFrame;
        Rect        faceRect = new Rect(result.d, result.e, result.f, result.g);
        Rect        resRect  = new Rect(faceRect);
        switch (currentOrientation) {
            case 1:
                resRect = new Rect(frame.getHeight() - faceRect.bottom, faceRect.left, frame.getHeight() - faceRect.top, faceRect.right);
                resultFrame = new FrameBuffer(frame.getHeight(), frame.getWidth());
                break;
            case 2:
                resRect = new Rect(frame.getWidth() - faceRect.right, frame.getHeight() - faceRect.bottom, frame.getWidth() - faceRect.left, frame.getHeight() - faceRect.top);
                resultFrame = frame;
                break;
            case 3:
                resRect = new Rect(faceRect.top, frame.getWidth() - faceRect.right, faceRect.bottom, frame.getWidth() - faceRect.left);
                resultFrame = new FrameBuffer(frame.getHeight(), frame.getWidth());
                break;
            default:
                resultFrame = frame;
                break;
        }

        result.d = resRect.left;
        result.e = resRect.top;
        result.f = resRect.right;
        result.g = resRect.bottom;
        return resultFrame;
    }

    /**
     * 裁剪比例映射至目标视图框
     *
     * @param result     结果
     * @param frameBuffer frame帧
     * @param viewBuffer  view帧
     */
    public final void scaleResult(DetectResult result, FrameBuffer frameBuffer, FrameBuffer viewBuffer) {
        // Only the height ratio is used, for both axes, and the cast truncates. Example: view
        // height 1280 over frame height 640 gives 2.0, so d=330 becomes 660.
        float ratio = ((float) viewBuffer.getHeight()) / frameBuffer.getHeight();
        result.d = ((int) (ratio * result.d));
        result.e = ((int) (ratio * result.e));
        result.f = ((int) (ratio * result.f));
        result.g = ((int) (ratio * result.g));
    }

    /**
     * 镜像
     *
     * @param result 结果
     * @param frame  帧
     */
    public final void flipHorizontal(DetectResult result, FrameBuffer frame) {
        // Mirrors about the vertical axis, swapping the roles of left and right. Example: width
        // 480 with left 330 and right 430 gives left 50 and right 150.
        Rect rect = new Rect(result.d, result.e, result.f, result.g);
        result.d = (frame.getWidth() - rect.right);
        result.e = rect.top;
        result.f = (frame.getWidth() - rect.left);
        result.g = rect.bottom;
    }

    /**
     * 用于检测矩形框是否在图像矩形内
     *
     * @param frame     源{@link FrameBuffer } 图像矩形
     * @param boundInfo 检测矩形框
     */
    public final boolean isInBounds(FrameBuffer frame, BoundInfo boundInfo) {
        // True only when every value is non-negative and the whole circle lies inside the frame.
        // Example: a 720×1280 frame with a circle at (360,640) and radius 300 spans 60–660 by
        // 340–940, so it is true. With radius 400, x minus radius is -40 and the test fails.
        return frame.getWidth() >= 0 && frame.getHeight() >= 0 && boundInfo.getX() >= 0 && boundInfo.getY() >= 0 && boundInfo.getRadius() >= 0
                && (boundInfo.getX() + boundInfo.getRadius()) <= frame.getWidth() && (boundInfo.getX() - boundInfo.getRadius()) >= 0
                && (boundInfo.getY() + boundInfo.getRadius()) <= frame.getHeight() && (boundInfo.getY() - boundInfo.getRadius()) >= 0;
    }

    /**
     * 注销传感器监听
     */
    public final void unregisterSensors() {
        if (sensorManager == null) {
            return;
        }

        // Removes this listener from every sensor it was registered for in one call.
        sensorManager.unregisterListener(sensorListener);
        sensorRegistered = false;

    }

    public abstract void addSensorData(int key, String value);

    public abstract void clearState();

    /**
     * A return of 0 lets initialize start detection; anything else fails the start.
     */
    public abstract int checkConfig(int dataStatus);

    /**
     * A return of 0 makes stopDetection succeed and enter state 4.
     */
    public abstract int getStatusCode();

    @Override
    public int initModel(String detectPath) {
        // Model loading is handed to the subclass parser.
        return parseCode(detectPath);
    }

    /**
     * When this returns false, processFrame drops the frame.
     */
    public abstract boolean isValidState(int state);

    public abstract int parseCode(String path);

    public abstract DetectResult fetchDetectResult();

    @NonNull
    public abstract FaceOcclusion getFaceOcclusion();

    public abstract String getSdkVersion();

    public abstract byte[] readResultImage();

    public abstract void setDeviceInfo(int key, String value);

    /**
     * clockwiseRotation is the quarter-turn count 0–3 computed in processFrame.
     */
    public abstract DetectResult detectFrame(byte[] frame, int format, int width, int height, int stride, int clockwiseRotation, double timestamp);
}
