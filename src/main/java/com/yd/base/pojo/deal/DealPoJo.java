/*
 * Parses the withdrawal page configuration. It reads the rule text, the payout methods from "type"
 * into DealWayPoJo, and the amount groups from "withdraw_type" into DealDrawMoneyPoJo, each
 * holding DealDrawMoneyInfoPoJo options. Each key that is present gets a new list, so a second
 * call replaces those lists rather than extending them.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealPoJo extends BasePoJo<DealPoJo> implements Serializable {

    public List<DealWayPoJo> dealWayPoJos;
    public String rule;
    public List<DealDrawMoneyPoJo> drawMoneys;

    public DealPoJo() {

    }

    public DealPoJo(List<DealWayPoJo> dealWayPoJos, String rule, List<DealDrawMoneyPoJo> drawMoneys) {
        this.dealWayPoJos = dealWayPoJos;
        this.rule = rule;
        this.drawMoneys = drawMoneys;
    }

    @Override
    public DealPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = parseDataJsonObject(jsonData);
            rule = jsonObject.optString("rule");
            // A missing or null key leaves the matching list null, so callers must check it before
            // iterating.
            if (!jsonObject.isNull("type")) {
                dealWayPoJos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("type");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject wayObject = jsonArray.optJSONObject(i);
                    dealWayPoJos.add(new DealWayPoJo().parseData(wayObject.toString()));
                }
            }

            if (!jsonObject.isNull("withdraw_type")) {
                drawMoneys = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("withdraw_type");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject typeObject = jsonArray.optJSONObject(i);

                    String name = typeObject.optString("name");
                    // check-in days come from the top-level object
                    int days = jsonObject.optInt("checkin_days");

                    // If a group lacks a "withdraw" array, jsonArray2 is null and length() throws.
                    // The catch then ends parsing, keeping the groups added so far.
                    JSONArray jsonArray2 = typeObject.optJSONArray("withdraw");
                    List<DealDrawMoneyInfoPoJo> drawMoneyInfoPoJos = new ArrayList<>();

                    int length2 = jsonArray2.length();
                    for (int j = 0; j < length2; j++) {
                        JSONObject infoObject = jsonArray2.optJSONObject(j);

                        // putOpt writes the top-level count into the parsed element itself, so
                        // DealDrawMoneyInfoPoJo reads it as its own "checkin_days"; a top-level 3
                        // gives every option checkInDays 3.
                        infoObject.putOpt("checkin_days", days);
                        DealDrawMoneyInfoPoJo dealDrawMoneyInfoPoJo = new DealDrawMoneyInfoPoJo().parseData(infoObject.toString());
                        drawMoneyInfoPoJos.add(dealDrawMoneyInfoPoJo);
                    }
                    drawMoneys.add(new DealDrawMoneyPoJo(name, drawMoneyInfoPoJos));
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
