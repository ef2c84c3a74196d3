/*
 * Holds a reply in a different envelope from the sibling beans: code, msg and result take the
 * place of returnCode, returnMsg and Data, with an untyped resultMap beside them. The nested
 * ResultBean is a flat record of four Strings and one int count, and every member only stores or
 * returns a value.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class MakeCouponsBean {

    private String code;
    private String msg;
    private ResultBean result;
    /**
     * resultMap is declared Object and has no fixed type here, so check it with instanceof before
     * casting.
     */
    private Object resultMap;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public Object getResultMap() {
        return resultMap;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setResultMap(Object resultMap) {
        this.resultMap = resultMap;
    }

    public static class ResultBean {

        private String ServerIP;
        /**
         * RideTicketCount is a primitive int, so a missing count reads as 0 and cannot be told
         * apart from an actual zero.
         */
        private int RideTicketCount;
        private String Title;
        private String Content;
        private String Picture;

        public String getContent() {
            return Content;
        }

        public String getPicture() {
            return Picture;
        }

        public int getRideTicketCount() {
            return RideTicketCount;
        }

        public String getServerIP() {
            return ServerIP;
        }

        public String getTitle() {
            return Title;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public void setRideTicketCount(int RideTicketCount) {
            this.RideTicketCount = RideTicketCount;
        }

        public void setServerIP(String ServerIP) {
            this.ServerIP = ServerIP;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
