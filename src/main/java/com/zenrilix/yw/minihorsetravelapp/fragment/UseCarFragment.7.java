package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import com.facebook.shimmer.ShimmerFrameLayout;

@TargetApi(23)
public class UseCarFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback, ReturnCarOperate.ReturnCarResultCallBack, NetChangedReciver.MyNetListner {

    public static volatile boolean isAutoRefresh = true;
    private SharedPreferences prefs;
    private ImageView anchorImage;
    private Context context;
    private View rootView;
    private ImageView flushImage;
    private TextView mileageText;

    private ShimmerFrameLayout leftArrowShimmer;
    private ShimmerFrameLayout leftTextShimmer;
    private ShimmerFrameLayout rightArrowShimmer;
    private ShimmerFrameLayout rightTextShimmer;
    private TextView mileageText2;
    private TextView costText;
    private LinearLayout loadingLayout, bottomPanel, layoutMyPoint;

    private LinearLayout helpLayout;
    private ImageView centerPin;
    private LocationSource.OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private boolean firstSeek = true;
    private volatile String onlyTag = Constant.DEAFAULT_MSG;
    private double currentLon;
    private double currentLat;
    private volatile boolean isUserMoving = false;
    private boolean hasDestination = false;
    private boolean firstBicycleSearch = true;
    private double destLat;
    private double destLng;
    private String bicycleName;

    private volatile float searchRadius = 1000.0f;
    private volatile double lastLon;
    private volatile double lastLat;
    private volatile double anchorLon;
    private volatile double anchorLat;
    private volatile long lastCameraChangeTime = 0;

    private volatile int popWindowStatus = 3;
    private MainPageActivity.TouchEventListener touchListener;
    public static AMap sharedMap;
    private volatile boolean firstRunInfoPending = true;
    private PopupWindow mainPopWindow;

    public static volatile String bicycleId = null;
    public static volatile String bicycleNo = null;
    public static volatile String bluetoothName = null;
    public static volatile String bluetoothNo = null;
    public static volatile String genKey = null;
    public static volatile String addressCache = null;
    public static volatile boolean bleScanEnabled = false;

    GetBicycleBean.DataBean selectedBicycle;

    public static volatile boolean canReturnBike = true;

    private volatile int myPointPosition;

    private ArrayList<Marker> bikeMarkerList;
    public static volatile boolean isHasNoPaid = false;
    private volatile boolean bicycleMode = true;
    private volatile long startTime = 0;
    private Message pendingMessage;


    private volatile boolean bookingEnabled = true;
    private AMap aMap;
    private volatile int anchorCount = 0;//计数锚点移动
    private volatile boolean anchorMarkerShown = false;

    private PopupWindow lockedPopup;
    private View anchorView;
    private PopupWindow bikeInfoPopWindow;
    private PopupWindow appointmentPopup;
    private Marker bicycleMarker;//车辆(单)

    private volatile String returnState = Constant.BACK_IN;


    /**
     * Switches the screen into riding mode after a successful unlock. It stops the bike refresh,
     * hides the booking UI, stores the start time, starts run-info polling and shows popup status
     * 3.
     */
    public void initUsingCar() {
        stopBikeRefresh();
        leftArrowShimmer.startShimmerAnimation();
        leftTextShimmer.startShimmerAnimation();
        rightArrowShimmer.startShimmerAnimation();
        rightTextShimmer.startShimmerAnimation();

        helpLayout.setVisibility(View.INVISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);
        MobclickAgent.onEvent(context, "getBikeSuccess");//取车成功
        anchorImage.setVisibility(View.INVISIBLE);
        resetTextViews();
        Utils.setUserStatus("USER_STATUS_USING");
        // Start time is kept both in memory and in storage, so it is still available after the
        // fragment is recreated.
        startTime = System.currentTimeMillis();
        SherfUtils.setUsingCarStartTime(System.currentTimeMillis());
        Utils.LogUtils("开锁后发送网络请求成功 ");
        Utils.hideProgressDialog(getActivity());


        clearAnchorMarker();
        clearMarkers();
        bicycleMode = false;
        bookingEnabled = false; //禁止用户预约
        Utils.ToastUtils(context, "已开锁，请使用 ！");
        Utils.hideProgressDialog(getActivity());
        popWindowStatus = 3;
        NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1, 26);
        // Set before onRunInfoTimer() so the first run-info reply is treated as the first one.
        firstRunInfoPending = true;

        onRunInfoTimer();
        Utils.LogUtils("Start getRunInfo from 取车接口返回结果");

