package com.yd.base.util;

import java.util.Calendar;

public class TimeUtil {

    public static boolean isToday(long stamp) {

        Calendar firstOfTodayAfterCalendar = Calendar.getInstance();//得到日历
        firstOfTodayAfterCalendar.setTimeInMillis(stamp);
        int inputYear = firstOfTodayAfterCalendar.get(Calendar.YEAR);
        int inputDayOfYear = firstOfTodayAfterCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar firstOfTodayAfterCalendar1 = Calendar.getInstance();//得到日历
        firstOfTodayAfterCalendar1.setTimeInMillis(System.currentTimeMillis());//设置当前时间
        int year = firstOfTodayAfterCalendar1.get(Calendar.YEAR);
        int dayOfYear = firstOfTodayAfterCalendar1.get(Calendar.DAY_OF_YEAR);

        return inputYear == year && inputDayOfYear == dayOfYear;
    }
}
