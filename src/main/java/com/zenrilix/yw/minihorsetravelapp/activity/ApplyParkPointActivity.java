/*
 * Lets the user choose a map point and a photo and submit them as a parking-point application,
 * while showing existing parking points near the map centre. Each settled camera move and each
 * place chosen in the search screen first asks for an access key, then through handler case 1 and
 * dispatchXeResult fetches nearby points that addParkPointMarkers draws. Submitting uploads the
 * photo; the returned picture GUID is stored, another key is requested, and the application
 * carries the map centre plus that GUID. All network replies arrive on one handler, routed by
 * msg.arg1.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.bean.BaseBean;
import com.zenrilix.yw.minihorsetravelapp.bean.ParkPointBean;
import com.zenrilix.yw.minihorsetravelapp.bean.PointPictureBean;
import com.zenrilix.yw.minihorsetravelapp.bean.XEBean;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.URLUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumWrapper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_apply_park_point)
public class ApplyParkPointActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource {

    /**
     * Path of the photo picked in the album; null means no photo, which blocks submission, and the
     * close button resets it to null.
     */
    private String picturePath = null;
    /**
     * GUID from the picture upload reply (case 29); it is sent with the application request, so it
     * is set before the 40 branch of dispatchXeResult runs.
     */
    private String pictureGuid;
    private PointPictureBean pictureBean;
    /**
     * Reused option list, cleared and refilled on every nearby-points reply.
     */
    private ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
    /**
     * Markers from the last reply, kept so they can be removed before new ones are drawn.
     */
    private ArrayList<Marker> parkMarkers;
    private String targetAddress;
    private double latitude;//地图中心点纬度
    private double longitude;//地图中心点经度
    /**
     * Centre of the last nearby search; starting at 0,0 means the first camera settle anywhere
     * else always searches.
     */
    private double lastLatitude = 0;
    private double lastLongitude = 0;
    private double currentLatitude;//用户当前位置纬度
    private double currentLongitude;//用户当前位置经度
    /**
     * Only the first successful fix zooms and centres the camera, so later fixes don't pull the
     * map away from where the user panned.
     */
    private boolean firstLocate = true;
    private AMap aMap;
    private UiSettings uiSettings;

    @ViewInject(R.id.ll_park_point_search)
    private LinearLayout searchLayout;
    @ViewInject(R.id.img_search)
    private ImageView searchImage;
    @ViewInject(R.id.tv_search_address)
    private TextView searchAddressText;

    @ViewInject(R.id.map_park_point_apply)
    private MapView mapView;
    @ViewInject(R.id.tv_park_point_easy)
    private TextView easyApplyText;
    @ViewInject(R.id.img_park_point_picture)
    private ImageView pictureImage;
    @ViewInject(R.id.img_park_point_pic_close)
    private ImageView pictureCloseImage;
    @ViewInject(R.id.tv_park_point_submit)
    private TextView submitText;


    /**
     * Second step of both request chains: once a key reply succeeds, msg.arg2 picks the follow-up.
     * 39 posts the nearby-points query for the current map centre, with its reply tagged 49. 40
     * posts the application with an empty property name and remark and the uploaded picture GUID,
     * with its reply tagged 50. Any other arg2 does nothing.
     */
    private void dispatchXeResult(Message msg, XEBean xeBean) {
        if (msg.arg2 == 39) {
            RequestParams params = new RequestParams(URLUtils.URL_GETPARKPOINT);
            // The key from the reply is sent as Accesskey together with the stored session key;
            // the coordinates become strings through "" + double.
            Utils.setUrlParams(params, "Accesskey", xeBean.getReturnMsg(), "SessionKey",
                    Utils.getSessionkeyFromSherf(), "Latitude", "" + latitude, "Longitude", "" + longitude);

            NetUtils.postRequest(handler, params, 49);
        } else if (msg.arg2 == 40) {
            RequestParams params = new RequestParams(URLUtils.URL_APPLYPARKPOINT);
            Utils.setUrlParams(params, "Accesskey", xeBean.getReturnMsg(), "SessionKey",
                    Utils.getSessionkeyFromSherf(), "Latitude", "" + latitude, "Longitude", "" + longitude,
                    Constant.PARAMA_PROPERTYNAME, "", Constant.PARAMA_PROPERTYREMARK, "",
                    Constant.PARAMA_PICTUREGUID, pictureGuid);
            NetUtils.postRequest(handler, params, 50);
        }
    }

    /**
     * Replaces all parking markers with ones built from data. Each coordinate string is split at
     * the comma with latitude first, so "30.5,114.3" gives LatLng(30.5, 114.3). Any failure, such
     * as a null list, a value without a comma or a non-number, is caught and only logged, and
     * markers removed before the failure stay removed.
     */
    private void addParkPointMarkers(List<ParkPointBean.DataBean> data) {
        try {
            if (parkMarkers != null) {
                for (Marker parkMarker : parkMarkers) {
                    parkMarker.remove();
                }
            }
            markerOptionsList.clear();
            for (int i = 0; i < data.size(); i++) {
                String[] locations = data.get(i).getPointCoordinate().split(",");
                MarkerOptions markerOption = new MarkerOptions();
                double longitude = Double.valueOf(locations[1]);
                double latitude = Double.valueOf(locations[0]);
                markerOption.position(new LatLng(latitude, longitude));
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.park_marker)));
                markerOptionsList.add(markerOption);
            }
            // The returned markers are kept so the next reply can remove them.
            parkMarkers = aMap.addMarkers(markerOptionsList, false);
        } catch (Exception e) {
            Utils.LogUtils("ApplyParkPointActivity addParkPointMarker " + e.toString());
        }
    }

    /**
     * Sets up the map and location tracking. This activity is both the camera listener and the
     * location source, the my-location icon is chosen by screen density, and a client polling
     * every 1000 ms feeds onLocationChanged. It needs mapView.onCreate to have run first, as
     * onCreate ensures.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setOnCameraChangeListener(this);
        aMap.setMapType(AMap.MAP_TYPE_NAVI);
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setLogoPosition(2);
        aMap.setLocationSource(this);

        aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Density picks the icon: at 3.0 the 4.0 test fails and the 2.5 branch uses the xxh icon,
        // and anything below 1.5 gets the base icon.
        if (Utils.getDensity() >= 4.0) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xxxh));
        } else if (Utils.getDensity() >= 2.5) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xxh));
        } else if (Utils.getDensity() >= 2.0) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_xh));
        } else if (Utils.getDensity() >= 1.5) {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point_h));
        } else {
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_point));
        }
        // A fully transparent stroke and fill with zero width leave only the icon and no accuracy
        // circle.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0.0f);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);

        // The client is created here and released in deactivate; onResume restarts it only while
        // it is non-null.
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次
        locationOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    private void initUnderlineText() {
        easyApplyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
        easyApplyText.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Routes all five clickable views to onClick.
     */
    private void initViews() {
        Utils.initTitleBarOne(this, Constant.TITLE_APPLY_PARK_POINT);
        searchLayout.setOnClickListener(this);
        easyApplyText.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
        pictureCloseImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }


