/*
 * Holds a reply whose Data is a list of DataBean records, one per entry, next to returnCode,
 * returnMsg and an untyped Data1. setData stores the given list reference without copying it, and
 * getData returns that same reference, so a caller that edits the returned list changes this
 * bean's list too.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class JourneyDetailsBean {

    /**
     * Data1 is declared Object, so it can hold a value of any type or null; read it through
     * instanceof and a cast.
     */
    private Object Data1;
    private String returnCode;
    private String returnMsg;
    /**
     * Unlike the single-object Data of the sibling replies, Data here is a List; it stays null
     * until set, which is not the same as an empty list.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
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

    public void setData(List<DataBean> Data) {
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
         * QKM is a double, while Pay and QTime are Strings, so Pay stays text and must be parsed
         * before any arithmetic.
         */
        private double QKM;
        private String Pay;
        private String QTime;
        private String BicycleNo;
        private String UseGuid;
        /**
         * QTotalTime, IsRuZhuang and IsEnd are primitive ints that read as 0 when never set.
         */
        private int QTotalTime;
        private int IsRuZhuang;
        private int IsEnd;
        private String OrderNo;

        public String getBicycleNo() {
            return BicycleNo;
        }

        public int getIsEnd() {
            return IsEnd;
        }

        public int getIsRuZhuang() {
            return IsRuZhuang;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getPay() {
            return Pay;
        }

        public double getQKM() {
            return QKM;
        }

        public String getQTime() {
            return QTime;
        }

        public int getQTotalTime() {
            return QTotalTime;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public void setIsEnd(int IsEnd) {
            this.IsEnd = IsEnd;
        }

        public void setIsRuZhuang(int IsRuZhuang) {
            this.IsRuZhuang = IsRuZhuang;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setPay(String Pay) {
            this.Pay = Pay;
        }

        public void setQKM(double QKM) {
            this.QKM = QKM;
        }

        public void setQTime(String QTime) {
            this.QTime = QTime;
        }

        public void setQTotalTime(int QTotalTime) {
            this.QTotalTime = QTotalTime;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }
    }
}
