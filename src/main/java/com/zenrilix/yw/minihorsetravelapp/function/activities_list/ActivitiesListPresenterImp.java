/*
 * Fetches a list for the view. It posts the name/value parameters through ApiClient with an rx
 * Observer, parses each JSON reply with fastjson into the requested class, and passes the object
 * to the view if one is set. Errors go to Utils.netError and completion does nothing; the view is
 * not called on error.
 */
package com.zenrilix.yw.minihorsetravelapp.function.activities_list;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class ActivitiesListPresenterImp implements ActivitiesListActivityConstract.ActivitiesListPresenter {
    private ActivitiesListActivityConstract.ActivitiesListView activitiesListView;
    public ActivitiesListPresenterImp(ActivitiesListActivityConstract.ActivitiesListView activitiesListView) {
        this.activitiesListView = activitiesListView;
    }

    @Override
    public void getActivitiesList(String url, Class<?> clazz, String... paramsName) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }

            @Override
            public void onNext(String data) {
                Object obj = JSON.parseObject(data, clazz);
                if (activitiesListView != null) activitiesListView.showActivitiesList(obj);
            }
        };
        ApiClient.getInstance().postJsonRequest(url, subscriber, paramsName);
    }
}