//------------------------------------------------  地图辅助 --------------------------------------------------------

    private OnLocationChangedListener locationChangedListener;
    public AMapLocationClientOption locationOption;
    public AMapLocationClient locationClient;


    /**
     * The map calls this after setLocationSource(this) and setMyLocationEnabled; onLocationChanged
     * uses the stored listener to move the location dot.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;

    }

    /**
     * Stops the location client, destroys it and nulls it, after which onResume no longer restarts
     * location.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Single receiver for every network reply on this screen, keyed by msg.arg1: 1 for any key
     * request, 49 for nearby points, 50 for the application result and 29 for the picture upload.
     * Each reply is parsed from JSON, and only RETURN_CODE_ZERO counts as success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1://获取对应的key
                    XEBean xeBean = JSON.parseObject((String) msg.obj, XEBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(xeBean.getReturnCode())) {
                        dispatchXeResult(msg, xeBean);
                    } else {
                        Utils.LogUtils("ApplyParkPointActivity xeBean " + xeBean.getReturnCode());
                    }
                    break;
                case 49://获取周边停车桩的 场景
                    ParkPointBean parkPointBean;
                    parkPointBean = JSON.parseObject((String) msg.obj, ParkPointBean.class);
                    // A non-zero code shows a "no parking points nearby" toast and leaves the
                    // existing markers in place.
                    if (Constant.RETURN_CODE_ZERO.equals(parkPointBean.getReturnCode())) {
                        addParkPointMarkers(parkPointBean.getData());
                    } else {
                        Utils.ToastUtils(ApplyParkPointActivity.this, "周围没有停车点");
                    }
                    break;
                case 50://申请停车桩 场景
                    // The dialog opened at submit is closed here whatever the outcome; success
                    // also closes the screen.
                    Utils.hideProgressDialog(ApplyParkPointActivity.this);
                    BaseBean baseBean;
                    baseBean = JSON.parseObject((String) msg.obj, BaseBean.class);
                    if (Constant.RETURN_CODE_ZERO.equals(baseBean.getReturnCode())) {
                        Utils.ToastUtils(ApplyParkPointActivity.this, Constant.SUBMIT_SUC);
                        finish();
                    } else {
                        Utils.ToastUtils(ApplyParkPointActivity.this, Constant.SUBMIT_FAIL + baseBean.getReturnMsg());
                    }
                    break;
                case 29://接收返回guid
                    String uploadJson = (String) msg.obj;
                    pictureBean = JSON.parseObject(uploadJson, PointPictureBean.class);
                    // On success the GUID is kept and the key request for the application (tag 40)
                    // starts; the progress dialog stays open until the case 50 reply.
                    if (Constant.RETURN_CODE_ZERO.equals(pictureBean.getReturnCode())) {
                        pictureGuid = pictureBean.getData().getPictureGuid();
                        NetUtils.postX8(handler, Constant.ACCESSKEY_APPLYPARKPOINT_BATTERYCAR, 1, 40);//获取申请停车桩点的key
                    } else if (Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(pictureBean.getReturnCode())) {
                        Utils.ToastUtils(ApplyParkPointActivity.this, Constant.IMG_UP_LOAD_FAIL);
                        Utils.hideProgressDialog(ApplyParkPointActivity.this);
                        Utils.setAccoountStatus("4");
                        Utils.ToastUtils(ApplyParkPointActivity.this, pictureBean.getReturnMsg());
                        Utils.initAccountNoLoginStatus(ApplyParkPointActivity.this);
                    } else {
                        Utils.hideProgressDialog(ApplyParkPointActivity.this);
                        Utils.ToastUtils(ApplyParkPointActivity.this, Constant.IMG_UP_LOAD_FAIL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles two results: the destination search, which moves the map there and searches, and the
     * album pick (request 999), which shows a preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.INTENT_GETPREPARE_DATA && resultCode == Constant.INTENT_GETPREPARE_RESPONSE) {
            if (data != null) {
                // Missing extras default to 0; the returned address replaces the search icon in
                // the search bar.
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                targetAddress = data.getStringExtra(Constant.INTENT_TARGET_ADDRESS);
                searchImage.setVisibility(View.GONE);
                searchAddressText.setText(targetAddress);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                // Starts the nearby search at the chosen point with tag 39; lastLatitude and
                // lastLongitude are not updated here.
                NetUtils.postX8(handler, Constant.ACCESSKEY_GETPARKPOINT_BATTERYCAR, 1, 39);
            } else {
                Utils.LogUtils("用户取消目的地查询");
            }
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            ArrayList<String> pathList = Album.parseResult(data);
            // selectCount(1) in onClick allows a single image, so the first path is the picked
            // photo.
            picturePath = pathList.get(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of the width and height, so a 4000x3000 photo
            // previews as 1000x750. The upload uses picturePath, not this bitmap.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            pictureImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 移动地图时执行
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Runs when the map stops moving. It stores the new centre as the point to search and submit,
     * and starts a nearby search unless that centre equals the last searched one.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng latLng = cameraPosition.target;
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        // The comparison is exact, so even a tiny move counts as a new position.
        if (latitude == lastLatitude && longitude == lastLongitude) {
            Utils.LogUtils("同一位置 不进行搜索");
        } else {
            NetUtils.postX8(handler, Constant.ACCESSKEY_GETPARKPOINT_BATTERYCAR, 1, 39);
            lastLatitude = latitude;
            lastLongitude = longitude;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ll_park_point_search:
                Intent intent = new Intent(this, TargetAreaSearchActivity.class);
                // The search screen gets the user's last fix, which stays 0,0 until
                // onLocationChanged succeeds.
                intent.putExtra("latitude", currentLatitude);
                intent.putExtra("longitude", currentLongitude);
                startActivityForResult(intent, Constant.INTENT_GETPREPARE_DATA);
                break;
            case R.id.tv_park_point_easy://点击查看简易申请
                Intent intent2 = new Intent(this, ActivityApplyEasy.class);
                startActivity(intent2);
                break;
            case R.id.img_park_point_picture://上传图片
                ((AlbumWrapper) Album.album(this)
                        .toolBarColor(Color.parseColor("#1e1f21"))
                        .statusBarColor(Color.parseColor("#1e1f21"))
                        .navigationBarColor(Color.parseColor("#3F51B5"))
                        .title("图库")
                        .selectCount(1)
                        .columnCount(3)
                        .camera(true))
                        .start(999);
                break;
            case R.id.img_park_point_pic_close://关闭照片
                // With the path cleared, submit is refused until a new photo is picked.
                picturePath = null;
                pictureImage.setImageResource(R.drawable.park_point_picture);
                break;
            case R.id.tv_park_point_submit:
                // Submit only uploads the photo. The application itself is sent from the handler
                // once the upload (case 29) and then its key (case 1, tag 40) come back.
                if (picturePath != null) {
                    NetUtils.upLoadPointIamge(picturePath, handler);
                    Utils.showProgressDialog(this, Constant.PROGRESSDIALOG_SUBMITING);
                } else {
                    Utils.ToastUtils(this, Constant.NOTICE_SELECT_PHOTO);
                }
                break;
        }
    }

    /**
     * Order matters: injection fills mapView and the other views, mapView.onCreate must come
     * before initMap calls getMap, and the click wiring needs the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        initMap();
        initUnderlineText();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();//销毁时同时释放地图
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                int locationType = amapLocation.getLocationType();
                amapLocation.getAccuracy();
                if (locationType == 6) {
                    Utils.LogUtils("type==6 拦截定位");
                    return;
                }
                //更新定位蓝点
                locationChangedListener.onLocationChanged(amapLocation);
                String mylocation = new StringBuilder()
                        .append(locationType + amapLocation.getAddress())
                        .toString();
                currentLatitude = amapLocation.getLatitude();
                currentLongitude = amapLocation.getLongitude();
                //第一次定位时移动至当前点
                if (firstLocate) {
                    firstLocate = false;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLatitude, currentLongitude)));
                }
            } else {
                //定位失败，错误返回
                Utils.LogUtils(amapLocation.getErrorCode() + "---" + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location updates only if deactivate has not destroyed the client.
        mapView.onResume();
        //重新开始定位
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's state is saved with the activity's, so
        // mapView.onCreate(savedInstanceState) can restore it.
        mapView.onSaveInstanceState(outState);
    }
}
