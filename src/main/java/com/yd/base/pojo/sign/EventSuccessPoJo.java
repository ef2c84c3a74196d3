/*
 * Carries the result of a reward event: tip, correctness flag, a reward amount with its
 * multiplier, callback and uuid, plus an attached ad with its banner and video media. Instances
 * are either built by a constructor, each one filling a different subset of fields, or filled by
 * parseData from a server response. parseRedPackageData runs parseData on the same response, after
 * first reading a TimeRewardPoJo whose reward is used when the main response carries none. Every
 * parse swallows exceptions, so a failure partway leaves the later fields at their previous
 * values.
 */
package com.yd.base.pojo.sign;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.idiom.IdiomResponsePoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class EventSuccessPoJo extends BasePoJo<EventSuccessPoJo> implements Serializable {

    public String tip;
    public String title;
    public boolean right;
    public String type;

    public int adMediaType;//广告类型
    public String adMedia;//广告素材

    public int checkInDays;
    public String uuid;
    public int reward;
    public float multiple;
    public String bannerMedia;
    public String videoMedia;
    public String callback;
    public AdPoJo adPoJo;

    public boolean isVideoSuccess;
    public EventSuccessPoJo(String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback,AdPoJo adPoJo) {
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adPoJo = adPoJo;
    }

    //广告
    public EventSuccessPoJo(String type, String adMedia, String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback, int adMediaType, AdPoJo adPoJo) {
        this.type = type;
        this.adMedia = adMedia;
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adMediaType = adMediaType;
        this.adPoJo = adPoJo;
    }

    public EventSuccessPoJo(int checkInDays, String uuid, int reward, float multiple, String bannerMedia, String videoMedia, String callback, AdPoJo adPoJo) {
        this.checkInDays = checkInDays;
        this.uuid = uuid;
        this.reward = reward;
        this.multiple = multiple;
        this.bannerMedia = bannerMedia;
        this.videoMedia = videoMedia;
        this.callback = callback;
        this.adPoJo = adPoJo;

    }

    @Override
    public EventSuccessPoJo parseData(String response) {
        try {
            // Prefers the object the base class extracts from the response; when that yields null,
            // the whole response is parsed as the object.
            JSONObject jSONObject = parseDataJsonObject(response);

            if (jSONObject==null) {
                jSONObject = new JSONObject(response);
            }

            tip = jSONObject.optString("tip");
            right = jSONObject.optBoolean("right");
            type = jSONObject.optString("type");

            // A nested multi object takes precedence over the top-level keys. With
            // {"multi":{"reward":50},"reward":10}, reward becomes 50. The top-level branch is used
            // only when multi is absent or JSON null.
            if (!jSONObject.isNull("multi")) {//multi
                JSONObject muESONObject = jSONObject.optJSONObject("multi");
                callback = muESONObject.optString("callback");
                // A missing multiple gives 0, not 1.
                multiple = (float) muESONObject.optDouble("multiple", 0);
                reward = muESONObject.optInt("reward");
                uuid = muESONObject.optString("uuid");
            } else if (!jSONObject.isNull("multiple")) {//multiple
                callback = jSONObject.optString("callback");
                multiple = (float) jSONObject.optDouble("multiple", 0);
                reward = jSONObject.optInt("reward");
                uuid = jSONObject.optString("uuid");
            }
            if (!jSONObject.isNull("ad")) {//ad
                JSONObject adJSONObject = jSONObject.optJSONObject("ad");
                adPoJo = new AdPoJo().parseData(adJSONObject.toString());
                // Banner media is taken from the ad's native media and overwrites any value a
                // constructor set.
                bannerMedia = adPoJo.nativeMedia;
                videoMedia = adPoJo.videoMedia;
            }

            if (!jSONObject.isNull("user_idiom_info")) {//user_idiom_info
                JSONObject user_idiom_infoJSONObject = jSONObject.optJSONObject("user_idiom_info");
                idiomResponsePoJo =  new IdiomResponsePoJo().parseData(user_idiom_infoJSONObject.toString());
            }

            if (!jSONObject.isNull("time")) {
               time=jSONObject.optLong("time");
            }
        } catch (Exception e) {

        }

        return this;
    }


    public EventSuccessPoJo parseRedPackageData(String response) {
        try {
            // If the base extraction returns null here, the toString call below throws and the
            // catch skips parseData entirely.
            JSONObject jSONObject = parseDataJsonObject(response);

            timeRewardPoJo = new TimeRewardPoJo().parseData(jSONObject.toString());
            parseData(response);

            // This is the fallback case. When parseData found no reward (for example, neither
            // multi nor multiple was present) and the time reward is 20, reward becomes 20. A
            // non-zero reward from parseData is kept.
            if (reward==0 && timeRewardPoJo!=null && timeRewardPoJo.reward!=0) {
                reward = timeRewardPoJo.reward;
            }

        } catch (Exception e) {

        }

        return this;
    }

    public TimeRewardPoJo timeRewardPoJo;

    public IdiomResponsePoJo idiomResponsePoJo;

    public long time;

    public AdPoJo rewardAdPoJo;


    public EventSuccessPoJo() {
    }

}
