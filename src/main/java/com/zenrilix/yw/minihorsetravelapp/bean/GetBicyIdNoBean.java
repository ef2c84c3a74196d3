/*
 * Holds three strings, BluetoothNo, GenKey and returnCode, with getters and setters. Unlike the
 * other status beans it has no returnMsg field, so there is no message text to read.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class GetBicyIdNoBean {
    private String BluetoothNo;
    private String GenKey;
    private String returnCode;

    public String getBluetoothNo() {
        return BluetoothNo;
    }

    public String getGenKey() {
        return GenKey;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setBluetoothNo(String BluetoothNo) {
        this.BluetoothNo = BluetoothNo;
    }

    public void setGenKey(String GenKey) {
        this.GenKey = GenKey;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
