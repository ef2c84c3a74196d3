/*
 * Map-page overlay of controls (scan, refresh, my-location, a bottom area banner, promo images and
 * a switchable side ad container) that looks up its children once inflation finishes and sends
 * their clicks to the host fragment and to the MapManager and UserLocationService singletons. The
 * host must be set through registerUseEBikeFragment before any click, because almost every handler
 * reads useEBikeFragment. manageViewInitUsingEBike and manageViewFinishUsingEBike switch the
 * controls between the riding and idle layouts. isUserClosebBottomPolygonView keeps a manually
 * closed banner hidden. The view also listens to PromoManager so an ad-ready callback can open the
 * side container, and it unregisters on detach.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb.DownloadHZBActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.LocationGPSUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.OtherAppOperateUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.UsingCarCacheUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.zenrilix.yw.minihorsetravelapp.zxing.android.CaptureActivity;

import ads.sdk.api.core.promo.PromoStatusManager;
import ads.sdk.api.core.promo.PromoManager;
import app.promo.PromoBanner;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图页面显示的菜单
 */
public class MainMapMenusView extends RelativeLayout implements RegisterUseEBikeFragmentInterface,View.OnClickListener,PromoStatusManager {

    //宿主Fragment
    private UseEBikeFragment useEBikeFragment;

    /**
     * Container hidden when the refresh spin ends and shown again about 5 seconds later by
     * refreshViewTimer.
     */
    private LinearLayout ll_usecar_flush;

    private ImageView img_flush;

    private ImageView img_mypoint;

    private LinearLayout ll_main_page_scan;

    private ImageView img_hzb_ad_entrance;
    private ImageView img_hzb_ad_cj;
    private TextView tv_hzb_ad_cj;

    private FrameLayout fl_bottom_polygon;
    private ImageButton imb_bottom_polygon_close;
    /**
     * Set to true only by the banner's close button and never reset in this class, so once closed,
     * manageViewFinishUsingEBike stops showing the banner.
     */
    private boolean isUserClosebBottomPolygonView = false;

    private LinearLayout ll_use_bike_left_ad_container;

    /**
     * Its checked state alone decides whether ll_use_bike_left_ad_container is visible, through
     * the listener set in initView.
     */
    private CheckBox cb_use_bike_ad_switch;

    public MainMapMenusView(Context context) {
        super(context);
    }

