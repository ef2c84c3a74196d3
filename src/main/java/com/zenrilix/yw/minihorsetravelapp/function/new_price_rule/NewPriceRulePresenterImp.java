/*
 * Runs the price rule screen's two requests through ApiClient and hands each reply, parsed with
 * fastjson, to the view held in newPriceRuleView. getPolgyDataX8 parses into XEBean and calls
 * showPlogyX8, while getPolgyData parses into the class it is given and calls showPlogy. Network
 * errors go to Utils.netError instead of the view. Once destroy clears the view, parsed replies
 * are dropped.
 */
package com.zenrilix.yw.minihorsetravelapp.function.new_price_rule;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class NewPriceRulePresenterImp implements NewPriceRuleConstract.NewPriceRulePresenter {

    /**
     * Set by the constructor and cleared by destroy; every callback checks it for null before use.
     */
    public NewPriceRuleConstract.NewPriceRuleView newPriceRuleView;

    public NewPriceRulePresenterImp(NewPriceRuleConstract.NewPriceRuleView newPriceRuleView) {
        this.newPriceRuleView = newPriceRuleView;
    }

    @Override
    public void destroy() {
        this.newPriceRuleView = null;
    }

    @Override
    public void getPolgyData(String url, final Class<?> clazz, String... param) {
        Observer<String> responseCallback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                // Parsing happens before the null check, so a reply is parsed even after destroy.
                // The view casts the result back to the class it passed.
                Object t = JSON.parseObject(s, clazz);
                if (newPriceRuleView != null) {
                    newPriceRuleView.showPlogy(t);
                }
            }
        };
        // The param array is forwarded as the request's alternating names and values.
        ApiClient.getInstance().postJsonRequest(url, responseCallback, param);
    }


    /**
     * X.8服务器，获取access_key
     */
    @Override
    public void getPolgyDataX8(String url) {
        Observer<String> responseCallback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                XEBean t = JSON.parseObject(s, XEBean.class);
                if (newPriceRuleView != null) {
                    newPriceRuleView.showPlogyX8(t);
                }
            }
        };
        // Takes only the URL and no parameters, unlike getPolgyData.
        ApiClient.getInstance().mockRequest(url, responseCallback);
    }
}
