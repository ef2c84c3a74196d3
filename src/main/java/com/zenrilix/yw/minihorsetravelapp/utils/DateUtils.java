/*
 * Turns a date-time string into a compact date; input with no space is used whole, with only its
 * hyphens removed.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

/**
 * 格式化后台需要的时间
 */

public class DateUtils {
    /**
     * 格式 2018-06-07 00:00:00转 20180607 通过split(" ")[0]获取2018-06-07
     * 然后通过replace("-","")获取20180607
     */
    public static String formatDateByAPI(String date) {
        String[] split = date.split(" ");
        return split[0].replace("-", "");
    }
}
