/*
 * Holds a response with string returnCode and returnMsg, an untyped Data1, and a DataBean carrying
 * a double Deposit and a String Type. Setters store values unchanged and getters return them.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class GetPledgeBean {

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

    public static class DataBean {

        /**
         * A double, so an unset deposit reads as 0.0, and decimal amounts carry binary
         * floating-point rounding.
         */
        private double Deposit;
        private String Type;

        public double getDeposit() {
            return Deposit;
        }

        public String getType() {
            return Type;
        }

        public void setDeposit(double Deposit) {
            this.Deposit = Deposit;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
