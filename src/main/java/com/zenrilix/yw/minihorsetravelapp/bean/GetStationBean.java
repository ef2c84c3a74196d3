/*
 * Stores a station-list response: a return code, a message and a list of DataBean entries, each
 * entry being one station record with identifiers, address text, coordinates and state values.
 * Nothing here fetches, filters or sorts. The class only keeps what it is given, and getData
 * returns the stored list itself, so edits made through it change this bean.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class GetStationBean {

    private String returnCode;
    private String returnMsg;
    /**
     * Null until set, which differs from an empty list; a caller iterating getData() must check
     * for null first.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One station record, static nested so it can be built and passed around on its own.
     */
    public static class DataBean {

        private int Empty;
        /**
         * A double, unlike the int Distance used in GetRunInfoBean's point entries; nothing here
         * converts between them.
         */
        private double JL;
        /**
         * LastOperationTime and OperationTime are raw strings, not parsed dates.
         */
        private String LastOperationTime;
        /**
         * LastOperator, Operator, StationCounty and StationDescription are typed Object, so each
         * comes back exactly as set and needs a type check before casting.
         */
        private Object LastOperator;
        /**
         * lat and lon are stored apart from the StationCoordinate string, and nothing here keeps
         * them consistent; changing one leaves the others as they were.
         */
        private double lat;
        private double lon;
        private String OperationTime;
        private Object Operator;
        private String PartnerGuid;
        private String StationAddress;
        private String StationArea;
        private String StationCity;
        private String StationCoordinate;
        private Object StationCounty;
        private Object StationDescription;
        private String StationGuid;
        /**
         * StationID (int), StationNo (String) and StationGuid (String) are three separate
         * identifiers, none derived from another.
         */
        private int StationID;
        private String StationName;
        private String StationNo;
        private String StationProvince;
        private String StationRemark;
        /**
         * An int defaulting to 0, so an unset state reads the same as a state of 0.
         */
        private int StationState;

        public int getEmpty() {
            return Empty;
        }

        public void setEmpty(int Empty) {
            this.Empty = Empty;
        }

        public double getJL() {
            return JL;
        }

        public void setJL(double JL) {
            this.JL = JL;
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

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public Object getOperator() {
            return Operator;
        }

        public void setOperator(Object Operator) {
            this.Operator = Operator;
        }

        public String getPartnerGuid() {
            return PartnerGuid;
        }

        public void setPartnerGuid(String PartnerGuid) {
            this.PartnerGuid = PartnerGuid;
        }

        public String getStationAddress() {
            return StationAddress;
        }

        public void setStationAddress(String StationAddress) {
            this.StationAddress = StationAddress;
        }

        public String getStationArea() {
            return StationArea;
        }

        public void setStationArea(String StationArea) {
            this.StationArea = StationArea;
        }

        public String getStationCity() {
            return StationCity;
        }

        public void setStationCity(String StationCity) {
            this.StationCity = StationCity;
        }

        public String getStationCoordinate() {
            return StationCoordinate;
        }

        public void setStationCoordinate(String StationCoordinate) {
            this.StationCoordinate = StationCoordinate;
        }

        public Object getStationCounty() {
            return StationCounty;
        }

        public void setStationCounty(Object StationCounty) {
            this.StationCounty = StationCounty;
        }

        public Object getStationDescription() {
            return StationDescription;
        }

        public void setStationDescription(Object StationDescription) {
            this.StationDescription = StationDescription;
        }

        public String getStationGuid() {
            return StationGuid;
        }

        public void setStationGuid(String StationGuid) {
            this.StationGuid = StationGuid;
        }

        public int getStationID() {
            return StationID;
        }

        public void setStationID(int StationID) {
            this.StationID = StationID;
        }

        public String getStationName() {
            return StationName;
        }

        public void setStationName(String StationName) {
            this.StationName = StationName;
        }

        public String getStationNo() {
            return StationNo;
        }

        public void setStationNo(String StationNo) {
            this.StationNo = StationNo;
        }

        public String getStationProvince() {
            return StationProvince;
        }

        public void setStationProvince(String StationProvince) {
            this.StationProvince = StationProvince;
        }

        public String getStationRemark() {
            return StationRemark;
        }

        public void setStationRemark(String StationRemark) {
            this.StationRemark = StationRemark;
        }

        public int getStationState() {
            return StationState;
        }

        public void setStationState(int StationState) {
            this.StationState = StationState;
        }
    }
}
