/*
 * Holds a reply whose Data gives the six values a WeChat pay request takes, beside returnCode and
 * returnMsg; the class only stores them.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply with the parameters that call up WeChat pay.
 */
public class WXParams {

    private DataBean Data;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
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
     * All six values are kept as strings, timestamp included, with no parsing or checks.
     */
    public static class DataBean {
        /**
         * appid and partnerid name the app and the merchant; prepayid names the order to pay.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * noncestr and timestamp make each request unique, and sign covers the fields; all three
         * come from the reply and are not made here.
         */
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
