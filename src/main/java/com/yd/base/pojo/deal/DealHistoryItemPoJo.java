/*
 * One withdrawal history record parsed from a JSON object. The single-letter status code in "sts"
 * is replaced in place by a display label, so after parseData the sts field holds text for
 * display, not the code.
 */
package com.yd.base.pojo.deal;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class DealHistoryItemPoJo extends BasePoJo<DealHistoryItemPoJo> implements Serializable {


    public int way;
    public String time;
    public String sts;
    public String reason;
    public String num;
    public int goldNum;

    @Override
    public DealHistoryItemPoJo parseData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            way = jsonObject.optInt("way");
            time = jsonObject.optString("time");
            sts = jsonObject.optString("sts");
            reason = jsonObject.optString("reason");
            num = jsonObject.optString("num");
            goldNum = jsonObject.optInt("gold_num");

            // optString yields "" for a missing key, so the switch never sees null. A code outside
            // A, O, W, R and D, including "", is left unchanged.
            switch (sts) {
                case "A":
                    sts = "已到账";
                    break;
                case "O":
                    sts = "正在发放";
                    break;
                case "W":
                    sts = "审核中";
                    break;
                case "R":
                    sts = "审核失败";
                    break;
                case "D":
                    sts = "未到账";
                    break;
            }
        } catch (Exception e) {
        }
        return this;
    }
}
