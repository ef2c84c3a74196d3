package com.yd.base.rest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yd.base.http.HDHttpCallbackStringListener;
import com.yd.base.http.HDHttpUtils;
import com.yd.common.listener.ApiListener;
import com.yd.common.pojo.AdRation;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the ad server which ads a slot has (key, size in dp, count). The answer is the AdRation
 * itself as JSON; one with neither ad infos nor advertisers, or an error, is a failure.
 */
public class ConfigHelper {
    private static final String CONFIG_URL = "http://www.adserver.example:8081/yd3/mediaconfig/v/3";
    private static volatile ConfigHelper instance;

    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    public void requestConfig(String key, int width, int height, int adCount, final ApiListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("width", width);
        params.put("height", height);
        params.put("adCount", adCount);
        HDHttpUtils.getInstance().doPost(CONFIG_URL, params, new HDHttpCallbackStringListener() {
            @Override
            public void onSuccess(String response) {
                AdRation adRation = null;
                try {
                    adRation = new Gson().fromJson(response, AdRation.class);
                } catch (Exception e) {
                    // not an AdRation: treated as no ad
                }
                boolean empty = adRation == null
                        || (adRation.adInfos == null || adRation.adInfos.isEmpty())
                        && (adRation.advertiser == null || adRation.advertiser.isEmpty());
                if (empty) {
                    listener.onFailed("no ad");
                } else {
                    listener.onSuccess(adRation);
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onFailed(TextUtils.isEmpty(e.getMessage()) ? "request failed" : e.getMessage());
            }
        });
    }
}
