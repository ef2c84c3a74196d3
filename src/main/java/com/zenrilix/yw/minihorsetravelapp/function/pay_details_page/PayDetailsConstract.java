/*
 * Links the pay-details screen with its presenter. Each request takes a URL, a class to parse the
 * JSON reply into and alternating key/value strings, and returns the parsed reply to the matching
 * view method as an Object.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_details_page;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface PayDetailsConstract {
    interface PayDetilsView {
        void showXingChengPay(Object bean);
        void chargeUseCouponsResult(Object chargeUseCouponsJson);
        void payMoneyResult(Object returnPayMoneyJson);
    }

    interface PayDetailsPresenter extends BasePresenter {
        void getXingChengPay(String url, Class<?> tClass, String ...params);
        void chargeUseCoupons(String url, Class<?> tClass, String ...params);
        void payMoney(String url, Class<?> tClass, String ...params);
    }
}
