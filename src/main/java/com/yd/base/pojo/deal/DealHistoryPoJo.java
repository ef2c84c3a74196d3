/*
 * One page of withdrawal history: hasNext is read from "has_next", and itemPoJos holds each record
 * of the "withdraws" array, parsed by DealHistoryItemPoJo.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealHistoryPoJo extends BasePoJo<DealHistoryPoJo> implements Serializable {

    public boolean hasNext;
    public List<DealHistoryItemPoJo> itemPoJos;

    public DealHistoryPoJo() {

    }

    public DealHistoryPoJo(boolean hasNext, List<DealHistoryItemPoJo> itemPoJos) {
        this.hasNext = hasNext;
        this.itemPoJos = itemPoJos;
    }

    @Override
    public DealHistoryPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = parseDataJsonObject(jsonData);
            hasNext = jsonObject.optBoolean("has_next");
            JSONArray jsonArray = jsonObject.optJSONArray("withdraws");
            // When "withdraws" is missing or JSON null, itemPoJos stays as it was (null for a
            // fresh instance); an empty array gives an empty list.
            if (!jsonObject.isNull("withdraws")) {
                int length = jsonArray.length();
                itemPoJos = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // The outer jsonObject variable is reused for each element; it is not read
                    // again after the loop.
                    jsonObject = jsonArray.optJSONObject(i);
                    itemPoJos.add(new DealHistoryItemPoJo().parseData(jsonObject.toString()));
                }
            }
        } catch (Exception e) {
        }
        return this;
    }
}
