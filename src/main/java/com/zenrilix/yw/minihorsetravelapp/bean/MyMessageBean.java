/*
 * Holds a response made of a returnCode string, a returnMsg string, an untyped Data1 value and a
 * list of DataBean entries, each entry a flat set of text, number and Object fields. Values go in
 * only through setters and come out only through getters. Nothing is checked, converted or derived
 * in between, so a later reader gets exactly what a caller or mapper assigned.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class MyMessageBean {

    /**
     * Typed as Object, so a reader must check the runtime type before casting; it is null until
     * set.
     */
    private Object Data1;
    private String returnCode;
    private String returnMsg;

    /**
     * setData keeps the list reference it is given and getData returns that same reference, so a
     * change made through either is seen by every holder of this bean. It is null if never set,
     * which is not the same as an empty list.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public Object getData1() {
        return Data1;
    }

    public void setData1(Object Data1) {
        this.Data1 = Data1;
    }

    /**
     * returnCode is a String, so compare it with equals rather than ==.
     */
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
     * One entry of the Data list. ID is the only primitive field, so it reads 0 when never set,
     * while every other field starts as null.
     */
    public static class DataBean {
        private int ID;
        private String Guid;
        private String Title;
        private String Content;
        private String ContentType;
        /**
         * PushTo and the three Temp fields are Object, so their type is fixed only by what was
         * assigned; check before casting.
         */
        private Object PushTo;
        private String Alert;
        private String PushTime;
        private String InsertUser;
        private Object Temp1;
        private Object Temp2;
        private Object Temp3;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getGuid() {
            return Guid;
        }

        public void setGuid(String Guid) {
            this.Guid = Guid;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String ContentType) {
            this.ContentType = ContentType;
        }

        public Object getPushTo() {
            return PushTo;
        }

        public void setPushTo(Object PushTo) {
            this.PushTo = PushTo;
        }

        public String getAlert() {
            return Alert;
        }

        public void setAlert(String Alert) {
            this.Alert = Alert;
        }

        public String getPushTime() {
            return PushTime;
        }

        public void setPushTime(String PushTime) {
            this.PushTime = PushTime;
        }

        public String getInsertUser() {
            return InsertUser;
        }

        public void setInsertUser(String InsertUser) {
            this.InsertUser = InsertUser;
        }

        public Object getTemp1() {
            return Temp1;
        }

        public void setTemp1(Object Temp1) {
            this.Temp1 = Temp1;
        }

        public Object getTemp2() {
            return Temp2;
        }

        public void setTemp2(Object Temp2) {
            this.Temp2 = Temp2;
        }

        public Object getTemp3() {
            return Temp3;
        }

        public void setTemp3(Object Temp3) {
            this.Temp3 = Temp3;
        }
    }
}
