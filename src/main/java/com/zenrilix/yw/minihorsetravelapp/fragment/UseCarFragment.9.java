package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;
import com.umeng.analytics.MobclickAgent;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.M)
public class UseCarFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener,
        AMapLocationListener,AMap.OnCameraChangeListener,AMap.OnMapClickListener, AMap.OnMapLoadedListener,
        LocationSource, RouteSearch.OnRouteSearchListener, ActionCallback, ReturnCarOperate.ReturnCarResultCallBack
        , NetChangedReciver.MyNetListner {
    /**
     * These static fields are shared by every instance and readable from other classes. They are
     * volatile because they are written from callbacks.
     */
    public static volatile ReturnBicyBean returnBicyBean ;
    public static volatile String bicycleNo=null ;
    public static volatile String bluetoothName=null ;
    public static volatile String addressCache = null;
    public static volatile boolean bleScanEnabled=false ;
    public static volatile boolean isHasNoPaid=false ;
    public static volatile boolean isPointMovedToTop=false ; //判断用车界面定位蓝点是否在最上方，需要移下来
    public static volatile boolean canReturnBike=true ;
    public static volatile boolean isReturning=false ;
    public static volatile boolean isAutoRefresh=true ;
    /**
     * Replaced before every bike request.
     */
    private volatile String onlyTag=Constant.DEAFAULT_MSG; //请求车辆的唯一标识
    private Context  context;
    /**
     * aMap2 is a static copy of the map, set only when aMap is first obtained.
     */
    public static AMap aMap2;
    private View rootView;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private WalkRouteResult walkRouteResult;
    public WalkRouteOverlay walkRouteOverlay;
    private MyApp appInstance;
    private LinearLayout loadingLayout;
    private LinearLayout bottomPanel;
    private LinearLayout helpLayout;
    private LinearLayout layoutMyPoint;
    private LinearLayout layoutMyPoint2;
    private volatile int myPointPosition ;
    private Marker locationMarker ;//显示车辆距离标记
    private Timer refreshTimer;
    private ImageView anchorImage;

    private BitmapDescriptor bikeIcon;

    private double currentLat; //当前地理坐标
    private double currentLon;
    public  static  volatile  double currentLat2=0 ; //当前地理坐标，连续更新
    public static volatile   double currentLng=0 ;
    private  volatile   double anchorLat ; //锚点
    private  volatile   double anchorLng ;
    private volatile double lastLat ;
    private volatile double lastLon ;
    private  LocationSource.OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;

    private PopupWindow appointmentPopup;
    private PopupWindow bikeInfoPopWindow;

    private volatile boolean isEnabled2 = false;//定位是否成功
    private volatile boolean bicycleMode = true;
    private volatile boolean bookingEnabled=true ;
    private volatile boolean anchorMarkerShown=false ; //记录全图锚点是否显示
    private volatile int popWindowStatus=3 ;
    private double bikeDistanceKm=0;//距离单车公里数
    private  int runInfoArg=Constant.MESSAGE_RUNINFO_ARG1 ;
    private  boolean firstSeek=true ;
    private TextView appointmentBookText;
    private MarkerOptions bikeMarkerOptions =null;
    private Message runInfoMessage;
    private SharedPreferences prefs;


    private boolean firstLocate=true;
    private boolean endMarkerShown=false ; //区分自定义红色终点marker
    private boolean accessKeyPosted=false;//区分网络发生变化再次提交access
    private boolean locationServiceStopped = false;//阻止定位重复多次
    private boolean canRefresh = true;
    // 每3秒允许刷新一次位置标记
    TimerTask markerTimerTask = new TimerTask() {
        @Override
        public void run() {
            canRefresh = true;
        }
    };

    //路线距离
    private float distance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.LogUtils("UserCarFragemnt onCreateView "+(savedInstanceState==null));
        UserLocationService.getInstance().setLocationCallBack(this);
        context= MyApp.appContext;
        appInstance = (MyApp) getActivity().getApplication();
        prefs=MyApp.getAppPreferences();
        // The handler is registered before any view setup, so messages posted during setup reach
        // this fragment.
        if(messageHandler!=null){
            MyApp.setHandler(messageHandler);
        }
        // The inflated view is kept across view recreation, so the map, its listeners and the
        // access-key request are set up only once per fragment instance. On reuse, the else branch
        // detaches the view from its old parent first, because Android throws when a view that
        // still has a parent is added again.
        if (rootView == null) {
            rootView  = inflater.inflate(R.layout.fragment_use_car, null);
            mapView = (MapView) rootView.findViewById(R.id.map);
            mapView.onCreate(savedInstanceState);
            // The access key is posted at start only when the network is available and the account
            // status is not "4". The flag makes sure it is posted at most once from here.
            if(Utils.isNetworkAvailable(getActivity())
                    && !"4".equals(Utils.getAccoountStatus(prefs))) {
                if(!accessKeyPosted){
                    accessKeyPosted=true;
                    postAccessKeyRequest();
                }
            }
            if (aMap == null) {
                aMap = mapView.getMap();
                aMap2=aMap;
            }
            aMap.setOnMarkerClickListener(markerClickListener);
            aMap.setOnCameraChangeListener(this);
            aMap.setMapType(AMap.MAP_TYPE_NAVI);// 设置导航地图模式
            uiSettings=aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//地图加减不显示
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setLogoPosition(2); //设置高德logo位置
            aMap.setLocationSource(this);// 设置自定义定位的回调函数
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        }
        else {
            ViewGroup parentParent = (ViewGroup) rootView.getParent();
            if (parentParent != null) {
                parentParent.removeView(rootView);
            }
        }
        initViews();
        initReceiverAndColors();
        initListeners();
        registerTouchListener();
        showTopNotice();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending Bluetooth commands are cancelled before disconnecting. The receiver is
        // unregistered here rather than in onDestroyView, because the root view and its state
        // outlive view destruction.
        TbitBle.cancelAllCommand();
        TbitBle.disConnect();
        mapView.onDestroy();
        if(locationClient != null){
            locationClient.onDestroy();
        }
        getActivity().unregisterReceiver(accountStatusReceiver);
        Utils.LogUtils("UserCarFragemnt onDestroy ");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Utils.LogUtils("UseCarFragment onDestroyView");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Utils.LogUtils("UseCarFragment onDetach");

    }
    /**
     * 账户状态为4时重置用车界面
     */
    private class AccountStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // The receiver acts only while the account status is "4". It hides all popups, clears
            // markers, moves the location point back down if it was moved to the top, and reloads
            // bikes around the current fix.
            if ("4".equals(Utils.getAccoountStatus(MyApp.getAppPreferences()))) {
                Utils.LogUtils("UseCarFragment bc  reciver");
                 PopWindowUtils.hideAllPopWindow();
                clearMarkers();
                showTopNotice();
                Utils.LogUtils("layout_mypoint.getTop()： "+layoutMyPoint.getTop()+" , "+myPointPosition);
                if(isPointMovedToTop){
                    Utils.moveMyPointToOrigin(layoutMyPoint2,layoutMyPoint2,myPointPosition);
                    isPointMovedToTop = false;
                }
                firstSeek=false;
                bicycleMode = true;
                onlyTag = Utils.getOnlyTag();
                loadBicycles(currentLat,currentLon,""+Constant.RADIUS_DEFAULT,onlyTag);
                helpLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
    }
    private AccountStatusReceiver accountStatusReceiver;


    /**
     * 方法必须重写,地图加载完成的回调
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * 骑行路线查询结果回调
     */
    @Override
    public void onRideRouteSearched(final RideRouteResult walkRouteResult, int rCode) {

        try {
            // Any code other than 1000 is treated as a failure. Exceptions are logged and not
            // rethrown, so a bad result never escapes the callback.
            if (rCode == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                    // An empty path list produces no toast and leaves distance unchanged.
                    if (walkRouteResult.getPaths().size() > 0) {
                        RidePath rideRouteItem = walkRouteResult.getPaths().get(0);
                        distance = rideRouteItem.getDistance();
                        NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETPREPAYMENT_BATTERYCAR,1, 38);
                    } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                        Utils.ToastUtils(context, "no_result");
                    }
                } else {
                    Utils.ToastUtils(context, "no_result");
                }
            } else {
                Utils.ToastUtils(context, "errorCode: " + rCode);
            }
        }catch (Exception e){
            Utils.LogUtils("2Exception: "+e.toString());
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult,int rCode) {
        // Old route lines are removed before the result is inspected, so they disappear even when
        // the search fails or returns no path.
        if(walkRouteOverlay!=null) {
            for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                polyline.remove();
            }
        }
        try{
            if (rCode == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                    if (walkRouteResult.getPaths().size() > 0) {
                        this.walkRouteResult = walkRouteResult;
                        WalkPath walkPath = this.walkRouteResult.getPaths().get(0);
                        walkRouteOverlay = new WalkRouteOverlay(getActivity(),aMap, walkPath,
                                this.walkRouteResult.getStartPos(),
                                this.walkRouteResult.getTargetPos());
                        walkRouteOverlay.removeFromMap();
                        walkRouteOverlay.addToMap();
                        // The walking distance is truncated to whole metres. The riding callback
                        // stores the distance without truncation.
                        distance = (int) walkPath.getDistance();
                        int mCostTime = (int) walkPath.getDuration();
                        // For walking, the prepayment request is sent only while the red end
                        // marker is shown. The riding callback sends it for every non-empty
                        // result.
                        if(endMarkerShown) {
                            NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETPREPAYMENT_BATTERYCAR, 1, 38);
                        }
                    } else if (walkRouteResult != null && walkRouteResult.getPaths() == null) {
                        Utils.ToastUtils(context,"no_result");
                    }
                } else {
                    Utils.ToastUtils(context,"no_result");
                }
            } else {
                // Code 3003 is the only failure shown to the user; every other code is only
                // logged.
                if(rCode==3003){
                    Utils.ToastUtils(context,"距离太远无法搜索！");
                }
                Utils.LogUtils("errorCode: " + rCode);
            }
        }catch (Exception e){
            Utils.LogUtils("2Exception: "+e.toString());
        }

    }

    /**
     * 定位回调，首次定位时移动地图
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // The first successful fix stops UserLocationService exactly once. The flag keeps
                // later fixes from calling stopLocation again.
                if(!locationServiceStopped){
                    locationServiceStopped = true;
                    UserLocationService.getInstance().stopLocation();
                }
                currentLat = aMapLocation.getLatitude();
                currentLon = aMapLocation.getLongitude();
                UserLocationService.getInstance().setLatLng(currentLat , currentLon);

                currentLat2  = currentLat;
                currentLng = currentLon;
                isEnabled2 = true;
                // Only the first successful fix centres the camera at zoom 16 and loads bikes
                // around it with the default radius. A new onlyTag is taken before every
                // loadBicycles call.
                if(firstLocate){
                    firstLocate = false;
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    onlyTag= Utils.getOnlyTag();
                    loadBicycles(currentLat,currentLon,""+ Constant.RADIUS_DEFAULT,onlyTag);
                }
                int type = aMapLocation.getLocationType();
                float acc = aMapLocation.getAccuracy();//米
                // Forwarding the fix to the listener handed over through LocationSource is what
                // draws the blue location dot.
                locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                String address = type+aMapLocation.getAddress();
                if ("USER_STATUS_USING".equals(Utils.getUserStatus(prefs))){
                    if (canRefresh){
                        canRefresh = false;
                        if (locationMarker !=null){
                            locationMarker.remove();
                        }
                        if (bikeMarkerOptions==null)
                            bikeMarkerOptions =new MarkerOptions();
                        bikeMarkerOptions.position(new LatLng(currentLat,currentLon));
                        Bitmap iconBitmap = bikeIcon.getBitmap();
                        // The label truncates the distance to whole kilometres. For example, 2.7
                        // becomes "2公里".
                        Bitmap paintedBitmap = Utils.drawTextToMoveMarker(iconBitmap, (int)(bikeDistanceKm) + "公里", getActivity());
                        bikeMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(paintedBitmap));
                        locationMarker = aMap.addMarker(bikeMarkerOptions);
                    }
                    if (refreshTimer==null){
                        refreshTimer = new Timer();
                        refreshTimer.schedule(markerTimerTask,3000,3000);
                    }
                }
            } else {
                Utils.LogUtils(aMapLocation.getErrorCode() + "---" + aMapLocation.getErrorInfo());
                isEnabled2 = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart(getClass().getName());
       Utils.LogUtils("UserCarFragemnt onResume ");
        locationClient.startLocation();
        if("USER_STATUS_USING".equals(Utils.getUserStatus(prefs))
                && ("1".equals(Utils.getAccoountStatus(prefs)))) {
            Utils.LogUtils("Start getRunInfo from onResume initRunInfo  " + firstSeek);
            // The run-info refresh runs only while firstSeek is false and then sets it to true, so
            // it runs once per resume cycle. onStop and the account receiver reset firstSeek to
            // false, which lets the next resume refresh again.
            if (!firstSeek) {
                firstSeek = true;
                onRunInfoTimer();
                NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR,1,26);
                popWindowStatus = 3;
                runInfoArg=Constant.MESSAGE_RUNINFO_ARG1;
                runInfoMessage= messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
                runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
                messageHandler.sendMessage(runInfoMessage);
            }
        }
        else {
            // lastLat stays 0 until a position has been recorded, so no bike load is made without
            // one.
            if(lastLat!=0) {
                onlyTag= Utils.getOnlyTag();
                loadBicycles(lastLat, lastLon, ""+ Constant.RADIUS_DEFAULT, onlyTag);
            }
            Utils.LogUtils("没有在用车：getUserStatus "+Utils.getUserStatus(prefs)+" , "+Utils.getAccoountStatus(prefs));
        }
        Utils.LogUtils("onResume isGetRunInfo:"+firstSeek);
        if("1".equals(Utils.getAccoountStatus(prefs)) && !Constant.USECAR_LJYY.equals(appointmentBookText.getText().toString()))
        appointmentBookText.setText(Constant.USECAR_LJYY); //原始正常状态
        // Outside booking, and with no end marker shown, every booking artefact is cleared: the
        // bike popup, the anchor marker and the route lines. The centre anchor image is shown
        // again at the last recorded position.
        if(!"USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs)) && !endMarkerShown){
            if(bikeInfoPopWindow.isShowing()){
                bikeInfoPopWindow.dismiss();
            }
            clearAnchorMarker();
            if(walkRouteOverlay!=null) {
                for (Polyline polyline : walkRouteOverlay.allPolyLines) {
                    polyline.remove();
                }
            }
            if (anchorMarkerShown){
                if(anchorImage.getVisibility()==View.GONE){
                    anchorImage.setVisibility(View.VISIBLE);
                    anchorLat=lastLat;
                    anchorLng=lastLon;
                }
                Utils.LogUtils("  clearAnchorMarker ");
                anchorMarkerShown=false;
            }
            bookingEnabled = false;
            if(loadingLayout.getVisibility()==View.INVISIBLE)
                loadingLayout.setVisibility(View.VISIBLE);
        }
        // A zero coordinate means no successful fix has arrived yet. The camera is then left
        // alone, and it is also left alone while the end marker is shown.
        if(currentLat!=0 && currentLon!=0){
            if(!endMarkerShown){  //终点标记没有显示
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
        }}
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
        Utils.LogUtils("UserCarFragemnt onPause ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.LogUtils("UseCarFragment onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        locationClient.stopLocation();
        // firstSeek is cleared only when the stored popup status is 3, so only that state
        // re-fetches run info on the next resume.
        if(firstSeek && Utils.getPopWindowAccountStatusFromSherf()==3){
            firstSeek = false;
        }
        Utils.LogUtils("UserCarFragemnt onStop ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.LogUtils("UserCarFragemnt onViewCreated "+(savedInstanceState==null));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 按屏幕密度选择定位图标
        if(Utils.getDensity()>=4.0){
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xxxh));
        }else if(Utils.getDensity()>=2.5){
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xxh));
        }else if(Utils.getDensity()>=2.0){
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xh));
        }else if(Utils.getDensity()>=1.5){
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_h));
        }else {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point));
        }
        // A transparent stroke and fill hide the accuracy circle, so only the icon is drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * 保存地图状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap clears the anchor marker only when the user is not booking, booking a station
        // or using a bike.
        if(!"USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs))
        && !"USER_STATUS_BOOK_STATION".equals(Utils.getUserStatus(prefs))
                && !"USER_STATUS_USING".equals(Utils.getUserStatus(prefs)))
        clearAnchorMarker();
        // The appointment popup is dismissed only when the stored popup status is 0.
        if(Utils.getPopWindowAccountStatusFromSherf()== 0){
            appointmentPopup.dismiss();
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes are 0 camera, 1 storage, 2 location and 3 phone call. Only the call
        // permission starts an action; the others just show a notice.
        switch (requestCode) {
            case 0:    // 系统相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Utils.ToastUtils(getActivity(), Constant.NOTICE_PERMISSOIN_CAMERA);
                break;
            case 1:        //  相册，拍照
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Utils.ToastUtils(getActivity(), Constant.NOTICE_PERMISSOIN_STORAGE);
                break;
            case 2:        //  定位授权
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    Utils.ToastUtils(getActivity(), Constant.NOTICE_PERMISSOIN_LOCATION);
                break;
            case 3:   // 打电话
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onNetChanged(int netWorkState) {
        // States 0 and 1 both post the access key again. Setting the flag also stops onCreateView
        // from posting it a second time.
        switch (netWorkState) {
            case 0:
                accessKeyPosted = true;
                postAccessKeyRequest();
                break;
            case 1:
                accessKeyPosted = true;
                postAccessKeyRequest();
                break;
            default:
                break;
        }
    }
    @Override
    public void sendResultCode(ReturnBicyBean returnBicyBean) {
        // Failures in handling the return result are logged and swallowed, so the callback never
        // throws.
        Utils.LogUtils("还车结果： "+returnBicyBean.getReturnCode() );
        try {
           handleReturnResult(returnBicyBean);
        } catch (Exception e) {
            Utils.LogUtils("还车结果： "+e.toString());
            Utils.LogException(e);
        }
    }

}
