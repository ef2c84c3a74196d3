/*
 * Wraps an OnLivenessListener and forwards each callback by submitting a Runnable to the
 * TaskExecutor singleton, which calls the wrapped listener. Each Runnable reads the listener field
 * when it runs rather than when it is queued. So setListener(null) also silences callbacks that
 * are already waiting.
 */
package app.liveness;

import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceState;

import app.liveness.base.util.TaskExecutor;

import java.util.List;

/**
 * 监听器包装，所有回调都交给 TaskExecutor 执行后再转发给被包装的监听器。
 */

public final class ThreadedListener implements OnLivenessListener {

    /**
     * Read inside each Runnable at execution time; null means forwarded callbacks are dropped.
     */
    public OnLivenessListener listener;

    public ThreadedListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null suppresses every later callback and any already queued but not yet run.
     */
    public final void setListener(OnLivenessListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAligned() {
        // Each callback follows this pattern: the arguments are captured as finals and the null
        // check runs on the executor, not on the calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAligned();
                }
            }
        });
    }

    @Override
    public final void onMotionSet(final int index, final int motion) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMotionSet(index, motion);
                }
            }
        });
    }

    @Override
    public final void onDetectOver(final ResultCode code, final String requestId, final String customId, final byte[] environment, final List<byte[]> bestFrames) {
        // environment and bestFrames are captured as references, so changes made to them before
        // the Runnable runs are seen by the wrapped listener.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDetectOver(code, requestId, customId, environment, bestFrames);
                }
            }
        });
    }

    @Override
    public final void onOnlineCheckBegin() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOnlineCheckBegin();
                }
            }
        });
    }

    @Override
    public final void onError(final ResultCode code) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(code);
                }
            }
        });
    }

    @Override
    public final void onInitialized() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitialized();
                }
            }
        });
    }

    @Override
    public final void onStatusUpdate(@FaceState final int state, final FaceOcclusion faceOcclusion, @FaceDistance final int faceDistance) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStatusUpdate(state, faceOcclusion, faceDistance);
                }
            }
        });
    }
}
