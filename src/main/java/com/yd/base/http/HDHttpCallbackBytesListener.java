/*
 * Callback for a request whose result arrives as raw bytes, or as an Exception on failure.
 */
package com.yd.base.http;

public interface HDHttpCallbackBytesListener {

    void onSuccess(byte[] result);

    void onError(Exception e);
}
