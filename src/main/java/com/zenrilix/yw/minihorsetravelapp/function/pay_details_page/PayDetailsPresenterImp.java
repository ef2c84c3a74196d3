/*
 * Each request method builds an rx Observer, posts the key/value parameters through ApiClient,
 * parses the string reply with fastjson into the given class and forwards it to the view. onError
 * and onCompleted do nothing, so a failed request produces no view callback. destroy() clears the
 * view reference, after which parsed replies are discarded.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_details_page;

import com.alibaba.fastjson.JSON;

import app.network.ApiClient;

import rx.Observer;

public class PayDetailsPresenterImp implements PayDetailsConstract.PayDetailsPresenter {
    private PayDetailsConstract.PayDetilsView payDetilsView;

    public PayDetailsPresenterImp(PayDetailsConstract.PayDetilsView payDetailsActivity){
        payDetilsView = payDetailsActivity;
    }

    @Override
    public void getXingChengPay(String url, final Class<?> tClass,  String ...params) {
        Observer<String> responseSubscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String returnBicycleBeanJson) {
                // Parsed into the class the caller passed in. The view casts the result back to
                // the matching bean type.
                Object returnBicyBean = JSON.parseObject(returnBicycleBeanJson, tClass);

                // The view is null after destroy(), so a reply that arrives after the activity is
                // gone is dropped.
                if (payDetilsView!= null){
                    payDetilsView.showXingChengPay(returnBicyBean);
                }
            }
        };
        // The parameters are passed on as varargs in key, value, key, value order, as the activity
        // builds them.
        ApiClient.getInstance().postJsonRequest(url, responseSubscriber, params);
    }

    @Override
    public void chargeUseCoupons(String url, final Class<?> tClass, String ...params) {
        Observer<String> responseSubscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String chargeUseCouponsJson) {
                Object chargeUseCouponsBean = JSON.parseObject(chargeUseCouponsJson, tClass);

                if (payDetilsView!= null){
                    payDetilsView.chargeUseCouponsResult(chargeUseCouponsBean);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, responseSubscriber, params);
    }

    @Override
    public void payMoney(String url, final Class<?> tClass, String ...params) {
        Observer<String> responseSubscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String returnPayMoneyJson) {
                Object returnPayMoney = JSON.parseObject(returnPayMoneyJson, tClass);

                if (payDetilsView!= null){
                    payDetilsView.payMoneyResult(returnPayMoney);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, responseSubscriber, params);
    }

    @Override
    public void destroy() {
        // Called from the activity's onDestroy through PresenterUtils.destroyView.
        payDetilsView = null;
    }

}
