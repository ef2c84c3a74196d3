/*
 * Holds a response whose Data is a single DataBean carrying one Notice string, next to returnCode,
 * returnMsg and an untyped Data1, all with plain accessors.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class AppChangeNoticeBean {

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

        private String Notice;

        /**
         * Reading getData().getNotice() needs a null check on getData() first, since Data stays
         * null until it is set.
         */
        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }
    }
}
