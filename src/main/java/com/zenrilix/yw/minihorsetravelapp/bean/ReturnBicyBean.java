/*
 * Holds one response as plain mutable data: a top-level object with returnCode, returnMsg and
 * schema strings plus three nested payloads, DataBean, Data1Bean and ObjBean, each reached through
 * its own getter and setter pair. Every accessor reads or writes one field directly, with no
 * validation, copying or derived value. A getter therefore returns exactly the reference or
 * primitive last stored, or the Java default (null, 0 or 0.0) if its setter was never called.
 * DataBean in turn owns a list of ItemListBean entries. Every class here implements Serializable,
 * so the whole graph can be written and read with Java object serialization as long as each
 * reachable value is serializable. No call order is needed; setters may run in any order and any
 * number of times, and the last value wins.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level container whose six fields all start null, so each must be checked before it is
 * dereferenced. No serialVersionUID is declared, so the runtime derives one from the class shape;
 * adding, removing or retyping a member changes that value, and reading an instance serialized
 * before the change then fails with InvalidClassException.
 */
public class ReturnBicyBean implements Serializable{

    /**
     * Field names keep their capital first letter, as in Data and Data1; Java serialization
     * records fields by name, so renaming one changes the serialized form as well as the accessor
     * it pairs with.
     */
    private DataBean Data;
    private Data1Bean Data1;
    /**
     * Unlike Data and Data1 this field starts lowercase, yet its accessors are still getObj and
     * setObj.
     */
    private ObjBean obj;
    /**
     * The return code is text, so comparing it with an expected code needs equals rather than ==,
     * and a null value must be handled before equals is called on it.
     */
    private String returnCode;
    private String returnMsg;
    private String schema;

    /**
     * Returns the stored DataBean reference itself, not a copy, so changes made through it are
     * seen by every holder of this ReturnBicyBean.
     */
    public DataBean getData() {
        return Data;
    }

    public Data1Bean getData1() {
        return Data1;
    }

