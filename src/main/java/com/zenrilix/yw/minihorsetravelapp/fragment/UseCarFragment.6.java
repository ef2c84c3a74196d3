package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import java.util.Timer;

import org.xutils.http.RequestParams;

@TargetApi(23)
public class UseCarFragment extends Fragment implements DialogInterface.OnClickListener,
        View.OnClickListener,
        AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, ActionCallback,
        ReturnCarOperate.ReturnCarResultCallBack, NetChangedReciver.MyNetListner {
    /**
     * 单车号
     */
    public static volatile String bicycleNo = null;
    public static volatile String bluetoothName = null;

    /**
     * 还车信息
     */
    public static volatile ReturnBicyBean returnBicyBean = null;
    public static volatile String stationNo = null;
    public static volatile boolean isAutoRefresh = true;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 顶部提示消息
     */
    private TextView helpText;

    private ImageView iconImage1;

    /**
     * 刷新
     */
    private ImageView flushImage;

    /**
     * 客服电话
     */
    private ImageView customServiceImage;

    /**
     * 弹窗的锚点控件
     */
    private View anchorView;

    private PopupWindow bikeInfoPopWindow;

    /**
     * 高德地图
     */
    private AMap aMap;

    private LinearLayout loadingLayout;

    public AMapLocationClientOption locationOption;
    public AMapLocationClient locationClient;
    private LocationSource.OnLocationChangedListener locationListener;
    private RouteSearch nearRouteSearch;
    private RouteSearch routeSearch;
    private volatile boolean isEnabled2 = false;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private LinearLayout helpLayout;

    /**
     * 当前位置的纬度
     */
    private double currentLat;
    private double currentLon;

    private LinearLayout cancelGotoStationLayout;

    private LinearLayout lightLayout;

    private LinearLayout bellLayout;

    private LinearLayout batteryLayout;

    /**
     * 长按还车
     */
    private ImageView bellIcon;

    private double destLat;//目的地纬度\经度
    private double destLng;

    /**
     * 约车按钮
     */
    private TextView appointmentBookText;

    private BikeState bikeState;

    private volatile boolean bookingEnabled = true;//是否可预约的标识符

    /**
     * 还车标记
     */
    private volatile String returnState = Constant.BACK_IN;

    private volatile GetRunInfoBean runInfo;
    /**
     * 支付详情弹窗
     */
    private UsingCarDialog usingCarDialog;

    /**
     * 预约成功界面
     */
    private TextView bookSuccessAddressText;
    private TextView bookAddressText;//预约成功显示地址
    private TextView bookDistanceText;//预约成功显示距离
    private LinearLayout bookSuccessBellLayout;

    private LinearLayout bookSuccessLightLayout;

    /**
     * 取消预约
     */
    private TextView bookSuccessCancelText;

    Timer timer;

    /**
     * 标识预约状态
     */
    private volatile int bookState = 0;

    /**
     * 记录点击已选车的info
     */
    GetBicycleBean.DataBean selectedBicycle;

    /**
     * 获取的地址，距离，地址
     */
    private String address, distanceKm, bicycleAddress;

    private volatile double anchorLat, anchorLng;
    /**
     * 记录预约成功的倒计时
     */
    private int bookCountdown = Constant.BOOK_SUCCESS_TIME;
    private SharedPreferences prefs;
    private Message bookMessage;
    private float distance;

    private double lastDestLat = 0;//上一次的目的地经纬度
    private double lastDestLng = 0;


    private void showTopNotice() {

        //初始化用车界面顶部导航
        if (helpText.getVisibility() != View.VISIBLE) {
            helpText.setVisibility(View.VISIBLE);
        }
        String accountStatus = Utils.getAccoountStatus( prefs);
        String isUsed = prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG);
        Utils.getUserRealNmae(prefs);
        Utils.LogUtils("initTopInstruction accoountStatus " + accountStatus + " isUsed " + isUsed);
        if ("4".equals(accountStatus)) {//accountStatus：4 未登录
            helpText.setText(Constant.USERCAR_TOP_NOTICE_NOLOGIN);
        } else if ("2".equals(accountStatus)) {
            helpText.setText(Constant.USERCAR_TOP_NOTICE_NOMONEY);//accountStatus：2未充值
        } else if ("3".equals(accountStatus)) {//accountStatus：3实名认证未审核
            helpText.setText(Constant.USERCAR_TOP_NOTICE_NOAUTH);
        } else if ("0".equals(isUsed)) {
            helpText.setText(Constant.USERCAR_TOP_NOTICE_NOUSED);//IsUsed:0 用户禁用
        } else {
            helpText.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 初始化监听器
     */
    private void initListeners() {

        aMap.setOnMapClickListener(this);

        flushImage.setOnClickListener(this);//初始化刷新
        iconImage1.setOnClickListener(this);
        customServiceImage.setOnClickListener(this);

        //初始化顶部提示
        helpLayout.setOnClickListener(this);
        appointmentBookText.setOnClickListener(this);

        //预约成功界面
        bookSuccessCancelText.setOnClickListener(this);
        bookSuccessBellLayout.setOnClickListener(this);
        bookSuccessLightLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
        bookSuccessBellLayout.setOnClickListener(this);
        bookSuccessLightLayout.setOnClickListener(this);
        bookSuccessCancelText.setOnClickListener(this);

        cancelGotoStationLayout.setOnClickListener(this);//取消出发
        lightLayout.setOnClickListener(this);
        bellLayout.setOnClickListener(this);
        batteryLayout.setOnClickListener(this);

        bellIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_LOCK);
                ReturnCarOperate returnCarOperate = new ReturnCarOperate(getActivity(), bicycleNo, returnState);
                returnCarOperate.setReturnCarResultCallBack(UseCarFragment.this);
                returnCarOperate.initReturnCarOperate();
                return true;
            }
        });

    }

    private void showPayDetailDialog() {
        usingCarDialog = new UsingCarDialog.Builder(getActivity()).setTitle(Constant.USING_DL_TITLE_PAY_DETAILS)
                .setContentView3(runInfo)
                .setPositiveButton(null, null)
                .setNegativeButton(Constant.USING_DL_BTN_I_KNOW, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        usingCarDialog.dismiss();
                    }
                }).create();
        usingCarDialog.show();
    }

    /**
     * 从锚点位置开始步行路径搜索
     */
    private void searchRouteFromStart() {
        showAnchorMarker();
        Utils.LogUtils("mStartPoint: " + anchorLat + " , " + anchorLng);
        startPoint = new LatLonPoint(anchorLat, anchorLng);
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        searchRoute(3, 0);
    }
    /**
     * 开启路径搜索从用户起点到目的地
     */
    private void searchRouteToDestination() {
        if (destLat == lastDestLat || destLng == lastDestLng) {
            Utils.LogUtils("目的地 经纬度一样");
            return;
        }
        startPoint = new LatLonPoint(currentLat, currentLon);
        endPoint = new LatLonPoint(destLat, destLng);
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        searchRoute(3, 0);
        lastDestLat = destLat;
        lastDestLng = destLng;

    }

    /**
     * 从UserLocationService拿到user坐标
     *
     * @param lat, lon 坐标
     */
    @Override
    public void onUserLocationChanged(double lat, double lon, AMapLocation mAMapLocation, boolean isEnabled) {
        isEnabled2 = isEnabled;
        if (isEnabled2){
            currentLat = lat;
            currentLon = lon;
            Utils.LogUtils("从UserLocationService拿到user坐标");
        }

    }



    public void searchRoute(int mode, int strategy) {
        try {
            if (startPoint == null) {
                Utils.ToastUtils(context, "定位中，稍后再试...");
                return;
            }
            if (endPoint == null) {
                Utils.ToastUtils(context, "终点未设置");
            }
            final RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startPoint, endPoint);
            if (mode == 3) {
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(ft, strategy);
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            } else if (mode == 4) {
                RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(ft, strategy);
                nearRouteSearch.calculateRideRoute(query);// 路径规划骑行模式查询
            }
        } catch (Exception e) {
            Utils.LogUtils("searchRouteResult Exception: " + e.toString());
        }
    }

    public void handleBookResult(String status) {
        switch (status) {
            case "-100"://已登录
                Utils.setAccoountStatus("4");//4未登录 1已登录 2未充值 3，实名认证未审核
                Utils.ToastUtils(getActivity(), Constant.NOTICE_ACCOUNT_HASLOGINED);
                Utils.initAccountNoLoginStatus(getActivity());
                break;
            case "2"://未充值

                Utils.setAccoountStatus("2");
                openRegister(Constant.ACCOUNT_NOMONEY);
                break;
            case "3"://已认证但需审核

                Utils.setAccoountStatus("3");
                openRegister(Constant.ACCOUNT_NOAUTH);
                break;
            case "4"://未登录

                Utils.setAccoountStatus("4");
                openRegister(Constant.ACCOUNT_NOLOGIN);
                break;
            case "-1":

                break;
            case "1":
                break;
            case "0"://预约成功
                bookSuccessAddressText.setText(address);
                bookAddressText.setText(bicycleAddress);
                bookDistanceText.setText(distanceKm + "公里");
                loadingLayout.setVisibility(View.INVISIBLE);
                //在锚点控件下方显示
                bikeInfoPopWindow.showAsDropDown(anchorView);

                //此时为可预约状态
                bookingEnabled = true;
                prefs.edit().putString("BICYCLE_NO_BOOK", bluetoothName).commit();

                Utils.putPopWindowAccountStatusInSherf( 1);
                PopWindowUtils.addPopWindow(1, bikeInfoPopWindow);
                Utils.setUserStatus("USER_STATUS_BOOKING");
                //倒计时
                bookCountdown = bookState;
                bookMessage = messageHandler.obtainMessage(1);
                bookMessage.arg1 = 10 * 60;
                messageHandler.sendMessage(bookMessage);
                SherfUtils.saveObject(Constant.KEY_BOOK_BICY_BEAN, selectedBicycle, prefs);
                break;
        }
    }

    /**
     * post请求
     */
    public void requestApi(String APP_KEY, int request_flag) {
        RequestParams xParams = null;
        switch (request_flag) {
            case 11://预约

                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BOOK);
                Utils.setUrlParams(xParams, "SessionKey", Utils.getSessionKeyFromSherf(), "Accesskey", APP_KEY, "BicycleNo", bicycleNo,
                        "latitude",""+currentLat, "longitude",""+currentLon
                 );
                NetUtils.postRequest(messageHandler,xParams,9);
                break;
            case 12://取车
                Utils.LogUtils("bicycleNo_ScanGet: " + bicycleNo);
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_TAKE);
                Utils.setUrlParams(xParams, Constant.TAKE_SESSIONKEY, Utils.getSessionKeyFromSherf(), Constant.TAKE_ACCESSKEY, APP_KEY,
                        Constant.TAKE_BICYCLENO, bicycleNo,Constant.TAKE_LAT, currentLat+"", Constant.TAKE_LON, currentLon+""
                );
                NetUtils.postRequest(messageHandler,xParams,10);


                break;
            case 1:
                double totalMoney = returnBicyBean.getData().getTotalMoney();
                //Cost UseGuid ChargeDate
                String useDate = returnBicyBean.getData().getUseDate();//取出骑行日期用于充值
                String[] useDates = useDate.split("T");
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_CHARGE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(), "Cost", totalMoney + "", "UseGuid", returnBicyBean.getData().getUseGuid(), "ChargeDate", useDates[0]);
                NetUtils.postRequest(messageHandler,xParams,25);
                break;

            case 22://还车接口
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BACK);
                Utils.setUrlParams(xParams, Constant.BACK_ACCESSKEY, APP_KEY, Constant.BACK_SESSIONKEY, Utils.getSessionKeyFromSherf(),
                        Constant.BACK_BICYCLENO, bicycleNo, Constant.BACK_ISBACK, returnState,
                        "latitude",""+currentLat, "longitude",""+currentLon
                );
                NetUtils.postRequest(messageHandler,xParams,15);

                break;
            case 19://请求站点信息
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_STATION_INFO);
                Utils.setUrlParams(xParams, Constant.STATION_INFO_SESSIONKEY, Utils.getSessionKeyFromSherf(),
                        Constant.STATION_INFO_ACCESSKEY, APP_KEY,
                        Constant.STATION_INFO_STATIONNO, stationNo,
                        Constant.STATION_INFO_LAT,""+currentLat, Constant.STATION_INFO_LON,""+currentLon
                );

                NetUtils.postRequest(messageHandler,xParams, 16);

                break;
            case 21://取消前往站点
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_CALCELGOTOCHARG);
                Utils.setUrlParams(xParams, Constant.STATION_INFO_SESSIONKEY, Utils.getSessionKeyFromSherf(),
                        Constant.STATION_INFO_ACCESSKEY, APP_KEY, Constant.CANCEL_GOTO_STATION_STATIONID, stationNo

                );

                NetUtils.postRequest(messageHandler,xParams, 17);

                break;
            case 17://取消预约接口
                xParams= new RequestParams( "http://203.0.113.1" + URLUtils.URL_CANCELBOOK);
                Utils.setUrlParams(xParams, "SessionKey", Utils.getSessionKeyFromSherf(),
                        "Accesskey", APP_KEY, "BicycleNo", bluetoothName);
                NetUtils.postRequest(messageHandler,xParams,11);
                break;
            case 26:
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_GETRUNINFO);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(), "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                        "Latitude",""+currentLat, "Longitude",""+currentLon);
                NetUtils.postRequest(messageHandler,xParams,21);
                break;
            case 29:

                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BICYCLEOPEN);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(),
                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                        Constant.TAKE_LAT, currentLat + "", Constant.TAKE_LON, currentLon + ""
                );

                NetUtils.postRequest(messageHandler,xParams,31);
                break;
            case 30:
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_CALLBICYCLE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "BicycleNo", bluetoothName
                );

                NetUtils.postRequest(messageHandler,xParams,32);
                break;
            case 31://开关车灯
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BICYCLEBRIGHT);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "BicycleNo", bluetoothName
                );
                NetUtils.postRequest(messageHandler,xParams,33);
                break;
            case 32:
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_INITIALSATE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf()
                );

                NetUtils.postRequest(messageHandler,xParams,34);
                break;
            case 33:
                xParams= new RequestParams( "http://203.0.113.1" + URLUtils.URL_GETBTIDBYBICYCLENO);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(),
                        "BicycleNo", bicycleNo);


                NetUtils.postRequest( messageHandler,xParams,35);
                break;
            case 34:

                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BLUETOOTH_OPEN);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(), "BicycleNo", bicycleNo
                        , "Latitude", currentLat + "", "Longitude", currentLon + "", Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE
                        , "LatitudeDegree", null, "LatitudeMinute", null, "LongitudeDegree", null, "LongitudeMinute", null, "Battery", null,
                        "TotalMileage", null
                );

                NetUtils.postRequest(messageHandler,xParams,37);
                break;
            case 35:
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_BLUETOOTH_OPEN);
                if (bikeState != null) {
                    W207State w207State = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(),
                            "BicycleNo", bicycleNo
                            , "Latitude", currentLat + "", "Longitude", currentLon + "", Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                            , "LatitudeDegree", w207State.getLatitudeDegree() + "", "LatitudeMinute", w207State.getLatitudeMinute() + ""
                            , "LongitudeDegree", w207State.getLongitudeDegree() + "", "LongitudeMinute", w207State.getLongitudeMinute() + ""
                            , "Battery", w207State.getBattery() + "", "TotalMileage", w207State.getTotalMileage() / 1000 + ""
                    );
                } else {
                    Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(),
                            "BicycleNo",  bicycleNo, Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                            "LatitudeDegree",  null, "LatitudeMinute", null, "LongitudeDegree", null,
                            "LongitudeMinute", null, "Battery", null, "TotalMileage",  null
                    );

                }

                NetUtils.postRequest(messageHandler,xParams,38);
                break;
            case 38:
                xParams=new RequestParams( "http://203.0.113.1" + URLUtils.URL_GETPREPAYMENT);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionKeyFromSherf(),
                        "BicycleNo", bicycleNo, "Latitude",  currentLat+"", "Longitude",  currentLon+"",
                        "DestinationLatitude",  destLat+"", "DestinationLongitude",  destLng+"",
                        "Distance", distance/1000.0f+""
                );

                NetUtils.postRequest(messageHandler,xParams,48);
                break;

        }



    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        this.locationListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(MyApp.appContext);
            locationOption = new AMapLocationClientOption();
            // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            //持续定位，每隔2秒定位一次
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000L);
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }

    }

}
