package com.zenrilix.yw.minihorsetravelapp.fragment;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.RouteSearch;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeNotEnoughActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BleOpenBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BookBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.CancelGotoStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicyIdNoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetPrepareDataBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.StationInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleManager;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 使用车辆页面Fragment
 */
@TargetApi(Build.VERSION_CODES.M)
public class UseCarFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, ActionCallback, ReturnCarOperate.ReturnCarResultCallBack, NetChangedReciver.MyNetListner {

    public static AMap sharedMap;

    private View rootView;

    private AMap aMap;

    private LinearLayout bottomPanel;

    private LinearLayout helpLayout;

    private View divider3;

    private LinearLayout bottomLayout;

    private LinearLayout loadingLayout;

    private ImageView anchorImage;

    private View anchorView;

    private LinearLayout layoutMyPoint2;

    private PopupWindow lockedPopup;

    private PopupWindow bikeInfoPopWindow;

    private PopupWindow popWindowMain;

    private TextView bookSuccessMinuteText;

    private TextView bookSuccessSecondsText;

    private SharedPreferences prefs;

    private PopupWindow appointmentPopup;

    private Context context;

    private Message bookMessage;

    private Message runInfoMessage;

    private BikeState bikeState;

    private Message pendingMessage;

    private List<String> bleDeviceList;

    private XEBean pendingUnlockBean;

    //当前经纬度
    private double currentLon,currentLat;
    private volatile int myPointPosition;

    public static volatile String bicycleId = null;
    public static volatile String bicycleNo = null;
    public static volatile String bluetoothName = null;
    public static volatile String bluetoothNo = null;
    public static volatile String genKey = null;
    public static volatile String addressCache = null;
    public static volatile boolean bleScanEnabled = false;
    public static volatile boolean isHasNoPaid = false;
    public static volatile boolean isPointMovedToTop = false;
    public static volatile boolean canReturnBike = true;
    public static volatile boolean isAutoRefresh = true;

    public static volatile ReturnBicyBean returnBicyBean;

    private volatile String currentBleName;
    private volatile List<GetStationBean.DataBean> stationList;

    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    private ArrayList<Marker> bikeMarkerList;
    private volatile GetRunInfoBean runInfo;

    GetBicycleBean.DataBean selectedBicycle;
    private volatile String noticeText = null;
    private volatile String onlyTag = Constant.DEAFAULT_MSG;
    private volatile boolean firstRunInfoPending = true;
    private volatile boolean bicycleMode = true;
    private volatile boolean bookingEnabled = true;
    private volatile List<GetBicycleBean.DataBean> bicycles = new ArrayList<>();
    private volatile int anchorCount = 0;
    private volatile int maxCount = 5;
    private volatile int tickCount = 0;
    private volatile int bookState = 0;
    private volatile int popWindowStatus = 3;
    private int bookCountdown = Constant.BOOK_SUCCESS_TIME;
    private int runInfoArg = Constant.MESSAGE_RUNINFO_ARG1;
    private boolean firstSeek = true;
    private volatile float searchRadius = 1000;
    private volatile double lastLat, lastLon;
    private volatile boolean bellRinging = false;
    private boolean refreshRequested = false;


