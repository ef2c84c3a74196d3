/*
 * Groups what one task needs: icon, description, two integer timings, a completion URL and media,
 * tip text with its type, and two TaskAdPojo ad configurations.
 */
package com.yd.em.pojo;

public class TaskPojo {

    public String icon;

    public String description;

    public int costTime;

    public int scrollTime;

    public String completeUrl;

    public String completedMedia;

    public TaskAdPojo taskAd;

    public TaskAdPojo adBanner;

    public String tips;

    public int tipType;

    /**
     * No argument is checked, so nulls pass straight into the fields.
     */
    public TaskPojo(String icon, String description, int costTime, int scrollTime,
                    String completeUrl, String completedMedia, TaskAdPojo taskAd,
                    TaskAdPojo adBanner, String tips, int tipType) {
        this.icon = icon;
        this.description = description;
        this.costTime = costTime;
        this.scrollTime = scrollTime;
        this.completeUrl = completeUrl;
        this.completedMedia = completedMedia;
        this.taskAd = taskAd;
        this.adBanner = adBanner;
        this.tips = tips;
        this.tipType = tipType;
    }
}
