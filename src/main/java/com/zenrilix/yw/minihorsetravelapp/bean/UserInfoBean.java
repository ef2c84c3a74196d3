/*
 * Holds a return code, a return message, an untyped Data1 slot and one nested DataBean of user
 * profile fields. These are deposit, head portrait, ID card, nickname, phone, real name, sex and
 * verify state. Accessors store and return values unchanged, with no masking or format checks on
 * the phone or ID card text.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class UserInfoBean {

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
     * This is a separate type from WalletIndexBean.DataBean even though both have a UserDeposit.
     * Here it is an int and there a String, so moving a value between them needs a parse or a
     * toString.
     */
    public static class DataBean {

        private int UserDeposit;
        /**
         * UserHeadPortrait is Object, so it may hold null, text or another type; check its type
         * before treating it as text.
         */
        private Object UserHeadPortrait;
        private String UserIDCard;
        private String UserNickName;
        private String UserPhone;
        private String UserRealName;
        /**
         * UserSex and VerifyState are int codes that read 0 when unset, and nothing here restricts
         * them to a range.
         */
        private int UserSex;
        private int VerifyState;

        public int getUserDeposit() {
            return UserDeposit;
        }

        public Object getUserHeadPortrait() {
            return UserHeadPortrait;
        }

        public String getUserIDCard() {
            return UserIDCard;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public String getUserRealName() {
            return UserRealName;
        }

        public int getUserSex() {
            return UserSex;
        }

        public int getVerifyState() {
            return VerifyState;
        }

        public void setUserDeposit(int UserDeposit) {
            this.UserDeposit = UserDeposit;
        }

        public void setUserHeadPortrait(Object UserHeadPortrait) {
            this.UserHeadPortrait = UserHeadPortrait;
        }

        public void setUserIDCard(String UserIDCard) {
            this.UserIDCard = UserIDCard;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public void setUserPhone(String UserPhone) {
            this.UserPhone = UserPhone;
        }

        public void setUserRealName(String UserRealName) {
            this.UserRealName = UserRealName;
        }

        public void setUserSex(int UserSex) {
            this.UserSex = UserSex;
        }

        public void setVerifyState(int VerifyState) {
            this.VerifyState = VerifyState;
        }
    }
}