    public ObjBean getObj() {
        return obj;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Each setter in this class names its parameter exactly like the field, so the this. qualifier
     * is what makes the assignment reach the field; without it the parameter would be assigned to
     * itself and the field would stay unchanged.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Data1 is independent of Data: setting one leaves the other untouched, and both may be
     * non-null at the same time.
     */
    public void setData1(Data1Bean Data1) {
        this.Data1 = Data1;
    }

    /**
     * Stores the reference as given; passing null clears the payload, and getObj then returns
     * null.
     */
    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Static nested, so it can be created and serialized without a ReturnBicyBean instance; a
     * non-static inner class would carry a hidden reference to its outer object and serialize that
     * too. Six of its fields, BicycleNo, GeofencingGuid, LastOperationTime, LastOperator,
     * OperationTime and Operator, share names and String type with fields of DataBean, but nothing
     * copies values between the two classes.
     */
    public static class Data1Bean implements Serializable {

        private String BicycleDescription;
        /**
         * int fields start at 0 and cannot hold null, so an unset value and a stored 0 read back
         * the same.
         */
        private int BicycleExceptionState;
        private String BicycleGuid;
        /**
         * BicycleID is numeric while BicycleGuid and BicycleNo are text; the class keeps the three
         * side by side and relates none of them.
         */
        private int BicycleID;
        private String BicycleNo;
        /**
         * Declared as Object, so any value can be stored, but serializing this bean throws
         * NotSerializableException if the stored value's class does not implement Serializable. A
         * reader must cast the result of getBicycleRemark, and a wrong cast throws
         * ClassCastException.
         */
        private Object BicycleRemark;
        private int BicycleState;
        private String GeofencingGuid;
        /**
         * Times are kept as raw strings with no parsing, so sorting them with compareTo is
         * lexical: "9" sorts after "10".
         */
        private String LastOperationTime;
        private String LastOperator;
        private String OperationTime;
        private String Operator;
        private String StationGuid;

        public String getBicycleDescription() {
            return BicycleDescription;
        }

        public int getBicycleExceptionState() {
            return BicycleExceptionState;
        }

        public String getBicycleGuid() {
            return BicycleGuid;
        }

        public int getBicycleID() {
            return BicycleID;
        }

        public String getBicycleNo() {
            return BicycleNo;
        }

        public Object getBicycleRemark() {
            return BicycleRemark;
        }

        public int getBicycleState() {
            return BicycleState;
        }

        public String getGeofencingGuid() {
            return GeofencingGuid;
        }

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public String getLastOperator() {
            return LastOperator;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public String getOperator() {
            return Operator;
        }

        public String getStationGuid() {
            return StationGuid;
        }

        /**
         * Like the outer class, every Data1Bean setter names its parameter after the field and
         * relies on this. to write it.
         */
        public void setBicycleDescription(String BicycleDescription) {
            this.BicycleDescription = BicycleDescription;
        }

        public void setBicycleExceptionState(int BicycleExceptionState) {
            this.BicycleExceptionState = BicycleExceptionState;
        }

        public void setBicycleGuid(String BicycleGuid) {
            this.BicycleGuid = BicycleGuid;
        }

        public void setBicycleID(int BicycleID) {
            this.BicycleID = BicycleID;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public void setBicycleRemark(Object BicycleRemark) {
            this.BicycleRemark = BicycleRemark;
        }

        public void setBicycleState(int BicycleState) {
            this.BicycleState = BicycleState;
        }

        public void setGeofencingGuid(String GeofencingGuid) {
            this.GeofencingGuid = GeofencingGuid;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public void setLastOperator(String LastOperator) {
            this.LastOperator = LastOperator;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public void setStationGuid(String StationGuid) {
            this.StationGuid = StationGuid;
        }
    }

    /**
     * Each of its 17 fields has a same-named counterpart in DataBean, and all but RegBagType have
     * the same type there. The two classes share no code, so filling one never fills the other.
     */
    public static class ObjBean implements Serializable {

        /**
         * Arithmetic on these double fields follows binary floating point: 0.1 + 0.2 gives
         * 0.30000000000000004, so results need rounding before display or equality checks.
         */
        private double ChargeMoney;
        private double DiMKM;
        private double DiMoney;
        private double GetReturnHong;
        private double GetReturnMoney;
        private int IsHaveRegBag;
        private double MoreDanJia;
        private double MoreKM;
        private double MoreMoney;
        private int OrderState;
        private double PunishMoney;
        private double RegBagMonery;
        /**
         * RegBagType is a double here but an int in DataBean; copying it there needs an explicit
         * (int) cast, which truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
         */
        private double RegBagType;
        private double TotalMoney;
        private String UseDate;
        private String UseGuid;
        private double UserCurrent;

        public double getChargeMoney() {
            return ChargeMoney;
        }

        public double getDiMKM() {
            return DiMKM;
        }

        public double getDiMoney() {
            return DiMoney;
        }

        public double getGetReturnHong() {
            return GetReturnHong;
        }

        public double getGetReturnMoney() {
            return GetReturnMoney;
        }

        /**
         * IsHaveRegBag is an int, not a boolean, so any test on it compares against a number, and
         * 0 is also what an unset field holds.
         */
        public int getIsHaveRegBag() {
            return IsHaveRegBag;
        }

        public double getMoreDanJia() {
            return MoreDanJia;
        }

        public double getMoreKM() {
            return MoreKM;
        }

        public double getMoreMoney() {
            return MoreMoney;
        }

        public int getOrderState() {
            return OrderState;
        }

        public double getPunishMoney() {
            return PunishMoney;
        }

        public double getRegBagMonery() {
            return RegBagMonery;
        }

        /**
         * Comparing the result with an int literal widens the int, so getRegBagType() == 1 is true
         * only for exactly 1.0.
         */
        public double getRegBagType() {
            return RegBagType;
        }

        public double getTotalMoney() {
            return TotalMoney;
        }

        public String getUseDate() {
            return UseDate;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public double getUserCurrent() {
            return UserCurrent;
        }

        /**
         * Every ObjBean setter uses this. as well; none checks range or sign, so negative values
         * or NaN are stored as given.
         */
        public void setChargeMoney(double ChargeMoney) {
            this.ChargeMoney = ChargeMoney;
        }

        public void setDiMKM(double DiMKM) {
            this.DiMKM = DiMKM;
        }

        public void setDiMoney(double DiMoney) {
            this.DiMoney = DiMoney;
        }

        public void setGetReturnHong(double GetReturnHong) {
            this.GetReturnHong = GetReturnHong;
        }

        public void setGetReturnMoney(double GetReturnMoney) {
            this.GetReturnMoney = GetReturnMoney;
        }

        public void setIsHaveRegBag(int IsHaveRegBag) {
            this.IsHaveRegBag = IsHaveRegBag;
        }

        public void setMoreDanJia(double MoreDanJia) {
            this.MoreDanJia = MoreDanJia;
        }

        public void setMoreKM(double MoreKM) {
            this.MoreKM = MoreKM;
        }

        public void setMoreMoney(double MoreMoney) {
            this.MoreMoney = MoreMoney;
        }

        public void setOrderState(int OrderState) {
            this.OrderState = OrderState;
        }

        public void setPunishMoney(double PunishMoney) {
            this.PunishMoney = PunishMoney;
        }

        public void setRegBagMonery(double RegBagMonery) {
            this.RegBagMonery = RegBagMonery;
        }

        public void setRegBagType(double RegBagType) {
            this.RegBagType = RegBagType;
        }

        public void setTotalMoney(double TotalMoney) {
            this.TotalMoney = TotalMoney;
        }

        public void setUseDate(String UseDate) {
            this.UseDate = UseDate;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }

        public void setUserCurrent(double UserCurrent) {
            this.UserCurrent = UserCurrent;
        }
    }

    /**
     * The widest payload: it mixes String, int, double and List fields with no conversion between
     * them, so values that look numeric arrive either as text, such as ActualMoney, or as doubles,
     * such as ChargeMoney, depending on the field. Being static, it and its ItemListBean entries
     * serialize without any outer instance.
     */
    public static class DataBean implements Serializable {

        private String ADPictureUrlStr;
        /**
         * Held as a String, so arithmetic needs parsing first: Double.parseDouble("12.50") yields
         * 12.5, a null value throws NullPointerException, and an empty or non-numeric one throws
         * NumberFormatException.
         */
        private String ActualMoney;
        private String AlartGetRideTicketStr;
        /**
         * Latitude and longitude are separate strings; a caller building a numeric position has to
         * parse both and handle either being null on its own.
         */
        private String BicycleLatitude;
        private String BicycleLongitude;
        private String BicycleNo;
        private String BillTitle;
        private String BluetoothNo;
        private double ChargeMoney;
        /**
         * This field, like GeofencingCoordinates, F_GeofencingCoordinates, PointCoordinate,
         * Polygon and SuggestionCoordinates, is one string; the class does no splitting or
         * validation of its content.
         */
        private String Coordinate;
        private String Credit;
        private double DiMKM;
        private double DiMoney;
        private String Discount;
        private String ExtraMinutes;
        private String ExtraMinutesDescription;
        private String ExtraMinutesMoney;
        /**
         * The underscore is part of both the field and accessor names, giving
         * getF_GeofencingCoordinates and setF_GeofencingCoordinates.
         */
        private String F_GeofencingCoordinates;
        private String FailButtonOneText;
        private String FailButtonTwoText;
        private String FailContent;
        private String FailTitle;
        private String GenKey;
        private String GeofencingArea;
        private String GeofencingCity;
        private String GeofencingCoordinates;
        private String GeofencingGuid;
        /**
         * GeofencingID is an int that defaults to 0, while GeofencingGuid and GeofencingNo are
         * strings that default to null; nothing here keeps them consistent.
         */
        private int GeofencingID;
        private String GeofencingName;
        private String GeofencingNo;
        private String GeofencingProvince;
        private String GeofencingRemark;
        private double GetReturnHong;
        private double GetReturnMoney;
        private int IsHaveRegBag;
        /**
         * IsLock and IsNew are ints, so tests on them compare numbers, and an unset value reads as
         * 0.
         */
        private int IsLock;
        private int IsNew;
        private String LastOperationTime;
        private String LastOperator;
        private String Mileage;
        private String MileageMoney;
        private String MileageTitle;
        /**
         * MinPointDis and MinPointDistance are two separate fields with their own accessors;
         * setting one leaves the other unchanged.
         */
        private String MinPointDis;
        private String MinPointDistance;
        private String MinPointDistanceTitle;
        private double MoreDanJia;
        private double MoreKM;
        private double MoreMoney;
        private String MoveDescription;
        private String MoveMoney;
        private String MoveTitle;
        private String OldMessage;
        private String OperationTime;
        private String Operator;
        private String OrderNo;
        private int OrderState;
        private String OverMileage;
        private String OverMileageDescription;
        private String OverMileageMoney;
        /**
         * OverMinute and OverMonery are doubles while the nearby OverTime and OverTimeMoney are
         * strings; each is stored on its own and none is derived from another.
         */
        private double OverMinute;
        private double OverMonery;
        private String OverTime;
        private String OverTimeDescription;
        private String OverTimeMoney;
        private String OverTimeTitle;
        private String PartnerGuid;
        private String PointCoordinate;
        private String PointInfo;
        private String Polygon;
        private String PromptMessage;
        private int PromptType;
        private double PunishMoney;
        private String PunishTypeMessage;
        private double RegBagMonery;
        /**
         * int here, unlike the double of the same name in ObjBean.
         */
        private int RegBagType;
        private int ReservationTime;
        private String RideTicketCount;
        private String RideTicketMoney;
        private String ShengYu;
        private String StartMileage;
        private String StartMileageDescription;
        private String StartMinutes;
        private String StartMinutesDescription;
        private String StartMinutesPrice;
        private String StartPrice;
        private String StartTitle;
        private String SuggestionCoordinates;
        private String TotalMileage;
        private double TotalMoney;
        private String UnpaidGuid;
        private String UseDate;
        private String UseEndTime;
        private String UseGuid;
        /**
         * UseKM is a double while UseMileage and UseMileageDescription are strings; the class does
         * not convert one into the other.
         */
        private double UseKM;
        private String UseMileage;
        private String UseMileageDescription;
        private String UseMoney;
        private String UseStartTime;
        private double UserCurrent;
        /**
         * adress, aliWxPay, cardEachMoney, cardMoney, existRideCard and usedDuration start
         * lowercase, unlike the other fields; their accessors still capitalise the letter after
         * get or set, as in getAdress.
         */
        private String adress;
        private String aliWxPay;
        private String cardEachMoney;
        private String cardMoney;
        private String existRideCard;
        private int usedDuration;

        /**
         * Holds whatever List setItemList received, unwrapped and null until set; Java
         * serialization needs the runtime list class to be serializable, as ArrayList is.
         */
        private List<ItemListBean> ItemList;

        /**
         * Each DataBean getter returns its field directly: String and List results may be null,
         * and int and double results are 0 and 0.0 when never set.
         */
        public String getADPictureUrlStr() {
            return ADPictureUrlStr;
        }

        public String getActualMoney() {
            return ActualMoney;
        }

        public String getAdress() {
            return adress;
        }

        public String getAlartGetRideTicketStr() {
            return AlartGetRideTicketStr;
        }

        public String getAliWxPay() {
            return aliWxPay;
        }

        public String getBicycleLatitude() {
            return BicycleLatitude;
        }

        public String getBicycleLongitude() {
            return BicycleLongitude;
        }

        public String getBicycleNo() {
            return BicycleNo;
        }

        public String getBillTitle() {
            return BillTitle;
        }

        public String getBluetoothNo() {
            return BluetoothNo;
        }

        public String getCardEachMoney() {
            return cardEachMoney;
        }

        public String getCardMoney() {
            return cardMoney;
        }

        public double getChargeMoney() {
            return ChargeMoney;
        }

        public String getCredit() {
            return Credit;
        }

        public double getDiMKM() {
            return DiMKM;
        }

        public double getDiMoney() {
            return DiMoney;
        }

        public String getDiscount() {
            return Discount;
        }

        public String getExistRideCard() {
            return existRideCard;
        }

        public String getExtraMinutes() {
            return ExtraMinutes;
        }

        public String getExtraMinutesDescription() {
            return ExtraMinutesDescription;
        }

        public String getExtraMinutesMoney() {
            return ExtraMinutesMoney;
        }

        public String getF_GeofencingCoordinates() {
            return F_GeofencingCoordinates;
        }

        public String getFailButtonOneText() {
            return FailButtonOneText;
        }

        public String getFailButtonTwoText() {
            return FailButtonTwoText;
        }

        public String getFailContent() {
            return FailContent;
        }

        public String getFailTitle() {
            return FailTitle;
        }

        public String getGenKey() {
            return GenKey;
        }

        public String getGeofencingArea() {
            return GeofencingArea;
        }

        public String getGeofencingCity() {
            return GeofencingCity;
        }

        public String getGeofencingCoordinates() {
            return GeofencingCoordinates;
        }

        public String getGeofencingGuid() {
            return GeofencingGuid;
        }

        public int getGeofencingID() {
            return GeofencingID;
        }

        public String getGeofencingName() {
            return GeofencingName;
        }

        public String getGeofencingNo() {
            return GeofencingNo;
        }

        public String getGeofencingProvince() {
            return GeofencingProvince;
        }

        public String getGeofencingRemark() {
            return GeofencingRemark;
        }

        public double getGetReturnHong() {
            return GetReturnHong;
        }

        public double getGetReturnMoney() {
            return GetReturnMoney;
        }

        public int getIsHaveRegBag() {
            return IsHaveRegBag;
        }

        public int getIsLock() {
            return IsLock;
        }

        public int getIsNew() {
            return IsNew;
        }

        /**
         * Returns the live list, so adding or removing entries through it changes this bean;
         * iterating the result while it is null throws NullPointerException.
         */
        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public String getLastOperator() {
            return LastOperator;
        }

        public String getMileage() {
            return Mileage;
        }

        public String getMileageMoney() {
            return MileageMoney;
        }

        public String getMileageTitle() {
            return MileageTitle;
        }

        public String getMinPointDis() {
            return MinPointDis;
        }

        public String getMinPointDistance() {
            return MinPointDistance;
        }

        public String getMinPointDistanceTitle() {
            return MinPointDistanceTitle;
        }

        public double getMoreDanJia() {
            return MoreDanJia;
        }

        public double getMoreKM() {
            return MoreKM;
        }

        public double getMoreMoney() {
            return MoreMoney;
        }

        public String getMoveDescription() {
            return MoveDescription;
        }

        public String getMoveMoney() {
            return MoveMoney;
        }

        public String getMoveTitle() {
            return MoveTitle;
        }

        public String getOldMessage() {
            return OldMessage;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public String getOperator() {
            return Operator;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public int getOrderState() {
            return OrderState;
        }

        public String getOverMileage() {
            return OverMileage;
        }

        public String getOverMileageDescription() {
            return OverMileageDescription;
        }

        public String getOverMileageMoney() {
            return OverMileageMoney;
        }

        public double getOverMinute() {
            return OverMinute;
        }

        public double getOverMonery() {
            return OverMonery;
        }

        public String getOverTime() {
            return OverTime;
        }

        public String getOverTimeDescription() {
            return OverTimeDescription;
        }

        public String getOverTimeMoney() {
            return OverTimeMoney;
        }

        public String getOverTimeTitle() {
            return OverTimeTitle;
        }

        public String getPartnerGuid() {
            return PartnerGuid;
        }

        public String getPointCoordinate() {
            return PointCoordinate;
        }

        public String getPointInfo() {
            return PointInfo;
        }

        public String getPolygon() {
            return Polygon;
        }

        public String getPromptMessage() {
            return PromptMessage;
        }

        public int getPromptType() {
            return PromptType;
        }

        public double getPunishMoney() {
            return PunishMoney;
        }

        public String getPunishTypeMessage() {
            return PunishTypeMessage;
        }

        public double getRegBagMonery() {
            return RegBagMonery;
        }

        public int getRegBagType() {
            return RegBagType;
        }

        public int getReservationTime() {
            return ReservationTime;
        }

        public String getRideTicketCount() {
            return RideTicketCount;
        }

        public String getRideTicketMoney() {
            return RideTicketMoney;
        }

        public String getShengYu() {
            return ShengYu;
        }

        public String getStartMileage() {
            return StartMileage;
        }

        public String getStartMileageDescription() {
            return StartMileageDescription;
        }

        public String getStartMinutes() {
            return StartMinutes;
        }

        public String getStartMinutesDescription() {
            return StartMinutesDescription;
        }

        public String getStartMinutesPrice() {
            return StartMinutesPrice;
        }

        public String getStartPrice() {
            return StartPrice;
        }

        public String getStartTitle() {
            return StartTitle;
        }

        public String getSuggestionCoordinates() {
            return SuggestionCoordinates;
        }

        public String getTotalMileage() {
            return TotalMileage;
        }

        /**
         * Returns the stored value only; it is not recomputed from ChargeMoney, PunishMoney or any
         * other field.
         */
        public double getTotalMoney() {
            return TotalMoney;
        }

        public String getUnpaidGuid() {
            return UnpaidGuid;
        }

        public String getUseDate() {
            return UseDate;
        }

        public String getUseEndTime() {
            return UseEndTime;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public double getUseKM() {
            return UseKM;
        }

        public String getUseMileage() {
            return UseMileage;
        }

        public String getUseMileageDescription() {
            return UseMileageDescription;
        }

        public String getUseMoney() {
            return UseMoney;
        }

        public String getUseStartTime() {
            return UseStartTime;
        }

        public int getUsedDuration() {
            return usedDuration;
        }

        public double getUserCurrent() {
            return UserCurrent;
        }

        public void setADPictureUrlStr(String ADPictureUrlStr) {
            this.ADPictureUrlStr = ADPictureUrlStr;
        }

        /**
         * When the parameter differs from the field only in case, as actualMoney against
         * ActualMoney, the plain assignment reaches the field because Java names are
         * case-sensitive; renaming the parameter to match the field exactly would require adding
         * this. to keep it working.
         */
        public void setActualMoney(String actualMoney) {
            ActualMoney = actualMoney;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public void setAlartGetRideTicketStr(String AlartGetRideTicketStr) {
            this.AlartGetRideTicketStr = AlartGetRideTicketStr;
        }

        public void setAliWxPay(String aliWxPay) {
            this.aliWxPay = aliWxPay;
        }

        public void setBicycleLatitude(String bicycleLatitude) {
            BicycleLatitude = bicycleLatitude;
        }

        public void setBicycleLongitude(String bicycleLongitude) {
            BicycleLongitude = bicycleLongitude;
        }

        /**
         * Here the parameter has exactly the field's name and shadows it, so this. is required for
         * the assignment to reach the field.
         */
        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public void setBillTitle(String billTitle) {
            BillTitle = billTitle;
        }

        public void setBluetoothNo(String BluetoothNo) {
            this.BluetoothNo = BluetoothNo;
        }

        public void setCardEachMoney(String cardEachMoney) {
            this.cardEachMoney = cardEachMoney;
        }

        public void setCardMoney(String cardMoney) {
            this.cardMoney = cardMoney;
        }

        public void setChargeMoney(double ChargeMoney) {
            this.ChargeMoney = ChargeMoney;
        }

        public void setCredit(String Credit) {
            this.Credit = Credit;
        }

        public void setDiMKM(double DiMKM) {
            this.DiMKM = DiMKM;
        }

        public void setDiMoney(double DiMoney) {
            this.DiMoney = DiMoney;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public void setExistRideCard(String existRideCard) {
            this.existRideCard = existRideCard;
        }

        public void setExtraMinutes(String extraMinutes) {
            ExtraMinutes = extraMinutes;
        }

        public void setExtraMinutesDescription(String extraMinutesDescription) {
            ExtraMinutesDescription = extraMinutesDescription;
        }

        public void setExtraMinutesMoney(String extraMinutesMoney) {
            ExtraMinutesMoney = extraMinutesMoney;
        }

        public void setF_GeofencingCoordinates(String F_GeofencingCoordinates) {
            this.F_GeofencingCoordinates = F_GeofencingCoordinates;
        }

        public void setFailButtonOneText(String FailButtonOneText) {
            this.FailButtonOneText = FailButtonOneText;
        }

        public void setFailButtonTwoText(String FailButtonTwoText) {
            this.FailButtonTwoText = FailButtonTwoText;
        }

        public void setFailContent(String FailContent) {
            this.FailContent = FailContent;
        }

        public void setFailTitle(String FailTitle) {
            this.FailTitle = FailTitle;
        }

        public void setGenKey(String GenKey) {
            this.GenKey = GenKey;
        }

        public void setGeofencingArea(String GeofencingArea) {
            this.GeofencingArea = GeofencingArea;
        }

        public void setGeofencingCity(String GeofencingCity) {
            this.GeofencingCity = GeofencingCity;
        }

        public void setGeofencingCoordinates(String GeofencingCoordinates) {
            this.GeofencingCoordinates = GeofencingCoordinates;
        }

        public void setGeofencingGuid(String GeofencingGuid) {
            this.GeofencingGuid = GeofencingGuid;
        }

        public void setGeofencingID(int GeofencingID) {
            this.GeofencingID = GeofencingID;
        }

        public void setGeofencingName(String GeofencingName) {
            this.GeofencingName = GeofencingName;
        }

        public void setGeofencingNo(String GeofencingNo) {
            this.GeofencingNo = GeofencingNo;
        }

        public void setGeofencingProvince(String GeofencingProvince) {
            this.GeofencingProvince = GeofencingProvince;
        }

        public void setGeofencingRemark(String GeofencingRemark) {
            this.GeofencingRemark = GeofencingRemark;
        }

        public void setGetReturnHong(double GetReturnHong) {
            this.GetReturnHong = GetReturnHong;
        }

        public void setGetReturnMoney(double GetReturnMoney) {
            this.GetReturnMoney = GetReturnMoney;
        }

        public void setIsHaveRegBag(int IsHaveRegBag) {
            this.IsHaveRegBag = IsHaveRegBag;
        }

        public void setIsLock(int IsLock) {
            this.IsLock = IsLock;
        }

        public void setIsNew(int isNew) {
            IsNew = isNew;
        }

        /**
         * Stores the caller's list reference rather than a copy, so later changes the caller makes
         * to that list show through getItemList.
         */
        public void setItemList(List<ItemListBean> ItemList) {
            this.ItemList = ItemList;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public void setLastOperator(String LastOperator) {
            this.LastOperator = LastOperator;
        }

        public void setMileage(String Mileage) {
            this.Mileage = Mileage;
        }

        public void setMileageMoney(String MileageMoney) {
            this.MileageMoney = MileageMoney;
        }

        public void setMileageTitle(String MileageTitle) {
            this.MileageTitle = MileageTitle;
        }

        public void setMinPointDis(String minPointDis) {
            MinPointDis = minPointDis;
        }

        public void setMinPointDistance(String MinPointDistance) {
            this.MinPointDistance = MinPointDistance;
        }

        public void setMinPointDistanceTitle(String MinPointDistanceTitle) {
            this.MinPointDistanceTitle = MinPointDistanceTitle;
        }

        public void setMoreDanJia(double MoreDanJia) {
            this.MoreDanJia = MoreDanJia;
        }

        public void setMoreKM(double MoreKM) {
            this.MoreKM = MoreKM;
        }

        public void setMoreMoney(double MoreMoney) {
            this.MoreMoney = MoreMoney;
        }

        public void setMoveDescription(String MoveDescription) {
            this.MoveDescription = MoveDescription;
        }

        public void setMoveMoney(String MoveMoney) {
            this.MoveMoney = MoveMoney;
        }

        public void setMoveTitle(String MoveTitle) {
            this.MoveTitle = MoveTitle;
        }

        public void setOldMessage(String OldMessage) {
            this.OldMessage = OldMessage;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public void setOperator(String Operator) {
            this.Operator = Operator;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public void setOrderState(int OrderState) {
            this.OrderState = OrderState;
        }

        public void setOverMileage(String overMileage) {
            OverMileage = overMileage;
        }

        public void setOverMileageDescription(String overMileageDescription) {
            OverMileageDescription = overMileageDescription;
        }

        public void setOverMileageMoney(String overMileageMoney) {
            OverMileageMoney = overMileageMoney;
        }

        /**
         * Accepts any double, including negative values and NaN; nothing here range-checks it.
         */
        public void setOverMinute(double OverMinute) {
            this.OverMinute = OverMinute;
        }

        public void setOverMonery(double overMonery) {
            OverMonery = overMonery;
        }

        public void setOverTime(String OverTime) {
            this.OverTime = OverTime;
        }

        public void setOverTimeDescription(String OverTimeDescription) {
            this.OverTimeDescription = OverTimeDescription;
        }

        public void setOverTimeMoney(String OverTimeMoney) {
            this.OverTimeMoney = OverTimeMoney;
        }

        public void setOverTimeTitle(String OverTimeTitle) {
            this.OverTimeTitle = OverTimeTitle;
        }

        public void setPartnerGuid(String PartnerGuid) {
            this.PartnerGuid = PartnerGuid;
        }

        public void setPointCoordinate(String pointCoordinate) {
            PointCoordinate = pointCoordinate;
        }

        public void setPointInfo(String pointInfo) {
            PointInfo = pointInfo;
        }

        public void setPolygon(String polygon) {
            Polygon = polygon;
        }

        public void setPromptMessage(String promptMessage) {
            PromptMessage = promptMessage;
        }

        public void setPromptType(int promptType) {
            PromptType = promptType;
        }

        public void setPunishMoney(double PunishMoney) {
            this.PunishMoney = PunishMoney;
        }

        public void setPunishTypeMessage(String punishTypeMessage) {
            PunishTypeMessage = punishTypeMessage;
        }

        public void setRegBagMonery(double RegBagMonery) {
            this.RegBagMonery = RegBagMonery;
        }

        /**
         * Takes an int, so a value read from ObjBean.getRegBagType must be cast first, for example
         * setRegBagType((int) 3.0) stores 3.
         */
        public void setRegBagType(int RegBagType) {
            this.RegBagType = RegBagType;
        }

        public void setReservationTime(int reservationTime) {
            ReservationTime = reservationTime;
        }

        public void setRideTicketCount(String rideTicketCount) {
            RideTicketCount = rideTicketCount;
        }

        public void setRideTicketMoney(String rideTicketMoney) {
            RideTicketMoney = rideTicketMoney;
        }

        public void setShengYu(String ShengYu) {
            this.ShengYu = ShengYu;
        }

        public void setStartMileage(String startMileage) {
            StartMileage = startMileage;
        }

        public void setStartMileageDescription(String startMileageDescription) {
            StartMileageDescription = startMileageDescription;
        }

        public void setStartMinutes(String startMinutes) {
            StartMinutes = startMinutes;
        }

        public void setStartMinutesDescription(String startMinutesDescription) {
            StartMinutesDescription = startMinutesDescription;
        }

        public void setStartMinutesPrice(String StartMinutesPrice) {
            this.StartMinutesPrice = StartMinutesPrice;
        }

        public void setStartPrice(String StartPrice) {
            this.StartPrice = StartPrice;
        }

        public void setStartTitle(String StartTitle) {
            this.StartTitle = StartTitle;
        }

        public void setSuggestionCoordinates(String suggestionCoordinates) {
            SuggestionCoordinates = suggestionCoordinates;
        }

        public void setTotalMileage(String totalMileage) {
            TotalMileage = totalMileage;
        }

        /**
         * Stores the value as given; no other setter updates it, so it changes only through this
         * call.
         */
        public void setTotalMoney(double TotalMoney) {
            this.TotalMoney = TotalMoney;
        }

        public void setUnpaidGuid(String unpaidGuid) {
            UnpaidGuid = unpaidGuid;
        }

        public void setUseDate(String UseDate) {
            this.UseDate = UseDate;
        }

        public void setUseEndTime(String UseEndTime) {
            this.UseEndTime = UseEndTime;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }

        /**
         * Uses the case-only naming pattern, useKM into UseKM, so no this. is needed.
         */
        public void setUseKM(double useKM) {
            UseKM = useKM;
        }

        public void setUseMileage(String useMileage) {
            UseMileage = useMileage;
        }

        public void setUseMileageDescription(String useMileageDescription) {
            UseMileageDescription = useMileageDescription;
        }

        public void setUseMoney(String UseMoney) {
            this.UseMoney = UseMoney;
        }

        public void setUseStartTime(String UseStartTime) {
            this.UseStartTime = UseStartTime;
        }

        /**
         * int range caps the stored value at 2147483647; the setter stores whatever int it
         * receives, negatives included.
         */
        public void setUsedDuration(int usedDuration) {
            this.usedDuration = usedDuration;
        }

        public void setUserCurrent(double UserCurrent) {
            this.UserCurrent = UserCurrent;
        }

        /**
         * One entry of DataBean's item list holding three strings; being static and Serializable,
         * it can be serialized inside the list or alone. ItemMoney is text, so summing entries
         * needs parsing each, e.g. "1.5" and "2" parse to 1.5 and 2.0 for a total of 3.5.
         */
        public static class ItemListBean implements Serializable {
            private String ItemAlert;
            private String ItemMoney;
            private String ItemName;

            public String getItemAlert() {
                return ItemAlert;
            }

            public String getItemMoney() {
                return ItemMoney;
            }

            public String getItemName() {
                return ItemName;
            }

            /**
             * The three setters name their parameters like the fields and use this., and each
             * accepts null, which the matching getter then returns.
             */
            public void setItemAlert(String ItemAlert) {
                this.ItemAlert = ItemAlert;
            }

            public void setItemMoney(String ItemMoney) {
                this.ItemMoney = ItemMoney;
            }

            public void setItemName(String ItemName) {
                this.ItemName = ItemName;
            }
        }
    }
}
