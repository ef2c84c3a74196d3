/*
 * Holds a response whose Data is a DataBean with a single int ReservationTime, next to returnCode,
 * returnMsg and Data1, all with plain accessors.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class BookBicycleBean {

    private DataBean Data;
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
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

    public static class DataBean {

        /**
         * As a primitive int, ReservationTime reads 0 both when the server sends 0 and when the
         * value is missing, so the two cases cannot be told apart here.
         */
        private int ReservationTime;

        public int getReservationTime() {
            return ReservationTime;
        }

        public void setReservationTime(int ReservationTime) {
            this.ReservationTime = ReservationTime;
        }
    }
}
