/*
 * Initializes the JD ad SDK once per process. init fetches the Application by reflection, hands
 * d.b a config built from appId and the LogcatUtil.isDebug flag, and, when an oaid is already
 * cached, passes an a whose getOaid reads OaidHelper. init then sets sInit and logs.
 */
package com.yd.jd.config;

import android.app.Application;
import android.text.TextUtils;

import com.yd.config.utils.LogcatUtil;
import com.yd.sdk.utils.OaidHelper;

import f.g.a.a.d;
import f.g.a.a.e;
import f.g.a.a.e0.a;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JDAdManagerHolder {
    /**
     * Guards init so that repeated calls return at once; it is set only after the whole setup has
     * run.
     */
    public static boolean sInit;
    /**
     * 初始化sdk
     *
     */
    public static void init(String appId) {
        if (sInit) {
            return;
        }

        // reflect  方法获取 application
        Application application = getApplication();
        // sInit stays false here, so a later init call tries again to fetch the Application.
        if (application == null) {
            return;
        }

        d.b(application,new e.a()
                .b(appId)
                .c(LogcatUtil.isDebug)
                .a());
        // The oaid supplier is registered only if an oaid is known at init time; getOaid then
        // reads the cached oaid on every call.
        if(!TextUtils.isEmpty(OaidHelper.getCachedOaid())){
            d.d(new a() {
                @Override
                public String getOaid() {
                    return OaidHelper.getCachedOaid();
                }
            });
        }

        sInit = true;
        LogcatUtil.d("YdSDK-JD", "init finish, appId: " + appId+"，oaid:"+OaidHelper.getCachedOaid());
    }

    /**
     * Calls ActivityThread.currentActivityThread() by reflection and reads its mInitialApplication
     * field; setAccessible lets get read the field even if it is not public. Any exception, such
     * as a missing class or field, is printed and null is returned.
     */
    private static Application getApplication() {
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Field field = activityThreadClass.getDeclaredField("mInitialApplication");
            Method method = activityThreadClass.getMethod("currentActivityThread");
            Object o = method.invoke(null);
            field.setAccessible(true);
            application = (Application) field.get(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

}
