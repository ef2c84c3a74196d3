/*
 * Wraps a return code, a return message, an untyped Data1 slot and one nested DataBean describing
 * a bicycle. That record holds its ids, numbers, state codes, a Bluetooth number, GenKey and
 * SurplusKM. Values pass through getters and setters untouched, and the int codes have no range
 * checks. The Object-typed fields hold whatever value is put there, so a reader must check the
 * runtime type before casting.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class TakeCarBean {

    private DataBean Data;
    /**
     * Typed as Object, so it accepts any value, including null. Reading it needs an instanceof
     * check before any cast, or a ClassCastException follows.
     */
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

    public static class DataBean {

        /**
         * BicycleDescription, BicycleRemark and StationGuid are Object rather than String, so each
         * may hold null, a String or something else. Reach them through a type check or toString.
         */
        private Object BicycleDescription;
        /**
         * BicycleExceptionState, BicycleID, BicycleState, SurplusKM and snType are ints. An absent
         * value reads 0, and nothing above Integer.MAX_VALUE fits.
         */
        private int BicycleExceptionState;
        private String BicycleGuid;
        private int BicycleID;
        private String BicycleNo;
        private Object BicycleRemark;
        private int BicycleState;
        private String BluetoothNo;
        private String GenKey;
        private Object StationGuid;
        private int SurplusKM;
        /**
         * snType starts lowercase while its neighbours start uppercase. Its accessors are still
         * getSnType and setSnType, so renaming the field to SnType would change the field name but
         * not the property name.
         */
        private int snType;

        public Object getBicycleDescription() {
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

        public String getBluetoothNo() {
            return BluetoothNo;
        }

        public String getGenKey() {
            return GenKey;
        }

        public int getSnType() {
            return snType;
        }

        public Object getStationGuid() {
            return StationGuid;
        }

        public int getSurplusKM() {
            return SurplusKM;
        }

        public void setBicycleDescription(Object BicycleDescription) {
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

        public void setBluetoothNo(String BluetoothNo) {
            this.BluetoothNo = BluetoothNo;
        }

        public void setGenKey(String GenKey) {
            this.GenKey = GenKey;
        }

        public void setSnType(int snType) {
            this.snType = snType;
        }

        public void setStationGuid(Object StationGuid) {
            this.StationGuid = StationGuid;
        }

        public void setSurplusKM(int SurplusKM) {
            this.SurplusKM = SurplusKM;
        }
    }
}
