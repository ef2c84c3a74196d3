/*
 * Parses the walking screen response into step limits, balance, rules, an ad, a nested
 * EventSuccessPoJo, today's totals, a banner task, icon tasks, and floating gold and red-packet
 * rewards. The top-level object comes from the base class's parseDataJsonObject, and each section
 * is handed to its own PoJo's parseData. Sections are read in a fixed order inside one try, so an
 * exception in one leaves that section and all later ones with their previous values.
 */
package com.yd.base.pojo.walk;

import com.yd.base.pojo.BasePoJo;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalkPoJo extends BasePoJo<WalkPoJo> implements Serializable {


    /**
     * Starts as an empty instance, so it stays non-null even when parsing fails before it is
     * replaced.
     */
    public EventSuccessPoJo eventSuccessPoJo = new EventSuccessPoJo();
    public int balance;
    public String desc;
    public boolean exchange;
    public int maxStep;
    public int minStep;
    public String rule;
    public long time;
    public String tip;
    public AdPoJo adPoJo;

    public WalkTodayPoJo walkToDayPoJo;
    public TaskPoJo bannerPoJo;
    public List<TaskPoJo> iconTaskPoJos ;
    public List<WalkRewardPoJo> golds;
    public List<WalkRewardPoJo> redPackages;

    @Override
    public WalkPoJo parseData(String response) {
        try {
            // There is no null fallback here: if the base extraction returns null, the first
            // isNull call throws and no field is set.
            JSONObject jSONObject = parseDataJsonObject( response);

            if(!jSONObject.isNull("ad")){
                String data = jSONObject.optJSONObject("ad").toString();
                adPoJo = new AdPoJo().parseData(data);
            }

            this.balance = jSONObject.optInt("balance");
            this.desc = jSONObject.optString("desc");
            this.exchange = jSONObject.optBoolean("exchange");
            this.maxStep = jSONObject.optInt("max_step");
            this.minStep = jSONObject.optInt("min_step");
            this.rule = jSONObject.optString("rule");
            //time
            this.time = jSONObject.optLong("time");

            this.tip = jSONObject.optString("tip");

            // The whole re-serialized object is handed over, so the event's tip, multi, ad and
            // time come from the same top-level keys read above.
            eventSuccessPoJo = new EventSuccessPoJo().parseData( jSONObject.toString());

            //walkToDayPoJo
            if(!jSONObject.isNull("today_data")){
                String data = jSONObject.optJSONObject("today_data").toString();
                walkToDayPoJo = new WalkTodayPoJo().parseData(data);
            }

            //bannerPoJo
            if(!jSONObject.isNull("flow_data")){
                String data = jSONObject.optJSONObject("flow_data").toString();
                bannerPoJo = new TaskPoJo().parseData(data);
            }
            //icons 里面的数据
            if(!jSONObject.isNull("icon_data") ){
                // Each list is created only when its key is present; otherwise it stays null, not
                // empty.
                iconTaskPoJos = new ArrayList<>();
                JSONArray jsonArray = jSONObject.optJSONArray("icon_data");
                int len = jsonArray.length();
                for(int i=0;i<len;i++){
                    // An entry that is not an object gives null here and its toString throws,
                    // which ends parsing for this list and the later ones.
                    JSONObject jo = jsonArray.optJSONObject(i);
                    TaskPoJo taskPoJo = new TaskPoJo().parseData(jo.toString());
                    iconTaskPoJos.add(taskPoJo);
                }
            }
            //golds
            if(!jSONObject.isNull("suspension_reward")   ){
                golds = new ArrayList<>();
                JSONArray jsonArray = jSONObject.optJSONArray("suspension_reward");
                int len = jsonArray.length();
                for(int i=0;i<len;i++){
                    JSONObject jo = jsonArray.optJSONObject(i);
                    WalkRewardPoJo walkRewardPoJo = new WalkRewardPoJo().parseData(jo.toString());
                    golds.add(walkRewardPoJo);
                }
            }
            //redPackages
            if(!jSONObject.isNull("suspension_rpacket")  ){
                redPackages = new ArrayList<>();
                JSONArray jsonArray = jSONObject.optJSONArray("suspension_rpacket");
                int len = jsonArray.length();
                for(int i=0;i<len;i++){
                    JSONObject jo = jsonArray.optJSONObject(i);
                    WalkRewardPoJo walkRewardPoJo = new WalkRewardPoJo().parseData(jo.toString());
                    redPackages.add(walkRewardPoJo);
                }
            }
        } catch (Exception e) {
        }

        return this;
    }

    public WalkPoJo() {

    }
}
