/*
 * Holds a status pair and a list of purchased card records; each DataBean adds a remaining count,
 * start and end time strings and a canUse int to the card fields. Both classes implement
 * Serializable, so a whole response can go through Java object serialization. That works only if
 * every reachable object is serializable too, including the runtime List implementation stored in
 * Data.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a member changes that id, and previously serialized instances then fail to
 * deserialize with InvalidClassException.
 */
public class CardPurchasedBean implements Serializable {

    private String returnCode;
    private String returnMsg;
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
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

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Also Serializable, because serializing the outer bean writes each element of its Data list;
     * the same default serialVersionUID rule applies to this class.
     */
    public static class DataBean implements Serializable {

        private String rideCardGuid;
        private String rideCardName;
        private double rideCardPrice;
        private double rideCardEachPrice;
        private int rideCardType;
        private int rideCardTotalDate;
        private int rideCardNum;
        /**
         * Stored independently of rideCardNum, and no setter keeps the two consistent. Any bound,
         * such as left not exceeding total, is up to whoever fills the bean.
         */
        private int rideCardLeftNum;
        /**
         * Start and end times are kept as raw strings and never parsed here. Comparing or ordering
         * them needs the caller to parse them in whatever format the producer used.
         */
        private String rideCardStartTime;
        private String rideCardEndTime;
        private int canUse;
        private String areaGuid;
        private String areaName;


        public String getAreaGuid() {
            return areaGuid;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getCanUse() {
            return canUse;
        }

        public double getRideCardEachPrice() {
            return rideCardEachPrice;
        }

        public String getRideCardEndTime() {
            return rideCardEndTime;
        }

        public String getRideCardGuid() {
            return rideCardGuid;
        }

        public int getRideCardLeftNum() {
            return rideCardLeftNum;
        }

        public String getRideCardName() {
            return rideCardName;
        }

        public int getRideCardNum() {
            return rideCardNum;
        }

        public double getRideCardPrice() {
            return rideCardPrice;
        }

        public String getRideCardStartTime() {
            return rideCardStartTime;
        }

        public int getRideCardTotalDate() {
            return rideCardTotalDate;
        }

        public int getRideCardType() {
            return rideCardType;
        }

        public void setAreaGuid(String areaGuid) {
            this.areaGuid = areaGuid;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setCanUse(int canUse) {
            this.canUse = canUse;
        }

        public void setRideCardEachPrice(double rideCardEachPrice) {
            this.rideCardEachPrice = rideCardEachPrice;
        }

        public void setRideCardEndTime(String rideCardEndTime) {
            this.rideCardEndTime = rideCardEndTime;
        }

        public void setRideCardGuid(String rideCardGuid) {
            this.rideCardGuid = rideCardGuid;
        }

        public void setRideCardLeftNum(int rideCardLeftNum) {
            this.rideCardLeftNum = rideCardLeftNum;
        }

        public void setRideCardName(String rideCardName) {
            this.rideCardName = rideCardName;
        }

        public void setRideCardNum(int rideCardNum) {
            this.rideCardNum = rideCardNum;
        }

        public void setRideCardPrice(double rideCardPrice) {
            this.rideCardPrice = rideCardPrice;
        }

        public void setRideCardStartTime(String rideCardStartTime) {
            this.rideCardStartTime = rideCardStartTime;
        }

        public void setRideCardTotalDate(int rideCardTotalDate) {
            this.rideCardTotalDate = rideCardTotalDate;
        }

        public void setRideCardType(int rideCardType) {
            this.rideCardType = rideCardType;
        }
    }
}
