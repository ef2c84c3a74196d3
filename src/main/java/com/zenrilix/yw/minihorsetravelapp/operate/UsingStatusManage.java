/*
 * Counts successful and failed attempts of one ride operation and decides when the operation is
 * over, either when it is finished explicitly or when the counts reach set values.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 当前开关车的管理
 */
public class UsingStatusManage {
    private int sucNum = 0;
    private int failNum = 0;
    private boolean isFinishNow = false;

    public void addUsingOprateSucCount() {
        sucNum++;
        Utils.LogUtils("TakeCar addTakeCarSucCount: sucNum="+sucNum+" ,failNum="+failNum+" ,isFinishNow="+isFinishNow);
    }

    public void addUsingOprateFailCount() {
        failNum++;
        Utils.LogUtils("UsingOprate addFailCount: sucNum="+sucNum+" ,failNum="+failNum+" ,isFinishNow="+isFinishNow);
    }

    public boolean isUsingOprateFinish() {
        Utils.LogUtils("UsingOprate isFinish: sucNum="+sucNum+" ,failNum="+failNum+" ,isFinishNow="+isFinishNow);
        // An explicit finish always wins. Otherwise the operation ends at exactly one success or
        // exactly two failures: counts 0/2 return true, while 2/0 or 1/1 return false and true.
        return isFinishNow ? true : (sucNum == 1) || failNum == 2;
    }

    public void finishUsingOprate(){
        isFinishNow = true;
    }

}
