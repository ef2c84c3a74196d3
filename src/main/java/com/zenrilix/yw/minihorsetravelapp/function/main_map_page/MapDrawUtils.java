/*
 * Draws geofence areas on an AMap map from a GetNearPolygon response and keeps the overlays it
 * creates so they can later be removed or hidden. drawAll is the entry point: it redraws the
 * single always-shown fence, then the no-parking fences and their center markers, then the
 * suggested parking fences and their center markers, and tells ParkPointSwitch whether suggestion
 * areas exist. Overlays live in static lists that the clear methods empty and
 * suggestPolygonHideOrShow toggles. drawAll stores currentMapShowType before drawing, and a value
 * of 0 makes new suggestion overlays start hidden.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getMapDrawUtils; the overlay lists, markers and icons are static, so all drawing
 * state is shared no matter which instance draws.
 */
public class MapDrawUtils {
    private static MapDrawUtils mapDrawUtils;
    /**
     * Line textures loaded from assets when the instance is created, used for the always-shown and
     * no-parking outlines.
     */
    private BitmapDescriptor styleLineAlways = BitmapDescriptorFactory.fromAsset("line_always.png");
    private BitmapDescriptor lineNoParkStyle = BitmapDescriptorFactory.fromAsset("line_no_park.png");
    private static Polyline alwaysPolyline;
    private static Polygon alwaysShowPolygon;
    /**
     * Rebuilt on every drawTextCenterPolygon call, so only the latest options are held.
     */
    private static MarkerOptions polygonNameMarkerOptions;
    /**
     * Marker icons are loaded on first use by drawTextCenterPolygon and reused for all later
     * markers of the same type.
     */
    private static BitmapDescriptor bd_polygon_always_show;
    private static BitmapDescriptor bd_polygon_no_park_show;
    private static BitmapDescriptor bd_polygon_suggest_show;

    private static Marker noParkTextMarker;
    private static Marker alwaysShowTextMarker;
    /**
     * Set by drawAll; a value of 0 makes newly drawn suggestion polygons and their center markers
     * start hidden.
     */
    private int currentMapShowType;

    /**
     * Vertices of the current always-shown fence, cleared and refilled on each
     * drawAlwaysShowDianZiWeiLan call.
     */
    private static List<LatLng> alwaysShowList = new ArrayList<>();

    /**
     * Set to false after the first always-shown fence draw, so only later draws move the camera.
     */
    public static boolean isFirstShow = true;
    /**
     * Holds overlays from drawNoParkDianZiWeiLan and from drawPolygonCenterView type 1, so
     * clearNoParkDianZiWeiLan can remove them.
     */
    private static ArrayList<Polyline> noParkPolylines = new ArrayList<>();
    private static ArrayList<Polygon> noParkPolygons = new ArrayList<>();
    private static List<Marker> noParkTextMarkerList = new ArrayList<>();

    /**
     * Suggestion overlays that clearSuggestParkDianZiWeiLan removes and suggestPolygonHideOrShow
     * toggles; polygons come from drawSuggestParkDianZiWeiLan and markers from
     * drawPolygonCenterView type 2.
     */
    private static ArrayList<Polyline> suggestParkPolylines = new ArrayList<>();
    private static ArrayList<Polygon> suggestParkPolygons = new ArrayList<>();
    private static List<Marker> suggestParkCenterMarkerList = new ArrayList<>();

    /**
     * Creates the single instance on first call, checking again inside the class lock so two
     * threads cannot both create one.
     */
    public static MapDrawUtils getMapDrawUtils(){
        if(mapDrawUtils == null){
            synchronized (MapDrawUtils.class){
                if(mapDrawUtils == null){
                    mapDrawUtils = new MapDrawUtils();
                }
            }
        }
        return mapDrawUtils;
    }

    /**
     * 清空绘制的点子围栏
     * 永久点子围栏不需要清空
     */
    public void clearNoParkDianZiWeiLan() {
        /**
         * 清空不可停车围栏折线
         */
        if (noParkPolylines != null) {
            // Each overlay is removed from the map before the list is cleared; clearing the list
            // alone would leave the shapes drawn.
            for (Polyline polyline : noParkPolylines) {
                polyline.remove();
            }
            noParkPolylines.clear();
        }
        /**
         * 清空不可停车围栏多边形
         */
        if (noParkPolygons != null) {
            for (Polygon polygon : noParkPolygons) {
                polygon.remove();
            }
            noParkPolygons.clear();
        }

        if (noParkTextMarkerList != null) {
            for (Marker marker : noParkTextMarkerList) {
                marker.remove();
            }
            noParkTextMarkerList.clear();
        }
    }

