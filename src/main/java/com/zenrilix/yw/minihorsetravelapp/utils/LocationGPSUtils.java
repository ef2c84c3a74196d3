/*
 * Returns true only when the fine location permission is granted and GPS is on. Otherwise it shows
 * a dialog through Utils.showDialog whose button opens this app's settings page or the location
 * settings screen. It then returns false at once, without waiting for the user. The permission is
 * checked first, so the GPS prompt appears only once the permission is granted.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class LocationGPSUtils{

    public static boolean isLocationAndGPSOpen(final Activity activity) {

        if (!Utils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Utils.showDialog(activity, Constant.NOTICE_NO_LOCATION, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // The two request codes, 9999 here and 0 below, let the activity tell in
                    // onActivityResult which settings screen returned.
                    activity.startActivityForResult(intent, 9999);
                }
            });
        } else if (!Utils.isOPenGPS()) {
            Utils.showDialog(activity, Constant.NOTICE_OPEN_GPS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    activity.startActivityForResult(intent, 0);
                }
            });
        } else {
            return true;
        }
        return false;
    }
}
