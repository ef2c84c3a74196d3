// Stand-in for the Tencent tz task SDK lite (com.btmsdk.sdk.tzsdklite): app-ad load result.
package com.btmsdk.sdk.tzsdklite.listener;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public interface TzAdInfoListener {
    void onAdLoaded(List<StyleAdEntity> ads);
    void onAdNoData();
    void onTaskAccountIdError(String error);
    void onTaskLoginKeyError(String error);
    void onRuntimeError(String error);
    void onTaskError(int code, String error);
    void onTaskCoinNumber(int number);
}
