package com.yd.base.rest;

import android.text.TextUtils;

import com.yd.api.parm.AdParm;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;
import com.yd.sdk.s2s.ad.request.AdRequest;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.task.response.Response2;

/**
 * Fetches the ad config (S2S items or networks) of a media key from the ad server's media-config
 * service; the answer comes on the main thread.
 */
public class ConfigHelper {

    private static ConfigHelper instance;

    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    public void requestConfig(String key, int width, int height, int adCount, final ApiListener listener) {
        if (TextUtils.isEmpty(key)) {
            listener.onFailed("key is empty");
            return;
        }
        AdParm parm = new AdParm().setMediaId(key).setWidth(width).setHeight(height).setCount(adCount);
        ApiClient.fetchMediaConfig(new AdRequest(parm, null), new ApiClient.Callback2<AdRation>() {
            @Override
            public void onSuccess(Response2<AdRation> response) {
                if (response == null || response.getBody() == null) {
                    listener.onFailed("config is empty");
                } else {
                    listener.onSuccess(response.getBody());
                }
            }

            @Override
            public void onFailure() {
                listener.onFailed("requestConfig failure");
            }
        });
    }
}
