/*
 * Carries a list of DataBean records beside returnCode, returnMsg and an untyped Data1, all as
 * plain fields behind getters and setters. Each record mixes ints, strings and Object fields.
 * Nothing is parsed, validated or computed, so a caller that needs a numeric coordinate or a typed
 * picture list must convert the stored value itself.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class ParkPointBean {

    private String returnMsg;
    private Object Data1;
    private String returnCode;
    /**
     * setData keeps the list reference as given and getData hands the same one back, so edits
     * through either side affect one shared list; null is returned until a list is set.
     */
    private List<DataBean> Data;

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public Object getData1() {
        return Data1;
    }

    public void setData1(Object Data1) {
        this.Data1 = Data1;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Six fields here are int: Distance, PropertyType, PropertyID, PointRadius, PointState and
     * PointID. They default to 0, so a zero cannot be told apart from a value that was never set;
     * the string and Object fields start as null.
     */
    public static class DataBean {

        /**
         * Distance is an int, so any fractional amount must already be rounded or truncated before
         * setDistance; this class fixes no unit.
         */
        private int Distance;
        private String PartnerGuid;
        private String PointGuid;
        private String PropertyGuid;
        private int PropertyType;
        private int PropertyID;
        private String PropertyName;
        private String PropertyRemark;
        /**
         * GeofencingGuid, and PictureList below, are Object, so their actual type depends only on
         * what was assigned; callers must check before casting.
         */
        private Object GeofencingGuid;
        /**
         * PointCoordinate is a single String, so splitting it into numbers is left to callers, and
         * its format is not checked here.
         */
        private String PointCoordinate;
        /**
         * PointRadius is an int with no range check, so zero or negative values are stored as
         * given.
         */
        private int PointRadius;
        private Object PictureList;
        private String PointAreaName;
        /**
         * PointState is a bare int with no named constants here, so the meaning of each value is
         * defined outside this class.
         */
        private int PointState;
        private int PointID;

        public int getDistance() {
            return Distance;
        }

        public void setDistance(int Distance) {
            this.Distance = Distance;
        }

        public String getPartnerGuid() {
            return PartnerGuid;
        }

        public void setPartnerGuid(String PartnerGuid) {
            this.PartnerGuid = PartnerGuid;
        }

        public String getPointGuid() {
            return PointGuid;
        }

        public void setPointGuid(String PointGuid) {
            this.PointGuid = PointGuid;
        }

        public String getPropertyGuid() {
            return PropertyGuid;
        }

        public void setPropertyGuid(String PropertyGuid) {
            this.PropertyGuid = PropertyGuid;
        }

        public int getPropertyType() {
            return PropertyType;
        }

        public void setPropertyType(int PropertyType) {
            this.PropertyType = PropertyType;
        }

        public int getPropertyID() {
            return PropertyID;
        }

        public void setPropertyID(int PropertyID) {
            this.PropertyID = PropertyID;
        }

        public String getPropertyName() {
            return PropertyName;
        }

        public void setPropertyName(String PropertyName) {
            this.PropertyName = PropertyName;
        }

        public String getPropertyRemark() {
            return PropertyRemark;
        }

        public void setPropertyRemark(String PropertyRemark) {
            this.PropertyRemark = PropertyRemark;
        }

        public Object getGeofencingGuid() {
            return GeofencingGuid;
        }

        public void setGeofencingGuid(Object GeofencingGuid) {
            this.GeofencingGuid = GeofencingGuid;
        }

        public String getPointCoordinate() {
            return PointCoordinate;
        }

        public void setPointCoordinate(String PointCoordinate) {
            this.PointCoordinate = PointCoordinate;
        }

        public int getPointRadius() {
            return PointRadius;
        }

        public void setPointRadius(int PointRadius) {
            this.PointRadius = PointRadius;
        }

        public Object getPictureList() {
            return PictureList;
        }

        public void setPictureList(Object PictureList) {
            this.PictureList = PictureList;
        }

        public String getPointAreaName() {
            return PointAreaName;
        }

        public void setPointAreaName(String PointAreaName) {
            this.PointAreaName = PointAreaName;
        }

        public int getPointState() {
            return PointState;
        }

        public void setPointState(int PointState) {
            this.PointState = PointState;
        }

        public int getPointID() {
            return PointID;
        }

        public void setPointID(int PointID) {
            this.PointID = PointID;
        }

    }
}
