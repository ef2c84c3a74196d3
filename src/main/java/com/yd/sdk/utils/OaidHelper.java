/*
 * Holds the device OAID in a static field that starts as "". initOaid registers a listener with
 * the MdidSdkHelper library, which stores the ID only when the supplier reports support. getOaid
 * and getCachedOaid both read this field.
 */
package com.yd.sdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class OaidHelper {

    private static String oaid = "";

    public static String setOaid(String oaidV) {
        oaid = oaidV;
        return oaid;
    }

    public static String getCachedOaid() {
        return oaid;
    }

    public static void initOaid(final Context context) {
        try {
            // The library may be absent at runtime; looking its class up first means that, when
            // missing, nothing else runs and the OAID stays unchanged.
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (Exception e) {
            e.printStackTrace();

            return;
        }
        try {

            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (idSupplier != null && idSupplier.isSupported()) {
                        setOaid(idSupplier.getOAID());
                    }
                    // Logs the cached value even when unsupported, in which case it is whatever
                    // was stored before.
                    Logger.logLong("YdSDK", "oaid: " + getCachedOaid());
                }
            };
            int result = MdidSdkHelper.InitSdk(context, true, listener);
            Logger.logLong("YdSDK", "oaid init result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOaid() {
        return oaid;
    }
}
