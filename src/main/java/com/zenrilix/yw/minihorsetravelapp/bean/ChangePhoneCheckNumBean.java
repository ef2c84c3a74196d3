/*
 * Holds a returnCode and returnMsg string pair plus two untyped payload slots, Data and Data1.
 * Both are declared Object, so they accept any value; callers must check the runtime type with
 * instanceof before casting, and each getter returns null until its setter runs.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class ChangePhoneCheckNumBean {

    private Object Data;
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    public Object getData() {
        return Data;
    }

    public Object getData1() {
        return Data1;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

    public void setData1(Object Data1) {
        this.Data1 = Data1;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
