/*
 * Parses a sign-in status response: consecutive days, today's and auto check-in flags, the
 * multiplier flag, callback and uuid, the per-day reward list and an ad. The steps run in order
 * inside one try, so a failure at any step leaves everything after it unset. The raw ad JSON is
 * also saved through HDDataStorage.
 */
package com.yd.base.pojo.sign;

import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInPoJo extends BasePoJo<SignInPoJo> implements Serializable {


    public int checkInDays;
    public int type;
    public String tip;
    public boolean checkInAuto;
    public boolean checkInToday;
    public boolean checkInMult;

    public AdPoJo adPoJo ;
    public String callback;
    public String uuid;
    public List<DayRewardPoJo> dayRewardPoJos;

    /**
     * Leaves type and checkInAuto at their defaults; the list is stored by reference.
     */
    public SignInPoJo(AdPoJo adPoJo,String callback,String uuid,int checkInDays,boolean checkInMult,boolean checkInToday,List<DayRewardPoJo> dayRewardPoJos,String tip){
        this.adPoJo = adPoJo;
        this.callback = callback;
        this.uuid = uuid;
        this.checkInDays = checkInDays;
        this.checkInToday=checkInToday;
        this.dayRewardPoJos=dayRewardPoJos;
        this.tip = tip;
        this.checkInMult = checkInMult;
    }

    @Override
    public SignInPoJo parseData(String response) {
        try {
            JSONObject jSONObject = new JSONObject( response);

            this.checkInDays = jSONObject.optInt("check_in_days");
            this.type = jSONObject.optInt("type");
            this.tip = jSONObject.optString("tip");
            this.checkInAuto = jSONObject.optBoolean("check_in_auto");
            this.checkInToday = jSONObject.optBoolean("check_in_today");
            this.checkInMult = jSONObject.optBoolean("check_in_multi");
            this.callback = jSONObject.optString("callback");
            this.uuid = jSONObject.optString("uuid");
            JSONArray jsonArray = jSONObject.optJSONArray("days_reward");
            // When days_reward is absent, optJSONArray gives null and this line throws, so the
            // list, adPoJo and the storage call are all skipped.
            int len = jsonArray.length();
            dayRewardPoJos = new ArrayList<>();
            for(int i=0;i<len;i++){
                JSONObject jo = jsonArray.optJSONObject(i);
                DayRewardPoJo dayRewardPoJosItem = new DayRewardPoJo().parseData(jo.toString());
                dayRewardPoJos.add(dayRewardPoJosItem);
            }
            // Replaced before the ad check, so an absent ad yields an empty AdPoJo rather than the
            // previous one.
            adPoJo = new AdPoJo();
            if(!jSONObject.isNull("ad")){
                String data = jSONObject.optJSONObject("ad").toString();
                adPoJo.parseData(data);
                //存储
                HDDataStorage.getInstance().putBzzzikAd(data);

            }

        } catch (Exception e) {
        }

        return this;
    }

    public SignInPoJo(){}

}
