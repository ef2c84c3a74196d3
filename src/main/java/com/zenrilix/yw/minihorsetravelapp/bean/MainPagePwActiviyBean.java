/*
 * Holds a reply with one DataBean of three Strings (GUID, ActivityUrl, PopupPictureUrl) plus an
 * untyped Data1, returnCode and returnMsg. Members only store and return, so the URL strings
 * arrive unchecked: nothing here tests that they are non-null, non-empty or well formed before a
 * caller uses them.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class MainPagePwActiviyBean {

    private DataBean Data;
    /**
     * Data1 is an Object and may hold a value of any type, or null.
     */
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

        private String GUID;
        private String ActivityUrl;
        private String PopupPictureUrl;

        public String getActivityUrl() {
            return ActivityUrl;
        }

        public String getGUID() {
            return GUID;
        }

        public String getPopupPictureUrl() {
            return PopupPictureUrl;
        }

        public void setActivityUrl(String ActivityUrl) {
            this.ActivityUrl = ActivityUrl;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setPopupPictureUrl(String PopupPictureUrl) {
            this.PopupPictureUrl = PopupPictureUrl;
        }
    }
}
