/*
 * Wraps an SDK interactive liveness library and relays its callbacks to one OnLivenessListener
 * held in the listener field. When detection finishes, a failure is reported at once. A success
 * chains two HTTP calls on the HttpCall kept in pendingRequest: a detection upload, then a
 * hack-score request keyed by the id from the first reply. The returned score is then compared
 * with mHackThreshold. release and cancelRequest both clear listener and pendingRequest, so after
 * them every notify method does nothing and a late network reply is dropped.
 */
package app.liveness;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import app.liveness.base.network.HttpCall;
import app.liveness.base.network.HttpResponse;
import app.liveness.base.network.ResponseCallback;
import app.liveness.base.util.JsonFields;

import com.sensetime.senseid.sdk.liveness.interactive.AbstractInteractiveLivenessLibrary;
import com.sensetime.senseid.sdk.liveness.interactive.DetectResult;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceState;

import java.util.List;

/**
 * 提供交互式活体检测引擎
 */

public final class InteractiveLivenessEngine extends AbstractInteractiveLivenessLibrary {

    /**
     * 第三方监听器
     */
    @NonNull
    public OnLivenessListener listener;

    /**
     * 静默活体通过分数阈值
     */
    public float mHackThreshold = 0.99f;

    /**
     * 待执行的网络请求
     */
    public HttpCall pendingRequest = null;

