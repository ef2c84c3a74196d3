/*
 * Parses the user's asset figures, all kept as strings: total, balance, voucher count,
 * withdrawable amount and use count. HDPoJo builds one from its asset object.
 */
package com.yd.base.pojo.other;

import com.yd.base.pojo.BasePoJo;

import java.io.Serializable;

import org.json.JSONObject;

public class AssetPoJo extends BasePoJo<AssetPoJo> implements Serializable {
    /**
     * 总资产
     */
    public String total;
    /**
     * 剩余的资产
     */
    public String balance;
    /**
     * 使用次数
     */
    public String useCount;
    /**
     * 提现券
     */
    public String voucherNum;
    /**
     * 可提现金额
     */
    public String withdrawNum;
    /**
     * 商店
     */
    public StorePoJo storePoJo;

    public AssetPoJo(String total, String balance, String voucherNum, String useCount) {
        this.total = total;
        this.balance = balance;
        this.voucherNum = voucherNum;
        this.useCount = useCount;
    }

    public AssetPoJo() {
    }

    @Override
    public AssetPoJo parseData(String data) {
        try {
            JSONObject jsonObject = parseDataJsonObject(data);
            // When parseDataJsonObject yields null, the text is read directly as an asset object.
            // If that object lacks total, parseData returns null instead of this, so callers must
            // handle a null result.
            if (jsonObject == null) {
                jsonObject = new JSONObject(data);
                if (jsonObject.isNull("total")) {
                    return null;
                }
            }
            // storePoJo is not filled by this method.
            total = jsonObject.optString("total");
            balance = jsonObject.optString("balance");
            voucherNum = jsonObject.optString("voucher_num");
            withdrawNum = jsonObject.optString("withdraw_num");
            useCount = jsonObject.optString("use_count");


        } catch (Exception ignored) {
        }
        return this;
    }
}
