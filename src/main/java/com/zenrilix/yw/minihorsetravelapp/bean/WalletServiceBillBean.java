/*
 * Holds a return code, a return message and one nested DataBean with two text fields, balanceInfo
 * and totalAccountInfo; getters and setters pass them through unchanged.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class WalletServiceBillBean {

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

    public static class DataBean {

        /**
         * Both fields are Strings stored as given, so any number inside them must be parsed by the
         * caller, and either may be null if never set.
         */
        private String balanceInfo;
        private String totalAccountInfo;

        public String getBalanceInfo() {
            return balanceInfo;
        }

        public String getTotalAccountInfo() {
            return totalAccountInfo;
        }

        public void setBalanceInfo(String balanceInfo) {
            this.balanceInfo = balanceInfo;
        }

        public void setTotalAccountInfo(String totalAccountInfo) {
            this.totalAccountInfo = totalAccountInfo;
        }
    }
}
