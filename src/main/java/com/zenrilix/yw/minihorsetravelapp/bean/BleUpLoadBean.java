/*
 * Holds a response whose Data is a DataBean of usage values for a bicycle and user, next to
 * returnCode, returnMsg and Data1, with plain accessors and no derived fields.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class BleUpLoadBean {

    private DataBean Data;
    private Object Data1;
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

    public static class DataBean {

        private String BicycleGuid;
        private String CurrentDate;
        /**
         * SurplusKM and useMoney are kept as Strings, while useKM is a double and useTime an int.
         * Distances and amounts therefore arrive in different types and need conversion before
         * they can be compared or combined.
         */
        private String SurplusKM;
        /**
         * useKM is a primitive double, so a missing value reads 0.0.
         */
        private double useKM;
        private String UserGuid;
        private String useMoney;

        public String getUseMoney() {
            return useMoney;
        }

        public void setUseMoney(String useMoney) {
            this.useMoney = useMoney;
        }

        public double getUseKM() {
            return useKM;
        }

        public void setUseKM(double useKM) {
            this.useKM = useKM;
        }

        public String getBicycleGuid() {
            return BicycleGuid;
        }

        public void setBicycleGuid(String BicycleGuid) {
            this.BicycleGuid = BicycleGuid;
        }

        public String getCurrentDate() {
            return CurrentDate;
        }

        public void setCurrentDate(String CurrentDate) {
            this.CurrentDate = CurrentDate;
        }

        public String getSurplusKM() {
            return SurplusKM;
        }

        public void setSurplusKM(String SurplusKM) {
            this.SurplusKM = SurplusKM;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        /**
         * useTime is declared after its accessors, which Java allows. As an int, it reads 0 when
         * absent.
         */
        private int useTime;

        public String getUserGuid() {
            return UserGuid;
        }

        public void setUserGuid(String UserGuid) {
            this.UserGuid = UserGuid;
        }
    }
}
