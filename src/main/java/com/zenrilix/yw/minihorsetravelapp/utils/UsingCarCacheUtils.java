/*
 * Wraps reads and writes of the current ride's cached state in SherfUtils, each getter and setter
 * pair sharing one Constant key: two boolean flags, plus the bicycle number, the BLE key and the
 * BLE device id as strings. Setters overwrite the stored value and getters read it back under the
 * same key, so a value set from one screen is what later reads elsewhere return.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class UsingCarCacheUtils {



    public static void setIsUsingCar(boolean isUsing_car) {
        SherfUtils.setBooleanData(Constant.USING_CAR_INFO_CACHE_IS_USING_CAR, isUsing_car);
    }

    public static boolean getIsUsingCar() {
        boolean isCacheUsingCar = SherfUtils.getBooleanData(Constant.USING_CAR_INFO_CACHE_IS_USING_CAR);
        return isCacheUsingCar;
    }

    public static void setIsCacheUsingCarShow(boolean isUsing_car_cache_show) {
        SherfUtils.setBooleanData(Constant.USING_CAR_INFO_CACHE_IS_USING_CAR_SHOW, isUsing_car_cache_show);
    }

    public static boolean getIsCacheUsingCarShow() {
        boolean isCacheUsingCarShow = SherfUtils.getBooleanData(Constant.USING_CAR_INFO_CACHE_IS_USING_CAR_SHOW);
        return isCacheUsingCarShow;
    }

    /**
     * Resets only the three string entries to Constant.DEAFAULT_MSG; the two boolean flags keep
     * their values and must be reset through their own setters.
     */
    public static void clearUsingCarInfoCache() {
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BICYCLENO, Constant.DEAFAULT_MSG);
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BLE_DEVICE_ID, Constant.DEAFAULT_MSG);
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BLE_KEY, Constant.DEAFAULT_MSG);
    }

    public static void setBicycleNo(String bicycleNo) {
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BICYCLENO, bicycleNo);
    }

    public static String getBicycleNo() {
        return SherfUtils.getStringData(Constant.USING_CAR_INFO_CACHE_BICYCLENO);
    }

    public static void setBleKey(String bleKey) {
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BLE_KEY, bleKey);
    }

    public static String getBleKey() {
        return SherfUtils.getStringData(Constant.USING_CAR_INFO_CACHE_BLE_KEY);
    }

    /**
     * Stored under the BLE device id key, the same key that getBlenNo reads and
     * clearUsingCarInfoCache resets.
     */
    public static void setBlenNo(String blenNo) {
        SherfUtils.setStringData(Constant.USING_CAR_INFO_CACHE_BLE_DEVICE_ID, blenNo);
    }

    public static String getBlenNo() {
        return SherfUtils.getStringData(Constant.USING_CAR_INFO_CACHE_BLE_DEVICE_ID);
    }

}
