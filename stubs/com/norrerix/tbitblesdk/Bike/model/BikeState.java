// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): the lock's state as the SDK reports it.
package com.norrerix.tbitblesdk.Bike.model;

import com.norrerix.tbitblesdk.user.entity.BControllerState;

import java.util.Arrays;

public class BikeState {
    private Byte[] rawData = new Byte[0];
    private double[] location = {0, 0};
    private int[] signal = {0, 0, 0};
    private int[] systemState = new int[8];
    private int[] baseStation = {0, 0, 0, 0};
    private int gpsState;
    private float battery;
    private final BControllerState controllerState = new BControllerState();

    public Byte[] getRawData() { return rawData; }
    public void setRawData(Byte[] rawData) { this.rawData = rawData; }
    /** {longitude, latitude} in degrees. */
    public double[] getLocation() { return location; }
    public void setLocation(double[] location) { this.location = location; }
    /** {GSM level, GPS satellites, system state byte}. */
    public int[] getSignal() { return signal; }
    public void setSignal(int[] signal) { this.signal = signal; }
    /** Bits 0-7: 0-1 control state (01 locked, 00 unlocked), 2 charging, 7 kickstand down. */
    public int[] getSystemState() { return systemState; }
    public void setSystemState(int[] systemState) { this.systemState = systemState; }
    public int[] getBaseStation() { return baseStation; }
    public void setBaseStation(int[] baseStation) { this.baseStation = baseStation; }
    public int getGpsState() { return gpsState; }
    public void setGpsState(int gpsState) { this.gpsState = gpsState; }
    /** Battery voltage in volts. */
    public float getBattery() { return battery; }
    public void setBattery(float battery) { this.battery = battery; }
    public BControllerState getControllerState() { return controllerState; }

    @Override
    public String toString() {
        return "BikeState{location=" + Arrays.toString(location) + ", signal=" + Arrays.toString(signal)
                + ", systemState=" + Arrays.toString(systemState) + ", gpsState=" + gpsState + ", battery=" + battery + "}";
    }
}
