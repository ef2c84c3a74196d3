/*
 * Stores one ride-information response: a return code, a return message, a nested DataBean payload
 * and an untyped Data1 slot. The class only holds values and has no parsing, validation or logic.
 * DataBean in turn holds text, numeric and Object fields, two lists (of ItemListBean and
 * PointModelListBean) and one UserCardUseMapBean. A caller reaches the deepest values by chaining,
 * as in getData().getItemList().get(0). Each getter returns the stored reference and each setter
 * overwrites it unchecked, so null passes straight through and an unset primitive reads as 0.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.util.List;

public class GetRunInfoBean {

    /**
     * Null until setData is called, so a chained call such as getData().getBattery() throws
     * NullPointerException unless this is checked first.
     */
    private DataBean Data;
    /**
     * Typed as Object, so whatever was assigned comes back unconverted; a caller has to test its
     * runtime type before casting.
     */
    private Object Data1;
    /**
     * Kept as text, so a check against an expected code has to use equals; == compares identity,
     * not content.
     */
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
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

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Static nested, so an instance can exist without an outer GetRunInfoBean and holds no
     * reference to one; the outer class links to it only through its Data field.
     */
    public static class DataBean {

        /**
         * This and the other Object-typed fields below have no declared shape; each is null by
         * default and comes back exactly as it was set.
         */
        private Object Adress;
        private Object AlertMessage;
        private Object AreaTypeName;
        /**
         * Primitive int and double fields start at 0, so a value that was never set and a real 0
         * read the same.
         */
        private int Battery;
        private Object ContentTitle;
        private int Empty;
        private Object GeofencingCoordinates;
        private int GoCount;
        /**
         * A String, not a boolean, so a flag check has to compare text and must allow for null
         * when unset.
         */
        private String IsKickstand;
        private Object IsShowTitle;
        private int JuLi;
        /**
         * Milleage, MilleageMoney and MinDistance are stored as text and nothing here parses them.
         * A caller using Double.parseDouble must handle null (NullPointerException) and
         * non-numeric text (NumberFormatException).
         */
        private String Milleage;
        private String MilleageMoney;
        private String MinDistance;
        private Object MinDistanceAlertMessage;
        private Object MoveMoney;
        private Object NearPointAlertMessage;
        private Object NoParkingCoordinates;
        private String Overtime;
        private String OvertimeMoney;
        /**
         * QiXingLiCheng is a double, QiXingShiJian an int and ShengYuLiCheng a String, so a caller
         * combining them has to convert each one in a different way.
         */
        private double QiXingLiCheng;
        private int QiXingShiJian;
        private Object ReductionsMoney;
        private String ShengYuLiCheng;
        private String StartingPrice;
        private Object SuggestionCoordinates;
        private Object Title;
        private String TotalMoneyName;
        /**
         * Holds one UserCardUseMapBean, null unless set; it is the only field here whose name
         * starts in lowercase.
         */
        private UserCardUseMapBean userCardUseMap;
        /**
         * Stored as a double, so decimal amounts carry binary rounding; 0.1 + 0.2 gives
         * 0.30000000000000004, so round before showing the value.
         */
        private double YuJiZhiFu;
        /**
         * Both lists are null until set, and null is not the same as an empty list, so a loop over
         * getItemList() or getPointModelList() needs a null check first.
         */
        private List<ItemListBean> ItemList;
        private List<PointModelListBean> PointModelList;

        public Object getAdress() {
            return Adress;
        }

        public void setAdress(Object Adress) {
            this.Adress = Adress;
        }

        public Object getAlertMessage() {
            return AlertMessage;
        }

        public void setAlertMessage(Object AlertMessage) {
            this.AlertMessage = AlertMessage;
        }

        public Object getAreaTypeName() {
            return AreaTypeName;
        }

        public void setAreaTypeName(Object AreaTypeName) {
            this.AreaTypeName = AreaTypeName;
        }

        public int getBattery() {
            return Battery;
        }

        public void setBattery(int Battery) {
            this.Battery = Battery;
        }

        public Object getContentTitle() {
            return ContentTitle;
        }

        public void setContentTitle(Object ContentTitle) {
            this.ContentTitle = ContentTitle;
        }

        public int getEmpty() {
            return Empty;
        }

        public void setEmpty(int Empty) {
            this.Empty = Empty;
        }

        public Object getGeofencingCoordinates() {
            return GeofencingCoordinates;
        }

        public void setGeofencingCoordinates(Object GeofencingCoordinates) {
            this.GeofencingCoordinates = GeofencingCoordinates;
        }

        public int getGoCount() {
            return GoCount;
        }

        public void setGoCount(int GoCount) {
            this.GoCount = GoCount;
        }

        public String getIsKickstand() {
            return IsKickstand;
        }

        public void setIsKickstand(String IsKickstand) {
            this.IsKickstand = IsKickstand;
        }

        public Object getIsShowTitle() {
            return IsShowTitle;
        }

        public void setIsShowTitle(Object IsShowTitle) {
            this.IsShowTitle = IsShowTitle;
        }

        public int getJuLi() {
            return JuLi;
        }

        public void setJuLi(int JuLi) {
            this.JuLi = JuLi;
        }

        public String getMilleage() {
            return Milleage;
        }

        public void setMilleage(String Milleage) {
            this.Milleage = Milleage;
        }

        public String getMilleageMoney() {
            return MilleageMoney;
        }

        public void setMilleageMoney(String MilleageMoney) {
            this.MilleageMoney = MilleageMoney;
        }

        public String getMinDistance() {
            return MinDistance;
        }

        public void setMinDistance(String MinDistance) {
            this.MinDistance = MinDistance;
        }

        public Object getMinDistanceAlertMessage() {
            return MinDistanceAlertMessage;
        }

        public void setMinDistanceAlertMessage(Object MinDistanceAlertMessage) {
            this.MinDistanceAlertMessage = MinDistanceAlertMessage;
        }

        public Object getMoveMoney() {
            return MoveMoney;
        }

        public void setMoveMoney(Object MoveMoney) {
            this.MoveMoney = MoveMoney;
        }

        public Object getNearPointAlertMessage() {
            return NearPointAlertMessage;
        }

        public void setNearPointAlertMessage(Object NearPointAlertMessage) {
            this.NearPointAlertMessage = NearPointAlertMessage;
        }

        public Object getNoParkingCoordinates() {
            return NoParkingCoordinates;
        }

        public void setNoParkingCoordinates(Object NoParkingCoordinates) {
            this.NoParkingCoordinates = NoParkingCoordinates;
        }

        public String getOvertime() {
            return Overtime;
        }

        public void setOvertime(String Overtime) {
            this.Overtime = Overtime;
        }

        public String getOvertimeMoney() {
            return OvertimeMoney;
        }

        public void setOvertimeMoney(String OvertimeMoney) {
            this.OvertimeMoney = OvertimeMoney;
        }

        public double getQiXingLiCheng() {
            return QiXingLiCheng;
        }

        public void setQiXingLiCheng(double QiXingLiCheng) {
            this.QiXingLiCheng = QiXingLiCheng;
        }

        public int getQiXingShiJian() {
            return QiXingShiJian;
        }

        public void setQiXingShiJian(int QiXingShiJian) {
            this.QiXingShiJian = QiXingShiJian;
        }

        public Object getReductionsMoney() {
            return ReductionsMoney;
        }

        public void setReductionsMoney(Object ReductionsMoney) {
            this.ReductionsMoney = ReductionsMoney;
        }

        public String getShengYuLiCheng() {
            return ShengYuLiCheng;
        }

        public void setShengYuLiCheng(String ShengYuLiCheng) {
            this.ShengYuLiCheng = ShengYuLiCheng;
        }

        public String getStartingPrice() {
            return StartingPrice;
        }

        public void setStartingPrice(String StartingPrice) {
            this.StartingPrice = StartingPrice;
        }

        public Object getSuggestionCoordinates() {
            return SuggestionCoordinates;
        }

        public void setSuggestionCoordinates(Object SuggestionCoordinates) {
            this.SuggestionCoordinates = SuggestionCoordinates;
        }

        public Object getTitle() {
            return Title;
        }

        public void setTitle(Object Title) {
            this.Title = Title;
        }

        public String getTotalMoneyName() {
            return TotalMoneyName;
        }

        public void setTotalMoneyName(String TotalMoneyName) {
            this.TotalMoneyName = TotalMoneyName;
        }

        public UserCardUseMapBean getUserCardUseMap() {
            return userCardUseMap;
        }

        public void setUserCardUseMap(UserCardUseMapBean userCardUseMap) {
            this.userCardUseMap = userCardUseMap;
        }

        public double getYuJiZhiFu() {
            return YuJiZhiFu;
        }

        public void setYuJiZhiFu(double YuJiZhiFu) {
            this.YuJiZhiFu = YuJiZhiFu;
        }

        /**
         * Returns the live list, so adding or removing items through it changes this bean.
         */
        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        /**
         * Keeps the caller's list object itself, so later edits the caller makes to that list show
         * up through getItemList.
         */
        public void setItemList(List<ItemListBean> ItemList) {
            this.ItemList = ItemList;
        }

        public List<PointModelListBean> getPointModelList() {
            return PointModelList;
        }

        public void setPointModelList(List<PointModelListBean> PointModelList) {
            this.PointModelList = PointModelList;
        }

        /**
         * Holds one card record. Its numeric fields are plain primitives that default to 0, and
         * its text fields default to null.
         */
        public static class UserCardUseMapBean {

            private String areaGuid;
            private String areaName;
            private int canUse;
            /**
             * Both prices are doubles and nothing here relates them; rideCardEachPrice is not
             * derived from rideCardPrice or from any count.
             */
            private double rideCardEachPrice;
            /**
             * Start and end times are kept as raw strings with no date parsing. Comparing them as
             * text orders them correctly only if both use one fixed-width format; for example,
             * "9:00" sorts after "10:00" because '9' > '1'.
             */
            private String rideCardEndTime;
            private String rideCardGuid;
            /**
             * rideCardLeftNum and rideCardNum are independent ints, and nothing here keeps the
             * left count at or below the total.
             */
            private int rideCardLeftNum;
            private String rideCardName;
            private int rideCardNum;
            private double rideCardPrice;
            private String rideCardStartTime;
            private int rideCardTotalDate;
            private int rideCardType;

            public String getAreaGuid() {
                return areaGuid;
            }

            public void setAreaGuid(String areaGuid) {
                this.areaGuid = areaGuid;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public int getCanUse() {
                return canUse;
            }

            public void setCanUse(int canUse) {
                this.canUse = canUse;
            }

            public double getRideCardEachPrice() {
                return rideCardEachPrice;
            }

            public void setRideCardEachPrice(double rideCardEachPrice) {
                this.rideCardEachPrice = rideCardEachPrice;
            }

            public String getRideCardEndTime() {
                return rideCardEndTime;
            }

            public void setRideCardEndTime(String rideCardEndTime) {
                this.rideCardEndTime = rideCardEndTime;
            }

            public String getRideCardGuid() {
                return rideCardGuid;
            }

            public void setRideCardGuid(String rideCardGuid) {
                this.rideCardGuid = rideCardGuid;
            }

            public int getRideCardLeftNum() {
                return rideCardLeftNum;
            }

            public void setRideCardLeftNum(int rideCardLeftNum) {
                this.rideCardLeftNum = rideCardLeftNum;
            }

            public String getRideCardName() {
                return rideCardName;
            }

            public void setRideCardName(String rideCardName) {
                this.rideCardName = rideCardName;
            }

            public int getRideCardNum() {
                return rideCardNum;
            }

            public void setRideCardNum(int rideCardNum) {
                this.rideCardNum = rideCardNum;
            }

            public double getRideCardPrice() {
                return rideCardPrice;
            }

            public void setRideCardPrice(double rideCardPrice) {
                this.rideCardPrice = rideCardPrice;
            }

            public String getRideCardStartTime() {
                return rideCardStartTime;
            }

            public void setRideCardStartTime(String rideCardStartTime) {
                this.rideCardStartTime = rideCardStartTime;
            }

            public int getRideCardTotalDate() {
                return rideCardTotalDate;
            }

            public void setRideCardTotalDate(int rideCardTotalDate) {
                this.rideCardTotalDate = rideCardTotalDate;
            }

            public int getRideCardType() {
                return rideCardType;
            }

            public void setRideCardType(int rideCardType) {
                this.rideCardType = rideCardType;
            }
        }

        /**
         * One entry of DataBean.PointModelList, holding identifiers, a coordinate string, a radius
         * and state values, all stored as given.
         */
        public static class PointModelListBean {

            /**
             * A whole-number int, so any fractional part is not representable here; this differs
             * from GetStationBean.DataBean, whose JL is a double.
             */
            private int Distance;
            private String GeofencingGuid;
            private String PartnerGuid;
            private Object PictureList;
            private String PointAreaName;
            /**
             * Coordinates stay in one string and nothing here splits it into numbers;
             * GetStationBean.DataBean, by contrast, also keeps separate lat and lon doubles.
             */
            private String PointCoordinate;
            private String PointGuid;
            /**
             * PointID (int) and PointGuid (String) are separate identifiers, and setting one does
             * not update the other.
             */
            private int PointID;
            /**
             * An int, so only whole values fit; it defaults to 0 when unset.
             */
            private int PointRadius;
            private int PointState;
            private String PropertyGuid;
            private int PropertyID;
            private String PropertyName;
            private String PropertyRemark;
            private int PropertyType;

            public int getDistance() {
                return Distance;
            }

            public void setDistance(int Distance) {
                this.Distance = Distance;
            }

            public String getGeofencingGuid() {
                return GeofencingGuid;
            }

            public void setGeofencingGuid(String GeofencingGuid) {
                this.GeofencingGuid = GeofencingGuid;
            }

            public String getPartnerGuid() {
                return PartnerGuid;
            }

            public void setPartnerGuid(String PartnerGuid) {
                this.PartnerGuid = PartnerGuid;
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

            public String getPointCoordinate() {
                return PointCoordinate;
            }

            public void setPointCoordinate(String PointCoordinate) {
                this.PointCoordinate = PointCoordinate;
            }

            public String getPointGuid() {
                return PointGuid;
            }

            public void setPointGuid(String PointGuid) {
                this.PointGuid = PointGuid;
            }

            public int getPointID() {
                return PointID;
            }

            public void setPointID(int PointID) {
                this.PointID = PointID;
            }

            public int getPointRadius() {
                return PointRadius;
            }

            public void setPointRadius(int PointRadius) {
                this.PointRadius = PointRadius;
            }

            public int getPointState() {
                return PointState;
            }

            public void setPointState(int PointState) {
                this.PointState = PointState;
            }

            public String getPropertyGuid() {
                return PropertyGuid;
            }

            public void setPropertyGuid(String PropertyGuid) {
                this.PropertyGuid = PropertyGuid;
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

            public int getPropertyType() {
                return PropertyType;
            }

            public void setPropertyType(int PropertyType) {
                this.PropertyType = PropertyType;
            }
        }

        /**
         * One entry of DataBean.ItemList, made of three strings with no numeric fields.
         */
        public static class ItemListBean {

            private String ItemAlert;
            /**
             * Kept as text, so totals need parsing first; adding the strings "1.50" and "2" with +
             * concatenates them to "1.502".
             */
            private String ItemMoney;
            private String ItemName;

            public String getItemAlert() {
                return ItemAlert;
            }

            public void setItemAlert(String ItemAlert) {
                this.ItemAlert = ItemAlert;
            }

            public String getItemMoney() {
                return ItemMoney;
            }

            public void setItemMoney(String ItemMoney) {
                this.ItemMoney = ItemMoney;
            }

            public String getItemName() {
                return ItemName;
            }

            public void setItemName(String ItemName) {
                this.ItemName = ItemName;
            }
        }
    }
}
