/*
 * Holds one server response whose Data is a list of DataBean entries, alongside returnCode,
 * returnMsg and an untyped Data1. Every field has a bare getter and setter with no validation or
 * copying. The list returned by getData is therefore the same object that was stored, and it is
 * null until something sets it.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class ActivitiesListBean {

    /**
     * Data1 is typed as Object, so its runtime class depends on whatever fills it. Callers must
     * check its type before casting.
     */
    private Object Data1;
    private String returnCode;
    private String returnMsg;
    /**
     * An unset list reads as null, which is a different state from an empty list. Code that
     * iterates over getData() needs to handle both.
     */
    private List<DataBean> Data;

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

    /**
     * Returns the stored reference itself, so changes made to the returned list are visible to
     * every holder of this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Describes one entry of the list. All of its text values, including the URLs and the times,
     * are kept exactly as received, without parsing or checking.
     */
    public static class DataBean {

        /**
         * The picture and page URLs are plain Strings that are not checked for format, so a
         * malformed or null value reaches whoever loads it.
         */
        private String ActivityPictureUrl;
        private String ActivityUrl;
        private String AreaGuid;
        private String BroadcastOwner;
        /**
         * EndTime and StartTime are Strings. Nothing here checks that StartTime comes before
         * EndTime, and comparing them is left to callers.
         */
        private String EndTime;
        private String GUID;
        /**
         * ID is a primitive int, so a missing value reads as 0 rather than null, unlike the String
         * fields around it.
         */
        private int ID;
        private String LastOperationTime;
        private String LastOperator;
        private String OperationTime;
        private String Operator;
        private String PopupPictureUrl;
        private String Remark;
        private String StartTime;
        private String Title;

        public String getActivityPictureUrl() {
            return ActivityPictureUrl;
        }

        public void setActivityPictureUrl(String ActivityPictureUrl) {
            this.ActivityPictureUrl = ActivityPictureUrl;
        }

        public String getActivityUrl() {
            return ActivityUrl;
        }

        public void setActivityUrl(String ActivityUrl) {
            this.ActivityUrl = ActivityUrl;
        }

        public String getAreaGuid() {
            return AreaGuid;
        }

        public void setAreaGuid(String AreaGuid) {
            this.AreaGuid = AreaGuid;
        }

        public String getBroadcastOwner() {
            return BroadcastOwner;
        }

        public void setBroadcastOwner(String BroadcastOwner) {
            this.BroadcastOwner = BroadcastOwner;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getGUID() {
            return GUID;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public String getLastOperator() {
            return LastOperator;
        }

        public void setLastOperator(String LastOperator) {
            this.LastOperator = LastOperator;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public String getOperator() {
            return Operator;
        }

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public String getPopupPictureUrl() {
            return PopupPictureUrl;
        }

        public void setPopupPictureUrl(String PopupPictureUrl) {
            this.PopupPictureUrl = PopupPictureUrl;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
