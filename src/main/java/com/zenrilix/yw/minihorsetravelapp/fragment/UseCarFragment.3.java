package com.zenrilix.yw.minihorsetravelapp.fragment;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.adapter.InfoWinAdapter;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetPrepareDataBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetStationBean;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingLockCarOperate;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingUnLockOperate;
import com.zenrilix.yw.minihorsetravelapp.overlay.PointMarkerUtils;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;

@TargetApi(Build.VERSION_CODES.M)
public class UseCarFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, ActionCallback, ReturnCarOperate.ReturnCarResultCallBack, NetChangedReciver.MyNetListner {

    private static UseCarFragment instance;
    private Context context;

    private TextView mileageText;       //使用中里程(公里)
    private PopupWindow appointmentPopup;   //车辆信息弹出窗口
    private View anchorView;

    private SeekBar seekBar;

    private TextView aimAddressText;
    private ImageView lockIcon;
    //温馨提示icon
    private ImageView lightIcon;

    private TextView endAreaTypeText;
    private TextView mileageText2;
    private TextView costText;

    private TextView bicyNoText;

    //当前已终点数据
    private double destLat;
    private double destLng;
    private String bicycleName;

    private AMap aMap;

    public WalkRouteOverlay walkRouteOverlay;

    private InfoWinAdapter infoWinAdapter;
    private Marker bicycleMarker;
    private ArrayList<Marker> markerList;
    private PolygonOptions fenceOptions;      //电子围栏
    private LatLngBounds.Builder boundsBuilder;

    private ArrayList<Marker> bikeMarkerList;    //覆盖物
    private TextView addressText2;
    private TextView appointmentRemainText;
    private TextView appointmentDistanceText;
    private TextView appointmentArriveTimeText;

    private LatLonPoint endPoint;
    private volatile List<GetStationBean.DataBean> stationList;

    public static volatile String bicycleNo = null;
    private volatile GetRunInfoBean runInfo;

    private String bicycleAddress;
    private String distanceKm;
    private String address;

    public static volatile String stationNo = null;

    public static volatile String addressCache = null;
    private BitmapDescriptor endMarkerIcon;
    private volatile double anchorLat;
    private volatile double anchorLng;
    private TextView appointmentBookText;
    public static volatile String bluetoothName = null;
    private SharedPreferences prefs;
    private org.xutils.common.Callback.Cancelable requestCallback;
    private float distance;
    Timer timer;
    GetBicycleBean.DataBean selectedBicycle;
    int pendingCount;

    public static UseCarFragment newInstance() {
        instance = new UseCarFragment();
        return instance;
    }

    private volatile Boolean bookingFlag = false;
    private volatile Boolean firstLoad = true;

    private volatile boolean bicycleMode = true;    //默认查询自行车
    private volatile List<GetBicycleBean.DataBean> bicycles = new ArrayList<>();
    private boolean showMarkers = true; //显示覆盖物
    private boolean isFetchingBikes = false;
    private double defaultLat = 31.298886;
    private double defaultLng = 120.585316;

    private volatile int popWindowStatus = 3;

