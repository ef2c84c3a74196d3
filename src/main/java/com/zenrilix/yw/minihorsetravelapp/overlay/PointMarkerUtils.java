/*
 * Puts a park_point marker on the map for each park point of two reply types. Both public methods
 * pull out the coordinate strings and hand them to drawPoints, which parses them and adds all
 * markers in one call.
 */
package com.zenrilix.yw.minihorsetravelapp.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.GetPrepareDataBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Park point markers of the older use-car tab, one park_point marker a point, placed as MapManager
 * places them: PointCoordinate is "lat,lng"; a point without coordinates gets no marker.
 */
public class PointMarkerUtils {

    /**
     * The returned markers follow the order of the points that had coordinates.
     */
    public static ArrayList<Marker> drawPreparePoints(AMap aMap, List<GetPrepareDataBean.DataBean.PointModelListBean> points) {
        List<String> coordinates = new ArrayList<>();
        for (GetPrepareDataBean.DataBean.PointModelListBean point : points) {
            coordinates.add(point.getPointCoordinate());
        }
        return drawPoints(aMap, coordinates);
    }

    public static ArrayList<Marker> drawRunPoints(AMap aMap, List<GetRunInfoBean.DataBean.PointModelListBean> points) {
        List<String> coordinates = new ArrayList<>();
        for (GetRunInfoBean.DataBean.PointModelListBean point : points) {
            coordinates.add(point.getPointCoordinate());
        }
        return drawPoints(aMap, coordinates);
    }

    private static ArrayList<Marker> drawPoints(AMap aMap, List<String> coordinates) {
        ArrayList<MarkerOptions> optionsList = new ArrayList<>();
        // One icon descriptor is shared by every marker of the call.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.park_point);
        for (String coordinate : coordinates) {
            // Coordinates that Utils.isStringNull flags are skipped; others must be "lat,lng",
            // e.g. "30.25,120.16" gives latitude 30.25 and longitude 120.16.
            if (!Utils.isStringNull(coordinate)) {
                String[] parts = coordinate.split(",");
                optionsList.add(new MarkerOptions()
                        .position(new LatLng(Double.valueOf(parts[0]), Double.valueOf(parts[1])))
                        .icon(icon));
            }
        }
        // false leaves the camera where it is, and the caller gets the markers back to remove
        // later.
        return aMap.addMarkers(optionsList, false);
    }
}
