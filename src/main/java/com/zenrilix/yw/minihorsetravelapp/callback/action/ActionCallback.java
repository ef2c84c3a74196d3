package com.zenrilix.yw.minihorsetravelapp.callback.action;

import com.amap.api.location.AMapLocation;

/**
 * Told of each location fix of the user: latitude, longitude, the fix itself, and whether it
 * succeeded.
 */
public interface ActionCallback {
    void onUserLocationChanged(double lat, double lon, AMapLocation aMapLocation, boolean locationSucceeded);
}
