/*
 * Holds a return code, a return message and a List of DataBean records, each a money record with
 * amount, type, pay type, order numbers, operator and time fields. Unlike the single-record beans
 * here, Data is a list, and getData hands back that same list object, so changes a caller makes to
 * it show up in the bean. Time fields are Strings and codes are ints, so parsing and interpreting
 * them falls to callers.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class TradeDetailsBean {

    private String returnCode;
    private String returnMsg;
    /**
     * This may be null when never set, and it may also be an empty list. Code that reads the first
     * entry must check for both.
     */
    private List<DataBean> Data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    /**
     * Returns the stored reference without copying, so adding or removing entries through the
     * result changes this bean's own list.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes the caller makes to that list are
     * seen here.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Each field of a record is independent. Nothing in code ties RecordAmount to RecordType or
     * RecordPayType, and any sign or unit of the amount comes from whatever filled it.
     */
    public static class DataBean {
        private String LastOperationTime;
        /**
         * LastOperator is Object while Operator is String, so copying or comparing one with the
         * other needs a type check.
         */
        private Object LastOperator;
        private String OperationTime;
        private String Operator;
        private String OrderNo;
        private String PayOrderNo;
        /**
         * This is a double, so sums of many amounts can pick up binary rounding error; for
         * example, 0.1 + 0.2 gives 0.30000000000000004. Summing through BigDecimal.valueOf keeps
         * such totals exact.
         */
        private double RecordAmount;
        private String RecordDescription;
        private String RecordGuid;
        /**
         * RecordID, RecordMark, RecordPayType and RecordType are ints, so a missing value and a
         * real 0 look the same.
         */
        private int RecordID;
        private int RecordMark;
        private int RecordPayType;
        private String RecordRemark;
        private int RecordType;
        private String RecordTypeName;
        private String UseDate;
        private String UseGuid;
        private String UserGuid;

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public Object getLastOperator() {
            return LastOperator;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public String getOperator() {
            return Operator;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getPayOrderNo() {
            return PayOrderNo;
        }

        public double getRecordAmount() {
            return RecordAmount;
        }

        public String getRecordDescription() {
            return RecordDescription;
        }

        public String getRecordGuid() {
            return RecordGuid;
        }

        public int getRecordID() {
            return RecordID;
        }

        public int getRecordMark() {
            return RecordMark;
        }

        public int getRecordPayType() {
            return RecordPayType;
        }

        public String getRecordRemark() {
            return RecordRemark;
        }

        public int getRecordType() {
            return RecordType;
        }

        public String getRecordTypeName() {
            return RecordTypeName;
        }

        public String getUseDate() {
            return UseDate;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public String getUserGuid() {
            return UserGuid;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public void setLastOperator(Object LastOperator) {
            this.LastOperator = LastOperator;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setPayOrderNo(String PayOrderNo) {
            this.PayOrderNo = PayOrderNo;
        }

        public void setRecordAmount(double RecordAmount) {
            this.RecordAmount = RecordAmount;
        }

        public void setRecordDescription(String RecordDescription) {
            this.RecordDescription = RecordDescription;
        }

        public void setRecordGuid(String RecordGuid) {
            this.RecordGuid = RecordGuid;
        }

        public void setRecordID(int RecordID) {
            this.RecordID = RecordID;
        }

        public void setRecordMark(int RecordMark) {
            this.RecordMark = RecordMark;
        }

        public void setRecordPayType(int RecordPayType) {
            this.RecordPayType = RecordPayType;
        }

        public void setRecordRemark(String RecordRemark) {
            this.RecordRemark = RecordRemark;
        }

        public void setRecordType(int RecordType) {
            this.RecordType = RecordType;
        }

        public void setRecordTypeName(String RecordTypeName) {
            this.RecordTypeName = RecordTypeName;
        }

        public void setUseDate(String UseDate) {
            this.UseDate = UseDate;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }

        public void setUserGuid(String UserGuid) {
            this.UserGuid = UserGuid;
        }
    }
}
