/*
 * Runs the AMap map on the e-bike page as one shared instance. It feeds SDK location fixes to the
 * map's location layer and turns finished camera moves into throttled bike-data requests through
 * UseEBikeFragment. It draws the returned bike or park-point markers and plans a walking route to
 * whichever marker is tapped. Callers must run getMapManager, then initMapManager, then
 * initMapLocation, because nearly every method dereferences the stored AMap and fragment. The
 * methods share mutable state: the lastLat/lastLon reference point, marker lists kept
 * index-aligned with the fragment's data, the selected clickMarker, and the current route
 * polylines, which are removed before each new route or marker set. The fragment's current show
 * type picks the mode: 0 treats taps as bike selection, and any other value treats them as
 * park-point selection.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.BitmapUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;

import app.map.MapMarkers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as the map's location source, the location client's listener, and the
 * camera, marker, map-click, route-search and park-point-switch callback, so every event lands on
 * the same fields.
 */
public class MapManager implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, ParkPointSwitch.ParkPointShowCallBack  {
    /**
     * Volatile so that the double-checked locking in getMapManager publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MapManager mapManager;
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    private OnLocationChangedListener mListener;
    public AMapLocationClient mapLocationClient;//声明AMapLocationClient类对象
    public AMapLocationClientOption mapLocationClientOption = null;//声明mLocationOption对象

    /**
     * The first successful fix clears this flag, so the camera centring and the fragment refresh
     * in onLocationChanged run once for each instance.
     */
    private boolean isFirstLocationSuccess = true;//当前应用的首次定位是否成功

    /**
     * Set on the first failed fix, so later failures do not keep pulling the camera back to the
     * stored location.
     */
    private boolean isHasFailLocationMoveCamera = false;

    /**
     * Created once and then only repositioned and given a new icon on each timer tick of the
     * in-trip marker refresh.
     */
    private MarkerOptions moveMarkerOptions = null;
    private BitmapDescriptor bd_view_bicy_move = BitmapDescriptorFactory.fromResource(R.drawable.bg_way_blue2); // 路线移动marker图表
    public WalkRouteOverlay walkRouteOverlay;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mWalkRouteResult;
    private LatLonPoint mStartPoint;//起点
    private LatLonPoint mEndPoint;//终点
    private final int ROUTE_TYPE_WALK = 3;
    private final int ROUTE_TYPE_RIDE = 4;
    /**
     * Length in metres of the first path of the latest route result; it is shown next to the
     * selected park point.
     */
    private float rideRouteDistance;

    private Marker anchorMarker;
    private Marker usingEBikeMarker;//行程中移动的自行车 marker
    /**
     * The park-point marker whose route is on screen; its alpha is set to 0 while the route label
     * replaces it and back to 1 when the selection is cleared.
     */
    private Marker clickMarker;//选中的停车点 marker
    private Marker showInfoWindowMarker;//记录点击展示详细信息的marker
    /**
     * Built in the same order as the bicycle list, so onMarkerClick can use a marker's index to
     * find its bicycle number.
     */
    private ArrayList<Marker> eBikeMarkerList;
    private ArrayList<MarkerOptions> eBikeMarkerOptionsList = new ArrayList<>();
    private ArrayList<MarkerOptions> pointMarkerOptionsList = new ArrayList<>();
    private UseEBikeFragment useEBikeFragment;
    /**
     * Holds one marker per point-list entry that has a coordinate string; entries without one are
     * skipped, so indices can drift from the point list and pointListIndexOf maps them back.
     */
    private ArrayList<Marker> pointMarkerList;
    private LatLngBounds.Builder builder;
    private Circle parkPointCircle;
    private ImageView img_achor;//屏幕中央锚点
    private BitmapDescriptor bd_view_battery_high;
    /**
     * Kept in sync by the ParkPointSwitch callback; while false, addParkPointToMap builds no
     * markers.
     */
    private boolean isParkPointShow = true;//全局停车点点开关
    private TimerTask usingMoveMarkerTask;
    private Timer usingMoveMarkerTimer;
    private Timer moveToUserLocationTimer;

    /**
     * While true, finished camera moves trigger no bike-data fetch; addAnchorMarker sets it and
     * clearAnchorMarker resets it.
     */
    private volatile boolean isStaticAnchor = false;//搜索页面: true 固定下移动锚点  false 可拖动 随之动态搜索拖动
    /**
     * While true, clearAnchorMarker keeps the route polylines; only a walk result in park mode
     * sets it, and any map click clears it.
     */
    private volatile boolean isStaticRouteLine = false;//true 固定路线规划
    private boolean isDestinationSearch = false;//自定义终点搜索
    /**
     * Passed straight to MapMarkers.showParkMarker; destination search sets it to 1 and a manual
     * park-point tap resets it to 0.
     */
    private int isShowNearestText = 0;// 0 不显示   1 显示
    /**
     * Time of the last camera-triggered fetch, used to keep fetches at least 800 ms apart.
     */
    private volatile  long lastChangMapTime = 0;
    /**
     * Search radius in metres sent with each bike-data request; it is recomputed on every finished
     * camera move.
     */
    private volatile  float radius = 1000;

    private String currentEBikeNo;//当前选中车辆的车牌

    /**
     * Starts true, so the first finished camera move only arms a 3000 ms timer, and fetching on
     * camera moves begins once the timer clears this flag.
     */
    private volatile  boolean delayGetEBikeData = true;
    /**
     * Ensures that only one delay timer is ever scheduled, even if several camera moves finish
     * within the first 3 seconds.
     */
    private volatile  boolean isHasDelayGetEBikeData = false;

