package com.zenrilix.yw.minihorsetravelapp.bean;

/**
 * Envelope of the replies that answer with code and msg (code "200" is success).
 */
public class JavaBaseBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
