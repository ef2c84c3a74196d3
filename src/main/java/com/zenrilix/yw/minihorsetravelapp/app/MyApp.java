/*
 * Application subclass that does its setup only in the process named after the package. There it
 * starts xUtils, stores the application context and runs a fixed chain of setups: preferences and
 * default account state, the WeChat API, crash reporting, two ad SDKs, a liveness SDK product
 * check, and then analytics. Static fields share state with the rest of the app: the preferences,
 * the context, the WeChat API and a handler handed in by the main page. appContext must be set
 * before initAppSetup, because getAppPreferences builds the preferences from it. In any other
 * process onCreate only logs.
 */
package com.zenrilix.yw.minihorsetravelapp.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.CrashHandler;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.api.YdSDK;
import com.yd.ydsdk.manager.YdConfig;

import app.crash.CrashHandler2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import library.cdpdata.com.cdplibrary.bean.CheckUserModel;

import app.liveness2.LivenessManager;
import app.liveness.callback.LivenessCallback;
import app.liveness.util.JsonParser;
import app.liveness.model.BaseResponse;

import org.xutils.x;

public class MyApp extends Application {

    /**
     * Set by initSharedPreferences at startup, or lazily by getAppPreferences.
     */
    public static SharedPreferences sharedPreferences;
    public static Context appContext;
    public static IWXAPI wxApi;
    public static volatile boolean flag;
    // Set when a WeChat payment of a ride bill succeeded; ChargeNotEnoughActivity reads and clears it.
    public static boolean wxPaySuccess;
    public static boolean isFirstStart = true;
    public StringBuffer blinkBuffer = new StringBuffer();

    /**
     * Needs appContext, which onCreate sets only in the main process; calling this before that, or
     * in another process, throws.
     */
    public static SharedPreferences getAppPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = appContext.getSharedPreferences(Constant.SHREF_NAME, MODE_PRIVATE);
        }
        return sharedPreferences;
    }
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Lazily creates and registers the API with Constant.WX_APPID; initWxApi does the same at
     * startup, so whichever runs first creates the single instance.
     */
    public static IWXAPI getWxApi(){
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(appContext, Constant.WX_APPID);
            wxApi.registerApp(Constant.WX_APPID);
        }
        return wxApi;
    }

    public static Handler handler;

    /**
     * Each call overwrites the previous handler, so the last setter wins.
     */
    public static void setHandler(Handler handler1) {
        try {
            handler = handler1;
        } catch (Exception e) {
        }
    }

    /** The main page hands its handler in under this name; it is the one getHandler gives. */
    public static void setMainPageHandler(Handler handler1) {
        setHandler(handler1);
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String currentProcessName = getCurrentProcessName(MyApp.this);
        // Setup runs only when this process's name equals the package name; other processes of the
        // app skip all SDK initialisation.
        if ("com.zenrilix.yw.minihorsetravelapp".equals(currentProcessName)) {
            Utils.LogUtils("MyApp onCreate " + currentProcessName);
            x.Ext.init(this);
            appContext = this;

            initAppSetup();
            initWxApi();
            initCrashReport();
            initGdtAd();
            initYdSdk();
            checkCdpProducts();

            try {
                JAnalyticsInterface.setDebugMode(!Utils.ISRELEASE);
                JAnalyticsInterface.init(this);
                JAnalyticsInterface.setAnalyticsReportPeriod(this, 0);
            } catch (Exception e) {
                Utils.LogException(e);
            }

        } else {
            Utils.LogUtils("MyApp onCreate only" + currentProcessName);
        }
    }

    public final void initAppSetup() {
        /**
         *	initSharedPreferences
         *	设置默认状态
         * 	初始化app数据
         */
        initSharedPreferences();

        long id = android.os.Process.myTid();
        Handler handler = new Handler();

        //设置主地图上面小绿车不显示
        UsingCarCacheUtils.setIsCacheUsingCarShow(false);

        /**
         * 全局异常捕获
         */
        CrashHandler.getInstance().init(this);
        // Installed after CrashHandler.init, so if that init also sets a default handler,
        // CrashHandler2 replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler2());

        /***
         * 	设置全局的用户账户状态
         */
        if (!"Remove".equals(Utils.getAccoountStatus(MyApp.getAppPreferences()))) {

            // 获取账户状态
            String accoountStatus = Utils.getAccoountStatus(MyApp.getAppPreferences());

            Utils.setAccoountStatus("Remove");

            Utils.LogUtils("MyAPP accountStatus " + accoountStatus);

            if ("4".equals(accoountStatus)) {       //实名认证审核未通过
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NOT_LOGIN_IN);
            } else if ("3".equals(accoountStatus)) {        //	正在 等待后台人员审核
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NO_AUTHENTICATION);
            } else {              //	未实名
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_LOGIN);
                UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_AUTHENTICATION);
            }

            // Restores the session key from the preferences so the user stays signed in across
            // starts.
            UserManager.Info.setUserSessionKey(Utils.getSessionkeyFromSherf());
        }
        // Runs on every main-process start whichever branch was taken; commit writes
        // synchronously.
        sharedPreferences.edit().putInt("ACCOUNT_STATUS", -1).commit();


        try {
            /**
             *	disable Hidden Api Warning
             */
            disableHiddenApiWarning();
        } catch (Exception e) {

        }
    }


    /**
     * 通过反射关闭隐藏 API 警告弹窗
     */
    public final void disableHiddenApiWarning() {
        try {
            //反射到package
            Class cls = Class.forName("android.content.pm.PackageParser$Package");

            //反射构造方法
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);

            //暴力反射
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            Class cls = Class.forName("android.app.ActivityThread");

            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");

            declaredMethod.setAccessible(true);


            Object activityThread = declaredMethod.invoke(null);


            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");

            mHiddenApiWarningShown.setAccessible(true);

            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the running process whose pid matches this one, or null if the context
     * is null or no entry matches.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) return null;

        ActivityManager am = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE));

        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }

        return null;
    }