    private double bikeDistanceKm = 0;

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        public boolean onMarkerClick(Marker marker) {
            //计算起终点

            for (int i = 0; i < bikeMarkerList.size(); i++) {
                //终点
                endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                if (marker.equals(bikeMarkerList.get(i))) {
                    if (bicycleMode) {
                        if (!"USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs))) {
                            selectBicycle(marker, i);

                            /**
                             * 清除旧路线并规划路线
                             */
                            if (walkRouteOverlay != null) {
                                List<Polyline> lines = walkRouteOverlay.allPolyLines;
                                for (Polyline line : lines) {
                                    line.remove();
                                }
                            }
                            searchRouteFromStart();
                        }
                    } else {
                        if (!"USER_STATUS_BOOK_STATION".equals(Utils.getUserStatus(prefs))) {
                            stationNo = stationList.get(i).getStationNo();
                            prefs.edit().putString("station_no", stationNo).commit();
                            NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GOTOTEMPORARYBICLEPANEL, 1, 19);
                            Utils.setUserStatus("USER_STATUS_BOOK_STATION");
                            if (walkRouteOverlay != null) {
                                List<Polyline> lines = walkRouteOverlay.allPolyLines;
                                for (Polyline line : lines) {
                                    line.remove();
                                }
                            }
                            searchRouteFromStart();
                        }
                    }

                    //进行缩放
                    if (null == fenceOptions) {
                        fenceOptions = new PolygonOptions();
                    }
                    if (null == boundsBuilder) {
                        boundsBuilder = new LatLngBounds.Builder();
                    }
                    boundsBuilder.include(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
                    boundsBuilder.include(new LatLng(anchorLat, anchorLng));
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60));
                    Utils.LogUtils("marker 单击事件");
                    break;
                }
            }
            return true;
        }
    };


    /**
     * 保存覆盖物选项
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private ArrayList<PopupWindow> popupWindows = new ArrayList<>();

    private int bookCountdown = Constant.BOOK_SUCCESS_TIME;
    private int runInfoArg = Constant.MESSAGE_RUNINFO_ARG1;


    private boolean firstSeek = true;

    private long lastSeekTime = 0;
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

            int progress = pendingCount;
            seekBar.setProgress(50);
            if (System.currentTimeMillis() - lastSeekTime < 1000) {
                lastSeekTime = System.currentTimeMillis();
            } else {
                if (progress <= 8) {
                    Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_LOCK);
                    UsingLockCarOperate lockCarOperate = new UsingLockCarOperate(getActivity());
                    lockCarOperate.initUsingLockCarOperate();

                } else if (progress >= 92) {
                    Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_UNLOCK);
                    UsingUnLockOperate unLockOperate = new UsingUnLockOperate(getActivity());
                    unLockOperate.initUsingUnLockOperate();
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            pendingCount = progress;
        }
    };

    /**
     * 清除旧的车辆覆盖物并按坐标和距离查询附近车辆
     */
    private void requestBicycles(double lat, double lng, String distanceRange, String requestTag) {
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        if (firstLoad) {
            firstLoad = false;
        } else {
            bookingFlag = true;
        }
        if (lat != 0.0 && lng != 0.0) {
            RequestParams params = new RequestParams("http://203.0.113.10" + URLUtils.URL_GETBICY);
            Utils.setUrlParams(params, "latitude", "" + lat, "longitude", "" + lng, "JuLi", distanceRange);
            requestCallback = NetUtils.postGetBicy(messageHandler, params, 7, requestTag);
        }
    }

    private void openRegister(int registType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(Constant.SATRT_TYPE, registType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.animator.start_up, 0);
    }

    private volatile boolean bellRinging = false;
    private volatile boolean isUserMoving = false;
    private boolean hasPendingUpdate = false;
    private boolean hasShownNotice = false;
    private boolean firstResume = true;
    private boolean firstLocate = true;
    private MarkerOptions bikeMarkerOptions = null;
    private boolean canRefresh = true;
    private boolean timerScheduled = false;
    TimerTask markerTimerTask = new TimerTask() {
        public void run() {
            canRefresh = true;
        }
    };
    private volatile float searchRadius = 1000;
    private volatile long lastCameraChangeTime = 0;
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;

    private void selectBicycle(Marker marker, int i) {
        selectedBicycle = bicycles.get(i);
        bluetoothName = bicycles.get(i).getBicycleno();

        if (bluetoothName != null) {
            RequestParams params = new RequestParams("http://203.0.113.10" + URLUtils.URL_GETBICYINFO);

            Utils.setUrlParams(params, "latitude", anchorLat + "", "longitude", anchorLng + "", "BicycleNo", bluetoothName);
            NetUtils.postRequest(messageHandler, params, 8);
        }
    }

    private void showBicycleInfo(BicycleInfoBean bicycle) {
        BicycleInfoBean.DataBean dataBean = bicycle.getData();
        if (dataBean != null) {
            addressText2.setText(dataBean.getAdress());
            appointmentRemainText.setText(dataBean.getShengYu());
            appointmentDistanceText.setText(dataBean.getJuLi() + "");
            appointmentArriveTimeText.setText(dataBean.getTime() + "");

            distanceKm = dataBean.getShengYu();
            bicycleAddress = dataBean.getBicycleNo();
            address = dataBean.getAdress();
            int bicycleQuantity = (int) Float.parseFloat(dataBean.getShengYu());
            addressCache = dataBean.getShengYu();
            bicycleNo = dataBean.getBicycleNo();
        }
        Utils.LogUtils("车辆详细信息 获取账户状态:" + Utils.getAccoountStatus(prefs));
        if ("4".equals(Utils.getAccoountStatus(prefs))) {
            appointmentBookText.setText(Constant.NOTICE_CANT_BOOOK);
        } else {
            appointmentBookText.setText(Constant.USECAR_LJYY);
        }
        appointmentPopup.showAsDropDown(anchorView);
        Utils.putPopWindowAccountStatusInSherf(0);
    }

    private void showPrepareData(GetPrepareDataBean getPrepareDataBean) {
        aimAddressText.setText(bicycleName);
        String badAddress = getPrepareDataBean.getData().getNearPointAlertMessage();
        if (!Utils.isStringNull(getPrepareDataBean.getData().getNearPointAlertMessage())) {
            endAreaTypeText.setText(getPrepareDataBean.getData().getNearPointAlertMessage());
        }

        //显示自行车-----------
        if (null != bicycleMarker) {
            bicycleMarker.remove();
        }

        //信息弹窗
        infoWinAdapter = new InfoWinAdapter(
                distance, getPrepareDataBean.getData().getMinDistanceAlertMessage() + "");
        aMap.setInfoWindowAdapter(infoWinAdapter);

        LatLng latLng = new LatLng(destLat, destLng);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(endMarkerIcon);
        markerOption.title("");


        bicycleMarker = aMap.addMarker(markerOption);
        bicycleMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(destLat, destLng)));
        //---------------------------------------------------------------------------


        //电子围栏
        if (!Utils.isStringNull(getPrepareDataBean.getData().getGeofencingCoordinates())) {
            Utils.drawUsingDianZiWeiLan(aMap, getPrepareDataBean.getData().getGeofencingCoordinates());
        }
        if (getPrepareDataBean.getData().getPointModelList() != null) {
            if (getPrepareDataBean.getData().getPointModelList().size() > 0) {
                List<GetPrepareDataBean.DataBean.PointModelListBean> pointModelBenList = getPrepareDataBean.getData().getPointModelList();

                markerList = PointMarkerUtils.drawPreparePoints(aMap, pointModelBenList);
            }
        }

    }

    /**
     * 骑行中显示骑行信息
     */
    private void showRunInfo(GetRunInfoBean.DataBean runInfoBean) {
        mileageText.setText(runInfoBean.getQiXingLiCheng() + "");                  //公里
        mileageText2.setText(Utils.numFormat(runInfoBean.getQiXingShiJian())); //分钟
        costText.setText(Utils.numFormat(runInfoBean.getYuJiZhiFu()));          //费用
        bicyNoText.setText("NO." + BicycleInfoService.getInstance().getBicycleNo());
        bikeDistanceKm = runInfoBean.getShengYuLiCheng();

        if (runInfoBean.getQiXingShiJian() >= 30) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }

        if (!Utils.isStringNull(runInfoBean.getMoveMoney())) {
            if (Double.parseDouble(runInfoBean.getMoveMoney()) != 0.0 && !Utils.isStringNull(runInfoBean.getMinDistance())) {
                lightIcon.setVisibility(View.VISIBLE);
            } else {
                lightIcon.setVisibility(View.GONE);
            }
        } else {
            lightIcon.setVisibility(View.GONE);
        }
        if (runInfo.getData().getSuggestionCoordinates() != null) {
            Utils.drawSuggestParkAreas(aMap, runInfo.getData().getSuggestionCoordinates());
        }
        if (runInfo.getData().getNoParkingCoordinates() != null) {
            Utils.drawUsingDianZiWeiLan(aMap, runInfo.getData().getNoParkingCoordinates());
        }
        //画还车点
        if (runInfo.getData().getPointModelList() != null) {
            if (runInfo.getData().getPointModelList().size() > 0) {

                List<GetRunInfoBean.DataBean.PointModelListBean> pointModelBenList = runInfo.getData().getPointModelList();

                markerList = PointMarkerUtils.drawRunPoints(aMap, pointModelBenList);
            }
        }

    }
}
