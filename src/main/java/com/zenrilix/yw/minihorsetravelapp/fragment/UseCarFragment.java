/*
 * Runs the bike map screen on an AMap view through three user states kept in shared preferences:
 * browsing nearby bikes or stations, holding a booking, and riding. Almost every result goes
 * through messageHandler, which switches on msg.arg1. Network replies arrive under their own arg1.
 * The two-step X8 exchange returns an access key under arg1 1, and requestApi then uses that key
 * to send the request chosen by arg2. Bluetooth lock, unlock and state reads come back under arg1
 * 313. Location fixes update currentLat and currentLon, camera stops start radius searches whose
 * stale replies are dropped through onlyTag, and while riding a one-second self-reposting message
 * drives onRunInfoTimer until firstSeek turns false. Bike returns go through ReturnCarOperate,
 * whose result reaches showBill through sendResultCode.
 */
package com.zenrilix.yw.minihorsetravelapp.fragment;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.norrerix.tbitblesdk.Bike.model.BikeState;
import com.zenrilix.yw.minihorsetravelapp.activity.MainPageActivity;
import com.zenrilix.yw.minihorsetravelapp.adapter.InfoWinAdapter;
import com.zenrilix.yw.minihorsetravelapp.adapter.NearInfoWinAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetRunInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import com.facebook.shimmer.ShimmerFrameLayout;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.MarkerOptions;
import com.norrerix.tbitblesdk.Bike.TbitBle;
import com.norrerix.tbitblesdk.user.entity.W207State;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.ChargeNotEnoughActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.BicycleInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BleOpenBean;
import com.zenrilix.yw.minihorsetravelapp.bean.BookBicycleBean;
import com.zenrilix.yw.minihorsetravelapp.bean.CancelGotoStationBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetBicyIdNoBean;
import com.zenrilix.yw.minihorsetravelapp.bean.GetPrepareDataBean;
import com.zenrilix.yw.minihorsetravelapp.bean.StationInfoBean;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleLockUtils;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleManager;
import com.zenrilix.yw.minihorsetravelapp.bleutils.BleUnLockUtils;
import com.zenrilix.yw.minihorsetravelapp.service.BicycleInfoService;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import org.xutils.http.RequestParams;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingLockCarOperate;
import com.zenrilix.yw.minihorsetravelapp.operate.UsingUnLockOperate;
import com.zenrilix.yw.minihorsetravelapp.overlay.PointMarkerUtils;
import java.util.TimerTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.zenrilix.yw.minihorsetravelapp.activity.FailReturnActivity;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.amap.api.location.AMapLocation;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.route.BusRouteResult;
import com.zenrilix.yw.minihorsetravelapp.activity.JourneyDetailsActivity;
import android.Manifest;
import android.net.Uri;
import android.provider.Settings;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityReport;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityUseInstruction;
import com.zenrilix.yw.minihorsetravelapp.activity.ApplyParkPointActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.QuestionUpActivity;
import com.zenrilix.yw.minihorsetravelapp.activity.TargetAreaSearchActivity;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;
import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkPath;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;


/**
 * 使用车辆页面Fragment
 * Hosts the map, booking, unlocking and riding controls, and routes their clicks by view id.
 * TargetApi(23) covers the Fragment.requestPermissions calls; only the location request checks the
 * SDK level at runtime.
 * TargetApi only silences lint for API 23 calls in this class; it does not stop the class from
 * running on older devices.
 */
@TargetApi(Build.VERSION_CODES.M)
public class UseCarFragment extends Fragment implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource,RouteSearch.OnRouteSearchListener, ActionCallback, ReturnCarOperate.ReturnCarResultCallBack,NetChangedReciver.MyNetListner,DialogInterface.OnClickListener{
    /**
     * Overwritten by newInstance on every call, so it refers to the most recently created fragment
     * and not necessarily the one on screen.
     */
    private static UseCarFragment instance;

    /**
     * Set to this fragment in initReceiverAndColors. onDestroy clears it only while it still
     * points here, so a newer fragment that has already registered itself keeps its slot. Its
     * onNetChanged callback re-sends the access-key request that starts the initial-state check.
     */
    public static NetChangedReciver.MyNetListner netListener;
    public static AMap mapInstance;

    /**
     * 还车信息
     */
    public static volatile ReturnBicyBean returnBicyBean = null;

    /**-----------公共变量-----------*/
    public volatile static String bicycleId = null;
    /**
     * 单车号
     */
    public static volatile String bicycleNo = null;//当前自行车编号
    /**
     * Set from the tapped bike marker in selectBicycle. The cancel-booking, bell and light
     * requests in requestApi send it, and a successful booking stores it under BICYCLE_NO_BOOK in
     * prefs.
     */
    public volatile static String selectedBicycleNo = null;
    /**
     * Bluetooth id of the ridden bike. It is written together with genKey when the initial-state
     * reply resumes an open ride, and the same values are copied into BicycleInfoService and
     * shared preferences, so the three copies match after a resume.
     */
    public volatile static String bluetoothNo = null;
    public volatile static String genKey = null;
    /**
     * Station number taken from the tapped station marker. The station-info and cancel-going
     * requests in requestApi send it, and it is also kept under station_no in prefs until the
     * cancel reply resets that entry to the default message.
     */
    public volatile static String stationNo = null;
    /**
     * Holds the ShengYu string from the last bicycle-info reply, the same value shown as remaining
     * range in the appointment popup.
     */
    public volatile static String addressCache = null;

    /**
     * When true, the scan button starts a Bluetooth scan through BleManager before the camera
     * screen opens, so case 306 can later compare scanned ids with nearby bikes.
     */
    public static volatile boolean bleScanEnabled = false;

    /**
     * Set when the initial-state reply has return code three. While it is true the book button
     * shows the unpaid-order dialog instead of booking, and that dialog's click handler opens the
     * journey details for a logged-in account.
     */
    public volatile static boolean isHasNoPaid = false;//有未支付订单标识
    /**
     * True after case 312 has moved the my-location layout above the riding popup. Successful
     * returns, code -4 and the logout receiver move it back to myPointPosition and clear the flag.
     */
    public static volatile boolean isPointMovedToTop=false ; //判断用车界面定位蓝点是否在最上方，需要移下来

    /**
     * Cleared by the return codes that keep the ride open (-4, -5, -11 and -18). It is set again
     * on success, on code -3 and on kickstand completion in case 309. finishReturnCar resets the
     * screen only while it is true.
     */
    public volatile static boolean canReturnBike=true;

    /**
     * Cleared each time nearby bike markers are redrawn in showNearBikeMarkers.
     */
    public volatile static boolean isReturning = false;

    /**
     * Public flag with no reads or writes in this class apart from its initial value.
     */
    public volatile static boolean isAutoRefresh=true;

    public volatile static double centerLat = 0.0;
    public volatile static double centerLng = 0.0;


    /**-------------地图有关的变量--------------**/
    public AMapLocationClientOption locationOption;
    /**
     * Walking route that is currently drawn. Before a new route, an anchor marker or a screen
     * reset, its allPolyLines are removed one by one, so at most one route stays on the map.
     */
    public WalkRouteOverlay walkRouteOverlay;//规划路线
    //界面的整个视图
    private View rootView;
    private MapView mapView;

    /**
     * 高德地图
     */
    private AMap aMap;
    private UiSettings uiSettings;      //地图上的一些样式

    /**
     * 当前位置的纬度
     */
    //当前经纬度
    //当前地理坐标
    private double currentLat;
    //当前经纬度
    private double currentLon;
    /**
     * A new RouteSearch is built for every walk search with this fragment as listener, so each
     * result lands in onWalkRouteSearched.
     */
    private RouteSearch routeSearch;
    /**
     * Read only by the ride-mode branch of searchRoute, which calls it synchronously.
     */
    private RouteSearch nearRouteSearch;
    /**
     * 上下文
     */
    private Context context;
    private View bottomView;
    private BitmapDescriptor markerIcon;
    private MainPageActivity.PageCallback pageCallback;
    private View returnBikeView;
    private PopupWindow returnPop;
    private View menuView;
    private TextView menuText;
    private PopupWindow menuPop;
    private TextView userMoneyTv;
    private TextView userNameTv;
    private TextView stationNameTv;
    private LinearLayout layoutMyPoint;
    private ImageView iconImage1;
    private ImageView iconImage2;
    private TextView appointmentNumber;
    private TextView appointmentDistance;
    private View runningTopView;
    private View runningTopView2;
    private TextView costTv;
    private TextView usedTimeTv;
    private LinearLayout runningLayout;

    /**
     * 刷新
     */
    private ImageView flushImage;
    private PopupWindow batteryPop;
    private PopupWindow gobikePop;
    private LinearLayout bottomLayout;
    private LinearLayout bleOpenLayout;
    private LinearLayout appointmentLayout;
    private LinearLayout returnBikeLayout;
    private LinearLayout bellLayout;
    private LinearLayout loadingLayout;
    private FrameLayout frameLayout2;
    private ShimmerFrameLayout bottomEnd;
    private ShimmerFrameLayout avaliableFrame;
    private ShimmerFrameLayout returnFrame;
    private ShimmerFrameLayout centreFrame;
    private List<String> dataList;
    private WalkRouteResult walkRouteResult;
    /**
     * Route origin: the anchor point when a bike or station marker is tapped, the current fix when
     * a destination is searched while riding.
     */
    private LatLonPoint startPoint;  //开始点

    /**
     * 客服电话
     */
    private ImageView customServiceImage;
    private LinearLayout lockLayout;
    private LinearLayout lightLayout;
    private LinearLayout batteryLayout;
    private View helpView;
    private PopupWindow appointmentPopup;   //车辆信息弹出窗口
    private PopupWindow bookSucPop;
    private View batteryView;
    private LinearLayout networkTipLayout;
    private TextView locationText;
    private LinearLayout fenceLayout;
    private View timeoutView;
    private PopupWindow responseTimePop;
    private SeekBar unlockSeekBar;
    private LinearLayout lockLayout2;
    private LinearLayout lightLayout2;
    private LinearLayout batteryLayout2;

    /**
     * 长按还车
     */
    private ImageView returnIcon;
    private ImageView lockIcon2;
    private LinearLayout returnNowLayout;
    private TextView addressTv;
    private TextView distanceTv1;
    private TextView distanceTv2;
    private ImageView bicyPhotoIv;
    private TextView batteryTv;
    private TextView ridingTimeTv;
    /**
     * Target of the most recent camera stop, paired with lastLon. The refresh button, kickstand
     * return, onResume and initUsingCar work from it, and clearAnchorMarker and onResume copy it
     * into the anchor when the floating pin comes back.
     */
    private volatile double lastLat;
    private volatile double lastLon;
    private String addressString1;
    private InfoWinAdapter infoWinAdapter;
    private NearInfoWinAdapter nearInfoAdapter;
    //显示车辆距离标记
    private Marker locationMarker;      //用户头像
    //覆盖物
    private ArrayList<Marker> bikeMarkerList;  //坐标集合
    /**
     * Static map marker that replaces the floating anchorImage while a route from the anchor is
     * shown. showAnchorMarker and clearAnchorMarker switch between the two, and anchorMarkerShown
     * records which one is active.
     */
    private Marker anchorMarker;       //用户位置
    private PolygonOptions polygonOptions;
    /**
     * Created on the first marker tap and kept afterwards. Every later tap adds its marker and the
     * anchor to the same builder, so the fitted camera box covers every point included so far, not
     * only the last pair.
     */
    private LatLngBounds.Builder boundsBuilder;
    private Message msg;
    private RelativeLayout bookingLayout;
    private LinearLayout hollowOutLayout;
    private ImageView fenceImage;
    private ReturnBicyBean lastReturnBean;
    private ArrayList<Marker> stationMarkerList;
    private TextView bookAddress;
    private TextView bookDistance;
    private TextView bookState1;
    private TextView appointmentTime;
    private TextView tvAddress;
    private LatLonPoint endPoint;   //结束点
    private volatile String bName;
    /**
     * Station list from the last station reply. Station markers are built in the same order, so a
     * marker's index in bikeMarkerList is also its index here when a station marker is tapped.
     */
    private volatile List<GetStationBean.DataBean> stationList;
    private volatile int bindNum;
    private BikeState bikeState;
    private XEBean xeBean;
    private volatile GetRunInfoBean runInfoBean;
    private TextView confirmTv;
    /**
     * Tag of the newest nearby-bike request. Each search takes a fresh tag from Utils.getOnlyTag,
     * the tag travels with the request, and case 7 draws a reply only if its tag still equals this
     * field. A slow reply for an earlier camera position is therefore dropped instead of
     * overwriting newer markers.
     */
    private volatile String onlyTag=Constant.DEAFAULT_MSG; //请求车辆的唯一标识
    private String phoneText;
    private String returnTag;
    //移动自行车的图标
    private BitmapDescriptor bikeIcon;
    //自行车停放点图标
    private BitmapDescriptor stationIcon;
    //开启蓝牙的自行车图标
    private BitmapDescriptor bleOpenIcon;
    //电量图标
    private BitmapDescriptor batteryHighIcon;
    private MyApp application;
    /**
     * 支付详情弹窗
     */
    private UsingCarDialog usingCarDialog;
    //当前自行车标记
    //车辆(单)
    private Marker bicycleMarker;
    /**
     * Three-second timer made on the first fix during a ride. Its task sets canRefresh, which
     * limits how often the moving bike marker is redrawn. showBill cancels and clears it so the
     * next ride creates a new one.
     */
    private Timer refreshTimer;
    /**
     * Listener that AMap hands over in activate. Passing each fix to it draws the map's own
     * location dot, and deactivate clears it.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Same as centerLat and centerLng: each double is read and written atomically, but a
     * coordinate pair is not updated as one step.
     */
    //锚点
    private volatile double anchorLat;
    private volatile double anchorLng;
    //当前已终点数据
    //目的地纬度\经度
    private volatile double destLat;
    private TextView tvDistance;
    private SharedPreferences preferences;
    private View callPhoneView;
    private View leftTimeView;
    private View responseTimeoutView;
    private TextView tvConfirm;
    private TextView tvCancle;
    private TextView balanceTv;
    private org.xutils.common.Callback.Cancelable requestCancelable;
    private ImageView loadingGif;
    private View callPhoneRunning;
    private TextView lastTvDistance;
    private TextView updateBtn1;
    private TextView updateBtn2;
    private LinearLayout btnReservation;
    private LinearLayout btnCancelBook;
    private TextView appointmentNear;
    private ForegroundColorSpan graySpan;
    private ForegroundColorSpan blackSpan;
    private Message msg2;
    private Message btnMsg;
    private TextView appointmentMonery;
    /**
     * With destLat, the destination used for the prepayment request and the destination route. It
     * is set from the target-search result, or while riding from each camera stop unless the user
     * has just re-centred on the current position.
     */
    private volatile double destLng;
    //路线距离
    private float distance;       //距离单位m
    private Handler handler;
    Timer responseTimeout;
    GetBicycleBean.DataBean.BicycleListBean data3;
    int selectedPosition;
    public AMapLocationClient locationClient;


    /*------------------变量-------------------------*/
    private volatile String targetBluetoothNo=null;
    private volatile int timeNum=3;
    private volatile String bookingTag=Constant.DEAFAULT_MSG;
    private volatile Boolean bookingFlag=false;
    private volatile Boolean isFirst=true;

