/*
 * Counts take-out successes and failures and decides when the chain is over: it is finished once
 * flagged, or at exactly one success or exactly two failures.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class TakeCarStateManage {

    private int sucNum = 0;
    private int failNum = 0;
    private boolean isFinishNow = false;

    public TakeCarStateManage() {
    }

    public void addTakeCarFailCount() {
        failNum++;
        Utils.LogUtils("TakeCar addTakeCarFailCount: sucNum=" + this.sucNum + " ,failNum=" + this.failNum + " ,isFinishNow=" + this.isFinishNow);
    }

    public void addTakeCarSucCount() {
        sucNum++;
        Utils.LogUtils("TakeCar addTakeCarSucCount: sucNum=" + this.sucNum + " ,failNum=" + this.failNum + " ,isFinishNow=" + this.isFinishNow);
    }

    public void finishTakeCar() {
        this.isFinishNow = true;
    }

    /**
     * Example: failure counts 0, 1, 2 give false, false, true; the finishTakeCar flag overrides
     * both counts.
     */
    public boolean isTakeCarFinish() {
        Utils.LogUtils("TakeCar isTakeCarFinish: sucNum=" + this.sucNum + " ,failNum=" + this.failNum + " ,isFinishNow=" + this.isFinishNow);
        return this.isFinishNow
                || this.sucNum == 1 || this.failNum == 2;
    }
}
