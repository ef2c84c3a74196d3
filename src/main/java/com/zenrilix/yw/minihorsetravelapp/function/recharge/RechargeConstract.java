/*
 * Declares how the recharge screen and its presenter talk: each of the presenter's three request
 * methods takes a URL, a response class for parsing and key-value parameters, and answers through
 * the matching view method.
 */
package com.zenrilix.yw.minihorsetravelapp.function.recharge;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface RechargeConstract {

    interface RechargeView {

        void showRechargeNum(Object o);

        void showCostChargeResult(Object o);
        void showUploadWXOpenIdResult(Object o);
    }

    interface RechargePresenter extends BasePresenter {
        void getRechargeNum(String url, Class<?> objectClass, String... params);

        void doCostCharge(String url, Class<?> objectClass, String... params);

        void uploadWXOpenId(String url, Class<?> objectClass, String... params);
    }
}
