/*
 * Sends the pay-success page's network requests through ApiClient and hands parsed results back to
 * the view. Each of the three request methods builds an rx Observer whose onNext parses the
 * response string with fastjson into the class the caller passed, then forwards it to the matching
 * view callback. getXingChengPay and checkCoupons post JSON, while makeCouPons posts a form.
 * onError and onCompleted are empty, so a failed request produces no callback at all. destroy
 * clears the view, and responses that arrive after that are dropped.
 */
package com.zenrilix.yw.minihorsetravelapp.function.pay_success_page;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class PaySuccessPresenterImp implements PaySuccessConstract.PaySuccessPresenter {
    /**
     * Set by the constructor and cleared by destroy; every observer checks it for null before
     * calling back.
     */
    private PaySuccessConstract.PaySuccessView paySuccessView;

    public PaySuccessPresenterImp(PaySuccessConstract.PaySuccessView paySuccessView) {
        this.paySuccessView = paySuccessView;
    }

    @Override
    public void getXingChengPay(String urlXingcheng, final Class<?> classes, String... key) {

        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

                // classes comes from the caller, such as ReturnBicyBean.class from the activity,
                // so the view must cast the result back to that same type.
                Object object = JSON.parseObject(s, classes);
                if (paySuccessView != null) {
                    paySuccessView.showXingChengPay(object);
                }

            }
        };
        // key is passed through untouched as the request's key/value data.
        ApiClient.getInstance().postJsonRequest(urlXingcheng, subscriber, key);
    }


    @Override
    public void makeCouPons(String urlMakecoupons, final Class<?> classes, String... key) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                Object object = JSON.parseObject(s, classes);
                if (paySuccessView != null) {
                    paySuccessView.showMakeCouPonsResult(object);
                }

            }
        };
        // Unlike the other two requests, this one is sent as a form post.
        ApiClient.getInstance().postFormRequest(urlMakecoupons, subscriber, key);
    }

    @Override
    public void checkCoupons(String urlCheckcoupons, final Class<?> classes, String... key) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // Only this request logs the raw response before parsing it.
                Utils.LogUtils(s);
                Object object = JSON.parseObject(s, classes);
                if (paySuccessView != null) {
                    paySuccessView.showCheckCouponsResult(object);
                }

            }
        };
        ApiClient.getInstance().postJsonRequest(urlCheckcoupons, subscriber, key);
    }

    @Override
    public void destroy() {
        paySuccessView = null;
    }
}
