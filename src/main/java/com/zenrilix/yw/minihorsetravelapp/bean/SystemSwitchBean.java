/*
 * Carries a return code, a return message and one nested DataBean whose fields are plain strings
 * plus a single int, systemSwitch. Getters and setters store and return values unchanged, so
 * parsing the time strings and giving systemSwitch a meaning is left to callers.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class SystemSwitchBean {

    /**
     * Unlike most classes in this package, the field is a lowercase data, so the field name and
     * the property name both read data.
     */
    private DataBean data;
    private String returnCode;
    private String returnMsg;

    public DataBean getData() {
        return data;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    /**
     * Shares the name DataBean with the nested classes of the other beans but is a separate type,
     * so code that uses it must refer to it as SystemSwitchBean.DataBean or import it through this
     * outer class.
     */
    public static class DataBean {

        private String aliPayDomain;
        private String guid;
        /**
         * Both operation time fields are Strings with no parsing here. Comparing them as text
         * orders them correctly only when every value uses the same fixed-width format.
         */
        private String lastOperationTime;
        private String newDomain;
        private String oldDomain;
        private String operationTime;
        private String operator;
        /**
         * This is a primitive int, so if nothing sets it, it reads 0, the same as an explicit 0.
         */
        private int systemSwitch;
        private String wxPayDomain;

        public String getAliPayDomain() {
            return aliPayDomain;
        }

        public String getGuid() {
            return guid;
        }

        public String getLastOperationTime() {
            return lastOperationTime;
        }

        public String getNewDomain() {
            return newDomain;
        }

        public String getOldDomain() {
            return oldDomain;
        }

        public String getOperationTime() {
            return operationTime;
        }

        public String getOperator() {
            return operator;
        }

        public int getSystemSwitch() {
            return systemSwitch;
        }

        public String getWxPayDomain() {
            return wxPayDomain;
        }

        public void setAliPayDomain(String aliPayDomain) {
            this.aliPayDomain = aliPayDomain;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setLastOperationTime(String lastOperationTime) {
            this.lastOperationTime = lastOperationTime;
        }

        public void setNewDomain(String newDomain) {
            this.newDomain = newDomain;
        }

        public void setOldDomain(String oldDomain) {
            this.oldDomain = oldDomain;
        }

        public void setOperationTime(String operationTime) {
            this.operationTime = operationTime;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setSystemSwitch(int systemSwitch) {
            this.systemSwitch = systemSwitch;
        }

        public void setWxPayDomain(String wxPayDomain) {
            this.wxPayDomain = wxPayDomain;
        }
    }
}
