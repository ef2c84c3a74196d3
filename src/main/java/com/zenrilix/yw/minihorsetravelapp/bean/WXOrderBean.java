/*
 * Holds a WeChat order reply: returnCode and returnMsg, plus a Data object with the appid and
 * prepay_id of the created order.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Reply of a WeChat order: the appid and the prepay id.
 */
public class WXOrderBean {

    /**
     * Data is a nested object here, not a plain string as in ALiPayBean.
     */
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
     * The two values of the order: the WeChat appid and the prepay id.
     */
    public static class DataBean {
        private String appid;
        private String prepay_id;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }
    }
}
