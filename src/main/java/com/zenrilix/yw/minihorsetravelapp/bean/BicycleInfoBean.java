/*
 * Holds a response whose Data is a DataBean of display strings for one bicycle, plus an int Time,
 * next to returnCode, returnMsg and Data1, with plain accessors.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class BicycleInfoBean {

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

        /**
         * Apart from Time, every DataBean value, including JiaGe, JuLi and ShengYu, is a String.
         * They are kept as given, with no number parsing or unit handling.
         */
        private String BicycleNo;
        private String JiaGe;
        private String JiangLi;
        private String JuLi;
        private String PriceTitle;
        private String ShengYu;
        /**
         * Time is a primitive int, so it reads 0 when absent, while every other field reads null.
         */
        private int Time;
        private String adress;
        private String SmallTitle;
        /**
         * SmallTitle and Zhe are declared between the accessors. In Java, declaration order does
         * not matter, so their getters and setters work like the rest.
         */
        public String getSmallTitle() {
            return SmallTitle;
        }

        /**
         * The parameter's lowercase name differs from the field's, so the bare assignment writes
         * the field without needing this.
         */
        public void setSmallTitle(String smallTitle) {
            SmallTitle = smallTitle;
        }

        private String Zhe;

        public String getZhe() {
            return Zhe;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public void setZhe(String zhe) {
            Zhe = zhe;
        }

        public String getBicycleNo() {
            return BicycleNo;
        }

        public void setBicycleNo(String BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public String getJiaGe() {
            return JiaGe;
        }

        public void setJiaGe(String JiaGe) {
            this.JiaGe = JiaGe;
        }

        public String getJiangLi() {
            return JiangLi;
        }

        public void setJiangLi(String JiangLi) {
            this.JiangLi = JiangLi;
        }

        public String getJuLi() {
            return JuLi;
        }

        public void setJuLi(String JuLi) {
            this.JuLi = JuLi;
        }

        public String getPriceTitle() {
            return PriceTitle;
        }

        public void setPriceTitle(String PriceTitle) {
            this.PriceTitle = PriceTitle;
        }

        public String getShengYu() {
            return ShengYu;
        }

        public void setShengYu(String ShengYu) {
            this.ShengYu = ShengYu;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }
    }
}
