package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RouteSearch;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityReport;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ApplyParkPointActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.TargetAreaSearchActivity;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleManager;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;

/**
 * Hosts the map, booking, unlocking and riding controls, and routes their clicks by view id.
 * TargetApi(23) covers the Fragment.requestPermissions calls; only the location request checks the
 * SDK level at runtime.
 */
@TargetApi(23)
public class UseCarFragment extends Fragment implements
        DialogInterface.OnClickListener,
        View.OnClickListener,
        AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,
        AMap.OnMapLoadedListener,
        LocationSource,
        RouteSearch.OnRouteSearchListener,
        ActionCallback,
        ReturnCarOperate.ReturnCarResultCallBack,
        NetChangedReciver.MyNetListner {
    public static AMap aMap2;

    /**
     * Static and volatile, so every instance and thread sees one value. When true, tapping scan
     * also starts a BLE scan before the camera opens.
     */
    public static volatile boolean bleScanEnabled = false;

    public volatile static String bicycleNo = null ;
    public static volatile String bluetoothName = null ;

    /**
     * Renewed from Utils.getOnlyTag() before each bicycle load in the refresh branch; the same tag
     * then goes to clearBikeMarkers when not in bicycle mode.
     */
    private volatile String onlyTag = Constant.DEAFAULT_MSG;

    private SharedPreferences prefs;
    private PopupWindow detailPopup1,detailPopup2;

    /**
     * While true, booking stops at the unpaid dialog and no request is sent.
     */
    public volatile static boolean isHasNoPaid = false;//有未支付订单标识

    private UsingCarDialog usingCarDialog;
    private TextView payDetailText;

    private View rootView;
    private AMap aMap;
    private double currentLat;
    private double currentLon;
    private ImageView flushImage;
    private LinearLayout loadingLayout;
    private View anchorView;
    private ImageView lockIcon;
    private ImageView lightIcon;
    private Message pendingMessage;
    private ImageView centerPin;
    private volatile GetRunInfoBean runInfo;
    private volatile double lastLat;
    private volatile double lastLon;
    public AMapLocationClient locationClient;
    private volatile boolean isEnabled2 = false;
    private volatile boolean bicycleMode = true;
    private volatile boolean bookingEnabled = true;
    /**
     * Passed into ReturnCarOperate, and reset to BACK_IN whenever the return-out popup is closed
     * or the user rides back.
     */
    private volatile String returnState = Constant.BACK_IN;
    private volatile int anchorCount = 0;
    /**
     * Shared by the bell and light buttons, so while either request is pending both taps are
     * ignored.
     */
    private volatile boolean bellRinging = false;
    private volatile boolean isUserMoving = false;
    /**
     * Sent as text by appending "", so 1000.0F goes out as "1000.0".
     */
    private volatile float searchRadius = 1000.0F;

    /**
     * Every branch runs inside one try block; an exception is only logged, so a failing branch
     * leaves the screen as it was.
     */
    @Override
    public void onClick(View view) {
        try {
            Intent intent2;
            switch (view.getId()){
                case R.id.img_return_out_close:
                    if(detailPopup1.isShowing()){
                        detailPopup1.dismiss();
                    }
                    returnState = Constant.BACK_IN;
                    PopWindowUtils.showOrHidePopWindow(3,anchorView,rootView);
                    break;
                // Does the same as the close icon above.
                case R.id.tv_return_out_ride_back:
                    if(detailPopup1.isShowing()){
                        detailPopup1.dismiss();
                    }
                    returnState = Constant.BACK_IN;
                    PopWindowUtils.showOrHidePopWindow(3,anchorView,rootView);
                    break;
                // Shows progress and hides all popups first, then starts the return. The bicycle
                // number comes from BicycleInfoService, not the static bicycleNo field, and the
                // result comes back through ReturnCarResultCallBack.
                case R.id.ll_return_out_return_now:
                    Utils.showUnLockProgressDialog(getActivity(),Constant.NOTICE_fRAME_LOADING_LOCK);
                    PopWindowUtils.hideAllPopWindow();
                    ReturnCarOperate returnCarOperate = new ReturnCarOperate(getActivity(), BicycleInfoService.getInstance().getBicycleNo(), returnState);
                    returnCarOperate.initReturnCarOperate();
                    returnCarOperate.setReturnCarResultCallBack(this);
                    if(detailPopup1.isShowing()){
                        detailPopup1.dismiss();
                    }
                    Utils.hideDianZiWeiLan();
                    break;
                // Checks run in order: location permission, GPS, network. In each case isEnabled2
                // decides between the last fix and Constant.LATDEFAULT/LONDEFAULT.
                case R.id.img_mypoint:
                    if(Utils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION )){
                        locationClient.startLocation();
                        if(Utils.isOPenGPS(getActivity())){
                            if(Utils.isNetworkAvailable( getActivity() )){
                                if(isEnabled2){
                                    if(locationClient != null){
                                        // Marks the move as user-driven and hides the center pin
                                        // before the camera moves.
                                        isUserMoving = true;
                                        if(centerPin.getVisibility() == View.VISIBLE ){
                                            centerPin.setVisibility(View.INVISIBLE);
                                        }
                                        locationClient.startLocation();
                                        // Zooms to 16 first, then centers, as two separate camera
                                        // updates. Without network only the centering is done.
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//将地图移动到定位点
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
                                    }
                                }else{
                                    Utils.ToastUtils(getActivity(),"定位失败请重试！");
                                    locationClient.startLocation();
                                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                                }
                            }else{
                                if(isEnabled2){
                                    if(locationClient != null){
                                        locationClient.startLocation();
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));//将定位移动到屏幕中心
                                    }
                                }else{
                                    Utils.ToastUtils(getActivity(), Constant.NOTICE_GPS_LOCATION_FAIL);
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                                }
                            }
                        }else{
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                            Utils.ToastUtils(getActivity(), "GPS 没有打开！");
                            Utils.showDialog(getActivity(), Constant.NOTICE_OPEN_GPS, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //打开系统设置gps
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0);
                                }
                            });
                        }
                    }else{
                        Utils.ToastUtils(getActivity(),"没有获取位置信息权限，请开启！");
                        // Runtime permission requests need API 23; older systems only get a toast.
                        // Request code 2.
                        if(Utils.getSDKInt()>=23){
                            requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2 );
                        }else{
                            Utils.ToastUtils(getActivity(),"没有获取位置信息权限，请在应用权限管理里面开启！");
                        }
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                    }
                    break;
                case R.id.tv_book:
                    // Set before the status check, so it is true whatever the outcome.
                    bookingEnabled = true;//可以预约标识
                    String statusBook1 = Utils.getAccoountStatus(prefs);
                    Utils.LogUtils("预约电动车: " + statusBook1 + " isHasNoPaid " + isHasNoPaid);
                    // Only status "1" sends the booking request; "2", "3" and "4" go to
                    // handleBookResult. Any other status does nothing unless an unpaid order
                    // exists.
                    if("1".equals(statusBook1)){
                        if(!isHasNoPaid){//有未支付订单时不能继续预约
                            String bookAccesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BOOK_BATTERYCAR);
                            // Each postX8 call here passes its own last argument: 11 book, 17
                            // cancel booking, 21, 26, 30 bell, 31 light.
                            NetUtils.postX8(messageHandler, bookAccesskey,1,11);
                        }else{
                             // Passes this fragment as the listener, so its
                             // DialogInterface.OnClickListener handles the buttons.
                             Utils.showDialog(getActivity(), Constant.NOTICE_HAS_UNPAIED, this  );
                        }
                    }else if("4".equals(statusBook1)){
                    handleBookResult(statusBook1);
                    }else if("2".equals(statusBook1)){
                    handleBookResult(statusBook1);
                    }else if("3".equals(statusBook1)){
                    handleBookResult(statusBook1);
                    }else{
                        if(isHasNoPaid){
                            Utils.showDialog(getActivity(), Constant.NOTICE_HAS_UNPAIED, this  );
                        }
                    }
                    break;
                // Unlocking needs location permission and GPS before the scanner opens. The
                // account status must be "1"; any other status goes to handleBookResult.
                case R.id.scan_qr:
                    if(Utils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION )){
                        if(Utils.isOPenGPS(getActivity())){
                            String status1_openLock = Utils.getAccoountStatus(prefs);
                            if("1".equals(status1_openLock)){
                                // The BLE scan starts before the camera activity, so both run
                                // together.
                                if(bleScanEnabled == true){
                                    //开启扫描
                                    BleManager.getInstance(getActivity()).scanBle();
                                }
                                if(Utils.checkPermission(getActivity(), Manifest.permission.CAMERA)){
                                        Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                                        intent3.putExtra(Constant.KEY_OPEN_OR_QUESTIONUP,Constant.KEY_OPEN_LOCK);
                                        // The scan result comes back under
                                        // SCAN_REQUEST_CODE_SCAN_OPEN_LOCK, with KEY_OPEN_LOCK
                                        // telling the scanner why it was opened.
                                        startActivityForResult(intent3, Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK);
                                }else{
                                    Utils.ToastUtils(getActivity(), Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                                    // Request code 0. The user must tap scan again after granting.
                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                            0);
                                }
                            }else{
                                handleBookResult(status1_openLock);
                            }
                        }else{
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                            Utils.showDialog(getActivity(), Constant.NOTICE_OPEN_GPS, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                //打开系统设置gps
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 0);
                                }
                            });
                        }
                    }else{
                        // Unlike the locate button, nothing is requested at runtime here; the user
                        // is sent to the app's settings page.
                        Utils.showDialog(getActivity(), Constant.NOTICE_NO_LOCATION,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //打开系统设置
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI opens this app's own details page; request code
                                // 9999.
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivityForResult(intent, 9999);
                            }
                        });
                    }
                    break;
                case R.id.img_customservice:
                    // Shown centered on rootView; the fl_service_pw branch dismisses it.
                    if(!detailPopup2.isShowing()){
                        detailPopup2.showAtLocation(rootView , Gravity.CENTER, 0, 0);
                    }
                    break;
                case R.id.tv_book_success_cancle_book:
                    Utils.LogUtils("取消预约");
                    String cancleBookAccesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCESSKEY_CANCELBOOK_BATTERYCAR);
                    NetUtils.postX8(messageHandler, cancleBookAccesskey,1,17);
                    break;
                case R.id.ll_using_top_money:
                    // With lightIcon hidden the pay details open at once. Otherwise the suggested
                    // park area dialog comes first, and its positive button leads to the same
                    // details.
                    if(lightIcon.getVisibility() != View.VISIBLE){
                        showPayDetailDialog();
                    }else{
                        if(runInfo != null){
                            usingCarDialog = new UsingCarDialog.Builder(getActivity()).
                                    setTitle(Constant.USING_DL_TITLE_SUGGEST_PARK__AREA).
                                    setContentView2(runInfo).
                                    setPositiveButton(Constant.USING_DL_BTN_SEE_DETAILS,
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            usingCarDialog.dismiss();
                                            Utils.LogUtils("查看明细");
                                            showPayDetailDialog();
                                        }
                                    }).
                                    setNegativeButton(Constant.USING_DL_BTN_GO_NOW,
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            usingCarDialog.dismiss();
                                        }
                                    }).
                                    create();
                            usingCarDialog.show();
                        }else{
                            // runInfo is still null until the ride data arrives.
                            Utils.ToastUtils(getActivity(),"数据初始化中，请稍后...");
                        }
                    }

                    break;
                case R.id.ll_using_cancle_goto_station:
                    NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_CAMCELGOTOCHARG),1,21);
                    break;
                case R.id.img_flush:
                    String userStatus = Utils.getUserStatus(prefs);
                    // Ride info is requested again only while the user status is
                    // USER_STATUS_USING.
                    if("USER_STATUS_USING".equals(userStatus)){
                        NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR,1,26);
                    }
                    // 360 × 3 = 1080 degrees over 2000 ms, that is three full turns.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(flushImage,"rotation",0f,360f*3f);
                    animator.setDuration(2000);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the spin ends: hide loading, reset anchorCount, then post a
                            // message with arg1 = 305 to messageHandler.
                            loadingLayout.setVisibility(View.GONE);
                            anchorCount = 0;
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
                    }); //旋转角度
                    // In bicycle mode, bikes around the last camera point are loaded under a new
                    // tag. Otherwise markers are cleared and the ride's suggested and no-parking
                    // areas are redrawn.
                    if(bicycleMode == true){
                        onlyTag = Utils.getOnlyTag();
                        loadBicycles(lastLat,lastLon,searchRadius+"",onlyTag);
                    }else{
                        clearBikeMarkers(lastLat,lastLon,searchRadius+"",onlyTag);
                        if(runInfo != null){
                            Utils.hideDianZiWeiLan();
                            // Each area list is drawn only when present; either may be null on its
                            // own.
                            if(runInfo.getData().getSuggestionCoordinates() != null){
                                Utils.drawSuggestParkAreas(aMap,runInfo.getData().getSuggestionCoordinates());
                            }
                            if(runInfo.getData().getNoParkingCoordinates() != null ){
                                Utils.drawUsingDianZiWeiLan(aMap,runInfo.getData().getNoParkingCoordinates());
                            }
                        }
                    }
                    break;
                case R.id.fl_service_pw:
                    if(detailPopup2.isShowing()){
                        detailPopup2.dismiss();
                    }
                    break;
                case R.id.ll_service_complaint://投诉建议
                    // Reads status through the app context, not prefs. Status "4" sends the user
                    // to registration with ACCOUNT_NOLOGIN instead of the report screen.
                    String accoountStatus = Utils.getAccoountStatus(MyApp.getAppPreferences());
                    if("4".equals(accoountStatus)){
                        Utils.startRegisterActivity(getActivity(),Constant.ACCOUNT_NOLOGIN);
                    }else{
                        intent2 = new Intent(getActivity(), ActivityReport.class);
                        // The current position goes along with the report.
                        intent2.putExtra(Constant.INTENT_FAILRETURN_LAT, currentLat);
                        intent2.putExtra(Constant.INTENT_FAILRETURN_LON, currentLon);
                        startActivity(intent2);
                    }
                    break;
                case R.id.ll_service_user_instruction://使用说明
                    intent2 = new Intent(getActivity(), ActivityInstruction.class);
                    startActivity(intent2);
                    break;
                case R.id.ll_service_question_up://问题上报
                    String accoountStatus2 = Utils.getAccoountStatus(MyApp.getAppPreferences());
                    if("4".equals(accoountStatus2)){
                        Utils.startRegisterActivity(getActivity() ,Constant.ACCOUNT_NOLOGIN);
                    }else{
                        intent2 = new Intent(getActivity(), QuestionUpActivity.class);
                        intent2.putExtra(Constant.INTENT_FAILRETURN_LAT, currentLat);
                        intent2.putExtra(Constant.INTENT_FAILRETURN_LON, currentLon);
                        startActivity(intent2);
                    }
                    break;
                case R.id.ll_service_complaint_phone://投诉电话
                    // Calls straight away only with CALL_PHONE granted. Otherwise requests it with
                    // code 3 and shows a toast, and the user must tap again.
                    if(Utils.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)){
                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                        startActivity(intentPhone);
                    }else{
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                3);

                        Utils.ToastUtils(getActivity(),Constant.NOTICE_PERMISSOIN_CALLPHONE_FAIL);

                    }
                    break;
                case R.id.ll_service_park_area://申请停车区
                    Intent intent22 = new Intent(getActivity(), ApplyParkPointActivity.class);
                    startActivity(intent22);
                    break;
                case R.id.layout_book_success_car_bell:
                    // Sets the flag before sending, so repeated taps send only one request.
                    if(!bellRinging){
                        bellRinging = true;
                        Utils.ToastUtils(getActivity(),"正在打电话给车辆");
                        String bellpost = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_CALLBICYCLE_BATTERYCAR);
                        NetUtils.postX8(messageHandler,bellpost,1,30);
                    }
                    break;
                case R.id.layout_book_success_car_light:
                    if(!bellRinging){
                        bellRinging = true;
                        Utils.ToastUtils(getActivity(),"正在打电话给车辆");
                        String ligntpost = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BICYCLEBRIGHT_BATTERYCAR);
                        NetUtils.postX8(messageHandler,ligntpost,1,31);
                    }
                    break;
                case R.id.tv_use_instruction:
                    Utils.LogUtils( "name#"+ Utils.getUserRealNmae(prefs)+"####");
                    String statushaspared = Utils.getAccoountStatus( prefs);
                    Utils.LogUtils(" accoountStatus2 " + statushaspared );
                    // An unset ACCOUNT_ISUSED reads as DEAFAULT_MSG, not "0", so such users fall
                    // through to handleBookResult.
                    String isUserUsed = prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG);//状态
                    Utils.getUserRealNmae(prefs);
                    // The tutorial opens only for status "1" with ACCOUNT_ISUSED "0".
                    if( "1".equals(statushaspared) && "0".equals(isUserUsed) ){//未使用过的用户显示使用教程
                        Intent intent =  new Intent(getActivity(),ActivityUseInstruction.class);
                        startActivity(intent);
                    }else{
                        handleBookResult(statushaspared);
                    }
                    break;
                case R.id.ll_using_top_end_station://搜索目标点
                    intent2 = new Intent(getActivity(), TargetAreaSearchActivity.class);
                    // Keys are plain "latitude"/"longitude" strings, not Constant keys; the chosen
                    // target comes back under INTENT_GETPREPARE_DATA.
                    intent2.putExtra("latitude",currentLat);
                    intent2.putExtra("longitude",currentLon);
                    startActivityForResult(intent2,Constant.INTENT_GETPREPARE_DATA);
                    break;
                case R.id.ll_using_top_ridetime:
                    // The time-out dialog opens only while lockIcon is visible; otherwise the tap
                    // does nothing.
                    if(lockIcon.getVisibility() == View.VISIBLE){
                        usingCarDialog = new UsingCarDialog.Builder(getActivity()).
                                setTitle(Constant.USING_DL_TITLE_TIME_OUT).
                                setContentView1(Constant.CHARGE_PW_CSF).
                                setPositiveButton(null,null).
                                setNegativeButton(Constant.USING_DL_BTN_I_KNOW,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        usingCarDialog.dismiss();
                                    }
                                }).
                                create();
                        usingCarDialog.show();
                    }
                    break;
            }
        }catch (Exception e){
            // Logs both the message and the exception; the click is otherwise dropped.
            Utils.LogUtils("onClick: " + e.toString());
            Utils.LogException(e);
        }
    }

}
