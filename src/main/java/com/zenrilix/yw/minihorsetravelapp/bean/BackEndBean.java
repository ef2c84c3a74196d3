/*
 * Holds a response whose Data is a DataBean of order, charge and usage values, with plain
 * accessors and no derived values. Both the outer class and DataBean implement Serializable, so
 * the whole bean can be written with Java serialization, for example into a Bundle.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;

/**
 * Serialization covers the Data field, which is why DataBean must also be Serializable. The
 * Object-typed fields are serialized too, so any value they hold at runtime must itself be
 * Serializable, or writing the bean fails.
 */
public class BackEndBean implements Serializable{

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

    /**
     * Every field is a plain value with its own getter and setter. No field is computed from
     * another, so keeping them consistent is up to whatever fills the bean.
     */
    public static class DataBean implements Serializable{

        /**
         * BicycleNo is typed as Object here, while other beans declare it as a String, so a value
         * must be checked before it is cast to a String.
         */
        private Object BicycleNo;
        /**
         * ChargeMoney, DiMoney, MoreMoney, PunishMoney, RegBagMonery, TotalMoney and the other
         * amount and distance fields are ints. They hold whole numbers only and read 0 when
         * absent. TotalMoney is stored on its own, not summed from the other amounts.
         */
        private int ChargeMoney;
        private int DiMKM;
        private int DiMoney;
        private int GetReturnHong;
        private int GetReturnMoney;
        private int IsHaveRegBag;
        private int MoreDanJia;
        private int MoreKM;
        private int MoreMoney;
        private String OrderNo;
        /**
         * OrderState is a bare int with no constants defined here, so its meaning comes from the
         * code that sets and reads it.
         */
        private int OrderState;
        private int OverMinute;
        private int OverMonery;
        /**
         * PayImgClientUrl, PayImgUrl, PromptMessage and PunishTypeMessage are declared as Object
         * rather than String, so callers must check the runtime type before using them as text.
         */
        private Object PayImgClientUrl;
        private Object PayImgUrl;
        private int PayShowImg;
        private Object PromptMessage;
        private int PromptType;
        private int PunishMoney;
        private Object PunishTypeMessage;
        private int RegBagMonery;
        private int RegBagType;
        private int TotalMoney;
        /**
         * UseDate is a String, while UseStartTime and UseEndTime are Objects, so the three time
         * values cannot be handled the same way without checks.
         */
        private String UseDate;
        private Object UseEndTime;
        private String UseGuid;
        private int UseKM;
        private Object UseStartTime;
        /**
         * UserCurrent is the only floating-point field in DataBean, so it alone can carry a
         * fractional value.
         */
        private double UserCurrent;
        private int usedDuration;
        public Object getBicycleNo() {
            return BicycleNo;
        }

        public void setBicycleNo(Object BicycleNo) {
            this.BicycleNo = BicycleNo;
        }

        public int getChargeMoney() {
            return ChargeMoney;
        }

        public void setChargeMoney(int ChargeMoney) {
            this.ChargeMoney = ChargeMoney;
        }

        public int getDiMKM() {
            return DiMKM;
        }

        public void setDiMKM(int DiMKM) {
            this.DiMKM = DiMKM;
        }

        public int getDiMoney() {
            return DiMoney;
        }

        public void setDiMoney(int DiMoney) {
            this.DiMoney = DiMoney;
        }

        public int getGetReturnHong() {
            return GetReturnHong;
        }

        public void setGetReturnHong(int GetReturnHong) {
            this.GetReturnHong = GetReturnHong;
        }

        public int getGetReturnMoney() {
            return GetReturnMoney;
        }

        public void setGetReturnMoney(int GetReturnMoney) {
            this.GetReturnMoney = GetReturnMoney;
        }

        public int getIsHaveRegBag() {
            return IsHaveRegBag;
        }

        public void setIsHaveRegBag(int IsHaveRegBag) {
            this.IsHaveRegBag = IsHaveRegBag;
        }

