/*
 * Carries one DataBean of four strings (Url, Title, Content, Img) beside returnCode, returnMsg and
 * an untyped Data1, through plain accessors with no checks.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class ShareBean {

    /**
     * Data stays null until set, so check it before reading the four fields inside.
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

    public static class DataBean {

        /**
         * All four fields are Strings stored exactly as given; Url and Img are not validated or
         * encoded here, and any of the four may be null.
         */
        private String Url;
        private String Title;
        private String Content;
        private String Img;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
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

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }
    }
}
