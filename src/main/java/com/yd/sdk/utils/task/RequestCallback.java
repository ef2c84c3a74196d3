/*
 * Receives the outcome of a network request: onSuccess with the typed response, or onFailure with
 * no details.
 */
package com.yd.sdk.utils.task;

import com.yd.sdk.utils.task.response.Response2;

public interface RequestCallback<T> {
    void onSuccess(Response2<T> response);
    void onFailure();
}
