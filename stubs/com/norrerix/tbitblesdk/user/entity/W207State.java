// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): the state of a W207 lock as W207Resolver builds it.
package com.norrerix.tbitblesdk.user.entity;

import java.util.Arrays;

public class W207State {
    private double longitudeDegree, longitudeMinute, latitudeDegree, latitudeMinute;
    private int satellite, gpsState, totalMileage, battery, chargeCount, ctrlState;
    private boolean charging, sustained;
    private int[] errorCode = new int[9];

    public double getLongitudeDegree() { return longitudeDegree; }
    public void setLongitudeDegree(double v) { longitudeDegree = v; }
    public double getLongitudeMinute() { return longitudeMinute; }
    public void setLongitudeMinute(double v) { longitudeMinute = v; }
    public double getLatitudeDegree() { return latitudeDegree; }
    public void setLatitudeDegree(double v) { latitudeDegree = v; }
    public double getLatitudeMinute() { return latitudeMinute; }
    public void setLatitudeMinute(double v) { latitudeMinute = v; }
    public int getSatellite() { return satellite; }
    public void setSatellite(int v) { satellite = v; }
    public int getGpsState() { return gpsState; }
    public void setGpsState(int v) { gpsState = v; }
    public int getTotalMileage() { return totalMileage; }
    public void setTotalMileage(int v) { totalMileage = v; }
    public int getBattery() { return battery; }
    public void setBattery(int v) { battery = v; }
    public int getChargeCount() { return chargeCount; }
    public void setChargeCount(int v) { chargeCount = v; }
    /** 1 locked, 2 unlocked, 3 other. */
    public int getCtrlState() { return ctrlState; }
    public void setCtrlState(int v) { ctrlState = v; }
    public boolean isCharging() { return charging; }
    public void setCharging(boolean v) { charging = v; }
    public boolean isSustained() { return sustained; }
    public void setSustained(boolean v) { sustained = v; }
    public int[] getErrorCode() { return errorCode; }
    public void setErrorCode(int[] v) { errorCode = v; }

    @Override
    public String toString() {
        return "W207State{lon=" + longitudeDegree + "°" + longitudeMinute + "', lat=" + latitudeDegree + "°" + latitudeMinute
                + "', satellite=" + satellite + ", gpsState=" + gpsState + ", totalMileage=" + totalMileage + ", battery=" + battery
                + ", chargeCount=" + chargeCount + ", ctrlState=" + ctrlState + ", charging=" + charging + ", sustained=" + sustained
                + ", errorCode=" + Arrays.toString(errorCode) + "}";
    }
}
