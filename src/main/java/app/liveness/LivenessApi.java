/*
 * Declares the per-frame detection entry point, a busy check by mask, and access to the current
 * face occlusion.
 */
package app.liveness;

import com.sensetime.senseid.sdk.liveness.interactive.DetectResult;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

/**
 * 引擎内部逻辑处理
 */

public interface LivenessApi {

    /**
     * 活体检测入口，核心逻辑 api
     */
    DetectResult detectFrame(byte[] data, int dataWidth, int dataHeight, int dataStride, int dataFormat, int cameraOrientation, double faceBoundX);

    boolean isBusy(int mask);

    FaceOcclusion getFaceOcclusion();
}
