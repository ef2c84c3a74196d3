/*
 * Holds one page of DiscountPoJo coupons with a tip text and a flag saying whether more pages
 * follow; the list is kept by reference.
 */
package com.yd.base.pojo.other;

import java.util.List;

public class DiscountInfoPoJo {
    /**
     * 是否还有更多
     */
    public boolean isMore;
    /**
     * 提示信息
     */
    public String tips;
    /**
     * 优惠卷
     */
    public List<DiscountPoJo> discountPoJos;


    public DiscountInfoPoJo(boolean isMore, String tips, List<DiscountPoJo> discountPoJos) {
        this.isMore = isMore;
        this.tips = tips;
        this.discountPoJos = discountPoJos;
    }
}
