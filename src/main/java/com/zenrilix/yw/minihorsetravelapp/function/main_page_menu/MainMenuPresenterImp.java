/*
 * Runs the menu screen's two requests through ApiClient and hands each parsed reply to the
 * attached view. getX8Data goes through mockRequest and parses the reply as XEBean.
 * getUserInfoData posts a JSON request with the given header arguments and parses the reply into
 * the class the caller passes. After destroy the view field is null, so late replies are parsed
 * but dropped. Errors go to Utils.netError and never reach the view.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_page_menu;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class MainMenuPresenterImp implements MainMenuConstruct.MainMenuPresenter {


    private MainMenuConstruct.MainMenuView mainMenuView;

    public MainMenuPresenterImp(MainMenuConstruct.MainMenuView mainMenuView) {
        this.mainMenuView = mainMenuView;
    }

    @Override
    public void getUserInfoData(String url, final Class<?> mClass, String... headArgs) {
        Observer<String> callback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                // The caller's class decides the parsed type, and showUserInfoData casts to it, so
                // the two must match.
                Object object = JSON.parseObject(s, mClass);
                if (mainMenuView != null) {
                    mainMenuView.showUserInfoData(object);
                }
            }
        };
        // The header arguments are passed through unchanged, e.g. "Accesskey" followed by the key
        // from showX8Data.
        ApiClient.getInstance().postJsonRequest(url, callback, headArgs);
    }

    @Override
    public void getX8Data(String url) {
        Observer<String> callback = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String s) {
                Object object = JSON.parseObject(s, XEBean.class);
                if (mainMenuView != null) {
                    mainMenuView.showX8Data(object);
                }
            }
        };
        ApiClient.getInstance().mockRequest(url, callback);
    }

    @Override
    public void destroy() {
        // Clearing the view lets callbacks still in flight see null and skip the view.
        this.mainMenuView = null;
    }
}
