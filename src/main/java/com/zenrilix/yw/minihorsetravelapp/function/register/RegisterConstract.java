/*
 * Declares the registration contracts: the presenter starts each request with a URL and string
 * arguments, and the view receives the raw server reply as a string through the matching Result
 * method.
 */
package com.zenrilix.yw.minihorsetravelapp.function.register;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

public interface RegisterConstract {
    interface RegisterView{
        void getCheckNumResult(String res);
        void loginResult(String res);


        void beforeAuthenticationResult(String res);
        void authenticationDirectorByIdCardNumResult(String res);
        void checkIsNeedFaceRecognitionResult(String res);
        void afterAuthenticationResult(String res);
    }

    interface RegisterPresenter extends BasePresenter{
        /**
         * Each presenter call here has one view callback with the same stem plus Result, such as
         * login and loginResult.
         */
        void getCheckNum(String url, String... args);
        void login(String url, String... args);


        void beforeAuthentication(String url, String... args);
        void authenticationDirectorByIdCardNum(String url, String... args);
        void checkIsNeedFaceRecognition(String url, String... args);
        void afterAuthentication(String url, String... args);
    }
}
