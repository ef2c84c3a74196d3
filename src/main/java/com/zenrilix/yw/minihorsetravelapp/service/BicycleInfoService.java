/*
 * Process-wide holder for the machine ID, BLE key and bicycle number of the current ride. All
 * three values sit in static volatile fields, so every caller reads the same values whichever
 * instance it uses. A write on one thread is seen by reads on others, and each getter returns null
 * until its setter has run.
 */
package com.zenrilix.yw.minihorsetravelapp.service;

/**
 * 缓存用户使用自行车的信息
 */

public class BicycleInfoService {
    //当前骑行状态下自行车的唯一 ID
    private static volatile String machineId;
    //当前骑行状态下自行车的唯一 ID 对应的密钥
    private static volatile String bleKey;
    //当前骑行状态下自行车的系统编号
    private static volatile String bicycleNo;

    private static volatile BicycleInfoService bicycleInfoService;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * first calls from each creating one.
     */
    public static BicycleInfoService getInstance() {
        if (bicycleInfoService == null) {
            synchronized (BicycleInfoService.class) {
                if (bicycleInfoService == null)
                    bicycleInfoService = new BicycleInfoService();
            }
        }
        return bicycleInfoService;
    }

    public String getBicycleNo() {
        return bicycleNo;
    }

    public String getBleKey() {
        return bleKey;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setBicycleNo(String bicycleNo) {
        BicycleInfoService.bicycleNo = bicycleNo;
    }

    public void setBleKey(String bleKey) {
        BicycleInfoService.bleKey = bleKey;
    }

    public void setMachineId(String machineId) {
        BicycleInfoService.machineId = machineId;
    }


}
