/*
 * Sends the recharge screen's network requests through ApiClient and passes each parsed response
 * to the view. Each method builds an Observer whose onNext parses the response string with
 * fastjson into the caller's class and calls the matching view method, while onError only reports
 * a network error. doCostCharge posts form data and the other two post JSON. After destroy clears
 * the view, late responses are still parsed but then dropped.
 */
package com.zenrilix.yw.minihorsetravelapp.function.recharge;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class RechargePresenterImp implements RechargeConstract.RechargePresenter {
    /**
     * Set once in the constructor and made null by destroy, which is why every callback checks it
     * before use.
     */
    public RechargeConstract.RechargeView rechargeView;

    public RechargePresenterImp(RechargeConstract.RechargeView view) {
        this.rechargeView = view;
    }

    @Override
    public void destroy() {
        rechargeView = null;
    }

    @Override
    public void doCostCharge(String url, final Class<?> objectClass, String... params) {
        Observer<String> callBack = new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String response) {
                Object o = JSON.parseObject(response, objectClass);
                // Guards against a reply that arrives after the activity has been destroyed.
                if (rechargeView != null) {
                    rechargeView.showCostChargeResult(o);
                }
            }
        };
        // Uses a form post, unlike the JSON posts in the other two methods.
        ApiClient.getInstance().postFormRequest(url, callBack, params);
    }

    @Override
    public void getRechargeNum(String url, final Class<?> objectClass, String... params) {
        Observer<String> callBack = new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String response) {
                Object o = JSON.parseObject(response, objectClass);
                if (rechargeView != null) {
                    rechargeView.showRechargeNum(o);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, callBack, params);
    }

    @Override
    public void uploadWXOpenId(String url, final Class<?> objectClass, String... params) {

        Observer<String> callBack = new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String response) {
                Object o = JSON.parseObject(response, objectClass);
                if (rechargeView != null) {
                    rechargeView.showUploadWXOpenIdResult(o);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, callBack, params);
    }
}
