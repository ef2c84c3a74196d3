/*
 * Holds process-wide SDK state in static fields: the application context, a UserInfo built from
 * the caller's vuid, and the single YdSDK instance. init sets up OAID on Lollipop and later,
 * logging, the crash handler, device utilities and shared preferences, then builds the instance.
 * The constructor fetches remote config, which decides whether stored crash logs are uploaded or
 * deleted, and then registers the ad adapters. getInstance returns null until init has succeeded.
 */
package com.yd.api;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;

import com.yd.api.channel.YdRewardvideoAdapter;
import com.yd.event.bean.UserInfo;
import com.yd.sdk.core.model.ad.response.ConfigResponse;
import com.yd.sdk.core.registry.AdRegistry;
import com.yd.sdk.utils.ApiClient;
import com.yd.sdk.utils.CrashHandler2;
import com.yd.sdk.utils.CrashLogUploader;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.OaidHelper;
import com.yd.sdk.utils.SharedPrefsUtil;
import com.yd.sdk.utils.task.response.Response2;

/**
 * 使用单例实现
 */
@Keep
public class YdSDK {

    private static YdSDK instance;
    public static Context mContext;
    private static UserInfo userInfo;


    private YdSDK() {

        setInitConfig();
        setEnv();
    }

    /**
     * Static and independent of the instance; it hands the class straight to AdRegistry.
     */
    public static void addRewardvideoCustomAdapter(Class<? extends YdRewardvideoAdapter> clazz) {
        AdRegistry.setAdapterClass(clazz);
    }

    public static Context getContext() {
        return mContext;
    }

    public static YdSDK getInstance() {
        return instance;
    }

    /**
     * Returns null when application is null. Only the first successful call does any setup; later
     * calls return the existing instance and ignore their vuid and enableReadLog arguments.
     */
    public static YdSDK init(Context application, String vuid, boolean enableReadLog) {
        if (application == null) {
            Logger.logError("YdSDK-INIT", "context is null");
            return null;
        }

        if (instance == null) {
            // Storing the application context rather than the argument keeps the static field from
            // holding an Activity.
            mContext = application.getApplicationContext();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                OaidHelper.initOaid(mContext);
            }


            Logger.enabled = enableReadLog;

            new CrashHandler2(getContext());
            DeviceUtils.setContext(getContext());

            SharedPrefsUtil.getInstance().init(getContext(), "YD_SP");
            // userInfo has to be set before the constructor runs, because setInitConfig reads its
            // channel.
            userInfo = new UserInfo(vuid);
            instance = new YdSDK();
        }

        return instance;
    }

    private void setEnv() {
        AdRegistry.initAdapters();
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }


    public void setInitConfig() {
        // The response is used only when the body exists, its code is 200 and data is present;
        // onFailure does nothing.
        ApiClient.getInstance().fetchThirdConfig(getUserInfo().getChannel(), new ApiClient.Callback2<ConfigResponse>() {
            @Override
            public void onSuccess(Response2<ConfigResponse> response) {
//                判断数据

                if (response != null && response.getBody() != null) {
                    if (response.getBody().getCode() == 200) {
                        if (response.getBody().getData() != null) {

                            try {
                                CrashLogUploader crashLogUploader = new CrashLogUploader(getUserInfo().getChannel());
//                                首先判断是否为空，如果为空就直接返回
                                if (!crashLogUploader.isEmpty()) {
                                    if (response.getBody().getData().getUploadFlag() == 1) {
//                                       开关打开，上传数据
                                        crashLogUploader.uploadNext();
                                    } else {
//                                         如果开关关闭，文件是存在的，直接删除
                                        crashLogUploader.deleteAll();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                    }


                }


            }

            @Override
            public void onFailure() {

            }
        });


    }


}