        public int getMoreDanJia() {
            return MoreDanJia;
        }

        public void setMoreDanJia(int MoreDanJia) {
            this.MoreDanJia = MoreDanJia;
        }

        public int getMoreKM() {
            return MoreKM;
        }

        public void setMoreKM(int MoreKM) {
            this.MoreKM = MoreKM;
        }

        public int getMoreMoney() {
            return MoreMoney;
        }

        public void setMoreMoney(int MoreMoney) {
            this.MoreMoney = MoreMoney;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public int getOrderState() {
            return OrderState;
        }

        public void setOrderState(int OrderState) {
            this.OrderState = OrderState;
        }

        public int getOverMinute() {
            return OverMinute;
        }

        public void setOverMinute(int OverMinute) {
            this.OverMinute = OverMinute;
        }

        public int getOverMonery() {
            return OverMonery;
        }

        public void setOverMonery(int OverMonery) {
            this.OverMonery = OverMonery;
        }

        public Object getPayImgClientUrl() {
            return PayImgClientUrl;
        }

        public void setPayImgClientUrl(Object PayImgClientUrl) {
            this.PayImgClientUrl = PayImgClientUrl;
        }

        public Object getPayImgUrl() {
            return PayImgUrl;
        }

        public void setPayImgUrl(Object PayImgUrl) {
            this.PayImgUrl = PayImgUrl;
        }

        public int getPayShowImg() {
            return PayShowImg;
        }

        public void setPayShowImg(int PayShowImg) {
            this.PayShowImg = PayShowImg;
        }

        public Object getPromptMessage() {
            return PromptMessage;
        }

        public void setPromptMessage(Object PromptMessage) {
            this.PromptMessage = PromptMessage;
        }

        public int getPromptType() {
            return PromptType;
        }

        public void setPromptType(int PromptType) {
            this.PromptType = PromptType;
        }

        public int getPunishMoney() {
            return PunishMoney;
        }

        public void setPunishMoney(int PunishMoney) {
            this.PunishMoney = PunishMoney;
        }

        public Object getPunishTypeMessage() {
            return PunishTypeMessage;
        }

        public void setPunishTypeMessage(Object PunishTypeMessage) {
            this.PunishTypeMessage = PunishTypeMessage;
        }

        public int getRegBagMonery() {
            return RegBagMonery;
        }

        public void setRegBagMonery(int RegBagMonery) {
            this.RegBagMonery = RegBagMonery;
        }

        public int getRegBagType() {
            return RegBagType;
        }

        public void setRegBagType(int RegBagType) {
            this.RegBagType = RegBagType;
        }

        public int getTotalMoney() {
            return TotalMoney;
        }

        public void setTotalMoney(int TotalMoney) {
            this.TotalMoney = TotalMoney;
        }

        public String getUseDate() {
            return UseDate;
        }

        public void setUseDate(String UseDate) {
            this.UseDate = UseDate;
        }

        public Object getUseEndTime() {
            return UseEndTime;
        }

        public void setUseEndTime(Object UseEndTime) {
            this.UseEndTime = UseEndTime;
        }

        public String getUseGuid() {
            return UseGuid;
        }

        public void setUseGuid(String UseGuid) {
            this.UseGuid = UseGuid;
        }

        public int getUseKM() {
            return UseKM;
        }

        public void setUseKM(int UseKM) {
            this.UseKM = UseKM;
        }

        public Object getUseStartTime() {
            return UseStartTime;
        }

        public void setUseStartTime(Object UseStartTime) {
            this.UseStartTime = UseStartTime;
        }

        public double getUserCurrent() {
            return UserCurrent;
        }

        public void setUserCurrent(double UserCurrent) {
            this.UserCurrent = UserCurrent;
        }

        public int getUsedDuration() {
            return usedDuration;
        }

        public void setUsedDuration(int usedDuration) {
            this.usedDuration = usedDuration;
        }
    }
}
