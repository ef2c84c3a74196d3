/*
 * Holds status strings, an Object Data1 slot, and a typed Data entry that carries two money
 * amounts, PayMoney and TicketMoney.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class ChargeUseCouponsBean {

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
         * Both amounts are Strings, so any arithmetic needs a parse first, and parsing fails on
         * null or non-numeric text. Parsing to double also brings binary rounding, whereas
         * BigDecimal keeps the decimal digits exact.
         */
        private String PayMoney;
        private String TicketMoney;

        public String getPayMoney() {
            return PayMoney;
        }

        public String getTicketMoney() {
            return TicketMoney;
        }

        public void setPayMoney(String PayMoney) {
            this.PayMoney = PayMoney;
        }

        public void setTicketMoney(String TicketMoney) {
            this.TicketMoney = TicketMoney;
        }
    }
}