    public MainMapMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMapMenusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapMenusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children exist only after inflation, so every lookup and listener setup happens here; the
     * constructors do nothing else.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView(){
        ll_usecar_flush = (LinearLayout) findViewById(R.id.ll_usecar_flush);
        img_hzb_ad_entrance = (ImageView) findViewById(R.id.img_hzb_ad_entrance);
        img_hzb_ad_cj = (ImageView) findViewById(R.id.img_hzb_ad_cj);
        tv_hzb_ad_cj = (TextView) findViewById(R.id.tv_hzb_ad_cj);
        img_flush = (ImageView) findViewById(R.id.img_flush);
        img_mypoint = (ImageView) findViewById(R.id.img_mypoint);
        ll_main_page_scan = (LinearLayout) findViewById(R.id.ll_main_page_scan);
        fl_bottom_polygon = (FrameLayout) findViewById(R.id.fl_bottom_polygon);
        imb_bottom_polygon_close = (ImageButton) findViewById(R.id.imb_bottom_polygon_close);
        ll_use_bike_left_ad_container = (LinearLayout) findViewById(R.id.ll_use_bike_left_ad_container);
        cb_use_bike_ad_switch = (CheckBox) findViewById(R.id.cb_use_bike_ad_switch);

        // Plain taps go to onClick, while the scan entry goes through mainMapMenusListner so
        // repeated taps are filtered by NoDoubleClickListener.
        img_hzb_ad_entrance.setOnClickListener(this);
        img_hzb_ad_cj.setOnClickListener(this);
        img_flush.setOnClickListener(this);
        img_mypoint.setOnClickListener(this);
        ll_main_page_scan.setOnClickListener(mainMapMenusListner);
        fl_bottom_polygon.setOnClickListener(this);
        imb_bottom_polygon_close.setOnClickListener(this);
        // Checking the box programmatically, as isShowAd does, also runs this listener.
        cb_use_bike_ad_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_use_bike_left_ad_container.setVisibility(View.VISIBLE);
                } else {
                    ll_use_bike_left_ad_container.setVisibility(View.GONE);
                }
            }
        });

        PromoManager.getInstance().addListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach means a view that was detached and reattached receives promo
        // callbacks again.
        PromoManager.getInstance().addListener(this);
    }

    // A detached view leaves the switch, so the singleton does not keep it and its screen alive.
    @Override
    protected void onDetachedFromWindow() {
        PromoManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Riding layout: the scan entry becomes INVISIBLE, so it keeps its space, and the banner is
     * removed. The refresh icon is restored only from INVISIBLE; a GONE icon stays GONE.
     */
    public void manageViewInitUsingEBike(){
        ll_main_page_scan.setVisibility(INVISIBLE);
        fl_bottom_polygon.setVisibility(View.GONE);
        if(img_flush.getVisibility() == INVISIBLE){
            img_flush.setVisibility(VISIBLE);
        }
    }

    /**
     * Idle layout: the scan entry returns, and the banner returns unless the user closed it.
     */
    public void manageViewFinishUsingEBike(){
        ll_main_page_scan.setVisibility(VISIBLE);
        if(!isUserClosebBottomPolygonView){
            fl_bottom_polygon.setVisibility(View.VISIBLE);
        }
        if(img_flush.getVisibility() == INVISIBLE){
            img_flush.setVisibility(VISIBLE);
        }
    }



    //注入所在的Fragment实例
    @Override
    public void registerUseEBikeFragment(UseEBikeFragment useEBikeFragment) {
        this.useEBikeFragment = useEBikeFragment;
    }
    /**
     * Only the scan entry's id is handled; any other view attached to this listener does nothing.
     */
    public NoDoubleClickListener mainMapMenusListner = new NoDoubleClickListener(){
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.ll_main_page_scan:
                    doScanTakeEBike();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_hzb_ad_entrance:
                // If the external app is installed it is launched directly; otherwise the download
                // page opens with wvPageUrl, which stays null until setHzbView has run.
                if (OtherAppOperateUtils.isAppInstalled(useEBikeFragment.getActivity(), "cn.huizuobiao.app")) {
                    PackageManager packageManager = useEBikeFragment.getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("cn.huizuobiao.app");
                    // The launch intent gets FLAG_ACTIVITY_NEW_TASK, so the other app starts in
                    // its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    useEBikeFragment.getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(useEBikeFragment.getActivity(), DownloadHZBActivity.class);
                    intent.putExtra("intent_key_hzb_page_url",wvPageUrl);
                    useEBikeFragment.getActivity().startActivity(intent);
                }
                break;
            case R.id.img_hzb_ad_cj :
                PromoBanner.getInstance().show();
                break;
            //地图页面-刷新
            case R.id.img_flush:
                doRefresh();
                break;
            case R.id.img_mypoint:
                doMyLocation();
                break;
            // Tapping the banner hands the area lookup to the host fragment.
            case R.id.fl_bottom_polygon:
                useEBikeFragment.getAreaByCoordinate();
                break;
            case R.id.imb_bottom_polygon_close:
                isUserClosebBottomPolygonView = true;
                fl_bottom_polygon.setVisibility(View.GONE);
                break;
        }
    }

    private UsingCarDialog noLocationPermissionDialog;

    /**
     * Checks run in a fixed order: location permission, then location service on, then network.
     * With network, only a successful fix from UserLocationService moves the camera. It also
     * clears any destination search and, while riding, reloads bike data. Without network, a
     * latitude of 0 counts as no fix. For example, lat 0 opens the failure dialog, while lat 30.5
     * moves the camera.
     */
    private void doMyLocation(){
        //首先确认程序是否拥有定位权限
        if(Utils.checkPermission(useEBikeFragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)){
            //启用定位
            MapManager.getMapManager().startLocation();
            //判断手机定位服务是否开启
            if(Utils.isOPenGPS()){
                //如果开启了判断用户当前网络状况
                if(Utils.isNetworkAvailable()){
                    //当前联网状态可用,查看是否获取到了定位信息
                    if(UserLocationService.getInstance().getIsLocationSuccess()){
                        MapManager.getMapManager().moveCameraMethod(" R.id.img_mypoint:回到我的位置 ");
                        //如果存在目的地搜索,清除目的地搜索
                        if (MapManager.getMapManager().getIsDestinationSearch()){
                            MapManager.getMapManager().clearAimSearchMarker();
                        }
                        //用车中时重新获取单车数据
                        if(UsingCarCacheUtils.getIsUsingCar()){
                            useEBikeFragment.getEBikeData();
                        }
                    }else{
                        //当前联网成功但是定位未获取到信息
                        showNoLocationPermissionDialog();
                    }
                }else{
                    //没有网络只能依赖GPS定位
                    if(UserLocationService.getInstance().getLat() != 0){
                        MapManager.getMapManager().moveCameraMethod(" 没有网 GPS定位成功 ");
                    }else{
                        //GPS定位没有数值
                        showNoLocationPermissionDialog();
                    }
                }

            }else{
                // Location service off: a dialog offers the system location settings, opened with
                // request code 0.
                Utils.showDialog(useEBikeFragment.getActivity(), Constant.NOTICE_OPEN_GPS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //跳转至Android手机定位服务界面
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        useEBikeFragment.getActivity().startActivityForResult(intent, 0);
                    }
                });
            }
        }else{
            //没有定位权限,弹出对话框提示开启定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above the runtime prompt (request code 2) is requested, and the
                // app-settings dialog (request code 9999) is shown right after it either way. The
                // host activity receives both results.
                String[] strings = {Manifest.permission.ACCESS_FINE_LOCATION};
                useEBikeFragment.getActivity().requestPermissions(strings, 2);
            }
            Utils.showDialog(useEBikeFragment.getActivity(), Constant.NOTICE_NO_LOCATION, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //跳转至Android手机权限设置页面
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", useEBikeFragment.getActivity().getPackageName(), null));
                    useEBikeFragment.getActivity().startActivityForResult(intent,9999);
                }
            });
        }
    }

    /**
     * Clears the anchor marker first. It reloads the current ride only when the user is riding and
     * the account is OK. It then fetches nearby bikes around the anchor coordinates, not the
     * user's own position, and finally spins the icon.
     */
    private void doRefresh(){
        MapManager.getMapManager().clearAnchorMarker();
        //如果此时用户正在骑行,获取正在骑行单车
        if(UsingCarCacheUtils.getIsUsingCar() && UserManager.AccountStatus.getIsAccountOk()){
            useEBikeFragment.getUsingInfo();
        }
        //请求周边单车
        useEBikeFragment.getEBikeData(UserLocationService.getInstance().getAnchorLat(), UserLocationService.getInstance().getAnchorLon());
        //刷新动画加载
        refreshAnimator();
    }


    public void refreshAnimator(){
        // 0 to 1080 degrees over 2000 ms is three full turns, about 540 degrees per second.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img_flush, "rotation", 0.0F, 1080.0F);
        animator.setDuration(2000);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling the earlier timer means only the latest refresh restores the
                // container. For example, spins ending at 2 s and 5 s first schedule a restore at
                // 7 s; the second spin cancels it and schedules one at 10 s.
                ll_usecar_flush.setVisibility(GONE);
                if (refreshViewTimer != null) {
                    refreshViewTimer.cancel();
                }
                final Timer timer = new Timer();
                refreshViewTimer = timer;
                refreshViewTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends this one-shot timer's thread after it
                        // runs.
                        timer.cancel();
                        // A fragment detached from its activity returns null here, so the restore
                        // is skipped.
                        Activity activity = useEBikeFragment.getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Visibility is changed on the UI thread because TimerTask runs on
                                // the timer's background thread; clearing refreshViewTimer there
                                // marks that no restore is pending.
                                if(ll_usecar_flush.getVisibility() == GONE){
                                    ll_usecar_flush.setVisibility(VISIBLE);
                                }
                                refreshViewTimer = null;
                            }
                        });
                    }
                }, 5000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    /**
     * Holds the one pending restore timer, or null after it has run.
     */
    private Timer refreshViewTimer;
    /**
     * Hides only the banner; the other controls keep their state.
     */
    public void showViewFinishUsingEBike(){
        fl_bottom_polygon.setVisibility(GONE);
    }


    /**
     * Returns at once if the location or GPS check fails. With an OK account and camera
     * permission, it shows the first-scan guide or opens CaptureActivity in open-lock mode.
     * Without camera permission it shows a toast and, on API 23 and above, requests the permission
     * with code 0. Without an OK account, the host fragment decides where to send the user.
     */
    private void doScanTakeEBike(){
        if (!LocationGPSUtils.isLocationAndGPSOpen(useEBikeFragment.getActivity())) return;
        if(UserManager.AccountStatus.getIsAccountOk()){
            if (Utils.checkPermission(useEBikeFragment.getActivity(), Manifest.permission.CAMERA)) {
                // The preference defaults to true, so a fresh install sees the guide; this class
                // never writes it.
                if(MyApp.getAppPreferences().getBoolean(Constant.IS_FIRST_SACN, true)){
                    useEBikeFragment.showFirstScanEBikeView();
                }else{
                    Intent intent = new Intent(useEBikeFragment.getActivity(), CaptureActivity.class);
                    intent.putExtra(Constant.KEY_OPEN_OR_QUESTIONUP, Constant.KEY_OPEN_LOCK);
                    useEBikeFragment.getActivity().startActivityForResult(intent, Constant.SCAN_REQUEST_CODE_SCAN_OPEN_LOCK);
                }
            } else {
                Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_CAMERA_FAIL);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] strings = {Manifest.permission.CAMERA};
                    useEBikeFragment.getActivity().requestPermissions(strings, 0);
                }
            }
        }else{
            useEBikeFragment.jumpRegisterActivityByAccountStatus();
        }
    }


    /**
     * The dialog is built once and then reused; the builder is created on every call but only used
     * the first time.
     */
    private void showNoLocationPermissionDialog(){
        UsingCarDialog.Builder builder = new UsingCarDialog.Builder(useEBikeFragment.getActivity());
        if(noLocationPermissionDialog == null){
            noLocationPermissionDialog = builder.setTitle("提示")
                    .setContentView1("定位失败,请检查定位权限是否已开启")
                    .setPositiveButton(null, null)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            noLocationPermissionDialog.dismiss();
                        }
                    }).create();
        }
        noLocationPermissionDialog.show();
    }

    //设置广告入口图标
    private String wvPageUrl;
    /**
     * Stores the target URL for later entrance clicks, shows the entrance, and loads the image
     * with disk and memory caching turned off, so each call fetches it anew. It then marks the
     * promo as loaded.
     */
    public void setHzbView(String imgUri, String url) {
        wvPageUrl = url;
        img_hzb_ad_entrance.setVisibility(View.VISIBLE);
        RequestCreator creator = Picasso.with(MyApp.appContext).load(imgUri);
        creator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        creator.into(img_hzb_ad_entrance);

        //通知广告已加载
        PromoManager.getInstance().setLoaded(true);
    }

    /**
     * Hands both views to PromoBanner, which fills them in.
     */
    public void loadChoujiangData(){
        PromoBanner.getInstance().loadBanner(img_hzb_ad_cj, tv_hzb_ad_cj);
    }

    /**
     * The isShow argument is not read. The container is opened only if the switch is unchecked, so
     * a user-checked switch stays as it is.
     */
    @Override
    public void isShowAd(boolean isShow) {
        //加载广告回调
        if(!cb_use_bike_ad_switch.isChecked()){
            cb_use_bike_ad_switch.setChecked(true);
            ll_use_bike_left_ad_container.setVisibility(View.VISIBLE);
        }
    }
}
