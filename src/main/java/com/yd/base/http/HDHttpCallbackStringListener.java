/*
 * Callback that receives a request's response as a String, or an Exception on failure.
 */
package com.yd.base.http;

public interface HDHttpCallbackStringListener {

    void onSuccess(String response);

    void onError(Exception e);
}