    /**
     * Decides how a marker tap is read: true means the tap indexes bicycles and opens bike
     * details, false means it indexes stationList. It is set false when a ride starts or resumes
     * and true when the ride ends, the kickstand return completes or the user logs out. A
     * logged-out account forces it true on the next qualifying camera stop.
     */
    private volatile boolean bicycleMode = true;    //默认查询自行车
    private volatile boolean isBooking=false;  //  是否预约
    //是否可预约的标识符
    private volatile boolean bookingEnabled=true;  // 是否还能预约
    private volatile boolean isNearEnabled=true;
    private volatile boolean isRefreshing=false;
    /**
     * 还车标记
     */
    private volatile String returnState = Constant.BACK_IN;
    private volatile List<GetBicycleBean.DataBean.BicycleListBean> bicycleList = new ArrayList<>();
    private volatile int anchorSum = 0;
    private volatile int anchorNum=5;
    private volatile boolean isBleEnabled=false;
    private volatile long timer3=0L;
    private volatile long timer4=0L;
    private volatile String remainTime="0";
    private volatile int getDataTag=0;
    private volatile int writeTime=0;

    public static AMap sharedMap;

    private LinearLayout bottomPanel;

    private LinearLayout scanLayout;

    private View lockedView;

    private ImageView anchorImage;

    /**
     * 弹窗的锚点控件
     */
    private View anchorView;

    private LinearLayout layoutMyPoint2;

    private PopupWindow lockedPopup;

    private PopupWindow bikeInfoPopWindow;

    private PopupWindow popWindowMain;

    private TextView bookSuccessMinuteText;

    private TextView bookSuccessSecondsText;

    private SharedPreferences prefs;

    private Message bookMessage;

    private Message runInfoMessage;

    private Message pendingMessage;

    private List<String> bleDeviceList;

    private XEBean pendingUnlockBean;
    /**
     * Screen y of the my-location layout, captured in initUsingCar before the layout is moved up.
     * The ride-end paths pass it to Utils.moveMyPointToOrigin to put the layout back.
     */
    private volatile int myPointPosition;

    private volatile String currentBleName;
    /**
     * 保存覆盖物选项
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();//自行车们的集合
    /**
     * Last parsed run-info reply. The pay-detail and suggested-area dialogs read it, and the
     * refresh button redraws the suggested and no-parking areas from it while riding.
     */
    private volatile GetRunInfoBean runInfo;

    /**
     * 记录点击已选车的info
     */
    GetBicycleBean.DataBean.BicycleListBean selectedBicycle;

    /**
     * True until the first one-second ride tick has been queued. onRunInfoTimer and case 21 queue
     * that tick once and then clear the flag, and every ride start or resume sets it again so the
     * chain restarts. While it is true, onRunInfoTimer skips the Bluetooth state read.
     */
    private volatile boolean firstRunInfoPending = true;
    /**
     * Nearby bikes from the newest accepted reply, plus the saved booked bike while a booking is
     * open. Markers are built in this order, so the tapped marker's index selects its entry in
     * selectBicycle.
     */
    private volatile List<GetBicycleBean.DataBean.BicycleListBean> bicycles = new ArrayList<>();
    /**
     * Seconds counted by case 305 after a refresh animation ends. When it reaches five, the hidden
     * refresh button is shown again and the count goes back to zero.
     */
    private volatile int anchorCount = 0;//计数锚点移动
    /**
     * Remaining one-second ticks of case 306 before the scanned Bluetooth list is read. It starts
     * at five and is decremented by each message.
     */
    private volatile int maxCount = 5;
    /**
     * Selects the unlock path in case 301. Zero sends both the network take and the Bluetooth
     * pre-open requests, one sends only the pre-open, and two first asks for the bike's Bluetooth
     * id.
     */
    private volatile int tickCount = 0;

    /**
     * 标识预约状态
     */
    private volatile int bookState = 0;
    /**
     * Counts onRunInfoTimer calls from three down. Every third call sends the run-info request.
     * Ride starts and resumes send a request directly and reset the count to three, so the next
     * timed request comes three calls later.
     */
    private volatile int runInfoCountdown = 3;
    /**
     * 记录预约成功的倒计时
     */
    private int bookCountdown = Constant.BOOK_SUCCESS_TIME;
    /**
     * Seconds left before the ride tick calls onRunInfoTimer. It counts down from
     * Constant.MESSAGE_RUNINFO_ARG1 and is reset to that value on each call, so the call repeats
     * every Constant.MESSAGE_RUNINFO_ARG1 ticks.
     */
    private int runInfoArg = Constant.MESSAGE_RUNINFO_ARG1;

    /**
     * Keeps the one-second ride tick alive, because the tick re-queues itself only while this is
     * true. onRunInfoTimer and onResume set it. Return handling, logout, message 303 and onStop
     * with popup state three clear it.
     */
    private boolean firstSeek = true;
    /**
     * Radius in metres for nearby searches: half the screen width in pixels times the map's metres
     * per pixel at the last camera stop. It starts at 1000 until the first stop.
     */
    private volatile float searchRadius = 1000.0F;
    /**
     * Blocks repeated bell or light taps until the reply (case 32 or 33) or the Bluetooth failure
     * message (case 308) clears it.
     */
    private volatile boolean bellRinging = false;
    /**
     * Set by message 304 just before the nearby refresh timer is started. Nothing in this class
     * reads it.
     */
    private boolean refreshRequested = false;


