/*
 * Fetches the profile with a POST request through ApiClient, parses the JSON reply into the
 * caller's class and hands it to the view; network errors go to Utils.netError.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class UserInfoPresenterImp extends UserInfoConstruct.UserInfoPresenter {
    @Override
    public void getUserInfoData( String URL_target,final Class<?> objectClass,String...paramers) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String resultString) {
                //返回原始的Json对象数据
                Object object = JSON.parseObject(resultString, objectClass);
                // Skipped when getView returns null, so a reply that arrives with no view attached
                // is dropped.
                if(getView()!=null)
                    getView().showUserInfoData(object);
            }
        };
        ApiClient.getInstance().postJsonRequest( URL_target,subscriber, paramers);
    }

}
