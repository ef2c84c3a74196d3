/*
 * Describes an inflow source by its app code, an integer icon type and an icon URL.
 */
package com.yd.em.pojo;

public class ImportFlowVo {

    //流入来源
    public String appCode;


    public int iconType;

    public String iconUrl;

    public ImportFlowVo(String appCode, int iconType, String iconUrl) {
        this.appCode = appCode;
        this.iconType = iconType;
        this.iconUrl = iconUrl;
    }
}
