/*
 * Turns an AMap WalkPath into one green polyline on the map: the constructor stores the map, the
 * path and the converted start and end points in fields, and addToMap walks the path's steps when
 * called.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * The walking route of an AMap WalkPath, drawn as one line from the start through every step to
 * the end point.
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.mAMap = amap;
        this.walkPath = path;
        this.startPoint = convertToLatLng(start);
        this.endPoint = convertToLatLng(end);
    }

    public void addToMap() {
        // Points are added in order: start, then each step's polyline points in step order, then
        // end. With no steps the line is a single start-to-end segment.
        PolylineOptions options = new PolylineOptions().color(Color.parseColor("#2DBE60")).width(18f);
        options.add(startPoint);
        for (WalkStep step : walkPath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                options.add(convertToLatLng(point));
            }
        }
        options.add(endPoint);
        addPolyLine(options);
    }
}
