package com.yd.sdk;

/**
 * Build-time switches of the SDK. isDebug is off in release builds; it gates the debug page-URL
 * override of the event slot.
 */
public final class SdkConfig {

    public static boolean isDebug = false;
}
