/*
 * Places an Android view on an AMap map as a marker icon. addMarkers stores the map in the static
 * aMap field, renders the view into a bitmap, then calls drawMarkerOnMap, which reads that field.
 * The map must therefore be assigned first, and a null map yields no marker.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AddMarkers {
    public static AMap aMap;

    /**
     *
     * @param aMap 地图
     * @param context  上下文
     * @param view  需要加载为marker的view
     * @param lat   纬度
     * @param lng   经度
     */
    public static void addMarkers(AMap aMap, Context context, View view, double lat,double lng) {
        AddMarkers.aMap = aMap;
        Bitmap bmp = convertViewToBitmap(view);
        drawMarkerOnMap(new LatLng(lat, lng), bmp, "");
    }

    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its natural size, which layout then applies so the
        // drawing cache has real dimensions.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private static Marker drawMarkerOnMap(LatLng position, Bitmap bitmap, String tag) {

        if (aMap != null&&position!=null) {

            // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a
            // pin-shaped view points at the spot.
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            Log.e("ly","no null");
            return marker;
        }
        Log.e("ly"," null");
        return null;
    }
}
