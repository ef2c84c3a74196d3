/*
 * One payout method (id, name, icon) from the "type" array of the withdrawal configuration.
 * DealPoJo creates each one through parseData, and missing keys become 0 or empty strings through
 * optInt and optString.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class DealWayPoJo extends BasePoJo<DealWayPoJo> implements Serializable {

    public int id;
    public String name;
    public String icon;

    public DealWayPoJo() {

    }

    public DealWayPoJo(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    @Override
    public DealWayPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            id = jsonObject.optInt("id");
            name = jsonObject.optString("name");
            icon = jsonObject.optString("icon");
        } catch (Exception e) {
        }
        return this;
    }
}
