/*
 * Supplies a fixed info window for map markers by inflating popu_near_info on every getInfoWindow
 * call, after recording the marker's position in latLng. Because getInfoWindow returns that full
 * view, getInfoContents returns null. The window shows only the layout's own content, and no text
 * is filled in from fields.
 */
package com.zenrilix.yw.minihorsetravelapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.yd.em.R;

public class NearInfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {

    private Context mContext;

    public double route;
    public String pay;

    /**
     * The inflater uses the application context held in MyApp, so MyApp.appContext must be set
     * before the map asks for a window.
     */
    public NearInfoWinAdapter() {
        mContext = MyApp.appContext;
    }

    private TextView tv_info_route;
    private TextView tv_info_pay;
    private TextView tv_unit;
    private LatLng latLng;

    private void initData(Marker marker) {

        latLng = marker.getPosition();
    }

    @NonNull
    private View initView() {
        View infoContent = LayoutInflater.from(mContext).inflate(R.layout.popu_near_info, null);
        return infoContent;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        View infoContent = initView();

        return infoContent;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    public interface InfoWindowCallBack {

        void deleteClick();

        void editClick();
    }

    public InfoWindowCallBack cb;

    public void setCb(InfoWindowCallBack cb) {
        this.cb = cb;
    }
}
