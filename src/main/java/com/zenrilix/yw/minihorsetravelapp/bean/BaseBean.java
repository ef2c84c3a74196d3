/*
 * Describes the generic response shape with returnCode, returnMsg and untyped Data and Data1. The
 * other beans repeat these same fields with a typed Data instead of extending this class.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class BaseBean {

    /**
     * Data is an Object here, so reading a payload from it requires a type check and a cast.
     */
    private Object Data;
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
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
