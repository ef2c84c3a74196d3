/*
 * Holds a return code, a return message and one nested DataBean record. Each field is reached only
 * through its getter and setter pair, which store and return values as given, with no checks or
 * conversion.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class StationInfoBean {

    /**
     * The field is named Data with a capital letter while its accessors are getData and setData,
     * so anything that matches by field name sees Data and anything that matches by property name
     * sees data.
     */
    private DataBean Data;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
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

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Holds address text, a distance and two counts. The int and double fields read 0 until set,
     * so a 0 cannot be told apart from a value that was never filled in.
     */
    public static class DataBean {

        private String Adress;
        private Object ContentTitle;
        private int Empty;
        private int GoCount;
        private double JuLi;

        public String getAdress() {
            return Adress;
        }

        public Object getContentTitle() {
            return ContentTitle;
        }

        public int getEmpty() {
            return Empty;
        }

        public int getGoCount() {
            return GoCount;
        }

        public double getJuLi() {
            return JuLi;
        }

        public void setAdress(String Adress) {
            this.Adress = Adress;
        }

        public void setContentTitle(Object ContentTitle) {
            this.ContentTitle = ContentTitle;
        }

        public void setEmpty(int Empty) {
            this.Empty = Empty;
        }

        public void setGoCount(int GoCount) {
            this.GoCount = GoCount;
        }

        public void setJuLi(double JuLi) {
            this.JuLi = JuLi;
        }
    }
}
