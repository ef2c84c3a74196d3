/*
 * Runs engine work on a worker thread by posting tagged tasks: 1 initialize, 2 frame, 3 motion
 * set, 4 enable, 5 release. The engine is created in prepare, and every method here dereferences
 * it, so prepare must run first. Engine callbacks go through a ThreadedListener. Clearing that
 * wrapper's delegate on release silences callbacks that are already queued.
 */
package app.liveness;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import app.liveness.base.frame.FrameBuffer;
import app.liveness.base.util.BaseWorker;

import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.BoundInfo;

/**
 * 引擎控制器，引擎的初始化、检测、配置与释放交给工作线程执行
 */

public final class LivenessController extends BaseWorker {

    // 交互式活体检测引擎
    public InteractiveLivenessEngine engine = null;

    // 回调监听器
    public ThreadedListener listener = null;

    // 释放任务（类型 5）之后退出工作线程
    @Override
    public final void onTaskExecuted(int type) {
        // Only release posts type 5, so the worker quits once the engine release task has run.
        super.onTaskExecuted(type);
        if (type == 5) {
            quit();
        }
    }

    // 初始化引擎
    @Override
    public final void prepare() {
        engine = new InteractiveLivenessEngine();
        super.prepare();
    }

    /**
     * 通知引擎进行初始化.
     *
     * @param context    上下文
     * @param apiKey     密钥
     * @param apiSecret  密钥
     * @param licensePath   申请的 license 文件
     * @param listener   回调监听器
     */
    public final void initialize(@NonNull final Context context, @NonNull final String apiKey,
                          @NonNull final String apiSecret,@NonNull String licensePath, @NonNull String interactivePath, @NonNull OnLivenessListener listener) {
        // The caller's listener is wrapped so that every engine callback is handed to TaskExecutor
        // before it reaches the caller.
        this.listener =new ThreadedListener(listener);
        post(1, new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the task runs, not when it is posted.
                engine.initialize(context, apiKey, apiSecret, licensePath, interactivePath, LivenessController.this.listener);
            }
        });
    }

    /**
     * 通知引擎释放，这会产生一系列副作用，将不会调用第三方接口中任何方法，并且引擎相关联的资源将被释放。
     */
    public final void release() {
        // Requires initialize to have run, since listener is dereferenced here. Detaching the
        // delegate first makes callbacks already queued on TaskExecutor find null and do nothing.
        listener.setListener(null);
        listener = null;
        // Runs on the caller's thread, so the network request is cancelled and the engine's
        // listener cleared at once, ahead of any queued tasks.
        engine.cancelRequest();
        post(5, new Runnable() {
            @Override
            public void run() {
                engine.release();
            }
        });
    }

    public final void submitFrame(final byte[] data, final PixelFormat format, final FrameBuffer environment, final FrameBuffer bestFrame, final boolean freezeEnvironment, final int orientation, final BoundInfo box) {
        // If a frame task is still pending, the new frame is dropped rather than queued, so frames
        // never pile up behind a slow detection.
        if (!hasPending(2)) {
            post(2, new Runnable() {
                @Override
                public void run() {
                    engine.r(data, format, environment, bestFrame, freezeEnvironment, orientation, box);
                }
            });
        }
    }

    public final void notifyError(ResultCode code) {
        if (listener != null) {
            listener.onError(code);
        }
    }

    public final void setEnabled(final boolean enabled) {
        post(4, new Runnable() {
            @Override
            public void run() {
                engine.c0(enabled);
            }
        });
    }

    /**
     * 设置检测超时
     *
     * @param timeout 超时时间
     */
    public final void setTimeout(@IntRange(from = 0) long timeout) {
        // Runs on the caller's thread, not posted; for example, -1 is reported as
        // STID_E_INVALID_ARGUMENTS through the wrapped listener.
        if (timeout < 0) {
            notifyError(ResultCode.STID_E_INVALID_ARGUMENTS);
        } else {
            engine.setTimeout(timeout);
        }
    }

    /**
     * 设置检测动作组队
     */
    public final void setMotionSet(final int[] motionSet, @NonNull final int count) {
        post(3, new Runnable() {
            @Override
            public void run() {
                engine.setMotionSet(motionSet, count);
            }
        });
    }

    /**
     * 设置 hack 分数阈值，取值范围 (0, 1]，默认是 0.99；分数不小于 0 且小于此阈值时判定为通过。
     * @param hackThreshold       阈值
     */
    public final void setThreshold(@FloatRange(from = 0.f, to = 1.f) float hackThreshold) {
        // Accepts (0, 1]: 0 and 1.01 are rejected, 1.0 is accepted. NaN is rejected because
        // Float.compare ranks it above 1.
        if (hackThreshold <= 0 || Float.compare(hackThreshold, 1) > 0) {
            notifyError(ResultCode.STID_E_INVALID_ARGUMENTS);
        } else {
            engine.setThreshold(hackThreshold);
        }
    }
}
