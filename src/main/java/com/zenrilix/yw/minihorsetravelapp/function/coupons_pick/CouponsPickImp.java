/*
 * Fetches the coupon list over the network and hands the parsed response to the view.
 * getCouponsList posts the request and parses each response with fastjson into the given class.
 * destroy drops the view reference, so responses that arrive later are parsed but not delivered.
 */
package com.zenrilix.yw.minihorsetravelapp.function.coupons_pick;

import com.alibaba.fastjson.JSON;

import app.network.ApiClient;

import rx.Observer;

public class CouponsPickImp implements CouponsPickConstract.CouponsPickPresenter {
	private CouponsPickConstract.CouponsPickView couponsPickView;

	public CouponsPickImp(CouponsPickConstract.CouponsPickView couponsPickView) {
		this.couponsPickView = couponsPickView;
	}

	@Override
	public void destroy() {
		couponsPickView = null;
	}

	@Override
	public void getCouponsList(String url, final Class<?> objectClass, String... params) {
		// Errors and completion call nothing on the view; only onNext reaches showGetCouponsList.
		Observer resultCallback = new Observer<String>() {
			@Override
			public void onNext(String response) {
				Object obj = JSON.parseObject(response, objectClass);
				if (couponsPickView != null) {
					couponsPickView.showGetCouponsList(obj);
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onCompleted() {

			}


		};
		ApiClient.getInstance().postJsonRequest(url,resultCallback,params);
	}
}
