/*
 * Connects a native ad source to the shared adapter framework. load registers the adapter class
 * with the registry, and handle(listener) requests ads through the SDK entry point. The anonymous
 * callback then either converts the response into YdNativePojo items for the listener or routes
 * the SDK error into disposeError. Request, error, click and display events go to ReportHelper,
 * keyed by key, uuid and ration from the base class. The listener must be stored before the
 * request starts, because both callback paths read it.
 */
package com.yd.jd;

import com.jd.ad.sdk.model.error.JadError;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewNativeAdapter;
import com.yd.base.interfaces.AdViewNativeListener;
import com.yd.base.rest.ReportHelper;
import com.yd.common.pojo.YdNativePojo;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.jd.config.JDAdManagerHolder;
import com.yd.jd.config.JDPojoTransfer;

import f.g.a.a.f.a.b_2;
import f.g.a.a.f.a.c_2;
import f.g.a.a.g1.a;

import java.util.List;

public class JDNativeAdapter extends AdViewNativeAdapter {

    public static void load(AdViewAdRegistry registry){
        LogcatUtil.d("YdSDK-JD-Native", "load");
        try {
            // Registration happens only when this class can be loaded. A missing SDK throws
            // ClassNotFoundException, which is logged and leaves the adapter unregistered. The
            // registry key is the prefix followed by networkType(), here 3.
            Class<?> c = Class.forName("f.g.a.a.a");
            if (c != null)
                registry.registerClass("京准通_"+networkType(), JDNativeAdapter.class);
        } catch (ClassNotFoundException e) {
            LogcatUtil.d("YdSDK-JD-Native", "注册失败："+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void handle() {

    }

    @Override
    public void disposeError(YdError error) {
        LogcatUtil.e("YdSDK-JD-Native", "disposeError: "+new YdError(error.getCode(), error.getMsg()));
        // The SDK code is string-concatenated after "213", so code 5 is reported as "2135" and
        // code -1 as "213-1".
        ReportHelper.getInstance().reportError(key, uuid, ration, "213"+error.getCode(),
                error.getMsg());
        // Once isTimeout is set, the failure is only logged and reported, leaving the timeout path
        // to answer. Otherwise the listener, if any, receives onAdFailed.
        if (isTimeout) {//已超时，等待超时返回
            LogcatUtil.d("YdSDK-JD-Native", "disposeError 报错，已超时");
        } else {
            //未超时，走打底
            LogcatUtil.d("YdSDK-JD-Native", "disposeError 报错，未超时，走打底");
            if (listener == null){
                return;
            }
            listener.onAdFailed(error);
        }
    }

    @Override
    public void handle(final AdViewNativeListener listener) {
        LogcatUtil.d("YdSDK-JD-Native", "handle");
        this.listener = listener;
        // Returns without any listener callback when configuration is not ready.
        if (!isConfigDataReady()){
            return;
        }

        // The SDK is initialised once per process through the static sInit flag, using the
        // placement's appId.
        if(!JDAdManagerHolder.sInit){
            JDAdManagerHolder.init(adPlace.appId);
        }

        ReportHelper.getInstance().reportRequest(key, uuid, ration, adCount);

        a.a_2 builder = new a.a_2();
        builder.c(adPlace.adPlaceId);
        builder.b(width, height);
        builder.e(true);
        a params = builder.a();

        f.g.a.a.a.a().b(activityRef.get(), params, new c_2() {
            @Override
            public void nativeAdDidFail(b_2 nativeResponse, JadError jadError) {
                disposeError(new YdError(jadError.getCode(), jadError.getMessage()));
            }

            @Override
            public void nativeAdDidLoad(b_2 nativeResponse) {
                // An empty response, or one whose first item is null, returns without calling the
                // listener or onSuccess, so no failure is signalled either.
                if (nativeResponse == null || nativeResponse.a() == null ||
                        nativeResponse.a().isEmpty() || nativeResponse.a().get(0) == null){
                    return;
                }

                JDPojoTransfer jdPojoTransfer = new JDPojoTransfer();
                List<YdNativePojo> ydNativePojos = jdPojoTransfer.jdToYd(nativeResponse, adCount,
                        JDNativeAdapter.this, activityRef.get(), uuid);
                if (JDNativeAdapter.this.listener != null){
                    JDNativeAdapter.this.listener.onAdDisplay(ydNativePojos);
                }

                // onSuccess runs after the listener has been handed the converted list, and it
                // runs even when the listener is null.
                onSuccess();
            }
        });
    }

    public void reportClick() {
        ReportHelper.getInstance().reportClick(key, uuid, ration);
    }

    public void reportDisplay() {
        ReportHelper.getInstance().reportDisplay(key, uuid, ration);
    }

    private static int networkType() {
        return 3;
    }
}
