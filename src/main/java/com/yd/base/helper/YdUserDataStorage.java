/*
 * Keeps the user's channel, vuid and a derived device ID in a lazily created singleton, caching
 * each in a field and persisting it through HDSPUtil under fixed preference keys. The getters read
 * storage only while the cached field is empty, and the put methods update both the field and
 * storage. getDeviceId reuses a stored ID. Failing that, once a channel containing "-" is cached,
 * it derives an ID from the channel prefix plus an MD5 of the first usable value among OAID, IMEI,
 * Android ID or a random value, then tags it with a suffix for its source and stores it.
 */
package com.yd.base.helper;

import android.text.TextUtils;

import com.yd.base.util.HDBase64Utils;
import com.yd.base.util.HDDeviceUtil;
import com.yd.base.util.HDSPUtil;
import com.yd.sdk.utils.OaidHelper;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YdUserDataStorage {
    private static volatile YdUserDataStorage instance;
    //渠道
    private String channel;
    //设备ID
    private String deviceId;
    //用户ID
    private String vuid;

    /**
     * The suffix records which source the device ID was derived from.
     */
    private static final String SUFFIX_OAID = "ydtype101";
    private static final String SUFFIX_IMEI = "ydtype102";
    private static final String SUFFIX_AID = "ydtype103";
    private static final String SUFFIX_UUID = "ydtype104";

    public static YdUserDataStorage getInstance() {
        if (instance == null) {
            synchronized (YdUserDataStorage.class) {
                if (instance == null) {
                    instance = new YdUserDataStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the first run of '0' and '-' characters makes up the whole id. For
     * example, "0000-00" gives false, while "00ab" and "abc" give true.
     */
    private boolean notNullById(String id) {
        String regex = "[0-]+";
        Matcher matcher = Pattern.compile(regex).matcher(id);
        if (matcher.find()) {
            if (TextUtils.isEmpty(matcher.group())) {
                return false;
            } else if (id.equals(matcher.group())) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Clears only the static reference. The persisted values stay, so the next getInstance builds
     * a new object that reloads them from storage.
     */
    public void destory() {
        instance = null;
    }

    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            // An empty stored value leaves the field empty, so later calls keep re-reading
            // storage.
            channel = HDSPUtil.getInstance().getString("*R93zYH/FutYBB", "");
        }
        return channel;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = HDSPUtil.getInstance().getString("poR%o4[4MvEM", "");
        }
        // Reads the channel field directly, not getChannel, so derivation happens only after the
        // channel has been loaded or put.
        if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channel)) {
            int index = channel.indexOf("-");
            if (index != -1 && channel.length() > index) {
                // The local variable shadows the field and keeps the text before the first '-'
                // plus '_'. For example, "abc-def" becomes "abc_".
                String channel = this.channel.substring(0, index) + "_";
                String imei = HDDeviceUtil.getImei();
                String oaid = OaidHelper.getCachedOaid();
                String aid = HDDeviceUtil.getAndroidID();
                String result;
                if (!TextUtils.isEmpty(oaid) && notNullById(oaid)) {
                    result = HDBase64Utils.md5(OaidHelper.getCachedOaid(), "");
                    deviceId = channel + result + SUFFIX_OAID;
                } else if (!TextUtils.isEmpty(imei) && notNullById(imei)) {
                    result = HDBase64Utils.md5(imei, "");
                    deviceId = channel + result + SUFFIX_IMEI;
                } else if (!TextUtils.isEmpty(aid) && notNullById(aid)) {
                    result = HDBase64Utils.md5(aid, "");
                    deviceId = channel + result + SUFFIX_AID;
                } else {
                    // Fallback when no device identifier is usable; the random ID stays stable
                    // only because it is stored below.
                    result = HDBase64Utils.md5(System.currentTimeMillis() + UUID.randomUUID().toString(), "");
                    deviceId = channel + result + SUFFIX_UUID;
                }
                // Persisting the ID makes later calls return it instead of deriving it again.
                if (!TextUtils.isEmpty(deviceId)) {
                    HDSPUtil.getInstance().putString("poR%o4[4MvEM", deviceId);
                }
            }
        }
        return deviceId;
    }

    public String getVuid() {
        if (TextUtils.isEmpty(vuid)) {
            vuid = HDSPUtil.getInstance().getString("[EUDffFJ6qjt7{", "");
        }
        return vuid;
    }

    public void putChannel(String channel) {
        this.channel = channel;
        HDSPUtil.getInstance().putString("*R93zYH/FutYBB", channel);
    }

    public void putVuid(String vuid) {
        this.vuid = vuid;
        HDSPUtil.getInstance().putString("[EUDffFJ6qjt7{", vuid);
    }

}
