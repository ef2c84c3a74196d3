/*
 * Carries a reply holding an Alipay order string in Data beside returnCode and returnMsg; it has
 * plain getters and setters and no checks.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply with the Alipay order string in Data.
 */
public class ALiPayBean {

    private String Data;
    private String returnCode;
    private String returnMsg;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
