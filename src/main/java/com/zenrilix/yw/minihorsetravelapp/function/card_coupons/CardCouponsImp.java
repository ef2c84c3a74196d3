/*
 * Presenter for the card and coupon screens: each method posts a request through one of the app's
 * two ApiClient classes and passes the reply to the attached view. getCoupons and getCouponsList
 * build a new RxJava 1 observer per call and parse the JSON reply with fastjson into the class the
 * caller supplies. getPurchasedCardData uses an RxJava 2 observer and passes the raw string on.
 * Errors and completion are ignored, so the view hears only about replies that arrive through
 * onNext.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card_coupons;

import com.alibaba.fastjson.JSON;

import app.network.ApiClient;

import io.reactivex.disposables.Disposable;

import rx.Observer;

public class CardCouponsImp extends CardCouponsConstract.CardCouponsPresenter {

    private io.reactivex.Observer purchasedCardOB;

    @Override
    public void getCoupons(String url, final Class<?> objectClass,String... params) {
        Observer callback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String response) {
                // The reply is parsed only when a view is attached, so a reply that arrives after
                // the view is gone is dropped without being parsed.
                if(getView() != null) {
                    Object bean = JSON.parseObject(response,objectClass);
                    getView().showGetCouponsResult(bean);
                }
            }
        };

        ApiClient.getInstance().postFormRequest(url,callback,params);
    }

    @Override
    public void getCouponsList(String url, final Class<?> objectClass,String... params) {
        Observer callback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String response) {
                // Unlike getCoupons, the reply is parsed before the view check, so parsing happens
                // even when no view is attached.
                Object bean = JSON.parseObject(response,objectClass);
                if(getView() != null) {
                    getView().showGetCouponsList(bean);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url,callback,params);

    }

    @Override
    public void getPurchasedCardData(String url, String... params) {
        // The observer is created on the first call and reused for every later call, so all
        // purchased-card replies go through one instance and reach whichever view is attached when
        // they arrive.
        if(purchasedCardOB == null){
            purchasedCardOB = new io.reactivex.Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String res) {
                    if(getView() != null){
                        getView().getPurchasedCardResult(res);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
        }
        app.network2.ApiClient.post(url, purchasedCardOB, params);
    }

}
