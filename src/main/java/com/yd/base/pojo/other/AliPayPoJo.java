/*
 * Holds Alipay withdrawal form input and renders it as JSON-style text.
 */
package com.yd.base.pojo.other;

import android.text.TextUtils;

import java.io.Serializable;

public class AliPayPoJo implements Serializable {
    /**
     * 用户名
     */
    public String username;
    /**
     * 支付宝账号
     */
    public String accountFill;
    /**
     * 确认支付宝账号
     */
    public String accountFill1;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 支付宝
     */
    public String account;

    public AliPayPoJo(String username, String accountFill, String accountFill1) {
        this.username = username;
        this.accountFill = accountFill;
        this.accountFill1 = accountFill1;

        // account is filled only when both entries are non-empty. TextUtils.isEmpty treats null
        // and "" alike, and the two entries are not compared with each other.
        if (TextUtils.isEmpty(accountFill) || TextUtils.isEmpty(accountFill1)) {
            this.account = null;
        } else {
            this.account = accountFill;
        }
    }

    @Override
    public String toString() {
        // account is left out, and a null field prints as the text null inside quotes, as in
        // "mobile":"null".
        return "{\"username\":\""
                + username + "\", \"accountFill\":\""
                + accountFill + "\", \"accountFill1\":\""
                + accountFill1 + "\", \"mobile\":\""
                + mobile + "\"" + '}';
    }
}
