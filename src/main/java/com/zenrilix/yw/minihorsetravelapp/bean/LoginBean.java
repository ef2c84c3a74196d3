/*
 * Models a login reply in three nested levels. LoginBean carries returnCode, returnMsg and a
 * WhoBean; WhoBean carries VerifyState, SessionKey and a LoginUserBean; LoginUserBean is a flat
 * record of user values. Reading a user field takes getWho().getLoginUser().getX(), and either
 * link can be null because references start as null and setters accept null, so check both links
 * first. No member computes, validates or copies anything: setters store and getters return the
 * stored reference or primitive.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class LoginBean {

    /**
     * Who is the only link to the session and user data; when it is null, neither SessionKey nor
     * any user field can be reached.
     */
    private WhoBean Who;
    /**
     * returnCode is text, so test it with equals; == compares references and can be false for
     * equal strings.
     */
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public WhoBean getWho() {
        return Who;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setWho(WhoBean Who) {
        this.Who = Who;
    }

    /**
     * WhoBean holds the verification state, the session key and the user record side by side; none
     * of the three is derived from another.
     */
    public static class WhoBean {

        /**
         * VerifyState is a primitive int, so an unset value reads as 0; nothing here defines which
         * numbers are valid.
         */
        private int VerifyState;
        private LoginUserBean LoginUser;

        /**
         * SessionKey is stored and returned exactly as given; nothing here formats, checks or
         * clears it.
         */
        private String SessionKey;

        /**
         * Returns the stored reference itself, so changes made through it show up in this WhoBean.
         */
        public LoginUserBean getLoginUser() {
            return LoginUser;
        }

        public String getSessionKey() {
            return SessionKey;
        }

        public int getVerifyState() {
            return VerifyState;
        }

        public void setLoginUser(LoginUserBean LoginUser) {
            this.LoginUser = LoginUser;
        }

        public void setSessionKey(String SessionKey) {
            this.SessionKey = SessionKey;
        }

        public void setVerifyState(int VerifyState) {
            this.VerifyState = VerifyState;
        }

        /**
         * LoginUserBean is a flat holder of 44 values: 17 Strings, 13 ints, 2 doubles and 12
         * fields typed Object. Its getters and setters pair one-to-one with the fields and do
         * nothing else, so a new field needs both accessors added by hand.
         */
        public static class LoginUserBean {

            /**
             * UserGuid, a String, and UserID, an int, are separate fields; nothing here ties one
             * to the other.
             */
            private String UserGuid;
            private int UserID;
            /**
             * HeadPortrait and the other Object-typed fields accept a value of any class. Code
             * that reads them must check the runtime type with instanceof before casting, or the
             * cast throws ClassCastException.
             */
            private Object HeadPortrait;
            /**
             * UserNo, UserNickName, UserPhone, UserRealName and UserIDCard pass through unchanged;
             * no trimming, length check or format check happens here.
             */
            private String UserNo;
            private String UserNickName;
            private String UserPhone;
            /**
             * UserPassword is a String while UserPayPassword is an Object, so the first is read
             * directly and the second only after a type check.
             */
            private String UserPassword;
            private Object UserPayPassword;
            private String UserRealName;
            private String UserIDCard;
            private int UserSex;
            /**
             * The address group (AdressCode, AdressCN, UserAddress, UserArea, UserCity,
             * UserCounty, UserProvince) is typed Object throughout, so none of it can be used as
             * text without a check and a cast.
             */
            private Object AdressCode;
            private Object AdressCN;
            private Object UserAddress;
            private Object UserArea;
            private Object UserCity;
            private Object UserCounty;
            private Object UserProvince;
            private Object UserRemark;
            /**
             * IsFirst and IsHaveUse are ints rather than booleans, and the code here gives no
             * meaning to particular values.
             */
            private int IsFirst;
            /**
             * DayReturnHongDate and ReturnMoneyDate are raw Strings; nothing parses them, so
             * comparing dates requires a parse at the point of use.
             */
            private String DayReturnHongDate;
            /**
             * These counters are primitive ints that read as 0 when unset, which looks the same as
             * a real count of zero.
             */
            private int DayReturnHongCount;
            private int DayReturnMoneyCount;
            private String ReturnMoneyDate;
            private int MonthReturnHongCount;
            /**
             * UserState is an unchecked int; any value, negatives included, is stored as given.
             */
            private int UserState;
            /**
             * LastOperator, LastOperationTime, OperationTime and Operator are four independent
             * Strings; setting one leaves the others as they were.
             */
            private String LastOperator;
            private String LastOperationTime;
            private String OperationTime;
            private String Operator;
            /**
             * UserIP is typed Object, not String, so it also needs a type check before it is read
             * as text.
             */
            private Object UserIP;
            private int IsHaveUse;
            /**
             * CreditLine, UserDeposit and UserHongBalance are ints, so they hold whole numbers
             * only; a fractional value must be truncated or rounded before a setter can take it.
             */
            private int CreditLine;
            private int UserDeposit;
            /**
             * UserCurrentBalance is a double, unlike the int deposit and credit fields beside it;
             * in mixed arithmetic the ints are promoted, so 5 + 2.5 gives 7.5.
             */
            private double UserCurrentBalance;
            private int UserHongBalance;
            private String PartnerGuid;
            private String PartnerAreaGuid;
            /**
             * RecommendPersonPhone is typed Object while UserPhone is a String, so the two phone
             * fields need different handling.
             */
            private Object RecommendPersonPhone;
            private int YuYueCount;
            /**
             * YuYueCount, an int, and YuYueTime, a String, are stored independently, and nothing
             * keeps the pair consistent.
             */
            private String YuYueTime;
            private String FirstUseDateTime;
            /**
             * TotalGetMoney is an int and TotalKM a double here, while MyInfoBean.DataBean types
             * both as String.
             */
            private int TotalGetMoney;
            private double TotalKM;

            public Object getAdressCN() {
                return AdressCN;
            }

            public Object getAdressCode() {
                return AdressCode;
            }

            public int getCreditLine() {
                return CreditLine;
            }

            public int getDayReturnHongCount() {
                return DayReturnHongCount;
            }

            public String getDayReturnHongDate() {
                return DayReturnHongDate;
            }

            public int getDayReturnMoneyCount() {
                return DayReturnMoneyCount;
            }

            public String getFirstUseDateTime() {
                return FirstUseDateTime;
            }

            public Object getHeadPortrait() {
                return HeadPortrait;
            }

            public int getIsFirst() {
                return IsFirst;
            }

            public int getIsHaveUse() {
                return IsHaveUse;
            }

            public String getLastOperationTime() {
                return LastOperationTime;
            }

            public String getLastOperator() {
                return LastOperator;
            }

            public int getMonthReturnHongCount() {
                return MonthReturnHongCount;
            }

            public String getOperationTime() {
                return OperationTime;
            }

            public String getOperator() {
                return Operator;
            }

            public String getPartnerAreaGuid() {
                return PartnerAreaGuid;
            }

            public String getPartnerGuid() {
                return PartnerGuid;
            }

            public Object getRecommendPersonPhone() {
                return RecommendPersonPhone;
            }

            public String getReturnMoneyDate() {
                return ReturnMoneyDate;
            }

            public int getTotalGetMoney() {
                return TotalGetMoney;
            }

            public double getTotalKM() {
                return TotalKM;
            }

            public Object getUserAddress() {
                return UserAddress;
            }

            public Object getUserArea() {
                return UserArea;
            }

            public Object getUserCity() {
                return UserCity;
            }

            public Object getUserCounty() {
                return UserCounty;
            }

            public double getUserCurrentBalance() {
                return UserCurrentBalance;
            }

            public int getUserDeposit() {
                return UserDeposit;
            }

            public String getUserGuid() {
                return UserGuid;
            }

            public int getUserHongBalance() {
                return UserHongBalance;
            }

            public int getUserID() {
                return UserID;
            }

            public String getUserIDCard() {
                return UserIDCard;
            }

            public Object getUserIP() {
                return UserIP;
            }

            public String getUserNickName() {
                return UserNickName;
            }

            public String getUserNo() {
                return UserNo;
            }

            public String getUserPassword() {
                return UserPassword;
            }

            public Object getUserPayPassword() {
                return UserPayPassword;
            }

            public String getUserPhone() {
                return UserPhone;
            }

            public Object getUserProvince() {
                return UserProvince;
            }

            public String getUserRealName() {
                return UserRealName;
            }

            public Object getUserRemark() {
                return UserRemark;
            }

            public int getUserSex() {
                return UserSex;
            }

            public int getUserState() {
                return UserState;
            }

            public int getYuYueCount() {
                return YuYueCount;
            }

            public String getYuYueTime() {
                return YuYueTime;
            }

            public void setAdressCN(Object AdressCN) {
                this.AdressCN = AdressCN;
            }

            public void setAdressCode(Object AdressCode) {
                this.AdressCode = AdressCode;
            }

            public void setCreditLine(int CreditLine) {
                this.CreditLine = CreditLine;
            }

            public void setDayReturnHongCount(int DayReturnHongCount) {
                this.DayReturnHongCount = DayReturnHongCount;
            }

            public void setDayReturnHongDate(String DayReturnHongDate) {
                this.DayReturnHongDate = DayReturnHongDate;
            }

            public void setDayReturnMoneyCount(int DayReturnMoneyCount) {
                this.DayReturnMoneyCount = DayReturnMoneyCount;
            }

            public void setFirstUseDateTime(String FirstUseDateTime) {
                this.FirstUseDateTime = FirstUseDateTime;
            }

            public void setHeadPortrait(Object HeadPortrait) {
                this.HeadPortrait = HeadPortrait;
            }

            public void setIsFirst(int IsFirst) {
                this.IsFirst = IsFirst;
            }

            public void setIsHaveUse(int IsHaveUse) {
                this.IsHaveUse = IsHaveUse;
            }

            public void setLastOperationTime(String LastOperationTime) {
                this.LastOperationTime = LastOperationTime;
            }

            public void setLastOperator(String LastOperator) {
                this.LastOperator = LastOperator;
            }

            public void setMonthReturnHongCount(int MonthReturnHongCount) {
                this.MonthReturnHongCount = MonthReturnHongCount;
            }

            public void setOperationTime(String OperationTime) {
                this.OperationTime = OperationTime;
            }

            public void setOperator(String Operator) {
                this.Operator = Operator;
            }

            public void setPartnerAreaGuid(String PartnerAreaGuid) {
                this.PartnerAreaGuid = PartnerAreaGuid;
            }

            public void setPartnerGuid(String PartnerGuid) {
                this.PartnerGuid = PartnerGuid;
            }

            public void setRecommendPersonPhone(Object RecommendPersonPhone) {
                this.RecommendPersonPhone = RecommendPersonPhone;
            }

            public void setReturnMoneyDate(String ReturnMoneyDate) {
                this.ReturnMoneyDate = ReturnMoneyDate;
            }

            public void setTotalGetMoney(int TotalGetMoney) {
                this.TotalGetMoney = TotalGetMoney;
            }

            public void setTotalKM(double TotalKM) {
                this.TotalKM = TotalKM;
            }

            public void setUserAddress(Object UserAddress) {
                this.UserAddress = UserAddress;
            }

            public void setUserArea(Object UserArea) {
                this.UserArea = UserArea;
            }

            public void setUserCity(Object UserCity) {
                this.UserCity = UserCity;
            }

            public void setUserCounty(Object UserCounty) {
                this.UserCounty = UserCounty;
            }

            public void setUserCurrentBalance(double UserCurrentBalance) {
                this.UserCurrentBalance = UserCurrentBalance;
            }

            public void setUserDeposit(int UserDeposit) {
                this.UserDeposit = UserDeposit;
            }

            public void setUserGuid(String UserGuid) {
                this.UserGuid = UserGuid;
            }

            public void setUserHongBalance(int UserHongBalance) {
                this.UserHongBalance = UserHongBalance;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

            public void setUserIDCard(String UserIDCard) {
                this.UserIDCard = UserIDCard;
            }

            public void setUserIP(Object UserIP) {
                this.UserIP = UserIP;
            }

            public void setUserNickName(String UserNickName) {
                this.UserNickName = UserNickName;
            }

            public void setUserNo(String UserNo) {
                this.UserNo = UserNo;
            }

            public void setUserPassword(String UserPassword) {
                this.UserPassword = UserPassword;
            }

            public void setUserPayPassword(Object UserPayPassword) {
                this.UserPayPassword = UserPayPassword;
            }

            public void setUserPhone(String UserPhone) {
                this.UserPhone = UserPhone;
            }

            public void setUserProvince(Object UserProvince) {
                this.UserProvince = UserProvince;
            }

            public void setUserRealName(String UserRealName) {
                this.UserRealName = UserRealName;
            }

            public void setUserRemark(Object UserRemark) {
                this.UserRemark = UserRemark;
            }

            public void setUserSex(int UserSex) {
                this.UserSex = UserSex;
            }

            public void setUserState(int UserState) {
                this.UserState = UserState;
            }

            public void setYuYueCount(int YuYueCount) {
                this.YuYueCount = YuYueCount;
            }

            public void setYuYueTime(String YuYueTime) {
                this.YuYueTime = YuYueTime;
            }
        }
    }
}
