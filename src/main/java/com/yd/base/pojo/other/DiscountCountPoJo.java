/*
 * Holds one page of DiscountPoJo coupons and whether more pages follow; the list is stored by
 * reference.
 */
package com.yd.base.pojo.other;

import java.util.List;

public class DiscountCountPoJo {
    /**
     * 是否还有更多
     */
    public boolean isMore;
    /**
     * 优惠卷
     */
    public List<DiscountPoJo> discountPoJos;

    public DiscountCountPoJo(boolean isMore, List<DiscountPoJo> discountPoJos) {
        this.isMore = isMore;
        this.discountPoJos = discountPoJos;
    }
}