    /**
     * 解析json数据集合，数据初始化操作，更新视图等
     */
    Handler messageHandler = new Handler() {
        // Last Bluetooth-id reply, kept in the handler between messages so its id is still
        // available after case 35 returns.
        private GetBicyIdNoBean bicycleIdNo;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Routing is by arg1 only. A message such as obtainMessage(34) with arg1 312 is
                // handled by case 312; the what value does not affect the choice. Each case runs
                // on the Looper of the thread that created the fragment, and any exception from
                // parsing, a null reply field or a missing view ends in the catch at the bottom.
                switch (msg.arg1) {
                    // Second half of the X8 exchange. The reply's returnMsg is passed to
                    // requestApi as the access key, and arg2 chooses the request; the postX8 calls
                    // in this class pass 1 and such a flag (11, 12, 17, 26 and others). A non-zero
                    // code is shown as a toast, a null body only hides the progress dialog, and a
                    // null returnMsg does nothing.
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
                    // Nearby-bike reply. Code zero with a matching tag replaces bicycles and
                    // redraws the markers. Code -1 shows the no-bike notice except while riding,
                    // -100 switches the account to logged-out, and any other code is only logged.
                    case 7:
                        String getBicycleJson = (String) msg.obj;
                        if (getBicycleJson != null) {
                            String getBicycleOnlyTag = msg.getData().getString(Constant.TAG_GETBICY_SINGLE);
                            GetBicycleBean getBicycleBean = JSON.parseObject(getBicycleJson, GetBicycleBean.class);
                            Utils.LogUtils(getBicycleOnlyTag + " getBicycleBean.getReturnCode() " + getBicycleBean.getReturnCode());
                            // Example: a camera stop at A sends tag t1, a later stop at B sets
                            // onlyTag to t2 and sends t2. If t1's reply arrives last, it fails
                            // this check and B's markers stay on the map.
                            if (Constant.RETURN_CODE_ZERO.equals(getBicycleBean.getReturnCode())  && onlyTag.equals(getBicycleOnlyTag)) {
                                bicycles = getBicycleBean.getData().getBicycleList();
                                if ("USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs))) {
                                    // While a booking is open, the booked bike read back from
                                    // prefs is appended, so it keeps a marker even when the new
                                    // search area no longer contains it.
                                    bicycles.add((GetBicycleBean.DataBean.BicycleListBean) SherfUtils.readObject(Constant.KEY_BOOK_BICY_BEAN, prefs));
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

                    // Bike-detail reply for a tapped marker. Success fills and opens the
                    // appointment popup, and -100 switches to logged-out.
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
                    // Booking reply. The reservation time comes in minutes and is turned into
                    // countdown seconds, for example 15 gives 900. handleBookResult with code zero
                    // then shows the booked popup and starts the countdown in case 600.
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
                    // Cancel-booking reply. On success the anchor marker and route are removed,
                    // the popup state and user status are reset, and bookingEnabled false stops
                    // case 600 from queueing its next tick.
                    case 11:
                        String cancleBl = (String) msg.obj;
                        XEBean cancleBean = JSON.parseObject(cancleBl, XEBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(cancleBean.getReturnCode())) {
                            clearAnchorMarker();
                            Utils.putPopWindowAccountStatusInSherf(-1);
                            Utils.setUserStatus("DEAFAULT");
                            PopWindowUtils.hideAllPopWindow();
                            // bookingEnabled false is what ends the case 600 countdown chain after
                            // a cancel.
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
                    // Station list reply. The list is kept in stationList before drawing, so
                    // marker taps can later index it in the same order.
                    case 12:
                        String stationsJson = (String) msg.obj;
                        GetStationBean getStationBean = JSON.parseObject(stationsJson, GetStationBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(getStationBean.getReturnCode())) {
                            stationList = getStationBean.getData();
                            showStationMarkers(getStationBean.getData());
                        } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(getStationBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                            Utils.ToastUtils(getActivity(), getStationBean.getReturnMsg());
                            Utils.initAccountNoLoginStatus(getActivity());
                        }
                        break;
                    // Station-detail reply after a station marker tap. Success fills and shows the
                    // station popup, -100 logs out and other codes show a failure toast.
                    case 16:
                        String stationInfoJson = (String) msg.obj;
                        StationInfoBean stationInfoBean = JSON.parseObject(stationInfoJson, StationInfoBean.class);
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
                    // Cancel-going-to-station reply. On success the user status goes back to
                    // default, all popups are hidden, popup state three is stored and shown, the
                    // stored station number is reset and the anchor marker is removed.
                    case 17:
                        String cancelGotoJson = (String) msg.obj;
                        CancelGotoStationBean cancleGotoStationBean = JSON.parseObject(cancelGotoJson, CancelGotoStationBean.class);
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


                    // Bluetooth-id reply for bicycleNo. If the id is among the devices from the
                    // last scan, flag 34 reports a Bluetooth pre-open. Otherwise, and also with no
                    // scan results or a failed reply, flag 12 takes the bike over the network.
                    // Every branch shows the opening progress dialog.
                    case 35:
                        String bluetoothIdJson = (String) msg.obj;
                        bicycleIdNo = JSON.parseObject(bluetoothIdJson, GetBicyIdNoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bicycleIdNo.getReturnCode())) {
                            targetBluetoothNo = bicycleIdNo.getBluetoothNo();
                            if (bleDeviceList != null && bleDeviceList.size() > 0) {
                                // 先在已搜索到的蓝牙列表中查找该车辆，再决定走蓝牙开锁还是网络开锁
                                boolean found = false;
                                for (int i = 0; i < bleDeviceList.size(); i++) {
                                    // Scanned names are trimmed before the comparison, so a
                                    // scanned name with surrounding spaces still matches the id
                                    // from the server.
                                    if (bleDeviceList.get(i).trim().equals(targetBluetoothNo)) {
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
                                    Utils.LogUtils("已搜索到蓝牙列表中没有找到该车辆" + targetBluetoothNo + "#");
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


                    // Pre-open report reply. No follow-up action is taken on success.
                    case 37:
                        String sBle = (String) msg.obj;
                        BleOpenBean bleOpenBean = JSON.parseObject(sBle, BleOpenBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(bleOpenBean.getReturnCode())) {

                        }
                        break;


                    // Bluetooth unlock check reply. On success BleUnLockUtils starts the unlock
                    // with op 3, which case 313 reads as unlock when the result comes back. On
                    // failure the server message is shown.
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

                    // Final unlock report reply. Both progress dialogs close whatever the result,
                    // and only a failure message is shown.
                    case 44:
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        String sXE = (String) msg.obj;
                        XEBean xeBean = JSON.parseObject(sXE, XEBean.class);
                        if(!Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())){
                            Utils.ToastUtils(getActivity(), xeBean.getReturnMsg());
                        }
                        break;

                    // Bluetooth lock check reply. On success BleLockUtils starts the lock with op
                    // 4, which case 313 reads as lock. On failure the server message is shown.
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

                    // Final lock report reply, sent after case 313 reports a lock. The dialogs
                    // close in every case, and only a failure message is shown.
                    case 42:
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        String sLockResult = (String) msg.obj;
                        XEBean lockResultBean = JSON.parseObject(sLockResult, XEBean.class);
                        if(!Constant.RETURN_CODE_ZERO.equals(lockResultBean.getReturnCode())){
                            Utils.ToastUtils(getActivity(), lockResultBean.getReturnMsg());
                        }
                        break;

                    // Network lock reply from case 314. The dialogs are closed only on success,
                    // and both outcomes are recorded as analytics events.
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

                    // Reply to the periodic Bluetooth state upload from case 313 with op 2.
                    // Success is only logged, and a failure message is shown as a toast.
                    case 46:
                        String sUpload = (String) msg.obj;
                        GetRunInfoBean uploadBean = JSON.parseObject(sUpload, GetRunInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(uploadBean.getReturnCode())) {
                            Utils.LogUtils("每20s蓝牙获取车辆信息上传 " + uploadBean.getReturnMsg());
                        } else {
                            Utils.ToastUtils(getActivity(), uploadBean.getReturnMsg());
                        }
                        break;


                    // Prepayment reply for a chosen destination. Success draws the destination
                    // marker, fence and points in showPrepareData.
                    case 48:

                        String sPrepareData = (String) msg.obj;

                        GetPrepareDataBean getPrepareDataBean = JSON.parseObject(sPrepareData, GetPrepareDataBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(getPrepareDataBean.getReturnCode())) {
                            showPrepareData(getPrepareDataBean);
                        } else {
                            Utils.ToastUtils(getActivity(), getPrepareDataBean.getReturnMsg());
                        }
                        break;

                    // Run-info reply. On success the riding panel is updated and the geofence
                    // coordinates are saved, so onCameraChangeFinish can draw them when the map is
                    // zoomed out. For any result except -100, the first reply after a ride start
                    // also queues the first one-second tick.
                    case 21:
                        String stringJSON = (String) msg.obj;

                        runInfo = JSON.parseObject(stringJSON, GetRunInfoBean.class);
                        if (Constant.RETURN_CODE_ZERO.equals(runInfo.getReturnCode())) {
                            {
                                showRunInfo(runInfo.getData());
                                SherfUtils.setStringData("SHERF_KEY_GEOFENCINGCOORDINATES", String.valueOf(runInfo.getData().getGeofencingCoordinates()));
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

                    // One-second ride tick. runInfoArg drops by one per tick, and onRunInfoTimer
                    // is called when it reaches zero. The tick then re-queues itself one second
                    // later. Clearing firstSeek ends the chain at the next tick, which only logs.
                    case Constant.MESSAGE_RUNINFO_ARG1:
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

                    // Charge reply from the flag 1 request. Success opens ChargeActivity with the
                    // stored return result, and -100 logs out.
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

                    // Network unlock reply from flag 29. The dialogs close, and success and
                    // failure are recorded as different analytics events.
                    case 31:

                        String unlock2gJson = (String) msg.obj;
                        XEBean unlock2gBean = JSON.parseObject(unlock2gJson, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        if (Constant.RETURN_CODE_ZERO.equals(unlock2gBean.getReturnCode())) {
                            MobclickAgent.onEvent(context, "unlockSuccess2G");
                        } else {
                            MobclickAgent.onEvent(context, "unlockFailed2G");
                        }
                        break;

                    // Bell reply. The progress dialog closes and bellRinging is cleared so the
                    // bell or light can be used again. A failure is logged and shown.
                    case 32:
                        String bellJson = (String) msg.obj;
                        XEBean bellBean = JSON.parseObject(bellJson, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        bellRinging = false;
                        if (!Constant.RETURN_CODE_ZERO.equals(bellBean.getReturnCode())) {
                            Log.e("ly", bellBean.getReturnMsg());
                            Utils.ToastUtils(getActivity(), bellBean.getReturnMsg());
                        }
                        break;

                    // Light reply. Handled like the bell reply: the dialog closes, bellRinging is
                    // cleared, and the message is logged in both cases and shown only on failure.
                    case 33:
                        String lightJson = (String) msg.obj;
                        XEBean lightBean = JSON.parseObject(lightJson, XEBean.class);
                        Utils.hideProgressDialog(getActivity());
                        bellRinging = false;
                        if (Constant.RETURN_CODE_ZERO.equals(lightBean.getReturnCode())) {
                            Log.e("ly", lightBean.getReturnMsg());
                        } else {
                            Log.e("ly", lightBean.getReturnMsg());
                            Utils.ToastUtils(getActivity(), lightBean.getReturnMsg());
                        }
                        break;

                    // Initial account-state reply, reached through postAccessKeyRequest. Codes 1,
                    // 2 and 4 mean a ride is still open and restore it. Code 3 means an unpaid
                    // order. Codes -1 and -100 set account status 4. Code zero restores nothing.
                    case 34:
                        returnBicyBean = JSON.parseObject((String) msg.obj, ReturnBicyBean.class);

                        if (Constant.RETURN_CODE_NEGATIVE_ONE.equals(returnBicyBean.getReturnCode())) {
                            Utils.setAccoountStatus("4");
                        } else {
                            if (!Constant.RETURN_CODE_ZERO.equals(returnBicyBean.getReturnCode())) {
                                // Code 1: a normal ride is still open. The bike data is copied
                                // into BicycleInfoService, the static fields and prefs, the riding
                                // popups are registered and shown if the use-car tab is selected,
                                // bike markers are removed and the ride tick is restarted.
                                if (Constant.RETURN_CODE_ONE.equals(returnBicyBean.getReturnCode())) {
                                    anchorImage.setVisibility(View.INVISIBLE);
                                    //如果为正常在用车状态
                                    Utils.setUserStatus("USER_STATUS_USING");
                                    runInfoCountdown = 3;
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
                                    // The riding popups are added to PopWindowUtils whatever the
                                    // tab, but shown at once only when tab 0 is selected.
                                    if (MainPageActivity.selectedTab == 0) {
                                        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
                                    }
                                    bicycleMode = false;
                                    if (bicycleMode) {
                                        onlyTag = Utils.getOnlyTag();
                                        requestBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    } else {
                                        // Bike markers are removed here, so the riding map shows
                                        // only the user and ride overlays.
                                        if (bikeMarkerList != null) {
                                            for (Marker marker : bikeMarkerList) {
                                                marker.remove();
                                            }
                                            bikeMarkerList = null;
                                            markerOptionsList.clear();
                                        }
                                        clearBikeMarkers(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    }
                                    scanLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    // Setting firstRunInfoPending before onRunInfoTimer makes that
                                    // call skip the Bluetooth read and queue the first one-second
                                    // tick instead.
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(34);
                                    messageScroll.arg1 = 312;

                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_TWO.equals(returnBicyBean.getReturnCode())) {

                                    //如果电子围栏，使用车状态
                                    Utils.setUserStatus("USER_STATUS_USING");
                                    // Code 2: the ride is restored as for code 1, and the geofence
                                    // is also drawn around the current position. The static bike
                                    // number is replaced only when the reply carries one, while
                                    // BicycleInfoService and prefs take it either way.
                                    runInfoCountdown = 3;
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

                                    // The geofence from the reply is drawn around the current fix,
                                    // so the rider can see the allowed area straight away.
                                    Utils.drawDianZiWeiLan(aMap,
                                            returnBicyBean.getData().getGeofencingCoordinates(), currentLat, currentLon);

                                    bicycleMode = false;

                                    if (bicycleMode) {
                                        onlyTag = Utils.getOnlyTag();
                                        requestBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    }
                                    scanLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(34);
                                    messageScroll.arg1 = 312;
                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_FOUR.equals(returnBicyBean.getReturnCode())) {

                                    // Code 4: the ride is restored, and both the geofence and the
                                    // no-parking area from the reply are drawn.
                                    Utils.setUserStatus("USER_STATUS_USING");
                                    runInfoCountdown = 3;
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
                                        requestBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                                    } else {
                                        if (bikeMarkerList != null) {
                                            for (Marker marker : bikeMarkerList) {
                                                marker.remove();
                                            }
                                            bikeMarkerList = null;
                                            markerOptionsList.clear();
                                        }
                                    }

                                    scanLayout.setVisibility(View.INVISIBLE);
                                    bottomPanel.setVisibility(View.INVISIBLE);
                                    firstRunInfoPending = true;
                                    onRunInfoTimer();
                                    //把“我的位置”移动到上方
                                    Message messageScroll = messageHandler.obtainMessage(10);
                                    messageScroll.arg1 = 312;
                                    messageHandler.sendMessageDelayed(messageScroll, 500);


                                } else if (Constant.RETURN_CODE_THREE.equals(returnBicyBean.getReturnCode())) {
                                    // Code 3: an unpaid order exists. When the dialog button is
                                    // pressed, an account that is not status 1 goes to
                                    // handleBookResult. A logged-in account goes to the
                                    // low-balance charge screen with this reply.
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
                        // Runs for every initial-state reply that parsed, whatever its code.
                        // startBikeRefresh does not start the 60-second timer when a branch above
                        // has just set the user to riding.
                        showTopNotice();
                        startBikeRefresh();
                        break;


                    // Moves the my-location layout above the riding popup, but only while that
                    // popup is showing. Otherwise it only logs, and isPointMovedToTop stays
                    // unchanged.
                    case 312:
                        if (lockedPopup.isShowing()) {
                            Utils.LogUtils("moveMyPointToTop");
                            if (lockedPopup.isShowing()) {
                                Utils.moveMyPointToTop(lockedView, layoutMyPoint2);
                            } else {
                                Utils.moveMyPointToTop(bottomLayout, layoutMyPoint2);
                            }
                            isPointMovedToTop=true;
                        } else {
                            Utils.LogUtils("usingPW is not show ");
                        }
                        break;
                    // Bluetooth operation result. arg2 names the operation (4 lock, 3 unlock, 2
                    // state read), and obj carries the bike state, which is resolved to a
                    // W207State when it is present. For lock and unlock, what -1 or 1 means
                    // failure.
                    case 313:
                        int op = msg.arg2;
                        W207State resolved = null;
                        if (msg.obj != null) {
                            // bikeState is kept in the field so requestApi flag 35 can report the
                            // same reading later.
                            bikeState = (BikeState) msg.obj;
                            Utils.LogUtils("bikeState: " + (bikeState == null));
                            resolved = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                        }
                        //上锁
                        if (op == 4) {
                            // A failed lock stops here with a toast, and nothing is reported to
                            // the server.
                            int what = msg.what;
                            if(what==-1||what==1){
                                Utils.hideProgressDialog();
                                Utils.ToastUtils(getActivity(),"上锁失败");
                                return;
                            }
                            RequestParams okHttpParams = new RequestParams(URLUtils.URL_BLUETOOTHLOCK);
                            if(resolved!=null) {
                                Utils.hideUnLockProgressDialog();
                                Utils.LogUtils("resolved: " + resolved.toString());
                                // Error codes are joined without separators, for example {0, 3, 1}
                                // becomes "031".
                                String s = "";
                                int[] errorCodes = resolved.getErrorCode();
                                for (int i = 0; i < errorCodes.length; i++) {
                                    s += errorCodes[i];
                                }
                                // Mileage from the bike is divided by 1000 before it is sent, for
                                // example 12345 becomes 12.345.
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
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
                                // Without a resolved state the lock is still reported with the
                                // position, and every state field is null.
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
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
                            // The lock report's reply arrives as arg1 42.
                            NetUtils.postRequest(messageHandler, okHttpParams, 42);
                        }
                        //开锁
                        else if (op == 3) {
                            // A failed unlock stops here with a toast, and nothing is reported to
                            // the server.
                            int what = msg.what;
                            if(what==-1||what==1){
                                Utils.hideProgressDialog();
                                Utils.ToastUtils(getActivity(),"开锁失败");
                                return;
                            }
                            RequestParams okHttpParams = new RequestParams(URLUtils.URL_BLUETOOTHOPEN);
                            if (resolved == null) {
                                // Without a bike state the unlock is still reported, its state fields null.
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(), "BicycleNo", bicycleNo,
                                        "IsSuccess", Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER, "Lat", currentLat+"", "Lon", currentLon+"",
                                        "LatitudeDegree", null, "LatitudeMinute", null, "LongitudeDegree", null, "LongitudeMinute", null,
                                        "Battery", null, "TotalMileage", null);
                                NetUtils.postRequest(messageHandler, okHttpParams, 44);
                                return;
                            }
                            // With a resolved state the unlock report adds the bike's own
                            // coordinates, battery and mileage. Its reply arrives as arg1 44,
                            // which closes the dialogs.
                            Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                    "SessionKey", Utils.getSessionkeyFromSherf(),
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
                            // Periodic state read from onRunInfoTimer. A read without a state is
                            // dropped and nothing is uploaded.
                            if (resolved == null) {
                                Utils.LogUtils("获取车辆信息失败，不进行数据上传");
                                return;
                            } else {
                                Utils.LogUtils("resolved: " + resolved.toString());
                                // A reading with zero latitude or longitude degrees, no mileage or
                                // control state 3 is not uploaded.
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
                                // Control state is mapped to the server's MessageType: 1 sends
                                // "2", 2 sends "1", and any other state stops the upload.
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
                                RequestParams okHttpParams = new RequestParams(URLUtils.URL_BLUETOOTHRUNINFO);
                                // The raw mileage is stored in prefs before the upload, while the
                                // request sends it divided by 1000.
                                SherfUtils.setUsingCarStartTotalKM(resolved.getTotalMileage());
                                Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                        "SessionKey", Utils.getSessionkeyFromSherf(),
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
                                // The upload's reply arrives as arg1 46.
                                NetUtils.postRequest(messageHandler, okHttpParams, 46);
                            }
                        }
                        break;

                    // Locks the bike over the network with the ride's bike number and current
                    // position. The reply arrives as case 45.
                    case 314:
                        RequestParams okHttpParams = new RequestParams(URLUtils.URL_BICYCLELOCK);
                        Utils.setUrlParams(okHttpParams, "Accesskey", Constant.ACCESSKEY_DEFAULT,
                                "SessionKey", Utils.getSessionkeyFromSherf(),
                                "BicycleNo", bicycleNo,
                                "Lat", currentLat+"", "Lon", currentLon+""
                        );
                        NetUtils.postRequest(messageHandler, okHttpParams, 45);
                        break;

                    // Waits for the Bluetooth scan. Each message lowers maxCount and re-queues
                    // itself one second later, so from the starting five the list is read on the
                    // fifth message, about four seconds after the first. If exactly one nearby
                    // bike has a controller id and that id was seen in the scan, it becomes
                    // bicycleNo and targetBluetoothNo and the markers are redrawn.
                    case 306:
                        maxCount--;
                        if (maxCount == 0) {
                            bleDeviceList = BleManager.getInstance().getDviceIdList();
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
                                            targetBluetoothNo = currentBleName;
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

                    // Brings back the refresh button after an animation. Trace: onAnimationEnd
                    // hides the layout and sends this with the count at zero. Counts 1 to 4 each
                    // re-queue after one second while the layout is still hidden, and count 5
                    // shows it and resets, about four seconds later. If the layout becomes visible
                    // earlier, the chain stops.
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

                    // Refreshes the top notice from the current account state.
                    case 302:
                        showTopNotice();
                        break;

                    // Clears firstSeek, which ends the ride tick at its next run.
                    case 303:
                        firstSeek = false;
                        break;

                    // Starts the 60-second nearby refresh if it is not already running.
                    case 304:
                        refreshRequested = true;
                        startBikeRefresh();
                        break;

                    // Starts the charge flow. The X8 key comes back in case 1 with flag 1,
                    // requestApi posts the charge, and case 25 opens ChargeActivity.
                    case 101:
                        NetUtils.postX8(
                                messageHandler, Constant.ACCESSKEY_CHARGE, 1, 1);
                        break;

                    // arg2 values 0 and 1 both switch back to bike mode, end the ride tick and
                    // reset the screen through finishReturnCar. Other values are ignored.
                    case 300:
                        Utils.LogUtils("tv_running_notice");
                        switch (msg.arg2) {
                            case 0:
                                bicycleMode = true;
                                firstSeek = false;
                                finishReturnCar();
                                break;
                            case 1:
                                bicycleMode = true;
                                firstSeek = false;
                                finishReturnCar();
                                break;
                            default:
                                break;
                        }
                        break;

                    // Unlock request for the bike number in obj. The unlock progress dialog is
                    // shown before the path is chosen.
                    case 301:
                        bicycleNo = (String) msg.obj;
                        Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_UNLOCK);
                        if (tickCount == 0) {
                            Utils.LogUtils("网络请求开锁");
                            pendingUnlockBean = null;
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_TAKE_BATTERYCAR), 1, 12);
                            NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BEFOREBLUETOOTHUNLOCK_BATTERYCAR), 1, 34);
                            // This message carries what 315 and arg1 0, and the switch routes on
                            // arg1.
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

                    // While the Bluetooth adapter is off, this re-queues itself every 500 ms
                    // through arg1 310. Once the adapter is on, the chain stops.
                    case 310:
                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            Message message1 = messageHandler.obtainMessage(11);
                            message1.arg1 = 310;
                            messageHandler.sendMessageDelayed(message1, 500);
                        }
                        break;
                    // Bluetooth failure cleanup. Both progress dialogs close and bellRinging is
                    // cleared so the bell and light can be used again.
                    case 308:
                        int type = msg.arg2;
                        Utils.hideProgressDialog(getActivity());
                        Utils.hideUnLockProgressDialog();
                        bellRinging = false;
                        break;

                    // Generic failure toast for an operation posted with arg1 311.
                    case 311:
                        Utils.ToastUtils(getActivity(), "操作失败请重试！");
                        break;

                    // Kickstand-down return. The ride state and map overlays are cleared, the
                    // screen switches back to bikes and a search runs around the last camera
                    // target with the current radius.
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
                        requestBicycles(lastLat, lastLon, "" + searchRadius, onlyTag);
                        scanLayout.setVisibility(View.VISIBLE);
                        bottomPanel.setVisibility(View.VISIBLE);
                        //还车后把“我的位置”移动回原位
                        Utils.moveMyPointToOrigin(layoutMyPoint2,layoutMyPoint2, myPointPosition);
                        break;

                    // Booking countdown, one tick per second. bookCountdown drops by one. While it
                    // is zero or more, the remaining time is shown and the next tick is queued.
                    // Below zero, the booked popup closes and the user status returns to default.
                    case 600:
                        if (appointmentPopup.isShowing()) {
                            appointmentPopup.dismiss();
                        }
                        bookCountdown--;
                        if (bookCountdown >= 0) {
                            // Example: 899 seconds shows minute "14" and seconds "59"; 305 shows
                            // "5" and "05", because seconds under ten get a leading zero.
                            int minutes = bookCountdown / 60;
                            int seconds = bookCountdown % 60;
                            bookSuccessMinuteText.setText("" + minutes);
                            if (seconds >= 10) {
                                bookSuccessSecondsText.setText("" + seconds);
                            } else {
                                bookSuccessSecondsText.setText("0" + seconds);
                            }
                            PopWindowUtils.addPopWindow(1, bikeInfoPopWindow);
                            // arg1 is set to Constant.BOOK_SUCCESS_TIME, and routing is by arg1,
                            // so the next tick is handled by the case that equals that constant.
                            bookMessage = messageHandler.obtainMessage(1);
                            bookMessage.arg1 = Constant.BOOK_SUCCESS_TIME;
                            // Cancelling a booking clears bookingEnabled, and then no further tick
                            // is queued.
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
                // Any exception in a case only hides the progress dialog and is logged. For the
                // cancel-booking reply, the failure toast is shown as well.
                Utils.hideProgressDialog(getActivity());
                Utils.LogException(e);
                if (msg.arg1 == 11) {
                    Utils.ToastUtils(context, Constant.NOTICE_CANCLE_BOOK_FAIL);
                }
            }
        }
    };

    private TextView mileageText;       //使用中里程(公里)

    private SeekBar seekBar;

    private TextView aimAddressText;
    private ImageView rideTimeIcon;
    //温馨提示icon
    private ImageView rideMoneyIcon;

    private TextView endAreaTypeText;
    private TextView rideMinutesText;
    private TextView costText;

    private TextView bicyNoText;
    private String destinationAddress;
    private ArrayList<Marker> markerList;
    private PolygonOptions fenceOptions;      //电子围栏
    private TextView addressText2;
    private TextView appointmentRemainText;
    private TextView appointmentDistanceText;
    private TextView appointmentArriveTimeText;

    /**
     * 获取的地址，距离，地址
     */
    private String bookedBicycleNo;
    /**
     * 获取的地址，距离，地址
     */
    private String distanceKm;
    /**
     * 获取的地址，距离，地址
     */
    private String address;
    //往终点跑的时候，表示终点的图标
    private BitmapDescriptor endMarkerIcon;

    /**
     * 约车按钮
     */
    private TextView appointmentBookText;
    /**
     * Cancelable handle of the latest nearby-bike request, returned by NetUtils.postGetBicy.
     */
    private org.xutils.common.Callback.Cancelable requestCallback;
    /**
     * Timer for the 60-second nearby refresh. startBikeRefresh creates it and stopBikeRefresh
     * cancels it.
     */
    Timer timer;
    /**
     * Last progress from onProgressChanged. The release handler copies it before snapping the bar
     * back to the middle.
     */
    int seekProgress;
    /**
     * True only until the first requestBicycles call; every later call sets bookingFlag instead.
     */
    private volatile Boolean firstLoad = true;
    private boolean showMarkers = true; //显示覆盖物
    /**
     * Keeps startBikeRefresh from creating a second timer while one is running. stopBikeRefresh
     * clears it when it cancels a timer.
     */
    private boolean isFetchingBikes = false;
    private double defaultLat = 31.298886;
    private double defaultLng = 120.585316;
    /**
     * Remaining range parsed from the run-info reply. While riding it is written, cut to whole
     * kilometres, on the moving bike marker.
     */
    private double bikeDistanceKm=0;//距离单车公里数

    /**
     * A tap on a bike or station marker selects it, draws a walking route from the anchor to it
     * and fits both in view. The tapped marker is found by comparing it with each entry of
     * bikeMarkerList, and its index selects the bike or station data built in the same order.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        public boolean onMarkerClick(Marker marker) {
            //计算起终点

            for (int i = 0; bikeMarkerList != null && i < bikeMarkerList.size(); i++) {
                //终点
                endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                // The index is valid for bicycles because showNearBikeMarkers adds markers in list
                // order, and valid for stationList because showStationMarkers does the same.
                if (marker.equals(bikeMarkerList.get(i))) {
                    if (bicycleMode) {
                        // While a booking is open, tapping another bike neither selects it nor
                        // draws a route.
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
                        // The station branch runs once per station visit. After the status becomes
                        // USER_STATUS_BOOK_STATION, further station taps only re-fit the camera.
                        if (!"USER_STATUS_BOOK_STATION".equals(Utils.getUserStatus(prefs))) {
                            // The station number is kept in the field and in prefs, so the flag 19
                            // info request and later cancel requests can read it.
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
                    // Padding of 60 pixels keeps both points off the screen edge.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60));
                    Utils.LogUtils("marker 单击事件");
                    break;
                }
            }
            // Returning true marks the tap as handled, so the map does not run its default
            // marker-click behaviour.
            return true;
        }
    };
    private ArrayList<PopupWindow> popupWindows = new ArrayList<>();

    private long lastSeekTime = 0;
    /**
     * Slider in the riding popup. Releasing at one end locks or unlocks the bike, and the thumb
     * always snaps back to the middle afterwards.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

            // setProgress(50) fires onProgressChanged, which overwrites seekProgress, so the
            // released value is copied first.
            int progress = seekProgress;
            seekBar.setProgress(50);
            if (System.currentTimeMillis() - lastSeekTime < 1000) {
                lastSeekTime = System.currentTimeMillis();
            } else {
                // 8 or less locks, 92 or more unlocks, and 9 to 91 does nothing. For example, a
                // release at 95 shows the unlock dialog and starts UsingUnLockOperate.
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
        public void onStartTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Records every change, from the user or from code, so the release handler sees the
            // final position.
            seekProgress = progress;
        }
    };
    /**
     * Set when the user re-centres on their own position. While it is true, camera stops neither
     * move the destination nor show the centre pin. Picking a destination clears it.
     */
    private volatile boolean isUserMoving = false;
    private boolean hasPendingUpdate = false;
    private boolean hasShownNotice = false;
    private boolean firstResume = true;
    private boolean firstLocate = true;
    private MarkerOptions bikeMarkerOptions = null;
    /**
     * Lets onLocationChanged redraw the moving bike marker once, after which it stays false until
     * the three-second timer sets it again. Example with fixes every 2 s: draw at 0 s, the timer
     * sets the flag at 3 s, draw at 4 s.
     */
    private boolean canRefresh = true;
    private boolean timerScheduled = false;
    // 每3秒允许刷新一次位置标记
    TimerTask markerTimerTask = new TimerTask() {
        @Override
        public void run() {
            canRefresh = true;
        }
    };
    /**
     * Time of the previous camera stop. A nearby search needs at least 800 ms between two
     * consecutive stops.
     */
    private volatile long lastCameraChangeTime = 0;
    private double lastLatitude = 0.0;
    private double lastLongitude = 0.0;
    public static volatile String bikeGuid = null;
    public static volatile String bikeMac = null;
    public static volatile String bikeKey = null;
    public static volatile String bikeImei = null;
    public static volatile String bikeType = null;
    public static volatile boolean isBleConnected = false;
    private PopupWindow gotoStationPopup;
    private ReturnBicyBean returnBean;
    /**
     * True while the static anchor marker replaces the floating pin. While it is set, camera stops
     * do not start nearby searches.
     */
    private volatile boolean anchorMarkerShown=false ; //记录全图锚点是否显示
    private PopupWindow returnOutPopup;
    private TextView punishNoticeText;
    private TextView addressText;
    private TextView goCountText;
    private TextView emptyCountText;
    private TextView distanceText;
    public static volatile boolean isAppointOk = false;//是否预约成功
    public static volatile boolean startScreenClick = true;
    private View infoView;
    private View gotoStationView;
    private TextView peopleCountText;
    private TextView partThreeNoticeText;
    private View returnOutView;
    private View serviceView;
    private TextView rideBackText;
    private ImageView returnOutCloseIcon;
    private PopupWindow servicePopup;
    private LinearLayout questionUpLayout;
    private LinearLayout instructionLayout;
    private LinearLayout complaintLayout;
    private LinearLayout complaintPhoneLayout;
    private LinearLayout parkAreaLayout;
    private LinearLayout onlineServiceLayout;
    private FrameLayout serviceBackdrop;
    private ShimmerFrameLayout leftArrowShimmer;
    private ShimmerFrameLayout leftTextShimmer;
    private ShimmerFrameLayout rightArrowShimmer;
    private ShimmerFrameLayout rightTextShimmer;
    private View appointmentView;

    /**
     * 顶部提示消息
     */
    private TextView helpText;
    private LinearLayout cancelGotoStationLayout;
    private LinearLayout rideTimeLayout;
    private LinearLayout lightLayout1;
    private RelativeLayout mapOverlayLayout;
    private ImageView centerPin;
    private View batteryHighView;
    private View batteryMidView;
    private View batteryLowView;
    private TextView appointmentNoteOneLineText;
    private TextView appointmentNoteTwoLineText;
    private TextView batteryMidText;
    private View bookSuccessView;

    /**
     * 预约成功界面
     */
    private TextView bookSuccessAddressText;
    private TextView bookSuccessBicycleNoText;//预约成功显示车辆编号
    private TextView bookDistanceText;//预约成功显示距离
    private LinearLayout bookSuccessBellLayout;
    private LinearLayout bookSuccessLightLayout;

    /**
     * 取消预约
     */
    private TextView bookSuccessCancelText;
    private ForegroundColorSpan highlightSpan1;
    private AccountStatusReceiver accountStatusReceiver;

    /**
     * Whether the last fix succeeded. The my-location button uses it to choose between the last
     * fix and the default position.
     */
    private volatile boolean isLocationSuc = false;//定位是否成功

    /**
     * Destination of the last route search, paired with lastDestLng, so repeated camera stops on
     * the same point do not search again.
     */
    private double lastDestLat = 0;//上一次的目的地经纬度
    private double lastDestLng = 0;
    /**
     * Set when a destination comes back from the target search and cleared when the ride screen
     * resets. While riding, it enables the centre pin and the re-routing on camera stops.
     */
    private boolean hasDestination = false;
    private boolean firstBicycleSearch = true;
    private MainPageActivity.TouchEventListener touchListener;
    private PopupWindow mainPopWindow;
    private volatile long startTime = 0;
    public static AMap aMap2;
    private TextView payDetailText;
    private MyApp appInstance;
    /**
     * Public copy of the latest successful fix, written together with currentLng in
     * onLocationChanged.
     */
    public  static  volatile  double currentLat2=0 ; //当前地理坐标，连续更新
    public static volatile   double currentLng=0 ;
    /**
     * Checked before the destination prepayment request and in onResume. Nothing in this class
     * sets it true.
     */
    private boolean endMarkerShown=false ; //区分自定义红色终点marker
    /**
     * Marks that the access-key request has been sent. onCreateView sends it only while this is
     * false; network changes send it again regardless.
     */
    private boolean accessKeyPosted=false;//区分网络发生变化再次提交access
    /**
     * Makes the first successful fix stop UserLocationService once. Later fixes leave that service
     * alone.
     */
    private boolean locationServiceStopped = false;//阻止定位重复多次

    /**
     * Creates a new fragment and also keeps it in the static instance field.
     */
    public static UseCarFragment newInstance() {
        instance = new UseCarFragment();
        return instance;
    }

    /**
     * 清除旧的车辆覆盖物并按坐标和距离查询附近车辆
     */
    private void requestBicycles(double lat, double lng, String distanceRange, String requestTag) {
        // Old markers are removed before the request is sent, so no bike markers show until the
        // reply arrives. A position of exactly 0.0 latitude or longitude, meaning no fix yet,
        // sends no request and leaves the map empty.
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        // The first call only clears firstLoad. Every later call sets bookingFlag.
        if (firstLoad) {
            firstLoad = false;
        } else {
            bookingFlag = true;
        }
        if (lat != 0.0 && lng != 0.0) {
            RequestParams params = new RequestParams(URLUtils.URL_GETBICY);
            Utils.setUrlParams(params, "latitude", "" + lat, "longitude", "" + lng, "JuLi", distanceRange);
            // The reply arrives as arg1 7 with requestTag attached, for the tag check in case 7.
            requestCallback = NetUtils.postGetBicy(messageHandler, params, 7, requestTag);
        }
    }

    /**
     * Opens the register screen in the mode given by registType, which handleBookResult chooses
     * from the account status, and plays the slide-up animation.
     */
    private void openRegister(int registType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(Constant.SATRT_TYPE, registType);
        startActivity(intent);
        getActivity().overridePendingTransition(R.animator.start_up, 0);
    }

    /**
     * Looks up the tapped bike by marker index and asks for its details at the anchor position.
     * The reply arrives as case 8. A bike without a number sends nothing.
     */
    private void selectBicycle(Marker marker, int i) {
        selectedBicycle = bicycles.get(i);
        selectedBicycleNo = bicycles.get(i).getBicycleno();

        if (selectedBicycleNo != null) {
            RequestParams params = new RequestParams(URLUtils.URL_GETBICYINFO);

            Utils.setUrlParams(params, "latitude", anchorLat + "", "longitude", anchorLng + "", "BicycleNo", selectedBicycleNo);
            NetUtils.postRequest(messageHandler, params, 8);
        }
    }

    /**
     * Fills the appointment popup from the detail reply and keeps address, range and bike number
     * for the booked popup. The popup opens under anchorView, and popup state zero is stored so a
     * map tap can dismiss it.
     */
    private void showBicycleInfo(BicycleInfoBean bicycle) {
        BicycleInfoBean.DataBean dataBean = bicycle.getData();
        if (dataBean != null) {
            addressText2.setText(dataBean.getAdress());
            appointmentRemainText.setText(dataBean.getShengYu());
            appointmentDistanceText.setText(dataBean.getJuLi() + "");
            appointmentArriveTimeText.setText(dataBean.getTime() + "");

            distanceKm = dataBean.getShengYu();
            bookedBicycleNo = dataBean.getBicycleNo();
            address = dataBean.getAdress();
            // ShengYu must parse as a number. For example "12.8" gives 12. A non-numeric value
            // throws, the handler's catch hides the progress dialog, and the popup does not open.
            int bicycleQuantity = (int) Float.parseFloat(dataBean.getShengYu());
            addressCache = dataBean.getShengYu();
            bicycleNo = dataBean.getBicycleNo();
        }
        Utils.LogUtils("车辆详细信息 获取账户状态:" + Utils.getAccoountStatus(prefs));
        // A logged-out account sees the cannot-book label on the book button; every other status
        // sees the normal label.
        if ("4".equals(Utils.getAccoountStatus(prefs))) {
            appointmentBookText.setText(Constant.NOTICE_CANT_BOOOK);
        } else {
            appointmentBookText.setText(Constant.USECAR_LJYY);
        }
        appointmentPopup.showAsDropDown(anchorView);
        Utils.putPopWindowAccountStatusInSherf(0);
    }

    /**
     * Shows the chosen destination with its prepayment data. The destination marker opens an info
     * window built from the route distance and the reply's alert text, the camera centres on the
     * destination at zoom 16, and the geofence and return points are drawn when present.
     */
    private void showPrepareData(GetPrepareDataBean getPrepareDataBean) {
        aimAddressText.setText(destinationAddress);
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
        // The adapter is set for the whole map and replaces the nearby-bike adapter. distance is
        // the length of the last route search result.
        aMap.setInfoWindowAdapter(infoWinAdapter);

        LatLng latLng = new LatLng(destLat, destLng);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.icon(endMarkerIcon);
        markerOption.title("");


        // The destination marker replaces any earlier one, and its info window opens at once.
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
        // Called only from case 21 with the reply's data. It fills distance, time and cost, keeps
        // the remaining range for the bike marker, sets the warning icons and redraws suggested
        // areas, no-parking areas and return points.
        mileageText.setText(runInfoBean.getQiXingLiCheng() + "");                  //公里
        rideMinutesText.setText(Utils.numFormat(runInfoBean.getQiXingShiJian())); //分钟
        costText.setText(Utils.numFormat(runInfoBean.getYuJiZhiFu()));          //费用
        bicyNoText.setText("NO." + BicycleInfoService.getInstance().getBicycleNo());
        // ShengYuLiCheng must be numeric. A non-numeric value throws, and the handler's catch
        // skips the rest of this update.
        bikeDistanceKm = Double.parseDouble(runInfoBean.getShengYuLiCheng());

        // Ride time of 30 or more shows the over-time icon, which also makes a tap on the
        // ride-time area open its dialog.
        if (runInfoBean.getQiXingShiJian() >= 30) {
            rideTimeIcon.setVisibility(View.VISIBLE);
        } else {
            rideTimeIcon.setVisibility(View.GONE);
        }

        // The money icon needs a non-zero MoveMoney and a MinDistance. While it shows, a tap on
        // the money area opens the suggested-area dialog before the pay details.
        if (!Utils.isStringNull(String.valueOf(runInfoBean.getMoveMoney()))) {
            if (Double.parseDouble(String.valueOf(runInfoBean.getMoveMoney())) != 0.0 && !Utils.isStringNull(runInfoBean.getMinDistance())) {
                rideMoneyIcon.setVisibility(View.VISIBLE);
            } else {
                rideMoneyIcon.setVisibility(View.GONE);
            }
        } else {
            rideMoneyIcon.setVisibility(View.GONE);
        }
        // Areas and points are read from the runInfo field, which holds the same reply as the
        // parameter because case 21 passes runInfo's own data.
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

    /**
     * Handles a return result by code. Zero and -3 close the ride and open a charge screen. -5,
     * -6, -7 and -8 keep the ride open, set returnState to BACK_OUT and show the out-of-area popup
     * with the fee. -4, -11 and -18 offer a failed-return report. -100 logs out, and any other
     * code shows its message. Dialogs, zoom fence and destination marker are cleared first in
     * every case.
     */
    private void showBill(ReturnBicyBean returnBicyBean1) {
        Utils.LogUtils("隐藏换车loading。。。");
        Utils.hideProgressDialog();
        Utils.hideUnLockProgressDialog();
        Utils.removeScaleDianZiWeiLan();
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }
        returnBean = returnBicyBean1;
        returnBicyBean = returnBicyBean1;
        // The marker refresh timer is cancelled and nulled, so onLocationChanged creates a new one
        // on the next ride.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
        String returnCode = returnBean.getReturnCode();
        boolean b = Constant.RETURN_CODE_ZERO.equals(returnCode);
        if (b) {//还车成功
            canReturnBike = true;

            // On success Bluetooth is disconnected before ChargeActivity opens, marked as already
            // paid.
            TbitBle.disConnect();
            Intent intent = new Intent(getActivity(), ChargeActivity.class);
            intent.putExtra(Constant.INTENT_KEY_CHARGE, returnBicyBean1);
            intent.putExtra(Constant.INTENT_KEY_CHARGE_ISPAIED, Constant.INTENT_KEY_CHARGE_HASPAIED);
            startActivity(intent);
            // returnState goes back to BACK_IN before finishReturnCar, which resets the screen
            // only in that state.
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
            finishReturnCar();

            Utils.moveMyPointToOrigin(layoutMyPoint2, layoutMyPoint2, myPointPosition);
            isPointMovedToTop = false;
            MobclickAgent.onEvent(context, "returnBikeSuccess");
        } else if (Constant.RETURN_CODE_NEGATIVE_SIX.equals(returnCode)) {//禁停区：
            // BACK_OUT is passed as the return state by the next return attempt, for example the
            // return-now button in the out-of-area popup.
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            punishNoticeText.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!returnOutPopup.isShowing()) {
                returnOutPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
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
            punishNoticeText.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!returnOutPopup.isShowing()) {
                returnOutPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //将地图移动到返回的坐标点
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getPointCoordinate());
            String pointCoordinate = dataBean.getPointCoordinate();
            // PointCoordinate is "lat,lng". For example "30.1,120.2" splits into 30.1 and 120.2,
            // and the camera centres there at zoom 16.
            String[] split = pointCoordinate.split(",");
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]))));

        } else if (Constant.RETURN_CODE_NEGATIVE_SEVEN.equals(returnCode)) {
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            punishNoticeText.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!returnOutPopup.isShowing()) {
                returnOutPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            }

            //绘制电子围栏
            ReturnBicyBean.DataBean dataBean = returnBicyBean1.getData();
            Utils.LogUtils("dian zi wei lan : " + dataBean.getGeofencingCoordinates());
            Utils.drawDianZiWeiLan(aMap, dataBean.getGeofencingCoordinates(), currentLat, currentLon);
            Utils.drawNoParkArea(aMap, dataBean.getF_GeofencingCoordinates());
            Utils.drawSuggestArea(aMap, dataBean.getSuggestionCoordinates());
        } else if (Constant.RETURN_CODE_NEGATIVE_FIVE.equals(returnCode)) {
            returnState = Constant.BACK_OUT;//将标志位赋值：不让继续还车
            punishNoticeText.setText("需支付" + Utils.numFormat(returnBicyBean1.getData().getPunishMoney()) + "元移车费");
            PopWindowUtils.hideAllPopWindow();//隐藏全部的popwindow
            if (!returnOutPopup.isShowing()) {
                returnOutPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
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
            // Code -4: the ride stays open and a dialog lets the rider file a failed return.
            // FailReturnActivity gets the bike number, current position, use date and use id.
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
            // -4 also moves the my-location layout back and returns the state to BACK_IN, although
            // the ride stays open.
            Utils.moveMyPointToOrigin(layoutMyPoint2, layoutMyPoint2, myPointPosition);
            isPointMovedToTop = false;
            MobclickAgent.onEvent(context, "returnBikeFailedConnect");

        } else if (Constant.RETURN_CODE_NEGATIVE_THREE.equals(returnCode)) {//"还车成功！当前余额不足！请及时充值"

            // Code -3: the return succeeded but the balance is low. The screen resets as for
            // success, and the low-balance charge screen opens instead of the paid one.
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
            // Not logged in: the account status becomes 4, the message is shown and the logged-out
            // screen is set up.
            Utils.setAccoountStatus("4");
            Utils.ToastUtils(getActivity(), returnBicyBean1.getReturnMsg());
            Utils.initAccountNoLoginStatus(getActivity());
            if (Constant.BACK_OUT.equals(returnState))
                returnState = Constant.BACK_IN;
        } else if (Constant.RETURN_CODE_NEGATIVE_ELEVEN.equals(returnCode)) {
            //您的车不在马路边,请移动车辆到合适的位置
            canReturnBike = false;

            // Code -11: the bike must be moved to the roadside. The report option sends the bike
            // number and use data, without the position extras that -4 and -18 include.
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
            // Code -18 is handled like -4: same dialog, same report extras, canReturnBike cleared,
            // but the position layout and returnState are left unchanged.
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
            Utils.ToastUtils(getActivity(), returnBicyBean1.getReturnMsg());
        }
    }

    //站点信息的弹框
    private void showStationInfo(StationInfoBean.DataBean data) {
        // Fills the go-to-station popup from the station reply. All other popups are hidden and
        // state four is stored and shown, with the riding top popup registered beside it.
        addressText.setText(data.getAdress());
        goCountText.setText(data.getGoCount() + "");
        emptyCountText.setText(data.getEmpty() + "");
        distanceText.setText(data.getJuLi() + "");
        PopWindowUtils.hideAllPopWindow();
        Utils.putPopWindowAccountStatusInSherf(4);
        PopWindowUtils.addPopWindow(4, gotoStationPopup);
        PopWindowUtils.addPopWindow(101, popWindowMain);
        PopWindowUtils.showOrHidePopWindow(4, anchorView, rootView);
    }

    /**
     * Redraws nearby bike markers from the reply list. Each marker's icon is the battery bitmap
     * with the remaining range written on it.
     */
    private void showNearBikeMarkers(List<GetBicycleBean.DataBean.BicycleListBean> data) {
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {//每次刷新之前，先将所有的图标marker全部移除
                marker.hideInfoWindow();
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        isReturning = false;
        GetBicycleBean.DataBean.BicycleListBean the_data;

        // The nearby adapter replaces any destination info adapter for the whole map.
        nearInfoAdapter = new NearInfoWinAdapter();
        aMap.setInfoWindowAdapter(nearInfoAdapter);
        for (int i = 0; i < data.size(); i++) {
            the_data = data.get(i);
            MarkerOptions markerOptions = new MarkerOptions();
            double longitude = Double.valueOf(the_data.getLongitude());
            double latitude = Double.valueOf(the_data.getLatitude());
            markerOptions.position(new LatLng(latitude, longitude));
            // The label is the range followed by "km", for example 12.5 gives "12.5km".
            Bitmap bitmap = Utils.drawTextToBitmapHigh(batteryHighIcon.getBitmap(), the_data.getSurplusKM() + "km", getActivity());
            // The first of several markers gets an empty title; both branches use the same icon.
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
        // Options are built even while riding but added to the map only otherwise, so
        // bikeMarkerList stays null during a ride. After drawing, the first marker's info window
        // is opened.
        if (!"USER_STATUS_USING".equals(userStatus)) {//用户不在用车状态时才添加车辆
            bikeMarkerList = aMap.addMarkers(markerOptionsList, false);
            if (!bikeMarkerList.isEmpty()) {
                bikeMarkerList.get(0).showInfoWindow();
            }
        } else {
            Utils.LogUtils("用车中 不添加车辆到地图上");
        }
    }

    /**
     * Removes only the bike or station markers. The position, radius and tag arguments are not
     * used.
     */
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
     * Station markers go into bikeMarkerList, so marker taps and every clearing path treat them
     * like bikes. Each icon shows the empty count, for example 3 gives "3个".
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

            Bitmap bitmap = Utils.drawTextToStationBitmap(stationIcon.getBitmap(), the_data.getEmpty() + "个", getActivity());
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptionsList.add(markerOptions);
        }
        //添加marker
        bikeMarkerList = aMap.addMarkers(markerOptionsList, false);
    }

    /**
     * Refreshes nearby bikes every 60 s outside a ride. Each tick takes a new tag and searches
     * with the default radius. isFetchingBikes is set before the riding check, so a call made
     * during a ride also sets it.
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
                        // Ticks on the Timer thread, first after 60 s and then every 60 s; the
                        // markers are changed on the main thread. onlyTag and the current position
                        // are read fresh on each tick.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onlyTag = Utils.getOnlyTag();
                                requestBicycles(currentLat, currentLon, "" + Constant.RADIUS_DEFAULT, onlyTag);
                            }
                        });
                    }
                }, 60000, 60000);
            }
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startBikeRefresh creates a new one each
     * time. Without a timer the flag is left as it is.
     */
    private void stopBikeRefresh() {//关闭定时器
        if (timer != null) {
            isFetchingBikes = false;
            timer.cancel();
        }
    }

    /**
     * Pins the anchor as a fixed map marker and hides the floating centre pin, so the route start
     * stays in place while the map moves. Old route lines are removed first.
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
        // The icon is decoded from resources on every call.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.static_anchor));
        markerOptions.icon(markerIcon);
        anchorMarker = aMap.addMarker(markerOptions);
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorImage.setVisibility(View.GONE);
        }
        anchorMarkerShown = true;
    }

    /**
     * Undoes showAnchorMarker. The fixed marker and route go, and if the floating pin was hidden
     * it comes back with the anchor reset to the last camera target.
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
        // Called every Constant.MESSAGE_RUNINFO_ARG1 seconds by the ride tick, and once when a
        // ride starts or resumes. It sets firstSeek so the tick keeps running, hides the anchor
        // pin, sends the run-info request on every third call, and asks BleManager for a state
        // read (answered in case 313 with op 2) unless the first tick is still pending, in which
        // case it queues that tick instead.
        Utils.LogUtils("每20s 获取蓝牙信息 isFirstApplyForRunInfo ");
        if (!firstSeek) {
            firstSeek = true;
        }
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorImage.setVisibility(View.INVISIBLE);
        }
        // Example: 3 becomes 2, then 1, then 0, which sends the request and resets the count to 3.
        runInfoCountdown--;
        if (runInfoCountdown == 0) {//每调用3次请求一次
            runInfoCountdown = 3;
            NetUtils.postX8(messageHandler,
                    Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1,
                    26);
        }

        if (!firstRunInfoPending) {
            Utils.LogUtils("获取蓝牙信息 isFirstApplyForRunInfo " + firstRunInfoPending);
            // The connection flag is cleared before each read so BleManager makes a fresh
            // connection request.
            BleManager.getInstance().isHasRequestConnect3 = false;
            BleManager.getInstance().getBicycleInfo(2);
        }

        if (firstRunInfoPending) {
            runInfoMessage = messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
            runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
            messageHandler.sendMessage(runInfoMessage);
            firstRunInfoPending = false;
        }
    }

    /**
     * Clears everything drawn for bikes and rides: bike or station markers, centre pin,
     * destination marker, route, moving bike marker, return points and both fence layers.
     */
    private void clearMarkers() {
        Utils.LogUtils("清除地图上原有marker标记");
        // 先将车仓的值清除掉
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        if (centerPin.getVisibility() == View.VISIBLE) {
            centerPin.setVisibility(View.INVISIBLE);
        }
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }

        // 将走路的路线清除
        if (walkRouteOverlay != null) {
            for (Polyline poly : walkRouteOverlay.allPolyLines) {
                poly.remove();
            }
        }
        if (locationMarker != null) {
            locationMarker.remove();
        }
        if (markerList != null) {
            for (Marker m : markerList) {
                m.remove();
            }
        }
        Utils.removeScaleDianZiWeiLan();
        Utils.hideDianZiWeiLan();
    }

    /**
     * 用本地保存的accessKey发起请求
     */
    private void postAccessKeyRequest() {
        // Starts the initial-state check. The stored key goes out as an X8 request with flag 32,
        // case 1 turns the reply into requestApi flag 32, and that reply is handled in case 34.
        String accessKey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_INITIAL_APPLICATION);
        NetUtils.postX8(messageHandler, accessKey, 1, 32);
    }

    /**
     * Inflates every popup layout, looks up its views and chooses map icons by screen density. It
     * runs on every onCreateView, so the popups are rebuilt even when rootView is reused.
     */
    private void initViews() {
        //地图覆盖图
        mapOverlayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_usecar);
        layoutMyPoint2 = (LinearLayout) rootView.findViewById(R.id.ll_usecar_icon);
        centerPin = (ImageView) rootView.findViewById(R.id.img_end_marker);
        //正在预约中的提示框
        appointmentView = LayoutInflater.from(context).inflate(
                R.layout.layout_popwindow_appointment, null);
        addressText2 = (TextView) appointmentView.findViewById(R.id.tv_address);
        appointmentRemainText = (TextView) appointmentView
                .findViewById(R.id.tv_course_remain);
        appointmentDistanceText = (TextView) appointmentView
                .findViewById(R.id.tv_distance);
        appointmentArriveTimeText = (TextView) appointmentView
                .findViewById(R.id.tv_time_arrive);
        appointmentBookText = (TextView) appointmentView.findViewById(R.id.tv_book);
        appointmentNoteOneLineText = (TextView) appointmentView.findViewById(R.id.tv_book_note_oneline);
        appointmentNoteTwoLineText = (TextView) appointmentView.findViewById(R.id.tv_book_note_twoline);

        //预约成功弹出框
        bookSuccessView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_book_success, null);
        //选用车辆的提示框界面
        bookSuccessAddressText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_address);
        //选用车辆的车辆编号
        bookSuccessBicycleNoText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_car_no);
        //选用车辆的距离
        bookDistanceText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_car_canride);
        //选用车辆打铃
        bellLayout = bookSuccessBellLayout = (LinearLayout) bookSuccessView.findViewById(R.id.layout_book_success_car_bell);
        //选用蓝牙点亮
        lightLayout = bookSuccessLightLayout = (LinearLayout) bookSuccessView.findViewById(R.id.layout_book_success_car_light);
        //取消选用按钮
        bookSuccessCancelText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_cancle_book);
        //倒计时部分===
        //分钟数字
        bookSuccessMinuteText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_timer_minute);
        //秒数
        bookSuccessSecondsText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_timer_seconds);

        //车电量弹出框
        batteryHighView = LayoutInflater.from(context).inflate(R.layout.layout_battery_high, null);
        batteryMidView = LayoutInflater.from(context).inflate(R.layout.layout_battery_mid, null);
        batteryLowView = LayoutInflater.from(context).inflate(R.layout.layout_battery_low, null);
        batteryMidText = (TextView) batteryMidView.findViewById(R.id.tv_battery_mid);

        //自行车终点图标
        endMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.end_marker);
        // The first threshold that the density meets picks the icon set, for example density 3.0
        // uses the xxh icons.
        if (Utils.getDensity() >= 4) {
            batteryHighIcon = BitmapDescriptorFactory.fromResource(R.drawable.battery_high_xxxh);
            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_station_xxxh);
            bleOpenIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_ble_open_xxxh);
            bikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.user_move_car);
        } else if (Utils.getDensity() >= 2.5) {
            batteryHighIcon = BitmapDescriptorFactory.fromResource(R.drawable.battery_high_xxhdpi);
            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_station_xxh);
            bleOpenIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_ble_open_xxh);
            bikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.user_move_car);
        } else if (Utils.getDensity() >= 2) {
            batteryHighIcon = BitmapDescriptorFactory.fromResource(R.drawable.battery_high_xhdpi);
            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_station_xh);
            bleOpenIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_ble_open_xh);
            bikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.user_move_car);
        } else if (Utils.getDensity() >= 1.5) {
            batteryHighIcon = BitmapDescriptorFactory.fromResource(R.drawable.battery_high_hdpi);
            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_station_hdpi);
            bleOpenIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_ble_open_h);
            bikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.user_move_car);
        } else {
            batteryHighIcon = BitmapDescriptorFactory.fromResource(R.drawable.battery_high);
            stationIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_station);
            bleOpenIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicy_ble_open);
            bikeIcon = BitmapDescriptorFactory.fromResource(R.drawable.user_move_car);
        }
        infoView = LayoutInflater.from(context).inflate(
                R.layout.layout_bicy_station, null);
        //使用车中，骑行中，显示界面的头部详情框和弹出框
        runningTopView = LayoutInflater.from(context).inflate(R.layout.layout_using_running_top, null);
        // Top panel shown during a ride, with time, distance, cost, destination and the long-press
        // return icon.
        popWindowMain = new PopupWindow(runningTopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rideTimeLayout = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_ridetime);
        lightLayout1 = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_money);
        rideTimeIcon = (ImageView) runningTopView.findViewById(R.id.img_using_top_time);
        rideMoneyIcon = (ImageView) runningTopView.findViewById(R.id.img_using_top_money);
        rideMinutesText = (TextView) runningTopView.findViewById(R.id.tv_running_minute);
        mileageText = (TextView) runningTopView.findViewById(R.id.tv_running_distance);
        costText = (TextView) runningTopView.findViewById(R.id.tv_running_money);
        batteryLayout = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_end_station);
        aimAddressText = (TextView) runningTopView.findViewById(R.id.tv_using_top_aim_address);
        bicyNoText = (TextView) runningTopView.findViewById(R.id.tv_using_top_bicy_no);
        endAreaTypeText = (TextView) runningTopView.findViewById(R.id.tv_using_top_end_area_type);
        returnIcon = (ImageView) runningTopView.findViewById(R.id.img_usingcar_return);

        //点击单车，选用车辆以后选用界面的提示框
        lockedView = LayoutInflater.from(context).inflate(R.layout.layout_using_runnnig_locked, null);
        // Bottom popup during a ride, holding the lock/unlock slider.
        lockedPopup = new PopupWindow(lockedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lockLayout = (LinearLayout) lockedView.findViewById(R.id.ll_using_car_btn_background);
        seekBar = (SeekBar) lockedView.findViewById(R.id.sb_using_car_bottom_move_key);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        leftTextShimmer = (ShimmerFrameLayout) lockedView.findViewById(R.id.sf_left_text);
        leftArrowShimmer = (ShimmerFrameLayout) lockedView.findViewById(R.id.sf_left_arrow);
        rightArrowShimmer = (ShimmerFrameLayout) lockedView.findViewById(R.id.sf_right_arrow);
        rightTextShimmer = (ShimmerFrameLayout) lockedView.findViewById(R.id.sf_right_text);
        leftArrowShimmer.setDuration(2000);
        leftTextShimmer.setDuration(2000);
        rightArrowShimmer.setDuration(2000);
        rightTextShimmer.setDuration(2000);
        leftArrowShimmer.setDropoff(0.2F);
        leftTextShimmer.setDropoff(0.2F);
        rightArrowShimmer.setDropoff(0.2F);
        rightTextShimmer.setDropoff(0.2F);

        // The left shimmers are turned 180 degrees, so their sweep runs the opposite way to the
        // right ones, towards the lock end.
        leftArrowShimmer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
        leftTextShimmer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
        leftArrowShimmer.startShimmerAnimation();
        leftTextShimmer.startShimmerAnimation();
        rightArrowShimmer.startShimmerAnimation();
        rightTextShimmer.startShimmerAnimation();
        partThreeNoticeText = (TextView) runningTopView.findViewById(R.id.tv_using_partthree_notice);

        //使用车辆中，前往车仓的时候，点击取消骑行的弹出框
        gotoStationView = LayoutInflater.from(context).inflate(R.layout.layout_using_runnnig_goto_station, null);
        gotoStationPopup = new PopupWindow(gotoStationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayout = (LinearLayout) gotoStationView.findViewById(R.id.ll_using_locked);
        addressText = (TextView) gotoStationView.findViewById(R.id.tv_cancel_goto_address);
        peopleCountText = (TextView) gotoStationView.findViewById(R.id.tv_cancel_goto_people_num);
        emptyCountText = (TextView) gotoStationView.findViewById(R.id.tv_cancel_goto_station_num);
        distanceText = (TextView) gotoStationView.findViewById(R.id.tv_cancel_goto_distance);
        cancelGotoStationLayout = (LinearLayout) gotoStationView.findViewById(R.id.ll_using_cancle_goto_station);

        //区域外还车的弹出框
        returnOutView = LayoutInflater.from(context).inflate(R.layout.layout_pw_return_out, null);
        // Full-screen popup for a failed out-of-area return. Its three controls are handled in
        // onClick.
        returnOutPopup = new PopupWindow(returnOutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rideBackText = (TextView) returnOutView.findViewById(R.id.tv_return_out_ride_back);
        punishNoticeText = (TextView) returnOutView.findViewById(R.id.tv_out_return_punish_notice);
        rideBackText.setOnClickListener(this);
        returnNowLayout = (LinearLayout) returnOutView.findViewById(R.id.ll_return_out_return_now);
        returnNowLayout.setOnClickListener(this);
        returnOutCloseIcon = (ImageView) returnOutView.findViewById(R.id.img_return_out_close);
        returnOutCloseIcon.setOnClickListener(this);

        //客户服务弹出框== 用车界面底部栏客服服务点击的弹出框==
        serviceView = LayoutInflater.from(context).inflate(R.layout.layout_pw_service, null);
        // Full-screen service menu. Tapping its backdrop closes it through onClick.
        servicePopup = new PopupWindow(serviceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Utils.setOutsideTouch(servicePopup);
        serviceBackdrop = (FrameLayout) serviceView.findViewById(R.id.fl_service_pw);
        serviceBackdrop.setOnClickListener(this);
        questionUpLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_question_up);
        questionUpLayout.setOnClickListener(this);
        instructionLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_user_instruction);
        instructionLayout.setOnClickListener(this);
        complaintLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_complaint);
        complaintLayout.setOnClickListener(this);
        complaintPhoneLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_complaint_phone);
        complaintPhoneLayout.setOnClickListener(this);
        parkAreaLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_park_area);
        parkAreaLayout.setOnClickListener(this);
        complaintPhoneLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_complaint_phone);
        complaintPhoneLayout.setOnClickListener(this);
        onlineServiceLayout = (LinearLayout) serviceView.findViewById(R.id.ll_service_online);
        onlineServiceLayout.setOnClickListener(this);

        helpText = (TextView) rootView.findViewById(R.id.tv_use_instruction);
        anchorImage = (ImageView) rootView.findViewById(R.id.img_achor);
        anchorView = rootView.findViewById(R.id.view_anchor);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_usecar_flush);
        bottomPanel = (LinearLayout) rootView.findViewById(R.id.ll_usecar_customservice);
        layoutMyPoint = (LinearLayout) rootView.findViewById(R.id.layout_mypoint);
        loadingLayout.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        layoutMyPoint.setOnClickListener(this);
        iconImage1 = (ImageView) rootView.findViewById(R.id.img_mypoint);
        flushImage = (ImageView) rootView.findViewById(R.id.img_flush);
        customServiceImage = (ImageView) rootView.findViewById(R.id.img_customservice);
        scanLayout = (LinearLayout) rootView.findViewById(R.id.scan_qr);

        //预约提示弹出框
        appointmentPopup = new PopupWindow(appointmentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //选用车辆的弹出提示框
        bikeInfoPopWindow = new PopupWindow(bookSuccessView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    //初始化广播接收者 和颜色
    private void initReceiverAndColors() {

        // The receiver is registered on every onCreateView and unregistered in onDestroy.
        netListener = this;
        accountStatusReceiver = new AccountStatusReceiver();
        getActivity().registerReceiver(accountStatusReceiver, new IntentFilter(Constant.BC_FLUSH_USECAR));
        highlightSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red_pledgenum));
        graySpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_text));

    }


    /**
     * Shows the top notice for the first matching condition in order: logged out (4), no deposit
     * (2), unverified (3), then an unused account. Otherwise the notice is hidden. For example
     * status 1 with ACCOUNT_ISUSED "0" shows the not-used text.
     */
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

        // Wires the views built in initViews to onClick. The long press on the return icon starts
        // a return, whose result reaches showBill through sendResultCode.
        aMap.setOnMapClickListener(this);

        flushImage.setOnClickListener(this);//初始化刷新
        iconImage1.setOnClickListener(this);
        customServiceImage.setOnClickListener(this);

        //初始化顶部提示
        scanLayout.setOnClickListener(this);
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

        returnIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.showUnLockProgressDialog(getActivity(), Constant.NOTICE_fRAME_LOADING_LOCK);
                // The return uses the static bicycleNo and the current returnState, which is
                // BACK_OUT after an out-of-area result.
                ReturnCarOperate returnCarOperate = new ReturnCarOperate(getActivity(), bicycleNo, returnState);
                returnCarOperate.setReturnCarResultCallBack(UseCarFragment.this);
                returnCarOperate.initReturnCarOperate();
                return true;
            }
        });

    }

    /**
     * Shows the run-info payment details from runInfo in a dialog with a single dismiss button.
     */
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
        // Fixes the anchor as a marker first, then searches a walking route from the anchor to
        // endPoint, which the marker tap has set. The result arrives in onWalkRouteSearched.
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
        // Skips the search when the destination has not changed since the last search, for example
        // repeated stops on the same point. Otherwise it routes from the current fix and remembers
        // the destination.
        if (destLat == lastDestLat && destLng == lastDestLng) {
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
    public void onUserLocationChanged(double lat, double lon, AMapLocation mAMapLocation, boolean locationSucceeded) {
        // Coordinates are taken only from a successful fix; a failed one just clears
        // isLocationSuc.
        isLocationSuc = locationSucceeded;
        if (isLocationSuc){
            currentLat = lat;
            currentLon = lon;
            Utils.LogUtils("从UserLocationService拿到user坐标");
        }

    }



    /**
     * Starts a route search between startPoint and endPoint. Mode 3 walks asynchronously through
     * routeSearch, mode 4 rides synchronously through nearRouteSearch, and any other mode does
     * nothing. Exceptions are only logged.
     */
    public void searchRoute(int mode, int strategy) {
        try {
            // Without a start point the search stops with a waiting toast.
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

    /**
     * Acts on an account status or return code. -100, 2, 3 and 4 update the account status, and
     * all but -100 open the register screen in the matching mode. 1 and -1 do nothing. 0 shows the
     * booked popup and starts the countdown.
     */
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
            // Booking succeeded: the saved address, bike number and range fill the booked popup,
            // the refresh button hides, the bike number and selected bike are stored, and the user
            // becomes USER_STATUS_BOOKING.
            case "0"://预约成功
                bookSuccessAddressText.setText(address);
                bookSuccessBicycleNoText.setText(bookedBicycleNo);
                bookDistanceText.setText(distanceKm + "公里");
                loadingLayout.setVisibility(View.INVISIBLE);
                //在锚点控件下方显示
                bikeInfoPopWindow.showAsDropDown(anchorView);

                //此时为可预约状态
                bookingEnabled = true;
                prefs.edit().putString("BICYCLE_NO_BOOK", selectedBicycleNo).commit();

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
        // Sends the request chosen by request_flag with the access key from the X8 reply. Flag and
        // reply arg1: 11 book to 9, 12 take to 10, 1 charge to 25, 22 return to 15, 19 station
        // info to 16, 21 cancel going to 17, 17 cancel booking to 11, 26 run info to 21, 29 unlock
        // to 31, 30 bell to 32, 31 light to 33, 32 initial state to 34, 33 Bluetooth id to 35, 34
        // and 35 Bluetooth open to 37 and 38, 38 prepayment to 48.
        RequestParams xParams = null;
        switch (request_flag) {
            case 11://预约

                xParams=new RequestParams( URLUtils.URL_BOOK);
                Utils.setUrlParams(xParams, "SessionKey", Utils.getSessionkeyFromSherf(), "Accesskey", APP_KEY, "BicycleNo", bicycleNo,
                        "latitude",""+currentLat, "longitude",""+currentLon
                 );
                NetUtils.postRequest(messageHandler,xParams,9);
                break;
            case 12://取车
                Utils.LogUtils("bicycleNo_ScanGet: " + bicycleNo);
                xParams=new RequestParams( URLUtils.URL_TAKE);
                Utils.setUrlParams(xParams, Constant.TAKE_SESSIONKEY, Utils.getSessionkeyFromSherf(), Constant.TAKE_ACCESSKEY, APP_KEY,
                        Constant.TAKE_BICYCLENO, bicycleNo,Constant.TAKE_LAT, currentLat+"", Constant.TAKE_LON, currentLon+""
                );
                NetUtils.postRequest(messageHandler,xParams,10);


                break;
            case 1:
                // ChargeDate is the part of UseDate before the first "T", for example
                // "yyyy-MM-ddTHH:mm:ss" gives "yyyy-MM-dd".
                double totalMoney = returnBicyBean.getData().getTotalMoney();
                //Cost UseGuid ChargeDate
                String useDate = returnBicyBean.getData().getUseDate();//取出骑行日期用于充值
                String[] useDates = useDate.split("T");
                xParams=new RequestParams( URLUtils.URL_CHARGE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(), "Cost", totalMoney + "", "UseGuid", returnBicyBean.getData().getUseGuid(), "ChargeDate", useDates[0]);
                NetUtils.postRequest(messageHandler,xParams,25);
                break;

            case 22://还车接口
                // returnState is sent as the return flag, so after an out-of-area result the next
                // return goes out as BACK_OUT.
                xParams=new RequestParams( URLUtils.URL_BACK);
                Utils.setUrlParams(xParams, Constant.BACK_ACCESSKEY, APP_KEY, Constant.BACK_SESSIONKEY, Utils.getSessionkeyFromSherf(),
                        Constant.BACK_BICYCLENO, bicycleNo, Constant.BACK_ISBACK, returnState,
                        "latitude",""+currentLat, "longitude",""+currentLon
                );
                NetUtils.postRequest(messageHandler,xParams,15);

                break;
            case 19://请求站点信息
                xParams=new RequestParams( URLUtils.URL_STATION_INFO);
                Utils.setUrlParams(xParams, Constant.STATION_INFO_SESSIONKEY, Utils.getSessionkeyFromSherf(),
                        Constant.STATION_INFO_ACCESSKEY, APP_KEY,
                        Constant.STATION_INFO_STATIONNO, stationNo,
                        Constant.STATION_INFO_LAT,""+currentLat, Constant.STATION_INFO_LON,""+currentLon
                );

                NetUtils.postRequest(messageHandler,xParams, 16);

                break;
            case 21://取消前往站点
                xParams=new RequestParams( URLUtils.URL_CALCELGOTOCHARG);
                Utils.setUrlParams(xParams, Constant.STATION_INFO_SESSIONKEY, Utils.getSessionkeyFromSherf(),
                        Constant.STATION_INFO_ACCESSKEY, APP_KEY, Constant.CANCEL_GOTO_STATION_STATIONID, stationNo

                );

                NetUtils.postRequest(messageHandler,xParams, 17);

                break;
            case 17://取消预约接口
                xParams= new RequestParams( URLUtils.URL_CANCELBOOK);
                // Cancels the booking of the bike last selected on the map.
                Utils.setUrlParams(xParams, "SessionKey", Utils.getSessionkeyFromSherf(),
                        "Accesskey", APP_KEY, "BicycleNo", selectedBicycleNo);
                NetUtils.postRequest(messageHandler,xParams,11);
                break;
            case 26:
                xParams=new RequestParams( URLUtils.URL_GETRUNINFO);
                // The bike number comes from BicycleInfoService, which initUsingCar and the
                // ride-resume branches fill.
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(), "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                        "Latitude",""+currentLat, "Longitude",""+currentLon);
                NetUtils.postRequest(messageHandler,xParams,21);
                break;
            case 29:

                xParams=new RequestParams( URLUtils.URL_BICYCLEOPEN);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(),
                        "BicycleNo", BicycleInfoService.getInstance().getBicycleNo(),
                        Constant.TAKE_LAT, currentLat + "", Constant.TAKE_LON, currentLon + ""
                );

                NetUtils.postRequest(messageHandler,xParams,31);
                break;
            case 30:
                xParams=new RequestParams( URLUtils.URL_CALLBICYCLE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "BicycleNo", selectedBicycleNo
                );

                NetUtils.postRequest(messageHandler,xParams,32);
                break;
            case 31://开关车灯
                xParams=new RequestParams( URLUtils.URL_BICYCLEBRIGHT);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "BicycleNo", selectedBicycleNo
                );
                NetUtils.postRequest(messageHandler,xParams,33);
                break;
            case 32:
                xParams=new RequestParams( URLUtils.URL_INITIALSATE);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf()
                );

                NetUtils.postRequest(messageHandler,xParams,34);
                break;
            case 33:
                xParams= new RequestParams( URLUtils.URL_GETBTIDBYBICYCLENO);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(),
                        "BicycleNo", bicycleNo);


                NetUtils.postRequest( messageHandler,xParams,35);
                break;
            case 34:

                // Pre-open report sent before the Bluetooth unlock, with every bike-state field
                // null.
                xParams=new RequestParams( URLUtils.URL_BLUETOOTH_OPEN);
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(), "BicycleNo", bicycleNo
                        , "Latitude", currentLat + "", "Longitude", currentLon + "", Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_BEFORE
                        , "LatitudeDegree", null, "LatitudeMinute", null, "LongitudeDegree", null, "LongitudeMinute", null, "Battery", null,
                        "TotalMileage", null
                );

                NetUtils.postRequest(messageHandler,xParams,37);
                break;
            case 35:
                xParams=new RequestParams( URLUtils.URL_BLUETOOTH_OPEN);
                // With a stored bike state from case 313, the report adds the bike's own
                // coordinates, battery and mileage. Without one, it is sent without position and
                // with the state fields null.
                if (bikeState != null) {
                    W207State w207State = (W207State) TbitBle.getConfig().getResolver().resolveCustomState(bikeState);
                    Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(),
                            "BicycleNo", bicycleNo
                            , "Latitude", currentLat + "", "Longitude", currentLon + "", Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER
                            , "LatitudeDegree", w207State.getLatitudeDegree() + "", "LatitudeMinute", w207State.getLatitudeMinute() + ""
                            , "LongitudeDegree", w207State.getLongitudeDegree() + "", "LongitudeMinute", w207State.getLongitudeMinute() + ""
                            , "Battery", w207State.getBattery() + "", "TotalMileage", w207State.getTotalMileage() / 1000 + ""
                    );
                } else {
                    Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(),
                            "BicycleNo",  bicycleNo, Constant.PARAMA_BLE_OPEN_ISSUCCESS, Constant.PARAMA_BLE_OPEN_ISSUCCESS_AFTER,
                            "LatitudeDegree",  null, "LatitudeMinute", null, "LongitudeDegree", null,
                            "LongitudeMinute", null, "Battery", null, "TotalMileage",  null
                    );

                }

                NetUtils.postRequest(messageHandler,xParams,38);
                break;
            case 38:
                xParams=new RequestParams( URLUtils.URL_GETPREPAYMENT);
                // Distance is converted from metres to kilometres, for example 2350 becomes 2.35.
                Utils.setUrlParams(xParams, "Accesskey", APP_KEY, "SessionKey", Utils.getSessionkeyFromSherf(),
                        "BicycleNo", bicycleNo, "Latitude",  currentLat+"", "Longitude",  currentLon+"",
                        "DestinationLatitude",  destLat+"", "DestinationLongitude",  destLng+"",
                        "Distance", distance/1000.0f+""
                );

                NetUtils.postRequest(messageHandler,xParams,48);
                break;

        }



    }

    /**
     * Called by AMap once setLocationSource and setMyLocationEnabled are set. It keeps the
     * listener and creates the location client only once; deactivate destroys the client, so the
     * next activate builds a new one.
     */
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
            // Mock locations are turned off.
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000L);
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }

    }


    /**
     * Switches the screen into riding after a successful scan unlock. It stops the nearby refresh,
     * hides the scan and service bars, sets USER_STATUS_USING, records the start time, clears
     * markers, requests run info and restarts the tick, then shows the riding popups.
     */
    public void initUsingCar() {
        stopBikeRefresh();
        leftArrowShimmer.startShimmerAnimation();
        leftTextShimmer.startShimmerAnimation();
        rightArrowShimmer.startShimmerAnimation();
        rightTextShimmer.startShimmerAnimation();

        scanLayout.setVisibility(View.INVISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);
        MobclickAgent.onEvent(context, "getBikeSuccess");//取车成功
        anchorImage.setVisibility(View.INVISIBLE);
        resetTextViews();
        Utils.setUserStatus("USER_STATUS_USING");
        startTime = System.currentTimeMillis();
        SherfUtils.setUsingCarStartTime(System.currentTimeMillis());
        Utils.LogUtils("开锁后发送网络请求成功 ");
        Utils.hideProgressDialog(getActivity());


        clearAnchorMarker();
        clearMarkers();
        // With bicycleMode and bookingEnabled both false, taps cannot select bikes and the booking
        // countdown stops.
        bicycleMode = false;
        bookingEnabled = false; //禁止用户预约
        Utils.ToastUtils(context, "已开锁，请使用 ！");
        Utils.hideProgressDialog(getActivity());
        runInfoCountdown = 3;
        NetUtils.postX8(messageHandler, Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR, 1, 26);
        firstRunInfoPending = true;

        onRunInfoTimer();
        Utils.LogUtils("Start getRunInfo from 取车接口返回结果");

        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            bikeMarkerList = null;
            markerOptionsList.clear();
        }

        onlyTag = Utils.getOnlyTag();
        clearBikeMarkers(lastLat, lastLon, searchRadius + "", onlyTag);

        // The my-location layout's screen y is recorded before case 312 moves it, so the ride-end
        // paths can move it back.
        int[] location = new int[2];
        layoutMyPoint.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        Utils.LogUtils(location[0] + " # " + location[1]);
        myPointPosition = location[1];

        Utils.LogUtils(("取车接口返回结果 " + "初始化initRunInfo"));

        prefs.edit().putString("bicucle_no", bicycleNo).commit();
        if (bikeInfoPopWindow.isShowing()) {
            bikeInfoPopWindow.dismiss();
        }
        Utils.putPopWindowAccountStatusInSherf(3); //用户一开锁就开始骑行
        PopWindowUtils.addPopWindow(101, popWindowMain);
        PopWindowUtils.addPopWindow(3, lockedPopup);
        PopWindowUtils.showOrHidePopWindow(3, anchorView, rootView);
        if (loadingLayout.getVisibility() == View.INVISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // arg1 312 sends this to case 312 half a second later, after the riding popup has been
        // shown; what 38 does not affect routing.
        Message m = messageHandler.obtainMessage(38);
        m.arg1 = 312;
        messageHandler.sendMessageDelayed(m, 500);
        // A first ride changes ACCOUNT_ISUSED from "0" or unset to "1", and the top notice is
        // refreshed so the not-used text goes away.
        if ("0".equals(prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG)) || Constant.DEAFAULT_MSG.equals(prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG))) {
            prefs.edit().putString(Constant.ACCOUNT_ISUSED, "1").commit();
            showTopNotice();
        }
        Utils.LogUtils("initUsingCar 流程完成！！！");
    }

    /**
     * Resets the screen to bike browsing after a return. It acts only when returnState is BACK_IN
     * and canReturnBike is true, so an out-of-area or failed return leaves the riding screen in
     * place.
     */
    public void finishReturnCar() {
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }
        if (Constant.BACK_IN.equals(returnState)) {
            if (canReturnBike) {
                scanLayout.setVisibility(View.VISIBLE);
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
                // The camera goes back to the current fix at zoom 16 before the nearby refresh
                // restarts.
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
        // Detects taps on the host activity so an open appointment popup can be dismissed. The
        // listener never consumes the event.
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
                // Returning false lets the event continue to the map and other handlers.
                return false;
            }
        };

        ((MainPageActivity) getActivity()).addTouchListener(touchListener);
    }
    // endregion

    @Override
    public void deactivate() {
        // Stops and destroys the location client and drops AMap's listener. activate can build a
        // new client later.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }



    /**
     * Zeroes the riding panel's time, distance and cost before a new ride.
     */
    public void resetTextViews() {
        rideMinutesText.setText("0");
        mileageText.setText("0");
        costText.setText("0");
    }


    //region return from others activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results. A scan-unlock result with check code 6 starts riding. A
        // target-search result stores the destination and routes to it. Exceptions are logged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Utils.LogUtils(("requestCode " + requestCode + ", resultCode " + resultCode));
            //扫码开锁返回
            if (resultCode == Activity.RESULT_OK && requestCode == Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK) {
                if (data != null) {
                    String content = data.getStringExtra(Constant.SCAN_RESULT_STRING);
                    bicycleNo = content;
                    // A missing result code defaults to -999, so only an explicit 6 starts the
                    // ride; the scanned text is kept as bicycleNo in every case.
                    int checkResult = data.getIntExtra("INTENT_KEY_RESULT_CODE", -999);
                    Utils.LogUtils("返回车架号为： " + content + " code " + checkResult);
                    if (checkResult == 6) {
                        BicycleInfoService.getInstance().setBicycleNo(content);
                        initUsingCar();
                    }
                }
            } else if (requestCode == Constant.INTENT_GETPREPARE_DATA && resultCode == Constant.INTENT_GETPREPARE_RESPONSE) {
                if (data != null) {
                    // A missing coordinate defaults to 0.0.
                    destLat = data.getDoubleExtra("latitude", 0.0);
                    destLng = data.getDoubleExtra("longitude", 0.0);
                    destinationAddress = data.getStringExtra(Constant.INTENT_TARGET_ADDRESS);
                    hasDestination = true;
                    // isUserMoving false lets later camera stops move the destination again.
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
        // While riding with a destination, any camera move shows the centre pin unless the user
        // has just re-centred on their position.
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
        // On each camera stop: stores the target, recomputes the search radius, and while riding
        // updates the destination and the zoomed-out fence. Outside a static anchor it may start a
        // nearby search, and it moves the floating anchor to the new target.
        lastLat = latLng.latitude;
        lastLon = latLng.longitude;
        int phoneWidth = Utils.getSreeenWidth(getActivity()) / 2;
        // Example: 2 metres per pixel and a 1080 px wide screen give 2 x 540 = 1080 m.
        searchRadius = aMap.getScalePerPixel() * phoneWidth;
        //地图移动后锚点与上次锚点位置的距离
        float distance = AMapUtils.calculateLineDistance(new LatLng(anchorLat, anchorLng), new LatLng(latLng.latitude, latLng.longitude));

        if ("USER_STATUS_USING".equals(Utils.getUserStatus(prefs))) {
            if (!isUserMoving) {
                destLat = latLng.latitude;
                destLng = latLng.longitude;
                if (hasDestination) {
                    searchRouteToDestination();
                }
            }
            // At 13.5 metres per pixel or more, which means zoomed out, the saved geofence is
            // drawn; closer in it is removed.
            if (aMap.getScalePerPixel() >= 13.5) {

                //这里在ScalePerPixel大于等于13.5绘制电子围栏
                String electronicFence = SherfUtils.getStringData("SHERF_KEY_GEOFENCINGCOORDINATES");
                Utils.drawScaleDianZiWeiLan(aMap, electronicFence);
            } else {
                Utils.removeScaleDianZiWeiLan();
            }
        }

        if (!anchorMarkerShown) {
            //移动距离大于500m且距上次停留不少于800ms才查询周围车辆
            if (distance > 500 && (System.currentTimeMillis() - lastCameraChangeTime >= 800)) {
                loadingLayout.setVisibility(View.VISIBLE);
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

                // A logged-out account always sees bikes, not stations.
                if ("4".equals(Utils.getAccoountStatus(prefs)))
                    bicycleMode = true;

                if (bicycleMode) {
                    if (firstBicycleSearch) {
                        firstBicycleSearch = false;
                    }
                    onlyTag = Utils.getOnlyTag();
                    requestBicycles(latLng.latitude, latLng.longitude, searchRadius + "", onlyTag);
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
        // The anchor follows the camera only while the floating pin is visible; a fixed anchor
        // marker keeps its position.
        if (anchorImage.getVisibility() == View.VISIBLE) {
            anchorLat = latLng.latitude;
            anchorLng = latLng.longitude;
        }
    }

    /**
     * Click handler of the unpaid-order dialog opened from the book button. A non-logged-in,
     * unfunded or unverified account goes to handleBookResult, and a logged-in account with an
     * unpaid order opens the journey details.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String account = Utils.getAccoountStatus(prefs);
        Utils.LogUtils(" accoountStatus: " + account + "isHasNoPaid " + isHasNoPaid);
        if (!"1".equals(account)) {
            handleBookResult(account);
        } else {
            if (isHasNoPaid) {
                Intent intent = new Intent(getActivity(), JourneyDetailsActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Routes every click registered in initViews and initListeners by view id. Any exception is
     * logged and does not reach the caller.
     */
    @Override
    public void onClick(View view) {
        try {
            Intent intent2;
            switch (view.getId()){
                // Closing the out-of-area popup or choosing to ride back both reset returnState to
                // BACK_IN and show the riding popup again.
                case R.id.img_return_out_close:
                    if(returnOutPopup.isShowing()){
                        returnOutPopup.dismiss();
                    }
                    returnState = Constant.BACK_IN;
                    PopWindowUtils.showOrHidePopWindow(3,anchorView,rootView);
                    break;
                case R.id.tv_return_out_ride_back:
                    if(returnOutPopup.isShowing()){
                        returnOutPopup.dismiss();
                    }
                    returnState = Constant.BACK_IN;
                    PopWindowUtils.showOrHidePopWindow(3,anchorView,rootView);
                    break;
                // Retries the return at once with the current returnState (BACK_OUT after an
                // out-of-area result); the result comes back through sendResultCode.
                case R.id.ll_return_out_return_now:
                    Utils.showUnLockProgressDialog(getActivity(),Constant.NOTICE_fRAME_LOADING_LOCK);
                    PopWindowUtils.hideAllPopWindow();
                    ReturnCarOperate returnCarOperate = new ReturnCarOperate(getActivity(), BicycleInfoService.getInstance().getBicycleNo(), returnState);
                    returnCarOperate.initReturnCarOperate();
                    returnCarOperate.setReturnCarResultCallBack(this);
                    if(returnOutPopup.isShowing()){
                        returnOutPopup.dismiss();
                    }
                    Utils.hideDianZiWeiLan();
                    break;
                // Checks run in order: location permission, GPS, network. In each case isLocationSuc
                // decides between the last fix and Constant.LATDEFAULT/LONDEFAULT.
                case R.id.img_mypoint:
                    if(Utils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION )){
                        locationClient.startLocation();
                        if(Utils.isOPenGPS(getActivity())){
                            if(Utils.isNetworkAvailable( getActivity() )){
                                if(isLocationSuc){
                                    if(locationClient != null){
                                        // Setting isUserMoving keeps the re-centred view from
                                        // becoming the new destination on the next camera stop.
                                        isUserMoving = true;
                                        if(centerPin.getVisibility() == View.VISIBLE ){
                                            centerPin.setVisibility(View.INVISIBLE);
                                        }
                                        locationClient.startLocation();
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
                                if(isLocationSuc){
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
                        if(Utils.getSDKInt()>=Build.VERSION_CODES.M){
                            requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2 );
                        }else{
                            Utils.ToastUtils(getActivity(),"没有获取位置信息权限，请在应用权限管理里面开启！");
                        }
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Constant.LATDEFAULT, Constant.LONDEFAULT)));//移动到默认位置
                    }
                    break;
                // Booking sends the X8 request with flag 11 only for a logged-in account without
                // an unpaid order. Statuses 2, 3 and 4 go to handleBookResult, and an unpaid order
                // shows the dialog handled by onClick(DialogInterface).
                case R.id.tv_book:
                    bookingEnabled = true;//可以预约标识
                    String statusBook1 = Utils.getAccoountStatus(prefs);
                    Utils.LogUtils("预约电动车: " + statusBook1 + " isHasNoPaid " + isHasNoPaid);
                    if("1".equals(statusBook1)){
                        if(!isHasNoPaid){//有未支付订单时不能继续预约
                            String bookAccesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_BOOK_BATTERYCAR);
                            NetUtils.postX8(messageHandler, bookAccesskey,1,11);
                        }else{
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
                // Scan-to-unlock checks in order: location permission, GPS, logged-in account,
                // then camera permission. The camera screen's result returns to onActivityResult.
                case R.id.scan_qr:
                    if(Utils.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION )){
                        if(Utils.isOPenGPS(getActivity())){
                            String status1_openLock = Utils.getAccoountStatus(prefs);
                            if("1".equals(status1_openLock)){
                                if(bleScanEnabled == true){
                                    //开启扫描
                                    BleManager.getInstance().scanBle();
                                }
                                // Camera permission is requested with code 0, which
                                // onRequestPermissionsResult acknowledges with a toast.
                                if(Utils.checkPermission(getActivity(), Manifest.permission.CAMERA)){
                                        Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                                        intent3.putExtra(Constant.KEY_OPEN_OR_QUESTIONUP,Constant.KEY_OPEN_LOCK);
                                        startActivityForResult(intent3, Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK);
                                }else{
                                    Utils.ToastUtils(getActivity(), Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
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
                        Utils.showDialog(getActivity(), Constant.NOTICE_NO_LOCATION,
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //打开系统设置
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivityForResult(intent, 9999);
                            }
                        });
                    }
                    break;
                case R.id.img_customservice:
                    if(!servicePopup.isShowing()){
                        servicePopup.showAtLocation(rootView , Gravity.CENTER, 0, 0);
                    }
                    break;
                // Cancelling a booking sends the X8 request with flag 17, and the result comes
                // back in case 11.
                case R.id.tv_book_success_cancle_book:
                    Utils.LogUtils("取消预约");
                    String cancleBookAccesskey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_ACCESSKEY_CANCELBOOK_BATTERYCAR);
                    NetUtils.postX8(messageHandler, cancleBookAccesskey,1,17);
                    break;
                case R.id.ll_using_top_money:
                    // With rideMoneyIcon hidden the pay details open at once. Otherwise the suggested
                    // park area dialog comes first, and its positive button leads to the same
                    // details.
                    if(rideMoneyIcon.getVisibility() != View.VISIBLE){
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
                            Utils.ToastUtils(getActivity(),"数据初始化中，请稍后...");
                        }
                    }

                    break;
                // Sends the cancel-going-to-station X8 request with flag 21; the result comes back
                // in case 17.
                case R.id.ll_using_cancle_goto_station:
                    NetUtils.postX8(messageHandler, Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_CAMCELGOTOCHARG),1,21);
                    break;
                // Refresh button. While riding it also requests run info, and it spins the icon
                // for two seconds. After the spin it hides the button and case 305 brings it back
                // about four seconds later. Bike mode searches again around the last camera
                // target; ride mode clears markers and redraws the ride areas from runInfo.
                case R.id.img_flush:
                    String userStatus = Utils.getUserStatus(prefs);
                    if("USER_STATUS_USING".equals(userStatus)){
                        NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR,1,26);
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(flushImage,"rotation",0f,360f*3f);
                    animator.setDuration(2000);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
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
                    if(bicycleMode == true){
                        onlyTag = Utils.getOnlyTag();
                        requestBicycles(lastLat,lastLon,searchRadius+"",onlyTag);
                    }else{
                        clearBikeMarkers(lastLat,lastLon,searchRadius+"",onlyTag);
                        if(runInfo != null){
                            Utils.hideDianZiWeiLan();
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
                    if(servicePopup.isShowing()){
                        servicePopup.dismiss();
                    }
                    break;
                case R.id.ll_service_complaint://投诉建议
                    // Both complaint and problem reporting read the account status from the app's
                    // shared preferences. A logged-out account is sent to the register screen
                    // instead.
                    String accoountStatus = Utils.getAccoountStatus(MyApp.getAppPreferences());
                    if("4".equals(accoountStatus)){
                        Utils.startRegisterActivity(getActivity(),Constant.ACCOUNT_NOLOGIN);
                    }else{
                        intent2 = new Intent(getActivity(), ActivityReport.class);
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
                    // Without call permission it is requested with code 3, and
                    // onRequestPermissionsResult places the same call once it is granted.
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
                    // bellRinging blocks a second bell or light request until case 32, 33 or 308
                    // clears it.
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
                // A logged-in account that has not ridden yet opens the usage guide; any other
                // status goes to handleBookResult.
                case R.id.tv_use_instruction:
                    Utils.LogUtils( "name#"+ Utils.getUserRealNmae(prefs)+"####");
                    String statushaspared = Utils.getAccoountStatus( prefs);
                    Utils.LogUtils(" accoountStatus2 " + statushaspared );
                    String isUserUsed = prefs.getString(Constant.ACCOUNT_ISUSED, Constant.DEAFAULT_MSG);//状态
                    Utils.getUserRealNmae(prefs);
                    if( "1".equals(statushaspared) && "0".equals(isUserUsed) ){//未使用过的用户显示使用教程
                        Intent intent =  new Intent(getActivity(),ActivityUseInstruction.class);
                        startActivity(intent);
                    }else{
                        handleBookResult(statushaspared);
                    }
                    break;
                // Opens the target search with the current fix. The chosen destination comes back
                // to onActivityResult.
                case R.id.ll_using_top_end_station://搜索目标点
                    intent2 = new Intent(getActivity(), TargetAreaSearchActivity.class);
                    intent2.putExtra("latitude",currentLat);
                    intent2.putExtra("longitude",currentLon);
                    startActivityForResult(intent2,Constant.INTENT_GETPREPARE_DATA);
                    break;
                case R.id.ll_using_top_ridetime:
                    // The time-out dialog opens only while rideTimeIcon is visible; otherwise the tap
                    // does nothing.
                    if(rideTimeIcon.getVisibility() == View.VISIBLE){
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
            Utils.LogUtils("onClick: " + e.toString());
            Utils.LogException(e);
        }
    }

    /**
     * Wires this fragment as the location callback and the app handler. On the first call it
     * builds the map and its listeners. A reused rootView is detached from its old parent, and the
     * init calls at the end run on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.LogUtils("UserCarFragemnt onCreateView "+(savedInstanceState==null));
        UserLocationService.getInstance().setLocationCallBack(this);
        context= MyApp.appContext;
        appInstance = (MyApp) getActivity().getApplication();
        prefs=MyApp.getAppPreferences();
        // messageHandler is registered with MyApp.
        if(messageHandler!=null){
            MyApp.setHandler(messageHandler);
        }
        if (rootView == null) {
            rootView  = inflater.inflate(R.layout.fragment_use_car, null);
            mapView = (MapView) rootView.findViewById(R.id.map);
            mapView.onCreate(savedInstanceState);
            // The initial-state check is sent only with a network connection, a non-logged-out
            // account and no earlier request from this fragment.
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
            // Marker taps, camera changes and the location source are wired here, once per map.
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
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initViews();
        initReceiverAndColors();
        initListeners();
        registerTouchListener();
        showTopNotice();
        return rootView;
    }

    /**
     * Releases what the fragment holds: the network listener slot if it is still this fragment,
     * all Bluetooth commands and the connection, the map view, the location client and the account
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netListener == this) {
            netListener = null;
        }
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
        /**
         * Acts only when the account status is 4. It resets the screen for a logged-out user:
         * popups and markers are cleared, the notice is refreshed, the location layout is moved
         * back, the tick is ended, and nearby bikes are searched around the current fix.
         */
        @Override
        public void onReceive(Context context, Intent data) {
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
                requestBicycles(currentLat,currentLon,""+Constant.RADIUS_DEFAULT,onlyTag);
                scanLayout.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
    }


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
    public void onRideRouteSearched(final RideRouteResult rideRouteResult, int rCode) {

        // A ride route result with success code 1000 stores the first path's length and requests
        // prepayment with flag 38. An empty or missing path list shows "no_result", and any other
        // code shows the code.
        try {
            if (rCode == 1000) {
                if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                    if (rideRouteResult.getPaths().size() > 0) {
                        RidePath rideRouteItem = rideRouteResult.getPaths().get(0);
                        distance = rideRouteItem.getDistance();
                        NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETPREPAYMENT_BATTERYCAR,1, 38);
                    } else if (rideRouteResult != null && rideRouteResult.getPaths() == null) {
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

    /**
     * Draws the first walking path from a successful result after removing the old lines. The path
     * length is stored for the prepayment request. Code 3003 gets the too-far toast, and other
     * codes are only logged.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult,int rCode) {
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
                        // The length is cut to whole metres.
                        distance = (int) walkPath.getDistance();
                        int mCostTime = (int) walkPath.getDuration();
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
        // Handles each fix from the location client. A success updates both coordinate copies and
        // the shared service, passes the fix to AMap's dot, and while riding redraws the moving
        // bike marker within the three-second limit. A failed fix only logs and clears
        // isLocationSuc.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // The first successful fix from this client stops UserLocationService, and the
                // service then receives positions through setLatLng.
                if(!locationServiceStopped){
                    locationServiceStopped = true;
                    UserLocationService.getInstance().stopLocation();
                }
                currentLat = aMapLocation.getLatitude();
                currentLon = aMapLocation.getLongitude();
                UserLocationService.getInstance().setLatLng(currentLat , currentLon);

                currentLat2  = currentLat;
                currentLng = currentLon;
                isLocationSuc = true;
                // Only the first successful fix centres the camera at zoom 16 and loads bikes
                // around it with the default radius. A new onlyTag is taken before every
                // requestBicycles call.
                if(firstLocate){
                    firstLocate = false;
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLat, currentLon)));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    onlyTag= Utils.getOnlyTag();
                    requestBicycles(currentLat,currentLon,""+ Constant.RADIUS_DEFAULT,onlyTag);
                }
                int type = aMapLocation.getLocationType();
                float acc = aMapLocation.getAccuracy();//米
                locationListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                String address = type+aMapLocation.getAddress();
                // While riding, the user's own position is drawn as a moving bike marker labelled
                // with the remaining range, replacing the previous one.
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
                        // Example: a range of 12.7 is cut to 12 and shown as "12公里".
                        Bitmap paintedBitmap = Utils.drawTextToMoveMarker(iconBitmap, (int)(bikeDistanceKm) + "公里", getActivity());
                        bikeMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(paintedBitmap));
                        locationMarker = aMap.addMarker(bikeMarkerOptions);
                    }
                    if (refreshTimer==null){
                        refreshTimer = new Timer();
                        // A TimerTask runs on one Timer only, so each new timer gets its own task.
                        refreshTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                markerTimerTask.run();
                            }
                        },3000,3000);
                    }
                }
            } else {
                Utils.LogUtils(aMapLocation.getErrorCode() + "---" + aMapLocation.getErrorInfo());
                isLocationSuc = false;
            }
        }
    }

    /**
     * Resumes the map and location. For a logged-in rider it restarts the ride tick if it had
     * stopped. Otherwise it searches around the last camera target. Outside a booking it removes
     * the anchor marker and route. With a known fix it re-centres the camera.
     */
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
            // The tick restarts only when onStop or a return has cleared firstSeek, so a resume
            // during a running tick does not start a second chain.
            if (!firstSeek) {
                firstSeek = true;
                onRunInfoTimer();
                NetUtils.postX8(messageHandler,Constant.ACCESSKEY_GETRETURNINFO_BATTERYCAR,1,26);
                runInfoCountdown = 3;
                runInfoArg=Constant.MESSAGE_RUNINFO_ARG1;
                runInfoMessage= messageHandler.obtainMessage(Constant.MESSAGE_TYPE_RUNINFO);
                runInfoMessage.arg1 = Constant.MESSAGE_RUNINFO_ARG1;
                messageHandler.sendMessage(runInfoMessage);
            }
        }
        else {
            // A lastLat of 0 means the camera has not stopped yet, so no search is sent.
            if(lastLat!=0) {
                onlyTag= Utils.getOnlyTag();
                requestBicycles(lastLat, lastLon, ""+ Constant.RADIUS_DEFAULT, onlyTag);
            }
            Utils.LogUtils("没有在用车：getUserStatus "+Utils.getUserStatus(prefs)+" , "+Utils.getAccoountStatus(prefs));
        }
        Utils.LogUtils("onResume isGetRunInfo:"+firstSeek);
        if("1".equals(Utils.getAccoountStatus(prefs)) && !Constant.USECAR_LJYY.equals(appointmentBookText.getText().toString()))
        appointmentBookText.setText(Constant.USECAR_LJYY); //原始正常状态
        // Outside a booking, any booked popup, anchor marker and route left from before are
        // cleared and booking is disabled.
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

    /**
     * Stops location updates. With the riding popup state (3) it also clears firstSeek, so the
     * ride tick ends while the screen is hidden and onResume restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        locationClient.stopLocation();
        if(firstSeek && Utils.getPopWindowAccountStatusFromSherf()==3){
            firstSeek = false;
        }
        Utils.LogUtils("UserCarFragemnt onStop ");
    }

    /**
     * Sets the map's own location icon by screen density, for example density 3.0 uses the xxh
     * icon, and draws no accuracy circle.
     */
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
        // Alpha 0 and stroke width 0 hide the accuracy circle around the location icon.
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
    /**
     * A map tap removes the anchor marker and route only while no booking, station visit or ride
     * is open, and it closes the appointment popup when popup state is zero.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if(!"USER_STATUS_BOOKING".equals(Utils.getUserStatus(prefs))
        && !"USER_STATUS_BOOK_STATION".equals(Utils.getUserStatus(prefs))
                && !"USER_STATUS_USING".equals(Utils.getUserStatus(prefs)))
        clearAnchorMarker();
        if(Utils.getPopWindowAccountStatusFromSherf()== 0){
            appointmentPopup.dismiss();
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes match the calls in this class: 0 camera, 2 location and 3 phone, while 1
        // has no matching request here. A grant shows a confirmation toast, and for code 3 it
        // places the call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    /**
     * Network states 0 and 1 both send the access-key request again, which restarts the
     * initial-state check. Any other state is ignored.
     */
    @Override
    public void onNetChanged(int netWorkState) {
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
    /**
     * Receives the return result from ReturnCarOperate and passes it to showBill. Exceptions are
     * logged, so a bad result cannot break the caller.
     */
    @Override
    public void sendResultCode(ReturnBicyBean returnBicyBean) {
        Utils.LogUtils("还车结果： "+returnBicyBean.getReturnCode() );
        try {
           showBill(returnBicyBean);
        } catch (Exception e) {
            Utils.LogUtils("还车结果： "+e.toString());
            Utils.LogException(e);
        }
    }
}
