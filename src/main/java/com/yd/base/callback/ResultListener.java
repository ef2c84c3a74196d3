/*
 * Process-wide singleton that forwards TaskPoJo results to one registered OnResultListener.
 * setOnResultListener installs or replaces that listener, and sendResult delivers to it.
 */
package com.yd.base.callback;

import com.yd.base.pojo.TaskPoJo;

public class ResultListener {

    private OnResultListener onResultListener;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ResultListener sInstance = null;

    public static ResultListener getInstance() {
        if (sInstance == null) {
            synchronized (ResultListener.class) {
                if (sInstance == null) {
                    sInstance = new ResultListener();
                }
            }
        }
        return sInstance;
    }

    /**
     * 发送结果
     */
    public void sendResult(TaskPoJo taskPoJo) {
        // Results sent while no listener is set are dropped. A null result is replaced by an empty
        // TaskPoJo, so the listener never receives null.
        if (onResultListener != null) {
            if (taskPoJo == null) {
                taskPoJo = new TaskPoJo();
            }
            onResultListener.result(taskPoJo);
        }
    }


    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
