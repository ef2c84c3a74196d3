/*
 * Holds status strings, an Object Data1 slot and a list of coupon records. Each record stores a
 * guid, a title, an amount and two times as text, an int ExpiredFlag, and a boolean isPick that
 * only its own setter changes. Nothing here filters expired records or limits picking to one
 * entry. Because getData returns the stored list reference, calling setPick on an element taken
 * from it changes that element in place.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class CouponsBean {

    private Object Data1;
    private String returnCode;
    private String returnMsg;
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

        private String UserRideTicketGuid;
        private String UserRideTicketTitle;
        /**
         * The amount is text, not a number. Summing or comparing amounts needs parsing first,
         * which fails on null or non-numeric values.
         */
        private String UserRideTicketAmount;
        private String EffectiveTime;
        private int ExpiredFlag;
        private String OperationTime;
        /**
         * Starts false on a new record, as Java defaults boolean fields. Only setPick writes it,
         * and nothing ties it to ExpiredFlag.
         */
        private boolean isPick;

        public String getEffectiveTime() {
            return EffectiveTime;
        }

        public int getExpiredFlag() {
            return ExpiredFlag;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public String getUserRideTicketAmount() {
            return UserRideTicketAmount;
        }

        public String getUserRideTicketGuid() {
            return UserRideTicketGuid;
        }

        public String getUserRideTicketTitle() {
            return UserRideTicketTitle;
        }

        public boolean isPick() {
            return isPick;
        }

        public void setEffectiveTime(String EffectiveTime) {
            this.EffectiveTime = EffectiveTime;
        }

        public void setExpiredFlag(int ExpiredFlag) {
            this.ExpiredFlag = ExpiredFlag;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public void setPick(boolean pick) {
            isPick = pick;
        }

        public void setUserRideTicketAmount(String UserRideTicketAmount) {
            this.UserRideTicketAmount = UserRideTicketAmount;
        }

        public void setUserRideTicketGuid(String UserRideTicketGuid) {
            this.UserRideTicketGuid = UserRideTicketGuid;
        }

        public void setUserRideTicketTitle(String UserRideTicketTitle) {
            this.UserRideTicketTitle = UserRideTicketTitle;
        }
    }
}
