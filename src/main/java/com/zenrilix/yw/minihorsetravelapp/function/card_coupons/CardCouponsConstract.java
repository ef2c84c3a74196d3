/*
 * Contract for the coupons screen: the view receives the presenter's replies for the coupon list,
 * coupon exchange and purchased cards, and the presenter holds its view through WeakViewHolder.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card_coupons;

import app.view.WeakViewHolder;

public interface CardCouponsConstract {
    interface CardCouponsView{
        void showGetCouponsList(Object result);
        void showGetCouponsResult(Object result);
        void getPurchasedCardResult(String result);
    }
    abstract class CardCouponsPresenter extends WeakViewHolder<CardCouponsView>{
        public abstract void getCouponsList(String url,Class<?> c,String... params );
        public abstract void getCoupons(String url,Class<?> c,String... params );
        public abstract void getPurchasedCardData(String url,String... params);
    }
}
