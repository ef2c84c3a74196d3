/*
 * Holds the user identity sent with event requests: the channel taken from the app id, a marker
 * and a vuid. The channel and any vuid set by the caller are written to shared preferences, so a
 * later instance can recover them. getVuid resolves the id in order: the in-memory value, the
 * stored vuid, the stored device id, and finally a new device id. A new device id is the channel
 * prefix plus Base64 of the first usable OAID, IMEI or Android id, or else of a timestamp plus
 * random UUID, followed by a suffix naming its source, and it is persisted.
 */
package com.yd.event.bean;

import android.text.TextUtils;

import com.yd.sdk.utils.Base64Codec;
import com.yd.sdk.utils.DeviceUtils;
import com.yd.sdk.utils.Logger;
import com.yd.sdk.utils.OaidHelper;
import com.yd.sdk.utils.SharedPrefsUtil;
import com.yd.sdk.utils.json.annotations.YsonReqKeep;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@YsonReqKeep
public final class UserInfo {
    /**
     * Preference keys for the stored device id, the caller's vuid and the channel.
     */
    private static final String SP_DEVICE_ID = "poR%o4[4MvEM";
    private static final String SP_VIRTUAL_USER_ID = "[EUDffFJ6qjt7{";
    private static final String SP_CHANNEL = "*R93zYH/FutYBB";
    /**
     * Appended to a built device id to record its source: OAID, IMEI, Android id or generated
     * UUID.
     */
    private final static String SUFFIX_OAID = "ydtype101";
    private final static String SUFFIX_IMEI = "ydtype102";
    private final static String SUFFIX_AID = "ydtype103";
    private final static String SUFFIX_UUID = "ydtype104";
    private String deviceId;
    private String vuid;
    private String marker;
    private String channel;

    /**
     * The channel is persisted here so getVuid and getChannel can reload it when the field is
     * empty.
     */
    public UserInfo(String appId) {
        this.channel = appId;
        SharedPrefsUtil.getInstance().putString(SP_CHANNEL, appId);
    }

    /**
     * 获取用户唯一标识
     */
    public final String getVuid() {
        // step1 首先读取开发者用户的唯一性标记
        if (TextUtils.isEmpty(vuid)) {
            // A vuid passed through setVuid, in this or an earlier instance, takes priority over
            // any device-derived id.
            vuid = SharedPrefsUtil.getInstance().getString(SP_VIRTUAL_USER_ID, "");
        }

        // step2 第二步，取安卓的设备id imei/oaid/android_id组合生成一个唯一id
        if (TextUtils.isEmpty(vuid)) {

            // 获取本地唯一设备id
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = SharedPrefsUtil.getInstance().getString(SP_DEVICE_ID, "");
            }

            if (TextUtils.isEmpty(channel)) {
                channel = SharedPrefsUtil.getInstance().getString(SP_CHANNEL, "");
            }

            // 如果设备id为空，则重新组装一个
            if (TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channel)) {
                // Example: channel "abc-123" gives the prefix "abc_". A channel without '-' builds
                // nothing, so deviceId and the returned vuid stay empty.
                int index = channel.indexOf("-");
                if (index != -1 && channel.length() > index) {

                    String subChannel = channel.substring(0, index) + "_";
                    String imei = DeviceUtils.getImei();
                    String oaid = OaidHelper.getOaid();
                    String androidId = DeviceUtils.getAndroidId();

                    // Sources are tried in the order OAID, IMEI, Android id; each must be
                    // non-empty and pass hasRealValue.
                    if (!TextUtils.isEmpty(oaid) && hasRealValue(oaid)) {
                        deviceId = subChannel + Base64Codec.encode(OaidHelper.getOaid(), "") + SUFFIX_OAID;
                    } else if (!TextUtils.isEmpty(imei) && hasRealValue(imei)) {
                        deviceId = subChannel + Base64Codec.encode(imei, "") + SUFFIX_IMEI;
                    } else if (!TextUtils.isEmpty(androidId) && hasRealValue(androidId)) {
                        deviceId = subChannel + Base64Codec.encode(androidId, "") + SUFFIX_AID;
                    } else {
                        // The fallback is random, so it stays stable across runs only because it
                        // is stored under the device id key below.
                        String uuid = System.currentTimeMillis() + UUID.randomUUID().toString();
                        deviceId = subChannel + Base64Codec.encode(uuid, "") + SUFFIX_UUID;
                    }

                    if (!TextUtils.isEmpty(deviceId)) {
                        SharedPrefsUtil.getInstance().putString(SP_DEVICE_ID, deviceId);
                    }
                }

            }
            // The derived id becomes the vuid in memory only; it is not written under the vuid
            // key, so a new instance gets it back from the stored device id.
            vuid = deviceId;
        }

        Logger.logLong("YdSDK", "vuid: " + vuid + ", channel: " + channel);
        return vuid;
    }


    /**
     * Finds the first run of '0' and '-' characters and rejects the value only when that run is
     * the whole string. Examples: "0000-00" gives false; "0a0", "0123" and "123" give true.
     */
    private static boolean hasRealValue(String value) {
        Pattern pattern = Pattern.compile("[0-]+");
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group())) {
                // 表示的是真正的数值
                if (!value.equals(matcher.group())) {
                    return true;
                }
            }
            return false;
        }
        // 不含 0 和 - 的值也是真正的数值
        return true;
    }

    public final UserInfo setMarker(String marker) {
        // Kept only in memory; nothing here persists it.
        this.marker = marker;
        return this;
    }

    /**
     * 设置用户唯一标识
     */
    public final UserInfo setVuid(String vuid) {
        this.vuid = vuid;
        // Persisted so a later instance whose vuid field is empty still returns this value from
        // getVuid.
        SharedPrefsUtil.getInstance().putString(SP_VIRTUAL_USER_ID, vuid);
        return this;
    }

    /**
     * 获取渠道，为空时从本地读取
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            // Restores the channel saved by a constructor when this instance's field is empty.
            channel = SharedPrefsUtil.getInstance().getString(SP_CHANNEL, "");
        }
        return channel;
    }

    public String getMarker() {
        return marker;
    }
}
