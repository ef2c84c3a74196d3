/*
 * Holds a toast's title, text and display duration in milliseconds, which defaults to 1700 unless
 * set. The title and desc getters pass through the inherited emptyContent helper.
 */
package com.yd.base.pojo;

import com.yd.base.base.BaseUtilsPoJo;

public class ToastPoJo extends BaseUtilsPoJo {

    //标题
    private String title;
    //内容
    private String desc;
    // 关闭时间(毫秒)
    private int closeTimeMillis = 1700;

    public int getCloseTimeMillis() {
        return closeTimeMillis;
    }

    public String getDesc() {
        return emptyContent(desc);
    }

    public String getTitle() {
        return emptyContent(title);
    }

    public void setCloseTimeMillis(int closeTimeMillis) {
        this.closeTimeMillis = closeTimeMillis;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
