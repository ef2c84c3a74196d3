/*
 * Drives the main map screen for finding and riding e-bikes: it loads nearby bikes or park points,
 * switches between a browsing layout and a riding layout, and handles the results of returning a
 * bike. Server requests go through the presenter, and their answers come back through the matching
 * result callbacks. Login changes and network changes both lead back to initAccount. Ride state is
 * shared through singletons such as BicycleInfoService, UsingCarCacheUtils and MapManager, and
 * changeUsingCache is the switch: true builds the riding view through initUsingEBikeView, false
 * tears it down through finishUsingEBikeView. A Timer posts messages to a Handler so nearby bikes
 * are reloaded every three minutes, and onViewCreated must obtain the map before initView and
 * initData run.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.FailReturnActivity;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseViewFragment;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetNearPolygon;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.HZBBean;
import com.zenrilix.yw.minihorsetravelapp.bean.InitUserAccountBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.TopActivitiesViewBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUploadUtils;
import com.zenrilix.yw.minihorsetravelapp.bleutils.TbitUtils;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwFirstScan;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwReturnEBikeExtraBill;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.transparent.DialogFirstUsingLockActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapMenusView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.IntentKey;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapTabView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapTitleView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapTopStatusAndActivityView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapUsingEBikeBottomView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapUsingEBikeTopView;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.VisibilityControlType;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pw_temp.EBikeInfoPW;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderManager;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager.PwOrderKey;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperateBleMain;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingUnLockOperateNew;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.HanlerCode;
import com.zenrilix.yw.minihorsetravelapp.utils.IntentConstant;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import app.account.AccountStatusListener;
import app.account.AccountStatusNotifier;
import app.ble.LockState;
import app.map.MapMarkers;
import app.net.NetChangeListener;
import app.net.NetChangeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_use_e_bike)
public class UseEBikeFragment extends BaseViewFragment<UseEBikeFragmentConstruct.UseEBikeFragmentView, UseEBikeFragmentConstruct.UseEBikeFragmentPresenter> implements
        UseEBikeFragmentConstruct.UseEBikeFragmentView,
        AccountStatusListener,
        com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperateBleMain.ReturnCarResultCallBack,
        NetChangeListener {

    /**
     * Written by saveUsingCarInfo from the account-init response and readable from other classes
     * without a fragment reference; volatile makes a write on one thread visible to reads on
     * others.
     */
    public static volatile String bleKey;
    public static volatile String bleMachineId;

    /**
     * Set by showUnpaidBill on its first call, so the unpaid-bill dialog appears at most once per
     * fragment instance.
     */
    private boolean isHasNoticeUnpaidBill = false;

    //标记当前显示的是传感车还是停车点
    private int currentShowType = 0; //表示当前页面刷新的时候刷新哪一个数据
    /**
     * Holds the tab type last picked in showBicycleOrParkPoint; finishUsingEBikeView copies it
     * back into currentShowType after a ride has forced that value to 1.
     */
    private int lastCurrentShowType = 0;
    /**
     * Last nearby-data response, stored whatever its return code; showBicycleOrParkPoint redraws
     * from it without a new request and does nothing while it is null.
     */
    private GetBicycleBean getBicycleBean;

    /**
     * Both dialogs are kept in fields so that their own button listeners can reach and dismiss
     * them.
     */
    private UsingCarDialog returnFailDialog;
    private UsingCarDialog takePhotoUploadDialog;

    @ViewInject(R.id.main_map_title_view)
    private MainMapTitleView main_map_title_view;

    @ViewInject(R.id.main_map_tab_view)
    private MainMapTabView main_map_tab_view;

    @ViewInject(R.id.main_map_top_status_and_activity_view)
    private MainMapTopStatusAndActivityView mainMapTopStatusAndActivityView;

    @ViewInject(R.id.main_map_menus_view)
    private MainMapMenusView mainMapMenusView;

    @ViewInject(R.id.main_map_using_e_bike_top_view)
    private MainMapUsingEBikeTopView mainMapUsingEBikeTopView;

    @ViewInject(R.id.main_map_using_e_bike_bottom_view)
    private MainMapUsingEBikeBottomView mainMapUsingEBikeBottomView;

    /**
     * Created lazily; returnExtraBillResult reuses an existing instance, while
     * sendReturnBicycleType replaces it on every return attempt.
     */
    private ReturnCarOperateBleMain returnCarOperateBleMain;

    @ViewInject(R.id.main_map_center_anchor)
    private ImageView main_map_center_anchor;

    @ViewInject(R.id.img_end_marker)
    private ImageView img_end_marker;

    /**
     * Looked up in onViewCreated; every lifecycle method of this fragment that touches the map
     * forwards to it.
     */
    private MapView mapView;

    private int accountStatusType;

    @ViewInject(R.id.activity_main_page)
    private LinearLayout activity_main_page;

    /**
     * The six child views that get a back reference to this fragment in initView and call its
     * public methods.
     */
    private ArrayList<RegisterUseEBikeFragmentInterface> registerMainMapActivityInterfaces;
    private AMap aMap;

    /**
     * Guard for getEBikePerMinute so repeated calls do not start a second schedule;
     * cancelGetEBikePerMinute resets it.
     */
    private boolean isHasStartGetEBikePerMinute = false;
    private Timer getEBikeTimer;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Messages posted from the timer thread are therefore handled on that thread.
     * HANDLER_GET_EBIKE_DATA is the periodic nearby-bike refresh.
     */
    public  Handler handlerMainMap = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the Looper the Handler was bound to, so the map and view calls below are
            // made from that thread and not from the timer thread.
            Utils.LogUtils("handlerMainMap msg.what: " + msg.what);

            switch (msg.what) {
                case HanlerCode.HANDLER_GET_EBIKE_DATA:
                    // While a destination search is active the periodic refresh is skipped, so
                    // bikes around the searched place stay on the map instead of being replaced by
                    // bikes around the user.
                    if(!MapManager.getMapManager().getIsDestinationSearch()) {
                        getEBikeData();
                    }
                    break;
            }
        }
    };

    /**
     * Kept as a string because the presenter takes every request parameter as alternating key and
     * value strings.
     */
    private final String DEFAULT_GET_EBIKE_RADIUS = "1000";

    /**
     * Same value as Activity.RESULT_OK; onActivityResult compares scan results against it.
     */
    private final int RESULT_OK = -1;

    /**
     * Starts with the login state at creation, so a user already logged in does not trigger the
     * post-login setup in accountStatusChange; only a later logged-out to logged-in change does.
     */
    private boolean isHasInitAfterLogin = UserManager.AccountStatus.getIsAccountLogin();

    public UseEBikeFragment() {
    }

    /**
     * Registers with both notifiers, paired with the unregister calls in onDestroy; called after
     * initView, so MapManager already holds the map when location starts.
     */
    private void initData() {
        MapManager.getMapManager().initMapLocation();
        AccountStatusNotifier.getInstance().register(this);
        NetChangeManager.getInstance().register(this);
        // The answer arrives in getHZBResult, which only fills the menu view when the response is
        // complete.
        presenter.getHZBInfo("http://app.huizuobiao.cn/wap/api/getAd?sessionKey=YOUR_SESSION_KEY", "", "");

        // Loaded once here, and again on every login or logout in accountStatusChange.
        mainMapMenusView.loadChoujiangData();
    }

    /**
     * Hands the map and this fragment to MapManager first, then gives each child view a back
     * reference; the injected views must already exist, which onCreateView guarantees.
     */
    private void initView() {
        MapManager.getMapManager().initMapManager(aMap, this);
        registerMainMapActivityInterfaces = new ArrayList<>(Arrays.asList(main_map_title_view,
                main_map_tab_view,
                mainMapTopStatusAndActivityView,
                mainMapMenusView,
                mainMapUsingEBikeTopView,
                mainMapUsingEBikeBottomView
                ));
        // Each child view keeps this fragment so it can call methods such as getEBikeData or
        // showBicycleOrParkPoint.
        for (RegisterUseEBikeFragmentInterface registerUseEBikeFragmentInterface : registerMainMapActivityInterfaces) {
            registerUseEBikeFragmentInterface.registerUseEBikeFragment(this);
        }
    }

    @Override
    public void accountStatusChange() {
        // A logged-out to logged-in change runs account init, re-arms the picture popup and
        // reloads the lottery data once; repeated login notices do nothing more because
        // isHasInitAfterLogin is already true. Logout resets the flag so the next login repeats
        // the setup.
        Utils.LogUtils("MainMapPage accountStatusChange");
        if (UserManager.AccountStatus.getIsAccountLogin()) {
            if (!isHasInitAfterLogin) {
                isHasInitAfterLogin = true;
                initAccount();
                // Clears the finished and shown flags of the picture-activity popup so
                // startShowOrderPw can show it again after this login.
                PwOrderManager.getPwOrderManager().setPwOrderFinish(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, false);
                PwOrderManager.getPwOrderManager().setPwOrderHasShow(PwOrderKey.PW_ORDER_PICTURE_ACTIVITY, false);
                PwOrderManager.getPwOrderManager().startShowOrderPw();
                getPictureActivity();
                mainMapMenusView.loadChoujiangData();
            }
        } else {
            isHasInitAfterLogin = false;
            // On logout a cached ride is ended locally, which tears down the riding view and
            // clears the cached ride data.
            if (UsingCarCacheUtils.getIsUsingCar()) {
                changeUsingCache(false);
            }
            mainMapMenusView.loadChoujiangData();
        }
        // Runs on both branches so the top instruction always reflects the new account state.
        mainMapTopStatusAndActivityView.initTopInstruction();
    }

    /**
     * 每三分钟请求一次附近车辆
     */
    public void getEBikePerMinute() {
        // Returns at once when a schedule is already running; initUsingEBikeView cancels it and
        // resets the guard, so a later call starts a fresh Timer.
        if (isHasStartGetEBikePerMinute) {
            return;
        }
        isHasStartGetEBikePerMinute = true;
        //防止多次开启定时器
        if (null == getEBikeTimer) {
            // First run is immediate, then it repeats every 3 * 60 * 1000 = 180000 ms. TimerTask
            // runs on the timer's own thread, so it only posts HANDLER_GET_EBIKE_DATA to
            // handlerMainMap instead of touching the map directly.
            getEBikeTimer = new Timer();
            getEBikeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //向handlerMainMap发送消息
                    handlerMainMap.sendEmptyMessage(HanlerCode.HANDLER_GET_EBIKE_DATA);
                }
            }, 0, 3 * 60 * 1000);
        }
    }

    public void checkUpdate() {
        // The presenter sends the platform name under the SystemType key; checkUpdateResult
        // ignores the answer.
        presenter.checkUpdate(URLUtils.URL_GETVERSION, "SystemType", "Android");
    }

    @Override
    public void checkUpdateResult(String result) {
    }

    /**
     * Uses the user's current position and passes false as the per-minute flag; every getEBikeData
     * overload ends in the four-argument version at the bottom of the class.
     */
    public void getEBikeData() {
        getEBikeData(false, UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon(),
                DEFAULT_GET_EBIKE_RADIUS);
    }

    private void getTextActivity() {
        // Neither parameter has a name or a value here; no result handler for this request is
        // shown in this class.
        presenter.getTextActivity(URLUtils.URL_NOTICE, "", "");
    }

    /**
     * Coordinates are turned into strings by concatenation, because every presenter parameter is a
     * string.
     */
    private void getPictureActivity() {
        presenter.getPictureActivity(URLUtils.URL_POPUPACTIVITYWINDOWFORAPP, "phoneNumber",
                UserManager.Info.getUserPhone(), "Latitude",
                UserLocationService.getInstance().getLat() + "", "Longitude", UserLocationService.getInstance().getLon() + "");
    }

    /**
     * The answer is parsed in getTopActivityResult and only shown when its return code is zero.
     */
    private void getTopActivity() {
        presenter.getTopActivity(URLUtils.URL_ADVERTISINGACTIVITYWINDOWFORAPP, "phoneNumber",
                UserManager.Info.getUserPhone(), "Latitude",
                UserLocationService.getInstance().getLat() + "", "Longitude", UserLocationService.getInstance().getLon() + "");
    }

    /**
     * One-shot guard for onMainPageActivityWindowFocusChanged, so account init and the popup order
     * run only on the first resume.
     */
    private boolean isHasInitAccount = false;

    //首次定位成功后开始刷新数据
    public void refreshAfterFirstLocation() {
        // Every request here sends the user's coordinates, which is why they wait for a location
        // fix.
        getAreaByCoordinate();
        getPictureActivity();
        getTopActivity();
        getEBikeData(UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon());
    }

    @Override
    public void onNetChanged(int netMobile) {
        // Mobile (0) and wifi (1) are handled the same way; any other value, such as no network,
        // is ignored.
        switch (netMobile) {
            case 0:
                //移动网络
                Utils.LogUtils("移动网络");
                initAccount();
                // The area request sends coordinates, so it is only sent once a location fix
                // exists.
                if (UserLocationService.getInstance().getIsLocationSuccess()) {
                    getAreaByCoordinate();
                }
                break;
            case 1:
                //wifi
                Utils.LogUtils("wifi");
                initAccount();
                if (UserLocationService.getInstance().getIsLocationSuccess()) {
                    getAreaByCoordinate();
                }
                break;
        }
    }

    public void getAreaByCoordinate() {
        // The polygons in the answer are drawn by getAreaByCoordinateResult.
        presenter.getAreaByCoordinate(URLUtils.URL_GETAREABYCOORDINATE, "Latitude",
                UserLocationService.getInstance().getLat() + "", "Longitude", UserLocationService.getInstance().getLon() + "");
    }

    @Override
    public void getAreaByCoordinateResult(GetNearPolygon getNearPolygon) {
        // Polygons are drawn and the ad flag stored only for return code zero with data present;
        // the flag is true only for the exact string "1", and any other value stores false.
        if (Constant.RETURN_CODE_ZERO.equals(getNearPolygon.getReturnCode())) {
            if (null != getNearPolygon && null != getNearPolygon.getData()) {
                MapManager.getMapManager().drawAllPolygon(getNearPolygon);
                Utils.LogUtils("设置当前区域是否展示广告(1开,0关) " + getNearPolygon.getData().getAdShow());
                SherfUtils.setBooleanData("sherf_key_is_show_ad", "1".equals(getNearPolygon.getData().getAdShow()));
            }
        }
    }

    public void getUsingInfo() {
        // Skips the request when no bicycle number is held, for example after finishUsingEBikeView
        // has cleared it.
        if (Utils.isStringNull(BicycleInfoService.getInstance().getBicycleNo())) {
            Utils.LogUtils(" getUsingInfo 车辆号为空： " + BicycleInfoService.getInstance().getBicycleNo());
            return;
        }
        presenter.getUsingInfo(URLUtils.URL_GETRUNINFO, "BicycleNo",
                BicycleInfoService.getInstance().getBicycleNo(), "Latitude", UserLocationService.getInstance().getLat() + "",
                "Longitude", UserLocationService.getInstance().getLon() + "");
    }

    @Override
    public void getUsingInfoResult(GetRunInfoBean getRunInfoBean) {
        // Code -2 ends the ride locally through changeUsingCache(false) and shows the server
        // message; -100 only shows the message; any other code shows a generic failure toast and
        // keeps the ride.
        if (Constant.RETURN_CODE_ZERO.equals(getRunInfoBean.getReturnCode())) {
            mainMapUsingEBikeTopView.refreshUsingInfo(getRunInfoBean);
        } else if (Constant.RETURN_CODE_NEGATIVE_TWO.equals(getRunInfoBean.getReturnCode())) {
            changeUsingCache(false);
            Utils.ToastUtils(getRunInfoBean.getReturnMsg());
        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(getRunInfoBean.getReturnCode())) {
            Utils.ToastUtils(getRunInfoBean.getReturnMsg());
        } else {
            Utils.LogUtils("获取骑行信息失败");
            Utils.ToastUtils("获取骑行信息失败!");
        }
    }

    @Override
    public void userFirstUsingLock() {
        // The stored refresh flag is cleared before the transparent dialog activity opens;
        // overridePendingTransition must follow startActivity to apply to that opening.
        SherfUtils.setBooleanData("sherf_key_is_refresh_system_switch", false);
        startActivity(new Intent(getActivity(), DialogFirstUsingLockActivity.class));
        getActivity().overridePendingTransition(R.anim.dialog_activity_enter, 0);
    }

    /**
     * Undoes initUsingEBikeView: it restores the browsing layout, stops the rider marker timer and
     * the Bluetooth upload, and clears the held Bluetooth identifiers and lock state. It is only
     * reached through changeUsingCache(false) when a riding view was shown.
     */
    private void finishUsingEBikeView() {
        Utils.LogUtils(" 还车开始。。。 ");
        MapManager.getMapManager().stopUserMoveMarkerTimer();
        mainMapMenusView.manageViewFinishUsingEBike();
        main_map_tab_view.setVisibility(View.VISIBLE);
        mainMapUsingEBikeTopView.setVisibility(View.GONE);
        mainMapUsingEBikeBottomView.setVisibility(View.GONE);
        main_map_center_anchor.setVisibility(View.VISIBLE);
        img_end_marker.setVisibility(View.INVISIBLE);

        MapManager.getMapManager().clearMarkersWhenUsingEBike(img_end_marker);
        Utils.putPopWindowAccountStatusInSherf(Constant.POPWINDOW_ACCOUNT_STATUS_DEFAULT);

        BleUploadUtils.getBleUploadUtils().stopUploadBleData();
        MapManager.getMapManager().moveCameraMethod(" finishUsingEBikeView ");
        // Without this, currentShowType would stay 1 after the ride and refreshes would keep
        // drawing park points instead of the tab the user last chose.
        currentShowType = lastCurrentShowType;
        mainMapTopStatusAndActivityView.initTopInstruction();

        // The timer is restarted before getEBikeData(true) fetches nearby bikes straight away, so
        // the map does not wait for the first timer tick.
        getEBikePerMinute();
        // Cleared after the UI reset, so getUsingInfo sees no bicycle number and skips its request
        // from here on.
        BicycleInfoService.getInstance().setBleKey(null);
        BicycleInfoService.getInstance().setMachineId(null);
        BicycleInfoService.getInstance().setBicycleNo(null);
        LockState.reset();
        getEBikeData(true);
        MapMarkers.clearParkMarker();
        Utils.LogUtils(" 还车结束。。。 ");
    }

    @Override
    public void returnExtraBillResult(int position) {
        switch (position) {
            case 0:
                // The loading dialog stays up until sendResultCode hides it when the return result
                // arrives.
                Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_LOCK);
                // Reusing an existing operation keeps its callback registration; a new one must
                // have this fragment set as callback before initReturnCarOperate runs.
                if (null == returnCarOperateBleMain) {
                    returnCarOperateBleMain = new ReturnCarOperateBleMain(getActivity(),
                            BicycleInfoService.getInstance().getBicycleNo());
                    returnCarOperateBleMain.setReturnCarResultCallBack(this);
                    returnCarOperateBleMain.initReturnCarOperate("1");
                } else {
                    returnCarOperateBleMain.initReturnCarOperate("1");
                }
                break;
            case 1:
                UsingUnLockOperateNew usingUnLockOperateNew = new UsingUnLockOperateNew(this);
                usingUnLockOperateNew.initUsingUnLockOperate();
                break;
            case 2:
                //寻找停车点
                usingUnLockOperateNew = new UsingUnLockOperateNew(this);
                usingUnLockOperateNew.initUsingUnLockOperate();
                MapManager.getMapManager().guideToNearestParkPoint();
                break;
        }
    }

    /**
     * type is the resultCode of request REQUEST_RETURN_EBIKE_DIALOG. 4 and unlisted values do nothing. With 3 and
     * Bluetooth off, the user is only prompted to enable it and must start the return again.
     */
    public void sendReturnBicycleType(int type) {
        if (4 == type) {
            return;
        }
        if (3 == type) {
            if (!Utils.isBleOpen()) {
                Utils.initBlueTooth(getActivity());
            } else {
                // The previous return operation is replaced, so its callback is no longer used for
                // this attempt.
                Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_LOCK);
                returnCarOperateBleMain = new ReturnCarOperateBleMain(getActivity(),
                        BicycleInfoService.getInstance().getBicycleNo());
                returnCarOperateBleMain.setReturnCarResultCallBack(this);
                returnCarOperateBleMain.initReturnCarOperate("0");
            }
        }
    }

    @Override
    public void userHasReturnEBike() {
        changeUsingCache(false);
    }

    /**
     * 初始化账户状态
     */
    private void initAccount() {
        // Offline, with an account that is in order and a cached ride, the riding view is rebuilt
        // from the cache without the server, for example after a restart with no network mid-ride.
        // Any other case asks the server, whose answer arrives in initAccountResult.
        Utils.LogUtils("UsingCarCacheUtils.getIsUsingCar() " + UsingCarCacheUtils.getIsUsingCar());
        if (!Utils.isNetworkAvailable() && UserManager.AccountStatus.getIsAccountOk() && UsingCarCacheUtils.getIsUsingCar()) {
            initCacheUsingEBikeView();
        } else {
            presenter.initAccount(URLUtils.URL_BIKECOREUSE_INITIALSATE, "mmcx", "mmcx");
        }
    }

    @Override
    public void initAccountResult(String result) {
        // Codes: 0 means no ride and clears local ride state; 1 saves the ride data and opens the
        // riding view; 3 clears ride state and offers the unpaid bill; -100 does nothing; any
        // other code falls back to the cached ride if one is flagged.
        InitUserAccountBean initUserAccountBean = JSON.parseObject(result, InitUserAccountBean.class);
        if (Constant.RETURN_CODE_ZERO.equals(initUserAccountBean.getReturnCode())) {
            changeUsingCache(false);
        } else if (Constant.RETURN_CODE_ONE.equals(initUserAccountBean.getReturnCode())) {
            saveUsingCarInfo(initUserAccountBean);
            initUsingEBikeView();
        } else if (Constant.RETURN_CODE_THREE.equals(initUserAccountBean.getReturnCode())) {
            changeUsingCache(false);
            //去结算页面
            showUnpaidBill(initUserAccountBean);
        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(initUserAccountBean.getReturnCode())) {

        } else {
            if (UsingCarCacheUtils.getIsUsingCar()) {
                initCacheUsingEBikeView();
            }
        }
        // Runs after every branch, including -100; it returns at once if the refresh timer is
        // already running.
        getEBikePerMinute();
    }

    /**初始化骑行界面*/
    private void initUsingEBikeView() {
        // Exceptions are logged and not rethrown, so any step after a failing call is skipped.
        try {
            Utils.LogUtils("initUsingCar 开始");
            // Both cache flags are set first, so a later changeUsingCache(false) knows a riding
            // view exists and must be torn down.
            changeUsingCache(true);
            UsingCarCacheUtils.setIsCacheUsingCarShow(true);
            //骑行中不定时刷新附近车辆
            cancelGetEBikePerMinute();
            // Closes a bike-info popup left open from browsing.
            hideEBikeInfoPW();
            //顶部广告消失
            mainMapTopStatusAndActivityView.hideViewUsingEBike();
            main_map_tab_view.setVisibility(View.GONE);
            mainMapMenusView.manageViewInitUsingEBike();
            //中心定位点没了
            main_map_center_anchor.setVisibility(View.INVISIBLE);
            mainMapUsingEBikeTopView.resetUsingEBikeData();
            //保存骑行时间
            SherfUtils.setUsingCarStartTime(System.currentTimeMillis());
            Utils.hideProgressDialog();

            // Both calls remove browsing markers before the riding views appear.
            MapManager.getMapManager().clearAnchorMarker();
            MapManager.getMapManager().clearMarkersWhenUsingEBike(img_end_marker);

            mainMapUsingEBikeTopView.setVisibility(View.VISIBLE);
            mainMapUsingEBikeBottomView.setVisibility(View.VISIBLE);

            //开始上传数据
            BleUploadUtils.getBleUploadUtils().startUpLoadBleData();

            // Needs the bicycle number already held by BicycleInfoService; the callers set it
            // beforehand.
            getUsingInfo();
            Utils.putPopWindowAccountStatusInSherf(Constant.POPWINDOW_TYPE_USING);
            mainMapTopStatusAndActivityView.initTopInstruction();
            // With type 1, getEBikeAndPointDataResult draws park points and getEBikeInfoResult no
            // longer opens the bike popup.
            currentShowType = 1;
            MapManager.getMapManager().startUsrMoveMarkerTimer();
            // Fetches around the user's current position straight away instead of waiting for a
            // timer tick.
            getEBikeData(true);
            Utils.LogUtils("initUsingCar 流程完成！！！");
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    private void initCacheUsingEBikeView() {
        // Without an account in order, the cached ride is not restored.
        if (!UserManager.AccountStatus.getIsAccountOk()) {
            return;
        }
        // The cached identifiers go into BicycleInfoService before initUsingEBikeView, whose
        // getUsingInfo needs the bicycle number.
        BicycleInfoService.getInstance().setBicycleNo(UsingCarCacheUtils.getBicycleNo());
        BicycleInfoService.getInstance().setMachineId(UsingCarCacheUtils.getBlenNo());
        BicycleInfoService.getInstance().setBleKey(UsingCarCacheUtils.getBleKey());
        mainMapUsingEBikeTopView.refreshCacheUsingInfo(UsingCarCacheUtils.getBicycleNo());
        initUsingEBikeView();
        getAreaByCoordinate();
    }

    /**
     * 保存骑行数据信息到服务和缓存中
     */
    public void saveUsingCarInfo(InitUserAccountBean initUserAccountBean) {
        // The bicycle number comes from getData1 while the Bluetooth number, key and lock type
        // come from getData; each value is written to the static fields, the in-memory service and
        // the persistent cache, so initCacheUsingEBikeView can restore them without network.
        String bicycleNo = initUserAccountBean.getData1().getBicycleNo();
        bleMachineId = initUserAccountBean.getData().getBluetoothNo();
        bleKey = initUserAccountBean.getData().getGenKey();
        LockState.setState(initUserAccountBean.getData().getSnType());
        BicycleInfoService.getInstance().setBicycleNo(bicycleNo);
        BicycleInfoService.getInstance().setMachineId(bleMachineId);
        BicycleInfoService.getInstance().setBleKey(bleKey);

        UsingCarCacheUtils.setBicycleNo(bicycleNo);
        UsingCarCacheUtils.setBlenNo(bleMachineId);
        UsingCarCacheUtils.setBleKey(bleKey);
    }

    private void showUnpaidBill(final InitUserAccountBean initUserAccountBean) {
        // isHasNoticeUnpaidBill is never cleared, so later unpaid answers in this fragment show no
        // dialog.
        if (isHasNoticeUnpaidBill) {
            return;
        }
        isHasNoticeUnpaidBill = true;
        // Confirming opens PayDetailsActivity with the use id from the response and an empty data
        // string.
        Utils.showDialog(getActivity(), Constant.NOTICE_HAS_UNPAIED, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转结算界面
                Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
                intent.putExtra(Constant.INTENT_RETURN_USER_ID, initUserAccountBean.getData().getUseGuid());
                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, "");
                startActivity(intent);
            }
        });

    }

    public void showFirstScanEBikeView() {
        // commit writes the preference synchronously before the popup is shown, so the first-scan
        // hint is marked as seen even if the popup fails.
        MyApp.getAppPreferences().edit().putBoolean(Constant.IS_FIRST_SACN, false).commit();
        new PwFirstScan().showAtLocation(activity_main_page, android.view.Gravity.NO_GRAVITY, 0, 0);
    }

    public void returnFail(String msg) {
        try {
            // The OK listener reaches the dialog through the field, which create() assigns before
            // show(), so it is set before any click.
            returnFailDialog = new UsingCarDialog.Builder(getActivity())
                    .setTitle(null)
                    .setContentView1(msg)
                    .setPositiveButton(null, null)
                    .setNegativeButton(Constant.PROGRESSDIALOG_BUTTON_OK, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnFailDialog.dismiss();
                        }
                    }).create();
            returnFailDialog.show();
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    @Override
    public void sendResultCode(final ReturnBicyBean returnBicyBean) {
        try {
            Utils.LogUtils("隐藏换车loading。。。");
            TbitUtils.checkTbitinitialize();
            TbitBle.disConnect();
            Utils.hideProgressDialog();
            //停止画出移动轨迹
            MapManager.getMapManager().stopUsingMoveMarkerRefresh();
            //根据回传状态判断
            if (Constant.RETURN_CODE_ZERO.equals(returnBicyBean.getReturnCode())) {
                changeUsingCache(false);
                //还车成功
                Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
                intent.putExtra(Constant.INTENT_RETURN_USER_ID, returnBicyBean.getData().getUseGuid());
                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnBicyBean.getData().getUseDate());
                startActivity(intent);
            } else if (Constant.RETURN_CODE_NEGATIVE_TWENTY.equals(returnBicyBean.getReturnCode())) {
                PwReturnEBikeExtraBill pwReturnEBikeExtraBill = new PwReturnEBikeExtraBill(this, returnBicyBean);
                pwReturnEBikeExtraBill.showAtLocation(activity_main_page, android.view.Gravity.NO_GRAVITY, 0, 0);
            } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(returnBicyBean.getReturnCode())
                    || Constant.RETURN_CODE_THREE.equals(returnBicyBean.getReturnCode())) {
                changeUsingCache(false);
                Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
                intent.putExtra(Constant.INTENT_RETURN_USER_ID, returnBicyBean.getData().getUseGuid());
                intent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnBicyBean.getData().getUseDate());
                intent.putExtra(Constant.INTENT_KEY_ISBALANCEENOUGH,Constant.INTENT_VALUE_BALANCE_NOT_ENOUGH);
                startActivity(intent);
            } else if (Constant.RETURN_CODE_NEGATIVE_TWO.equals(returnBicyBean.getReturnCode())) {
                changeUsingCache(false);
                Utils.ToastUtils(returnBicyBean.getReturnMsg());
            } else if (Constant.RETURN_CODE_NEGATIVE_NINETEEN.equals(returnBicyBean.getReturnCode())
                    || Constant.RETURN_CODE_NEGATIVE_EIGHTEEN.equals(returnBicyBean.getReturnCode())) {
                // The ride stays active here; it ends only when the photo flow reports success in
                // onActivityResult.
                returnFailNeedUploadPhoto(returnBicyBean);
            } else if (Constant.RETURN_CODE_NEGATIVE_TWENTY_ONE.equals(returnBicyBean.getReturnCode())) {
                returnFail(returnBicyBean.getReturnMsg());
            } else {
                returnFail(returnBicyBean.getReturnMsg());
            }
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    /**
     * The confirm button opens FailReturnActivity with the take-photo request code.
     * onActivityResult ends the ride when that activity answers the take-photo result code.
     */
    public void returnFailNeedUploadPhoto(ReturnBicyBean returnBicyBean) {
        try {
            final ReturnBicyBean.DataBean data = returnBicyBean.getData();
            // The title, text and both button labels come from the server's failure data.
            takePhotoUploadDialog = new UsingCarDialog.Builder(getActivity())
                    .setTitle(data.getFailTitle())
                    .setContentView1(data.getFailContent())
                    .setPositiveButton(data.getFailButtonOneText(), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            takePhotoUploadDialog.dismiss();
                            //跳转拍照上传
                            Intent intent = new Intent(getActivity(), FailReturnActivity.class);
                            intent.putExtra(Constant.INTENT_FAILRETURN_BCYNO, BicycleInfoService.getInstance().getBicycleNo());
                            if (null != data) {
                                intent.putExtra(Constant.INTENT_USER_DATA, data.getUseDate());
                                intent.putExtra(Constant.INTENT_USER_ID, data.getUseGuid());
                            }
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult.
                            startActivityForResult(intent, IntentKey.INTENT_KEY_REQUEST_CODE_RETURN_BY_TAKE_PHOTO);
                        }
                    }).setNegativeButton(data.getFailButtonTwoText(), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            takePhotoUploadDialog.dismiss();
                        }
                    }).create();
            takePhotoUploadDialog.show();
        } catch (Exception e) {
            Utils.LogException(e);
        }
    }

    public void jumpRegisterActivityByAccountStatus() {
        // Logged out gives ACCOUNT_NOLOGIN, and logged in without authentication gives
        // ACCOUNT_NOAUTH; RegisterActivity receives the value under SATRT_TYPE.
        if (UserManager.AccountStatus.getIsAccountLogin()) {
            if (!UserManager.AccountStatus.getIsAccountAuthentication()) {
                accountStatusType = Constant.ACCOUNT_NOAUTH;
            }
        } else {
            accountStatusType = Constant.ACCOUNT_NOLOGIN;
        }
        Intent intent = new Intent(getActivity(), RegisterActivity.class);
        intent.putExtra(Constant.SATRT_TYPE, accountStatusType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_anim, 0);
    }

    public int getCenterAnchorShowStatus() {
        // Returns one of the View visibility constants: VISIBLE, INVISIBLE or GONE.
        return main_map_center_anchor.getVisibility();
    }

    public int getCurrentShowType() {
        return currentShowType;
    }

    /**
     * 设置anchor的显示状态，是否可见
     *
     * @param visibility 0可见，1隐藏
     */
    public void setCenterAnchorVisible(int visibility) {
        // Values other than the two VisibilityControlType constants leave the anchor as it is.
        switch (visibility) {
            case VisibilityControlType.TYPE_VISIBLE:
                main_map_center_anchor.setVisibility(View.VISIBLE);
                break;
            case VisibilityControlType.TYPE_GONE:
                main_map_center_anchor.setVisibility(View.GONE);

                break;
        }
    }

    public void refreshAnimatorAfterCameraChangeFinish() {
        mainMapMenusView.refreshAnimator();
    }

    @Override
    public void getEBikeAndPointDataResult(GetBicycleBean getBicycleBean) {
        // Stored before the code check, so showBicycleOrParkPoint and getGetBicycleBean see the
        // latest response even when it failed.
        this.getBicycleBean = getBicycleBean;
        if (Constant.RETURN_CODE_ZERO.equals(getBicycleBean.getReturnCode())) {
            // Type 0 draws bikes after removing the park-point circle; any other type, including 1
            // while riding, draws park points.
            if (currentShowType == 0) {
                MapManager.getMapManager().removeParkPointCircle();
                MapManager.getMapManager().addEBikeToMap(getBicycleBean, true);
            } else {
                MapManager.getMapManager().addParkPointToMap(getBicycleBean, true);
            }

        } else if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(getBicycleBean.getReturnCode())) {
            //没有车
            if(!UsingCarCacheUtils.getIsUsingCar()) {
                Utils.ToastUtils(Constant.NOTICE_NO_BIOY);
            }
        } else {
            //异常
            Utils.LogUtils(" 获取附近车辆时出现异常 " + getBicycleBean.getReturnCode());
        }
    }

    public int getCanRideNum() {
        // Delegates to the riding top view, which keeps this count.
        return mainMapUsingEBikeTopView.getCanRideNum();
    }

    public void hideEBikeInfoPW() {
        if (null != eBikeInfoPW) {
            eBikeInfoPW.dismiss();
        }
    }

    public void showBicycleOrParkPoint(int locationType) {
        // Ignored until a response with data has arrived. Type 0 shows bikes and clears the search
        // marker, while any other value shows park points; both fields are updated so the choice
        // survives a ride.
        if (null != getBicycleBean && null != getBicycleBean.getData()) {
            Utils.LogUtils("设置显示类型 " + locationType);
            currentShowType = locationType;
            lastCurrentShowType = locationType;
            MapManager.getMapManager().clearAnchorMarker();
            if (locationType == 0) {
                MapManager.getMapManager().clearAimSearchMarker();
                // Passes false where the refresh result in getEBikeAndPointDataResult passes true.
                MapManager.getMapManager().addEBikeToMap(getBicycleBean, false);
            } else {
                MapManager.getMapManager().addParkPointToMap(getBicycleBean, false);
            }

        }
    }

    private void changeUsingCache(boolean isUsingEBike) {
        // The riding flag is always stored, but teardown happens only when switching off a ride
        // whose view was shown. For example, code 0 on a cold start with no ride finds the show
        // flag false, so only the flag is written.
        Utils.LogUtils("changeUsingCache " + isUsingEBike + " ,IsCacheUsingCarShow " + UsingCarCacheUtils.getIsCacheUsingCarShow());
        UsingCarCacheUtils.setIsUsingCar(isUsingEBike);
        if (!isUsingEBike && UsingCarCacheUtils.getIsCacheUsingCarShow()) {
            // The show flag is cleared before the teardown, so a nested call during
            // finishUsingEBikeView cannot tear down twice; the cached ride data is cleared after
            // it.
            UsingCarCacheUtils.setIsCacheUsingCarShow(false);
            finishUsingEBikeView();
            UsingCarCacheUtils.clearUsingCarInfoCache();
        }
    }

    /**
     * Scan result: only an inner code of 6 starts the riding view, and -999 is used when the extra
     * is missing. Request REQUEST_RETURN_EBIKE_DIALOG passes its resultCode on as the return type. Exceptions are logged,
     * not rethrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Utils.LogUtils("requestCode " + requestCode + ", resultCode " + resultCode);
            if (resultCode == RESULT_OK
                    && requestCode == Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK) {
                if (null != data) {
                    String returnEBikeCode = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                    int resultCode2 = data.getIntExtra("INTENT_KEY_RESULT_CODE", -999);
                    Utils.LogUtils("返回车架号为： " + returnEBikeCode + " code " + resultCode2);
                    if (resultCode2 == 6) {
                        UsingCarCacheUtils.setBicycleNo(returnEBikeCode);
                        BicycleInfoService.getInstance().setBicycleNo(returnEBikeCode);
                        initUsingEBikeView();
                    }
                }
            } else if (requestCode == IntentConstant.REQUEST_RETURN_EBIKE_DIALOG) {
                Utils.LogUtils("Return eBike resultCode " + resultCode);
                sendReturnBicycleType(resultCode);
            } else if (requestCode == Constant.INTENT_GETPREPARE_DATA
                    && resultCode == Constant.INTENT_GETPREPARE_RESPONSE) {
                if (null != data) {
                    showDestinationSearch(data);
                }
            } else if (requestCode == IntentKey.INTENT_KEY_REQUEST_CODE_RETURN_BY_TAKE_PHOTO
                    && resultCode == IntentKey.INTENT_KEY_RESULT_CODE_RETURN_BY_TAKE_PHOTO) {
                changeUsingCache(false);
            }
        } catch (Exception e) {
            Utils.LogUtils("UseCarFragment onActivityResult ");
            Utils.LogException(e);
        }
    }

    public void onMainPageActivityWindowFocusChanged() {
        Utils.LogUtils("MainMapActivity onWindowFocusChanged " + isHasInitAccount);
        // Only the first call goes through: it initialises the account, starts the popup order,
        // centres the camera and refreshes the top instruction.
        if (!isHasInitAccount) {
            isHasInitAccount = true;
            initAccount();
            PwOrderManager.getPwOrderManager().startShowOrderPw();
            MapManager.getMapManager().moveCameraMethod(" onWindowFocusChanged ");
            mainMapTopStatusAndActivityView.initTopInstruction();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection both inflates the layout and fills the @ViewInject fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.LogUtils("UseEBikeFragment  onResume  " + mapView);
        // The map view must be resumed together with the fragment to keep drawing.
        mapView.onResume();
        Utils.LogUtils("MainMap onResume isHidden = " + isHidden());
        MapManager.getMapManager().startLocation();
        // During a ride, the ride info is refreshed and the Bluetooth upload paused in onStop is
        // resumed. Otherwise a visible fragment reloads bikes around the map anchor, skipped while
        // the anchor latitude is 0.
        if (UsingCarCacheUtils.getIsCacheUsingCarShow() && UserManager.AccountStatus.getIsAccountOk()) {
            getUsingInfo();
            BleUploadUtils.getBleUploadUtils().onResumeUploadBleData();
        } else {
            if (!isHidden()) {
                if (UserLocationService.getInstance().getAnchorLat() != 0) {
                    getEBikeData(UserLocationService.getInstance().getAnchorLat(), UserLocationService.getInstance().getAnchorLon());
                }
            }
        }
        // Called on every resume; its guard limits the account init to the first one.
        onMainPageActivityWindowFocusChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Upload is only paused during a ride; onResume resumes it.
        if (UsingCarCacheUtils.getIsUsingCar()) {
            BleUploadUtils.getBleUploadUtils().pauseUploadBleData();
        }
    }

    public void cancelGetEBikePerMinute() {
        // A cancelled Timer cannot schedule again, so the field is nulled and the guard reset so
        // getEBikePerMinute creates a new Timer.
        if (null != getEBikeTimer) {
            getEBikeTimer.cancel();
            getEBikeTimer = null;
        }
        isHasStartGetEBikePerMinute = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the map view together with the fragment.
        mapView.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.LogUtils("UseEBikeFragment  onViewCreated  " + mapView);
        // The map view is looked up and created before getMap; aMap is only taken while still
        // null, then initView and initData run in that order.
        mapView = view.findViewById(R.id.mapView);
        Utils.LogUtils("UseEBikeFragment  onViewCreated after " + mapView);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        initView();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the bundle so the map view can save its own state.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the timer stop further callbacks and refresh messages to
        // this destroyed fragment.
        Utils.LogUtils("MainMapActivity onDestroy");
        mapView.onDestroy();
        MapManager.getMapManager().onDestroyMapManager();
        NetChangeManager.getInstance().unregister(this);
        PwOrderManager.getPwOrderManager().stopShowOrderPw();
        AccountStatusNotifier.getInstance().unregister(this);
        cancelGetEBikePerMinute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only calls through; no behaviour is added here.
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Coordinates default to 0 when absent; bikes are fetched around the destination with the flag
     * set to true, then the camera moves there.
     */
    public void showDestinationSearch(Intent data) {
        endTargetLat = data.getDoubleExtra("latitude", 0);
        endTargetLon = data.getDoubleExtra("longitude", 0);
        MapManager.getMapManager().addDestinationSearchMarker(data);
        /**请求周边车*/
        getEBikeData(true, endTargetLat, endTargetLon, DEFAULT_GET_EBIKE_RADIUS);
        /**转移摄像头*/
        MapManager.getMapManager().moveCameraMethod(endTargetLat, endTargetLon, "showDestinationSearch");
    }

    /**
     * Set only by showDestinationSearch and used there for the request and the camera move.
     */
    private double endTargetLat;
    private double endTargetLon;

    public void getEBikeData(double latitude, double longitude) {
        getEBikeData(false, latitude, longitude, DEFAULT_GET_EBIKE_RADIUS);
    }

    private void getEBikeData(boolean isClickPerMinute) {
        getEBikeData(isClickPerMinute, UserLocationService.getInstance().getLat(), UserLocationService.getInstance().getLon(), DEFAULT_GET_EBIKE_RADIUS);
    }

    public void getEBikeData(boolean isClickPerMinute, double latitude, double longitude, String radius) {
        // Parameters alternate key and value; BicycleNo is always sent empty, and isClickPerMinute
        // goes straight to the presenter.
        presenter.getEBikeAndPointData(URLUtils.URL_BIKECOREUSE_GETBICYNEW, isClickPerMinute, "latitude",
                latitude + "", "BicycleNo", "", "longitude", longitude + "", "JuLi", radius);
    }

    private EBikeInfoPW eBikeInfoPW;

    public void getEBikeInfo(String bicycleNo) {
        // Null or empty numbers send no request; the request uses the map anchor position instead
        // of the user position.
        if (Utils.isStringNull(bicycleNo)) {
            return;
        }
        presenter.getEBikeInfo(URLUtils.URL_GETBICYINFO, "latitude", UserLocationService.getInstance().getAnchorLat() + "",
                "longitude", UserLocationService.getInstance().getAnchorLon() + "", "BicycleNo", bicycleNo);
    }

    @Override
    public void getEBikeInfoResult(BicycleInfoBean info) {
        // Ignored while park points are shown or a ride is active, when currentShowType is not 0.
        if (currentShowType == 0) {
            showEBikeInfoPW(info);
        }
    }


    private void showEBikeInfoPW(BicycleInfoBean info) {
        // One popup is created and reused; each call refreshes its content and anchors it below
        // the tab view.
        if (eBikeInfoPW == null) {
            eBikeInfoPW = new EBikeInfoPW(getActivity());
        }
        eBikeInfoPW.refreshEBikeInfoPW(info);
        eBikeInfoPW.showAsDropDown(main_map_tab_view);
        // Records that the bike-info popup is the one shown.
        Utils.putPopWindowAccountStatusInSherf(Constant.POPWINDOW_TYPE_BICY_INFO);
    }

    public GetBicycleBean getGetBicycleBean() {
        return getBicycleBean;
    }

    //从服务器请求 活动专场图片地址
    @Override
    public void getTopActivityResult(String result) {
        TopActivitiesViewBean topActivitiesViewBean = JSON.parseObject(result, TopActivitiesViewBean.class);
        // Other return codes leave the top view as it is.
        if (Constant.RETURN_CODE_ZERO.equals(topActivitiesViewBean.getReturnCode())) {
            mainMapTopStatusAndActivityView.refreshTopActivitiesViewBean(topActivitiesViewBean);
            mainMapTopStatusAndActivityView.initTopInstruction();
        }
    }

    @Override
    public UseEBikeFragmentConstruct.UseEBikeFragmentPresenter getPresenter() {
        // Creates a new presenter instance on every call.
        return new UseEBikePresenterImp();
    }

    @Override
    public void getHZBResult(String result) {
        // A null parse result, a status other than 1 or a missing image or link leaves the menu
        // view unchanged.
        HZBBean hzbBean = JSON.parseObject(result, HZBBean.class);
        if (null != hzbBean && hzbBean.getStatus() == 1 &&
                null != hzbBean.getAd_img() &&
                null != hzbBean.getAd_url()
                ) {
            mainMapMenusView.setHzbView(hzbBean.getAd_img(), hzbBean.getAd_url());
        }
    }
}
