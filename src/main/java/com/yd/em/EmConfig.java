/*
 * Holds process-wide static state shared by the delegates and the countdown: the current task and
 * location, countdown time and progress, and user and channel ids. It also keeps two maps keyed by
 * location id, one of remaining reward counts and one of OnEmCustomListener instances. Fields are
 * read and written directly by any caller. init passes the application context to the HTTP and
 * device helpers on its first call only.
 */
package com.yd.em;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.yd.config.utils.DeviceUtil;
import com.yd.em.http.EmResponseCall;
import com.yd.em.util.EmBase64Utils;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class EmConfig {


    /**
     * Starts true, so the task-mode countdown stays hidden until something sets this to false.
     */
    public static  boolean isComplete = true;

    /**
     * Countdown angle saved by the progress callback and passed back to setRoundProgress; it is
     * reset to 0 after each newsType 2 round.
     */
    public static int progress;

    public static String taskId;

    /**
     * Countdown length in seconds; CountDownViewManager multiplies it by 1000 to get milliseconds.
     */
    public static int costTime;

    public static String locationId;
    public static int sdkType;
    public static int newsType;

    public static Fragment fragment;


    /**
     * 应用的渠道Id
     */
    public static String channelId = "";

    public static String userId = "";


    public static void setUserId(String userId) {
        EmConfig.userId = userId;
    }

    /**
     * The generated id is built only when userId is null; otherwise the stored value is returned
     * unchanged. That id is the channel-id text before the first "-", then "_", then either "101"
     * with the MD5 of the IMEI or "102" with the MD5 of the Android ID when no IMEI is available.
     * For example, channelId "app-x" on a device with an IMEI gives "app_101" followed by the
     * hash.
     */
    public static String getUserId() {
        if (EmConfig.userId != null ) {
            return EmConfig.userId;
        }

        if (TextUtils.isEmpty(EmConfig.channelId)) {
            return "";
        }

        int indexOf = EmConfig.channelId.indexOf("-");
        // Without a dash there is no app code, so an empty id is returned.
        if(indexOf==-1||EmConfig.channelId.length()<=indexOf){
            return "";
        }
        String appCode = EmConfig.channelId.substring(0,indexOf)+"_";
        String imei;
        imei=DeviceUtil.getImei();
        if (TextUtils.isEmpty(imei)) {
            imei =EmBase64Utils.md5(DeviceUtil.getAndroidID(), "");
            appCode += "102";
        } else {
            appCode += "101";
            imei =EmBase64Utils.md5(imei, "");
        }
        return appCode + imei;

    }


    public static OnEmCustomListener getEmCustomListener(String locationId) {
        if (onEmCustomListenerMap != null) {
            return onEmCustomListenerMap.get(locationId);
        }
        return null;
    }

    /**
     * A null listener is ignored rather than stored, so it never removes an existing entry.
     */
    public static void putEmCustomListener(String locationId, OnEmCustomListener onEmCustomListener) {
        if (onEmCustomListener != null) {
            onEmCustomListenerMap.put(locationId, onEmCustomListener);
        }
    }

    /**
     * 根据locationId 存储对应的广告个数
     */
    public static void putTotalNumber(String locationId, int number) {
        if (totalNumberMap != null) {
            totalNumberMap.put(locationId, number);
        }
    }

    /**
     * 根据locationId 搜索对应的广告个数
     */
    public static int getTotalNumber(String locationId) {
        // A null or empty location, an empty map, or a missing entry all read as zero.
        if (!TextUtils.isEmpty(locationId) && totalNumberMap != null) {
            if (totalNumberMap.size() == 0) {
                return 0;
            }
            Integer number = totalNumberMap.get(locationId);
            return number == null ? 0 : number;
        }
        return 0;
    }

    /**
     * 根据locationId 搜索对应的广告个数
     */
    public static int getTotalNumber() {
        // Same lookup as above, but keyed by the current EmConfig.locationId.
        if (!TextUtils.isEmpty(locationId) && totalNumberMap != null) {
            if (totalNumberMap.size() == 0) {
                return 0;
            }
            Integer number = totalNumberMap.get(locationId);
            return number == null ? 0 : number;
        }
        return 0;
    }

    /**
     * 根据locationId 将对应的广告个数减一
     */
    public static void downTotalNumber() {
        if (totalNumberMap != null) {
            // The count is not held at zero: a count of 0 becomes -1, and callers treat any value
            // of 0 or less as none left.
            totalNumberMap.put(locationId, getTotalNumber() - 1);
        }
    }

    private static Map<String, Integer> totalNumberMap = new HashMap<>();
    private static Map<String, OnEmCustomListener> onEmCustomListenerMap = new HashMap<>();

    private static boolean isInit;

    public static void init(Context context) {

        // Later calls return at once, so only the context from the first call is kept.
        if (isInit) {
            return;
        }
        isInit=true;
        EmResponseCall.setContext(context.getApplicationContext());
        EmDeviceUtil.setContext(context.getApplicationContext());
    }

    /**
     * Checks by reflection for Glide first, then Picasso. If both are present, Glide is chosen; if
     * neither is, the result is 0.
     */
    public static int getImageLoaderFactoryType(){
        Class<?> imageLoaderFactoryCls=null;
        try {
            imageLoaderFactoryCls = Class.forName("com.bumptech.glide.Glide");
        } catch (ClassNotFoundException e) {
        }
        if(imageLoaderFactoryCls!=null){
            return EmConstant.ImageFactory.TYPE_GLIDE;
        }

        Class<?> picassoCls=null;
        try {
            picassoCls = Class.forName("com.squareup.picasso.Picasso");
        } catch (ClassNotFoundException e) {
        }

        if(picassoCls!=null){
            return EmConstant.ImageFactory.TYPE_PICASSO;
        }
        return 0;
    }
}
