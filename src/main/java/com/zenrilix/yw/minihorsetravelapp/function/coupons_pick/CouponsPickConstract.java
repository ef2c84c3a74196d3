/*
 * Defines the contract between the coupon-picking screen and its presenter: the presenter fetches
 * the coupon list, and the view receives that list and the picked position.
 */
package com.zenrilix.yw.minihorsetravelapp.function.coupons_pick;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

/* ======================================================================================
 ================== View规定View和Presenter之间的操作
 ======================================================================================*/
public interface CouponsPickConstract {
	interface CouponsPickView {
		void showGetCouponsList(Object object);
		void showPickPosition(int pos);
	}

	interface CouponsPickPresenter extends BasePresenter {
		void getCouponsList(String url,  Class<?> objectClass, String... params);
	}
}
