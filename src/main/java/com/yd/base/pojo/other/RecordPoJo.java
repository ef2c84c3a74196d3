/*
 * Holds one record row of description, icon, number and time text, all set once through the
 * constructor.
 */
package com.yd.base.pojo.other;

public class RecordPoJo {

    public String description;
    public String icon;
    public String num;
    public String time;

    public RecordPoJo(String description, String icon, String num, String time) {
        this.description = description;
        this.icon = icon;
        this.num = num;
        this.time = time;
    }
}
