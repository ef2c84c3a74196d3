/*
 * Holds a return code, a return message, an untyped Data1 slot and one nested DataBean of wallet
 * figures and flags. The balances, deposit, refund status and unpaid flag are Strings, while the
 * card, first-change and transfer flags are ints. Callers must parse the strings before doing
 * arithmetic, and an unset int reads as 0.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class WalletIndexBean {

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
         * IsExistUnpaid is a String rather than a number or boolean, so testing it means a string
         * compare with equals, with null handled first.
         */
        private String IsExistUnpaid;
        private int IsFirstChange;
        private int existCard;
        private int TransferState;
        private String RefundStatus;
        /**
         * These amounts are text. new BigDecimal(text) parses them exactly while
         * Double.parseDouble may lose precision, and both throw NumberFormatException on empty or
         * non-numeric input.
         */
        private String UserCurrentBalance;
        private String UserDeposit;
        private String UserVirtualBalance;
        private String TotalBalance;//总余额

        public int getExistCard() {
            return existCard;
        }

        public String getIsExistUnpaid() {
            return IsExistUnpaid;
        }

        public int getIsFirstChange() {
            return IsFirstChange;
        }

        public String getRefundStatus() {
            return RefundStatus;
        }

        public String getTotalBalance() {
            return TotalBalance;
        }

        /**
         * This setter, like several others here, assigns without this because its lowercase
         * parameter does not hide the capitalised field. Renaming the parameter to TotalBalance
         * would make the line assign the parameter to itself.
         */
        public void setTotalBalance(String totalBalance) {
            TotalBalance = totalBalance;
        }

        public int getTransferState() {
            return TransferState;
        }

        public String getUserCurrentBalance() {
            return UserCurrentBalance;
        }

        public String getUserDeposit() {
            return UserDeposit;
        }

        public String getUserVirtualBalance() {
            return UserVirtualBalance;
        }

        public void setExistCard(int existCard) {
            this.existCard = existCard;
        }

        public void setIsExistUnpaid(String isExistUnpaid) {
            IsExistUnpaid = isExistUnpaid;
        }

        public void setIsFirstChange(int isFirstChange) {
            IsFirstChange = isFirstChange;
        }

        public void setRefundStatus(String refundStatus) {
            RefundStatus = refundStatus;
        }

        public void setTransferState(int transferState) {
            TransferState = transferState;
        }

        public void setUserCurrentBalance(String UserCurrentBalance) {
            this.UserCurrentBalance = UserCurrentBalance;
        }

        public void setUserDeposit(String UserDeposit) {
            this.UserDeposit = UserDeposit;
        }

        public void setUserVirtualBalance(String UserVirtualBalance) {
            this.UserVirtualBalance = UserVirtualBalance;
        }
    }
}
