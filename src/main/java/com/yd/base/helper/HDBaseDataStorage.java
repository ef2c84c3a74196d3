/*
 * Keeps SDK settings and counters, each persisted through HDSPUtil under its own key and most
 * cached in a field of the process-wide singleton. Getters load lazily: a sentinel such as 0, -1
 * or an empty string means the value has not been read yet, so storage is read and usually cached.
 * Setters write both the field and storage, so later reads stay consistent. Channel and virtual
 * user id are delegated to YdUserDataStorage, and destroy clears both singletons so the next
 * getInstance starts with empty caches.
 */
package com.yd.base.helper;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.yd.base.pojo.HDConfigPoJo;
import com.yd.base.pojo.HDStylePoJo;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HDBaseDataStorage {
    private static HDBaseDataStorage instance;

    /**
     * A log level; 0 means not yet loaded, and isDebug then falls back to the stored level.
     */
    private int debug;
    /**
     * In these three ad-video fields, -1 marks the value as not yet loaded from storage.
     */
    private int adVideoCurrentErrorNum = -1;
    private int adVideoErrorNum = -1;
    private int adVideoTimeout = -1;
    private boolean isChecked;
    private String unit;
    private String userId;
    private String tzUserId;
    private String masterColor;
    private String nickName;
    private int widthPixel;
    private int dialogTime;
    private int sdkType;
    private String domain;
    private String domainVersion;
    private String marker;

    public static HDBaseDataStorage getInstance() {
        if (null == instance) {
            synchronized (HDBaseDataStorage.class) {
                if (null == instance) {
                    instance = new HDBaseDataStorage();
                }
            }
        }
        return instance;
    }

    public int getDialogTime() {
        // Only a non-zero cached value is used; otherwise the stored value, defaulting to 0, is
        // read on every call without being cached.
        if (dialogTime != 0) {
            return dialogTime;
        }
        return HDSPUtil.getInstance().getInt("zar9/;&p[@Yo8D>L", dialogTime);
    }

    public void putDialogTime(int dialogTime) {
        this.dialogTime = dialogTime;
        HDSPUtil.getInstance().putInt("zar9/;&p[@Yo8D>L", dialogTime);
    }

    public String getChannel() {
        return YdUserDataStorage.getInstance().getChannel();
    }

    /**
     * putOpt can throw JSONException, which is passed on to the caller.
     */
    public JSONObject getDeviceInfoJsonObject() throws JSONException {
        JSONObject body = new JSONObject();
        body.putOpt("deviceType", 1);
        body.putOpt("osType", 1);
        body.putOpt("osVersionInt", Build.VERSION.SDK_INT);
        body.putOpt("osVersion", HDDeviceUtil.getDeviceSystemVersion());
        body.putOpt("brand", HDDeviceUtil.getDeviceBrand());
        //生产商
        body.putOpt("vendor", HDDeviceUtil.getDeviceMANUFACTURER());
        body.putOpt("model", HDDeviceUtil.getModel());
        body.putOpt("imei", HDDeviceUtil.getImei());
        body.putOpt("androidId", HDDeviceUtil.getAndroidID());
        body.putOpt("mac", HDDeviceUtil.getMacAddress());
        body.putOpt("imsi", HDDeviceUtil.getIMSI());
        body.putOpt("dpi", HDDeviceUtil.dpi());
        int[] pixel = HDDeviceUtil.getScreenPx();
        // The two array elements are joined with an x, e.g. {1080, 2340} gives "1080x2340".
        body.putOpt("screenSize", pixel[0] + "x" + pixel[1]);
        body.putOpt("orientation", HDDeviceUtil.getOrientation());//屏幕方向
        body.putOpt("serialNo", HDDeviceUtil.getSerialNumber());
        // 网络类型 "1"~"5" 映射为上报的连接类型编码
        switch (HDDeviceUtil.getNetworkType()) {
            case "1":
                body.putOpt("connectionType", 100);
                break;
            case "2":
                body.putOpt("connectionType", 1);
                break;
            case "3":
                body.putOpt("connectionType", 2);
                break;
            case "4":
                body.putOpt("connectionType", 3);
                break;
            case "5":
                body.putOpt("connectionType", 4);
                break;
            default:
                body.putOpt("connectionType", 0);
                break;
        }
        body.putOpt("ipv4", HDDeviceUtil.getIpAddress());
        body.putOpt("operateType", HDDeviceUtil.getOperators());

        // Application details are nested under the "app" key instead of being flattened into the
        // device body.
        JSONObject app = new JSONObject();
        app.putOpt("applicationId", HDDeviceUtil.getMyPackageName());
        app.putOpt("versionName", HDDeviceUtil.getVersionName());
        app.putOpt("label", HDDeviceUtil.getAppName());
        body.putOpt("app", app);
        return body;
    }

    public boolean isDebug() {
        // Debug mode is on only when the level equals Log.VERBOSE; with nothing stored the default
        // Log.DEBUG yields false, and setDebug(0) also yields false because 0 sends the check back
        // to storage.
        if (debug == 0) {
            int type = HDSPUtil.getInstance().getInt("]FBV3z7?UHTdfX", Log.DEBUG);
            return type == Log.VERBOSE;
        }
        return debug == Log.VERBOSE;
    }

    public void setDebug(int debug) {
        this.debug = debug;
        HDSPUtil.getInstance().putInt("]FBV3z7?UHTdfX", debug);
    }

    public void addAdVideoCurrentErrorNum() {
        // Never stores less than 1: after a daily reset the stored -1 is loaded, -1 + 1 = 0, which
        // is raised to 1.
        adVideoCurrentErrorNum = getAdVideoCurrentErrorNum() + 1;
        if (adVideoCurrentErrorNum < 1) {
            adVideoCurrentErrorNum = 1;
        }
        HDSPUtil.getInstance().putInt("8bU6fHCc#co@", adVideoCurrentErrorNum);
    }

    /**
     * 判断当天是否重置
     */
    public void clearAdVideoConfig() {
        // Clearing the field forces the next getAdVideoCurrentErrorNum to reload from storage,
        // which keeps the count when the day has not changed.
        adVideoCurrentErrorNum = -1;
        // Only the day of the month is compared, and the count in storage is reset to -1 the first
        // time this runs on a new day number.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int savedDay = HDSPUtil.getInstance().getInt("b>r46sk.qidt", -1);
        if (savedDay != currentDay) {
            HDSPUtil.getInstance().putInt("b>r46sk.qidt", currentDay);
            HDSPUtil.getInstance().putInt("8bU6fHCc#co@", -1);
        }
    }

    public int getAdVideoCurrentErrorNum() {
        if (adVideoCurrentErrorNum == -1) {
            // A missing entry loads as 0; a stored -1 from a reset loads as -1 and stays unloaded,
            // so storage is read again next time.
            adVideoCurrentErrorNum = HDSPUtil.getInstance().getInt("8bU6fHCc#co@", 0);
        }
        return adVideoCurrentErrorNum;
    }

    public int getAdVideoErrorNum() {
        if (adVideoErrorNum == -1) {
            adVideoErrorNum = HDSPUtil.getInstance().getInt("rtngm[9.K2sz", 3);
        }
        return adVideoErrorNum;
    }

    public void putAdVideoErrorNum(int adVideoErrorNum) {
        if (adVideoErrorNum == 0) {
            // 0 is replaced by 3, the same default the getter uses when nothing is stored.
            adVideoErrorNum = 3;
        }
        this.adVideoErrorNum = adVideoErrorNum;
        HDSPUtil.getInstance().putInt("rtngm[9.K2sz", adVideoErrorNum);
    }

    public int getAdVideoTimeout() {
        if (adVideoTimeout == -1) {
            // 15 is used when no timeout has been stored.
            adVideoTimeout = HDSPUtil.getInstance().getInt("o;7XYBoiGb{2", 15);
        }
        return adVideoTimeout;
    }

    public void putAdVideoTimeout(int adVideoTimeout) {
        if (adVideoTimeout == 0) {
            // 0 is stored as -1, which the getter treats as not loaded, so each later call reads
            // the stored -1 again.
            adVideoTimeout = -1;
        }
        this.adVideoTimeout = adVideoTimeout;
        HDSPUtil.getInstance().putInt("o;7XYBoiGb{2", adVideoTimeout);
    }

    public void destroy() {
        YdUserDataStorage.getInstance().destory();
        instance = null;
    }

    public boolean isChecked() {
        // A cached false is never trusted, so every call that finds false reads storage again;
        // only true stays cached.
        if (!isChecked) {
            isChecked = HDSPUtil.getInstance().getBoolean("9p;NMghN$K9LMj", false);
        }
        return isChecked;
    }

    public void putChecked(boolean checked) {
        isChecked = checked;
        HDSPUtil.getInstance().putBoolean("9p;NMghN$K9LMj", checked);
    }

    public String getUnit() {
        if (TextUtils.isEmpty(unit)) {
            unit = HDSPUtil.getInstance().getString("oiEt3XCTUn,6s/", "");
        }
        return unit;
    }

    public void putUnit(String unit) {
        this.unit = unit;
        HDSPUtil.getInstance().putString("oiEt3XCTUn,6s/", unit);
    }

    public void putConfig(HDConfigPoJo configPoJo) {
        // The whole config is stored as its toString form, and then channel and vuid are handed to
        // YdUserDataStorage.
        HDSPUtil.getInstance().putString("vq2Qh,N[twr6iN", configPoJo.toString());

        String channel = configPoJo.channel;
        String vuid = configPoJo.vuid;
        // A missing vuid becomes "", so getVirtualUserId will fall through to its own lookups.
        vuid = TextUtils.isEmpty(vuid) ? "" : vuid;
        userId = vuid;
        YdUserDataStorage.getInstance().putChannel(channel);
        YdUserDataStorage.getInstance().putVuid(vuid);
    }

    public String getVirtualUserId() {
        // Resolution order: cached id, then the stored vuid, then the device id; the first
        // non-empty one is cached.
        if (TextUtils.isEmpty(userId)) {
            userId = YdUserDataStorage.getInstance().getVuid();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = YdUserDataStorage.getInstance().getDeviceId();
        }
        return userId;
    }

    /**
     * SDK类型
     */
    public int getSdkType() {
        if (sdkType == 0) {
            sdkType = HDSPUtil.getInstance().getInt("(+4ZV}%xR2H(qR$W");
        }
        return sdkType;
    }

    public void putSdkType(int sdkType) {
        this.sdkType = sdkType;
        HDSPUtil.getInstance().putInt("(+4ZV}%xR2H(qR$W", sdkType);
    }

    public String getDomain() {
        if (TextUtils.isEmpty(domain)) {
            // A stored empty string also falls back to the default host, since only non-empty
            // values are kept.
            domain = HDSPUtil.getInstance().getString("Hc9Geu*hHAX?8A", "https://api-host.example");
        }
        return domain;
    }

    public void putDomain(String domain) {
        this.domain = domain;
        HDSPUtil.getInstance().putString("Hc9Geu*hHAX?8A", domain);
    }

    public String getDomainVersion() {
        if (TextUtils.isEmpty(domainVersion)) {
            // "1.8" is used when nothing is stored; HDBaseHttpHelper sends this value in a request
            // header.
            domainVersion = HDSPUtil.getInstance().getString("n}inGBYq6A8pd+", "1.8");
        }
        return domainVersion;
    }

    public void putDomainVersion(String domainVersion) {
        this.domainVersion = domainVersion;
        HDSPUtil.getInstance().putString("n}inGBYq6A8pd+", domainVersion);
    }

    public int getWidthPixel() {
        if (widthPixel == 0) {
            widthPixel = HDSPUtil.getInstance().getInt("2c*p$AHgUc3Nqs");
        }
        return widthPixel;
    }

    public void putWidthPixel(int widthPixel) {
        this.widthPixel = widthPixel;
        HDSPUtil.getInstance().putInt("2c*p$AHgUc3Nqs", widthPixel);
    }

    public void putStyle(HDStylePoJo stylePoJo) {
        HDSPUtil.getInstance().putString("q6J+a.nhTQxL7E", stylePoJo.toString());
    }

    public HDStylePoJo getStyle() {
        // The JSON is parsed again on every call; null comes back when nothing is stored or the
        // text is not valid JSON, and missing keys become false or "".
        String styleStr = HDSPUtil.getInstance().getString("q6J+a.nhTQxL7E");
        if (TextUtils.isEmpty(styleStr)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(styleStr);
            boolean isImmersion = obj.optBoolean("isImmersion");
            String masterColor = obj.optString("masterColor");
            String statusBarColor = obj.optString("statusBarColor");
            return new HDStylePoJo(isImmersion, masterColor, statusBarColor);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMasterColor() {
        if (TextUtils.isEmpty(masterColor)) {
            // The colour is worked out once and cached; a later putStyle does not change an
            // already cached value.
            HDStylePoJo pojo = getInstance().getStyle();
            if (pojo == null) {
                masterColor = "#2887FF";
            } else {
                String colorStr = pojo.getMasterColor();
                masterColor = TextUtils.isEmpty(colorStr) ? "#2887FF" : colorStr;
            }
            try {
                // Color.parseColor throws on text it cannot read, such as "#12", and the default
                // "#2887FF" then replaces it.
                Color.parseColor(masterColor);
            } catch (Exception e) {
                masterColor = "#2887FF";
            }
        }
        return masterColor;
    }

    public boolean isEnabledClose() {
        return HDSPUtil.getInstance().getBoolean("nbvdkwg]F8W%3t", false);
    }

    public void putEnabledClose(boolean enabledClose) {
        HDSPUtil.getInstance().putBoolean("nbvdkwg]F8W%3t", enabledClose);
    }

    public int getVideoCloseTime() {
        return HDSPUtil.getInstance().getInt("#7]nuHAahp3zBe", 0);
    }

    public void putVideoCloseTime(int videoCloseTime) {
        HDSPUtil.getInstance().putInt("#7]nuHAahp3zBe", videoCloseTime);
    }

    public String getTzVirtualUserId() {
        if (TextUtils.isEmpty(tzUserId)) {
            tzUserId = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }
        // The cached value keeps its underscores; only the returned copy has each "_" turned into
        // "-".
        return tzUserId.replace("_", "-");
    }

    public String getNickName() {
        if (TextUtils.isEmpty(nickName)) {
            nickName = HDSPUtil.getInstance().getString("ffE8@mEp8Yv$");
        }
        return nickName;
    }

    public void putNickName(String nickName) {
        this.nickName = nickName;
        HDSPUtil.getInstance().putString("ffE8@mEp8Yv$", nickName);
    }

    public String getMarker() {
        if (TextUtils.isEmpty(marker)) {
            marker = HDSPUtil.getInstance().getString("K#WrJs*tf4Cg3p");
        }
        return marker;
    }

    public void putMarker(String marker) {
        this.marker = marker;
        HDSPUtil.getInstance().putString("K#WrJs*tf4Cg3p", marker);
    }

    public void putActivateBaiDuAnalyse(boolean isActivate) {
        HDSPUtil.getInstance().putBoolean("Z,GF4xn?ZDF6", isActivate);
    }

    public boolean isActivateBaiDuAnalyse() {
        return HDSPUtil.getInstance().getBoolean("Z,GF4xn?ZDF6", false);
    }

    public long getLastSystemStepCounts() {
        return HDSPUtil.getInstance().getLong("D*/tKu==9}B=x3DR", 0);
    }

    public void setLastSystemStepCounts(long counts) {
        HDSPUtil.getInstance().putLong("D*/tKu==9}B=x3DR", counts);
    }

    public long getLastSystemStepTimestamp() {
        return HDSPUtil.getInstance().getLong("a>2DD.*+]D[6hZhy", 0L);
    }

    public void setLastSystemStepTimestamp(long timestamp) {
        HDSPUtil.getInstance().putLong("a>2DD.*+]D[6hZhy", timestamp);
    }
}
