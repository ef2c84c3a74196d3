/*
 * Holds a nested response. The outer bean has returnCode and returnMsg plus a WhoBean, and the
 * WhoBean holds a SessionKey string and a LoginUserBean with the account fields. Unlike the other
 * response beans here, it has no Data or Data1 field. Reaching a user field takes two steps,
 * getWho() then getLoginUser(), and either may return null, so each level must be checked. Every
 * accessor stores or returns its field unchanged.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class RegisterBean {

    /**
     * Who is null until setWho is called. Reading getWho().getSessionKey() without a check then
     * throws a NullPointerException.
     */
    private WhoBean Who;
    /**
     * returnCode is a String, so compare it with equals, not ==.
     */
    private String returnCode;
    private String returnMsg;

    public WhoBean getWho() {
        return Who;
    }

    public void setWho(WhoBean Who) {
        this.Who = Who;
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

    /**
     * Keeps the session key and the login user in one object, but setting one leaves the other as
     * it was, so both must be assigned for a complete record.
     */
    public static class WhoBean {

        private LoginUserBean LoginUser;
        /**
         * SessionKey is a plain String; no expiry, length or format is held or checked here.
         */
        private String SessionKey;

        public LoginUserBean getLoginUser() {
            return LoginUser;
        }

        public void setLoginUser(LoginUserBean LoginUser) {
            this.LoginUser = LoginUser;
        }

        public String getSessionKey() {
            return SessionKey;
        }

        public void setSessionKey(String SessionKey) {
            this.SessionKey = SessionKey;
        }

        /**
         * Four fields are int (UserID, UserState, UserCurrentBalance, UserDeposit) and default to
         * 0. The String and Object fields start as null.
         */
        public static class LoginUserBean {

            private String UserGuid;
            private int UserID;
            private String UserNo;
            private String UserPassword;
            /**
             * UserRealName and UserNickName, and later UserIDCard, UserRemark, UserPayPassword and
             * UserIP, are Object, so read them with a type check rather than a direct cast to
             * String.
             */
            private Object UserRealName;
            private Object UserNickName;
            /**
             * UserState is a bare int with no named constants in this class, so the meaning of
             * each value is defined elsewhere.
             */
            private int UserState;
            /**
             * UserCurrentBalance and UserDeposit are ints, so they hold whole numbers only. A
             * value such as 2.5 cannot be stored without first being rounded or truncated, and
             * both read 0 when never set.
             */
            private int UserCurrentBalance;
            private int UserDeposit;
            private Object UserIDCard;
            private Object UserRemark;
            private Object UserPayPassword;
            private Object UserIP;
            /**
             * UserPhone is a String kept as assigned, with no format check.
             */
            private String UserPhone;
            /**
             * UserProvince, UserCity, UserCounty, UserArea and UserAddress are independent Object
             * fields; nothing here joins them into one address or checks that they agree.
             */
            private Object UserProvince;
            private Object UserCity;
            private Object UserCounty;
            private Object UserArea;
            private Object UserAddress;
            /**
             * OperationTime and LastOperationTime are Strings, not date types, so any comparison
             * needs parsing first.
             */
            private String OperationTime;
            /**
             * Operator is a String while LastOperator is an Object, so code that handles both must
             * treat them differently.
             */
            private String Operator;
            private String LastOperationTime;
            private Object LastOperator;

            public String getUserGuid() {
                return UserGuid;
            }

            public void setUserGuid(String UserGuid) {
                this.UserGuid = UserGuid;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public String getUserNo() {
                return UserNo;
            }

            public void setUserNo(String UserNo) {
                this.UserNo = UserNo;
            }

            public String getUserPassword() {
                return UserPassword;
            }

            public void setUserPassword(String UserPassword) {
                this.UserPassword = UserPassword;
            }

            public Object getUserRealName() {
                return UserRealName;
            }

            public void setUserRealName(Object UserRealName) {
                this.UserRealName = UserRealName;
            }

            public Object getUserNickName() {
                return UserNickName;
            }

            public void setUserNickName(Object UserNickName) {
                this.UserNickName = UserNickName;
            }

            public int getUserState() {
                return UserState;
            }

            public void setUserState(int UserState) {
                this.UserState = UserState;
            }

            public int getUserCurrentBalance() {
                return UserCurrentBalance;
            }

            public void setUserCurrentBalance(int UserCurrentBalance) {
                this.UserCurrentBalance = UserCurrentBalance;
            }

            public int getUserDeposit() {
                return UserDeposit;
            }

            public void setUserDeposit(int UserDeposit) {
                this.UserDeposit = UserDeposit;
            }

            public Object getUserIDCard() {
                return UserIDCard;
            }

            public void setUserIDCard(Object UserIDCard) {
                this.UserIDCard = UserIDCard;
            }

            public Object getUserRemark() {
                return UserRemark;
            }

            public void setUserRemark(Object UserRemark) {
                this.UserRemark = UserRemark;
            }

            public Object getUserPayPassword() {
                return UserPayPassword;
            }

            public void setUserPayPassword(Object UserPayPassword) {
                this.UserPayPassword = UserPayPassword;
            }

            public Object getUserIP() {
                return UserIP;
            }

            public void setUserIP(Object UserIP) {
                this.UserIP = UserIP;
            }

            public String getUserPhone() {
                return UserPhone;
            }

            public void setUserPhone(String UserPhone) {
                this.UserPhone = UserPhone;
            }

            public Object getUserProvince() {
                return UserProvince;
            }

            public void setUserProvince(Object UserProvince) {
                this.UserProvince = UserProvince;
            }

            public Object getUserCity() {
                return UserCity;
            }

            public void setUserCity(Object UserCity) {
                this.UserCity = UserCity;
            }

            public Object getUserCounty() {
                return UserCounty;
            }

            public void setUserCounty(Object UserCounty) {
                this.UserCounty = UserCounty;
            }

            public Object getUserArea() {
                return UserArea;
            }

            public void setUserArea(Object UserArea) {
                this.UserArea = UserArea;
            }

            public Object getUserAddress() {
                return UserAddress;
            }

            public void setUserAddress(Object UserAddress) {
                this.UserAddress = UserAddress;
            }

            public String getOperationTime() {
                return OperationTime;
            }

            public void setOperationTime(String OperationTime) {
                this.OperationTime = OperationTime;
            }

            public String getOperator() {
                return Operator;
            }

            public void setOperator(String Operator) {
                this.Operator = Operator;
            }

            public String getLastOperationTime() {
                return LastOperationTime;
            }

            public void setLastOperationTime(String LastOperationTime) {
                this.LastOperationTime = LastOperationTime;
            }

            public Object getLastOperator() {
                return LastOperator;
            }

            public void setLastOperator(Object LastOperator) {
                this.LastOperator = LastOperator;
            }
        }
    }
}
