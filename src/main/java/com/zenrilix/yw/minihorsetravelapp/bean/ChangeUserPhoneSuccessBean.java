/*
 * Same shape as ChangePhoneCheckNumBean: two status strings and two Object payloads with plain
 * getters and setters and no validation. A caller reading Data or Data1 must test for null and for
 * the expected type before casting.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class ChangeUserPhoneSuccessBean {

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
