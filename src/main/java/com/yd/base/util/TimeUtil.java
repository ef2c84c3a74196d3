/*
 * Checks whether a millisecond timestamp falls on the current calendar day, using the default time
 * zone of Calendar.getInstance().
 */
package com.yd.base.util;

import java.util.Calendar;

public class TimeUtil {

    public static boolean isToday(long stamp) {

        Calendar inputCalendar = Calendar.getInstance();//得到日历
        inputCalendar.setTimeInMillis(stamp);
        int inputYear = inputCalendar.get(Calendar.YEAR);
        int inputDayOfYear = inputCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar nowCalendar = Calendar.getInstance();//得到日历
        nowCalendar.setTimeInMillis(System.currentTimeMillis());//设置当前时间
        int year = nowCalendar.get(Calendar.YEAR);
        int dayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR);

        // Both year and day of year must match; otherwise day 45 of last year would count as
        // today.
        return inputYear == year && inputDayOfYear == dayOfYear;
    }
}
