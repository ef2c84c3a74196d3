/*
 * Holds one static Handler, set and read through the accessors or the public field. It is null
 * until set.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.os.Handler;

public class HandlerUtils {

    public static Handler MySelfFragmentHandler;

    public static Handler getMySelfFragmentHandler() {
        return MySelfFragmentHandler;
    }

    public static void setMySelfFragmentHandler(Handler mySelfFragmentHandler) {
        MySelfFragmentHandler = mySelfFragmentHandler;
    }
}
