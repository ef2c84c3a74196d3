/*
 * Pairs the pay-success presenter's three requests, each taking a URL, a result class and
 * key/value varargs, with the view callbacks that receive each parsed object, plus the
 * share-target choice (0 or 1) sent by both popups.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_success_page;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface PaySuccessConstract {
    interface PaySuccessPresenter extends BasePresenter {
        void getXingChengPay(String urlXingchengpaynew, Class<?> objectClass, String... key);

        void makeCouPons(String urlMakecoupons, Class<?> objectClass, String... key);

        void checkCoupons(String url, Class<?> objectClass, String... key);

    }

    interface PaySuccessView {
        void showMakeCouPonsResult(Object object);

        void showCheckCouponsResult(Object object);

        void shareCouponsWay(int i);

        void showXingChengPay(Object object);
    }
}