    /**
     * Registers with the park-point switch as soon as the instance exists, so a recreated instance
     * replaces the old callback.
     */
    public MapManager() {
        ParkPointSwitch.getSwitch().setParkPointShowCallBack(this);
    }

    /**
     * Must run before initMapLocation and before any map event arrives, since the listeners use
     * both references without null checks.
     */
    public void initMapManager(AMap aMap, UseEBikeFragment useEBikeFragment) {
        this.aMap = aMap;
        this.useEBikeFragment = useEBikeFragment;
    }


    /**
     * Lazily creates the instance under a class lock, and checks again inside the lock so that two
     * racing threads build only one.
     */
    public static MapManager getMapManager() {
        if (mapManager == null) {
            synchronized (MapManager.class) {
                if (mapManager == null) {
                    mapManager = new MapManager();
                }
            }
        }
        return mapManager;
    }

    /**
     * Clears the shared reference and stops the location client; the next getMapManager call
     * builds a new instance that needs initMapManager again.
     */
    public void onDestroyMapManager() {
        Utils.LogUtils("MapManager onDestroyMapManager");
        if (mapManager != null) {
            mapManager = null;
            destroyMapClient();
        }
    }

    // 地图初始化设置
    public void initMapLocation() {
        // Registers this object as the map's location source and listeners and sets up the
        // location marker, so it requires initMapManager to have stored the map.
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        // 定义一个UiSettings对象
        mUiSettings = aMap.getUiSettings();
        // 隐藏缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        // 隐藏定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(2);//设置logo位置
        // The source is set before the layer is enabled, so when the map starts asking for
        // locations it calls activate on this object.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnCameraChangeListener(this);//对amap添加地图状态改变事件
        aMap.setOnMarkerClickListener(this);//对点击添加监听事件
        aMap.setOnMapClickListener(this);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.uselesss));
        // The accuracy circle gets a fully transparent stroke and fill and zero width, so only the
        // custom location icon is visible.
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(5);// 定位蓝点的展示模式
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Keeps the map's listener for forwarding fixes and builds the location client only once, so
     * repeated activation leaves the running client as it is.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mapLocationClient == null) {
            //初始化定位
            mapLocationClient = new AMapLocationClient(MyApp.appContext);
            //初始化定位参数
            mapLocationClientOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为多次定位
            mapLocationClientOption.setOnceLocation(false);
            //强制刷新WIFI
            mapLocationClientOption.setWifiScan(true);
            //设置定位间隔,单位毫秒
            mapLocationClientOption.setInterval(1000);
            //设置优先使用GPS定位
            mapLocationClientOption.setGpsFirst(true);
            mapLocationClientOption.setNeedAddress(true);
            mapLocationClientOption.setMockEnable(true);//允许模拟定位
            //给定位客户端对象设置定位参数
            mapLocationClient.setLocationOption(mapLocationClientOption);
            //设置定位监听并启动定位
            mapLocationClient.setLocationListener(this);
            mapLocationClient.startLocation();
        }
    }

    /**
     * Both a map deactivate and onDestroyMapManager go through destroyMapClient, which drops the
     * listener and the client together.
     */
    @Override
    public void deactivate() {
        Utils.LogUtils(" deactivate ");
        destroyMapClient();
    }

    //销毁定位客户端
    private void destroyMapClient() {
        // After this, mListener and mapLocationClient are null; activate must run again before
        // fixes are forwarded or startLocation can do anything.
        mListener = null;
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
            mapLocationClient.onDestroy();
        }
        mapLocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Saves the new map centre both here and in UserLocationService, then decides whether the move
     * is large enough to request nearby bikes.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        centerAnchorCurrentLat = target.latitude;
        centerAnchorCurrentLon = target.longitude;
        UserLocationService.getInstance().setAnchorLat(centerAnchorCurrentLat);
        UserLocationService.getInstance().setAnchorLon(centerAnchorCurrentLon);
        // Captures the previous reference point before it may be overwritten below, so the
        // distance is measured from where the last check left off.
        LatLng centerAnchorSet = new LatLng(lastLat, lastLon);

        // The reference point follows the centre only while the centre anchor view is visible;
        // once a fixed anchor marker hides the view, lastLat/lastLon stay on that marker.
        if (useEBikeFragment.getCenterAnchorShowStatus() == View.VISIBLE) {
            lastLat = centerAnchorCurrentLat;
            lastLon = centerAnchorCurrentLon;
        }


        // Radius is the ground distance across half the screen width; for example, 2 metres per
        // pixel on a 1080-pixel-wide screen gives 2 × 540 = 1080 metres.
        float perPixel = aMap.getScalePerPixel();
        radius = perPixel * (Utils.getSreeenWidth(useEBikeFragment.getActivity()) / 2);

        float distance = AMapUtils.
                calculateLineDistance(//上次锚点与当前地图中心点比较，如果距离不超过500米则忽略不计
                        centerAnchorSet,
                        new LatLng(target.latitude, target.longitude));
        // A fixed anchor means the user is looking at a selected bike, so camera moves must not
        // replace the markers.
        if (!isStaticAnchor) {
            if (!delayGetEBikeData) {//延迟时间到之后  再判断移动距离
                // Both conditions must hold: for example, a stop 600 m from the reference point
                // and 1 s after the previous fetch triggers a request, while 400 m, or 600 m after
                // only 500 ms, does not.
                if (distance > 500 && System.currentTimeMillis() - lastChangMapTime >= 800) {

                    useEBikeFragment.refreshAnimatorAfterCameraChangeFinish();
                    if (!getIsDestinationSearch()) {//如果是目的地搜索则不请求车辆位置
                        useEBikeFragment.getEBikeData(true, target.latitude, target.longitude, radius + "");
                    }
                    lastChangMapTime = System.currentTimeMillis();
                }
            } else {//第一次移动的时候  延迟取车辆数据
                // Further camera moves during the first 3 seconds return early here without
                // fetching anything.
                if (isHasDelayGetEBikeData) {
                    return;
                }
                isHasDelayGetEBikeData = true;
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        delayGetEBikeData = false;
                    }
                };

                // This one-shot timer only flips the flag; no fetch is made when it fires, so the
                // next qualifying camera move does the first request.
                timer.schedule(task, 3000);

            }

        }
    }

    //行程中气泡面板展示   地图移动改变自行车位置
    public void startUsrMoveMarkerTimer() {
        // The flag stops a second timer from being started while one is already running.
        if (isHasStartUsrMoveMarkerTimer) {
            return;
        }
        isHasStartUsrMoveMarkerTimer = true;
        usingMoveMarkerTimer = new Timer();
        usingMoveMarkerTask = new TimerTask() {
            @Override
            public void run() {
                // Ticks that fall outside a trip do nothing; the timer keeps running until it is
                // stopped explicitly.
                if (UsingCarCacheUtils.getIsUsingCar()) {
                    if (usingEBikeMarker != null) {
                        usingEBikeMarker.remove();
                    }
                    if (moveMarkerOptions == null) {
                        moveMarkerOptions = new MarkerOptions();
                    }
                    // Each tick removes the previous bike marker and adds a new one at the user's
                    // current location, labelled with the fragment's remaining range in
                    // kilometres.
                    moveMarkerOptions.position(new LatLng(UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon()));
                    Bitmap bitmap = Utils.drawTextToMoveMarker(bd_view_bicy_move.getBitmap(), useEBikeFragment.getCanRideNum() + "公里");
                    moveMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    usingEBikeMarker = aMap.addMarker(moveMarkerOptions);
                    BitmapUtils.bitmapRecycle(bitmap);
                }
            }
        };
        // Runs at once and then every 3000 ms on the timer's background thread.
        usingMoveMarkerTimer.schedule(usingMoveMarkerTask, 0, 3000);
    }

    /**
     * Set by startUsrMoveMarkerTimer and cleared only by stopUserMoveMarkerTimer.
     */
    private boolean isHasStartUsrMoveMarkerTimer = false;

    //行程中气泡面板展示   地图移动----减少频繁改变自行车位置
    public void stopUserMoveMarkerTimer() {
        // Resets the started flag and cancels both the timer and its task, so a later start call
        // schedules a fresh refresh.
        isHasStartUsrMoveMarkerTimer = false;
        if (usingMoveMarkerTimer != null) {
            usingMoveMarkerTimer.cancel();
            usingMoveMarkerTimer = null;
        }
        if (usingMoveMarkerTask != null) {
            usingMoveMarkerTask.cancel();
            usingMoveMarkerTask = null;
        }
    }


    /**
     * Cancels only the timer and leaves the started flag set, so startUsrMoveMarkerTimer returns
     * without scheduling until stopUserMoveMarkerTimer resets the flag.
     */
    public void stopUsingMoveMarkerRefresh() {
        if (usingMoveMarkerTimer != null) {
            usingMoveMarkerTimer.cancel();
            usingMoveMarkerTimer = null;
        }
    }



    /**
     * Reference point for the camera-distance check and the spot where addAnchorMarker places the
     * fixed anchor marker.
     */
    private volatile double lastLat;
    private volatile double lastLon;
    /**
     * The latest finished camera centre, copied into lastLat/lastLon when the centre anchor is
     * shown again.
     */
    private volatile  double centerAnchorCurrentLat;
    private volatile  double centerAnchorCurrentLon;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is the location SDK's success value; every other code takes the
        // failure branch.
        if (aMapLocation.getErrorCode() == 0) {
            double currentLat = aMapLocation.getLatitude();
            double currentLon = aMapLocation.getLongitude();
            UserLocationService.getInstance().setLocationSuccess(true);
            UserLocationService.getInstance().setLatLng(currentLat, currentLon);
            // Logs the first-fix flag only once per instance instead of on every one-second fix.
            if (!logSwitch) {
                logSwitch = true;
                Utils.LogUtils(" isFirstLocationSuccess " + isFirstLocationSuccess);
            }
            // The camera moves to the user right away and again 3 seconds later, so the view ends
            // on the user even if the first animation is overridden.
            if (isFirstLocationSuccess) {//首次定位成功之后执行一次
                isFirstLocationSuccess = false;
                moveCameraMethod(" onLocationChanged move right now ");
                moveToUserLocationTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        moveCameraMethod(" onLocationChanged delay 3000 ");
                    }
                };
                moveToUserLocationTimer.schedule(timerTask ,3000);
                useEBikeFragment.refreshAfterFirstLocation();
            }
            // Each successful fix is forwarded to the map so its location marker follows the user;
            // failed fixes are not forwarded.
            reFreshOnLocationChanged(aMapLocation);
        } else {
            UserLocationService.getInstance().setLocationSuccess(false);
            // Falls back to whatever location UserLocationService already holds; if that is 0,
            // moveCameraMethod ignores the call.
            if (!isHasFailLocationMoveCamera) { // 定位失败时只移动一次地图
                isHasFailLocationMoveCamera = true;
                moveCameraMethod(UserLocationService.getInstance().getLat(),UserLocationService.getInstance().getLon(), "MapManager locationFail");
            }
        }
    }

    /**
     * Relies on activate having stored mListener; after destroyMapClient it is null.
     */
    public void reFreshOnLocationChanged(AMapLocation aMapLocation) {
        mListener.onLocationChanged(aMapLocation);
    }

    private boolean logSwitch = false;

    /**
     * Centres on the location held by UserLocationService; the string only labels the log line.
     */
    public void moveCameraMethod(String from) {
        moveCameraMethod(UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon(), from);
    }

    public void moveCameraMethod(double lat, double lon, String from) {
        Utils.LogUtils("moveCameraMethod: " + from + " : " + lat + "-" + lon);
        // A latitude or longitude of exactly 0 is treated as having no location yet, so the camera
        // stays where it is.
        if (lat == 0 || lon == 0) {
            return;
        }
        // Animates over 500 ms to zoom 16 with no tilt or rotation; the callbacks only log whether
        // the animation finished or was cancelled.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 16, 0, 0)), 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Utils.LogUtils("animateCamera: onFinish ");
            }

            @Override
            public void onCancel() {
                Utils.LogUtils("animateCamera: onCancel ");
            }
        });
    }

    /**
     * Enters destination-search mode: nearest-text display on, camera and location marker moved to
     * the latitude and longitude extras, which default to 0 when absent.
     */
    public void addDestinationSearchMarker(Intent intent) {
        isDestinationSearch = true;
        isShowNearestText = 1;
        endTargetLat = intent.getDoubleExtra("latitude", 0);
        endTargetLon = intent.getDoubleExtra("longitude", 0);
        moveCameraMethod(endTargetLat, endTargetLon, "showTargetSearch");
        MapMarkers.removeLocationMarker();
        MapMarkers.addLocationMarker(aMap, endTargetLat, endTargetLon);
    }

    /**
     * The chosen destination from the intent; kept for the camera move and the location marker.
     */
    private double endTargetLat;
    private double endTargetLon;

    public boolean getIsDestinationSearch() {
        return isDestinationSearch;
    }

    /**
     * 设置周边车辆图标
     */
    public void addEBikeToMap(GetBicycleBean getBicycleBean, boolean hasClearOriginal) {
        // Bike mode hides the suggested polygons, and the park-point circle and any open info
        // window go away before the markers change.
        MapDrawUtils.getMapDrawUtils().suggestPolygonHideOrShow(false);
        if (parkPointCircle != null) {
            parkPointCircle.remove();
        }
        if (showInfoWindowMarker != null) {
            showInfoWindowMarker.hideInfoWindow();
        }
        // With true, both marker sets are removed and forgotten so they are rebuilt from the new
        // data; with false, existing markers are only hidden or shown again.
        if (hasClearOriginal) {
            if (eBikeMarkerList != null) {
                for (Marker marker : eBikeMarkerList
                ) {
                    marker.remove();
                }
                eBikeMarkerList = null;
                eBikeMarkerOptionsList.clear();
            }
            if (pointMarkerList != null) {
                for (Marker marker : pointMarkerList
                ) {
                    marker.remove();
                }
                pointMarkerList = null;
                pointMarkerOptionsList.clear();
            }
        } else {
            // Park points are hidden; if bike markers already exist, they are shown again, unless
            // a trip is in progress, and the method returns without reading the new data.
            if (pointMarkerList != null) {
                for (Marker marker : pointMarkerList
                ) {
                    marker.setVisible(false);
                }
            }
            if (eBikeMarkerList != null) {
                if (UsingCarCacheUtils.getIsUsingCar()) {
                    Utils.LogUtils("用车中 不添加车辆到地图上");
                    return;
                } else {
                    if (eBikeMarkerList != null) {
                        for (Marker marker : eBikeMarkerList) {
                            marker.setVisible(true);
                        }
                    }
                    return;
                }
            }
        }
        // During a trip no bike markers are built, even after the old ones were cleared.
        if (UsingCarCacheUtils.getIsUsingCar()) {
            Utils.LogUtils("用车中 不添加车辆到地图上");
        } else {
            List<GetBicycleBean.DataBean.BicycleListBean> dataList = getBicycleBean.getData().getBicycleList();
            // An empty or null bicycle list adds nothing and leaves any current route polylines on
            // the map.
            if (dataList != null && dataList.size() > 0) {
                if (walkRouteOverlay != null) {
                    for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                        polyline.remove();
                    }
                }
                Utils.LogUtils(" dataList " + dataList.size());
                for (int i = 0; i < dataList.size(); i++) {
                    GetBicycleBean.DataBean.BicycleListBean dataBean = dataList.get(i);
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The coordinate strings are parsed with Double.valueOf, so a malformed value
                    // throws out of this method.
                    double lon = Double.valueOf(dataBean.getLongitude());
                    double lat = Double.valueOf(dataBean.getLatitude());
                    markerOptions.position(new LatLng(lat, lon));
                    if (bd_view_battery_high == null) {
                        bd_view_battery_high = BitmapDescriptorFactory.fromResource(R.drawable.round_white_3ke);
                    }
                    Bitmap circle_bitmap = Utils.drawTextToBitmapHigh(bd_view_battery_high.getBitmap(), dataBean.getSurplusKM() + "km");
                    BitmapDescriptor circleBd = BitmapDescriptorFactory.fromBitmap(circle_bitmap);
                    // Both branches set the same icon; the first marker of a list with more than
                    // one entry also gets an empty title.
                    if (i == 0 && dataList.size() > 1) {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(circle_bitmap));
                        markerOptions.title("");
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(circle_bitmap));
                    }
                    // The options are appended in list order, which keeps the marker indices
                    // aligned with the bicycle list used in onMarkerClick.
                    eBikeMarkerOptionsList.add(markerOptions);
                    BitmapUtils.bitmapRecycle(circle_bitmap);
                    BitmapUtils.bdRecycle(circleBd);
                }
                // Adds all markers in one call; the false argument tells the SDK not to move the
                // camera to fit them.
                eBikeMarkerList = aMap.addMarkers(eBikeMarkerOptionsList, false);
            }

        }
    }

    /**
     * Used when a trip starts: it removes every bike and park marker, the route, the circle and
     * the trip marker, and hides the given view if it is visible.
     */
    public void clearMarkersWhenUsingEBike(ImageView imgBigDian) {
        Utils.LogUtils("清除地图上原有marker标记");


        if (showInfoWindowMarker != null) {
            showInfoWindowMarker.hideInfoWindow();
            showInfoWindowMarker = null;
        }
        if (eBikeMarkerList != null) {
            for (Marker marker : eBikeMarkerList
            ) {
                marker.remove();
            }
            eBikeMarkerList = null;
            eBikeMarkerOptionsList.clear();
        }
        if (pointMarkerList != null) {
            for (Marker marker : pointMarkerList
            ) {
                marker.remove();
            }
            pointMarkerList = null;
            pointMarkerOptionsList.clear();
        }

        // The view is only made INVISIBLE, not GONE, so it keeps its layout space.
        if (imgBigDian.getVisibility() == View.VISIBLE) {
            imgBigDian.setVisibility(View.INVISIBLE);
        }

        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }
        if (usingEBikeMarker != null) {
            usingEBikeMarker.remove();
        }
        if(parkPointCircle != null) {
            parkPointCircle.remove();
        }
        // Also removes the scaled geofence drawing and hides the geofence through Utils.
        Utils.removeScaleDianZiWeiLan();
        Utils.hideDianZiWeiLan();
    }

    /**
     * 设置停车点 图标
     */
    public void addParkPointToMap(GetBicycleBean getBicycleBean, boolean hasClearOriginal) {
        // Park-point mode mirrors addEBikeToMap: with hasClearOriginal both marker sets are
        // dropped, and otherwise bikes are hidden and existing park markers are shown again.
        if (hasClearOriginal) {
            if (eBikeMarkerList != null) {
                for (Marker marker : eBikeMarkerList
                ) {
                    marker.remove();
                }
                eBikeMarkerList = null;
                eBikeMarkerOptionsList.clear();
            }
            if (pointMarkerList != null) {
                for (Marker marker : pointMarkerList
                ) {
                    marker.remove();
                }
                pointMarkerList = null;
                pointMarkerOptionsList.clear();
            }
        } else {
            if (eBikeMarkerList != null) {
                for (Marker marker : eBikeMarkerList
                ) {
                    marker.setVisible(false);
                }

            }
            // When park markers already exist, they are only shown again and the method returns
            // without reading the new point list.
            if (pointMarkerList != null) {
                if (pointMarkerList != null) {
                    for (Marker marker : pointMarkerList
                    ) {
                        marker.setVisible(true);
                    }
                }
                return;
            }
        }

        // The suggested polygons are shown again even when the park-point switch is off and no
        // markers follow.
        MapDrawUtils.getMapDrawUtils().suggestPolygonHideOrShow(true);
        if (!isParkPointShow) {
            return;
        }
        // Read before the loop; the user position becomes the second corner of the
        // destination-search framing below.
        double currentLat = UserLocationService.getInstance().getLat();
        double currentLon = UserLocationService.getInstance().getLon();


        List<GetBicycleBean.DataBean.PointListBean> dataList = getBicycleBean.getData().getPointList();
        if (dataList != null && dataList.size() > 0) {
            Utils.LogUtils(" dataList " + dataList.size());
            // One decoded bitmap serves as the icon for every park-point marker.
            Bitmap park_point = BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.park_point);
            for (int i = 0; i < dataList.size(); i++) {
                GetBicycleBean.DataBean.PointListBean dataBean = dataList.get(i);
                // Entries with an empty coordinate string get no marker, which is why marker
                // indices can fall behind point-list indices.
                if (!Utils.isStringNull(dataBean.getPointCoordinate())) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The string is split on a comma; the first field is passed as the marker's
                    // latitude and the second as its longitude.
                    String[] pointStr = dataBean.getPointCoordinate().split(",");
                    double lon = Double.valueOf(pointStr[0]);
                    double lat = Double.valueOf(pointStr[1]);
                    markerOptions.position(new LatLng(lon, lat));
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(park_point));
                    pointMarkerOptionsList.add(markerOptions);
                }

            }
            // The false argument leaves the camera alone; the markers keep the order of the
            // point-list entries that have coordinates.
            pointMarkerList = aMap.addMarkers(pointMarkerOptionsList, false);
            if (getIsDestinationSearch()) {//自定义终点搜索时 选中最近的停车点
                if (pointMarkerList != null && pointMarkerList.size() > 0) {
                    // In destination search, the first park marker is selected automatically and
                    // its radius is looked up through the same index mapping used for taps.
                    clickMarker = pointMarkerList.get(0);
                    List<GetBicycleBean.DataBean.PointListBean> pointList = getBicycleBean.getData().getPointList();
                    // pointListIndexOf turns marker index 0 into the index of the first point-list
                    // entry that has a coordinate.
                    int pointRadius = pointList.get(pointListIndexOf(pointList, 0)).getPointRadius();
                    clickMarker.setObject(pointRadius);
                    // The radius is stored on the marker first because addParkPointCircle reads it
                    // back from the marker's object.
                    addParkPointCircle(clickMarker);
                    builder = new LatLngBounds.Builder();
                    builder.include(new LatLng(clickMarker.getPosition().latitude, clickMarker.getPosition().longitude));
                    builder.include(new LatLng(currentLat, currentLon));


                    List<LatLng> list = new ArrayList<LatLng>();
                    list.add(new LatLng(clickMarker.getPosition().latitude, clickMarker.getPosition().longitude));
                    list.add(new LatLng(currentLat, currentLon));
                    // The centre is computed from the selected point and the user position, and
                    // the camera below only moves to that point without changing zoom.
                    LatLng center = Utils.GetCenterPointFromListOfCoordinates(list);
                    builder.include(center);  // 把中心点也包括进去

                    LatLngBounds latlngbounds = new LatLngBounds(new LatLng(clickMarker.getPosition().latitude, clickMarker.getPosition().longitude), new LatLng(currentLat, currentLon));
                    Utils.LogUtils(center.latitude + " ###################### " + center.longitude);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(center));
                }
            }
        }
    }



    // 添加路线
    public void searchRouteResult(int routeType, int mode) {
        // Requires mStartPoint and mRouteSearch, which one of the route-search helpers sets just
        // before calling this; any exception is only logged.
        try {
            // With no start point yet, a toast asks the user to wait and no search is sent.
            if (mStartPoint == null) {
                Utils.ToastUtils("定位中，稍后再试...");
                return;
            }
            if (mEndPoint == null) {
                Utils.ToastUtils("终点未设置");
            }
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // A walk request runs asynchronously, and its result arrives in onWalkRouteSearched on
            // this object.
            if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
                mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            } else if (routeType == ROUTE_TYPE_RIDE) {// 骑行
                RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, mode);
            }
        } catch (Exception e) {
            Utils.LogUtils("searchRouteResult Exception: " + e.toString());
        }

    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        // The previous route is removed before the result is checked, so a failed search leaves no
        // route on the map.
        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }

        try {
            // 1000 is the route-search success code; 3003 gets a distance toast; every other code
            // is only logged.
            if (i == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                    if (walkRouteResult.getPaths().size() > 0) {
                        mWalkRouteResult = walkRouteResult;
                        WalkPath walkPath = mWalkRouteResult.getPaths()
                                .get(0);
                        // Only the first path is drawn, and removeFromMap clears anything the new
                        // overlay might already hold before addToMap draws it.
                        walkRouteOverlay = new WalkRouteOverlay(
                                useEBikeFragment.getActivity(), aMap, walkPath,
                                mWalkRouteResult.getStartPos(),
                                mWalkRouteResult.getTargetPos());
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();

                        // The path distance is cut to whole metres before being stored; for
                        // example, 356.8 becomes 356.0.
                        rideRouteDistance = (int) walkPath.getDistance();
                        // In park mode, the selected marker is made invisible and replaced by a
                        // park label showing the route distance, and the route is pinned against
                        // map clicks; clickMarker must already be set here.
                        if (useEBikeFragment.getCurrentShowType() == 1) {
                            isStaticRouteLine = true;
                            clickMarker.setAlpha(0);
                            MapMarkers.showParkMarker(aMap, clickMarker.getPosition().latitude, clickMarker.getPosition().longitude, rideRouteDistance, isShowNearestText);
                        } else {
                            isStaticRouteLine = false;
                        }
                    } else if (walkRouteResult != null
                            && walkRouteResult.getPaths() == null) {
                        Utils.ToastUtils("no_result");
                    }

                } else {
                    Utils.ToastUtils("no_result");
                }
            } else if (i == 3003) {
                Utils.ToastUtils("距离太远无法搜索！");
                Utils.LogUtils("errorCode: " + i);
            } else {
                Utils.LogUtils("errorCode: " + i);
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }


    /**
     * Stores only the distance of the first ride path; nothing is drawn.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int i) {

        try {
            if (i == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        rideRouteDistance = result.getPaths().get(0).getDistance();
                    } else if (result != null && result.getPaths() == null) {
                        Utils.ToastUtils("no_result");
                    }
                } else {
                    Utils.ToastUtils("no_result");
                }
            } else {
                Utils.ToastUtils("errorCode: " + i);
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    // 从用户位置到指定终点的步行路线规划
    public void rideRouteSearch(double lat, double lon) {
        // Starts from the user's current location and ends at the given point, replacing any
        // previous end point.
        mStartPoint = new LatLonPoint(UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon());
        mEndPoint = new LatLonPoint(lat, lon);
        mRouteSearch = new RouteSearch(useEBikeFragment.getActivity());
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(ROUTE_TYPE_WALK, 0);
    }

    // 添加路线
    public void rideRouteSearch() {
        Utils.LogUtils(centerAnchorCurrentLat + " mStartPoint rideRouteSearch " + centerAnchorCurrentLon);
        // Starts from the user's location but keeps whatever mEndPoint a marker tap or
        // guideToNearestParkPoint set earlier.
        mStartPoint = new LatLonPoint(UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon());
        mRouteSearch = new RouteSearch(useEBikeFragment.getActivity());
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(ROUTE_TYPE_WALK, 0);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any map tap unpins the route, so the clearing below may remove it.
        isStaticRouteLine = false;
        // Outside a trip clearAnchorMarker resets the anchor state; during a trip there is no
        // anchor, so only the route, circle and park selection are cleared.
        if (!UsingCarCacheUtils.getIsUsingCar()) {
            clearAnchorMarker();
        } else {

            if (walkRouteOverlay != null) {
                for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                    polyline.remove();
                }
            }
            if (parkPointCircle != null) {
                parkPointCircle.remove();
            }
            if (clickMarker != null && clickMarker.isInfoWindowShown()) {
                clickMarker.hideInfoWindow();
            }

            if (clickMarker != null) {
                clickMarker.setAlpha(1);
            }
            MapMarkers.clearParkMarker();

        }


        // The bike info popup is closed only when the stored popup type says that it is the one
        // showing.
        if (Utils.getPopWindowAccountStatusFromSherf() == Constant.POPWINDOW_TYPE_BICY_INFO) {
            useEBikeFragment.hideEBikeInfoPW();
        }

        // A map tap also ends destination-search mode.
        if (getIsDestinationSearch()) {
            clearAimSearchMarker();
        }

    }


    //点击标记
    @Override
    public boolean onMarkerClick(Marker marker) {
        Utils.LogUtils(" currentShowType " + useEBikeFragment.getCurrentShowType());
        // Show type 0 means bike mode: a tapped bike becomes the route end point and its details
        // are requested by bicycle number.
        if (useEBikeFragment.getCurrentShowType() == 0) {
            if (eBikeMarkerList != null && eBikeMarkerList.indexOf(marker) != -1) {
                Utils.LogUtils("marker 找到 " + eBikeMarkerList.indexOf(marker));
                mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                GetBicycleBean getBicycleBean = useEBikeFragment.getGetBicycleBean();
                // Relies on the fragment's current bicycle list being in the same order as
                // eBikeMarkerList; a marker index past the list's end would throw.
                currentEBikeNo = getBicycleBean.getData().getBicycleList().get(eBikeMarkerList.indexOf(marker)).getBicycleno();
                useEBikeFragment.getEBikeInfo(currentEBikeNo);
                if (walkRouteOverlay != null) {
                    for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                        polyline.remove();
                    }
                }
                // walkRouteSearch fixes the anchor at the current reference point and routes from
                // there to the bike.
                walkRouteSearch();
            } else {
                Utils.LogUtils("eBikeMarkerList marker 未找到 " + (eBikeMarkerList == null ? 0 : eBikeMarkerList.size()));
            }
        } else {
            // Park mode: the tapped point becomes the selection, the previous selection becomes
            // opaque again, and a route and radius circle are drawn.
            if (pointMarkerList != null && pointMarkerList.indexOf(marker) != -1) {
                Utils.LogUtils("marker 找到 " + pointMarkerList.indexOf(marker));
                mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                if (clickMarker != null) {
                    clickMarker.setAlpha(1);
                }
                clickMarker = marker;
                isShowNearestText = 0;
                Utils.LogUtils("marker 找到  当前页面显示为停车点");
                if (walkRouteOverlay != null) {
                    for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                        polyline.remove();
                    }
                }
                GetBicycleBean getBicycleBean = useEBikeFragment.getGetBicycleBean();
                // With no data from the fragment, the radius stays 0 and the circle is drawn with
                // zero size.
                int pointRadius = 0;
                if (getBicycleBean != null) {
                    // The tapped marker's index in pointMarkerList is mapped to the point list
                    // entry that produced it, skipping entries that got no marker.
                    List<GetBicycleBean.DataBean.PointListBean> pointList = getBicycleBean.getData().getPointList();
                    pointRadius = pointList.get(pointListIndexOf(pointList, pointMarkerList.indexOf(marker))).getPointRadius();
                }

                // The radius is stored on the marker so addParkPointCircle can read it back.
                marker.setObject(pointRadius);
                // Destination search routes from the user to this point; otherwise the end point
                // set just above is kept.
                if (getIsDestinationSearch()) {
                    rideRouteSearch(marker.getPosition().latitude, marker.getPosition().longitude);
                } else {
                    rideRouteSearch();
                }
                addParkPointCircle(marker);
            } else {
                Utils.LogUtils("pointMarkerList marker 未找到 " + (pointMarkerList == null ? 0 : pointMarkerList.size()));
            }

        }
        // A bounds made from one point makes the camera centre on the tapped marker, with 60
        // pixels of padding.
        builder = new LatLngBounds.Builder();
        builder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 60);


        aMap.moveCamera(update);
        Utils.LogUtils("marker 单击事件");
        // Returning true consumes the tap, so the SDK does not run its own default marker
        // handling.
        return true;
    }


    /**
     * Walks the point list, counting only entries with a coordinate; for entries A (set), B
     * (empty), C (set), marker index 1 maps to list index 2.
     */
    private int pointListIndexOf(List<GetBicycleBean.DataBean.PointListBean> pointList, int markerIndex) {
        int count = -1;
        for (int i = 0; i < pointList.size(); i++) {
            if (!Utils.isStringNull(pointList.get(i).getPointCoordinate())) {
                count++;
                if (count == markerIndex) {
                    return i;
                }
            }
        }
        // If no entry matches, the marker index is returned unchanged.
        return markerIndex;
    }

    public void removeParkPointCircle() {
        if (parkPointCircle != null) {
            parkPointCircle.remove();
        }
    }

    /**
     * Diagnostic text only; it reports whether the client exists and is started.
     */
    public String getIsStartLocation() {
        Utils.LogUtils(" mapLocationClient " + mapLocationClient);
        return mapLocationClient != null ? (" isStarted: " + mapLocationClient.isStarted()) : "mapLocationClient is null false";
    }

    private void addParkPointCircle(Marker marker) {
        try {
            if (parkPointCircle != null) {
                parkPointCircle.remove();
            }
            if (walkRouteOverlay != null) {
                for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                    polyline.remove();
                }
            }
            LatLng latLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
            // The radius comes from the Integer stored on the marker; if none is stored, the cast
            // or unboxing throws, the exception is only logged, and no circle appears.
            parkPointCircle = aMap.addCircle(new CircleOptions().center(latLng).radius((Integer) marker.getObject()).fillColor(Color.argb(76, 170, 189, 212)).strokeColor(Color.argb(204, 79, 122, 186)).strokeWidth(5));
        } catch (Exception e) {
            Utils.LogException(e);
        }

    }


    /**
     * Turning the switch off removes every park marker at once; turning it on only sets the flag,
     * and markers return on the next addParkPointToMap.
     */
    @Override
    public void isParkPointShow(boolean isParkPointShow) {
        this.isParkPointShow = isParkPointShow;
        if (!isParkPointShow) {
            if (pointMarkerList != null) {
                for (Marker marker : pointMarkerList
                ) {
                    marker.remove();
                }
                pointMarkerList = null;
                pointMarkerOptionsList.clear();
            }
        }
    }

    /**
     * Leaves destination-search mode: resets the nearest-text flag, removes the route, the
     * location and park markers and the circle, and makes the selected marker visible again.
     */
    public void clearAimSearchMarker() {
        isDestinationSearch = false;
        isShowNearestText = 0;
        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }

        if (clickMarker != null && clickMarker.isInfoWindowShown()) {
            clickMarker.hideInfoWindow();
        }
        MapMarkers.removeLocationMarker();
        MapMarkers.clearParkMarker();

        if (clickMarker != null) {
            clickMarker.setAlpha(1);
        }
        if (parkPointCircle != null) {
            parkPointCircle.remove();
        }

    }


    /**
     * Replaces any visible anchor marker with one at the reference point, hides the centre anchor
     * view, and freezes camera-driven fetching.
     */
    private void addAnchorMarker() {
        if (anchorMarker != null) {
            if (anchorMarker.isVisible()) {
                anchorMarker.remove();
            }
        }
        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }
        MarkerOptions markerOptions = new MarkerOptions();
        Utils.LogUtils("addAnchorMarker: " + lastLat + " , " + lastLon);
        markerOptions.position(new LatLng(lastLat, lastLon));
        markerOptions.visible(true);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(MyApp.appContext.getResources(), R.drawable.img_anchor_dot_blue)));
        anchorMarker = aMap.addMarker(markerOptions);
        // With the centre view now GONE, onCameraChangeFinish stops moving lastLat/lastLon, so the
        // anchor marker and route start stay put.
        useEBikeFragment.setCenterAnchorVisible(VisibilityControlType.TYPE_GONE);
        isStaticAnchor = true;//设置isStaticAnchor  为 true 使其固定下移动标点
    }

    public void clearAnchorMarker() {

        // Undoes addAnchorMarker and the park selection; a pinned route from a park-mode walk
        // result survives.
        if (anchorMarker != null) {
            if (anchorMarker.isVisible()) {
                anchorMarker.remove();
            }
        }

        if (!isStaticRouteLine) {
            if (walkRouteOverlay != null) {
                for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                    polyline.remove();
                }
            }
        }

        if (parkPointCircle != null) {
            parkPointCircle.remove();
        }

        // When leaving the fixed state, the reference point jumps to the current map centre, so
        // the next distance check is measured from what the user is now looking at.
        if (isStaticAnchor) {
            if (useEBikeFragment.getCenterAnchorShowStatus() == View.GONE) {
                useEBikeFragment.setCenterAnchorVisible(VisibilityControlType.TYPE_VISIBLE);
                lastLat = centerAnchorCurrentLat;
                lastLon = centerAnchorCurrentLon;
            }
            Utils.LogUtils("  clearAnchorMarker ");
            isStaticAnchor = false;
        }
        if (clickMarker != null) {
            clickMarker.hideInfoWindow();
        }
        MapMarkers.hideParkMarker();

        if (clickMarker != null) {
            clickMarker.setAlpha(1);
        }

    }

    /**
     * Outside a trip the route starts at the fixed anchor; during a trip it starts at the user's
     * location, which also becomes the reference point.
     */
    private void walkRouteSearch() {
        if (!UsingCarCacheUtils.getIsUsingCar()) {
            addAnchorMarker();
        } else {
            lastLat = UserLocationService.getInstance().getLat();
            lastLon = UserLocationService.getInstance().getLon();
        }
        Utils.LogUtils(" mStartPoint: " + lastLat + " , " + lastLon);
        mStartPoint = new LatLonPoint(lastLat, lastLon);
        mRouteSearch = new RouteSearch(useEBikeFragment.getActivity());
        mRouteSearch.setRouteSearchListener(this);
        searchRouteResult(ROUTE_TYPE_WALK, 0); // 导航步行路线
    }

    public void drawAllPolygon(GetNearPolygon getNearPolygon) {
        MapDrawUtils.getMapDrawUtils().drawAll(aMap, getNearPolygon, useEBikeFragment.getCurrentShowType());
    }


    /**
     * Picks the first park marker as both selection and end point; with no park markers, nothing
     * happens.
     */
    public void guideToNearestParkPoint() {
        if (pointMarkerList != null && pointMarkerList.size() > 0) {
            Marker marker = pointMarkerList.get(0);
            clickMarker = marker;
            mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            // This overload keeps the mEndPoint set just above and starts from the user's
            // location.
            rideRouteSearch();
        }
    }

    /**
     * Only restarts an existing client; before activate or after destroyMapClient there is none,
     * and the call only logs.
     */
    public void startLocation() {
        Utils.LogUtils(" mapLocationClient.isStarted() " + (mapLocationClient == null ? "mapLocationClient is null"
                : mapLocationClient.isStarted()));
        if (mapLocationClient != null && !mapLocationClient.isStarted()) {
            mapLocationClient.startLocation();
        }
    }

    /**
     * Pauses fixes but keeps the client, so startLocation can resume it; deactivate destroys the
     * client instead.
     */
    public void stopLocation() {
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
        }
    }
}
