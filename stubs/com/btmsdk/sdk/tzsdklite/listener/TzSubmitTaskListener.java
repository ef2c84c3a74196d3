// Stand-in for the Tencent tz task SDK lite (com.btmsdk.sdk.tzsdklite): task submission result.
package com.btmsdk.sdk.tzsdklite.listener;

public interface TzSubmitTaskListener {
    void onTaskNoItems();
    void onTaskOrderId(String orderId);
    void onTaskNoItemToSubmit();
    void onTaskError(int code, String error);
    void onTaskSuccess();
    void onRuntimeError(String error);
}
