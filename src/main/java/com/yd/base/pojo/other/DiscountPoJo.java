/*
 * A plain holder for one coupon, with every field a string set once by the constructor.
 */
package com.yd.base.pojo.other;

public class DiscountPoJo {
    /**
     * 优惠卷代号
     */
    public String cdKey;
    /**
     * 优惠卷名称
     */
    public String name;
    /**
     * 优惠卷的描述
     */
    public String desc;
    /**
     * 获取时间
     */
    public String obtainTime;
    /**
     * 使用时间
     */
    public String useTime;
    /**
     * 优惠卷的价格
     */
    public String price;
    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * Arguments map to fields in declaration order, so swapping two strings at a call site, such
     * as obtainTime and useTime, still compiles.
     */
    public DiscountPoJo(String cdKey, String name, String desc, String obtainTime,
                        String useTime, String price, String expireTime) {
        this.cdKey = cdKey;
        this.name = name;
        this.desc = desc;
        this.obtainTime = obtainTime;
        this.useTime = useTime;
        this.price = price;
        this.expireTime = expireTime;
    }
}
