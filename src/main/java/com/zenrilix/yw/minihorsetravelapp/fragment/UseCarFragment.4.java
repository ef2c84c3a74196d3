package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.RouteSearch;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeNotEnoughActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.FailReturnActivity;
import com.zenrilix.yw.minihorsetravelapp.adapter.NearInfoWinAdapter;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.StationInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleManager;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(23)
public class UseCarFragment extends Fragment implements AMap.OnCameraChangeListener, AMap.OnMapClickListener,
        View.OnClickListener, AMapLocationListener, LocationSource,
        RouteSearch.OnRouteSearchListener, ActionCallback, NetChangedReciver.MyNetListner,
        DialogInterface.OnClickListener, ReturnCarOperate.ReturnCarResultCallBack, AMap.OnMapLoadedListener {

    /**
     * Static fields are shared by every instance and read across threads. volatile gives
     * visibility only, so check-then-set sequences on them are not atomic.
     */
    public static AMap sharedMap;
    public static volatile ReturnBicyBean returnBicyBean;
    public static volatile String bikeGuid = null;
    public static volatile String bicycleNo = null;
    public static volatile String bikeMac = null;
    public static volatile String bikeKey = null;
    public static volatile String bikeImei = null;
    public static volatile String bikeType = null;
    public static volatile boolean isBleConnected = false;
    public static volatile boolean isPointMovedToTop = false;
    public static volatile boolean canReturnBike = true;
    public static volatile boolean isReturning = false;
    public WalkRouteOverlay walkRouteOverlay;

    private View rootView;
    private Context context;
    private AMap aMap;
    private ImageView anchorImage;
    private View anchorView;
    private LinearLayout layoutMyPoint2;

    private ArrayList<Marker> bikeMarkerList;
    private BitmapDescriptor stationIcon;
    private BitmapDescriptor batteryHighIcon;
    private PopupWindow popWindowMain;
    private PopupWindow gotoStationPopup;

    private NearInfoWinAdapter nearInfoAdapter;
    private Marker bicycleMarker;
    private Marker anchorMarker;
    private volatile double anchorLat;
    private volatile double anchorLng;
    private volatile double lastLat;
    private volatile double lastLon;
    private SharedPreferences prefs;
    /**
     * Written on the bike refresh Timer thread, hence volatile.
     */
    private volatile String onlyTag = Constant.DEAFAULT_MSG;
    private UsingCarDialog usingCarDialog;

    /**
     * True until the first onRunInfoTimer call posts the run-info message.
     */
    private volatile boolean firstRunInfoPending = true;
    private ReturnBicyBean returnBean;
    private volatile boolean anchorMarkerShown = false;
    /**
     * Holds BACK_IN or BACK_OUT. showBill sets BACK_OUT on the fee codes, which its inline
     * comments describe as blocking further returns.
     */
    private volatile String returnState = Constant.BACK_IN;
    private PopupWindow detailPopup1;
    private TextView hintText2;
    private Message runInfoMessage;
    private TextView addressText;
    private TextView goCountText;
    private TextView emptyCountText;
    private TextView distanceText;

    private double currentLat;
    private double currentLon;

    private Timer refreshTimer;
    private volatile int myPointPosition;

    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private boolean isFetchingBikes = false;
    Timer timer;

    /**
     * Handles a return-car result by returnCode. Progress dialogs, the geofence scaling and the
     * bike marker are cleared first for every code, including unknown ones.
     */
    private void showBill(ReturnBicyBean returnBicyBean1) {
        Utils.LogUtils("隐藏换车loading。。。");
        Utils.hideProgressDialog();
        Utils.hideUnLockProgressDialog();
        Utils.removeScaleDianZiWeiLan();
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }
        // The instance copy is read later by the dialog button handlers, so a newer result
        // replaces what they send. The static copy is readable from other classes.
        returnBean = returnBicyBean1;
        returnBicyBean = returnBicyBean1;
        refreshTimer = null;
        String returnCode = returnBean.getReturnCode();
        boolean b = Constant.RETURN_CODE_ZERO.equals(returnCode);
        if (b) {//还车成功
            canReturnBike = true;

            // The return has succeeded, so the BLE link is dropped before ChargeActivity opens.
            TbitBle.disConnect();
            Intent intent = new Intent(getActivity(), ChargeActivity.class);
            intent.putExtra(Constant.INTENT_KEY_CHARGE, returnBicyBean1);
            intent.putExtra(Constant.INTENT_KEY_CHARGE_ISPAIED, Constant.INTENT_KEY_CHARGE_HASPAIED);
            startActivity(intent);
            // BACK_OUT is reset to BACK_IN only on codes zero, -4, -3 and -100. Every other code
            // leaves returnState as it is or sets BACK_OUT.
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
            finishReturnCar();

            // Moving the my-point view back and clearing isPointMovedToTop go together, so the
            // flag matches the view.
            Utils.moveMyPointToOrigin(layoutMyPoint2, layoutMyPoint2, myPointPosition);
            isPointMovedToTop = false;
            MobclickAgent.onEvent(context, "returnBikeSuccess");
        } else if (Constant.RETURN_CODE_NEGATIVE_SIX.equals(returnCode)) {//禁停区：
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            // getData() must be non-null for every fee code. The fee text is built from
            // getPunishMoney() through numFormat.
            hintText2.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!detailPopup1.isShowing()) {
                detailPopup1.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //绘制电子围栏
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getGeofencingCoordinates());
            Utils.drawDianZiWeiLan(aMap, dataBean.getGeofencingCoordinates(), currentLat, currentLon);
            Utils.drawNoParkArea(aMap, dataBean.getF_GeofencingCoordinates());
            Utils.drawSuggestArea(aMap, dataBean.getSuggestionCoordinates());
            MobclickAgent.onEvent(context, "returnBikeFailedForbid");
        } else if (Constant.RETURN_CODE_NEGATIVE_EIGHT.equals(returnCode)) {
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            hintText2.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!detailPopup1.isShowing()) {
                detailPopup1.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //将地图移动到返回的坐标点
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getPointCoordinate());
            String pointCoordinate = dataBean.getPointCoordinate();
            // Expects "lat,lng" with latitude first, as passed to LatLng; "30.1,120.2" gives
            // LatLng(30.1, 120.2). A value without a comma throws ArrayIndexOutOfBoundsException,
            // and a null one throws NullPointerException.
            String[] split = pointCoordinate.split(",");
            // Zoom is applied first, then the camera is centred on the returned point at level 16.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]))));

        } else if (Constant.RETURN_CODE_NEGATIVE_SEVEN.equals(returnCode)) {
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            hintText2.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!detailPopup1.isShowing()) {
                detailPopup1.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //绘制电子围栏
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getGeofencingCoordinates());
            Utils.drawDianZiWeiLan(aMap, dataBean.getGeofencingCoordinates(), currentLat, currentLon);
            Utils.drawNoParkArea(aMap, dataBean.getF_GeofencingCoordinates());
            Utils.drawSuggestArea(aMap, dataBean.getSuggestionCoordinates());
        } else if (Constant.RETURN_CODE_NEGATIVE_FIVE.equals(returnCode)) {
            // Of the four fee codes (-6, -8, -7, -5), only this one also clears canReturnBike. All
            // four set BACK_OUT.
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            hintText2.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!detailPopup1.isShowing()) {
                detailPopup1.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //绘制电子围栏
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getGeofencingCoordinates());
            Utils.drawDianZiWeiLan(aMap, dataBean.getGeofencingCoordinates(), currentLat, currentLon);
            Utils.drawNoParkArea(aMap, dataBean.getF_GeofencingCoordinates());
            Utils.drawSuggestArea(aMap, dataBean.getSuggestionCoordinates());
            //不可提交锁车数据
            canReturnBike = false;
            MobclickAgent.onEvent(context, "returnBikeFailedOut");
        } else if (Constant.RETURN_CODE_NEGATIVE_FOUR.equals(returnCode)) {
            // The button sends the bike number, the current position, and the use date and guid of
            // returnBean as they are when it is clicked.
            canReturnBike = false;
            usingCarDialog = new UsingCarDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setContentView1(Constant.USING_DL_NET_FAIL_CONTENT)
                    .setPositiveButton(Constant.USING_DL_NET_FAIL_CONTENT_NEGA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                            Intent intent = new Intent(getActivity(), FailReturnActivity.class);
                            intent.putExtra(Constant.INTENT_FAILRETURN_BCYNO, bicycleNo);//单车号
                            intent.putExtra(Constant.INTENT_FAILRETURN_LAT, currentLat);
                            intent.putExtra(Constant.INTENT_FAILRETURN_LON, currentLon);
                            intent.putExtra(Constant.INTENT_USER_DATA,returnBean.getData().getUseDate());
                            intent.putExtra(Constant.INTENT_USER_ID,returnBean.getData().getUseGuid());
                            startActivity(intent);
                        }
                    }).setNegativeButton(Constant.USING_DL_NET_FAIL_CONTENT_POS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                        }
                    }).create();

            usingCarDialog.show();
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
            Utils.moveMyPointToOrigin(layoutMyPoint2, layoutMyPoint2, myPointPosition);
            isPointMovedToTop = false;
            MobclickAgent.onEvent(context, "returnBikeFailedConnect");

        } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(returnCode)) {//"还车成功！当前余额不足！请及时充值"

            // Handled as a successful return like code zero: BLE is disconnected, state is reset
            // and the return is finished. The user goes to ChargeNotEnoughActivity instead of
            // ChargeActivity.
            TbitBle.disConnect();
            returnBicyBean = returnBicyBean1;
            canReturnBike = true;
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
            finishReturnCar();

            Utils.moveMyPointToOrigin(layoutMyPoint2, layoutMyPoint2, myPointPosition);
            isPointMovedToTop = false;

            //跳转至余额不足界面
            Intent intent1 = new Intent(getActivity(), ChargeNotEnoughActivity.class);
            intent1.putExtra(Constant.INTENT_KEY_CHARGE, returnBicyBean);
            intent1.putExtra(Constant.INTENT_KEY_ISBALANCEENOUGH, Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH);
            startActivity(intent1);
            MobclickAgent.onEvent(context, "returnBikeSuccess");

        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnCode)) {
            // Marks the account with status "4" and drops back to the not-logged-in state.
            // canReturnBike is left as it was.
            Utils.setAccoountStatus("4");
            Utils.ToastUtils(getActivity(), returnBicyBean1.getReturnMsg());
            Utils.initAccountNoLoginStatus(getActivity());
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
        } else if (Constant.RETURN_CODE_NEGATIVE_ELEVEN.equals(returnCode)) {
            //您的车不在马路边,请移动车辆到合适的位置
            canReturnBike = false;

            // Unlike codes -4 and -18, no coordinates are passed to FailReturnActivity here.
            usingCarDialog = new UsingCarDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setContentView1(Constant.USING_DL_WXS_CONTENT)
                    .setPositiveButton("车已移动到马路边", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                            Intent intent = new Intent(getActivity(), FailReturnActivity.class);
                            intent.putExtra(Constant.INTENT_FAILRETURN_BCYNO, bicycleNo);//单车号
                            intent.putExtra(Constant.INTENT_USER_DATA,returnBean.getData().getUseDate());
                            intent.putExtra(Constant.INTENT_USER_ID,returnBean.getData().getUseGuid());
                            startActivity(intent);
                        }
                    }).setNegativeButton("移动车辆到马路边", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                        }
                    }).create();

            usingCarDialog.show();
            MobclickAgent.onEvent(context, "returnBikeFailedIn");
        }else if(Constant.RETURN_CODE_NEGATIVE_EIGHTEEN.equals(returnCode)){
            // Same dialog as code -4, but returnState and the my-point position are left
            // unchanged.
            canReturnBike=false;
            usingCarDialog = new UsingCarDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setContentView1(Constant.USING_DL_NET_FAIL_CONTENT)
                    .setPositiveButton(Constant.USING_DL_NET_FAIL_CONTENT_NEGA, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            usingCarDialog.dismiss();
                            Intent intent = new Intent(getActivity(), FailReturnActivity.class);
                            intent.putExtra(Constant.INTENT_FAILRETURN_BCYNO, bicycleNo);//单车号
                            intent.putExtra(Constant.INTENT_FAILRETURN_LAT, currentLat);
                            intent.putExtra(Constant.INTENT_FAILRETURN_LON, currentLon);
                            intent.putExtra(Constant.INTENT_USER_DATA,returnBean.getData().getUseDate());
                            intent.putExtra(Constant.INTENT_USER_ID,returnBean.getData().getUseGuid());
                            startActivity(intent);
                            }
                    }).setNegativeButton(Constant.USING_DL_NET_FAIL_CONTENT_POS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    usingCarDialog.dismiss();
                }
            }).create();

            usingCarDialog.show();

            MobclickAgent.onEvent(context, "returnBikeFailedConnect");
        } else {
            // Unrecognised codes only show the server message. canReturnBike and returnState keep
            // their values.
            Utils.ToastUtils(getActivity(), returnBicyBean1.getReturnMsg());
        }
    }

    //站点信息的弹框
    private void showStationInfo(StationInfoBean.DataBean data) {
        addressText.setText(data.getAdress());
        // The + "" turns the number into text. Passing an int to setText would be taken as a
        // string resource id.
        goCountText.setText(data.getGoCount() + "");
        emptyCountText.setText(data.getEmpty() + "");
        distanceText.setText(data.getJuLi() + "");
        PopWindowUtils.hideAllPopWindow();
        Utils.putPopWindowAccountStatusInSherf(4);
        // Popups are registered under ids 4 and 101, then only id 4 is shown.
        PopWindowUtils.addPopWindow(4, gotoStationPopup);
        PopWindowUtils.addPopWindow(101, popWindowMain);
        PopWindowUtils.showOrHidePopWindow(4, anchorView, rootView);
    }

    private void showNearBikeMarkers(List<GetBicycleBean.DataBean> data) {
        // Removes the previous batch and clears markerOptionsList, so it only holds the options of
        // the batch being built.
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {//每次刷新之前，先将所有的图标marker全部移除
                marker.hideInfoWindow();
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        isReturning = false;
        GetBicycleBean.DataBean the_data;

        nearInfoAdapter = new NearInfoWinAdapter();
        aMap.setInfoWindowAdapter(nearInfoAdapter);
        for (int i = 0; i < data.size(); i++) {
            the_data = data.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            // Double.valueOf throws NumberFormatException on a non-numeric string and
            // NullPointerException on null. Either one ends the refresh after the old markers are
            // already gone.
            double longitude = Double.valueOf(the_data.getLongitude());
            double latitude = Double.valueOf(the_data.getLatitude());
            markerOptions.position(new LatLng(latitude, longitude));
            Bitmap bitmap = Utils.drawTextToBitmapHigh(batteryHighIcon.getBitmap(), the_data.getSurplusKM() + "km", getActivity());
            // Only the first marker gets a title, and only when there is more than one bike. The
            // icon is the same either way.
            if (i == 0 && data.size() > 1) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOptions.title("");
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            markerOptionsList.add(markerOptions);
        }
        //添加marker
        //用户状态
        String userStatus = Utils.getUserStatus(prefs);
        // While the user is riding, no markers are added and bikeMarkerList stays null.
        // markerOptionsList keeps the built options until the next clear.
        if (!"USER_STATUS_USING".equals(userStatus)) {//用户不在用车状态时才添加车辆
            bikeMarkerList = aMap.addMarkers(markerOptionsList, false);
            if (!bikeMarkerList.isEmpty()) {
                // Opens the info window of the first bike, the one given a title above when there
                // are several.
                bikeMarkerList.get(0).showInfoWindow();
            }
        } else {
            Utils.LogUtils("用车中 不添加车辆到地图上");
        }
    }

    private void clearBikeMarkers(double currentLat, double currentLon, String radius, String tag) {
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {//每次刷新之前，先将所有的图标marker全部移除
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
    }

    /**
     * Station markers share bikeMarkerList with bike markers, so any of the clearing paths removes
     * both kinds.
     */
    private void showStationMarkers(List<GetStationBean.DataBean> stationBeanList) {
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {//每次刷新之前，先将所有的图标marker全部移除
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        GetStationBean.DataBean the_data;
        for (int i = 0; i < stationBeanList.size(); i++) {
            the_data = stationBeanList.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            double lat = Double.valueOf(the_data.getLat());
            double lon = Double.valueOf(the_data.getLon());
            markerOptions.position(new LatLng(lat, lon));

            // The label is the station's empty count followed by "个"; 5 becomes "5个".
            Bitmap bitmap = Utils.drawTextToStationBitmap(stationIcon.getBitmap(), the_data.getEmpty() + "个", getActivity());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptionsList.add(markerOptions);
        }
        //添加marker
        bikeMarkerList = aMap.addMarkers(markerOptionsList, false);
    }

    /**
     * onRunInfoTimer always leaves this true.
     */
    private boolean firstSeek = true;
    /**
     * Countdown used by onRunInfoTimer; it starts at 3 and is reset to 3 after each request.
     */
    private volatile int popWindowStatus = 3;

    /**
     * The flag keeps a second timer from being scheduled while one is running.
     */
    private void startBikeRefresh() {//开启定时器
        if (isFetchingBikes) {
            Utils.LogUtils("正在获取车辆...");
        } else {
            isFetchingBikes = true;
            String userStatus = Utils.getUserStatus(prefs);
            if (!"USER_STATUS_USING".equals(userStatus)) {
                timer = new Timer();
                //每60秒更新一次车辆信息
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, first after 60 s and then every 60 s. onlyTag
                        // and the current position are read fresh on each tick.
                        onlyTag = Utils.getOnlyTag();
                        loadBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                    }
                }, 60000, 60000);
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startBikeRefresh creates a new one. The flag
     * is only cleared when a timer exists.
     */
    private void stopBikeRefresh() {//关闭定时器
        if (timer != null) {
            isFetchingBikes = false;
            timer.cancel();
        }
    }

    /**
     * Replaces the anchor marker with a fixed one at anchorLat/anchorLng and removes the
     * previously drawn walking route lines.
     */
    private void showAnchorMarker() {
        if (anchorMarker != null && anchorMarker.isVisible()) {
            anchorMarker.remove();
        }
        //绘制之前，清除掉，之前绘制的路线
        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }
        MarkerOptions markerOptions = new MarkerOptions();
        Utils.LogUtils("addAnchorMarker: " + anchorLat + " , " + anchorLng);
        markerOptions.position(new LatLng(anchorLat, anchorLng));
        markerOptions.visible(true);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.static_anchor));
        markerOptions.icon(markerIcon);
        anchorMarker = aMap.addMarker(markerOptions);
        // Sets GONE, which clearAnchorMarker checks before showing the pin again and resetting the
        // anchor coordinates.
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorImage.setVisibility(View.GONE);
        }
        anchorMarkerShown = true;
    }

    /**
     * Undoes showAnchorMarker. It removes the marker and route lines and restores the pin only if
     * showAnchorMarker ran since the last clear.
     */
    private void clearAnchorMarker() {
        if (anchorMarker != null && anchorMarker.isVisible()) {
            anchorMarker.remove();
        }
        //清除之前绘制的路线
        if (walkRouteOverlay != null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }
        if (anchorMarkerShown) {
            // GONE here means showAnchorMarker hid the pin. Only then are the anchor coordinates
            // reset to the last known position.
            if (anchorImage.getVisibility() == View.GONE) {
                anchorImage.setVisibility(View.VISIBLE);
                //赋新值
                anchorLat = lastLat;
                anchorLng = lastLon;
            }
            Utils.LogUtils("  clearAnchorMarker ");
            anchorMarkerShown = false;
        }
    }

    /**
     * 定时获取车辆运行信息
     */
    private void onRunInfoTimer() {
        Utils.LogUtils("每20s 获取蓝牙信息 isFirstApplyForRunInfo ");
        if (!firstSeek) {
            firstSeek = true;
        }
        // This uses INVISIBLE, not GONE. clearAnchorMarker only restores the pin from GONE, so a
        // pin hidden here stays hidden there.
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorImage.setVisibility(View.INVISIBLE);
        }
        popWindowStatus--;
        // Counts calls down from 3, so the request goes out on every third call: 3 to 2, 2 to 1,
        // then 1 to 0 posts it and resets the count to 3.
        if (popWindowStatus == 0) {//每调用3次请求一次
            popWindowStatus = 3;
            NetUtils.postX8(messageHandler,
                    Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1,
                    26);
        }

        // This check runs before the first-call block below, so the first call only posts
        // MESSAGE_TYPE_RUNINFO and asks BleManager nothing. Every later call requests bicycle info
        // over BLE.
        if (!firstRunInfoPending) {
            Utils.LogUtils("获取蓝牙信息 isFirstApplyForRunInfo " + firstRunInfoPending);
            // Cleared before every BLE info request, so each request starts with the flag unset.
            BleManager.getInstance(getActivity()).isHasRequestConnect3 = false;
            BleManager.getInstance(getActivity()).getBicycleInfo(2, messageHandler);
        }

        if (firstRunInfoPending) {
            runInfoMessage = messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
            runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
            messageHandler.sendMessage(runInfoMessage);
            firstRunInfoPending = false;
        }
    }
}
