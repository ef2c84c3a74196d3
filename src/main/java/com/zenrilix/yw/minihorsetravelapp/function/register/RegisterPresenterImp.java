/*
 * Sends the registration and identity-check requests through ApiClient and hands each reply string
 * to the view. Each public method builds one Observer the first time it is called and keeps it in
 * a field, so later calls of the same method reuse that observer. Every onNext checks registerView
 * for null, which lets destroy detach the view so that replies arriving afterwards are dropped
 * instead of reaching a finished screen. The check-number request goes through ApiClient.post,
 * while the other five go through ApiClient.request with false as the first argument.
 */
package com.zenrilix.yw.minihorsetravelapp.function.register;

import app.network2.ApiClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RegisterPresenterImp implements RegisterConstract.RegisterPresenter {

    /**
     * Set by the constructor and cleared only by destroy, never set again, so after destroy this
     * presenter delivers no more results.
     */
    private RegisterConstract.RegisterView registerView;
    /**
     * Public, and null until the first getCheckNum call creates it.
     */
    public Observer<String> checkNumOB;
    public Observer<String> loginOB;

    public RegisterPresenterImp(RegisterConstract.RegisterView registerView) {
        this.registerView = registerView;
    }



    @Override
    public void destroy() {
        // Only the view reference is cleared; the cached observers stay, and a request already
        // sent still calls onNext, which then finds the view null.
        registerView = null;
    }

    @Override
    public void getCheckNum(String url, String... args) {
        // Built once and reused, so two overlapping getCheckNum calls share one observer and both
        // replies arrive through the same onNext.
        if(checkNumOB == null){
            checkNumOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                // ApiClient never calls onError: a failed request comes through onNext as a -500
                // reply, and with no network it shows the no-network toast instead.
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    // The field is read when the reply is delivered, not when the request was
                    // sent, so a destroy in between is seen here.
                    if(registerView != null){
                        registerView.getCheckNumResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        // Unlike the other five requests, this one uses post rather than request.
        ApiClient.post(url, checkNumOB, args);
    }

    @Override
    public void login(String url, String... args) {
        if(loginOB == null){
            loginOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    if(registerView != null){
                        registerView.loginResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        ApiClient.request(false,url, loginOB, args);
    }


    /**
     * The four authentication observers follow the same create-once pattern; two are private and
     * two public, but each is created only inside its own method.
     */
    private Observer<String> authenticationDirectorOB,checkFaceOB;
    public Observer<String> beforeAuthenticationOB,afterAuthenticationOB;

    @Override
    public void beforeAuthentication(String url, String... args) {
        if(beforeAuthenticationOB == null){
            beforeAuthenticationOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    if(registerView != null){
                        registerView.beforeAuthenticationResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        ApiClient.request(false,url,beforeAuthenticationOB,args);
    }

    @Override
    public void authenticationDirectorByIdCardNum(String url, String... args) {
        if(authenticationDirectorOB == null){
            authenticationDirectorOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    if(registerView != null){
                        registerView.authenticationDirectorByIdCardNumResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        ApiClient.request(false,url,authenticationDirectorOB,args);
    }

    @Override
    public void checkIsNeedFaceRecognition(String url, String... args) {
        if(checkFaceOB == null){
            checkFaceOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    if(registerView != null){
                        registerView.checkIsNeedFaceRecognitionResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        ApiClient.request(false,url,checkFaceOB,args);
    }

    @Override
    public void afterAuthentication(String url, String... args) {
        if(afterAuthenticationOB == null){
            afterAuthenticationOB = new Observer<String>() {
                @Override
                public void onComplete() { }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(String res) {
                    if(registerView != null){
                        registerView.afterAuthenticationResult(res);
                    }
                }
                @Override
                public void onSubscribe(Disposable d) { }
            };
        }
        ApiClient.request(false,url,afterAuthenticationOB,args);
    }
}
