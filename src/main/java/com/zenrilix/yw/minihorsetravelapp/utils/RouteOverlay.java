/*
 * Tracks polylines drawn on an AMap so they can be removed together. addPolyLine draws and records
 * each line, and removeFromMap removes and forgets them all.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on the map as polylines, from a start to an end point.
 */
public class RouteOverlay {

    public List<Polyline> allPolyLines = new ArrayList<>();
    /**
     * Not set here; it must be set before addPolyLine is called.
     */
    protected AMap mAMap;
    protected Context mContext;
    protected LatLng startPoint;
    protected LatLng endPoint;

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Takes every polyline of this route off the map.
     */
    public void removeFromMap() {
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options != null) {
            Polyline polyline = mAMap.addPolyline(options);
            // Only lines the map actually returned are tracked, so removeFromMap touches only real
            // polylines.
            if (polyline != null) {
                allPolyLines.add(polyline);
            }
        }
    }

    /**
     * Copies latitude and longitude from the search type's point into the map's LatLng.
     */
    protected static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
