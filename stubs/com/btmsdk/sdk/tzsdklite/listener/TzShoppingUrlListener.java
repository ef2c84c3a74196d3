// Stand-in for the Tencent tz task SDK lite (com.btmsdk.sdk.tzsdklite): shopping page address result.
package com.btmsdk.sdk.tzsdklite.listener;

public interface TzShoppingUrlListener {
    void onShopUrlLoaded(String url);
    void onShopAppIdError(String error);
    void onShopAccountIdError(String error);
    void onShopAppLoginKeyError(String error);
    void onShopAppSecretError(String error);
    void onRuntimeError(String error);
}
