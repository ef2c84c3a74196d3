package com.zenrilix.yw.minihorsetravelapp.function.register;

import com.zenrilix.yw.minihorsetravelapp.function.BasePresenter;

/**
 * Each presenter request is answered by the matching view callback with the raw response string,
 * for example login by loginResult.
 */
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
         * The implementation sends the first argument as the request URL and the rest as request
         * arguments.
         */
        void getCheckNum(String claszzName, String... args);
        void login(String claszzName, String... args);


        void beforeAuthentication(String claszzName, String... args);
        void authenticationDirectorByIdCardNum(String claszzName, String... args);
        void checkIsNeedFaceRecognition(String claszzName, String... args);
        void afterAuthentication(String claszzName, String... args);
    }
}
