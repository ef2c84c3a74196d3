/*
 * Holds status strings, an Object Data1 slot and a Data entry with a single CenterCoordinate
 * string.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class GetCoornidateCenter {

    private DataBean Data;
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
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

    public void setData(DataBean Data) {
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

    public static class DataBean {

        /**
         * Stored as one raw string and never split or parsed here, so a caller needing numeric
         * values must parse it and handle null. getData itself returns null until setData runs, so
         * chained calls such as getData().getCenterCoordinate() need a null check at each level.
         */
        private String CenterCoordinate;

        public String getCenterCoordinate() {
            return CenterCoordinate;
        }

        public void setCenterCoordinate(String CenterCoordinate) {
            this.CenterCoordinate = CenterCoordinate;
        }
    }
}
