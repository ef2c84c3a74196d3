/*
 * Carries a return code, a return message, an untyped Data1 slot and one nested DataBean of price,
 * order and balance figures. Both the outer class and the nested class implement Serializable, so
 * an instance can be written with Java object serialization. Getters and setters store values as
 * given.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

import java.io.Serializable;

/**
 * Java serialization needs every non-transient field value to be serializable at runtime. Data1
 * and the nested Title are Object, so putting a non-serializable value in either makes writeObject
 * throw NotSerializableException.
 */
public class TradeDetailsOneBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field therefore makes older serialized copies fail to read with
     * InvalidClassException.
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
     * This class must stay Serializable itself, because the outer Data field holds it; without the
     * interface, serializing the outer bean fails.
     */
    public static class DataBean implements Serializable{

        private int IsHaveRegBag;
        private int MorThan;
        /**
         * MorThanJia and Total are double while QiBuJia, RegBagMonery and YuEr are int. Mixing
         * them in arithmetic widens the int to double, so an int 3 plus a double 1.5 gives 4.5.
         */
        private double MorThanJia;
        private int OrderState;
        private int QiBuJia;
        private int QiBuKM;
        private int RegBagMonery;
        private int RegBagType;
        private Object Title;
        private double Total;
        private int YuEr;

        public int getIsHaveRegBag() {
            return IsHaveRegBag;
        }

        public int getMorThan() {
            return MorThan;
        }

        public double getMorThanJia() {
            return MorThanJia;
        }

        public int getOrderState() {
            return OrderState;
        }

        public int getQiBuJia() {
            return QiBuJia;
        }

        public int getQiBuKM() {
            return QiBuKM;
        }

        public int getRegBagMonery() {
            return RegBagMonery;
        }

        public int getRegBagType() {
            return RegBagType;
        }

        public Object getTitle() {
            return Title;
        }

        public double getTotal() {
            return Total;
        }

        public int getYuEr() {
            return YuEr;
        }

        public void setIsHaveRegBag(int IsHaveRegBag) {
            this.IsHaveRegBag = IsHaveRegBag;
        }

        public void setMorThan(int MorThan) {
            this.MorThan = MorThan;
        }

        public void setMorThanJia(double MorThanJia) {
            this.MorThanJia = MorThanJia;
        }

        public void setOrderState(int OrderState) {
            this.OrderState = OrderState;
        }

        public void setQiBuJia(int QiBuJia) {
            this.QiBuJia = QiBuJia;
        }

        public void setQiBuKM(int QiBuKM) {
            this.QiBuKM = QiBuKM;
        }

        public void setRegBagMonery(int RegBagMonery) {
            this.RegBagMonery = RegBagMonery;
        }

        public void setRegBagType(int RegBagType) {
            this.RegBagType = RegBagType;
        }

        public void setTitle(Object Title) {
            this.Title = Title;
        }

        public void setTotal(double Total) {
            this.Total = Total;
        }

        public void setYuEr(int YuEr) {
            this.YuEr = YuEr;
        }
    }
}
