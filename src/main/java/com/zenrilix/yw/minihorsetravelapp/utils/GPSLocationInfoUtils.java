/*
 * Registers for GPS updates through the system LocationManager and keeps the latest provider
 * status as a text message. getGpsStatus lazily creates one shared instance and calls registerGPS.
 * registerGPS looks up the location service, picks the best enabled provider by getCriteria and
 * checks permissions. It then attaches the satellite status listener and a location listener on
 * the gps provider. The callbacks log fixes and satellite counts and write the static gpsStaus,
 * which getGpsStatus returns.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.util.Iterator;

public class GPSLocationInfoUtils {

    /**
     * Assigned on every registerGPS call. The status listener reads it through
     * GPSLocationInfoUtils.this, which works because registerGPS sets it before adding that
     * listener.
     */
    public LocationManager lm;
    private static final String TAG = "ly";
    /**
     * Static, so one value is shared by every instance. It stays null until onStatusChanged first
     * reports one of the three handled codes.
     */
    private static String gpsStaus;

    /**
     * Asks for fine accuracy at low power and rules out speed, bearing, altitude and cost, so
     * getBestProvider may pick a provider other than gps. registerGPS still requests updates from
     * gps by name.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return criteria;
    }


    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Any status code other than the three below leaves gpsStaus at its earlier value.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    gpsStaus = "当前GPS状态为服务区外状态";
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    gpsStaus = "当前GPS状态为暂停服务状态";
                    break;
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    gpsStaus = "当前GPS状态为可见状态";
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Either the fine or the coarse permission is enough here; with both denied the
            // callback does nothing.
            if (ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            lm.getLastKnownLocation(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // Only logs the fix; nothing from it is stored in this class.
            Log.i(TAG, "时间：" + location.getTime());
            Log.i(TAG, "经度：" + location.getLongitude());
            Log.i(TAG, "纬度：" + location.getLatitude());
            Log.i(TAG, "海拔：" + location.getAltitude());
        }
    };

    public GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "卫星状态改变");
                    // getGpsStatus needs fine location, so without it the satellite event is only
                    // logged.
                    if (ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    GpsStatus gpsStatus = GPSLocationInfoUtils.this.lm.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    int count = 0;
                    // Counts by walking the satellite list. The loop ends when the list runs out
                    // or count goes past maxSatellites.
                    while (iters.hasNext() && count <= maxSatellites) {
                        iters.next();
                        count++;
                    }
                    System.out.println("搜索到：" + count + "颗卫星");
                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
            }
        }
    };

    /**
     * Created by the first getGpsStatus call and reused by later calls.
     */
    private static GPSLocationInfoUtils sInstance;

    /**
     * Each call reuses one shared instance, so re-registering its listeners replaces the earlier
     * registration. Status callbacks arrive
     * later, so this returns what an earlier listener recorded, or null if none has reported yet.
     */
    public static String getGpsStatus() {
        if (sInstance == null) {
            sInstance = new GPSLocationInfoUtils();
        }
        sInstance.registerGPS();
        return gpsStaus;
    }

    private void registerGPS() {
        lm = (LocationManager) MyApp.appContext.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers. Null comes back when none matches,
        // which the later null check handles.
        String bestProvider = lm.getBestProvider(getCriteria(), true);
        if (ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The permission check above has to come before this call, or it throws SecurityException.
        if (bestProvider != null) {
            lm.getLastKnownLocation(bestProvider);
        }

        // Both registrations need fine location; coarse alone is not enough.
        if (ContextCompat.checkSelfPermission(MyApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        lm.addGpsStatusListener(listener);
        // Asks the gps provider for updates at least 1000 ms apart and after at least 1 m of
        // movement.
        lm.requestLocationUpdates("gps", 1000, 1, locationListener);
    }

    private void updateView(Location location) {
    }
}
