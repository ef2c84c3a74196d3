/*
 * Holds three strings, returnCode, returnMonery and returnMsg, with no nested payload.
 * returnMonery stays null until set, and any arithmetic on it needs parsing first.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class GetRedPacketNumBean {

    private String returnCode;
    private String returnMonery;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMonery() {
        return returnMonery;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMonery(String returnMonery) {
        this.returnMonery = returnMonery;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