    /**
     * 解析json数据集合，数据初始化操作，更新视图等
     */
    Handler messageHandler = new Handler() {
        private GetBicyIdNoBean bicycleIdNo;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.arg1) {
                    case 1:
                        String X8Json = (String) msg.obj;
                        if (X8Json != null) {
                            XEBean X8Bean = JSON.parseObject(X8Json, XEBean.class);
                            if (X8Bean.getReturnMsg() != null) {
                                if (Constant.RETURN_CODE_ZERO.equals(X8Bean.getReturnCode())) {
                                    requestApi(X8Bean.getReturnMsg(), msg.arg2);
                                } else {
                                    Utils.hideProgressDialog(getActivity());
                                    Utils.ToastUtils(getActivity(), X8Bean.getReturnMsg());
                                }
                            }
                        } else {
                            Utils.hideProgressDialog(getActivity());
                            Utils.LogUtils("X8 json is null");
                        }
                        break;
                    case 7:
                        String getBicycleJson = (String) msg.obj;
                        if (getBicycleJson != null) {
                            String getBicycleOnlyTag = msg.getData().getString(Constant.TAG_GETBICY_SINGLE);
                            GetBicycleBean getBicycleBean = JSON.parseObject(getBicycleJson, GetBicycleBean.class);
                            Utils.LogUtils(getBicycleOnlyTag + " getBicycleBean.getReturnCode() " + getBicycleBean.getReturnCode());
                            if (Constant.RETURN_CODE_ZERO.equals(getBicycleBean.getReturnCode())  && onlyTag.equals(getBicycleOnlyTag)) {
                                bicycles = getBicycleBean.getData();
                                if ("USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs))) {
                                    bicycles.add((GetBicycleBean.DataBean) SherfUtils.readObject(Constant.KEY_BOOK_BICY_BEAN, prefs));
                                }
                                showNearBikeMarkers(bicycles);
                            } else if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(getBicycleBean.getReturnCode())) {
                                if (!"USER_STATUS_USING".equals(Utils.getUserStatus(prefs))) {
                                    Utils.ToastUtils(MyApp.appContext, Constant.NOTICE_NO_BIOY);
                                }
                            } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(getBicycleBean.getReturnCode())) {
                                Utils.setAccoountStatus("4");
                                Utils.initAccountNoLoginStatus(getActivity());
                            } else {
                                Utils.LogUtils(getBicycleOnlyTag + " 获取附近车辆时出现异常");
                            }
                        }
                        break;

                    case 8:
                        String getBicycleInfo = (String) msg.obj;
                        if (getBicycleInfo != null) {
                            BicycleInfoBean bicycleBean = JSON.parseObject(getBicycleInfo, BicycleInfoBean.class);
                            if (Constant.RETURN_CODE_ZERO.equals(bicycleBean.getReturnCode())) {
                                showBicycleInfo(bicycleBean);
                            }else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(bicycleBean.getReturnCode())) {
                                Utils.setAccoountStatus("4");
                                Utils.initAccountNoLoginStatus(getActivity());
                            }
                        }
                        break;
                    case 9:
                        String bookJson = (String) msg.obj;
                        if (bookJson != null) {
                            BookBicycleBean bookBicycleBean = JSON.parseObject(bookJson, BookBicycleBean.class);
                            if (Constant.RETURN_CODE_ZERO.equals(bookBicycleBean.getReturnCode())) {
                                MobclickAgent.onEvent(MyApp.appContext, "appointBikeSuccess");
                                bookState = bookBicycleBean.getData().getReservationTime() * 60;
                                handleBookResult(bookBicycleBean.getReturnCode());
                            } else {
                                MobclickAgent.onEvent(MyApp.appContext, "appointBikeFailed");
                                Utils.ToastUtils(getActivity(), bookBicycleBean.getReturnMsg());
                            }
                        }
                        break;
                    case 11:
                        String cancleBl = (String) msg.obj;
                        XEBean cancleBean = JSON.parseObject(cancleBl, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(cancleBean.getReturnCode())) {
                            clearAnchorMarker();
                            Utils.putPopWindowAccountStatusInSherf(-1);
                            Utils.setUserStatus("DEAFAULT");
                            PopWindowUtils.hideAllPopWindow();
                            bookingEnabled = false;
                            if (loadingLayout.getVisibility() == View.INVISIBLE) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                            Utils.ToastUtils(context, Constant.NOTICE_CANCLE_BOOK_SUC);
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(cancleBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), cancleBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        } else {
                            Utils.ToastUtils(context, Constant.NOTICE_CANCLE_BOOK_FAIL);
                        }
                        break;
                    case 12:
                        String s2 = (String) msg.obj;
                        GetStationBean getStationBean = JSON.parseObject(s2, GetStationBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(getStationBean.getReturnCode())) {
                            stationList = getStationBean.getData();
                            showStationMarkers(getStationBean.getData());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(getStationBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), getStationBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        }
                        break;
                    case 16:
                        String s3 = (String) msg.obj;
                        StationInfoBean stationInfoBean = JSON.parseObject(s3, StationInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(stationInfoBean.getReturnCode())) {
                            showStationInfo(stationInfoBean.getData());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(stationInfoBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), stationInfoBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        } else {
                            Utils.ToastUtils(context, "获取充电桩信息失败，请重试！");
                        }
                        break;
                    case 17:
                        String s4 = (String) msg.obj;
                        CancelGotoStationBean cancleGotoStationBean = JSON.parseObject(s4, CancelGotoStationBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(cancleGotoStationBean.getReturnCode())) {
                            Utils.setUserStatus("DEAFAULT");
                            Utils.ToastUtils(context, "取消成功");
                            PopWindowUtils.hideAllPopWindow();
                            Utils.putPopWindowAccountStatusInSherf(3);
                            PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
                            prefs.edit().putString("station_no",Constant.DEAFAULT_MSG).commit();
                            clearAnchorMarker();
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(cancleGotoStationBean.getReturnCode())){
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), cancleGotoStationBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        }
                        else {
                            Utils.ToastUtils(context, "取消失败！");
                        }

                        break;


                    case 35:
                        String s5 = (String) msg.obj;
                        bicycleIdNo = JSON.parseObject(s5, GetBicyIdNoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bicycleIdNo.getReturnCode())) {
                            noticeText = bicycleIdNo.getBluetoothNo();
                            if (bleDeviceList != null && bleDeviceList.size() > 0) {
                                // 先在已搜索到的蓝牙列表中查找该车辆，再决定走蓝牙开锁还是网络开锁
                                boolean found = false;
                                for (int i = 0; i < bleDeviceList.size(); i++) {
                                    if (bleDeviceList.get(i).trim().equals(noticeText)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (found) {
                                    Utils.LogUtils("已搜索到蓝牙列表中找到该车辆");
                                    Utils.showProgressDialog(getActivity(), Constant.PROGRESSDIALOG_OPENING);
                                    NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR),
                                            1, 34);
                                } else {
                                    Utils.LogUtils("已搜索到蓝牙列表中没有找到该车辆" + noticeText + "#");
                                    NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 12);
                                    Utils.showProgressDialog(getActivity(), Constant.PROGRESSDIALOG_OPENING);
                                }
                            } else {
                                NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 12);
                                Utils.showProgressDialog(getActivity(), Constant.PROGRESSDIALOG_OPENING);
                            }
                        } else {
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 12);
                            Utils.showProgressDialog(getActivity(), Constant.PROGRESSDIALOG_OPENING);
                        }
                        break;


                    case 37:
                        String sBle = (String) msg.obj;
                        BleOpenBean bleOpenBean = JSON.parseObject(sBle, BleOpenBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())) {

                        }
                        break;


                    case 43:
                        String sUnLock = (String) msg.obj;
                        XEBean bleUnLockBean = JSON.parseObject(sUnLock, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bleUnLockBean.getReturnCode())) {
                            BleUnLockUtils bleUnLockUtils = new BleUnLockUtils();
                            bleUnLockUtils.operate(3,messageHandler);
                        } else {
                            Utils.ToastUtils(getActivity(), bleUnLockBean.getReturnMsg());
                        }
                        break;

                    case 44:
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        String sXE = (String) msg.obj;
                        XEBean xeBean = JSON.parseObject(sXE, XEBean.class);
                        if(!Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())){
                            Utils.ToastUtils(getActivity(), xeBean.getReturnMsg());
                        }
                        break;

                    case 41:
                        String sBLock = (String) msg.obj;
                        XEBean xeBLock = JSON.parseObject(sBLock, XEBean.class);
                        if(Constant.RETURN_CODE_ZERO.equals(xeBLock.getReturnCode())){
                            BleLockUtils bleLockUtils = new BleLockUtils();
                            bleLockUtils.operate(4,messageHandler);
                        } else {
                            Utils.ToastUtils(getActivity(), xeBLock.getReturnMsg());
                        }
                        break;

                    case 42:
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        String sLockResult = (String) msg.obj;
                        XEBean lockResultBean = JSON.parseObject(sLockResult, XEBean.class);
                        if(!Constant.RETURN_CODE_ZERO.equals(lockResultBean.getReturnCode())){
                            Utils.ToastUtils(getActivity(), lockResultBean.getReturnMsg());
                        }
                        break;

                    case 45:
                        String sXE1 = (String) msg.obj;
                        XEBean xeBean1 = JSON.parseObject(sXE1, XEBean.class);
                        if(Constant.RETURN_CODE_ZERO.equals(xeBean1.getReturnCode())){

                            Utils.hideUnLockProgressDialog();
                            Utils.hideProgressDialog(getActivity());

                            MobclickAgent.onEvent(context, "lockSuccess2G");
                        } else {
                            MobclickAgent.onEvent(context, "lockFailed2G");
                        }
                        break;

                    case 46:
                        String sUpload = (String) msg.obj;
                        GetRunInfoBean uploadBean = JSON.parseObject(sUpload, GetRunInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(uploadBean.getReturnCode())) {
                            Utils.LogUtils("每20s蓝牙获取车辆信息上传 " + uploadBean.getReturnMsg());
                        } else {
                            Utils.ToastUtils(getActivity(), uploadBean.getReturnMsg());
                        }
                        break;


                    case 48:

                        String sPrepareData = (String) msg.obj;

                        GetPrepareDataBean getPrepareDataBean = JSON.parseObject(sPrepareData, GetPrepareDataBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(getPrepareDataBean.getReturnCode())) {
                            showPrepareData(getPrepareDataBean);
                        } else {
                            Utils.ToastUtils(getActivity(), getPrepareDataBean.getReturnMsg());
                        }
                        break;

                    case 21:
                        String stringJSON = (String) msg.obj;

                        runInfo = JSON.parseObject(stringJSON, GetRunInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(runInfo.getReturnCode())) {
                            {
                                showRunInfo(runInfo.getData());
                                SherfUtils.setStringData("SHERF_KEY_GEOFENCINGCOORDINATES", runInfo.getData().getGeofencingCoordinates());
                                if (firstRunInfoPending) {
                                    runInfoMessage = messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
                                    runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
                                    messageHandler.sendMessage(runInfoMessage);
                                    firstRunInfoPending = false;
                                }
                            }
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(runInfo.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), runInfo.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        } else {
                            if (firstRunInfoPending) {
                                runInfoMessage = messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
                                runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
                                messageHandler.sendMessage(runInfoMessage);
                                firstRunInfoPending = false;
                            }
                            Utils.LogUtils("获取骑行信息失败");
                            Utils.ToastUtils(context, "获取骑行信息失败!");
                        }
                        break;

                    case 20:
                        if (firstSeek) {
                            runInfoArg--;
                            if (runInfoArg == 0) {
                                runInfoArg = Constant.MESSAGE_RUNINFO_ARG1;
                                onRunInfoTimer();
                                Utils.LogUtils("Start getRunInfo from 每分钟获取骑行信息 ");
                            }
                            runInfoMessage = messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
                            runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
                            messageHandler.sendMessageDelayed(runInfoMessage, 1000);
                        } else {
                            Utils.LogUtils("getRunInfoTime: stop!!!");
                        }
                        break;

                    case 25:
                        String sCharge = (String) msg.obj;

                        XEBean xeBean2 = JSON.parseObject(sCharge, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean2.getReturnCode())) {
                            Intent intent = new Intent(getActivity(), ChargeActivity.class);
                            intent.putExtra(Constant.INTENT_KEY_CHARGE, returnBicyBean);
                            startActivity(intent);
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(xeBean2.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), xeBean2.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        }
                        break;

                    case 31:

                        String strBle42 = (String) msg.obj;
                        XEBean xeBean42 = JSON.parseObject(strBle42, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean42.getReturnCode())) {
                            MobclickAgent.onEvent(context, "unlockSuccess2G");
                        } else {
                            MobclickAgent.onEvent(context, "unlockFailed2G");
                        }
                        break;

                    case 32:
                        String s1 = (String) msg.obj;
                        XEBean xeBean21 = JSON.parseObject(s1, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        bellRinging = false;
                        if (!Constant.RETURN_CODE_ZERO.equals(xeBean21.getReturnCode())) {
                            Log.e("ly", xeBean21.getReturnMsg());
                            Utils.ToastUtils(getActivity(), xeBean21.getReturnMsg());
                        }
                        break;

                    case 33:
                        String s24 = (String) msg.obj;
                        XEBean xeBean24 = JSON.parseObject(s24, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        bellRinging = false;
                        if (Constant.RETURN_CODE_ZERO.equals(xeBean24.getReturnCode())) {
                            Log.e("ly", xeBean24.getReturnMsg());
                        } else {
                            Log.e("ly", xeBean24.getReturnMsg());
                            Utils.ToastUtils(getActivity(), xeBean24.getReturnMsg());
                        }
                        break;

                    case 34:
                        returnBicyBean = JSON.parseObject((String) msg.obj, ReturnBicyBean.class);

                        if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(returnBicyBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                        } else {
                            if (!Constant.RETURN_CODE_ZERO.equals(returnBicyBean.getReturnCode())) {
                                if (Constant.RETURN_CODE_ONE.equals(returnBicyBean.getReturnCode())) {
                                    anchorImage.setVisibility(View.INVISIBLE);
                                    //如果为正常在用车状态
                                    Utils.setUserStatus("USER_STATUS_USING");
                                    popWindowStatus = 3;
                                    NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1, 26);
                                    Utils.LogUtils("Start getRunInfo from 初始化账号状态 正在用车");
                                    Utils.LogUtils("初始化账号状态 初始化initRunInfo");
                                    //将相关数据存进BicycleInfoService
                                    BicycleInfoService.getInstance().setBicycleNo(returnBicyBean.getData1().getBicycleNo());
                                    BicycleInfoService.getInstance().setMachineId(returnBicyBean.getData().getBluetoothNo());
                                    BicycleInfoService.getInstance().setBleKey(returnBicyBean.getData().getGenKey());

                                    bicycleNo = returnBicyBean.getData1().getBicycleNo();
                                    bluetoothNo = returnBicyBean.getData().getBluetoothNo();
                                    genKey = returnBicyBean.getData().getGenKey();

                                    prefs.edit().putString("bicucle_no", returnBicyBean.getData1().getBicycleNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_DEVICE_ID, returnBicyBean.getData().getBluetoothNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_GENKEY, returnBicyBean.getData().getGenKey()).commit();

                                    Utils.putPopWindowAccountStatusInSherf(3);
                                    PopWindowUtils.addPopWindow(101, popWindowMain);
                                    PopWindowUtils.addPopWindow(3, lockedPopup);
                                    MainPageActivity activity = (MainPageActivity) getActivity();
                                    if (MainPageActivity.selectedTab == 0) {
                                        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
                                    }
                                    bicycleMode = false;
                                    if (bicycleMode) {
                                        onlyTag = Utils.getOnlyTag();
                                        loadBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    } else {
                                        if (bikeMarkerList != null) {
                                            for (Marker marker : bikeMarkerList) {
                                                marker.remove();
                                            }
                                            bikeMarkerList = null;
                                            markerOptionsList.clear();
                                        }
                                        clearBikeMarkers(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    }
                                    helpLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(34);
                                    messageScroll.arg1 = 312;

                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_TWO.equals(returnBicyBean.getReturnCode())) {

                                    //如果电子围栏，使用车状态
                                    Utils.setUserStatus("USER_STATUS_USING");
                                    popWindowStatus = 3;
                                    NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1, 26);
                                    Utils.LogUtils("Start getRunInfo from 初始化账号状态 电子围栏外停车");
                                    if(!Utils.isStringNull(returnBicyBean.getData1().getBicycleNo())){
                                        bicycleNo = returnBicyBean.getData1().getBicycleNo();
                                    }
                                    bluetoothNo = returnBicyBean.getData().getBluetoothNo();
                                    genKey = returnBicyBean.getData().getGenKey();

                                    BicycleInfoService.getInstance().setBicycleNo(returnBicyBean.getData1().getBicycleNo());
                                    BicycleInfoService.getInstance().setMachineId(returnBicyBean.getData().getBluetoothNo());
                                    BicycleInfoService.getInstance().setBleKey(returnBicyBean.getData().getGenKey());

                                    prefs.edit().putString("bicucle_no", returnBicyBean.getData1().getBicycleNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_DEVICE_ID, returnBicyBean.getData().getBluetoothNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_GENKEY, returnBicyBean.getData().getGenKey()).commit();

                                    Utils.putPopWindowAccountStatusInSherf(3);
                                    PopWindowUtils.addPopWindow(101, popWindowMain);
                                    PopWindowUtils.addPopWindow(3, lockedPopup);
                                    MainPageActivity activity = (MainPageActivity) getActivity();
                                    if (MainPageActivity.selectedTab == 0) {
                                        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
                                    }

                                    //隐藏泡泡提示
                                    if (bikeInfoPopWindow.isShowing()) {
                                        bikeInfoPopWindow.dismiss();
                                    }

                                    Utils.drawDianZiWeiLan(aMap,
                                            returnBicyBean.getData().getGeofencingCoordinates(), currentLat, currentLon);

                                    bicycleMode = false;

                                    if (bicycleMode) {
                                        onlyTag = Utils.getOnlyTag();
                                        loadBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    }
                                    helpLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(34);
                                    messageScroll.arg1 = 312;
                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_FOUR.equals(returnBicyBean.getReturnCode())) {

                                    Utils.setUserStatus("USER_STATUS_USING");
                                    popWindowStatus = 3;
                                    NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1, 26);
                                    Utils.LogUtils("Start getRunInfo from 初始化账号状态 电子围栏外停车");

                                    //隐藏泡泡提示
                                    if (bikeInfoPopWindow.isShowing()) {
                                        bikeInfoPopWindow.dismiss();
                                    }
                                    bicycleNo = returnBicyBean.getData1().getBicycleNo();
                                    bluetoothNo = returnBicyBean.getData().getBluetoothNo();
                                    genKey = returnBicyBean.getData().getGenKey();

                                    BicycleInfoService.getInstance().setBicycleNo(returnBicyBean.getData1().getBicycleNo());
                                    BicycleInfoService.getInstance().setMachineId(returnBicyBean.getData().getBluetoothNo());
                                    BicycleInfoService.getInstance().setBleKey(returnBicyBean.getData().getGenKey());

                                    prefs.edit().putString("bicucle_no", returnBicyBean.getData1().getBicycleNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_DEVICE_ID, returnBicyBean.getData().getBluetoothNo()).commit();
                                    prefs.edit().putString(Constant.KEY_BLE_GENKEY, returnBicyBean.getData().getGenKey()).commit();

                                    Utils.putPopWindowAccountStatusInSherf(3);
                                    PopWindowUtils.addPopWindow(101, popWindowMain);
                                    PopWindowUtils.addPopWindow(3, lockedPopup);
                                    MainPageActivity activity = (MainPageActivity) getActivity();
                                    if (MainPageActivity.selectedTab == 0) {
                                        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
                                    }

                                    Utils.drawDianZiWeiLan(aMap,
                                            returnBicyBean.getData().getGeofencingCoordinates(), currentLat, currentLon);
                                    Utils.drawNoParkArea(aMap, returnBicyBean.getData().getF_GeofencingCoordinates());

                                    bicycleMode = false;
                                    if (bicycleMode) {
                                        onlyTag = Utils.getOnlyTag();
                                        loadBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    } else {
                                        if (bikeMarkerList != null) {
                                            for (Marker marker : bikeMarkerList) {
                                                marker.remove();
                                            }
                                            bikeMarkerList = null;
                                            markerOptionsList.clear();
                                        }
                                    }

                                    helpLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(10);
                                    messageScroll.arg1 = 312;
                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_THREE.equals(returnBicyBean.getReturnCode())) {
                                    isHasNoPaid = true;
                                    Utils.showDialog(getActivity(), Constant.NOTICE_HAS_UNPAIED, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            String stringData = Utils.getAccoountStatus(prefs);
                                            Utils.LogUtils(" accoountStatus: " + stringData + "isHasNoPaid " + isHasNoPaid);
                                            if (!"1".equals(stringData)) {
                                                handleBookResult(stringData);
                                            } else {
                                                if (isHasNoPaid) {
                                                    Intent intent = new Intent(getActivity(), ChargeNotEnoughActivity.class);
                                                    intent.putExtra(Constant.INTENT_KEY_CHARGE, returnBicyBean);
                                                    intent.putExtra(Constant.INTENT_KEY_ISBALANCEENOUGH, Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(returnBicyBean.getReturnCode())) {
                                    Utils.setAccoountStatus("4");
                                    Utils.initAccountNoLoginStatus(getActivity());
                                }
                            }
                        }
                        showTopNotice();
                        startBikeRefresh();
                        break;


                    case 312:
                        if (lockedPopup.isShowing()) {
                            Utils.LogUtils("moveMyPointToTop");
                            if (lockedPopup.isShowing()) {
                                Utils.moveMyPointToTop(divider3, layoutMyPoint2);
                            } else {
                                Utils.moveMyPointToTop(bottomLayout, layoutMyPoint2);
                            }
                            isPointMovedToTop=true;
                        } else {
                            Utils.LogUtils("usingPW is not show ");
                        }
                        break;
                    case 313:
                        int op = msg.arg2;
                        W207State resolved = null;
                        if (msg.obj != null) {
                            bikeState = (BikeState) msg.obj;
                            Utils.LogUtils("bikeState: " + (bikeState == null));
                            resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                        }
                        //上锁
                        if (op == 4) {
                            int what = msg.what;
                            if(what==-1||what==1){
                                Utils.hideProgressDialog();
                                Utils.ToastUtils(getActivity(),"上锁失败");
                                return;
                            }
                            RequestParams okHttpParams = new RequestParams("http://203.0.113.10" + URLUtils.URL_BLUETOOTHLOCK);
                            if(resolved!=null) {
                                Utils.hideUnLockProgressDialog();
                                Utils.LogUtils("resolved: " + resolved.toString());
                                String s = "";
                                int[] errorCodes = resolved.getErrorCode();
                                for (int i = 0; i < errorCodes.length; i++) {
                                    s += errorCodes[i];
                                }
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionKeyFromSherf(),
                                        "BicycleNo", bicycleNo,
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", currentLat+"", "Lon", currentLon+"",
                                        "LatitudeDegree", resolved.getLatitudeDegree() + "",
                                        "LatitudeMinute", resolved.getLatitudeMinute() + "",
                                        "LongitudeDegree", resolved.getLongitudeDegree() + "",
                                        "LongitudeMinute", resolved.getLongitudeMinute() + "",
                                        "Battery", resolved.getBattery() + "",
                                        "TotalMileage", resolved.getTotalMileage() / 1000d + "",
                                        "Satellite", resolved.getSatellite() + "",
                                        "ChargeCount", resolved.getChargeCount() + "",
                                        "charging", resolved.isCharging() + "",
                                        "ErrorCode", s,
                                        "CtrlState", resolved.getCtrlState() + "",
                                        "Kickstand", resolved.isSustained() + "",
                                        "BatteryState", "0"
                                        );
                            }else {
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionKeyFromSherf(),
                                        "BicycleNo", bicycleNo,
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "Lat", currentLat+"", "Lon", currentLon+"",
                                        "LatitudeDegree", null,
                                        "LatitudeMinute", null,
                                        "LongitudeDegree", null,
                                        "LongitudeMinute", null,
                                        "Battery", null,
                                        "TotalMileage",  null,
                                        "Satellite", null,
                                        "ChargeCount", null,
                                        "charging", null,
                                        "ErrorCode", null,
                                        "CtrlState", null,
                                        "Kickstand", null,
                                        "BatteryState", "0"
                                );
                            }
                            NetUtils.postRequest(messageHandler, okHttpParams, 42);
                        }
                        //开锁
                        else if (op == 3) {
                            int what = msg.what;
                            if(what==-1||what==1){
                                Utils.hideProgressDialog();
                                Utils.ToastUtils(getActivity(),"开锁失败");
                                return;
                            }
                            RequestParams okHttpParams = new RequestParams("http://203.0.113.10" + URLUtils.URL_BLUETOOTHOPEN);
                            Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                    "SessionKey", Utils.getSessionKeyFromSherf(),
                                    "BicycleNo", bicycleNo,
                                    "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                    "Lat", currentLat+"", "Lon", currentLon+"",
                                    "LatitudeDegree", resolved.getLatitudeDegree() + "",
                                    "LatitudeMinute", resolved.getLatitudeMinute() + "",
                                    "LongitudeDegree", resolved.getLongitudeDegree() + "",
                                    "LongitudeMinute", resolved.getLongitudeMinute() + "",
                                    "Battery", resolved.getBattery() + "",
                                    "TotalMileage", resolved.getTotalMileage()/1000 + ""
                            );
                            NetUtils.postRequest(messageHandler, okHttpParams, 44);
                        }
                        //获取骑行信息
                        else if (op == 2) {
                            if (resolved == null) {
                                Utils.LogUtils("获取车辆信息失败，不进行数据上传");
                                return;
                            } else {
                                Utils.LogUtils("resolved: " + resolved.toString());
                                if (resolved.getLatitudeDegree() == 0d || resolved.getLongitudeDegree() == 0d || resolved.getTotalMileage() <= 0 || resolved.getCtrlState() == 3) {
                                    Utils.LogUtils("获取车辆信息失败，不进行数据上传 " + resolved.toString());
                                    return;
                                }
                                String s = "";
                                int[] errorCodes = resolved.getErrorCode();
                                for (int i = 0; i < errorCodes.length; i++) {
                                    s += errorCodes[i];
                                }
                                String messageType;
                                int ctrlState = resolved.getCtrlState();
                                if(ctrlState==1){
                                    messageType="2";
                                }else if (ctrlState==2){
                                    messageType="1";
                                }else {
                                    return;
                                }
                                Utils.LogUtils("******************* ctrlState: " +ctrlState );
                                Utils.LogUtils("蓝牙获取数据 "+resolved.toString());
                                double totalMileage = resolved.getTotalMileage()/1000d;
                                RequestParams okHttpParams = new RequestParams("http://203.0.113.10" + URLUtils.URL_BLUETOOTHRUNINFO);
                                SherfUtils.setUsingCarStartTotalKM(resolved.getTotalMileage());
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionKeyFromSherf(),
                                        "BicycleNo", bicycleNo,
                                        "latitude", currentLat+"", "longitude", currentLon+"",
                                        Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                                        "ErrorCode", s,
                                        "LatitudeDegree", resolved.getLatitudeDegree() + "",
                                        "LatitudeMinute", resolved.getLatitudeMinute() + "",
                                        "LongitudeDegree", resolved.getLongitudeDegree() + "",
                                        "LongitudeMinute", resolved.getLongitudeMinute() + "",
                                        "ChargeCount", resolved.getChargeCount() + "",
                                        "charging", resolved.isCharging() + "",
                                        "Battery", resolved.getBattery() + "",
                                        "gpstype", resolved.getGpsState() + "",
                                        "TotalMileage", totalMileage + "",
                                        "CtrlState", resolved.getCtrlState() + "",
                                        "MessageType", messageType
                                        );
                                NetUtils.postRequest(messageHandler, okHttpParams, 46);
                            }
                        }
                        break;

                    case 314:
                        RequestParams okHttpParams = new RequestParams("http://203.0.113.10" + URLUtils.URL_BICYCLELOCK);
                        Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                "SessionKey", Utils.getSessionKeyFromSherf(),
                                "BicycleNo", bicycleNo,
                                "Lat", currentLat+"", "Lon", currentLon+""
                        );
                        NetUtils.postRequest(messageHandler, okHttpParams, 45);
                        break;

                    case 306:
                        maxCount--;
                        if (maxCount == 0) {
                            bleDeviceList = BleManager.getInstance(getActivity()).getDviceIdList();
                            Utils.LogUtils("已停止搜索 " + bleDeviceList.size());
                            if (bicycles != null && bicycles.size() == 1 &&
                                    !Utils.isStringNull(bicycles.get(0).getControllerBluetoothNo())) {
                                String mac = bicycles.get(0).getControllerBluetoothNo();
                                if (bleDeviceList.size() > 0) {
                                    for (int i = 0; i < bleDeviceList.size(); i++) {
                                        currentBleName = bleDeviceList.get(i);
                                        Utils.LogUtils("BLEName " + i + "-> " + currentBleName);
                                        if (currentBleName.equals(mac)) {
                                            bicycleNo = bicycles.get(0).getBicycleno();
                                            noticeText = currentBleName;
                                            showNearBikeMarkers(bicycles);
                                            break;
                                        }
                                        Utils.LogUtils("isFind " + false);
                                    }
                                    Utils.LogUtils("#" + currentBleName + "#   " + mac);
                                }
                            }
                        } else {
                            Message msg2 = messageHandler.obtainMessage();
                            msg2.arg1 = 306;
                            messageHandler.sendMessageDelayed(msg2, 1000);

                        }
                        break;

                    case 305:
                        anchorCount++;
                        Utils.LogUtils("showAnchorCount : " + anchorCount);
                        if (anchorCount == 5) {
                            if (loadingLayout.getVisibility() == View.GONE) {
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                            anchorCount = 0;
                        } else {
                            if (loadingLayout.getVisibility() == View.GONE) {
                                pendingMessage = messageHandler.obtainMessage();
                                pendingMessage.arg1 = 305;
                                messageHandler.sendMessageDelayed(pendingMessage, 1000);
                            } else {
                                Utils.LogUtils("showAnchorCount : " + anchorCount + " stop");
                            }
                        }
                        break;

                    case 302:
                        showTopNotice();
                        break;

                    case 303:
                        firstSeek = false;
                        break;

                    case 304:
                        refreshRequested = true;
                        refreshMapData();
                        break;

                    case 101:
                        NetUtils.postX8(
                                messageHandler, Constant.ACCESSKEY_CHARGE, 1, 1);
                        break;

                    case 300:
                        Utils.LogUtils("tv_running_notice");
                        switch (msg.arg2) {
                            case 0:
                                bicycleMode = true;
                                firstSeek = false;
                                onRideFinished();
                                break;
                            case 1:
                                bicycleMode = true;
                                firstSeek = false;
                                onRideFinished();
                                break;
                            default:
                                break;
                        }
                        break;

                    case 301:
                        bicycleNo = (String) msg.obj;
                        Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_UNLOCK);
                        if (tickCount == 0) {
                            Utils.LogUtils("网络请求开锁");
                            pendingUnlockBean = null;
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 12);
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR), 1, 34);
                            Message unlockMessage = messageHandler.obtainMessage();
                            unlockMessage.what = 315;
                            messageHandler.sendMessage(unlockMessage);
                        } else if (tickCount == 1) {
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR), 1, 34);
                        } else if (tickCount == 2) {
                            Utils.LogUtils("已搜索到蓝牙列表<=0，网络请求开锁");
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 33);
                        }
                        break;

                    case 310:
                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            Message message1 = messageHandler.obtainMessage(11);
                            message1.arg1 = 310;
                            messageHandler.sendMessageDelayed(message1, 500);
                        }
                        break;
                    case 308:
                        int type = msg.arg2;
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        bellRinging = false;
                        break;

                    case 311:
                        Utils.ToastUtils(getActivity(), "操作失败请重试！");
                        break;

                    case 309:
                        canReturnBike = true;
                        Utils.hideDianZiWeiLan();
                        anchorImage.setVisibility(View.VISIBLE);
                        clearMarkers();
                        Utils.LogUtils("脚撑放下来，还车！！！");

                        Utils.setUserStatus("DEAFAULT");
                        PopWindowUtils.hideAllPopWindow();
                        Utils.putPopWindowAccountStatusInSherf(-1);
                        firstSeek = false;
                        bicycleMode = true;
                        onlyTag = Utils.getOnlyTag();
                        loadBicycles(lastLat, lastLon, "" + searchRadius, onlyTag);
                        helpLayout.setVisibility(View.VISIBLE);
                        bottomPanel.setVisibility(View.VISIBLE);
                        //还车后把“我的位置”移动回原位
                        Utils.moveMyPointToOrigin(layoutMyPoint2,layoutMyPoint2, myPointPosition);
                        break;

                    case 600:
                        if (appointmentPopup.isShowing()) {
                            appointmentPopup.dismiss();
                        }
                        bookCountdown--;
                        if (bookCountdown >= 0) {
                            int minutes = bookCountdown / 60;
                            int seconds = bookCountdown % 60;
                            bookSuccessMinuteText.setText("" + minutes);
                            if (seconds >= 10) {
                                bookSuccessSecondsText.setText("" + seconds);
                            } else {
                                bookSuccessSecondsText.setText("0" + seconds);
                            }
                            PopWindowUtils.addPopWindow(1, bikeInfoPopWindow);
                            bookMessage = messageHandler.obtainMessage(1);
                            bookMessage.arg1 = Constant.BOOK_SUCCESS_TIME;
                            if (bookingEnabled) {
                                messageHandler.sendMessageDelayed(bookMessage, 1000);
                            }
                        } else {
                            if (bikeInfoPopWindow.isShowing()) {
                                bikeInfoPopWindow.dismiss();
                            }
                            Utils.setUserStatus("DEAFAULT");
                            Utils.LogUtils("预约已取消！！！");
                            Utils.ToastUtils(getActivity(), "预约已取消！！！");
                        }
                        break;

                    default:

                        break;
                }

            } catch (Exception e) {
                Utils.hideProgressDialog(getActivity());
                Utils.LogException(e);
            }
        }
    };


}
