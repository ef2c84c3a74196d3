/*
 * Tracks one return-car flow as a success flag plus a failure count capped at 2, both in static
 * fields shared by all callers. isFinish reports true once a success or two failures are recorded,
 * and reSetParams clears both for the next flow. For example, after reSetParams, two setFail calls
 * make isFinish true; a third setFail only logs.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class ReturnCarCheck {
    private static volatile boolean isSuccess;
    private static volatile int failCount;


    // 设置 成功
    public static void setSuc() {
        if (!isSuccess) {// 第一次到成功 设置成功
            isSuccess = true;
        } else {
            Utils.LogUtils("----- 流程结束 第二次到成功" + isSuccess + "***");
        }
    }

    // 终止条件 有一次成功 ，或，失败计数达到2，都不再进行处理
    public static boolean isFinish() {
        boolean result = false;
        if (isSuccess || failCount == 2) {// 已成功 或失败计数达到2 视为流程结束 不进行处理
            Utils.LogUtils("流程结束 不进行处理 " + isSuccess + "***" + failCount);
            result = true;
        } else {
            Utils.LogUtils("----- isFinish()" + isSuccess + "***" + failCount);
        }
        return result;
    }

    public static void printResult() {
        Utils.LogUtils("流程结束 不进行处理 " + isSuccess + "***" + failCount);
    }

    // 设置 失败
    public static void setFail() {
        // The count stops at 2, which is exactly the value isFinish tests for.
        if (failCount < 2) {
            failCount++;
        } else {
            Utils.LogUtils("----- 流程结束 第3次到失败" + failCount + "***");
        }
    }

    public static void reSetParams() {
        isSuccess = false;
        failCount = 0;
    }

}
