/*
 * Initializes the ad SDK once per process using an app id and a set of network types that allow
 * direct downloads. Both values are persisted in shared preferences under "tId" and "tDNType".
 * init first stores any new download setting, then resolves the app id from the argument or the
 * saved value, and only then calls doInit, whose buildConfig reads the saved download setting. All
 * state is static, so every instance from newInstance shares the same init flag and cached values,
 * and get returns the manager only after a successful init.
 */
package com.yd.tt.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yd.config.utils.DeviceUtil;
import com.yd.config.utils.LogcatUtil;
import com.yd.sdk.utils.SharedPrefsUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTAdManagerHolder {
    final   private String NODOWNLOADNETWORKTYPE           = "NODOWNLOADNETWORKTYPE";
    /**
     * Null means the value has not yet been read from preferences; an empty string means no
     * setting, which yields the default types.
     */
    private static  String    tDNType = null;//下载类型
    private static  String    tAppId  = "";
    private static  boolean   isInit  = false;
    private static  boolean   isChange  = false;


    /**
     * Returns true once the SDK init has succeeded; an exception resets isInit, so the result is
     * false and a later call can try again. The app id is saved only after the SDK call returns
     * without throwing.
     */
    private boolean doInit(Context context, String appId){
        try {
            if (!isInit) {
                TTAdSdk.init(context, buildConfig(appId));
                LogcatUtil.d("YdSDK-TT", "init finish, appId: " + appId);
                SharedPrefsUtil.getInstance().putString("tId",appId);
                isInit = true;
            }
        }catch (Exception e){
            isInit = false;
            e.printStackTrace();
        }finally {
            return isInit;
        }
    }

    private TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder().appId(appId).useTextureView(true)
                //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(DeviceUtil.getAppName())
                //用户使用的应用名称,如：今日头条
                .titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true)
                .debug(LogcatUtil.isDebug).directDownloadNetworkType(getDownloadNetworkType())//允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .asyncInit(true).build();
    }

    /**
     * Returns null until doInit has succeeded in this process.
     */
    public static  TTAdManager get() {
        if (!isInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 获取允许直接下载的网络类型
     * 配置中含有 0 时返回 null，未配置时默认为 {4, 5}
     */
    private int[] getDownloadNetworkType(){

        if(TTAdManagerHolder.tDNType == null){
            TTAdManagerHolder.tDNType = SharedPrefsUtil.getInstance().getString("tDNType", "");
        }

        HashSet hashSet = new HashSet();

        if(!TextUtils.isEmpty(TTAdManagerHolder.tDNType)) {
            // Each match is one digit directly followed by ';'. So "4;5;" yields 4 and 5, "45;"
            // yields only 5, and a final digit without ';' is dropped; the set removes duplicates,
            // so "4;4;" gives a single entry.
            Matcher matcher = Pattern.compile("\\d(?=;)").matcher(TTAdManagerHolder.tDNType);

            while(matcher.find()) {
                hashSet.add(matcher.group());
            }

            if(!hashSet.isEmpty()) {
                int[] ints = new int[hashSet.size()];
                int integer = 0;
                Iterator iterator = hashSet.iterator();

                // The array follows the set's iteration order, not the order in the saved text.
                while(iterator.hasNext()) {
                    String str = (String)iterator.next();
                    int dNType = Integer.parseInt(str);
                    // A 0 anywhere makes the whole result null, whatever other digits are present.
                    if(dNType == 0) {
                        return null;
                    }


                    if(integer < hashSet.size()) {
                        ints[integer] = dNType;
                    }
                    integer++;
                }


                return ints;
            }
        }

        // Reached when the setting is empty or holds no digit followed by ';'.
        return  new int[]{4, 5};

    }


    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    /**
     * 设置下载类型
     *  NODOWNLOADNETWORKTYPE 表示不设置
     * @param downloadNetworkType
     */
    private void setDownloadNetworkType(String downloadNetworkType){
        // Null becomes an empty string, so passing null clears a saved setting and the next config
        // falls back to {4, 5}.
        if(downloadNetworkType == null) downloadNetworkType = "";
        if(TextUtils.equals(NODOWNLOADNETWORKTYPE,downloadNetworkType)) return;

        if(TTAdManagerHolder.tDNType == null){
            TTAdManagerHolder.tDNType = SharedPrefsUtil.getInstance().getString("tDNType", "");
        }
        // Preferences are written only when the value differs from the cached one.
        if(!TextUtils.equals(downloadNetworkType,TTAdManagerHolder.tDNType)){
            TTAdManagerHolder.tDNType = downloadNetworkType;
            SharedPrefsUtil.getInstance().putString("tDNType",TTAdManagerHolder.tDNType);
        }
    }

    public boolean init(Context context, String appid){
        // The sentinel leaves the saved download setting unchanged.
        return init(context, appid, NODOWNLOADNETWORKTYPE);
    }

    /**
     * @param context
     * @param tAppId
     * @param downloadNetworkType
     */
    public boolean init(Context context,String tAppId,String downloadNetworkType){
        // Must run before doInit, because buildConfig reads tDNType when it builds the config.
        setDownloadNetworkType(downloadNetworkType);


        // Loaded lazily; an empty cache means no id was passed yet in this process, so the saved
        // id is the baseline for the change check below.
        if(TextUtils.isEmpty(TTAdManagerHolder.tAppId)){
            TTAdManagerHolder.tAppId = SharedPrefsUtil.getInstance().getString("tId", "");
        }

        // A new id is saved here. If an earlier non-empty id existed, this call returns false and
        // isChange stays true, so every later call in this process returns false.
        if(!TextUtils.isEmpty(tAppId) && !TextUtils.equals(tAppId,TTAdManagerHolder.tAppId)){
            SharedPrefsUtil.getInstance().putString("tId",tAppId);
            isChange = !TextUtils.isEmpty(TTAdManagerHolder.tAppId);
            TTAdManagerHolder.tAppId = tAppId;
            if(isChange) return false;
        }


        if(isChange) return false;
        if(TextUtils.isEmpty(TTAdManagerHolder.tAppId)) return false;
        if(isInit) return true;

        // This is reached only with a non-empty id that did not replace an earlier one.
        return doInit(context,TTAdManagerHolder.tAppId);

    }


}