        // markerOptionsList is cleared only when bikeMarkerList existed. Setting it to null lets a
        // later load start a fresh list.
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }

        // Each request gets a fresh tag from Utils.getOnlyTag(), stored before the call.
        onlyTag = Utils.getOnlyTag();
        clearBikeMarkers(lastLat, lastLon, searchRadius + "", onlyTag);

        int[] location = new int[2];
        layoutMyPoint.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        Utils.LogUtils(location[0] + " # " + location[1]);
        // Screen y of layoutMyPoint, read from getLocationOnScreen.
        myPointPosition = location[1];

        Utils.LogUtils(("取车接口返回结果 " + "初始化initRunInfo"));

        // commit() writes synchronously. The key is spelled "bicucle_no" and readers must use the
        // same spelling.
        prefs.edit().putString("bicucle_no", bicycleNo).commit();
        if (bikeInfoPopWindow.isShowing()) {
            bikeInfoPopWindow.dismiss();
        }
        Utils.putPopWindowAccountStatusInSherf(3); //用户一开锁就开始骑行
        // Both popups are registered before status 3 is shown, so the show call can find them.
        PopWindowUtils.addPopWindow(101, mainPopWindow);
        PopWindowUtils.addPopWindow(3, lockedPopup);
        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
        if (loadingLayout.getVisibility() == View.INVISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        Message m = messageHandler.obtainMessage(38);
        m.arg1 = 312;
        messageHandler.sendMessageDelayed(m, 500);
        // A missing or "0" value marks the account as used, so the top notice appears only once.
        if ("0".equals(prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG)) || Constant.DEAFAULT_MSG.equals(prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG))) {
            prefs.edit().putString(Constant.ACCOUNT_ISUSED, "1").commit();
            showTopNotice();
        }
        Utils.LogUtils("initUsingCar 流程完成！！！");
    }

    /**
     * Only removes the bicycle marker unless returnState is BACK_IN and canReturnBike is true. In
     * that case the map goes back to browse mode and the bike refresh restarts.
     */
    public void finishReturnCar() {
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }
        if (Constant.BACK_IN.equals(returnState)) {
            if (canReturnBike) {
                helpLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                Utils.hideDianZiWeiLan();
                anchorImage.setVisibility(View.VISIBLE);
                centerPin.setVisibility(View.INVISIBLE);
                clearMarkers();
                Utils.LogUtils("脚撑放下来，还车！！！");
                Utils.setUserStatus("DEAFAULT");
                PopWindowUtils.hideAllPopWindow();
                Utils.putPopWindowAccountStatusInSherf(-1);
                firstSeek = false;
                bicycleMode = true;
                hasDestination = false;
                onlyTag = Utils.getOnlyTag();
                // Zoom is set before the camera is centred on the last known position.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
                startBikeRefresh();
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle
                                          savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Utils.LogUtils("UseCarFragment onActivityCreated");
    }


    //region 手势滑动事件


    public void registerTouchListener() {
        touchListener = new MainPageActivity.TouchEventListener() {
            private float lastY;
            private float lastX;
            private float moveY;
            private float moveX;
            private long downTime;

            @Override
            public boolean handleTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        downTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        moveX += Math.abs(event.getX() - lastX);
                        moveY += Math.abs(event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        Utils.LogUtils("onTouchEvent ACTION_UP");
                        // 按下时间短或移动距离小时视为单击
                        if (System.currentTimeMillis() - downTime <= 200 || (!(moveX > 20 || moveY > 20))) {
                            if (Utils.getPopWindowAccountStatusFromSherf() == 0) {
                                appointmentPopup.dismiss();
                            }
                            Utils.LogUtils("手势监听 单击事件");
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the map still receives every
                // gesture.
                return false;
            }
        };

        ((MainPageActivity) getActivity()).addTouchListener(touchListener);
    }
    // endregion

    @Override
    public void deactivate() {
        // stopLocation runs before onDestroy. Nulling the client makes a second call skip both.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }



    public void resetTextViews() {
        mileageText2.setText("0");
        mileageText.setText("0");
        costText.setText("0");
    }


    //region return from others activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Utils.LogUtils(("requestCode " + requestCode + ", resultCode " + resultCode));
            //扫码开锁返回
            if (resultCode == Activity.RESULT_OK && requestCode == Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK) {
                if (data != null) {
                    String content = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                    // bicycleNo is set from the scan even when the check fails. Only result code 6
                    // starts a ride, and -999 stands for a missing code.
                    bicycleNo = content;
                    int checkResult = data.getIntExtra("INTENT_KEY_RESULT_CODE", -999);
                    Utils.LogUtils("返回车架号为： " + content + " code " + checkResult);
                    if (checkResult == 6) {
                        BicycleInfoService.getInstance().setBicycleNo(content);
                        initUsingCar();
                    }
                }
            } else if (requestCode == Constant.INTENT_GETPREPARE_DATA && resultCode == Constant.INTENT_GETPREPARE_RESPONSE) {
                if (data != null) {
                    // Missing coordinates fall back to 0.0. Clearing isUserMoving lets the next
                    // camera moves update the destination.
                    destLat = data.getDoubleExtra("latitude", 0.0);
                    destLng = data.getDoubleExtra("longitude", 0.0);
                    bicycleName = data.getStringExtra(Constant.INTENT_TARGET_ADDRESS);
                    hasDestination = true;
                    isUserMoving = false;
                    searchRouteToDestination();
                } else {
                    Utils.LogUtils("用户取消目的地查询");
                }
            }
        } catch (Exception e) {
            Utils.LogUtils("UseCarFragment onActivityResult ");
            Utils.LogException(e);
        }
    }
    //endregion

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The centre pin is only ever shown here, during a ride with a destination while the user
        // is not moving.
        if ("USER_STATUS_USING".equals(Utils.getUserStatus(prefs)) && hasDestination) {
            if (centerPin.getVisibility() == View.INVISIBLE && !isUserMoving) {
                centerPin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //搜索用的是最后停留的地址
        LatLng latLng = cameraPosition.target;
        lastLat = latLng.latitude;
        lastLon = latLng.longitude;
        int phoneWidth = Utils.getSreeenWidth(getActivity()) / 2;
        // Radius spans half the screen width in metres; at 2.0 m per pixel on a 1080 px wide
        // screen that is 540 px × 2.0 = 1080 m. It stays 1000 m until the first camera change
        // finishes.
        searchRadius = aMap.getScalePerPixel() * phoneWidth;
        //地图移动后锚点与上次锚点位置的距离
        float distance = AMapUtils.calculateLineDistance(new LatLng(anchorLat, anchorLon), new LatLng(latLng.latitude, latLng.longitude));

        if ("USER_STATUS_USING".equals(Utils.getUserStatus(prefs))) {
            // While riding and not dragging, the map centre becomes the destination. The route is
            // searched again only once a destination has been picked.
            if (!isUserMoving) {
                destLat = latLng.latitude;
                destLng = latLng.longitude;
                if (hasDestination) {
                    searchRouteToDestination();
                }
            }
            // A larger scale per pixel means the map is zoomed further out. The fence is drawn
            // only in that range and removed when zooming back in.
            if (aMap.getScalePerPixel() >= 13.5) {

                //这里在ScalePerPixel大于等于13.5绘制电子围栏
                String electronicFence = SherfUtils.getStringData("SHERF_KEY_GEOFENCINGCOORDINATES");
                Utils.drawScaleDianZiWeiLan(aMap, electronicFence);
            } else {
                Utils.removeScaleDianZiWeiLan();
            }
        }

        // No nearby-bicycle search runs while the anchor marker is shown.
        if (!anchorMarkerShown) {
            //移动距离大于500m且距上次停留不少于800ms才查询周围车辆
            if (distance > 500 && (System.currentTimeMillis() - lastCameraChangeTime >= 800)) {
                loadingLayout.setVisibility(View.VISIBLE);
                // 360f × 3 = 1080 degrees, three full turns over 2000 ms. onAnimationStart is
                // empty, so adding the listener after start() loses nothing.
                ObjectAnimator flushAnim = ObjectAnimator.ofFloat(flushImage, "rotation", 0f, 360f * 3);//这里的360f是旋转一周，3f是三周
                flushAnim.setDuration(2000);
                flushAnim.start();
                flushAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingLayout.setVisibility(View.GONE);
                        anchorCount = 0;
                        // The arg1 305 message is sent only when the spin ends, about 2 s after
                        // the search request below.
                        pendingMessage = messageHandler.obtainMessage();
                        pendingMessage.arg1 = 305;
                        messageHandler.sendMessage(pendingMessage);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // Account status "4" forces bicycle mode back on, even during a ride.
                if ("4".equals(Utils.getAccoountStatus(prefs)))
                    bicycleMode = true;

                if (bicycleMode) {
                    if (firstBicycleSearch) {
                        firstBicycleSearch = false;
                    }
                    onlyTag = Utils.getOnlyTag();
                    loadBicycles(latLng.latitude, latLng.longitude, searchRadius + "", onlyTag);
                } else {
                    onlyTag = Utils.getOnlyTag();
                    clearBikeMarkers(latLng.latitude, latLng.longitude, searchRadius + "", onlyTag);
                }
            } else {
                Utils.LogUtils("锚点移动距离小于500m或停留时间不超过一秒,不进行周围车辆搜索");
            }
        }
        lastCameraChangeTime = System.currentTimeMillis();
        Utils.LogUtils(" onCameraChangeFinish " + "isStaticAnchor " + anchorMarkerShown);
        // The reference point moves only while the anchor image is visible. During a ride the
        // anchor is hidden, so distance keeps growing from the last anchor position.
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorLat = latLng.latitude;
            anchorLon = latLng.longitude;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String account = Utils.getAccoountStatus(prefs);
        Utils.LogUtils(" accoountStatus: " + account + "isHasNoPaid " + isHasNoPaid);
        // Any account status except "1" goes to handleBookResult. Status "1" opens journey details
        // only while a trip is unpaid.
        if (!"1".equals(account)) {
            handleBookResult(account);
        } else {
            if (isHasNoPaid) {
                Intent intent = new Intent(getActivity(), JourneyDetailsActivity.class);
                startActivity(intent);
            }
        }
    }
}
