/*
 * Runs one request builder on a scheduler thread. If execute throws, the task either puts itself
 * back on TaskScheduler's delay queue with a new due time or reports onFailure to its callback. It
 * implements Delayed so the DelayQueue can hold it until nextRunTime has passed.
 */
package com.yd.sdk.utils.task;

import com.yd.sdk.utils.callback.ResponseCallback;
import com.yd.sdk.utils.request.RequestBuilder;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 请求任务
 */
public final class RetryTask implements Runnable, Delayed {

    private RequestBuilder request;
    private ResponseCallback callback;

    private int retryCount = 0;

    private int maxRetries = 0;
    private long nextRunTime;
    private long retryDelay = 1500;

    public RetryTask(RequestBuilder request, ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // nextRunTime starts at 0, so a new task has a large negative delay and is due at once.
        long diff = nextRunTime - System.currentTimeMillis();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        return 0;
    }

    @Override
    public void run() {
        try {
            request.execute();
        } catch (Exception e) {
            // retryCount and maxRetries both start at 0 and nothing in this class changes
            // maxRetries, so 0 < 0 is false and the first exception goes straight to onFailure.
            if(retryCount < maxRetries) { // 这里用于标记一个任务的执行次数，避免死循环
                // 设置下一次执行时间为当前时间加上重试延迟
                nextRunTime = System.currentTimeMillis() + retryDelay;
                TaskScheduler.getInstance().scheduleRetry(this);
                retryCount ++;
                return;
            }
            if(callback != null){
                callback.onFailure();
            }
        }
    }
}
