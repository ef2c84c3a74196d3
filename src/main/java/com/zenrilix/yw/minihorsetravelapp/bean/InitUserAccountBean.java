/*
 * Holds one account-setup reply as plain mutable state: a returnCode and returnMsg status pair
 * plus two independent nested records, DataBean and Data1Bean, each reached through its own
 * getter. No method here validates, converts or links values. Every setter stores its argument as
 * given, null included, and every getter returns the stored reference or primitive unchanged.
 * Fields never set read back as null for the String and nested-object fields and as 0 or 0.0 for
 * the numeric ones, so an unset number cannot be told apart from a real zero.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class InitUserAccountBean {

    /**
     * Data and Data1 are separate objects, and either may be null while the other is set, so check
     * each one before reading its fields.
     */
    private DataBean Data;
    private Data1Bean Data1;
    /**
     * returnCode is a String, so compare it with equals rather than ==, which tests identity and
     * can fail for equal text; no code values are defined in this class.
     */
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public Data1Bean getData1() {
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

    public void setData1(Data1Bean Data1) {
        this.Data1 = Data1;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * DataBean keeps five values: four Strings and snType, a primitive int that reads as 0 when it
     * was never set.
     */
    public static class DataBean {

        /**
         * BluetoothNo also exists in Data1Bean; each class stores its own value and nothing here
         * keeps the two equal.
         */
        private String BluetoothNo;
        private String GenKey;
        private String UseGuid;
        private int snType;
        private String protocolType;

        public String getBluetoothNo() {
            return BluetoothNo;
        }

        public String getGenKey() {
            return GenKey;
        }

        public String getProtocolType() {
            return protocolType;
        }

        public int getSnType() {
            return snType;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public void setBluetoothNo(String BluetoothNo) {
            this.BluetoothNo = BluetoothNo;
        }

        public void setGenKey(String GenKey) {
            this.GenKey = GenKey;
        }

        public void setProtocolType(String protocolType) {
            this.protocolType = protocolType;
        }

        public void setSnType(int snType) {
            this.snType = snType;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }
    }

    /**
     * Data1Bean is a flat record of 21 fields (11 String, 7 int and 3 double) with one getter and
     * one setter per field and no other behaviour.
     */
    public static class Data1Bean {

        private String BicycleGuid;
        private String BicycleNo;
        private String SystemNo;
        private String BluetoothNo;
        /**
         * The four state fields are unchecked ints: no constants or range tests limit them, so any
         * value, negatives included, is stored as given.
         */
        private int BicycleState;
        private int LineState;
        private int BicycleExceptionState;
        private int BicyclePerfectState;
        /**
         * The time fields are kept as the raw Strings received; nothing parses them, so ordering
         * or comparing times needs a parse where they are used.
         */
        private String CommunicationTime;
        private String LastOperationTime;
        private String LastOperator;
        private String OperationTime;
        private String Batch;
        /**
         * These three amounts are doubles, so a decimal such as 0.1 is held as the nearest binary
         * value, and 0.1 + 0.2 gives 0.30000000000000004; round or format before showing or
         * comparing them.
         */
        private double BicycleIncome;
        private double MimaIncome;
        private double PteIncome;
        private String PartnerGuid;
        private String AreasGuid;
        /**
         * IsKickstand is an int rather than a boolean, and the code here gives no meaning to any
         * particular value.
         */
        private int IsKickstand;
        /**
         * BicycleID is an int, while BicycleGuid and BicycleNo are Strings; they are three
         * separate fields, and none is derived from another.
         */
        private int BicycleID;
        private int BicycleType;

        public String getAreasGuid() {
            return AreasGuid;
        }

        public String getBatch() {
            return Batch;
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

        public double getBicycleIncome() {
            return BicycleIncome;
        }

        public String getBicycleNo() {
            return BicycleNo;
        }

        public int getBicyclePerfectState() {
            return BicyclePerfectState;
        }

        public int getBicycleState() {
            return BicycleState;
        }

        public int getBicycleType() {
            return BicycleType;
        }

        public String getBluetoothNo() {
            return BluetoothNo;
        }

        public String getCommunicationTime() {
            return CommunicationTime;
        }

        public int getIsKickstand() {
            return IsKickstand;
        }

        public String getLastOperationTime() {
            return LastOperationTime;
        }

        public String getLastOperator() {
            return LastOperator;
        }

        public int getLineState() {
            return LineState;
        }

        public double getMimaIncome() {
            return MimaIncome;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public String getPartnerGuid() {
            return PartnerGuid;
        }

        public double getPteIncome() {
            return PteIncome;
        }

        public String getSystemNo() {
            return SystemNo;
        }

        public void setAreasGuid(String AreasGuid) {
            this.AreasGuid = AreasGuid;
        }

        public void setBatch(String Batch) {
            this.Batch = Batch;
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

        public void setBicycleIncome(double BicycleIncome) {
            this.BicycleIncome = BicycleIncome;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public void setBicyclePerfectState(int BicyclePerfectState) {
            this.BicyclePerfectState = BicyclePerfectState;
        }

        public void setBicycleState(int BicycleState) {
            this.BicycleState = BicycleState;
        }

        public void setBicycleType(int BicycleType) {
            this.BicycleType = BicycleType;
        }

        public void setBluetoothNo(String BluetoothNo) {
            this.BluetoothNo = BluetoothNo;
        }

        public void setCommunicationTime(String CommunicationTime) {
            this.CommunicationTime = CommunicationTime;
        }

        public void setIsKickstand(int IsKickstand) {
            this.IsKickstand = IsKickstand;
        }

        public void setLastOperationTime(String LastOperationTime) {
            this.LastOperationTime = LastOperationTime;
        }

        public void setLastOperator(String LastOperator) {
            this.LastOperator = LastOperator;
        }

        public void setLineState(int LineState) {
            this.LineState = LineState;
        }

        public void setMimaIncome(double MimaIncome) {
            this.MimaIncome = MimaIncome;
        }

        public void setOperationTime(String OperationTime) {
            this.OperationTime = OperationTime;
        }

        public void setPartnerGuid(String PartnerGuid) {
            this.PartnerGuid = PartnerGuid;
        }

        public void setPteIncome(double PteIncome) {
            this.PteIncome = PteIncome;
        }

        public void setSystemNo(String SystemNo) {
            this.SystemNo = SystemNo;
        }
    }
}
