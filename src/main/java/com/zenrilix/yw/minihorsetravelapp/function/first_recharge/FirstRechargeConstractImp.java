/*
 * Sends each request as name/value strings through ApiClient, parses the JSON reply with fastjson
 * into the class the caller supplies, and passes the object to the view given at construction.
 * Both requests share this shape. An error only calls Utils.netError, and after destroy() replies
 * are still parsed but not delivered.
 */
package com.zenrilix.yw.minihorsetravelapp.function.first_recharge;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

/**
 * 数据处理者(MVP中的P)
 *
 */
public class FirstRechargeConstractImp implements FirstRechargeConstract.FirstRechargePresenter{

    private FirstRechargeConstract.FirstRechargeView firstRechargrView;

    public FirstRechargeConstractImp(FirstRechargeConstract.FirstRechargeView pledgeView) {
        this.firstRechargrView = pledgeView;
    }

    @Override
    public void destroy() {
        // Once this is null, late replies stop reaching a view that may already be gone.
        firstRechargrView = null;
    }

    /**
     * 获取用户的押金数据
     * @param url
     * @param clazz
     * @param param
     */
    @Override
    public void getPledgeData(String url, final Class<?> clazz, String... param) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                // The view casts this object, so the clazz passed here must match that cast, for
                // example GetPledgeBean for showPledgeData.
                Object bean = JSON.parseObject(s, clazz);
                // The view may have been cleared by destroy() before the reply arrived.
                if(firstRechargrView != null){
                    firstRechargrView.showPledgeData(bean);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, subscriber, param);
    }

    /**
     * 调用微信登录授权后，上传openId等参数
     * @param url
     * @param clazz
     * @param param
     */
    @Override
    public void uploadWXOpenId(String url, final Class<?> clazz, String ... param) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                // Parsed into the class the caller passes; the activity passes
                // UploadWXOpenIdBean.class and casts back to it.
                Object bean = JSON.parseObject(s, clazz);
                if(firstRechargrView != null){
                    firstRechargrView.showUploadWXOpenIdResult(bean);
                }
            }
        };
        ApiClient.getInstance().postJsonRequest(url, subscriber, param);
    }
}
