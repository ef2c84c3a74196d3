/*
 * Parses a timed reward response into these parts: receive and open-all flags, a time, a tip, a
 * new-user flag, an integer reward, an optional AdPoJo, and a RedPackagePoJo list from the
 * red_packet array. It first tries the inherited parseDataJsonObject. When that returns null it
 * parses the raw text directly, so both forms are accepted. Any exception returns this with the
 * fields assigned so far.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeRewardPoJo extends BasePoJo<TimeRewardPoJo> implements Serializable {

    public boolean receive;
    public long time;
    public String tip;
    public boolean isNewUser;
    public int reward;
    public boolean openAll;
    public AdPoJo adPoJo;
    //    红包列表
    public List<RedPackagePoJo> redPackagePoJos;

    @Override
    public TimeRewardPoJo parseData(String data) {
        try {
            TimeRewardPoJo timingPoJo = this;
            JSONObject jsonObject = parseDataJsonObject(data);
            if (jsonObject == null) {
                jsonObject = new JSONObject(data);
            }

            timingPoJo.receive = jsonObject.optBoolean("receive");
            timingPoJo.time = jsonObject.optLong("time");
            timingPoJo.tip = jsonObject.optString("tip");
            // The flag comes from the new_user key.
            timingPoJo.isNewUser = jsonObject.optBoolean("new_user");
            timingPoJo.reward = jsonObject.optInt("reward");
            timingPoJo.openAll = jsonObject.optBoolean("open_all");

            // The AdPoJo is built only when ad is present and not a JSON null.
            if (!jsonObject.isNull("ad")) {
                JSONObject adObject = jsonObject.optJSONObject("ad");
                timingPoJo.adPoJo = new AdPoJo().parseData(adObject.toString());
            }

            if (!jsonObject.isNull("red_packet")) {
                // The list is created whenever red_packet is present, so an empty array gives an
                // empty list. A missing key leaves the previous value, which is null on a new
                // object.
                timingPoJo.redPackagePoJos = new ArrayList<>();
                JSONArray redPacket = jsonObject.optJSONArray("red_packet");
                for (int i = 0, length = redPacket.length(); i < length; i++) {
                    JSONObject object = redPacket.optJSONObject(i);
                    // Elements that are not objects make optJSONObject return null and are
                    // skipped, so the list can be shorter than the array; for example, an array of
                    // one object and the number 5 gives one entry.
                    if (object != null) {
                        String info = object.toString();

                        RedPackagePoJo poJo = new RedPackagePoJo().parseData(info);
                        timingPoJo.redPackagePoJos.add(poJo);
                    }
                }
            }
            return timingPoJo;
        } catch (Exception e) {
            return this;
        }
    }
}
