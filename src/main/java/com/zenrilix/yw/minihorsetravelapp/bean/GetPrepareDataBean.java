/*
 * Holds a response envelope (returnCode, returnMsg, a DataBean and an untyped Data1) whose
 * DataBean mixes String, int and Object fields and carries a list of PointModelListBean entries.
 * Setters assign the given reference or value directly and getters return it, so the bean does no
 * conversion, validation or copying. Fields typed Object accept any value, so each reader must
 * test the runtime type before use. None of these classes implement Serializable, so passing an
 * instance to ObjectOutputStream.writeObject throws NotSerializableException.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

/**
 * No constructor is written, so the compiler-supplied no-argument one is used and every field
 * starts at its default value.
 */
public class GetPrepareDataBean {

    /**
     * Null until setData is called; getData then returns exactly the instance passed in, so
     * changes made through it affect this response.
     */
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
     * Static nested, so it can be built on its own without an outer GetPrepareDataBean instance.
     */
    public static class DataBean {

        /**
         * Typed Object, so the value set is returned as-is. Casting the result to a specific type
         * throws ClassCastException when the stored value is of another kind.
         */
        private Object Adress;
        private String AlertMessage;
        private String AreaTypeName;
        private Object ContentTitle;
        /**
         * A primitive int, so a missing value reads as 0, indistinguishable from an explicit 0.
         */
        private int Empty;
        /**
         * A String, while NoParkingCoordinates and SuggestionCoordinates below are typed Object.
         * Code handling all three coordinate fields cannot treat them alike.
         */
        private String GeofencingCoordinates;
        /**
         * An int that defaults to 0 when never set. Being 32-bit, it cannot hold values above
         * 2147483647.
         */
        private int GoCount;
        private Object IsKickstand;
        private Object IsShowTitle;
        /**
         * A whole-number int, so no fractional value can be stored here. Compare MinDistance,
         * which is a String.
         */
        private int JuLi;
        private Object Milleage;
        private Object MilleageMoney;
        /**
         * Kept as a String, unlike the int JuLi, so comparing the two needs parsing first. For
         * example, Integer.parseInt("300") gives 300, and a non-numeric or decimal value throws
         * NumberFormatException.
         */
        private String MinDistance;
        /**
         * One of three separate message strings, alongside AlertMessage and NearPointAlertMessage.
         * The bean does not choose between them, and each may be null independently.
         */
        private String MinDistanceAlertMessage;
        private Object MoveMoney;
        private String NearPointAlertMessage;
        /**
         * Typed Object, so it may hold any kind of value or null. Code reading it must branch on
         * instanceof before use.
         */
        private Object NoParkingCoordinates;
        private Object Overtime;
        private Object OvertimeMoney;
        /**
         * Primitive ints such as this one and QiXingShiJian read as 0 when unset. The Object
         * fields nearby read as null instead.
         */
        private int QiXingLiCheng;
        private int QiXingShiJian;
        /**
         * A String, whereas the neighbouring ShengYuLiCheng and StartingPrice are untyped Objects.
         * Arithmetic on it needs parsing first.
         */
        private String ReductionsMoney;
        private Object ShengYuLiCheng;
        private Object StartingPrice;
        private Object SuggestionCoordinates;
        private Object Title;
        /**
         * An int, so any fractional part cannot be represented and an unset value reads as 0.
         */
        private int YuJiZhiFu;
        /**
         * Stored by reference. An empty list and null are different states and both pass through
         * untouched, so loops over getPointModelList need a null check.
         */
        private List<PointModelListBean> PointModelList;

        public Object getAdress() {
            return Adress;
        }

        public String getAlertMessage() {
            return AlertMessage;
        }

        public String getAreaTypeName() {
            return AreaTypeName;
        }

        public Object getContentTitle() {
            return ContentTitle;
        }

        public int getEmpty() {
            return Empty;
        }

        public String getGeofencingCoordinates() {
            return GeofencingCoordinates;
        }

        public int getGoCount() {
            return GoCount;
        }

        public Object getIsKickstand() {
            return IsKickstand;
        }

        public Object getIsShowTitle() {
            return IsShowTitle;
        }

        public int getJuLi() {
            return JuLi;
        }

        public Object getMilleage() {
            return Milleage;
        }

        public Object getMilleageMoney() {
            return MilleageMoney;
        }

        public String getMinDistance() {
            return MinDistance;
        }

        public String getMinDistanceAlertMessage() {
            return MinDistanceAlertMessage;
        }

        public Object getMoveMoney() {
            return MoveMoney;
        }

        public String getNearPointAlertMessage() {
            return NearPointAlertMessage;
        }

        public Object getNoParkingCoordinates() {
            return NoParkingCoordinates;
        }

        public Object getOvertime() {
            return Overtime;
        }

        public Object getOvertimeMoney() {
            return OvertimeMoney;
        }

        /**
         * Returns the live list, not a copy, so mutations through it change this DataBean.
         */
        public List<PointModelListBean> getPointModelList() {
            return PointModelList;
        }

        public int getQiXingLiCheng() {
            return QiXingLiCheng;
        }

        public int getQiXingShiJian() {
            return QiXingShiJian;
        }

        public String getReductionsMoney() {
            return ReductionsMoney;
        }

        public Object getShengYuLiCheng() {
            return ShengYuLiCheng;
        }

        public Object getStartingPrice() {
            return StartingPrice;
        }

        public Object getSuggestionCoordinates() {
            return SuggestionCoordinates;
        }

        public Object getTitle() {
            return Title;
        }

