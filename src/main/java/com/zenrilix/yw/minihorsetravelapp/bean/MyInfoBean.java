/*
 * Holds an account-summary reply made of returnCode, returnMsg, an untyped Data1 and a DataBean
 * whose fields are mostly Strings. Every member only stores or returns its field: nothing converts
 * the String totals to numbers or checks them, and a null Data leaves every summary value
 * unreachable.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;

/**
 * Declares java.io.Serializable without a serialVersionUID, so the JVM derives one from the class
 * shape, and any change to this class's fields or methods changes that id.
 */
public class MyInfoBean implements Serializable {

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

    /**
     * DataBean mixes 10 String fields and 4 int fields. Totals held as text need parsing before
     * arithmetic: Double.parseDouble on such a field throws NumberFormatException for non-numeric
     * text and NullPointerException for null.
     */
    public static class DataBean {

        private String UserNickName;
        private String UserPhone;
        /**
         * UserCashBalance and UserTotalBalance are Strings here, whereas LoginUserBean keeps
         * UserCurrentBalance as a double; nothing relates the three.
         */
        private String UserCashBalance;
        private String UserTotalBalance;
        /**
         * TotalGetMoney and TotalKM are Strings here but int and double in LoginUserBean, so
         * moving values between the classes takes a parse one way and String.valueOf the other.
         */
        private String TotalGetMoney;
        private String TotalKM;
        private String ExpiringCount;
        /**
         * IsAuth and the two IsShow...Reddot fields are ints, not booleans; nothing here says
         * which values mean on, and an unset one reads as 0.
         */
        private int IsAuth;
        /**
         * CreditLine is an int both here and in LoginUserBean, so it passes between the two
         * classes without conversion.
         */
        private int CreditLine;
        private int IsShowUnreadMessagesReddot;
        private int IsShowRechargeActivitiesReddot;
        private String TotalInCount;
        private String Thrift;
        /**
         * InviteRewardStr is stored as one String; nothing here splits or formats it.
         */
        private String InviteRewardStr;

        public int getCreditLine() {
            return CreditLine;
        }

        public String getExpiringCount() {
            return ExpiringCount;
        }

        public String getInviteRewardStr() {
            return InviteRewardStr;
        }

        public int getIsAuth() {
            return IsAuth;
        }

        public int getIsShowRechargeActivitiesReddot() {
            return IsShowRechargeActivitiesReddot;
        }

        public int getIsShowUnreadMessagesReddot() {
            return IsShowUnreadMessagesReddot;
        }

        public String getThrift() {
            return Thrift;
        }

        public String getTotalGetMoney() {
            return TotalGetMoney;
        }

        public String getTotalInCount() {
            return TotalInCount;
        }

        public String getTotalKM() {
            return TotalKM;
        }

        public String getUserCashBalance() {
            return UserCashBalance;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public String getUserTotalBalance() {
            return UserTotalBalance;
        }

        public void setCreditLine(int CreditLine) {
            this.CreditLine = CreditLine;
        }

        public void setExpiringCount(String ExpiringCount) {
            this.ExpiringCount = ExpiringCount;
        }

        public void setInviteRewardStr(String InviteRewardStr) {
            this.InviteRewardStr = InviteRewardStr;
        }

        public void setIsAuth(int IsAuth) {
            this.IsAuth = IsAuth;
        }

        public void setIsShowRechargeActivitiesReddot(int IsShowRechargeActivitiesReddot) {
            this.IsShowRechargeActivitiesReddot = IsShowRechargeActivitiesReddot;
        }

        public void setIsShowUnreadMessagesReddot(int IsShowUnreadMessagesReddot) {
            this.IsShowUnreadMessagesReddot = IsShowUnreadMessagesReddot;
        }

        public void setThrift(String Thrift) {
            this.Thrift = Thrift;
        }

        public void setTotalGetMoney(String TotalGetMoney) {
            this.TotalGetMoney = TotalGetMoney;
        }

        public void setTotalInCount(String TotalInCount) {
            this.TotalInCount = TotalInCount;
        }

        public void setTotalKM(String TotalKM) {
            this.TotalKM = TotalKM;
        }

        public void setUserCashBalance(String UserCashBalance) {
            this.UserCashBalance = UserCashBalance;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public void setUserTotalBalance(String UserTotalBalance) {
            this.UserTotalBalance = UserTotalBalance;
        }
    }
}
