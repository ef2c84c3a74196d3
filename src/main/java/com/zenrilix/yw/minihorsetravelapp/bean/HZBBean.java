/*
 * Stores an image string, a URL string, an error code, a message and an int status, with getters
 * and setters only.
 */
package com.zenrilix.yw.minihorsetravelapp.bean;

public class HZBBean {
    private String ad_img;

    public String getAd_img() {
        return ad_img;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared after the methods that use them, which Java allows for instance fields because
     * access is resolved by name, not by position.
     */
    private String ad_url;
    private String error_code;
    private String message;
    /**
     * An int defaulting to 0, so a status that was never set reads as 0.
     */
    private int status;
}
