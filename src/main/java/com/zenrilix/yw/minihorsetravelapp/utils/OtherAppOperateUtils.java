/*
 * Tells whether a package is installed: getPackageInfo throws NameNotFoundException for an unknown
 * name, which turns into false.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps of the phone.
 */
public class OtherAppOperateUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
