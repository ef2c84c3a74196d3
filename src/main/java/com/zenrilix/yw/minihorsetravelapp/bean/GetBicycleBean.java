/*
 * Holds status strings, an Object Data1 slot, and one Data entry holding two lists:
 * BicycleListBean records and PointListBean records. Every class here implements Serializable so
 * the whole tree can pass through Java object serialization. That succeeds only if each reachable
 * value is serializable at runtime, including the concrete List implementations and whatever the
 * Object-typed fields hold; otherwise writing throws NotSerializableException. No serialVersionUID
 * is declared, so a structural change to any class changes its default id and prevents reading
 * data serialized before the change.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;
import java.util.List;

public class GetBicycleBean implements Serializable {

    private DataBean Data;

    /**
     * These accessors appear before the Data1 field they use. Java resolves fields regardless of
     * declaration order, so moving either one changes nothing.
     */
    public Object getData1() {
        return Data1;
    }

    public void setData1(Object data1) {
        Data1 = data1;
    }

    /**
     * Typed Object, so it accepts any payload. If it holds a non-serializable value when the bean
     * is serialized, writing fails.
     */
    private Object Data1;

    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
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

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Static nested, so it is created without an outer instance. Both lists are returned by
     * reference and stay null until set.
     */
    public static class DataBean implements Serializable {
        /**
         * The two lists are independent: their sizes need not match, and a position in one says
         * nothing about the other.
         */
        private List<BicycleListBean> BicycleList;
        private List<PointListBean> PointList;

        public List<BicycleListBean> getBicycleList() {
            return BicycleList;
        }

        public List<PointListBean> getPointList() {
            return PointList;
        }

        public void setBicycleList(List<BicycleListBean> BicycleList) {
            this.BicycleList = BicycleList;
        }

        public void setPointList(List<PointListBean> PointList) {
            this.PointList = PointList;
        }

        /**
         * One record per BicycleList element. Location is kept three ways, as coordinate and as
         * separate latitude and longitude strings, and nothing here checks that they agree or
         * parses them into numbers.
         */
        public static class BicycleListBean implements Serializable{
            private String GenKey;
            private String bicycleno;
            /**
             * JL, IsMonery and SurplusKM are ints and read 0 when never set, which a caller cannot
             * tell apart from an explicit zero.
             */
            private int JL;
            private String coordinate;
            private int IsMonery;
            private String latitude;
            private String ControllerBluetoothNo;
            private String longitude;
            private String ControllerNo;
            /**
             * Object-typed, so callers must check its runtime type before casting. A
             * non-serializable value here makes serialization of the whole tree fail.
             */
            private Object bicycleid;
            private int SurplusKM;
            private String ControllerSMSNo;


            public Object getBicycleid() {
                return bicycleid;
            }

            public String getBicycleno() {
                return bicycleno;
            }

            public String getControllerBluetoothNo() {
                return ControllerBluetoothNo;
            }

            public String getControllerNo() {
                return ControllerNo;
            }

            public String getControllerSMSNo() {
                return ControllerSMSNo;
            }

            public String getCoordinate() {
                return coordinate;
            }

            public String getGenKey() {
                return GenKey;
            }

            public int getIsMonery() {
                return IsMonery;
            }

            public int getJL() {
                return JL;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getSurplusKM() {
                return SurplusKM;
            }

            public void setBicycleid(Object bicycleid) {
                this.bicycleid = bicycleid;
            }

            public void setBicycleno(String bicycleno) {
                this.bicycleno = bicycleno;
            }

            public void setControllerBluetoothNo(String ControllerBluetoothNo) {
                this.ControllerBluetoothNo = ControllerBluetoothNo;
            }

            public void setControllerNo(String ControllerNo) {
                this.ControllerNo = ControllerNo;
            }

            public void setControllerSMSNo(String ControllerSMSNo) {
                this.ControllerSMSNo = ControllerSMSNo;
            }

            public void setCoordinate(String coordinate) {
                this.coordinate = coordinate;
            }

            public void setGenKey(String GenKey) {
                this.GenKey = GenKey;
            }

            public void setIsMonery(int IsMonery) {
                this.IsMonery = IsMonery;
            }

            public void setJL(int JL) {
                this.JL = JL;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setSurplusKM(int SurplusKM) {
                this.SurplusKM = SurplusKM;
            }
        }

        /**
         * One record per PointList element. It mixes int fields (PointState, Distance, PointID,
         * PropertyID, PropertyType, PointRadius), strings and four Object fields, all plain
         * storage with no range or null checks.
         */
        public static class PointListBean implements Serializable{
            private String PointGuid;
            /**
             * GeofencingGuid, PropertyName, PropertyRemark and PictureList are all Object. The
             * same type check before casting and the same serialization rule apply to each.
             */
            private Object GeofencingGuid;
            private int PointState;
            private int Distance;
            private int PointID;
            private String PartnerGuid;
            private String PointAreaName;
            private int PropertyID;
            private Object PropertyName;
            private int PropertyType;
            private String PropertyGuid;
            private Object PropertyRemark;
            /**
             * The coordinate stays a single raw string and PointRadius a bare int. Any geometry
             * using them needs the caller to parse the string and decide units, as nothing here
             * does.
             */
            private String PointCoordinate;
            private int PointRadius;
            private Object PictureList;

            public int getDistance() {
                return Distance;
            }

            public Object getGeofencingGuid() {
                return GeofencingGuid;
            }

            public String getPartnerGuid() {
                return PartnerGuid;
            }

            public Object getPictureList() {
                return PictureList;
            }

            public String getPointAreaName() {
                return PointAreaName;
            }

            public String getPointCoordinate() {
                return PointCoordinate;
            }

            public String getPointGuid() {
                return PointGuid;
            }

            public int getPointID() {
                return PointID;
            }

            public int getPointRadius() {
                return PointRadius;
            }

            public int getPointState() {
                return PointState;
            }

            public String getPropertyGuid() {
                return PropertyGuid;
            }

            public int getPropertyID() {
                return PropertyID;
            }

            public Object getPropertyName() {
                return PropertyName;
            }

            public Object getPropertyRemark() {
                return PropertyRemark;
            }

            public int getPropertyType() {
                return PropertyType;
            }

            public void setDistance(int Distance) {
                this.Distance = Distance;
            }

            public void setGeofencingGuid(Object GeofencingGuid) {
                this.GeofencingGuid = GeofencingGuid;
            }

            public void setPartnerGuid(String PartnerGuid) {
                this.PartnerGuid = PartnerGuid;
            }

            public void setPictureList(Object PictureList) {
                this.PictureList = PictureList;
            }

            public void setPointAreaName(String PointAreaName) {
                this.PointAreaName = PointAreaName;
            }

            public void setPointCoordinate(String PointCoordinate) {
                this.PointCoordinate = PointCoordinate;
            }

            public void setPointGuid(String PointGuid) {
                this.PointGuid = PointGuid;
            }

            public void setPointID(int PointID) {
                this.PointID = PointID;
            }

            public void setPointRadius(int PointRadius) {
                this.PointRadius = PointRadius;
            }

            public void setPointState(int PointState) {
                this.PointState = PointState;
            }

            public void setPropertyGuid(String PropertyGuid) {
                this.PropertyGuid = PropertyGuid;
            }

            public void setPropertyID(int PropertyID) {
                this.PropertyID = PropertyID;
            }

            public void setPropertyName(Object PropertyName) {
                this.PropertyName = PropertyName;
            }

            public void setPropertyRemark(Object PropertyRemark) {
                this.PropertyRemark = PropertyRemark;
            }

            public void setPropertyType(int PropertyType) {
                this.PropertyType = PropertyType;
            }
        }
    }
}
