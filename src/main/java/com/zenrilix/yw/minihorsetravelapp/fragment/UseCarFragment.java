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


/**
 * TargetApi only silences lint for API 23 calls in this class; it does not stop the class from
 * running on older devices.
 */
@TargetApi(Build.VERSION_CODES.M)
public class UseCarFragment extends Fragment implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener, LocationSource,RouteSearch.OnRouteSearchListener, ActionCallback, ReturnCarOperate.ReturnCarResultCallBack,NetChangedReciver.MyNetListner,DialogInterface.OnClickListener{
    /**
     * Static, so this reference keeps the fragment and its views reachable until the field is
     * overwritten or cleared.
     */
    private static UseCarFragment instance;

    public static NetChangedReciver.MyNetListner netListener;
    /**
     * Public and static, so any class can reach the map through this field while it is set,
     * independent of the fragment's own aMap field.
     */
    public static AMap mapInstance;
    /**
     * volatile makes a newly assigned bean visible to other threads; it does not cover the fields
     * inside the bean.
     */
    public volatile static ReturnBicyBean returnBicyBean;

    /**-----------公共变量-----------*/
    public volatile static String bicycleId = null;
    public volatile static String bicycleNo = null;
    public volatile static String bluetoothName = null;
    public volatile static String bluetoothNo = null;
    public volatile static String genKey = null;
    public volatile static String stationNo = null;
    public volatile static String addressCache = null;
    public volatile static boolean bleScanEnabled = false;
    public volatile static boolean isHasNoPaid=false;

    public volatile static boolean isPointMovedToTop=false;

    /**
     * Starts true and isReturning starts false, so before any update a return is allowed and none
     * is in progress.
     */
    public volatile static boolean canReturnBike=true;

    public volatile static boolean isReturning = false;

    public volatile static boolean isAutoRefresh=true;

    /**
     * volatile also makes each 64-bit read and write atomic. Lat and lng are still written
     * separately, so another thread can see a new lat with an old lng. The 0.0 default cannot be
     * told apart from a real position at 0,0.
     */
    public volatile static double centerLat = 0.0;
    public volatile static double centerLng = 0.0;


    /**-------------地图有关的变量--------------**/
    public AMapLocationClientOption locationOption;
    public WalkRouteOverlay walkRouteOverlay;
    private View rootView;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;      //地图上的一些样式
    private double currentLat;
    private double currentLon;
    private RouteSearch routeSearch;
    private RouteSearch nearRouteSearch;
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
    private LatLonPoint startPoint;  //开始点
    private ImageView customServiceImage;
    private LinearLayout lockLayout;
    private LinearLayout lightLayout;
    private LinearLayout batteryLayout;
    private View helpView;
    private PopupWindow appointmentPopup;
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
    private ImageView bellIcon;
    private ImageView lockIcon2;
    private LinearLayout detailLayout;
    private TextView addressTv;
    private TextView distanceTv1;
    private TextView distanceTv2;
    private ImageView bicyPhotoIv;
    private TextView batteryTv;
    private TextView ridingTimeTv;
    private double lastLat;
    private double lastLon;
    private String addressString1;
    private InfoWinAdapter infoWinAdapter;
    private NearInfoWinAdapter nearInfoAdapter;
    private Marker locationMarker;      //用户头像
    private ArrayList<Marker> bikeMarkerList;  //坐标集合
    private Marker anchorMarker;       //用户位置
    private PolygonOptions polygonOptions;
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
    /**
     * volatile covers only swapping the reference; the list object itself has no locking.
     */
    private volatile String bName;
    private volatile List<GetStationBean.DataBean> stationList;
    private volatile int bindNum;
    private BikeState bikeState;
    private XEBean xeBean;
    private volatile GetRunInfoBean runInfoBean;
    private TextView confirmTv;
    private String onlyTag;
    private String phoneText;
    private String returnTag;
    private BitmapDescriptor bikeIcon;
    private BitmapDescriptor stationIcon;
    private BitmapDescriptor bleOpenIcon;
    private BitmapDescriptor batteryHighIcon;
    private MyApp application;
    private UsingCarDialog usingCarDialog;
    private Marker bicycleMarker;
    /**
     * A java.util.Timer runs its tasks on its own background thread, so view changes from those
     * tasks must be posted back to the main thread.
     */
    private Timer refreshTimer;
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Same as centerLat and centerLng: each double is read and written atomically, but a
     * coordinate pair is not updated as one step.
     */
    private volatile double anchorLat;
    private volatile double anchorLon;
    private volatile double destLat;
    private TextView tvDistance;
    private SharedPreferences preferences;
    private View callPhoneView;
    private View leftTimeView;
    private View responseTimeoutView;
    private TextView tvConfirm;
    private TextView tvCancle;
    private TextView balanceTv;
    /**
     * Keeps the xUtils request handle so the request can be cancelled later through it.
     */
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
    private volatile double destLng;
    private float distance;       //距离单位m
    private UseCarHandler handler;
    Timer responseTimeout;
    GetBicycleBean.DataBean data3;
    int selectedPosition;
    public AMapLocationClient locationClient;


    /*------------------变量-------------------------*/
    private volatile String noticeText=null;
    private volatile int timeNum=3;
    private volatile String bookingTag=Constant.DEAFAULT_MSG;
    /**
     * Boxed Boolean: these start non-null, but if null is ever assigned, unboxing them in a
     * condition throws NullPointerException.
     */
    private volatile Boolean bookingFlag=false;
    private volatile Boolean isFirst=true;
    private volatile boolean bicycleMode = true;
    private volatile boolean isBooking=false;  //  是否预约
    private volatile boolean bookingEnabled=true;  // 是否还能预约
    private volatile boolean isNearEnabled=true;
    private volatile boolean isRefreshing=false;
    private volatile String returnState= Constant.BACK_IN;
    /**
     * Starts empty rather than null, so it can be iterated without a null check. volatile covers
     * replacing the whole list, not changes made in place to the ArrayList.
     */
    private volatile List<GetBicycleBean.DataBean> bicycleList = new ArrayList<>();
    private volatile int anchorSum = 0;
    private volatile int anchorNum=5;
    private volatile boolean isBleEnabled=false;
    /**
     * volatile long, so each read and write of these values is atomic across threads.
     */
    private volatile long timer3=0L;
    private volatile long timer4=0L;
    private volatile String remainTime="0";
    private volatile int getDataTag=0;
    private volatile int writeTime=0;

}
