package com.yd.config.http;

public interface HttpCallbackBytesListener {

    void onSuccess(byte[] bytes);

    void onError(Exception e);
}