    /**
     * 引擎初始化
     *
     * @param context    上下文
     * @param apiKey     API 密钥
     * @param apiSecret  API 密钥
     * @param licensePath license 文件路径
     * @param listener   回调监听器
     * @return 是否初始化成功
     */
    public final boolean initialize(@NonNull Context context, @NonNull String apiKey, @NonNull String apiSecret, @NonNull String licensePath, @NonNull String interactivePath, @NonNull OnLivenessListener listener) {
        // Assigned before the key check so that the onError call just below can reach the caller.
        this.listener = listener;
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(apiSecret)) {
            this.listener.onError(ResultCode.STID_E_API_KEY_INVALID);
            return false;
        }
        // The key and secret are kept in inherited fields because b0 passes a_4 and b_4 into both
        // network requests.
        this.a_4 = apiKey;
        this.b_4 = apiSecret;
        // Any code other than OK goes through notifyError, which reports the error and then
        // releases the engine, so a failed initialize leaves listener null.
        ResultCode code = q(context, licensePath, null, interactivePath);
        if (code != ResultCode.OK) {
            notifyError(code);
            return false;
        }
        if (this.listener != null) {
            this.listener.onInitialized();
        }
        return true;
    }

    /**
     * 通知第三方结果集
     *
     * @param code 结果码
     * @param requestId 请求 id
     * @param customId  服务端返回的 id
     * @param environment 环境
     * @param bestFrames  最优帧
     */
    public final void notifyDetectOver(ResultCode code, String requestId, String customId, byte[] environment, List<byte[]> bestFrames) {
        if (listener != null) {
            listener.onDetectOver(code, requestId, customId, environment, bestFrames);
        }
    }

    /**
     * 通知第三方错误码，并释放引擎
     *
     * @param code 错误码
     */
    public final void notifyError(ResultCode code) {
        // The error is delivered before release because release, through cancelRequest, sets
        // listener to null.
        if (listener != null) {
            listener.onError(code);
        }
        release();
    }

    /**
     * 通知第三方开始在线校验
     */
    public final void notifyOnlineCheckBegin() {
        if (listener != null) {
            listener.onOnlineCheckBegin();
        }
    }

    /**
     * 通知第三方人脸的状态更新
     *
     * @param state     状态
     * @param occlusion 遮挡信息
     * @param distance  距离信息
     */
    public final void notifyStatusUpdate(@FaceState int state, FaceOcclusion occlusion, @FaceDistance int distance) {
        if (listener != null) {
            listener.onStatusUpdate(state, occlusion, distance);
        }
    }

    /**
     * 检测结束：失败时直接通知结果，成功时上传检测数据，再请求 hack 分数
     *
     * @param code      结果码
     * @param result    检测结果
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    @Override
    public final void b0(ResultCode code, final DetectResult result, long timeout) {
        // Maps the result code to a numeric type for the request body: OK gives 1, STID_E_TIMEOUT
        // gives 2, and every other code gives 3.
        int type;
        switch (code) {
            case OK:
                type = 1;
                break;
            case STID_E_TIMEOUT:
                type = 2;
                break;
            default:
                type = 3;

        }
        // A failed detection is reported without any network call, with result.o and result.p
        // passed as the environment and best frames.
        if (!ResultCode.OK.equals(code)) {
            notifyDetectOver(code, null, null, result.o, result.p);
            return;
        }
        notifyOnlineCheckBegin();
        final String body = result.c(timeout, type, p()).toString();
        // The call object is stored in pendingRequest so cancelRequest can cancel it; if X()
        // returns null, b0 ends after onOnlineCheckBegin without reporting a result.
        final HttpCall detectRequest = X();
        pendingRequest = detectRequest;
        // The network type is read once and reused for both the detection and the hack-score
        // request.
        final String networkType = n();
        if (detectRequest == null) {
            return;
        }
        detectRequest.requestDetection(new ResponseCallback() {
                              @Override
                              public void onResponse(HttpResponse response) {
                                  // A null response returns without notifying, so the listener
                                  // gets no onDetectOver for that attempt.
                                  if (response == null) {
                                      return;
                                  }
                                  ResultCode responseCode = response.getResultCode();
                                  if (!ResultCode.OK.equals(responseCode)) {
                                      notifyDetectOver(responseCode, null, null, result.o, result.p);
                                      return;
                                  }
                                  // pendingRequest is read again at reply time; if cancelRequest
                                  // ran meanwhile it is null, so the else branch runs, but
                                  // listener is null by then too and nothing is reported.
                                  final String id = JsonFields.getString(response.getBody(), "id");
                                  final HttpCall request = pendingRequest;
                                  if (!TextUtils.isEmpty(id) && request != null) {
                                      //请求hack-score
                                      request.requestHackScore(new ResponseCallback() {
                                          @Override
                                          public void onResponse(HttpResponse response) {
                                              if (response == null) {
                                                  return;
                                              }
                                              ResultCode responseCode = response.getResultCode();
                                              if (!ResultCode.OK.equals(responseCode)) {
                                                  // The x-request-id header and the id from the
                                                  // detection reply are reported even when the score
                                                  // request fails.
                                                  notifyDetectOver(responseCode, response.getHeader("x-request-id"), id, result.o, result.p);
                                                  return;
                                               }
                                              // If hackness_score is absent, the default of -1.0
                                              // is used, and checkHackScore then reports
                                              // STID_E_HACK.
                                              checkHackScore(response.getHeader("x-request-id"), id, JsonFields.getDouble(response.getBody(), "hackness_score", -1.0), result);
                                          }
                                      }, a_4, b_4, networkType, p(), result.b(id, false).toString(), result);
                                  } else {
                                      notifyDetectOver(ResultCode.STID_E_SERVER_ACCESS, null, null, result.o, result.p);
                                  }
                              }
                          }
                , a_4, b_4, networkType, p(), body, result);
    }

    /**
     * 根据 hack 分数通知检测结果，分数不小于 0 且小于阈值时通过
     *
     * @param requestId 请求id
     * @param customId  服务端返回的 id
     * @param score     服务端返回的 hackness 分数
     * @param result    检测结果
     */
    public final void checkHackScore(String requestId, String customId, double score, DetectResult result) {
        // With the default 0.99: a score of 0.5 gives OK, while 0.99, 1.0 and -1.0 give
        // STID_E_HACK. Double.compare ranks -0.0 below 0, so -0.0 also fails. NaN passes the first
        // test but fails the second.
        if (Double.compare(score, 0) >= 0 && score < mHackThreshold) {
            notifyDetectOver(ResultCode.OK, requestId, customId, result.o, result.p);
        } else {
            notifyDetectOver(ResultCode.STID_E_HACK, requestId, customId, result.o, result.p);
        }
    }

    @Override
    public void f0(DetectResult result) {

    }

    /**
     * cancelRequest runs first so no listener callback or pending request outlives the call to
     * v().
     */
    public final void release() {
        cancelRequest();
        v();
    }

    /**
     * Besides cancelling the network call, this clears listener, so every later notify call and
     * SDK callback relay is silent.
     */
    public final void cancelRequest() {
        listener = null;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * There is no range check here; LivenessController.setTimeout rejects negative values before
     * calling this.
     */
    public final void setTimeout(@IntRange(from = 0) long timeout) {
        this.e = timeout;
    }

    /**
     * A rejected motion set goes through notifyError, which also releases the engine.
     */
    public final void setMotionSet(int[] motionSet, int count) {
        ResultCode code = e0(motionSet, count);
        if (!ResultCode.OK.equals(code)) {
            notifyError(code);
        }
    }

    /**
     * The value is stored unchecked; LivenessController.setThreshold rejects values outside (0, 1]
     * before calling this.
     */
    public final void setThreshold(@FloatRange(from = 0.f, to = 1.f) float threshold) {
        mHackThreshold = threshold;
    }

    @Override
    public final void Y() {
        // A local copy is taken so the null check and the call use the same reference, even if
        // listener is cleared in between.
        OnLivenessListener listener = this.listener;
        if (listener!= null) {
            listener.onAligned();
        }
    }

    @Override
    public final void Z(int index, int motion) {
        OnLivenessListener listener = this.listener;
        if (listener != null) {
            listener.onMotionSet(index, motion);
        }
    }

    @Override
    public final void a0(@FaceState int state, FaceOcclusion occlusion, @FaceDistance int distance) {
        notifyStatusUpdate(state, occlusion, distance);
    }
}
