// Stand-in for the Tencent tz task SDK lite (com.btmsdk.sdk.tzsdklite): app-ad tasks. A load answers onAdNoData and a submission
// onTaskNoItems, on the main thread; the app's reports of shows, clicks, downloads and installs are accepted.
package com.btmsdk.sdk.tzsdklite.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.btmsdk.sdk.tzsdklite.listener.TzAdInfoListener;
import com.btmsdk.sdk.tzsdklite.listener.TzSubmitTaskListener;
import com.tmsdk.module.ad.StyleAdEntity;

public class TzAppManage {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TzAppManage(Context context) {
    }

    public void getLoadAppAd(String userId, String loginKey, final TzAdInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdNoData();
            }
        });
    }

    public void submitBatchTask(String userId, String loginKey, final TzSubmitTaskListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTaskNoItems();
            }
        });
    }

    public void onAdAppShow(StyleAdEntity entity) {
    }

    public void onAdAppClick(StyleAdEntity entity) {
    }

    public void onAdAppActive(StyleAdEntity entity) {
    }

    public void onAdAppDownBegin(StyleAdEntity entity) {
    }

    public void onAdAppDownSucess(StyleAdEntity entity, String apkPath) {
    }

    public void onAdAppInstall(StyleAdEntity entity) {
    }
}
