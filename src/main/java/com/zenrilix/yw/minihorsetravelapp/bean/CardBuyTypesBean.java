/*
 * Holds a status pair (returnCode, returnMsg) and a list of card entries. Each entry is a DataBean
 * with identifiers, a name, prices, counts and area fields, plus a selection flag. The class only
 * stores and returns values: each setter overwrites its field and each getter hands back the
 * stored value, with no validation or copying.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class CardBuyTypesBean {

    private String returnCode;
    private String returnMsg;
    /**
     * The capitalised name is kept as is. getData returns this same list reference, so edits a
     * caller makes to the returned list show up in the bean. It returns null until setData is
     * called.
     */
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
     * Static nested, so an entry can be constructed without an enclosing CardBuyTypesBean
     * instance.
     */
    public static class DataBean {

        private String rideCardGuid;
        private String rideCardName;
        /**
         * Prices are double, so decimal amounts such as 0.1 are stored inexactly and summing
         * several can show rounding error; round or format before display or equality checks.
         */
        private double rideCardPrice;
        private double rideCardEachPrice;
        private int rideCardType;
        private int rideCardDate;
        private int rideCardNum;
        private String areaGuid;
        private String areaName;

        /**
         * This is the only field with an initializer, and nothing else in the class reads or
         * changes it. Its value is whatever the last setSelected call left, starting at false on a
         * new entry.
         */
        private boolean isSelected = false;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getAreaGuid() {
            return areaGuid;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getRideCardDate() {
            return rideCardDate;
        }

        public double getRideCardEachPrice() {
            return rideCardEachPrice;
        }

        public String getRideCardGuid() {
            return rideCardGuid;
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

        public int getRideCardType() {
            return rideCardType;
        }

        public void setAreaGuid(String areaGuid) {
            this.areaGuid = areaGuid;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setRideCardDate(int rideCardDate) {
            this.rideCardDate = rideCardDate;
        }

        public void setRideCardEachPrice(double rideCardEachPrice) {
            this.rideCardEachPrice = rideCardEachPrice;
        }

        public void setRideCardGuid(String rideCardGuid) {
            this.rideCardGuid = rideCardGuid;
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

        public void setRideCardType(int rideCardType) {
            this.rideCardType = rideCardType;
        }
    }
}
