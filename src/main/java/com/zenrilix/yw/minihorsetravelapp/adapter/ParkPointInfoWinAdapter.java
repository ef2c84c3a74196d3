/*
 * Builds a parking-point info window for an AMap marker. It inflates popu_map_park_point_info and
 * fills a notice, a distance and a time estimate from the route and type given at construction.
 * Each getInfoWindow call inflates a fresh view, and setTextView runs only after initView has
 * found the three text views.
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
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;
import com.yd.em.R;

public class ParkPointInfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {

    private Context mContext;
    private double route;
    private int type;
    private int money;

    /**
     * MyApp.appContext supplies the inflater's context, so it must be set before the window is
     * built.
     */
    public ParkPointInfoWinAdapter(double route, int type) {
        mContext = MyApp.appContext;
        this.route = route;
        this.type = type;
    }

    private TextView tv_park_point_info_notice;
    private TextView tv_park_point_info_route;
    private TextView tv_park_point_info_time;

    private LatLng latLng;

    private void initData(Marker marker) {
        latLng = marker.getPosition();
    }

    @NonNull
    private View initView() {
        View infoContent = LayoutInflater.from(mContext).inflate(R.layout.popu_map_park_point_info, null);
        tv_park_point_info_notice = (TextView) infoContent.findViewById(R.id.tv_park_point_info_notice);
        tv_park_point_info_route = (TextView) infoContent.findViewById(R.id.tv_park_point_info_route);
        tv_park_point_info_time = (TextView) infoContent.findViewById(R.id.tv_park_point_info_time);

        setTextView();
        return infoContent;
    }

    private void setTextView() {
        // type 0 hides the notice line; any other value shows it.
        if (type == 0) {
            tv_park_point_info_notice.setVisibility(View.GONE);
        } else {
            tv_park_point_info_notice.setVisibility(View.VISIBLE);
        }
        // Below 1000, route is printed in metres as a double, so 500 reads "约 500.0 米". From 1000
        // up it is divided by 1000 and formatted by Utils.numSubOne as kilometres.
        if (route < 1000) {
            tv_park_point_info_route.setText("约 " + route + " 米");
        } else {
            tv_park_point_info_route.setText("约 " + Utils.numSubOne(route / 1000) + " 公里");
        }

        // Allows three minutes per 800 of route, rounded up. 500 gives ceil(1.875) = 2, 2400 gives
        // 9, and 0 gives 0 minutes.
        double time = Math.ceil(route * 3 / 800);
        tv_park_point_info_time.setText("约 " + (int) time + " 分钟");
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
        void editClick();

        void deleteClick();
    }

    public InfoWindowCallBack cb;

    public void setCb(InfoWindowCallBack cb) {
        this.cb = cb;
    }
}
