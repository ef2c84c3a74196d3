/*
 * Carries one DataBean describing a picture record, beside returnCode, returnMsg and an untyped
 * Data1, through plain getters and setters with no logic.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class PointPictureBean {

    /**
     * Data is one object, not a list, and stays null until setData is called.
     */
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

    /**
     * PictureID is the only int and reads 0 when unset; the other fields start as null.
     */
    public static class DataBean {

        private String PictureGuid;
        private int PictureID;
        /**
         * PropertyGuid is typed Object here, while ParkPointBean.DataBean holds a String
         * PropertyGuid. Matching a picture to a park point therefore needs a type check or
         * toString before an equals comparison.
         */
        private Object PropertyGuid;
        /**
         * PicturePath is kept exactly as assigned; nothing here joins it to a base location or
         * checks its form.
         */
        private String PicturePath;
        /**
         * OperationTime and LastOperationTime are Strings, so ordering them needs parsing;
         * comparing them as text works only if both share one fixed format.
         */
        private String OperationTime;
        /**
         * Operator and LastOperator are Object, so their type depends on what was assigned.
         */
        private Object Operator;
        private String LastOperationTime;
        private Object LastOperator;

        public String getPictureGuid() {
            return PictureGuid;
        }

        public void setPictureGuid(String PictureGuid) {
            this.PictureGuid = PictureGuid;
        }

        public int getPictureID() {
            return PictureID;
        }

        public void setPictureID(int PictureID) {
            this.PictureID = PictureID;
        }

        public Object getPropertyGuid() {
            return PropertyGuid;
        }

        public void setPropertyGuid(Object PropertyGuid) {
            this.PropertyGuid = PropertyGuid;
        }

        public String getPicturePath() {
            return PicturePath;
        }

        public void setPicturePath(String PicturePath) {
            this.PicturePath = PicturePath;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public Object getOperator() {
            return Operator;
        }

        public void setOperator(Object Operator) {
            this.Operator = Operator;
        }

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public Object getLastOperator() {
            return LastOperator;
        }

        public void setLastOperator(Object LastOperator) {
            this.LastOperator = LastOperator;
        }
    }
}
