/*
 * Identifies a single news item by channel id and content id, together with its title and detail
 * link, all set at construction.
 */
package com.yd.em.pojo;

public class SinglePojo {

    //频道ID
    public String contentCate;

    //内容ID
    public String newsId;

    //标题
    public String title;

    //详情链接
    public String detailUrl;

    public SinglePojo(String contentCate, String newsId, String title, String detailUrl) {
        this.contentCate = contentCate;
        this.newsId = newsId;
        this.title = title;
        this.detailUrl = detailUrl;
    }
}