    /**
     * Same removal pattern for suggestion polylines, polygons and center markers; the always-shown
     * fence is not touched.
     */
    public void clearSuggestParkDianZiWeiLan() {
        /**
         * 清空建议停车围栏折线
         */
        if (suggestParkPolylines != null) {
            for (Polyline polyline : suggestParkPolylines) {
                polyline.remove();
            }
            suggestParkPolylines.clear();
        }
        /**
         * 清空建议停车围栏多边形
         */
        if (suggestParkPolygons != null) {
            for (Polygon polygon : suggestParkPolygons) {
                polygon.remove();
            }
            suggestParkPolygons.clear();
        }

        if (suggestParkCenterMarkerList != null) {
            for (Marker marker : suggestParkCenterMarkerList) {
                marker.remove();
            }
            suggestParkCenterMarkerList.clear();
        }
    }

    public void drawAll(AMap aMap, GetNearPolygon geotems, int currentMapShowType){

        this.currentMapShowType  = currentMapShowType;

        // The always-shown fence is redrawn on every call; if the center string does not convert
        // to a LatLng, no center marker is drawn for it.
        drawAlwaysShowDianZiWeiLan(aMap,geotems.getData().getGeofencingCoordinates(),Utils.castStringToLatlng(geotems.getData().getCenterCoordinate()));

        /**
         * 绘制停车禁区
         */
        List<String> no_park_geotemsList = geotems.getData().getNoParkingCoordinates();
        // Old no-parking overlays are cleared only when the response has at least one no-parking
        // fence; blank entries are skipped.
        if (no_park_geotemsList != null && no_park_geotemsList.size() > 0) {
            clearNoParkDianZiWeiLan();
            for (String geotems_string : no_park_geotemsList
            ) {
                if (!Utils.isStringNull(geotems_string)) {
                    drawNoParkDianZiWeiLan(aMap,geotems_string);
                }
            }
            // Type 1 selects the no-parking icon and stores the markers in noParkTextMarkerList.
            drawPolygonCenterView(aMap,1 , geotems.getData().getNoParkCenterCoordinateList());
        }

        /**
         * 绘制建议停车区域地址(或者叫围栏)
         */
        List<String> suggest_park_geotemsList = geotems.getData().getSuggestionCoordinates();
        if (suggest_park_geotemsList != null && suggest_park_geotemsList.size() > 0) {

            // Suggestion areas present sends false to the callback; a null or empty list sends
            // true instead.
            ParkPointSwitch.getSwitch().notifyParkPointSwitch(false);

            clearSuggestParkDianZiWeiLan();
            for (String geotems_string : suggest_park_geotemsList
            ) {
                if (!Utils.isStringNull(geotems_string)) {
                    drawSuggestParkDianZiWeiLan(aMap,geotems_string);
                }
            }
        }else{
            Utils.LogUtils("当前区域没有建议停区域");
            ParkPointSwitch.getSwitch().notifyParkPointSwitch(true);
        }
        // Runs whether or not suggestion fences exist; these type 2 markers follow the
        // currentMapShowType visibility rule.
        drawPolygonCenterView(aMap,2, geotems.getData().getSuggestionCenterCoordinateList());

    }

