/*
 * Wraps a single DataBean, not a list, together with returnCode, returnMsg and an untyped Data1.
 * The DataBean has fifty fields: sixteen String, two int and thirty-two Object. Every accessor
 * only stores or returns its field. No totals are added up, no amounts are rounded and no field is
 * derived from another. Any link between a money field and its matching description or title holds
 * only if the assigned values already keep it.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class PayMoneyBean {

    /**
     * Data is one object, unlike the list-valued responses; it is null if never set, so check it
     * before calling its getters.
     */
    private DataBean Data;
    private Object Data1;
    /**
     * This outer returnCode is a String, while DataBean has its own int ReturnCode. The two are
     * separate fields, and setting one never changes the other.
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
     * Thirty-two of the fifty fields are Object, so each of them holds a number, a string or a
     * nested structure depending only on what was assigned; convert with a type check rather than
     * a direct cast.
     */
    public static class DataBean {

        /**
         * BicycleNo and UseGuid are kept as assigned, without trimming or format checks.
         */
        private String BicycleNo;
        /**
         * FailTitle, FailContent, FailButtonOneText and FailButtonTwoText are independent, and any
         * of them can be null while the others are set, so code that shows them must check each
         * one.
         */
        private String FailTitle;
        private String FailContent;
        private String FailButtonOneText;
        private String FailButtonTwoText;
        private String UseGuid;
        private String StartTitle;
        /**
         * StartPrice, StartMileage and StartMileageDescription are Object. A numeric value may
         * therefore come back as any Number type or as a String, so test with instanceof before
         * casting.
         */
        private Object StartPrice;
        private Object StartMileage;
        private Object StartMileageDescription;
        /**
         * Each title string (StartTitle, MileageTitle, OverTimeTitle, BillTitle, MoveTitle,
         * BackOutTitle, MinPointDistanceTitle) sits beside Object value fields, but the class does
         * not tie a title to its values.
         */
        private String MileageTitle;
        private Object MileageMoney;
        private Object UseMileage;
        private Object UseMileageDescription;
        private Object OverMileage;
        private Object OverMileageMoney;
        private Object OverMileageDescription;
        /**
         * TotalMileage is stored as given and is not computed from StartMileage, UseMileage or
         * OverMileage. For example, setting UseMileage to 3 and OverMileage to 1 leaves
         * TotalMileage null until it is set itself.
         */
        private Object TotalMileage;
        private String OverTimeTitle;
        private Object OverTimeMoney;
        private Object OverTime;
        private Object OverTimeDescription;
        private String BillTitle;
        private Object Mileage;
        /**
         * StartMinutesPrice, StartMinutes, ExtraMinutes and ExtraMinutesMoney are separate Object
         * fields with no arithmetic between them, so the money is not recomputed when the minutes
         * change.
         */
        private Object StartMinutesPrice;
        private Object MoveDescription;
        private Object ExtraMinutes;
        private Object Credit;
        private Object ExtraMinutesMoney;
        /**
         * BicycleLatitude and BicycleLongitude are separate Object fields. A caller must convert
         * both, and handle either being null, before using them as one position.
         */
        private Object BicycleLatitude;
        /**
         * UseMoney is held as given. It is not computed from MileageMoney, OverTimeMoney,
         * MoveMoney, ExtraMinutesMoney, Discount or Credit, so changing any of those leaves
         * UseMoney as it was.
         */
        private Object UseMoney;
        /**
         * UseEndTime, and UseDate below, are Strings, not date types, so parsing and ordering are
         * left to callers.
         */
        private String UseEndTime;
        private Object StartMinutes;
        private Object ExtraMinutesDescription;
        private Object Discount;
        private Object BicycleLongitude;
        private String MoveTitle;
        private Object MoveMoney;
        private Object StartMinutesDescription;
        /**
         * MinPointDistance is an Object while MinPointDistanceTitle is a String; neither is
         * checked against the other.
         */
        private Object MinPointDistance;
        /**
         * Polygon, and PointInfo and ItemList below, are Object, so their structure is whatever
         * was assigned; cast only after checking the runtime type.
         */
        private Object Polygon;
        private String UseDate;
        /**
         * BackOutTitle and BackOutContent are set and read separately, so one may be present
         * without the other.
         */
        private String BackOutTitle;
        private String MinPointDistanceTitle;
        private String BackOutContent;
        /**
         * Countdown is an int and reads 0 when never set, which looks the same as an assigned
         * value of zero.
         */
        private int Countdown;
        private Object PointInfo;
        /**
         * ReturnMessage is an Object, and ReturnCode below is an int, unlike the outer returnMsg
         * and returnCode strings. The inner and outer pairs are stored independently.
         */
        private Object ReturnMessage;
        /**
         * ReturnCode defaults to 0 when never set, so a 0 here cannot show whether a value was
         * assigned.
         */
        private int ReturnCode;
        private Object ItemList;

        public String getBicycleNo() {
            return BicycleNo;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public String getFailTitle() {
            return FailTitle;
        }

        public void setFailTitle(String FailTitle) {
            this.FailTitle = FailTitle;
        }

        public String getFailContent() {
            return FailContent;
        }

        public void setFailContent(String FailContent) {
            this.FailContent = FailContent;
        }

        public String getFailButtonOneText() {
            return FailButtonOneText;
        }

        public void setFailButtonOneText(String FailButtonOneText) {
            this.FailButtonOneText = FailButtonOneText;
        }

        public String getFailButtonTwoText() {
            return FailButtonTwoText;
        }

        public void setFailButtonTwoText(String FailButtonTwoText) {
            this.FailButtonTwoText = FailButtonTwoText;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }

        public String getStartTitle() {
            return StartTitle;
        }

        public void setStartTitle(String StartTitle) {
            this.StartTitle = StartTitle;
        }

        public Object getStartPrice() {
            return StartPrice;
        }

        public void setStartPrice(Object StartPrice) {
            this.StartPrice = StartPrice;
        }

        public Object getStartMileage() {
            return StartMileage;
        }

        public void setStartMileage(Object StartMileage) {
            this.StartMileage = StartMileage;
        }

        public Object getStartMileageDescription() {
            return StartMileageDescription;
        }

        public void setStartMileageDescription(Object StartMileageDescription) {
            this.StartMileageDescription = StartMileageDescription;
        }

        public String getMileageTitle() {
            return MileageTitle;
        }

        public void setMileageTitle(String MileageTitle) {
            this.MileageTitle = MileageTitle;
        }

        public Object getMileageMoney() {
            return MileageMoney;
        }

        public void setMileageMoney(Object MileageMoney) {
            this.MileageMoney = MileageMoney;
        }

        public Object getUseMileage() {
            return UseMileage;
        }

        public void setUseMileage(Object UseMileage) {
            this.UseMileage = UseMileage;
        }

        public Object getUseMileageDescription() {
            return UseMileageDescription;
        }

        public void setUseMileageDescription(Object UseMileageDescription) {
            this.UseMileageDescription = UseMileageDescription;
        }

        public Object getOverMileage() {
            return OverMileage;
        }

        public void setOverMileage(Object OverMileage) {
            this.OverMileage = OverMileage;
        }

        public Object getOverMileageMoney() {
            return OverMileageMoney;
        }

        public void setOverMileageMoney(Object OverMileageMoney) {
            this.OverMileageMoney = OverMileageMoney;
        }

        public Object getOverMileageDescription() {
            return OverMileageDescription;
        }

        public void setOverMileageDescription(Object OverMileageDescription) {
            this.OverMileageDescription = OverMileageDescription;
        }

        public Object getTotalMileage() {
            return TotalMileage;
        }

        public void setTotalMileage(Object TotalMileage) {
            this.TotalMileage = TotalMileage;
        }

        public String getOverTimeTitle() {
            return OverTimeTitle;
        }

        public void setOverTimeTitle(String OverTimeTitle) {
            this.OverTimeTitle = OverTimeTitle;
        }

        public Object getOverTimeMoney() {
            return OverTimeMoney;
        }

        public void setOverTimeMoney(Object OverTimeMoney) {
            this.OverTimeMoney = OverTimeMoney;
        }

        public Object getOverTime() {
            return OverTime;
        }

        public void setOverTime(Object OverTime) {
            this.OverTime = OverTime;
        }

        public Object getOverTimeDescription() {
            return OverTimeDescription;
        }

        public void setOverTimeDescription(Object OverTimeDescription) {
            this.OverTimeDescription = OverTimeDescription;
        }

        public String getBillTitle() {
            return BillTitle;
        }

        public void setBillTitle(String BillTitle) {
            this.BillTitle = BillTitle;
        }

        public Object getMileage() {
            return Mileage;
        }

        public void setMileage(Object Mileage) {
            this.Mileage = Mileage;
        }

        public Object getStartMinutesPrice() {
            return StartMinutesPrice;
        }

        public void setStartMinutesPrice(Object StartMinutesPrice) {
            this.StartMinutesPrice = StartMinutesPrice;
        }

        public Object getMoveDescription() {
            return MoveDescription;
        }

        public void setMoveDescription(Object MoveDescription) {
            this.MoveDescription = MoveDescription;
        }

        public Object getExtraMinutes() {
            return ExtraMinutes;
        }

        public void setExtraMinutes(Object ExtraMinutes) {
            this.ExtraMinutes = ExtraMinutes;
        }

        public Object getCredit() {
            return Credit;
        }

        public void setCredit(Object Credit) {
            this.Credit = Credit;
        }

        public Object getExtraMinutesMoney() {
            return ExtraMinutesMoney;
        }

        public void setExtraMinutesMoney(Object ExtraMinutesMoney) {
            this.ExtraMinutesMoney = ExtraMinutesMoney;
        }

        public Object getBicycleLatitude() {
            return BicycleLatitude;
        }

        public void setBicycleLatitude(Object BicycleLatitude) {
            this.BicycleLatitude = BicycleLatitude;
        }

        public Object getUseMoney() {
            return UseMoney;
        }

        public void setUseMoney(Object UseMoney) {
            this.UseMoney = UseMoney;
        }

        public String getUseEndTime() {
            return UseEndTime;
        }

        public void setUseEndTime(String UseEndTime) {
            this.UseEndTime = UseEndTime;
        }

        public Object getStartMinutes() {
            return StartMinutes;
        }

        public void setStartMinutes(Object StartMinutes) {
            this.StartMinutes = StartMinutes;
        }

        public Object getExtraMinutesDescription() {
            return ExtraMinutesDescription;
        }

        public void setExtraMinutesDescription(Object ExtraMinutesDescription) {
            this.ExtraMinutesDescription = ExtraMinutesDescription;
        }

        public Object getDiscount() {
            return Discount;
        }

        public void setDiscount(Object Discount) {
            this.Discount = Discount;
        }

        public Object getBicycleLongitude() {
            return BicycleLongitude;
        }

        public void setBicycleLongitude(Object BicycleLongitude) {
            this.BicycleLongitude = BicycleLongitude;
        }

        public String getMoveTitle() {
            return MoveTitle;
        }

        public void setMoveTitle(String MoveTitle) {
            this.MoveTitle = MoveTitle;
        }

        public Object getMoveMoney() {
            return MoveMoney;
        }

        public void setMoveMoney(Object MoveMoney) {
            this.MoveMoney = MoveMoney;
        }

        public Object getStartMinutesDescription() {
            return StartMinutesDescription;
        }

        public void setStartMinutesDescription(Object StartMinutesDescription) {
            this.StartMinutesDescription = StartMinutesDescription;
        }

        public Object getMinPointDistance() {
            return MinPointDistance;
        }

        public void setMinPointDistance(Object MinPointDistance) {
            this.MinPointDistance = MinPointDistance;
        }

        public Object getPolygon() {
            return Polygon;
        }

        public void setPolygon(Object Polygon) {
            this.Polygon = Polygon;
        }

        public String getUseDate() {
            return UseDate;
        }

        public void setUseDate(String UseDate) {
            this.UseDate = UseDate;
        }

        public String getBackOutTitle() {
            return BackOutTitle;
        }

        public void setBackOutTitle(String BackOutTitle) {
            this.BackOutTitle = BackOutTitle;
        }

        public String getMinPointDistanceTitle() {
            return MinPointDistanceTitle;
        }

        public void setMinPointDistanceTitle(String MinPointDistanceTitle) {
            this.MinPointDistanceTitle = MinPointDistanceTitle;
        }

        public String getBackOutContent() {
            return BackOutContent;
        }

        public void setBackOutContent(String BackOutContent) {
            this.BackOutContent = BackOutContent;
        }

        public int getCountdown() {
            return Countdown;
        }

        public void setCountdown(int Countdown) {
            this.Countdown = Countdown;
        }

        public Object getPointInfo() {
            return PointInfo;
        }

        public void setPointInfo(Object PointInfo) {
            this.PointInfo = PointInfo;
        }

        public Object getReturnMessage() {
            return ReturnMessage;
        }

        public void setReturnMessage(Object ReturnMessage) {
            this.ReturnMessage = ReturnMessage;
        }

        public int getReturnCode() {
            return ReturnCode;
        }

        public void setReturnCode(int ReturnCode) {
            this.ReturnCode = ReturnCode;
        }

        public Object getItemList() {
            return ItemList;
        }

        public void setItemList(Object ItemList) {
            this.ItemList = ItemList;
        }
    }
}
