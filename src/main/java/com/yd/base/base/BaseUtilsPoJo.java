/*
 * Serializable base whose helper turns null or empty strings into an empty one.
 */
package com.yd.base.base;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseUtilsPoJo implements Serializable {
    public String emptyContent(String desc) {
        return TextUtils.isEmpty(desc) ? "" : desc;
    }
}
