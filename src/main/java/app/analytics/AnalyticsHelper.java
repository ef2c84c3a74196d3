/*
 * Sends JiGuang analytics count events for six app actions. Each countX wrapper passes a fixed
 * type code to logEvent. logEvent maps the code to an event name, reports a CountEvent, and logs
 * and swallows any exception.
 */
package app.analytics;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

public class AnalyticsHelper {
    /**
     * Shared by every call and written before each report. A type outside 0 to 5 leaves it
     * unchanged, so the previous event name, or null before any valid call, is reported.
     */
    public static String eventName ;

    /**
     *
     * @param type  0 ---> 开关锁事件， 1----> 登录事件 , 2----> 个人信息事件 ,3 ---> 活动, 4----> 支付, 5 ---> 路线
     */
    public static void logEvent(Context context, int type){
        try {
            switch (type){
                case 0:
                    eventName = "MiniHorseLockEvent";
                    break;
                case 1:
                    eventName = "MiniHorseLoginEvent";
                    break;
                case 2:
                    eventName = "MiniHorsePersonInfoEvent";
                    break;
                case 3:
                    eventName = "MiniHorseActivityEvent";
                    break;
                case 4:
                    eventName = "MiniHorsePayEvent";
                    break;
                case 5:
                    eventName = "MiniHorseRouteEvent";
                    break;
            }

            // Exceptions thrown here or by the log call below are caught and only logged, so an
            // analytics failure does not reach the caller.
            JAnalyticsInterface.onEvent(context, new CountEvent(eventName));
            Utils.LogUtils("JAnalyticsInterface onEvent  ");
        }catch (Exception e){
            Utils.LogException(e);
        }

    }

    /**
     * 活动
     */
    public static void countActivity(Context context){
        // Type 3 maps to MiniHorseActivityEvent; the extra log line is written only by this
        // wrapper.
        logEvent(context, 3);
        Utils.LogUtils("countActivity");
    }

    /**
     * 登录
     */
    public static void countLogin(Context context){
        logEvent(context, 1);

    }

    /**
     * 支付
     */
    public static void countPay(Context context){
        logEvent(context, 4);
    }

    /**
     * 个人信息
     */
    public static void countPersonInfo(Context context){
        logEvent(context, 2);
    }

    /**
     * 路线
     */
    public static void countRoute(Context context){
        logEvent(context, 5);
    }

    /**
     * 开关锁
     */
    public static void countLock(Context context){
        logEvent(context, 0);
    }
}
