/*
 * Holds status strings, an Object Data1 slot and a List of Strings in Data. getData returns the
 * stored list itself, so mutating it changes the bean, and it returns null until setData runs. No
 * entry is parsed or checked here.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class DianZiWeiLan {

    private Object Data1;
    private String returnCode;
    private String returnMsg;
    private List<String> Data;

    public List<String> getData() {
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

    public void setData(List<String> Data) {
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
