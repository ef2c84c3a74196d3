/*
 * Counts the return-flow outcomes reported by ReturnCarOperate and decides when the flow has
 * ended. One success, two failures, or an explicit finish ends it. The BLE-request flag is stored
 * here but plays no part in that decision.
 */
package com.zenrilix.yw.minihorsetravelapp.operate;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 还车状态判断和记录
 */
public class ReturnCarStateManage {

    private int sucNum = 0;    // 返回成功码的统计次数
    private int failNum = 0;   // 返回失败码的统计次数
    private boolean isFinishNow = false; // 是否直接中止流程
    /**
     * Set when the timer starts the Bluetooth fallback; isReturnCarFinish does not consult it.
     */
    private boolean isHasBleRequest = false; // 是否开始进入bleRequest

    /**
     * 增加返回失败码的次数
     */
    public void addReturnCarFailCount(){
        failNum++;
        Utils.LogUtils("ReturnCar isFinish: sucNum="+sucNum +" ,failNum="+failNum +" ,isFinishNow = "+isFinishNow);
    }

    /**
     * 增加返回成功码的次数
     */
    public void addReturnCarSucCount(){
        sucNum++;
        Utils.LogUtils("ReturnCar isFinish: sucNum="+sucNum +" ,failNum="+failNum +" ,isFinishNow = "+isFinishNow);

    }

    /**
     * 直接结束还车流程
     */
    public void finishReturnCar(){
        isFinishNow = true;
    }
    /**
     * 是否已经进入 Ble 操作
     */
    public boolean isHasBleRequest(){
        return isHasBleRequest;
    }

    /**
     * 判断是否结束还车
     * return true 结束操作
     *        false 未结束
     */
    public boolean isReturnCarFinish(){
        Utils.LogUtils("ReturnCar isFinish: sucNum="+sucNum +" ,failNum="+failNum +" ,isFinishNow = "+isFinishNow);
        // The counts are compared with ==, so the check is true at exactly one success or two
        // failures; for example, sucNum 0 and failNum 2 returns true.
        return isFinishNow || sucNum == 1 || failNum == 2;
    }

    /**
     * 是否开始ble连接操作
     */
    public void setHasBleRequest(boolean hasBleRequest) {
        isHasBleRequest = hasBleRequest;
    }
}
