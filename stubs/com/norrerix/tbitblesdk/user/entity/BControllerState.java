// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): a lock controller's state, decoded from its 19 raw bytes.
package com.norrerix.tbitblesdk.user.entity;

public class BControllerState {
    private Byte[] rawData = new Byte[0];
    private final int[] status2 = new int[8];
    private final int[] status3 = new int[8];
    private final int[] status4 = new int[8];
    private int movingEi, chargeCount, voltage, humidity, totalMillage, singleMillage, extVoltage;

    public Byte[] getRawData() { return rawData; }
    public void setRawData(Byte[] rawData) { this.rawData = rawData; }
    public int[] getStatus2() { return status2; }
    public int[] getStatus3() { return status3; }
    public int[] getStatus4() { return status4; }
    public int getMovingEi() { return movingEi; }
    public void setMovingEi(int movingEi) { this.movingEi = movingEi; }
    public int getChargeCount() { return chargeCount; }
    public void setChargeCount(int chargeCount) { this.chargeCount = chargeCount; }
    public int getVoltage() { return voltage; }
    public void setVoltage(int voltage) { this.voltage = voltage; }
    public int getHumidity() { return humidity; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    public int getTotalMillage() { return totalMillage; }
    public void setTotalMillage(int totalMillage) { this.totalMillage = totalMillage; }
    public int getSingleMillage() { return singleMillage; }
    public void setSingleMillage(int singleMillage) { this.singleMillage = singleMillage; }
    public int getExtVoltage() { return extVoltage; }
    public void setExtVoltage(int extVoltage) { this.extVoltage = extVoltage; }
}
