/*
 * Lets the user type a place name, lists matching points of interest from the AMap POI search, and
 * returns the tapped one's coordinates and address to the caller. Every text change starts a new
 * search, and each successful reply replaces poiItems and the adapter's rows; sendPos later
 * indexes into that same list. A reverse geocode of the latitude and longitude passed in fills
 * city, which then narrows later searches; searches made before it arrives carry no city. Both the
 * back button and a selection finish with INTENT_GETPREPARE_RESPONSE, and only a selection carries
 * data.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.adapter.TargetSearchAdapter;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_targetareasearch)
public class TargetAreaSearchActivity extends BaseActivity implements TargetSearchAdapter.SendPosCallBack , PoiSearch.OnPoiSearchListener,GeocodeSearch.OnGeocodeSearchListener {
    /**
     * These views are filled by xUtils injection in onCreate, which has to happen before initData
     * uses them.
     */
    @ViewInject(R.id.rv_target_positions)
    public RecyclerView recyclerView;
    @ViewInject(R.id.btn_taskprepare_contextposition_back)
    public Button btnBack;
    @ViewInject(R.id.btn_taskprepare_contextposition_search)
    public Button btnSearch;
    @ViewInject(R.id.iv_target_position_seach_clear)
    public ImageView ivClear;
    @ViewInject(R.id.et_target_position_search)
    public EditText etSearch;
    public PoiSearch poiSearch;
    public PoiSearch.Query query;
    public double latitude;
    public double longitude;
    public GeocodeSearch geocodeSearch;
    public String city;
    public String areaName;
    public TargetSearchAdapter adapter;
    /**
     * Current result list. Each successful search replaces it wholesale, so positions reported by
     * the adapter map onto it.
     */
    public ArrayList<PoiItem> poiItems= new ArrayList<>();
    public final void initData() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(TargetAreaSearchActivity.this);
                // Back returns the same result code as a selection but with no intent, which tells
                // the caller that nothing was picked.
                setResult(Constant.INTENT_GETPREPARE_RESPONSE,null);
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button searches areaName, the trimmed text saved in afterTextChanged, not
                // the raw field.
                if(!TextUtils.isEmpty(areaName)){
                    searchPoi(areaName);
                }else {
                    Utils.ToastUtils("请输入想要搜索的内容");
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Utils.LogUtils("length: " + s.toString().length());
                // Clearing the field empties the list. Any other change searches the untrimmed
                // text at once, so typing fires one search per keystroke.
                if(s.toString().length()==0){
                    poiItems.clear();
                    adapter.addBeans(poiItems);
                }else {
                    searchPoi(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                areaName = s.toString().trim();
            }
        };
        etSearch.addTextChangedListener(textWatcher);

        adapter = new TargetSearchAdapter(this,poiItems);
        adapter.setSpcb(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        //地图的中心点
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        areaName = intent.getStringExtra("intent_key_search_area_name");
        // Only latitude is checked; 0.0 is the default when the extra is missing, and in that case
        // no city is looked up.
        if (latitude == 0.0) {
            Utils.LogUtils("TargetAreaSearchActivity 用户坐标为空。。。");
        } else {
            //根据经纬度搜索城市名
            geocodeSearch =new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(TargetAreaSearchActivity.this);
            // Looks up the address within 200 of the point using AMap coordinates; the city
            // arrives later in onRegeocodeSearched.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude,longitude),200,GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(etSearch!=null){
                    etSearch.setText("");
                }
            }
        });
        // An initial name from the intent is searched at once. The setText below also fires the
        // watcher, which starts a second search for the same text.
        if(!TextUtils.isEmpty(areaName)){
            searchPoi(areaName);
        }
        Utils.LogUtils("areaNameToSearch " + areaName);
        etSearch.setText(areaName);
    }

    /**
     * 关键字搜索地址
     */
    public void searchPoi(String keyword) {
        // Until the reverse geocode has set city, the query carries an empty city string.
        if(Utils.isStringNull(city)){
            query = new PoiSearch.Query(keyword , "", "");
        }else {
            query = new PoiSearch.Query(keyword, "", city);
        }

        // Only the first page of 10 results is requested.
        query.setPageSize(10);
        query.setPageNum(1);
        poiSearch = new PoiSearch(MyApp.appContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        ActivityManager.getActivityManager().addActivity(this);
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.hideKeyBoard(this);
        ActivityManager.getActivityManager().removeActivity(this);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Utils.LogUtils("POI: 返回 " + i);
        // 1000 is AMap's success code. Results arriving after the field was cleared are dropped,
        // so they cannot refill the emptied list.
        if (i != 1000 || poiResult == null || etSearch.getText().length() == 0) {
            return;
        }
        poiItems = poiResult.getPois();
        Utils.LogUtils("pois.size " + poiItems.size());
        for (PoiItem p : poiItems) {
            Utils.LogUtils("POI: " + p.getSnippet());
        }
        adapter.addBeans(poiItems);
    }



    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        if (i == 1000) {
           // Later calls to searchPoi pass this city into the query.
           city =  regeocodeResult.getRegeocodeAddress().getCity();
            Utils.LogUtils("address " + city);
        }
   else {
            Utils.LogUtils("根据坐标获取地址失败 ");
        }

    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void sendPos(int pos) {
            // pos comes from the adapter and must fall within the latest poiItems. The picked
            // point's coordinates and snippet are added to the launching intent and returned.
            PoiItem p = poiItems.get(pos);
        Utils.LogUtils("dianji pos " + pos + " poiItem " + p.toString());
        LatLonPoint latLonPoint= p.getLatLonPoint();
        Utils.LogUtils("lat " + latLonPoint.getLatitude() + " lon " + latLonPoint.getLongitude());
        Intent intent = getIntent();
        intent.putExtra("latitude", latLonPoint.getLatitude());
        intent.putExtra("longitude", latLonPoint.getLongitude());
        intent.putExtra(Constant.INTENT_TARGET_ADDRESS,p.getSnippet());
        setResult(Constant.INTENT_GETPREPARE_RESPONSE, intent);
        finish();
    }


}
