package com.zenrilix.yw.minihorsetravelapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.route.RouteSearch;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.callback.action.ActionCallback;
import com.zenrilix.yw.minihorsetravelapp.operate.ReturnCarOperate;
import com.zenrilix.yw.minihorsetravelapp.reciver.NetChangedReciver;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.utils.WalkRouteOverlay;

import java.util.ArrayList;

import com.facebook.shimmer.ShimmerFrameLayout;

@TargetApi(23)
public class UseCarFragment extends Fragment implements
        DialogInterface.OnClickListener, View.OnClickListener, AMapLocationListener,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, LocationSource, RouteSearch.OnRouteSearchListener, ActionCallback,
        ReturnCarOperate.ReturnCarResultCallBack, NetChangedReciver.MyNetListner {

    /**
     * Set to this fragment in initReceiverAndColors, so the static field keeps whichever instance
     * ran that method last.
     */
    public static NetChangedReciver.MyNetListner netListener;
    /**
     * volatile makes each write to these static flags visible to other threads at once. A read
     * followed by a write on the same flag is still not atomic.
     */
    public static volatile String bicycleNo = null;//当前自行车编号
    public static volatile boolean isAppointOk = false;//是否预约成功
    public static volatile boolean isHasNoPaid = false;
    public static volatile boolean startScreenClick = true;
    public static volatile boolean isPointMovedToTop = false;
    public WalkRouteOverlay walkRouteOverlay;//规划路线
    //界面的整个视图
    private View rootView;
    private Context context;
    private View infoView;
    //自行车停放点图标
    private BitmapDescriptor stationIcon;
    private View runningTopView;
    private PopupWindow popWindowMain;
    private View gotoStationView;
    private TextView peopleCountText;
    private PopupWindow gotoStationPopup;
    private TextView emptyCountText;
    private TextView distanceText;
    private TextView addressText;
    private LinearLayout bottomLayout;
    private ImageView iconImage1;
    private ImageView flushImage;
    private TextView partThreeNoticeText;
    private TextView mileageText;
    private View divider4;
    private View divider5;
    private TextView hintText1;
    private TextView hintText2;
    private LinearLayout detailLayout;
    private ImageView detailIcon;
    private PopupWindow detailPopup1;
    private PopupWindow detailPopup2;
    private LinearLayout panelLayout1;
    private LinearLayout panelLayout2;
    private LinearLayout complaintLayout;
    private LinearLayout complaintPhoneLayout;
    private LinearLayout panelLayout5;
    private LinearLayout onlineServiceLayout;
    private FrameLayout loadingFrame;
    private ShimmerFrameLayout leftArrowShimmer;
    private ShimmerFrameLayout leftTextShimmer;
    private ShimmerFrameLayout rightArrowShimmer;
    private ShimmerFrameLayout rightTextShimmer;
    private ImageView customServiceImage;
    private LinearLayout loadingLayout;
    private LinearLayout bottomPanel;
    private LinearLayout layoutMyPoint;
    private View appointmentView;
    private PopupWindow appointmentPopup;
    private PopupWindow bikeInfoPopWindow;
    private View anchorView;
    private LinearLayout helpLayout;
    private TextView helpText;
    private LinearLayout cancelGotoStationLayout;
    private View divider3;
    private PopupWindow lockedPopup;
    private SeekBar seekBar;
    private LinearLayout lockLayout;
    private LinearLayout rideTimeLayout;
    private LinearLayout lightLayout1;
    private ImageView lockIcon;
    private ImageView lightIcon;
    private LinearLayout batteryLayout;
    private TextView aimAddressText;
    private TextView bicyNoText;
    private TextView endAreaTypeText;
    private ImageView bellIcon;
    private TextView mileageText2;
    private TextView costText;
    //当前自行车标记
    private Marker bicycleMarker;
    private ArrayList<Marker> markerList;
    private RelativeLayout mapOverlayLayout;
    private LinearLayout layoutMyPoint2;
    private ImageView centerPin;
    /**
     * Null means no bike markers are on the map: clearMarkers sets it back to null after removing
     * them, so code that reads it must check for null.
     */
    private ArrayList<Marker> bikeMarkerList;
    private TextView addressText2;
    private TextView appointmentRemainText;
    private TextView appointmentDistanceText;
    private TextView appointmentArriveTimeText;
    private TextView bookSuccessSecondsText;
    //电量图标
    private BitmapDescriptor batteryHighIcon;
    //开启蓝牙的自行车图标
    private BitmapDescriptor bleOpenIcon;
    //移动自行车的图标
    private BitmapDescriptor bikeIcon;
    //往终点跑的时候，表示终点的图标
    private BitmapDescriptor endMarkerIcon;
    private Marker locationMarker;
    private TextView appointmentBookText;
    private View batteryHighView;
    private View batteryMidView;
    private View batteryLowView;
    private TextView appointmentNoteOneLineText;
    private TextView appointmentNoteTwoLineText;
    private TextView batteryMidText;
    private ImageView anchorImage;
    private View bookSuccessView;
    private TextView bookSuccessAddressText;
    private TextView bookAddressText;
    private TextView bookDistanceText;
    private LinearLayout bookSuccessBellLayout;
    private LinearLayout bookSuccessLightLayout;
    private TextView bookSuccessCancelText;
    private ForegroundColorSpan highlightSpan1;
    private ForegroundColorSpan graySpan;
    private TextView bookSuccessMinuteText;
    private AccountStatusReceiver accountStatusReceiver;
    /**
     * Created with the field so clear() never runs on null. clearMarkers empties it only when
     * bikeMarkerList is non-null, so the two lists are reset together.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();//自行车们的集合

    /**
     * Takes every overlay this fragment owns off the map: bike markers, the centre pin, the
     * current bicycle marker, walk-route polylines, the location marker and the station markers.
     * centerPin is used without a null check, so initViews must have run first.
     */
    private void clearMarkers() {
        Utils.LogUtils("清除地图上原有marker标记");
        // 先将车仓的值清除掉
        if (bikeMarkerList != null) {
            for (Marker marker : bikeMarkerList) {
                marker.remove();
            }
            // The next load has to allocate a fresh list, because this one is dropped rather than
            // emptied.
            bikeMarkerList = null;
            markerOptionsList.clear();
        }
        // INVISIBLE keeps the pin's layout space, so views placed relative to it do not move.
        if (centerPin.getVisibility() == View.VISIBLE) {
            centerPin.setVisibility(View.INVISIBLE);
        }
        if (bicycleMarker != null) {
            bicycleMarker.remove();
        }

        // 将走路的路线清除
        if (walkRouteOverlay != null) {
            // Only the polylines leave the map. walkRouteOverlay and its line list stay, so the
            // field is still non-null after clearing.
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
        // The key is read from the value stored under ACCESSKEY_INITIAL_APPLICATION. The reply
        // goes to messageHandler rather than being returned here.
        String accessKey = Utils.getAccesskeyFromSherf(Constant.ACCESSKEY_INITIAL_APPLICATION);
        NetUtils.postX8(messageHandler, accessKey, 1, 32);
    }

    /**
     * Needs rootView and context already set. Every popup view is inflated with a null parent, so
     * the XML root's layout_ size attributes are ignored and each popup's size comes from the
     * PopupWindow constructor.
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
        bookAddressText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_car_no);
        //选用车辆的距离
        bookDistanceText = (TextView) bookSuccessView.findViewById(R.id.tv_book_success_car_canride);
        //选用车辆打铃
        bookSuccessBellLayout = (LinearLayout) bookSuccessView.findViewById(R.id.layout_book_success_car_bell);
        //选用蓝牙点亮
        bookSuccessLightLayout = (LinearLayout) bookSuccessView.findViewById(R.id.layout_book_success_car_light);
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
        // The thresholds are tested from highest to lowest, so the first match wins. For example,
        // density 3.0 fails >= 4 and takes the >= 2.5 branch with the xxh icons, while density 1.0
        // falls through to the base icons. bikeIcon is the same resource in every branch.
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
        // Full width and only as tall as its content, used as the top panel while riding.
        popWindowMain = new PopupWindow(runningTopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rideTimeLayout = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_ridetime);
        lightLayout1 = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_money);
        lockIcon = (ImageView) runningTopView.findViewById(R.id.img_using_top_time);
        lightIcon = (ImageView) runningTopView.findViewById(R.id.img_using_top_money);
        mileageText2 = (TextView) runningTopView.findViewById(R.id.tv_running_minute);
        mileageText = (TextView) runningTopView.findViewById(R.id.tv_running_distance);
        costText = (TextView) runningTopView.findViewById(R.id.tv_running_money);
        batteryLayout = (LinearLayout) runningTopView.findViewById(R.id.ll_using_top_end_station);
        aimAddressText = (TextView) runningTopView.findViewById(R.id.tv_using_top_aim_address);
        bicyNoText = (TextView) runningTopView.findViewById(R.id.tv_using_top_bicy_no);
        endAreaTypeText = (TextView) runningTopView.findViewById(R.id.tv_using_top_end_area_type);
        bellIcon = (ImageView) runningTopView.findViewById(R.id.img_usingcar_return);

        //点击单车，选用车辆以后选用界面的提示框
        divider3 = LayoutInflater.from(context).inflate(R.layout.layout_using_runnnig_locked, null);
        // Same sizing as the riding top panel: full width, height from content.
        lockedPopup = new PopupWindow(divider3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lockLayout = (LinearLayout) (LinearLayout) divider3.findViewById(R.id.ll_using_car_btn_background);
        seekBar = (SeekBar) divider3.findViewById(R.id.sb_using_car_bottom_move_key);
        // seekBarListener must already be assigned when this runs. Passing null here would leave
        // the slider with no callback.
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        leftTextShimmer = (ShimmerFrameLayout) divider3.findViewById(R.id.sf_left_text);
        leftArrowShimmer = (ShimmerFrameLayout) divider3.findViewById(R.id.sf_left_arrow);
        rightArrowShimmer = (ShimmerFrameLayout) divider3.findViewById(R.id.sf_right_arrow);
        rightTextShimmer = (ShimmerFrameLayout) divider3.findViewById(R.id.sf_right_text);
        // All four shimmers get the same duration and dropoff so they run in step.
        leftArrowShimmer.setDuration(2000);
        leftTextShimmer.setDuration(2000);
        rightArrowShimmer.setDuration(2000);
        rightTextShimmer.setDuration(2000);
        leftArrowShimmer.setDropoff(0.2F);
        leftTextShimmer.setDropoff(0.2F);
        rightArrowShimmer.setDropoff(0.2F);
        rightTextShimmer.setDropoff(0.2F);

        // Only the left pair is rotated, so the left and right pairs keep different sweep angles.
        leftArrowShimmer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
        leftTextShimmer.setAngle(ShimmerFrameLayout.MaskAngle.CW_180);
        leftArrowShimmer.startShimmerAnimation();
        leftTextShimmer.startShimmerAnimation();
        rightArrowShimmer.startShimmerAnimation();
        rightTextShimmer.startShimmerAnimation();
        // This text lives in runningTopView, not in the locked-state popup set up just above.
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
        divider4 = LayoutInflater.from(context).inflate(R.layout.layout_pw_return_out, null);
        // Fills the whole screen in both directions, unlike the panels above that wrap their
        // height.
        detailPopup1 = new PopupWindow(divider4, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hintText1 = (TextView) divider4.findViewById(R.id.tv_return_out_ride_back);
        hintText2 = (TextView) divider4.findViewById(R.id.tv_out_return_punish_notice);
        // Clicks from the popups and the main layout all come to this fragment's onClick, which
        // has to tell them apart by view id.
        hintText1.setOnClickListener(this);
        detailLayout = (LinearLayout) divider4.findViewById(R.id.ll_return_out_return_now);
        detailLayout.setOnClickListener(this);
        detailIcon = (ImageView) divider4.findViewById(R.id.img_return_out_close);
        detailIcon.setOnClickListener(this);

        //客户服务弹出框== 用车界面底部栏客服服务点击的弹出框==
        divider5 = LayoutInflater.from(context).inflate(R.layout.layout_pw_service, null);
        detailPopup2 = new PopupWindow(divider5, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the service popup gets this outside-touch setup. The other popups keep their
        // default behaviour.
        Utils.setOutsideTouch(detailPopup2);
        loadingFrame = (FrameLayout) divider5.findViewById(R.id.fl_service_pw);
        loadingFrame.setOnClickListener(this);
        panelLayout1 = (LinearLayout) divider5.findViewById(R.id.ll_service_question_up);
        panelLayout1.setOnClickListener(this);
        panelLayout2 = (LinearLayout) divider5.findViewById(R.id.ll_service_user_instruction);
        panelLayout2.setOnClickListener(this);
        complaintLayout = (LinearLayout) divider5.findViewById(R.id.ll_service_complaint);
        complaintLayout.setOnClickListener(this);
        complaintPhoneLayout = (LinearLayout) divider5.findViewById(R.id.ll_service_complaint_phone);
        complaintPhoneLayout.setOnClickListener(this);
        panelLayout5 = (LinearLayout) divider5.findViewById(R.id.ll_service_park_area);
        panelLayout5.setOnClickListener(this);
        complaintPhoneLayout = (LinearLayout) divider5.findViewById(R.id.ll_service_complaint_phone);
        complaintPhoneLayout.setOnClickListener(this);
        onlineServiceLayout = (LinearLayout) divider5.findViewById(R.id.ll_service_online);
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
        helpLayout = (LinearLayout) rootView.findViewById(R.id.scan_qr);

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

        // Needs the fragment attached: getActivity() returns null before attach and after detach,
        // and this line would then throw.
        netListener = this;
        accountStatusReceiver = new AccountStatusReceiver();
        // Registered on the activity, so the same accountStatusReceiver instance must be
        // unregistered before the activity is destroyed, or Android reports a leaked receiver.
        getActivity().registerReceiver(accountStatusReceiver, new IntentFilter(Constant.BC_FLUSH_USECAR));
        // One span object can mark only one range in a given Spannable. Setting the same instance
        // again moves it instead of adding a second highlight.
        highlightSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.red_pledgenum));
        graySpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_text));

    }

}
