/*
 * Holds a return code, a return message, an untyped Data1 slot and a single nested DataBean with
 * an activity link, a picture link, an id and two title strings. Data is one record rather than a
 * list, so an instance carries at most one activity.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class TopActivitiesViewBean {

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
         * The URL fields are plain Strings with no format check, so code that loads ActivityUrl or
         * PictureUrl must handle null, empty or malformed text itself.
         */
        private String ActivityUrl;
        /**
         * GUID is all capitals, so its accessors are getGUID and setGUID rather than getGuid.
         * Because its first two letters are uppercase, the JavaBeans decapitalize rule leaves its
         * property name as GUID.
         */
        private String GUID;
        private String HighlightTitle;
        private String PictureUrl;
        private String Title;

        public String getActivityUrl() {
            return ActivityUrl;
        }

        public String getGUID() {
            return GUID;
        }

        public String getHighlightTitle() {
            return HighlightTitle;
        }

        public String getPictureUrl() {
            return PictureUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setActivityUrl(String ActivityUrl) {
            this.ActivityUrl = ActivityUrl;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setHighlightTitle(String HighlightTitle) {
            this.HighlightTitle = HighlightTitle;
        }

        public void setPictureUrl(String PictureUrl) {
            this.PictureUrl = PictureUrl;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
