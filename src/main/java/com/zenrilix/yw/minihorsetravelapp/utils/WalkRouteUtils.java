/*
 * Plans a walking route with the AMap route search service and draws it on a map. walkRouteSearch
 * must run first, since it sets the fixed start and end points, creates the RouteSearch and
 * registers this object as its listener before calling searchRouteResult. The answer arrives
 * asynchronously in onWalkRouteSearched, which clears the previous route's polylines and draws the
 * first path returned. One shared instance keeps the overlay between searches, so a new route
 * replaces the old one.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.app.Activity;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;

public class WalkRouteUtils implements RouteSearch.OnRouteSearchListener {
    /**
     * Shared instance handed out by getInstance, so every screen uses the same overlay and search
     * object.
     */
    private static WalkRouteUtils walkRouteUtils;
    public WalkRouteOverlay walkRouteOverlay;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private AMap aMap;
    private Context activity;
    RouteOverlay routeOverlay;

    WalkRouteUtils(AMap aMap, Activity activity){
        this.aMap = aMap;
        this.activity = activity;
    }
    public static WalkRouteUtils getInstance(AMap aMap,Activity activity){
        if(walkRouteUtils==null){
            synchronized (WalkRouteUtils.class){
                if(walkRouteUtils==null){
                    walkRouteUtils = new WalkRouteUtils(aMap,activity);
                }
            }
        }
        // Runs on every call, not just the first, so the map and activity always belong to the
        // most recent caller.
        synchronized (WalkRouteUtils.class){
            walkRouteUtils.aMap = aMap;
            walkRouteUtils.activity = activity;
        }
        return walkRouteUtils;
    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
               // Clears the previous route's lines before any result check, so a failed search
               // still leaves the map empty.
               if(walkRouteOverlay!=null){
            for(Polyline polyline:walkRouteOverlay.allPolyLines)
                polyline.remove();
        }
        try {
            // Only errorCode 1000 is treated as success; any other code is shown raw in a toast.
            if (errorCode == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        mWalkRouteResult = result;
                        // Only the first of the returned paths is drawn.
                        final WalkPath walkPath = mWalkRouteResult.getPaths()
                                .get(0);
                        walkRouteOverlay = new WalkRouteOverlay(
                                activity, aMap, walkPath,
                                mWalkRouteResult.getStartPos(),
                                mWalkRouteResult.getTargetPos());
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                        int dis = (int) walkPath.getDistance();
                        int dur = (int) walkPath.getDuration();
                    } else {
                        Utils.ToastUtils(MyApp.appContext,"no_result");
                    }
                } else {
                    Utils.ToastUtils(MyApp.appContext,"no_result");
                }
            } else {
                Utils.ToastUtils(MyApp.appContext,"errorCode: " + errorCode);
            }
        }catch (Exception e){Utils.LogUtils("2Exception: " +e.toString());}
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        try {
            // Before walkRouteSearch has run the start point is null, so this toast shows and no
            // search is made.
            if (mStartPoint == null) {
                Utils.ToastUtils(MyApp.appContext,"定位中，稍后再试...");
                return;
            }
            if (mEndPoint == null) {
                Utils.ToastUtils(MyApp.appContext,"终点未设置");
            }
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    mStartPoint, mEndPoint);
            // Only the walking route type is handled; other types build the query points and then
            // do nothing.
            if(routeType == Constant.ROUTE_TYPE_WALK) {// 步行路径规划
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
                mRouteSearch.calculateWalkRouteAsyn(query);
            }
        }catch (Exception e){Utils.LogUtils("1Exception: " +e.toString());}
    }

    public void walkRouteSearch(){//初始化路线规划数据
        // The start and end points are fixed coordinates, so each call plans the same route.
        mStartPoint = new LatLonPoint(31.22705684060898, 120.44698948465575);//起点，
        mEndPoint = new LatLonPoint(31.226139392424745,120.44750178657759);//终点
        // A new RouteSearch is built on every call with the current activity, and this object is
        // set as its listener to receive the result.
        mRouteSearch =  new RouteSearch(activity);//规划路线对象
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(Constant.ROUTE_TYPE_WALK, 0);
    }
}
