/*
 * Runs the student-authentication requests through ApiClient using RxJava 1 observers and passes
 * the results to the view. Each call builds a fresh observer, parses the reply JSON into the class
 * the caller passed in, and hands that object to the view as an Object. A network failure shows
 * the network-error notice, and a failed upload also shows the submit-failure toast.
 */
package com.zenrilix.yw.minihorsetravelapp.function.student_authentication;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.network.ApiClient;

import rx.Observer;

public class StuAuthPresenterImp implements StuAuthConstract.StuAuthPresenter {

    /**
     * Public and cleared by destroy; the observers read it only when a reply arrives.
     */
    public StuAuthConstract.StuAuthView stuAuthView;
    public Context mContext;

    public StuAuthPresenterImp(StuAuthConstract.StuAuthView stuAuthView, Context mContext) {
        this.stuAuthView = stuAuthView;
        this.mContext = mContext;
    }

    @Override
    public void destroy() { stuAuthView = null; }

    @Override
    public void getSchoolData(String url, final Class<?> claszz, String... objects) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onError(Throwable e) {
                Utils.netError();
            }
            @Override
            public void onCompleted() { }
            @Override
            public void onNext(String s) {
                Object res = JSON.parseObject(s, claszz);
                // Copied to a local once, so the null check and the call use the same reference
                // even if destroy runs in between.
                StuAuthConstract.StuAuthView tempView = stuAuthView;
                if(tempView != null ){
                    tempView.showSchoolList(res);
                }
            }
        };
        ApiClient.getInstance().postFormRequest(url, subscriber, objects);
    }

    @Override
    public void uploadStudentInfo(String url, final String key, final String imagePath, final Class<?> claszz, String... objects) {
        Observer<String> subscriber = new Observer<String>() {
            @Override
            public void onError(Throwable e) {
                Utils.netError();
                Utils.ToastUtils(Constant.NOTICE_SUBMIT_FAIL);
            }
            @Override
            public void onCompleted() {   }
            /** 成功调用Api后返回的方法 **/
            @Override
            public void onNext(String s) {
                Object object = JSON.parseObject(s, claszz);
                StuAuthConstract.StuAuthView tempView = stuAuthView;
                if(tempView != null ){
                    tempView.showUploadStuInfoResult(object);
                }else{
                    // An upload reply after destroy is only logged, while a school-list reply in
                    // the same case is dropped silently.
                    Utils.LogUtils("stuAuthView is null");
                }

            }
        };
        ApiClient.getInstance().uploadFiles(url,key, imagePath, subscriber, objects);
    }
}
