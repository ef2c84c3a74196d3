/*
 * Keeps the signed-in user's profile and account state in SherfUtils storage under fixed keys, so
 * every read reflects the last write. Info stores profile strings and derives a birth year from
 * the ID number. AccountStatus keeps login and authentication codes under separate keys and
 * combines them into yes-or-no checks.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info;

import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class UserManager {
    /**
     * Each profile field is one string under its own key; setters overwrite it and getters read it
     * back.
     */
    public static class Info {
        public static final String KEY_USER_PHONE = "key_user_phone";
        public static final String KEY_USER_NICKNAME = "key_user_nickname";
        public static final String KEY_USER_SESSIONKEY = "key_user_sessionkey";
        public static final String KEY_USER_ID_CARD_NUM = "key_user_id_card_num";
        public static final String KEY_USER_SEX = "key_user_sex";
        public static final String KEY_USER_NAME = "key_user_name";
        public static String getUserPhone() {
            return SherfUtils.getStringData(KEY_USER_PHONE);
        }

        public static void setUserPhone(String phone) {
            SherfUtils.setStringData(KEY_USER_PHONE,phone);
        }

        public static String getUserNickName() {
            return SherfUtils.getStringData(KEY_USER_NICKNAME);
        }

        public static void setUserNickName(String userNickName) {
            SherfUtils.setStringData(KEY_USER_NICKNAME,userNickName);
        }

        public static String getUserSessionKey() {
            return SherfUtils.getStringData(KEY_USER_SESSIONKEY);
        }

        public static void setUserSessionKey(String sessionKey) {
            SherfUtils.setStringData(KEY_USER_SESSIONKEY,sessionKey);
        }

        public static String getIdCardNum() {
            return SherfUtils.getStringData(KEY_USER_ID_CARD_NUM);
        }

        public static void setIdCardNum(String idCardNum) {
            SherfUtils.setStringData(KEY_USER_ID_CARD_NUM,idCardNum);
        }

        public static String getUserName() {
            return SherfUtils.getStringData(KEY_USER_NAME);
        }

        public static void setUserName(String userName) {
            SherfUtils.setStringData(KEY_USER_NAME,userName);
        }

        public static String getUserSex() {
            return SherfUtils.getStringData(KEY_USER_SEX);
        }

        public static void setUserSex(String userSex) {
            SherfUtils.setStringData(KEY_USER_SEX,userSex);
        }

        /**
         * Writes null to five fields; the session key is not among them and stays stored.
         */
        public static void clearAllUserInfo() {
            setUserName(null);
            setUserSex(null);
            setUserNickName(null);
            setUserPhone(null);
            setIdCardNum(null);
        }

        /**
         * Derives a birth year from the stored ID number. An 18-character number gives characters
         * 6 to 9, so "1990" there yields 1990. A 15-character number gives "19" plus characters 6
         * to 7, so "85" yields 1985. Any other length returns -1.
         */
        public static int getUserBirthYear() {
            int result = -1;
            if (getIdCardNum().length() == 18) {//本人身份证
                // Non-digit characters in that range make Integer.parseInt throw
                // NumberFormatException.
                result = Integer.parseInt(getIdCardNum().substring(6, 10));
            } else if (getIdCardNum().length() == 15) {
                result = Integer.parseInt("19" + getIdCardNum().substring(6, 8));
            }
            return result;
        }

        public static int getUserRealSex() {
            return -1;
        }
    }


    /**
     * Login and authentication codes live under two separate keys; no method here stores
     * ACCOUNT_STATUS_OK.
     */
    public static class AccountStatus {
        public static final int ACCOUNT_STATUS_LOGIN = 6000;//登录
        public static final int ACCOUNT_STATUS_NOT_LOGIN_IN = 6001;//账户没有登陆
        public static final int ACCOUNT_STATUS_AUTHENTICATION = 6010;//账户认证过
        public static final int ACCOUNT_STATUS_NO_AUTHENTICATION = 6011;//账户没有认证

        public static final int ACCOUNT_STATUS_OK = 6666;//账户信息齐全
        private static final String KEY_ACCOUNT_AUTHENTICATION_STATUS = "key_account_authentication_status";
        private static final String KEY_ACCOUNT_LOGIN_STATUS = "key_account_status";

        /**
         * Sends 6000 or 6001 to the login store and 6010 or 6011 to the authentication store; any
         * other value, ACCOUNT_STATUS_OK included, is only logged.
         */
        public static void setAccountStatus(int accountStatus) {
            Utils.LogUtils("UserManager  setAccountStatus " + accountStatus);
            if(accountStatus == ACCOUNT_STATUS_LOGIN || accountStatus == ACCOUNT_STATUS_NOT_LOGIN_IN){//登录登出
                setAccountLoginStatus(accountStatus);

            }else if(accountStatus == ACCOUNT_STATUS_AUTHENTICATION || accountStatus == ACCOUNT_STATUS_NO_AUTHENTICATION){//认证状态
                setAccountAuthenticationStatus(accountStatus);
            }
        }

        public static void setAccountLoginStatus(int accountLoginStatus){
            SherfUtils.setIntData(KEY_ACCOUNT_LOGIN_STATUS,accountLoginStatus);
        }

        public static void setAccountAuthenticationStatus(int accountAuthenticationStatus){
            SherfUtils.setIntData(KEY_ACCOUNT_AUTHENTICATION_STATUS,accountAuthenticationStatus);
        }

        public static int getAccountAuthenticationStatus(){
            // Falls back to ACCOUNT_STATUS_NO_AUTHENTICATION, so an account with nothing stored
            // reads as not authenticated.
            return SherfUtils.getIntData(KEY_ACCOUNT_AUTHENTICATION_STATUS,ACCOUNT_STATUS_NO_AUTHENTICATION);
        }

        public static int getAccountLoginStatus(){
            // Falls back to ACCOUNT_STATUS_NOT_LOGIN_IN, so with nothing stored the user counts as
            // logged out.
            return SherfUtils.getIntData(KEY_ACCOUNT_LOGIN_STATUS,ACCOUNT_STATUS_NOT_LOGIN_IN);
        }

        /**
         * 该方法先需要判断账户是否登录，
         * @return 是否认证
         */
        public static boolean getIsAccountAuthentication(){
            // Only the exact code 6010 counts as authenticated.
            return ACCOUNT_STATUS_AUTHENTICATION == getAccountAuthenticationStatus();
        }

        public static boolean getIsAccountLogin(){
            // Any stored value other than 6001 counts as logged in, for example 6000.
            return ACCOUNT_STATUS_NOT_LOGIN_IN != getAccountLoginStatus();
        }

        /**
         * True only when the account is both logged in and authenticated, checked in that order.
         */
        public static boolean getIsAccountOk() {
            //必须登录
            if (!getIsAccountLogin()) {
                return false;
            }
            //必须认证
            if (!getIsAccountAuthentication()) {
                return false;
            }
            return true;
        }
    }
}
