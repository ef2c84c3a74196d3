/*
 * Holds a response envelope whose DataBean has an AreaGuid, a String flag IsHaveDiscount, a Title
 * and a list of LisRechMoneryBean rows. Each row pairs a double RechargeMoney with the Strings
 * DiscountMoney and Temp1. Every setter stores its argument directly and every getter returns it,
 * with no parsing between the String and double amounts.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class GetRechargeBean {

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

        private String AreaGuid;
        /**
         * A String, not a boolean, so any check on it is a text comparison, and it is null when
         * unset.
         */
        private String IsHaveDiscount;
        private String Title;
        /**
         * Stored by reference; null and an empty list are kept distinct.
         */
        private List<LisRechMoneryBean> LisRechMonery;

        public String getAreaGuid() {
            return AreaGuid;
        }

        public String getIsHaveDiscount() {
            return IsHaveDiscount;
        }

        public List<LisRechMoneryBean> getLisRechMonery() {
            return LisRechMonery;
        }

        public String getTitle() {
            return Title;
        }

        public void setAreaGuid(String AreaGuid) {
            this.AreaGuid = AreaGuid;
        }

        public void setIsHaveDiscount(String IsHaveDiscount) {
            this.IsHaveDiscount = IsHaveDiscount;
        }

        public void setLisRechMonery(List<LisRechMoneryBean> LisRechMonery) {
            this.LisRechMonery = LisRechMonery;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public static class LisRechMoneryBean {

            /**
             * Held as a String while RechargeMoney is a double, so combining the two needs parsing
             * first. For example, Double.parseDouble("5") gives 5.0 before it can be added.
             */
            private String DiscountMoney;
            /**
             * A double, so it reads 0.0 when unset and may carry binary rounding for decimal
             * values.
             */
            private double RechargeMoney;
            private String Temp1;

            public String getDiscountMoney() {
                return DiscountMoney;
            }

            public double getRechargeMoney() {
                return RechargeMoney;
            }

            public String getTemp1() {
                return Temp1;
            }

            public void setDiscountMoney(String DiscountMoney) {
                this.DiscountMoney = DiscountMoney;
            }

            public void setRechargeMoney(double RechargeMoney) {
                this.RechargeMoney = RechargeMoney;
            }

            public void setTemp1(String Temp1) {
                this.Temp1 = Temp1;
            }
        }
    }
}