    /**
     * 绘制永久点子围栏
     */
    public void drawAlwaysShowDianZiWeiLan(AMap aMap, String geotems_string ,LatLng centerLatlng) {

        // Removes the previous outline, fill and label so only one always-shown fence is on the
        // map at a time.
        if (alwaysPolyline != null) {
            alwaysPolyline.remove();
        }
        if (alwaysShowPolygon != null) {
            alwaysShowPolygon.remove();
        }

        if (alwaysShowTextMarker != null) {
            alwaysShowTextMarker.remove();
        }

        if (alwaysShowList != null) {
            alwaysShowList.clear();
        }

        List<LatLng> geotemsPointslist = new ArrayList<LatLng>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolygonOptions polygonOptions = new PolygonOptions();
        if (!Utils.isStringNull(geotems_string)) {
            // Input is "lng,lat" pairs separated by "|": "116.40,39.90|116.41,39.91" gives
            // LatLng(39.90, 116.40) and LatLng(39.91, 116.41). Pieces without exactly two parts
            // are skipped.
            String point_string[] = geotems_string.split("\\|");
            try {
                for (int i = 0; i < point_string.length; i++) {
                    String coordinate[] = point_string[i].split(",");
                    if (coordinate.length == 2) {
                        // Each vertex goes to the outline list, the fill polygon, alwaysShowList
                        // and the camera bounds.
                        geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                        polygonOptions.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));

                        alwaysShowList.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));

                        builder.include(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                    }
                }
                /***首尾相连，闭合折线**/
                String coordinate[] = point_string[0].split(",");
                geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
            } catch (Exception e) {
                Utils.LogUtils(" drawAlwaysShowDianZiWeiLan: " + e.toString());
            }

            // Textured 10-pixel outline through the closed point list.
            alwaysPolyline = aMap.addPolyline(new PolylineOptions().
                    addAll(geotemsPointslist).setUseTexture(true).setCustomTexture(styleLineAlways).
                    width(10.0f));

            // Translucent fill with a transparent, zero-width stroke, so the textured polyline is
            // the only visible border.
            polygonOptions.fillColor(Color.parseColor("#404f7aba"));
            polygonOptions.strokeColor(Color.argb(0, 0, 0, 0));
            polygonOptions.strokeWidth(0);
            polygonOptions.visible(true);
            alwaysShowPolygon = aMap.addPolygon(polygonOptions);
            if(centerLatlng != null){
                alwaysShowTextMarker = drawTextCenterPolygon(aMap,0, centerLatlng);
            }

            // The first draw leaves the camera in place; later draws fit the fence bounds with 60
            // pixels of padding.
            if (!isFirstShow) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 60));
            } else {
                isFirstShow = false;
            }

        }
    }

    /**
     * 绘制禁停点子围栏区域
     */
    public void drawNoParkDianZiWeiLan(AMap aMap,String geotems_string) {

        // Same parsing as the always-shown fence, but vertices are not collected into bounds or
        // alwaysShowList and the camera is not moved.
        List<LatLng> geotemsPointslist = new ArrayList<LatLng>();

        PolygonOptions polygonOptions = new PolygonOptions();
        if (!Utils.isStringNull(geotems_string)) {
            String point_string[] = geotems_string.split("\\|");
            try {
                for (int i = 0; i < point_string.length; i++) {
                    String coordinate[] = point_string[i].split(",");
                    if (coordinate.length == 2) {
                        geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                        polygonOptions.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                    }
                }
                /***首尾相连，闭合折线**/
                String coordinate[] = point_string[0].split(",");
                geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));

            } catch (Exception e) {
                Utils.LogUtils(" drawNoParkDianZiWeiLan: " + e.toString());
            }

            Polyline popolyline = aMap.addPolyline(new PolylineOptions().
                    addAll(geotemsPointslist).setCustomTexture(lineNoParkStyle).
                    width(10.0f).setUseTexture(true));
            // Tracked so clearNoParkDianZiWeiLan can later remove it.
            noParkPolylines.add(popolyline);

            // Fill alpha is 40 of 255 with a hidden stroke; the border again comes from the
            // textured polyline.
            polygonOptions.fillColor(Color.argb(40, 246, 107, 45));
            polygonOptions.strokeColor(Color.argb(0, 0, 0, 0));
            polygonOptions.strokeWidth(0);
            Polygon polygon = aMap.addPolygon(polygonOptions);
            noParkPolygons.add(polygon);
        }
    }

    /**
     * 绘制点子围栏中心的文字marker
     * @param center_list
     */
    public void drawPolygonCenterView(AMap aMap,int nextShowVisibleType , List<String> center_list) {
        // A null list draws nothing, and entries that castStringToLatlng cannot convert are
        // skipped. Type 2 markers start hidden when currentMapShowType is 0; markers of any type
        // other than 1 or 2 are drawn but not kept in a list.
        if(center_list != null){
            for (String coordinate : center_list){
                if(Utils.castStringToLatlng(coordinate) != null){
                    Marker textCenterMarker = drawTextCenterPolygon(aMap,nextShowVisibleType , Utils.castStringToLatlng(coordinate));
                    if(nextShowVisibleType == 2) {
                        if(currentMapShowType == 0){
                            textCenterMarker.setVisible(false);
                        }
                        suggestParkCenterMarkerList.add(textCenterMarker);
                    } else if(nextShowVisibleType == 1) {
                        noParkTextMarkerList.add(textCenterMarker);
                    }

                }
            }
        }
    }
    /**
     * 绘制建议停车点子围栏区域
     */
    public void drawSuggestParkDianZiWeiLan(AMap aMap,String geotems_string) {
        // Same "lng,lat|..." parsing; here the border is the polygon's own 8-pixel stroke, so no
        // polyline is added.
        List<LatLng> geotemsPointslist = new ArrayList<LatLng>();
        PolygonOptions polygonOptions = new PolygonOptions();

        if (!Utils.isStringNull(geotems_string)) {
            String point_string[] = geotems_string.split("\\|");
            try {
                for (int i = 0; i < point_string.length; i++) {
                    String coordinate[] = point_string[i].split(",");
                    if (coordinate.length == 2) {
                        geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                        polygonOptions.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
                    }
                }
                /***首尾相连，闭合折线**/
                String coordinate[] = point_string[0].split(",");
                geotemsPointslist.add(new LatLng(Double.parseDouble(coordinate[1]), Double.parseDouble(coordinate[0])));
            } catch (Exception e) {
                Utils.LogUtils(" drawSuggestParkDianZiWeiLan: " + e.toString());
            }

            // Faint green fill with an opaque stroke of the same color.
            polygonOptions.fillColor(Color.argb(25, 61, 208, 83));
            polygonOptions.strokeColor(Color.argb(255, 61, 208, 83));
            polygonOptions.strokeWidth(8);
            polygonOptions.visible(true);

            Polygon polygon = aMap.addPolygon(polygonOptions);
            // Added visible, then hidden when the show type is 0, so suggestPolygonHideOrShow can
            // reveal it later.
            if(currentMapShowType == 0){
                polygon.setVisible(false);
            }
            suggestParkPolygons.add(polygon);

        }
    }

    /**
     * 绘制点子围栏中心区域的文字
     * @param nextShowVisibleType 该文字展示的类型，
     */
    public Marker drawTextCenterPolygon(AMap aMap,int nextShowVisibleType , LatLng latLng) {
            // Icon depends on the type: 0 always-shown, 1 no-parking, 2 suggestion; any other
            // value leaves the icon unset. Each descriptor is loaded once and cached in its static
            // field.
            polygonNameMarkerOptions = new MarkerOptions();
            if(nextShowVisibleType == 0){
                if(bd_polygon_always_show == null){
                    bd_polygon_always_show = BitmapDescriptorFactory.fromResource(R.mipmap.bk_polygon_always_show);
                }
                polygonNameMarkerOptions.icon(bd_polygon_always_show);
            }else if(nextShowVisibleType == 1){
                if(bd_polygon_no_park_show == null){
                    bd_polygon_no_park_show = BitmapDescriptorFactory.fromResource(R.mipmap.bk_polygon_no_park_show);
                }
                polygonNameMarkerOptions.icon(bd_polygon_no_park_show);
            }else if(nextShowVisibleType == 2){
                if(bd_polygon_suggest_show == null){
                    bd_polygon_suggest_show = BitmapDescriptorFactory.fromResource(R.mipmap.bk_polygon_suggest_show);
                }
                polygonNameMarkerOptions.icon(bd_polygon_suggest_show);
            }

            polygonNameMarkerOptions.position(latLng);
        return aMap.addMarker(polygonNameMarkerOptions);
    }

    /**
     * Shows or hides suggestion center markers and polygons together; exceptions are logged
     * instead of thrown.
     */
    public void suggestPolygonHideOrShow(boolean is_show){
        try{
            if (suggestParkCenterMarkerList != null) {
                for (Marker marker : suggestParkCenterMarkerList) {
                    marker.setVisible(is_show);
                }
            }

            if(suggestParkPolygons != null){
                for (Polygon polygon : suggestParkPolygons){
                    polygon.setVisible(is_show);
                }
            }
        }catch (Exception e){
            Utils.LogException(e);
        }


    }
}
