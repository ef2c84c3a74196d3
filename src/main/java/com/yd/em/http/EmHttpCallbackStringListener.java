/*
 * Takes a request's body decoded as UTF-8 text, or its exception.
 */
package com.yd.em.http;

public interface EmHttpCallbackStringListener {

    void onSuccess(String response);

    void onError(Exception e);
}
