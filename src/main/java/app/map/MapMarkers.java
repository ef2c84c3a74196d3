/*
 * Manages two AMap markers held in static fields: a user location marker and a single
 * parking-point marker. The parking marker's info window shows battery and bicycle type through
 * ParkPointInfoWinAdapter. Callers pass the map to the add and show methods. The remove, hide and
 * clear methods then act on whichever marker was last stored.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.ParkPointInfoWinAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

import java.util.ArrayList;
import java.util.List;

public class MapMarkers {

    public static void addLocationMarker(AMap aMap, double lat, double lon) {

        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(lat, lon);
        markerOptions.position(latLng);

        Bitmap bm = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.mipmap.location);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
        // A second call overwrites this reference without removing the earlier marker, so
        // removeLocationMarker only removes the most recent one.
        locationMarker = aMap.addMarker(markerOptions);


    }

    /**
     * 显示停车点信息窗口
     */
    public static void showParkMarker(AMap aMap, double lat, double lon, double battery, int bicType) {
        // Removing the previous marker first means showParkMarker keeps at most one parking marker
        // on the map.
        if (parkInfoMarker != null) {
            parkInfoMarker.remove();
        }

        ParkPointInfoWinAdapter parkPointInfoWinAdapter = new ParkPointInfoWinAdapter(battery, bicType);
        // The adapter is set on the whole map, so the info window it renders uses the battery and
        // type from the latest call.
        aMap.setInfoWindowAdapter(parkPointInfoWinAdapter);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(lat, lon);
        markerOptions.position(latLng);
        markerOptions.title("");
        Bitmap bm = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.mipmap.map_eme_mark);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bm));
        parkInfoMarker = aMap.addMarker(markerOptions);
        // Opened at once, so the parking details appear without the user tapping the marker.
        parkInfoMarker.showInfoWindow();
    }

    /**
     * 隐藏停车点信息窗口
     */
    public static void hideParkMarker() {
        if (parkInfoMarker != null && parkInfoMarker.isInfoWindowShown()) {
            parkInfoMarker.hideInfoWindow();
        }
        // The reference is kept after removal, so later calls to these methods act on an
        // already-removed marker.
        if (parkInfoMarker != null) {
            parkInfoMarker.remove();
        }
    }

    public static void removeLocationMarker() {
        if (locationMarker != null) {
            locationMarker.remove();
        }
    }

    public static Marker locationMarker;
    private static List<Marker> bicyListMarkers = new ArrayList<>();

    public static Marker parkInfoMarker;

    /**
     * 清除停车点Marker
     */
    public static void clearParkMarker() {
        if (parkInfoMarker != null && parkInfoMarker.isInfoWindowShown()) {
            parkInfoMarker.hideInfoWindow();
        }
        if (parkInfoMarker != null) {
            parkInfoMarker.remove();
        }
    }


}