//    初始化腾讯Bugly
    public final void initCrashReport() {
        Context context = this.getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);


        CrashReport.setUserId(SherfUtils.getUserGuid());
    }
    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it; trim also drops the trailing NUL
     * characters that end that file's contents. Returns null on any error, and the reader is
     * closed in finally either way.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Skips creation if getWxApi already built the API. disableFinalizerWatchdog runs here as part
     * of WeChat setup.
     */
    public final void initWxApi() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APPID);
            wxApi.registerApp(Constant.WX_APPID);
        }
        disableFinalizerWatchdog();
    }

    /**
     * An initialisation failure is logged and does not stop the remaining setup steps in onCreate.
     */
    public final void initGdtAd() {
        try {
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");
        }catch (Exception e){
            Utils.LogException(e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        Utils.LogUtils("用户退出程序！！！");
    }

    public final void initSharedPreferences() {
        sharedPreferences = getSharedPreferences(Constant.SHREF_NAME, MODE_PRIVATE);
    }

    /**
     * Any exception from either call is swallowed, so the remaining setup continues.
     */
    public final void initYdSdk(){
        try {
            YdConfig.getInstance().init(this,"YOUR_YD_APP_KEY",true);
            YdSDK.init(this,"YOUR_YD_APP_KEY", true);
        }catch (Exception e){
        }
    }

    /**
     * 在部分 OPPO 机型上停止 FinalizerWatchdogDaemon
     */
    public final void disableFinalizerWatchdog() {
        try {
            String deviceType = Utils.getDeviceType();
            if (!TextUtils.isEmpty(deviceType) && (deviceType.contains("OPPO R9") || deviceType.contains("OPPO A5")
                    || deviceType.contains("OPPO A3"))) {
                try {
                    Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    Field field = clazz.getDeclaredField("INSTANCE");
                    field.setAccessible(true);
                    method.invoke(field.get(null));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Initialises the liveness manager with a callback that parses the result into CheckUserModel.
     * For each of the two product lists, it logs whether that product is available, which here
     * means the list is non-empty. A null model or null data logs nothing.
     */
    public final void checkCdpProducts() {
        LivenessManager.getInstance().init(getApplicationContext(), "YOUR_CDP_APP_KEY", new LivenessCallback() {
            @Override
            public void onSuccess(String result) {
                BaseResponse<CheckUserModel> model = JsonParser.getInstance().parse(result, CheckUserModel.class);
                if (model != null && model.data != null) {
                    if (model.data.interfaceProductOne != null && model.data.interfaceProductOne.size() > 0) {
                        Utils.LogUtils("OCR产品可用");
                    }else {
                        Utils.LogUtils("OCR产品不可用");
                    }
                    if (model.data.interfaceProductTwo != null && model.data.interfaceProductTwo.size() > 0) {
                        Utils.LogUtils("实名认证产品可用");
                    }else {
                        Utils.LogUtils("实名认证产品不可用");
                    }
                }
            }
            @Override
            public void onFailure(String error) {
                Utils.LogUtils("CDPDataApi onFailure " + error);
            }
        });

        // blinkBuffer is an instance field, and after the single call from onCreate it holds
        // "BLINK", which becomes the detection list.
        blinkBuffer.append("BLINK");

        LivenessManager.getInstance().setDetectList(blinkBuffer.toString());
    }
}
