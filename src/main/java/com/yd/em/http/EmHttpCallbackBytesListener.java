/*
 * Takes a request's body as raw bytes, or the exception that ended it.
 */
package com.yd.em.http;

public interface EmHttpCallbackBytesListener {

    void onSuccess(byte[] result);

    void onError(Exception e);
}
