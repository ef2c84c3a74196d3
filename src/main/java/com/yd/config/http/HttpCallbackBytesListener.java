/*
 * Outcome of a byte download: the full body, or the exception that stopped it.
 */
package com.yd.config.http;

public interface HttpCallbackBytesListener {

    void onSuccess(byte[] result);

    void onError(Exception e);
}
