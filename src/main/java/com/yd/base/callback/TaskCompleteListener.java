package com.yd.base.callback;

/**
 * Describe:任务
 */
public interface TaskCompleteListener {
    /**
     * 任务完成
     */
    void onComplete();
}
