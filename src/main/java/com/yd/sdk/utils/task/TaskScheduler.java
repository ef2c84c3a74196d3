/*
 * Dispatches Runnables onto a thread pool through two feeder loops. execute2 puts tasks on an
 * unbounded queue, scheduleRetry puts RetryTasks on a DelayQueue, and one worker per queue takes
 * tasks and hands them to the executor. Tasks the pool rejects go back onto the unbounded queue,
 * so they are resubmitted later instead of dropped. The singleton is built eagerly when the class
 * loads, and its constructor starts both workers.
 */
package com.yd.sdk.utils.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 分发消息任务
 */
public final class TaskScheduler {

    // 普通消息队列
    private LinkedBlockingQueue<Runnable> runnableQueue = new LinkedBlockingQueue<>();

    public Runnable runnableWorker = new Runnable() {
        Runnable current = null; // loop
        @Override
        public void run() {
            // This loop never ends, so the worker holds one pool thread for good.
            while (true) {
                try {
                    current = runnableQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                executor.execute(current);
            }
        }
    };

    // 延时消息队列
    private DelayQueue<RetryTask> delayQueue = new DelayQueue();

    public Runnable delayWorker = new Runnable() {
        RetryTask current = null; // loop
        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until a task's getDelay reaches zero or below.
                    current = delayQueue.take();
                    executor.execute(current);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The two workers hold 2 of the 10 threads, so at most 8 tasks run at once. Worked example
     * with 13 submissions at the same moment: the 1st gets the last core thread, the next 4 wait
     * in the array queue, 7 more get extra threads, and the 13th is rejected. Extra threads end
     * after 15 seconds idle.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            3, // 核心线程数
            10, // 最大线程数
            15L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(4), // 任务队列大小
            new RejectedExecutionHandler() {
                // 拒绝策略，丢给普通任务队列
                @Override
                public void rejectedExecution(final Runnable r, ThreadPoolExecutor e) {
                    // Runs on the thread that submitted the task; runnableQueue is unbounded, so
                    // this put does not block, and runnableWorker later submits the task again.
                    execute2(r);
                }
            }
    );

    private static TaskScheduler instance = new TaskScheduler();

    private TaskScheduler() {
        // 放入两个worker
        executor.execute(runnableWorker);
        executor.execute(delayWorker);
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    /**
     * 丢入延迟队列 -- 重试
     * @param task
     */
    public void scheduleRetry(RetryTask task){
        // offer on a DelayQueue always succeeds because the queue is unbounded.
        delayQueue.offer(task);
    }

    /**
     * 丢到普通队列
     * @param task
     */
    public void execute2(Runnable task){
        // Null tasks are ignored.
        if (task != null) {
            try {
                runnableQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
