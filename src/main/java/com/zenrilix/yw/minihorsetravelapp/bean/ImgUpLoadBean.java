/*
 * Holds an upload response: a String Data, an untyped Data1, a return code and a message, all
 * stored and returned without checks.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class ImgUpLoadBean {

    /**
     * Plain text here, unlike GetRunInfoBean, where Data is a nested object; null until set.
     */
    private String Data;
    /**
     * Typed Object, so it is returned exactly as set and needs a type check before casting.
     */
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public Object getData1() {
        return Data1;
    }

    public void setData1(Object Data1) {
        this.Data1 = Data1;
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