        public int getYuJiZhiFu() {
            return YuJiZhiFu;
        }

        public void setAdress(Object Adress) {
            this.Adress = Adress;
        }

        public void setAlertMessage(String AlertMessage) {
            this.AlertMessage = AlertMessage;
        }

        public void setAreaTypeName(String AreaTypeName) {
            this.AreaTypeName = AreaTypeName;
        }

        public void setContentTitle(Object ContentTitle) {
            this.ContentTitle = ContentTitle;
        }

        public void setEmpty(int Empty) {
            this.Empty = Empty;
        }

        public void setGeofencingCoordinates(String GeofencingCoordinates) {
            this.GeofencingCoordinates = GeofencingCoordinates;
        }

        public void setGoCount(int GoCount) {
            this.GoCount = GoCount;
        }

        public void setIsKickstand(Object IsKickstand) {
            this.IsKickstand = IsKickstand;
        }

        public void setIsShowTitle(Object IsShowTitle) {
            this.IsShowTitle = IsShowTitle;
        }

        public void setJuLi(int JuLi) {
            this.JuLi = JuLi;
        }

        public void setMilleage(Object Milleage) {
            this.Milleage = Milleage;
        }

        public void setMilleageMoney(Object MilleageMoney) {
            this.MilleageMoney = MilleageMoney;
        }

        public void setMinDistance(String MinDistance) {
            this.MinDistance = MinDistance;
        }

        public void setMinDistanceAlertMessage(String MinDistanceAlertMessage) {
            this.MinDistanceAlertMessage = MinDistanceAlertMessage;
        }

        public void setMoveMoney(Object MoveMoney) {
            this.MoveMoney = MoveMoney;
        }

        public void setNearPointAlertMessage(String NearPointAlertMessage) {
            this.NearPointAlertMessage = NearPointAlertMessage;
        }

        public void setNoParkingCoordinates(Object NoParkingCoordinates) {
            this.NoParkingCoordinates = NoParkingCoordinates;
        }

        public void setOvertime(Object Overtime) {
            this.Overtime = Overtime;
        }

        public void setOvertimeMoney(Object OvertimeMoney) {
            this.OvertimeMoney = OvertimeMoney;
        }

        /**
         * Keeps the caller's list, so the caller and this bean share it afterwards.
         */
        public void setPointModelList(List<PointModelListBean> PointModelList) {
            this.PointModelList = PointModelList;
        }

        public void setQiXingLiCheng(int QiXingLiCheng) {
            this.QiXingLiCheng = QiXingLiCheng;
        }

        public void setQiXingShiJian(int QiXingShiJian) {
            this.QiXingShiJian = QiXingShiJian;
        }

        public void setReductionsMoney(String ReductionsMoney) {
            this.ReductionsMoney = ReductionsMoney;
        }

        public void setShengYuLiCheng(Object ShengYuLiCheng) {
            this.ShengYuLiCheng = ShengYuLiCheng;
        }

        public void setStartingPrice(Object StartingPrice) {
            this.StartingPrice = StartingPrice;
        }

        public void setSuggestionCoordinates(Object SuggestionCoordinates) {
            this.SuggestionCoordinates = SuggestionCoordinates;
        }

        public void setTitle(Object Title) {
            this.Title = Title;
        }

        public void setYuJiZhiFu(int YuJiZhiFu) {
            this.YuJiZhiFu = YuJiZhiFu;
        }

        /**
         * Static nested row type for PointModelList. It holds identifiers, a coordinate string and
         * several int fields, with no cross-field checks.
         */
        public static class PointModelListBean {

            /**
             * An int that defaults to 0 when unset, so a zero distance and a missing one look the
             * same.
             */
            private int Distance;
            /**
             * Typed Object while PartnerGuid, PointGuid and PropertyGuid are Strings. Using it as
             * a String needs a type check or String.valueOf, which turns null into "null".
             */
            private Object GeofencingGuid;
            private String PartnerGuid;
            /**
             * Typed Object, so a list here cannot be iterated without first checking and casting
             * its type.
             */
            private Object PictureList;
            private String PointAreaName;
            /**
             * A single String coordinate, stored and returned without parsing.
             */
            private String PointCoordinate;
            private String PointGuid;
            /**
             * An int identifier that sits beside the String PointGuid. Nothing keeps the two
             * consistent with each other.
             */
            private int PointID;
            /**
             * An int that defaults to 0 when unset. No sign or range check is made.
             */
            private int PointRadius;
            private String PropertyGuid;
            private int PropertyID;
            private String PropertyName;
            private String PropertyRemark;
            /**
             * An int whose values are not enumerated in this class. An unset field reads as 0, so
             * 0 cannot mark "absent" without ambiguity.
             */
            private int PropertyType;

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

            public String getPropertyGuid() {
                return PropertyGuid;
            }

            public int getPropertyID() {
                return PropertyID;
            }

            public String getPropertyName() {
                return PropertyName;
            }

            public String getPropertyRemark() {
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

            public void setPropertyGuid(String PropertyGuid) {
                this.PropertyGuid = PropertyGuid;
            }

            public void setPropertyID(int PropertyID) {
                this.PropertyID = PropertyID;
            }

            public void setPropertyName(String PropertyName) {
                this.PropertyName = PropertyName;
            }

            public void setPropertyRemark(String PropertyRemark) {
                this.PropertyRemark = PropertyRemark;
            }

            public void setPropertyType(int PropertyType) {
                this.PropertyType = PropertyType;
            }
        }
    }
}
