/*
 * Holds one channel's id, display name and channel value, all set once through the constructor.
 */
package com.yd.em.pojo;

//频道实体类
public class CatPojo{

    public String catName;

    public String catId;

    public String channel;

    public CatPojo(String catId, String catName, String channel) {
        this.catId = catId;
        this.catName = catName;
        this.channel = channel;
    }
}
