/*
 * Describes page styling: whether the page is drawn immersively, plus the master and status bar
 * colors as strings. The no-arg constructor leaves immersion off and both colors null.
 */
package com.yd.base.pojo;

import java.io.Serializable;

public class HDStylePoJo implements Serializable {

    /**
     * 是否沉浸，默认不沉浸
     */
    private boolean isImmersion;
    /**
     * 主色调
     */
    private String masterColor;
    /**
     * 状态栏颜色
     */
    private String statusBarColor;

    public HDStylePoJo() {
    }

    public String getMasterColor() {
        return masterColor;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isImmersion() {
        return isImmersion;
    }

    public void setImmersion(boolean immersion) {
        isImmersion = immersion;
    }

    public void setMasterColor(String masterColor) {
        this.masterColor = masterColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public HDStylePoJo( boolean isImmersion ,String masterColor, String statusBarColor) {
    this.isImmersion = isImmersion;
        this.masterColor = masterColor;
        this.statusBarColor = statusBarColor;
    }

    @Override
    public String toString() {
        // Builds JSON text by hand. isImmersion is written as a bare boolean and each color is
        // quoted without escaping, so a null color appears as the quoted text null.
        return "{\"isImmersion\":" + isImmersion +
                ", \"masterColor\":" + "\"" + masterColor + "\"" +
                ", \"statusBarColor\":" +  "\""+statusBarColor +  "\""+
                '}';
    }
}
