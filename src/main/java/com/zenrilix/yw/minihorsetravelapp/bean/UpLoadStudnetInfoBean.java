/*
 * Holds a code, a msg and one nested DataBean record of name, phone, photo, school, student number
 * and state fields, plus several Object-typed operator, time, reason and user fields. Unlike the
 * other beans in this package, its top-level keys are code, msg and data rather than returnCode,
 * returnMsg and Data. Code that reads the other beans through getReturnCode cannot read this one
 * the same way.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class UpLoadStudnetInfoBean {

    /**
     * Because code is a String, comparing it with a status value needs equals; == compares
     * references.
     */
    private String code;
    private DataBean data;
    private String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Six of its thirteen fields are Object, so each of those can hold null or any type, and
     * casting needs an instanceof check first.
     */
    public static class DataBean {

        private String guid;
        private Object lastOperaTime;
        private Object lastOperator;
        private String name;
        private Object operator;
        private Object operatorTime;
        private String phone;
        private String photo;
        /**
         * The name reson is kept as written; changing the field would also change its accessors,
         * getReson and setReson, for any code that calls them.
         */
        private Object reson;
        private String school;
        /**
         * This is an int, so if nothing sets it, it reads 0, the same as an explicit 0 state.
         */
        private int state;
        private String stuNo;
        private Object userGuid;

        public String getGuid() {
            return guid;
        }

        public Object getLastOperaTime() {
            return lastOperaTime;
        }

        public Object getLastOperator() {
            return lastOperator;
        }

        public String getName() {
            return name;
        }

        public Object getOperator() {
            return operator;
        }

        public Object getOperatorTime() {
            return operatorTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public Object getReson() {
            return reson;
        }

        public String getSchool() {
            return school;
        }

        public int getState() {
            return state;
        }

        public String getStuNo() {
            return stuNo;
        }

        public Object getUserGuid() {
            return userGuid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setLastOperaTime(Object lastOperaTime) {
            this.lastOperaTime = lastOperaTime;
        }

        public void setLastOperator(Object lastOperator) {
            this.lastOperator = lastOperator;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public void setOperatorTime(Object operatorTime) {
            this.operatorTime = operatorTime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setReson(Object reson) {
            this.reson = reson;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStuNo(String stuNo) {
            this.stuNo = stuNo;
        }

        public void setUserGuid(Object userGuid) {
            this.userGuid = userGuid;
        }
    }
}
